/*
 * Lists SIM slot labels as text rows and reports the position of a tapped row to a single
 * listener. Each bind sets a click listener on the row's container. That listener forwards the
 * position from the bind through notifyItemClick to the ItemClickListener given to setListener.
 */
package uz.pdp.grand_mobile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import uz.pdp.ussduz.R;

public class SimSlotAdapter extends RecyclerView.Adapter {

    private ArrayList<String> items;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    public SimSlotAdapter(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * setListener must be called before any row is tapped, or listener is null here and the click
     * throws NullPointerException.
     */
    private void notifyItemClick(int position, View v) {
        listener.onItemClickListener(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((SimSlotHolder) viewHolder, i);
    }

    class SimSlotHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public View container;

        public SimSlotHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.parent);
        }
    }

    public SimSlotHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sim_slot, parent, false);
        return new SimSlotHolder(view);
    }

    public void bindHolder(SimSlotHolder holder, int position) {
        String label = items.get(position);
        holder.label.setText(label);
        // Set again on every bind so that a recycled row reports the position of the item it now
        // shows.
        holder.container.setOnClickListener(v -> {
            notifyItemClick(position, v);
        });
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package uz.pdp.grand_mobile.adapters;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.grand_mobile.models.UssdData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

/**
 * This adapter is used to show ussd codes in RecyclerViews
 */

public class UssdAdapter extends RecyclerView.Adapter {
    /**
     * Kept in the order set by the constructor's sort.
     */
    private ArrayList<UssdData> ussds;
    private Integer color;

    /**
     * UssdAdapter constructor
     * @param ussds codes
     * @param color color of the names and item backgrounds
     */
    public UssdAdapter(ArrayList<UssdData> ussds, Integer color) {
        // Sorts the passed list in place by numeric order, so "9" comes before "10". Null orders
        // come first. Non-numeric values throw NumberFormatException.
        Collections.sort(ussds, (t1, t2) -> t1.getOrder() != null && t2.getOrder() != null ? Integer.parseInt(t1.getOrder()) -Integer.parseInt(t2.getOrder()) : (t1.getOrder() != null ? 1 : 0) - (t2.getOrder() != null ? 1 : 0));
        this.ussds = ussds;
        this.color = color;
    }

    class UssdHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;
        private CardView connectCard;
        private ConstraintLayout container;
        private CardView cardView;

        /**
         * color is an Integer and is unboxed below, so it must be non-null whenever a holder is
         * created.
         */
        UssdHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ussd_name);
            codeView = itemView.findViewById(R.id.ussd_code);
            connectCard = itemView.findViewById(R.id.ulanish);
            container = itemView.findViewById(R.id.cont);
            cardView = itemView.findViewById(R.id.card2);
            nameView.setTextColor(color);
            container.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return ussds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UssdHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UssdHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ussd, parent, false);
        return new UssdHolder(view);
    }

    public void bindHolder(UssdHolder holder, int position) {
        UssdData ussd = ussds.get(position);
        String name = ussd.getName();

        // Only the name is localized ("uz" uses the Kr text, "ru" the Ru text, with null falling
        // back to the default). The code itself is shown unchanged.
        if (UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("uz") && ussd.getNameKr() != null) {
            name = ussd.getNameKr();
        } else  if(UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("ru") && ussd.getNameRu() != null){
            name = ussd.getNameRu();
        }

        holder.nameView.setText(name);
        // The raw code is displayed as is, including "-" for entries that cannot be dialed.
        holder.codeView.setText(ussd.getUssd());

        // "-" means no dialable code, and then tapping the connect card does nothing. getUssd()
        // must be non-null.
        if (!ussd.getUssd().equals("-")) {
            holder.connectCard.setOnClickListener(view -> dialUssdOnClick(holder, ussd, view));
        } else {
            holder.connectCard.setOnClickListener(null);
        }
        String finalName = name;
        holder.cardView.setOnClickListener(v -> showDetailsDialog(holder, ussd, finalName, v));
    }

    /**
     * This method is used to show details
     * @param holder UssdHolder
     * @param ussd single UssdData object
     * @param finalName name of UssdData object depending on the selected language
     * @param v view
     */
    private static void showDetailsDialog(UssdHolder holder, UssdData ussd, String finalName, View v) {
        // Unlike the other adapters, the title is the code and the message is the localized name.
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.cardView.getContext());
        builder.setTitle(ussd.getUssd());
        builder.setMessage(finalName);

        builder.setNegativeButton(holder.cardView.getContext().getResources().getString(R.string.orqaga), null);
        // The activate button is offered only for real codes. Back (null listener) just dismisses.
        if (!ussd.getUssd().equals("-")) {
            builder.setPositiveButton(holder.cardView.getContext().getResources().getString(R.string.aktivlashtirish), (dialogInterface, i) -> dialUssdOnConfirm(holder, ussd, dialogInterface, i));
        }
        builder.show();
    }

    /**
     * This method is used to call ussd on confirmation
     * @param holder UssdHolder
     * @param ussd single UssdData object
     * @param dialogInterface dialog reference
     * @param i button that was clicked
     */
    private static void dialUssdOnConfirm(UssdHolder holder, UssdData ussd, DialogInterface dialogInterface, int i) {
        BalanceHelper.dialUssd(holder.connectCard.getContext(), ussd.getUssd());
    }

    private static void dialUssdOnClick(UssdHolder holder, UssdData ussd, View view) {
        BalanceHelper.dialUssd(holder.connectCard.getContext(), ussd.getUssd());
    }
}

/*
 * Shows a list of strings and reports each tap by its position to one listener set through
 * setListener; mapping that position back to an item is left to the caller.
 */
package uz.pdp.grand_mobile.adapters;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import uz.pdp.ussduz.R;

public class OperatorAdapter extends RecyclerView.Adapter
{
	private ArrayList<String> items;
	/**
	 * Only one listener is held, and setting a new one replaces the old.
	 */
	private OperatorAdapter.OnItemClickListener listener;


	public interface OnItemClickListener
	{
		void onItemClickListener(int position);
	}


	public void setListener(OperatorAdapter.OnItemClickListener listener)
	{
		this.listener = listener;
	}


	public OperatorAdapter(ArrayList<String> items)
	{
		this.items = items;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operator_service, parent, false);
		return new OperatorAdapter.OperatorViewHolder(childView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		OperatorAdapter.OperatorViewHolder h = (OperatorAdapter.OperatorViewHolder)holder;

		String serviceName = items.get(position);
		h.textView.setText(serviceName);

		// The position captured here is the one at bind time.
		h.container.setOnClickListener(v -> onItemClicked(position, v));
	}


	/**
	 * setListener must be called before any row can be tapped, since a null listener throws here.
	 */
	private void onItemClicked(int position, View v)
	{
		listener.onItemClickListener(position);
	}


	@Override
	public int getItemCount()
	{
		return items.size();
	}


	class OperatorViewHolder extends RecyclerView.ViewHolder
	{
		private TextView textView;
		private ConstraintLayout container;


		OperatorViewHolder(View itemView)
		{
			super(itemView);
			// The container, not the whole item view, receives the click listener.
			container = itemView.findViewById(R.id.container);
			textView = itemView.findViewById(R.id.text);
		}
	}
}

/*
 * Shows contacts in a RecyclerView, sorted by their numeric order when the adapter is built and
 * tinted with one colour. Each bind picks the display name for the language in UserPrefs and falls
 * back to the default name. Tapping the connection card dials the tel directly. Tapping the card
 * opens a dialog whose call button dials it too, and both paths end in BalanceHelper.call with the
 * card's context. A tel of "-" turns off both ways of dialing.
 */
package uz.pdp.grand_mobile.adapters;

import android.content.Context;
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

import uz.pdp.grand_mobile.models.ContactData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class ContactAdapter extends RecyclerView.Adapter
{
	/**
	 * The same list object the caller passed in, kept in the order set at construction.
	 */
	private ArrayList<ContactData> contacts;
	private Integer color;


	public ContactAdapter(ArrayList<ContactData> contacts, Integer color)
	{
		// Sorts the caller's list in place, so the caller sees the new order too. Orders must
		// parse as integers or parseInt throws NumberFormatException. Null orders come first.
		Collections.sort(contacts, (ContactData o1, ContactData o2) ->
		{
			if(o1.getOrder() != null && o2.getOrder() != null)
			{
				return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
			}
			// Example: o1 order null and o2 order "5" gives 0 - 1 = -1, so o1 sorts first; two
			// null orders compare equal.
			return (o1.getOrder() != null ? 1 : 0) - (o2.getOrder() != null ? 1 : 0);
		});
		this.contacts = contacts;
		this.color = color;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
		return new ContactViewHolder(childView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ContactAdapter.ContactViewHolder h = (ContactAdapter.ContactViewHolder)holder;

		ContactData data = contacts.get(position);

		String name = data.getName();
		Context ctx = h.card.getContext();

		// Language "uz" shows the Kr name and "ru" the Ru name; any other language, or a missing
		// translation, keeps getName.
		if(UserPrefs.getInstance(ctx).getLang().equals("uz") && data.getNameKr() != null)
			name = data.getNameKr();
		else if(UserPrefs.getInstance(ctx).getLang().equals("ru") && data.getNameRu() != null)
			name = data.getNameRu();


		h.telText.setText(data.getTel());
		h.nameText.setText(name);

		// Copied into a final local so the dialog lambda can capture the chosen name.
		String finalName = name;
		// A tel of "-" means there is no number to dial, so the dial listener is cleared.
		if(!h.telText.getText().toString().equals("-"))
			h.connectionCard.setOnClickListener(view -> onContactClicked(h, data, view));
		else
			h.connectionCard.setOnClickListener(null);
		h.card.setOnClickListener(view -> showContactDialog(h, data, finalName, ctx, view));
	}


	private static void showContactDialog(ContactAdapter.ContactViewHolder h, ContactData data, String name, Context ctx, View view)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(h.card.getContext());    // create alert dialog

		alertDialogBuilder.setTitle(data.getTel());

		alertDialogBuilder.setMessage(name);

		alertDialogBuilder.setNegativeButton(ctx.getResources().getString(R.string.orqaga), null);

		// Without a number the dialog shows only the back button.
		if(!h.telText.getText().toString().equals("-"))
			alertDialogBuilder.setPositiveButton(ctx.getResources().getString(R.string.call), (dialog, which) -> dialContact(h, data, dialog, which));

		alertDialogBuilder.show();
	}


	/**
	 * Connection-card path; it and dialContact dial the same tel.
	 */
	private static void onContactClicked(ContactAdapter.ContactViewHolder h, ContactData data, View view)
	{
		BalanceHelper.call(h.card.getContext(), data.getTel());
	}


	private static void dialContact(ContactAdapter.ContactViewHolder h, ContactData data, DialogInterface dialog, int which)
	{
		BalanceHelper.call(h.card.getContext(), data.getTel());
	}


	@Override
	public int getItemCount()
	{
		return contacts.size();
	}


	class ContactViewHolder extends RecyclerView.ViewHolder
	{
		private TextView telText;
		private CardView card;
		private CardView connectionCard;
		private TextView nameText;
		private ConstraintLayout container;


		ContactViewHolder(View itemView)
		{
			super(itemView);
			telText = itemView.findViewById(R.id.tel_value);
			card = itemView.findViewById(R.id.card);
			connectionCard = itemView.findViewById(R.id.connection);
			nameText = itemView.findViewById(R.id.name);
			container = itemView.findViewById(R.id.cont2);
			// Colour is applied once, when the holder is created, so every row of this adapter
			// shares it; color must be non-null because it is unboxed to an int here.
			container.setBackgroundColor(color);
			nameText.setTextColor(color);
			telText.setTextColor(color);
		}
	}
}

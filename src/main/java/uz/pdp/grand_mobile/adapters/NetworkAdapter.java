/*
 * Lists network packages in a RecyclerView, sorted by numeric order when the adapter is built and
 * tinted with one colour. Each bind resolves name, price, term, data volume and description for
 * the UserPrefs language, falling back to the default fields when a translation is missing.
 * Tapping the connect card sends the package's USSD code through BalanceHelper.call, and tapping
 * the card opens a details dialog whose activate button does the same. A USSD value of "-" turns
 * off both. Only the colour travels through Parcelable, so an adapter rebuilt from a parcel has a
 * null networks list.
 */
package uz.pdp.grand_mobile.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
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

import uz.pdp.grand_mobile.models.NetworkPagerData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class NetworkAdapter extends RecyclerView.Adapter implements Parcelable
{
	private ArrayList<NetworkPagerData> networks;
	private Integer color;


	public NetworkAdapter(ArrayList<NetworkPagerData> networks, Integer color)
	{
		// Sorts the caller's list in place. Orders must be integer strings or parseInt throws
		// NumberFormatException. Null orders come first.
		Collections.sort(networks, (o1, o2) ->
		{
			if(o1.getOrder() != null && o2.getOrder() != null)
			{
				return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
			}
			// Example: o1 order "2" and o2 null gives 1 - 0 = 1, so o2 sorts ahead of o1.
			return (o1.getOrder() != null ? 1 : 0) - (o2.getOrder() != null ? 1 : 0);
		});
		this.networks = networks;
		this.color = color;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network, parent, false);
		return new NetworkAdapter.NetworkViewHolder(childView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		NetworkAdapter.NetworkViewHolder h = (NetworkAdapter.NetworkViewHolder)holder;

		NetworkPagerData data = networks.get(position);

		String name = data.getNomi();
		String price = data.getNarxi();
		String time = data.getMuddati();
		String mb = data.getMb();

		// Each field is resolved on its own, so a row may show a translated name beside a default
		// price when only some translations exist.
		if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("uz") && data.getNomiKr() != null)
			name = data.getNomiKr();
		else if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("ru") && data.getNomiRu() != null)
			name = data.getNomiRu();

		if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("uz") && data.getNarxiKr() != null)
			price = data.getNarxiKr();
		else if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("ru") && data.getNarxiRu() != null)
			price = data.getNarxiRu();

		if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("uz") && data.getMuddatiKr() != null)
			time = data.getMuddatiKr();
		else if(UserPrefs.getInstance(h.nameText.getContext()).getLang().equals("ru") && data.getMuddatiRu() != null)
			time = data.getMuddatiRu();

		if(UserPrefs.getInstance(h.card.getContext()).getLang().equals("uz") && data.getMbKr() != null)
			mb = data.getMbKr();
		else if(UserPrefs.getInstance(h.card.getContext()).getLang().equals("ru") && data.getMbRu() != null)
			mb = data.getMbRu();

		// Only the default description is null-guarded here; the checks below skip null Kr or Ru
		// values, so description is never null when it is shown.
		String description = data.getDescription() != null ? data.getDescription() : "";
		if(UserPrefs.getInstance(h.card.getContext()).getLang().equals("uz") && data.getDescriptionKr() != null)
			description = data.getDescriptionKr();
		else if(UserPrefs.getInstance(h.card.getContext()).getLang().equals("ru") && data.getDescriptionRu() != null)
			description = data.getDescriptionRu();

		// Final copies here and below let the click lambdas capture the resolved strings.
		String finalDescription = description;

		h.termText.setText(time);
		h.nameText.setText(name);
		h.valueText.setText(mb);
		h.priceText.setText(price);
		// A "-" USSD means there is nothing to activate, so any listener left from a recycled row
		// is removed; a null USSD throws NullPointerException here.
		if(!data.getUssd().equals("-"))
			h.connectCard.setOnClickListener(v -> onActivateClick(h, data, v));
		else
			h.connectCard.setOnClickListener(null);

		String finalPrice = price;
		String finalTime = time;
		String finalName = name;
		h.card.setOnClickListener(v -> showDetailsDialog(h, finalName, finalPrice, data, finalTime, finalDescription, v));
	}


	private void showDetailsDialog(NetworkViewHolder h, String name, String price, NetworkPagerData data, String time, String description, View v)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(h.card.getContext());       // create alert dialog
		alertDialogBuilder.setTitle(name);
		alertDialogBuilder.setMessage
				(
						getString(h.card.getContext(), R.string.to_plam_narxi) + " " + price + "\n" +
								getString(h.card.getContext(), R.string.berilgan_trafik_hajmi) + " " + data.getMb() + "\n" +
								getString(h.card.getContext(), R.string.amal_qilish_muddati) + " " + time + "\n" +
								description
				);
		alertDialogBuilder.setNegativeButton(h.card.getContext().getResources().getString(R.string.orqaga), null);
		// Same "-" rule as the row: the activate button is added only when there is a code.
		if(!data.getUssd().equals("-"))
			alertDialogBuilder.setPositiveButton(
					h.card.getContext().getResources().getString(R.string.aktivlashtirish), (dialog, which) -> activateUssd(h, data, dialog, which));
		alertDialogBuilder.show();
	}


	/**
	 * Resolves a string resource against the given context and is used to build the dialog lines.
	 */
	private String getString(Context context, int id)
	{
		return context.getResources().getString(id);
	}


	private static void onActivateClick(NetworkAdapter.NetworkViewHolder h, NetworkPagerData data, View v)
	{
		BalanceHelper.call(h.card.getContext(), data.getUssd());
	}


	private static void activateUssd(NetworkAdapter.NetworkViewHolder h, NetworkPagerData data, DialogInterface dialog, int which)
	{
		BalanceHelper.call(h.card.getContext(), data.getUssd());
	}


	@Override
	public int getItemCount()
	{
		return networks.size();
	}


	class NetworkViewHolder extends RecyclerView.ViewHolder
	{
		public TextView nameText;
		public TextView priceText;
		public TextView valueText;
		public TextView termText;
		private ConstraintLayout container;
		public CardView card;
		public CardView connectCard;


		/**
		 * Colour goes only to the name text and the container background; price, volume and term
		 * keep the layout's colours, and color must be non-null because it is unboxed.
		 */
		NetworkViewHolder(View itemView)
		{
			super(itemView);
			nameText = itemView.findViewById(R.id.name);
			nameText.setTextColor(color);
			priceText = itemView.findViewById(R.id.narx);
			valueText = itemView.findViewById(R.id.value);
			termText = itemView.findViewById(R.id.muddat);
			container = itemView.findViewById(R.id.cont3);
			container.setBackgroundColor(color);
			card = itemView.findViewById(R.id.card);
			connectCard = itemView.findViewById(R.id.connect);
		}
	}


	protected NetworkAdapter(Parcel in)
	{
		// The first byte is the presence flag that writeToParcel writes: 0 means no colour, and
		// anything else means an int follows.
		if(in.readByte() == 0)
			color = null;
		else
			color = in.readInt();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the flag before the int, in the order the Parcel constructor reads them; for
		// example, a colour of 0xFF0000FF becomes byte 1 followed by that int.
		if(color == null) dest.writeByte((byte)0);
		else
		{
			dest.writeByte((byte)1);
			dest.writeInt(color);
		}
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	/**
	 * Creator that the Parcelable mechanism uses to rebuild adapters from a parcel.
	 */
	public static final Creator<NetworkAdapter> CREATOR = new Creator<NetworkAdapter>()
	{
		@Override
		public NetworkAdapter createFromParcel(Parcel in)
		{
			return new NetworkAdapter(in);
		}


		@Override
		public NetworkAdapter[] newArray(int size)
		{
			return new NetworkAdapter[size];
		}
	};
}

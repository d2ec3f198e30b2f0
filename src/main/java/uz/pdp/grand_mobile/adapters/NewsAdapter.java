/*
 * Shows news items in a RecyclerView. Each bind asks NewsData for the title and description in the
 * UserPrefs language, sets the time text and picks an operator logo from the company value.
 * Tapping a card opens a dialog with the text and a button that hands the item's URL to any app
 * that handles ACTION_VIEW.
 */
package uz.pdp.grand_mobile.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import uz.pdp.grand_mobile.models.NewsData;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class NewsAdapter extends RecyclerView.Adapter
{
	private ArrayList<NewsData> newsList;


	/**
	 * Keeps the caller's list as it is; order and contents are whatever the caller supplies.
	 */
	public NewsAdapter(ArrayList<NewsData> newsList)
	{
		this.newsList = newsList;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
		return new NewsAdapter.NewsViewHolder(childView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		NewsAdapter.NewsViewHolder h = (NewsAdapter.NewsViewHolder)holder;
		NewsData data = newsList.get(position);
		// The language is read once per bind and shared by the title and description lookups.
		String lang = UserPrefs.getInstance(h.card.getContext()).getLang();
		String title = data.getNewsName(lang);
		String url = data.getUrl();
		String description = data.getNewsDescription(lang);

		h.titleText.setText(title);
		h.descriptionText.setText(description);
		h.timeText.setText(data.getTime());

		// Company values must match exactly, case included. Any other value clears the image. A
		// null company throws NullPointerException in the string switch.
		switch(data.getCompany())
		{
			case "UMS":
				h.image.setImageDrawable(h.image.getResources().getDrawable(R.drawable.ums2));
				break;
			case "UCELL":
				h.image.setImageDrawable(h.image.getResources().getDrawable(R.drawable.ucell2));
				break;
			case "BEELINE":
				h.image.setImageDrawable(h.image.getResources().getDrawable(R.drawable.beeline));
				break;
			case "UZMOBILE":
				h.image.setImageDrawable(h.image.getResources().getDrawable(R.drawable.uzmobile2));
				break;
			default:
				// Cleared on purpose so a recycled row does not keep the previous item's logo.
				h.image.setImageDrawable(null);
				break;
		}

		// The lambda captures the strings resolved for this bind, so the dialog shows the same
		// text as the row.
		h.card.setOnClickListener(v -> showNewsDialog(h, title, description, url, v));
	}


	private static void showNewsDialog(NewsAdapter.NewsViewHolder h, String title, String description, String url, View v)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(h.card.getContext());  // create alert dialog
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(description);
		alertDialogBuilder.setNegativeButton(h.card.getContext().getResources().getString(R.string.orqaga), null);
		alertDialogBuilder.setPositiveButton(h.card.getContext().getResources().getString(R.string.batafsil), (dialog, which) -> openUrl(url, h, dialog, which));
		alertDialogBuilder.show();
	}


	/**
	 * Uri.parse does not validate the URL, and if no installed app handles the resulting intent,
	 * startActivity throws ActivityNotFoundException.
	 */
	private static void openUrl(String url, NewsAdapter.NewsViewHolder h, DialogInterface dialog, int which)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		h.card.getContext().startActivity(i);
	}


	@Override
	public int getItemCount()
	{
		return newsList.size();
	}


	class NewsViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView image;
		public TextView timeText;
		public TextView titleText;
		public TextView descriptionText;
		public CardView card;


		/**
		 * Looks up the row views once so that later binds can reuse them.
		 */
		NewsViewHolder(View itemView)
		{
			super(itemView);
			image = itemView.findViewById(R.id.img);
			timeText = itemView.findViewById(R.id.time);
			titleText = itemView.findViewById(R.id.name);
			descriptionText = itemView.findViewById(R.id.description);
			card = itemView.findViewById(R.id.card);
		}
	}
}

/*
 * Shows tariff plans as cards in a RecyclerView, each tinted with one color and labeled in the
 * user's language. After the constructor sorts the list, onCreateViewHolder inflates item_tarif
 * and the holder applies the color. onBindViewHolder fills the name and description and wires the
 * connect card to dial the tariff's USSD code through BalanceHelper. The main card opens a details
 * dialog whose change-tariff button dials the same code, and the code "-" turns off both dial
 * paths.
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

import uz.pdp.grand_mobile.models.TarifData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class TarifAdapter extends RecyclerView.Adapter {

    private ArrayList<TarifData> tarifs;
    /**
     * Stored as a primitive int, so holders can apply it without any null check.
     */
    private int color;

    public TarifAdapter(ArrayList<TarifData> tarifs, int color) {
        // Sorts the caller's list in place by numeric order. Null orders come first. A
        // non-numeric order throws NumberFormatException.
        Collections.sort(tarifs, (t1, t2) -> t1.getOrder() != null && t2.getOrder() != null ? Integer.parseInt(t1.getOrder()) -Integer.parseInt(t2.getOrder()) : (t1.getOrder() != null ? 1 : 0) - (t2.getOrder() != null ? 1 : 0));
        this.tarifs = tarifs;
        this.color = color;
    }

    class TarifHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView descriptionView;
        public CardView connectCard;
        public CardView cardView;
        public ConstraintLayout container;

        /**
         * The color is set once when the holder is created, because every row shares it and
         * rebinding never changes it.
         */
        TarifHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tarif_name);
            nameView.setTextColor(color);
            descriptionView = itemView.findViewById(R.id.description);
            connectCard = itemView.findViewById(R.id.ulanish);
            cardView = itemView.findViewById(R.id.card);
            container = itemView.findViewById(R.id.container1);
            container.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return tarifs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TarifHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public TarifHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarif, parent, false);
        return new TarifHolder(view);
    }

    public void bindHolder(TarifHolder holder, int position) {
        TarifData tarif = tarifs.get(position);
        String name = tarif.getName();
        String desc = tarif.getDescription();

        // One context, taken from the card, serves both the language lookups and the dialog's
        // strings later.
        Context context = holder.cardView.getContext();
        // Picks the Kr name for "uz" and the Ru name for "ru" when present. Any other language, or
        // a null variant, keeps getName(). For example, language "uz" with getNameKr() returning
        // "X" shows "X". getLang() must be non-null.
        if (UserPrefs.getInstance(context).getLang().equals("uz") && tarif.getNameKr() != null) {
            name = tarif.getNameKr();
        } else if(UserPrefs.getInstance(context).getLang().equals("ru") && tarif.getNameRu() != null){
            name = tarif.getNameRu();
        }

        // Copied before the description is resolved, because the lambda below needs an effectively
        // final name.
        String finalName = name;
        if (UserPrefs.getInstance(context).getLang().equals("uz") && tarif.getDescriptionKr() != null) {
            desc = tarif.getDescriptionKr();
        } else if(UserPrefs.getInstance(context).getLang().equals("ru") && tarif.getDescriptionRu() != null){
            desc = tarif.getDescriptionRu();
        }

        holder.nameView.setText(finalName);
        holder.descriptionView.setText(desc);
        // A code of "-" means nothing to dial, so the connect card's listener is cleared.
        // getUssd() must be non-null.
        if (!tarif.getUssd().equals("-")) {
            holder.connectCard.setOnClickListener(v -> dialUssdOnClick(holder, tarif, v));
        } else {
            // Needed because holders are recycled: otherwise a row that once showed a dialable
            // tariff would still dial that tariff's code.
            holder.connectCard.setOnClickListener(null);
        }
        String finalDescription = desc;
        holder.cardView.setOnClickListener(v -> {
            showDetailsDialog(holder, finalName, finalDescription, context, tarif, v);
        });
    }

    private static void showDetailsDialog(TarifHolder holder, String finalName, String finalDescription, Context context, TarifData tarif, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.cardView.getContext());
        builder.setTitle(finalName);
        builder.setMessage(finalDescription);

        // The back button closes the dialog with no other action. The change-tariff button is
        // offered only when a code exists.
        builder.setNegativeButton(context.getResources().getString(R.string.orqaga), null);
        if (!tarif.getUssd().equals("-")) {
            builder.setPositiveButton(context.getResources().getString(R.string.tarif_uzgartirish), (dialogInterface, i) -> dialUssdOnConfirm(holder, tarif, dialogInterface, i));
        }
        builder.show();
    }

    /**
     * Both dial paths pass the tariff's code unchanged to BalanceHelper.dialUssd, using the
     * connect card's context.
     */
    private static void dialUssdOnConfirm(TarifHolder holder, TarifData tarif, DialogInterface dialogInterface, int i) {
        BalanceHelper.dialUssd(holder.connectCard.getContext(), tarif.getUssd());
    }

    private static void dialUssdOnClick(TarifHolder holder, TarifData tarif, View v) {
        BalanceHelper.dialUssd(holder.connectCard.getContext(), tarif.getUssd());
    }

}

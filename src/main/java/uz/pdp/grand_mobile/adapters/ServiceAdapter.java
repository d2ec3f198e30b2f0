/*
 * Shows a list of services as cards in a RecyclerView, tinting each card with one color and
 * choosing name and description text by the user's language. The constructor sorts the list by
 * order. onCreateViewHolder inflates a holder that applies the color, and onBindViewHolder fills
 * it and wires two click paths: the connection card dials the service's USSD code through
 * BalanceHelper, and the main card opens a details dialog whose confirm button dials the same
 * code. The Parcelable part writes and reads only the color, as a presence byte followed by the
 * int.
 */
package uz.pdp.grand_mobile.adapters;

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

import uz.pdp.grand_mobile.models.ServicePagerData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class ServiceAdapter extends RecyclerView.Adapter implements Parcelable {

    private ArrayList<ServicePagerData> services;
    /**
     * Nullable so it can travel through a parcel as absent, but holders unbox it, so it must be
     * non-null before any holder is created.
     */
    private Integer color;

    /**
     * Rebuilds an adapter from a parcel written by writeToParcel: a zero byte means no color,
     * otherwise the next int is the color. Only the color is read back.
     */
    protected ServiceAdapter(Parcel in) {
        if (in.readByte() == 0) {
            color = null;
        } else {
            color = in.readInt();
        }
    }

    public ServiceAdapter(ArrayList<ServicePagerData> services, Integer color) {
        // Sorts the caller's list in place by numeric order, so "9" comes before "10". Null orders
        // come first. Any non-null order must parse as an int, or NumberFormatException is thrown.
        Collections.sort(services, (t1, t2) -> t1.getOrder() != null && t2.getOrder() != null ? Integer.parseInt(t1.getOrder()) -Integer.parseInt(t2.getOrder()) : (t1.getOrder() != null ? 1 : 0) - (t2.getOrder() != null ? 1 : 0));
        if (this.services != null) {
            this.services.clear();
        }
        this.services = services;
        this.color = color;
    }

    public static final Creator<ServiceAdapter> CREATOR = new Creator<ServiceAdapter>() {
        @Override
        public ServiceAdapter createFromParcel(Parcel in) {
            return new ServiceAdapter(in);
        }

        @Override
        public ServiceAdapter[] newArray(int size) {
            return new ServiceAdapter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The leading byte lets the reader tell a null color from a real one, since writeInt
        // cannot carry null.
        if (color == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(color);
        }
    }

    class ServiceHolder extends RecyclerView.ViewHolder {

        private TextView descriptionView;
        private TextView nameView;
        private CardView cardView;
        private CardView connectionCard;
        private ConstraintLayout container;

        public ServiceHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.description);
            nameView = itemView.findViewById(R.id.name);
            cardView = itemView.findViewById(R.id.card);
            connectionCard = itemView.findViewById(R.id.connection);
            container = itemView.findViewById(R.id.cont2);
            // The tint is applied once per holder rather than on each bind, because every item
            // shares the same color. Unboxing a null color here throws NullPointerException.
            container.setBackgroundColor(color);
            nameView.setTextColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ServiceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ServiceHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new ServiceHolder(view);
    }

    public void bindHolder(ServiceHolder holder, int position) {
        ServicePagerData service = services.get(position);
        String name = service.getName();
        String desc = service.getDescription();

        // Language rule: "uz" takes the Kr variant and "ru" the Ru variant, each only when it is
        // non-null, and otherwise the default name stays. For example, with language "ru" and
        // getNameRu() null, getName() is shown. getLang() must be non-null.
        if (UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("uz") && service.getNameKr() != null) {
            name = service.getNameKr();
        } else  if(UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("ru") && service.getNameRu() != null){
            name = service.getNameRu();
        }
        if (UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("uz") && service.getDescriptionKr() != null) {
            desc = service.getDescriptionKr();
        } else  if(UserPrefs.getInstance(holder.cardView.getContext()).getLang().equals("ru") && service.getDescriptionRu() != null){
            desc = service.getDescriptionRu();
        }

        holder.descriptionView.setText(desc);
        holder.nameView.setText(name);
        // Copied into effectively final locals so the click lambda can capture them.
        String finalDescription = desc;
        String finalName = name;
        holder.cardView.setOnClickListener(v -> showDetailsDialog(holder, finalDescription, finalName, service, v));
        // "-" marks a service with no code, and then the connection card's click listener is
        // cleared. getUssd() must be non-null.
        if (!service.getUssd().equals("-")) {
            holder.connectionCard.setOnClickListener(view -> dialUssdOnClick(holder, service, view));
        } else {
            // Clearing matters because holders are recycled: without it, a reused holder would
            // keep dialing the code of an item it showed earlier.
            holder.connectionCard.setOnClickListener(null);
        }
    }

    /**
     * Dials through the card's context, the same context the dialog path uses.
     */
    private static void dialUssdOnClick(ServiceHolder holder, ServicePagerData service, View view) {
        BalanceHelper.dialUssd(holder.cardView.getContext(), service.getUssd());
    }

    private static void showDetailsDialog(ServiceHolder holder, String finalDescription, String finalName, ServicePagerData service, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.cardView.getContext());
        builder.setMessage(finalDescription);
        builder.setTitle(finalName);

        // The back button has no listener, so pressing it only closes the dialog. The activate
        // button is added only when there is a code to dial.
        builder.setNegativeButton(holder.cardView.getContext().getResources().getString(R.string.orqaga), null);
        if (!service.getUssd().equals("-")) {
            builder.setPositiveButton(holder.cardView.getContext().getResources().getString(R.string.aktivlashtirish), (dialogInterface, i) -> dialUssdOnConfirm(holder, service, dialogInterface, i));
        }
        builder.show();
    }

    private static void dialUssdOnConfirm(ServiceHolder holder, ServicePagerData service, DialogInterface dialogInterface, int i) {
        BalanceHelper.dialUssd(holder.cardView.getContext(), service.getUssd());
    }
}

/*
 * Shows one service category of a mobile operator. The header's color and image come from the
 * fragment arguments, and the list of service entries comes from the Firebase realtime database.
 * For certain service keys it also shows a card that starts a balance check. Arguments are read
 * once in onCreateView. Each onResume builds an adapter over the shared services list and attaches
 * two value listeners, one on the service node and one on the operator node. onPause detaches
 * both, so every resume and pause pair adds and removes the same listeners.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.grand_mobile.adapters.ServiceAdapter;
import uz.pdp.grand_mobile.models.OperatorData;
import uz.pdp.grand_mobile.models.ServicePagerData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.ussduz.R;

public class ServiceFragment extends Fragment {
    private ConstraintLayout topLayout;
    private ImageView img;
    private RecyclerView list;
    private int color;
    private int imageRes;
    private TextView actionText;
    private CardView card;
    private ConstraintLayout container;
    private ServiceAdapter adapter;
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference servicesRef, operatorRef;
    private ValueEventListener servicesListener, operatorListener;
    /**
     * The adapter and the services listener share this one list, which is refilled in place so the
     * adapter sees each update.
     */
    private ArrayList<ServicePagerData> services = new ArrayList<>();
    String operatorKey;
    String serviceKey;
    Integer secondColor;
    Integer position;

    public ServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        img = view.findViewById(R.id.img);
        actionText = view.findViewById(R.id.text_btn);
        card = view.findViewById(R.id.card);
        this.container = view.findViewById(R.id.cont);

        list = view.findViewById(R.id.list);
        topLayout = view.findViewById(R.id.top);

        // getArguments() must not be null here; getInt gives 0 for any missing key, and color and
        // imageRes are used as resource ids.
        color = getArguments().getInt("color");
        imageRes = getArguments().getInt("image");
        operatorKey = getArguments().getString("operatorKey");
        serviceKey = getArguments().getString("serviceKey");
        secondColor = getArguments().getInt("color2");
        position = getArguments().getInt("position");

        topLayout.setBackgroundResource(color);

        img.setImageResource(imageRes);

        return view;
    }

    @Override
    public void onResume() {
        // A new adapter is made on every resume, but it always wraps the same services list.
        adapter = new ServiceAdapter(services, secondColor);

        list.setAdapter(adapter);

        // With operatorKey "a" and serviceKey "b" the path is "operators/a/services/b".
        servicesRef = database.getReference("operators/" + operatorKey + "/services/" + serviceKey);
        // keepSynced keeps the local cache of this path up to date even while no listener is
        // attached.
        servicesRef.keepSynced(true);

        operatorRef = database.getReference("operators/" + operatorKey);
        operatorRef.keepSynced(true);

        // Each operator snapshot replaces the card's click listener, so a click uses the values
        // from the latest snapshot.
        operatorListener = operatorRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                OperatorData data = dataSnapshot.getValue(OperatorData.class);

                // Services whose remaining SMS balance can be checked
                if (serviceKey.equals("-LE_eN_4x_G5G1k_KJ_v") ||
                        serviceKey.equals("-LDpSm0Wtr-1Nd6hNACB") ||
                        serviceKey.equals("-LF9cO46mk5TbFocKrgl") ||
                        serviceKey.equals("-LEE10mPPDDNtvu2w38x")) {
                    // The card is only made visible for the listed keys; for other keys it keeps
                    // whatever visibility the layout gives it.
                    card.setVisibility(View.VISIBLE);
                    actionText.setText(getResources().getString(R.string.sms_qoldigini_tekshirish));
                    container.setBackgroundResource(color);
                    container.setOnClickListener(view -> {
                        // Passes the operator's SMS balance value to BalanceHelper when the card
                        // is tapped.
                        BalanceHelper.checkBalance(getContext(), data.getSmsQoldiq());
                    });
                }

                // Services whose remaining minutes can be checked
                if (serviceKey.equals("-LEE2UVNJrIEBkTmNgPq") ||
                        serviceKey.equals("-LE_evAEobuGt7xmdHhj")) {
                    card.setVisibility(View.VISIBLE);
                    actionText.setText(getResources().getString(R.string.daqiqa_qoldigini_tekshirish));
                    container.setBackgroundResource(color);
                    container.setOnClickListener(view -> {
                        // Same as the SMS case, but passes the minutes balance value.
                        BalanceHelper.checkBalance(getContext(), data.getDaqiqaQoldiq());
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        servicesListener = servicesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared first so that repeated callbacks replace the entries instead
                // of appending duplicates.
                services.clear();
                // The node has two levels: each child is a group whose children are items, so
                // groups of 2 and 3 items give a flat list of 5 in order.
                for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                    ArrayList<ServicePagerData> data = new ArrayList<>();
                    for (DataSnapshot snapshot : childSnapshot.getChildren()) {
                        ServicePagerData item = snapshot.getValue(ServicePagerData.class);
                        data.add(item);
                    }
                    services.addAll(data);
                }
                // The list was changed in place, so the existing adapter only has to be notified.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Runs on each resume, so coming back to this fragment restores its color on the activity
        // header.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(color);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);

        super.onResume();
    }

    /**
     * onResume adds the listeners again.
     */
    @Override
    public void onPause() {
        // Both references and listeners are set in onResume, so this relies on onResume having run
        // first.
        operatorRef.removeEventListener(operatorListener);
        servicesRef.removeEventListener(servicesListener);
        super.onPause();
    }
}

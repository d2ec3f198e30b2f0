/*
 * Home screen with four fixed operator cards; their descriptions and USSD codes come from the
 * database "operators" path. A listener copies every operator into the shared operators list. Once
 * at least four entries exist, it enables the card clicks and refreshes the descriptions in the
 * user's language. Each card handler reads its entry by fixed index and opens
 * OperatorServiceFragment with a logo, gradient, accent colour, name and database key fixed in
 * code. onDestroyView removes the listener. onResume restores the white header and redraws the
 * descriptions from the list already held.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.grand_mobile.models.OperatorData;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class OperatorsFragment extends Fragment {

    /**
     * Filled by the listener and read by updateDescriptions and the card handlers. The key order
     * of the snapshot's children decides which index belongs to which card.
     */
    private ArrayList<OperatorData> operators = new ArrayList<>();

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference operatorsRef;
    private ValueEventListener operatorsListener;

    private FragmentTransaction transaction;
    private CardView umsCard;
    private CardView ucellCard;
    private CardView beelineCard;
    private CardView uzmobileCard;

    private TextView umsDesc;
    private TextView ucellDesc;
    private TextView beelineDesc;
    private TextView uzmobileDesc;

    private TextView umsNumber;
    private TextView ucellNumber;
    private TextView beelineNumber;
    private TextView uzmobileNumber;

    /**
     * Builds the argument bundle that OperatorServiceFragment reads, using the same keys. It then
     * replaces the activity container and adds the screen to the back stack, so the back button
     * returns here.
     */
    private void openOperator(int image, int colorRes, int accentColor, String name, String key, String networkUssd) {

        OperatorServiceFragment fragment = new OperatorServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image", image);
        // colorRes is a drawable id that later screens pass to setBackgroundResource. accentColor
        // is already a resolved colour value.
        bundle.putInt("color", colorRes);
        bundle.putInt("color2", accentColor);
        bundle.putString("operatorKey", key);
        bundle.putString("operator", name);
        bundle.putString("networkUssd", networkUssd);
        fragment.setArguments(bundle);

        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(fragment.toString());
        transaction.commit();
    }


    private void bindViews(View view) {
        umsDesc = view.findViewById(R.id.desc_ums);
        ucellDesc = view.findViewById(R.id.desc_ucell);
        beelineDesc = view.findViewById(R.id.desc_beeline);
        uzmobileDesc = view.findViewById(R.id.desc_uzmobile);

        umsNumber = view.findViewById(R.id.number_ums);
        ucellNumber = view.findViewById(R.id.number_ucell);
        beelineNumber = view.findViewById(R.id.number_beeline);
        uzmobileNumber = view.findViewById(R.id.number_uzmobile);

        umsCard = view.findViewById(R.id.ums_card);
        ucellCard = view.findViewById(R.id.ucell_card);
        beelineCard = view.findViewById(R.id.beeline_card);
        uzmobileCard = view.findViewById(R.id.uzmobile_card);
    }

    /**
     * Relies on a fixed order of children under "operators": index 0 is UMS, 1 Ucell, 2 Uzmobile
     * and 3 Beeline. With fewer than four entries the descriptions are left as they are.
     */
    public void updateDescriptions() {
        if (operators.size() < 4) return;
        // Read on every call, so a language change made elsewhere shows up here on the next
        // resume.
        String currentLocale = UserPrefs.getInstance(getContext()).getLang();

        umsDesc.setText(operators.get(0).getDesc(currentLocale));
        ucellDesc.setText(operators.get(1).getDesc(currentLocale));
        // Indices 2 and 3 go to the uzmobile and beeline descriptions, not in the order the cards
        // are bound. The open handlers below use the same mapping, so both places must change
        // together.
        uzmobileDesc.setText(operators.get(2).getDesc(currentLocale));
        beelineDesc.setText(operators.get(3).getDesc(currentLocale));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);


        bindViews(view);


        operatorsRef = database.getReference("operators");

        operatorsRef.keepSynced(true);

        operatorsListener = operatorsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<OperatorData> data = new ArrayList<>();

                for (DataSnapshot operSnap : dataSnapshot.getChildren()) {
                    data.add(operSnap.getValue(OperatorData.class));
                }

                // The list is replaced in place, so the handlers and updateDescriptions always see
                // the latest snapshot.
                operators.clear();
                operators.addAll(data);

                // Cards stay unclickable until a snapshot with all four operators arrives, because
                // their handlers index into operators.
                if (operators.size() > 3) {
                    // Setting the listeners again on each snapshot replaces the previous ones, so
                    // repeated updates do not stack click handlers.
                    umsCard.setOnClickListener(view -> openUms(view));
                    ucellCard.setOnClickListener(view -> openUcell(view));
                    beelineCard.setOnClickListener(view -> openBeeline(view));
                    uzmobileCard.setOnClickListener(view -> openUzmobile(view));
                }

                updateDescriptions();
            }

            private void openUzmobile(View view) {
                // The database key passed here is fixed in code and chosen separately from the
                // index used for networkUssd, so both must point at the same operator.
                openOperator(R.drawable.uzmobile, R.drawable.uzmobile_gradient,
                        getResources().getColor(R.color.uzmobile2),
                        "UZMOBILE", "-LD1_Q-u9Bh0PCVFpOeZ",
                        operators.get(2).getNetworkUssd());
            }

            private void openBeeline(View view) {
                openOperator(R.drawable.beeline, R.drawable.beeline_gradient,
                        getResources().getColor(R.color.beeline2),
                        "BEELINE", "-LD1_XsYwmNJE5jtC3VM",
                        operators.get(3).getNetworkUssd());
            }

            private void openUcell(View view) {
                openOperator(R.drawable.ucell, R.drawable.ucell_gradient,
                        getResources().getColor(R.color.ucell1),
                        "UCELL", "-LD1_K8RMsZJnkV2PwC-",
                        operators.get(1).getNetworkUssd());
            }

            private void openUms(View view) {
                openOperator(R.drawable.ums, R.drawable.ums_gradient,
                        getResources().getColor(R.color.ums1),
                        "UMS", "-LD1_AaERV74AKKEIEsF",
                        operators.get(0).getNetworkUssd());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached because the listener writes into this view's cards and text views.
        operatorsRef.removeEventListener(operatorsListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Resets the shared header that the operator screens colour, using a resolved white value
        // and the bars icon.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.bars);

        super.onResume();

        // When returning from the back stack, this instance still holds the earlier snapshot, so
        // descriptions are redrawn in the current language without waiting for the listener.
        if (operators.size() > 0) {
            updateDescriptions();
        }
    }
}

/*
 * Shows an operator's tariffs under a header colored and imaged from the fragment arguments. A
 * value listener on the operator's "tarifs" node is attached in onCreateView and removed in
 * onDestroyView, so it lives exactly as long as the view. Each snapshot builds a new list of
 * TarifData and sets a new adapter. onResume recolors the activity's header for this fragment.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.grand_mobile.adapters.TarifAdapter;
import uz.pdp.grand_mobile.models.TarifData;
import uz.pdp.ussduz.R;

public class TarifFragment extends Fragment {

    private ConstraintLayout topLayout;
    private ImageView imageView;
    private RecyclerView tarifList;

    private String operator;
    private int color, secondColor;
    private int imageRes;

    private ArrayList<String> names = new ArrayList<>();

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference tarifsRef;
    private ValueEventListener tarifsListener;

    public TarifFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tarif, container, false);
        tarifList = view.findViewById(R.id.list);
        topLayout = view.findViewById(R.id.top);

        // Arguments must be present; missing int keys read as 0.
        Bundle arguments = getArguments();

        operator = arguments.getString("operator");
        imageRes = arguments.getInt("image");
        color = arguments.getInt("color");
        secondColor = arguments.getInt("color2");
        String operatorKey = arguments.getString("operatorKey");

        imageView = view.findViewById(R.id.img);

        topLayout.setBackgroundResource(color);
        imageView.setImageResource(imageRes);

        // With operatorKey "a" the path is "operators/a/tarifs".
        tarifsRef = database.getReference("operators/" + operatorKey + "/tarifs");
        tarifsRef.keepSynced(true);
        tarifsListener = tarifsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each update builds a fresh list, and a new TarifAdapter replaces the old one, so
                // no clearing is needed.
                ArrayList<TarifData> tarifs = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    TarifData data = snapshot.getValue(TarifData.class);
                    tarifs.add(data);
                }

                tarifList.setAdapter(new TarifAdapter(tarifs, secondColor));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the listener added in onCreateView; a recreated view adds it again.
        tarifsRef.removeEventListener(tarifsListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Repeated on every resume so that returning here restores this fragment's header color
        // and menu icon.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(color);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);
        super.onResume();
    }
}

/*
 * Shows an operator's USSD codes under a header colored and imaged from the fragment arguments. A
 * value listener on the operator's "ussd-codes" node is attached in onCreateView and removed in
 * onDestroyView. Each snapshot rebuilds the list of UssdData and sets a new UssdAdapter. onResume
 * recolors the activity's header for this fragment.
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

import uz.pdp.grand_mobile.adapters.UssdAdapter;
import uz.pdp.grand_mobile.models.UssdData;
import uz.pdp.ussduz.R;

public class UssdFragment extends Fragment {

    private RecyclerView ussdList;
    private ImageView imageView;
    private ConstraintLayout topLayout;

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference ussdRef;
    private ValueEventListener ussdListener;

    private String operator;
    private int color;
    private int imageRes;

    public UssdFragment() {
        //empty constructor
    }

    /**
     * Must run before the views are used in onCreateView.
     */
    private void bindViews(View view) {
        ussdList = view.findViewById(R.id.list);
        imageView = view.findViewById(R.id.img);
        topLayout = view.findViewById(R.id.top);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ussd, container, false);

        bindViews(view);

        Bundle arguments = getArguments();
        operator = arguments.getString("operator");
        imageRes = arguments.getInt("image");
        color = arguments.getInt("color");
        String operatorKey = arguments.getString("operatorKey");

        topLayout.setBackgroundResource(color);
        imageView.setImageResource(imageRes);

        // This local is captured by the listener below, so it must stay effectively final.
        Integer secondColor = getArguments().getInt("color2");

        // With operatorKey "a" the path is "operators/a/ussd-codes".
        ussdRef = database.getReference("operators/" + operatorKey + "/ussd-codes");
        ussdRef.keepSynced(true);
        ussdListener = ussdRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list is built on each update and handed to a new adapter, which replaces
                // the previous one.
                ArrayList<UssdData> ussds = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    UssdData data = snapshot.getValue(UssdData.class);
                    ussds.add(data);
                }

                ussdList.setAdapter(new UssdAdapter(ussds, secondColor));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the listener attached in onCreateView, so updates stop once the view is gone.
        ussdRef.removeEventListener(ussdListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Repeated on every resume so this fragment's color is restored when it is shown again.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(color);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);
        super.onResume();
    }
}

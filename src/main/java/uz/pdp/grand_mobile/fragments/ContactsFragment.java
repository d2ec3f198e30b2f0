/*
 * Shows one operator's contact entries from the realtime database in a list, styled with the logo
 * and colours passed in its arguments. onCreateView reads the arguments and paints the header. It
 * then attaches a listener to operators/<operatorKey>/contacts, which rebuilds the list adapter on
 * every change. onDestroyView detaches that same listener, so the two calls must stay paired.
 * onResume repaints the activity's top bar with the same background resource.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import uz.pdp.grand_mobile.adapters.ContactAdapter;
import uz.pdp.grand_mobile.models.ContactData;
import uz.pdp.ussduz.R;

public class ContactsFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference contactsRef ;
    private ValueEventListener contactsListener;

    private RecyclerView contactsList;
    private ImageView logoImage;
    private ConstraintLayout topLayout;

    private String operatorName;
    private int operatorImage;
    /**
     * A resource id, not a colour value: it is passed to setBackgroundResource here and again in
     * onResume.
     */
    private int backgroundColor ;
    private int accentColor;

    private void bindViews(View view) {
        contactsList = view.findViewById(R.id.list);
        logoImage = view.findViewById(R.id.img);
        topLayout = view.findViewById(R.id.top);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        bindViews(view);

        // The arguments are dereferenced without a check, so this fragment must always be created
        // with a Bundle, as OperatorServiceFragment.openMenuItem does. A missing int key yields 0.
        Bundle args = getArguments();
        operatorName = args.getString("operator");
        operatorImage = args.getInt("image");
        backgroundColor = args.getInt("color");
        // Unlike "color", "color2" arrives as an already resolved colour value (OperatorsFragment
        // gets it from getColor) and goes to the adapter unchanged.
        accentColor = args.getInt("color2");

        String operatorKey = args.getString("operatorKey");


        topLayout.setBackgroundResource(backgroundColor);
        logoImage.setImageResource(operatorImage);

        contactsRef = database.getReference("operators/"+operatorKey+"/contacts");
        // keepSynced keeps a local copy of this path, so the listener can also be served from
        // cache when the device is offline.
        contactsRef.keepSynced(true);

        contactsListener = contactsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each callback builds a fresh list from all children, in key order, and replaces
                // the adapter instead of mutating the old one.
                ArrayList<ContactData> data = new ArrayList<>();
                for (DataSnapshot contSnap : dataSnapshot.getChildren()) {
                    data.add(contSnap.getValue(ContactData.class));
                }

                contactsList.setAdapter(new ContactAdapter(data, accentColor));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener writes into contactsList, so it has to be detached here; otherwise later
        // updates would keep reaching a view that is gone.
        contactsRef.removeEventListener(contactsListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        // home_bg_top lives in the host activity, not in this fragment's view. It is repainted on
        // every resume because the news and operators screens set it to white.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(backgroundColor);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);


        super.onResume();
    }
}

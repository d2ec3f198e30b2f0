/*
 * Menu screen for one operator. It lists three fixed entries, then the operator's extra services
 * from the database, then a contacts entry last, and opens the matching fragment on tap.
 * loadServices registers a listener on operators/<operatorKey>/services. That listener refills the
 * shared menuItems and serviceKeys lists in place and notifies servicesAdapter, so the adapter
 * must be assigned before the first callback arrives. openMenuItem maps a tapped position to a
 * fragment and forwards the operator arguments. showFragment then swaps that fragment into the
 * activity container and adds it to the back stack.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import uz.pdp.grand_mobile.adapters.OperatorAdapter;
import uz.pdp.grand_mobile.models.ServiceData;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class OperatorServiceFragment extends Fragment {

    /**
     * The listener refills this list in place and then notifies servicesAdapter, which was built
     * from it. It is not replaced with a new list.
     */
    private ArrayList<String> menuItems = new ArrayList<>();

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference servicesRef;
    private ValueEventListener servicesListener;

    private RecyclerView servicesList;

    private OperatorAdapter servicesAdapter;

    private String operatorName;
    private String operatorKey;
    private String networkUssd;
    private int imageRes;
    private int color;
    private int accentColor;

    private ConstraintLayout topLayout;
    private ImageView logoImage;

    private FragmentTransaction transaction;

    /**
     * Entry i holds the database key of the service shown at menu position i + 3.
     */
    private ArrayList<String> serviceKeys = new ArrayList<>();

    private void loadServices() {
        // The four fixed entries are filled at once, so the menu has content before the first
        // snapshot arrives.
        menuItems.clear();

        menuItems.add(getResources().getString(R.string.internet_paketlar));
        menuItems.add(getResources().getString(R.string.ussd_kodlar));
        menuItems.add(getResources().getString(R.string.tarif_rejalari));
        menuItems.add(getResources().getString(R.string.operator_bilan_n_bog_lanish));


        // The language is read once, when the listener is registered. A language change only shows
        // after this view is recreated.
        String currentLocale = UserPrefs.getInstance(getContext()).getLang();

        servicesRef = database.getReference("operators/" + operatorKey + "/services");

        servicesRef.keepSynced(true);

        servicesListener = servicesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The whole menu is rebuilt each time: three fixed entries, one per service, then
                // contacts last. For example, two services give five entries: positions 3 and 4
                // map to serviceKeys 0 and 1, and position 5 is contacts.
                menuItems.clear();
                serviceKeys.clear();

                menuItems.add(getResources().getString(R.string.internet_paketlar));
                menuItems.add(getResources().getString(R.string.ussd_kodlar));
                menuItems.add(getResources().getString(R.string.tarif_rejalari));


                for (DataSnapshot servSnap : dataSnapshot.getChildren()) {
                    ServiceData data = servSnap.getValue(ServiceData.class);
                    serviceKeys.add(servSnap.getKey());

                    // English uses the base name. Russian uses getNameRu, and any other locale
                    // uses getNameKr; both fall back to the base name when their field is null.
                    if (currentLocale.equals("en"))
                        menuItems.add(data.getName());
                    else if (currentLocale.equals("ru")) {
                        menuItems.add(data.getNameRu() != null ? data.getNameRu() : data.getName());
                    } else {
                        menuItems.add(data.getNameKr() != null ? data.getNameKr() : data.getName());
                    }
                }

                menuItems.add(getResources().getString(R.string.operator_bilan_n_bog_lanish));

                servicesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }


    /**
     * The last-item test comes before the position > 2 test, so contacts is never read as a
     * service. With no services the menu has four entries and position 3 is contacts. If the order
     * were swapped, serviceKeys.get(0) would run on an empty list.
     */
    private void openMenuItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", imageRes);
        bundle.putInt("color", color);
        bundle.putInt("color2", accentColor);
        bundle.putString("operatorKey", operatorKey);
        bundle.putString("operator", operatorName);

        Fragment fragmentToShow = null ;

        // The first three items and the last one are fixed; the items in between are the loaded services
        if (position == 2) {

            fragmentToShow = new TarifFragment();

        } else if (position == 1) {

            fragmentToShow = new UssdFragment();

        } else if (position == menuItems.size() - 1) {

            fragmentToShow = new ContactsFragment();

        } else if (position == 0) {

            // Only the network screen receives networkUssd, which it needs for its balance card.
            bundle.putString("networkUssd", networkUssd);
            fragmentToShow = new NetworkFragment();

        } else if (position > 2){
            // Subtracting 3 turns a menu position into a serviceKeys index; for example, position
            // 4 reads serviceKeys[1].
            bundle.putString("serviceKey", serviceKeys.get(position - 3));
            fragmentToShow = new ServiceFragment();
        } else {
            // Reached only for negative positions; nothing is opened.
            return;
        }

        showFragment(bundle, fragmentToShow);
    }

    private void showFragment(Bundle bundle, Fragment fragmentToShow) {
        fragmentToShow.setArguments(bundle);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragmentToShow);
        // Adding to the back stack lets the back button return to this menu, which is then rebuilt
        // through onCreateView.
        transaction.addToBackStack(fragmentToShow.toString());
        transaction.commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operator_service, container, false);

        servicesList = view.findViewById(R.id.list);
        topLayout = view.findViewById(R.id.top);

        Bundle args = getArguments();
        operatorName = args.getString("operator");
        operatorKey = args.getString("operatorKey");
        networkUssd = args.getString("networkUssd");
        imageRes = args.getInt("image");
        color = args.getInt("color");
        accentColor = args.getInt("color2");


        logoImage = view.findViewById(R.id.img);

        topLayout.setBackgroundResource(color);
        logoImage.setImageResource(imageRes);


        // Runs before the adapter is created, so the adapter starts from the four fixed entries
        // already in menuItems.
        loadServices();


        servicesAdapter = new OperatorAdapter(menuItems);
        // The adapter reports the tapped index, and openMenuItem interprets it against the current
        // menuItems size.
        servicesAdapter.setListener(position -> openMenuItem(position));
        servicesList.setAdapter(servicesAdapter);



        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached here because the listener notifies servicesAdapter, which is tied to the view
        // being destroyed.
        servicesRef.removeEventListener(servicesListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        // Restores this operator's background on the activity header, because the home and news
        // screens set it to white.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(color);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);

        super.onResume();
    }
}

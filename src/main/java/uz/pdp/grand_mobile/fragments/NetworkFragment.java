/*
 * Shows an operator's network packages as tabbed pages, plus a card that requests the balance with
 * a USSD code. onCreate fixes four tab backgrounds by index. onCreateView reads the arguments,
 * paints the header and content, and listens on operators/<operatorKey>/network. Every change
 * walks a three-level tree. Top children become NetworkData entries for the tabs, their children
 * become pages, and the grandchildren become each page's list items. Both lists then go into a new
 * NetworkPagerAdapter. onDestroyView removes the listener, and onResume repaints the activity
 * header.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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

import uz.pdp.grand_mobile.adapters.NetworkAdapter;
import uz.pdp.grand_mobile.adapters.NetworkPagerAdapter;
import uz.pdp.grand_mobile.models.NetworkData;
import uz.pdp.grand_mobile.models.NetworkPagerData;
import uz.pdp.grand_mobile.session.BalanceHelper;
import uz.pdp.ussduz.R;

public class NetworkFragment extends Fragment {

    /**
     * Cleared and refilled on each snapshot, then handed to the pager adapter. It holds one
     * NetworkAdapter for each page that has at least one item.
     */
    private ArrayList<NetworkAdapter> pages = new ArrayList<>();
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference networksRef;
    private ValueEventListener networksListener;
    private CardView card;
    private ConstraintLayout contentLayout;
    private TabLayout tabLayout;
    private ViewPager pager;
    private NetworkPagerAdapter pagerAdapter;
    /**
     * Indexed by the "position" argument, so that value must be in the range 0 to 3 or the lookup
     * throws. The order here fixes which background each index gets.
     */
    private ArrayList<Integer> tabBackgrounds = new ArrayList<>();

    private int backgroundColor;

    private String networkUssd;

    private ConstraintLayout topLayout;
    private ImageView logoImage;

    private int imageRes;

    /**
     * Passes the current context and the networkUssd code from the arguments to
     * BalanceHelper.requestBalance. The clicked view is not used.
     */
    private void dialUssd(View view) {
        BalanceHelper.requestBalance(getContext(), networkUssd);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabBackgrounds.add(R.drawable.network_tab_bg);
        tabBackgrounds.add(R.drawable.network_tab_bg_ucell);
        tabBackgrounds.add(R.drawable.network_tab_bg_uzmobile);
        tabBackgrounds.add(R.drawable.network_tab_bg_beeline);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);

        pager = view.findViewById(R.id.pager);
        card = view.findViewById(R.id.card);
        contentLayout = view.findViewById(R.id.cont);
        tabLayout = view.findViewById(R.id.tab);
        // Linking before any adapter exists is fine: TabLayout follows later setAdapter calls on
        // the pager and rebuilds its tabs from the new adapter.
        tabLayout.setupWithViewPager(pager);
        logoImage = view.findViewById(R.id.img);
        topLayout = view.findViewById(R.id.top);

        imageRes = getArguments().getInt("image");
        String operatorKey = getArguments().getString("operatorKey");
        int accentColor = getArguments().getInt("color2");
        backgroundColor = getArguments().getInt("color");

        networkUssd = getArguments().getString("networkUssd");

        card.setOnClickListener(v -> dialUssd(v));

        // Only used to pick the tab background. A missing key reads as 0, which selects the first
        // drawable.
        int position = getArguments().getInt("position");


        topLayout.setBackgroundResource(backgroundColor);
        contentLayout.setBackgroundResource(backgroundColor);
        logoImage.setImageResource(imageRes);

        networksRef = database.getReference("operators/" + operatorKey + "/network");

        networksRef.keepSynced(true);

        networksListener = networksRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<NetworkData> data = new ArrayList<>();

                pages.clear();
                // Read before the new adapter replaces the old one, so a data update can put the
                // user back on the tab they were viewing.
                int currentPage = pager.getCurrentItem();

                for (DataSnapshot dataSnap : dataSnapshot.getChildren()) {
                    NetworkData networkData = dataSnap.getValue(NetworkData.class);
                    data.add(networkData);

                    // Every child of a network entry is tried as a page. Plain fields of the entry
                    // have no children, so they produce empty lists and are dropped by the isEmpty
                    // check. Example: an entry with a name field, page p1 holding two items and an
                    // empty page p2 yields a single page with two items.
                    for (DataSnapshot pagerSnap : dataSnap.getChildren()) {
                        ArrayList<NetworkPagerData> items = new ArrayList<>();


                        for (DataSnapshot itemSnap : pagerSnap.getChildren()) {
                            NetworkPagerData item = itemSnap.getValue(NetworkPagerData.class);
                            items.add(item);
                        }

                        if (!items.isEmpty())
                            pages.add(new NetworkAdapter(items, accentColor));
                    }

                }

                // A new adapter on each change. Pages are built through the child fragment
                // manager, so they belong to this fragment, not to the activity.
                pagerAdapter = new NetworkPagerAdapter(getContext(), getChildFragmentManager(), pages, data);
                pager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                // Reapplies the saved index. For example, a user on tab 2 stays on tab 2 when the
                // refreshed adapter has four pages.
                if (pagerAdapter.getCount() >= currentPage)
                    pager.setCurrentItem(currentPage);

                tabLayout.setSelectedTabIndicatorColor(accentColor);
                // The same colour is used for the selected and unselected states, so tabs differ
                // only by the indicator.
                tabLayout.setTabTextColors(accentColor, accentColor);

                tabLayout.setBackgroundResource(tabBackgrounds.get(position));

                // With more than three tabs the strip scrolls instead of squeezing every tab into
                // the width. For example, four pages make it scrollable, while three keep the
                // layout's own mode.
                if (pagerAdapter.getCount() > 3)
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached because the listener writes into pager and tabLayout, which belong to the view
        // being destroyed.
        networksRef.removeEventListener(networksListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        // Restores this operator's colour on the shared activity header after screens that set it
        // to white.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundResource(backgroundColor);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_white);

        super.onResume();
    }
}

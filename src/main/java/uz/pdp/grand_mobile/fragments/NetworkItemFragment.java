package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.pdp.grand_mobile.adapters.NetworkAdapter;
import uz.pdp.ussduz.R;

/**
 * One tab page: a list whose adapter arrives through the arguments as a Parcelable.
 */
public class NetworkItemFragment extends Fragment {

    private RecyclerView list;

    /**
     * Public and empty, so the framework can recreate a page; its "adapter" argument comes back
     * with the saved state.
     */
    public NetworkItemFragment() {}

    /**
     * The app's own pages come from here, always with the "adapter" argument set.
     */
    public static NetworkItemFragment newInstance(NetworkAdapter adapter) {
        NetworkItemFragment fragment = new NetworkItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("adapter", adapter);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment, container, false);

        NetworkAdapter adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }
}

/*
 * Shows the shared news feed from the database "news" path; it is not tied to any operator.
 * onCreateView attaches a listener that rebuilds the list adapter on each change, newest first.
 * onDestroyView removes that listener. onResume sets the activity header back to white with the
 * bars icon, replacing the operator colour that the operator screens apply.
 */
package uz.pdp.grand_mobile.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.grand_mobile.adapters.NewsAdapter;
import uz.pdp.grand_mobile.models.NewsData;
import uz.pdp.ussduz.R;

public class NewsFragment extends Fragment {


    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference newsRef ;
    private ValueEventListener newsListener;

    private RecyclerView newsList;

    private ArrayList<NewsData> news = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        newsList = view.findViewById(R.id.list);

        newsRef = database.getReference("news");

        // Keeps a local copy of the feed, so the listener can also be served from cache when the
        // device is offline.
        newsRef.keepSynced(true);

        newsListener = newsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<NewsData> data = new ArrayList<>();
                // Children arrive in ascending key order, so the reverse below turns that into
                // descending order. For example, keys a, b, c are shown as c, b, a.
                for (DataSnapshot newsSnap : dataSnapshot.getChildren()) {
                    data.add(newsSnap.getValue(NewsData.class));
                }

                // Newest entries first
                Collections.reverse(data);
                // A new adapter is set on each change, so the list always shows exactly the latest
                // snapshot.
                newsList.setAdapter(new NewsAdapter(data));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached here because the listener writes into newsList, which goes away with the view.
        newsRef.removeEventListener(newsListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Uses setBackgroundColor with a resolved colour value. The operator screens instead pass
        // a drawable resource id to setBackgroundResource.
        getActivity().findViewById(R.id.home_bg_top).setBackgroundColor(getResources().getColor(R.color.white));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.bars);

        super.onResume();
    }
}

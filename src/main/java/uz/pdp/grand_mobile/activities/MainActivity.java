/*
 * Main screen: a container holds OperatorsFragment as its root, and the bottom menu stacks
 * NewsFragment over it or pops back to the root. A navigation drawer offers share, rate, language,
 * Telegram, contact and about actions. Several of these read links that a "bok_panel" listener
 * keeps loading into menuItems until onDestroy removes it. Back presses first undo stacked
 * fragments, then need a second press within two seconds to leave.
 */
package uz.pdp.grand_mobile.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.grand_mobile.fragments.NewsFragment;
import uz.pdp.grand_mobile.fragments.OperatorsFragment;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.grand_mobile.models.MenuData;
import uz.pdp.ussduz.R;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomMenu;
    private ConstraintLayout container;
    private NavigationView navigationView;
    private FragmentTransaction fragmentTransaction;
    private FirebaseDatabase firebaseTopics;
    private DatabaseReference bokPanelTopic;
    private ValueEventListener bokPanelListener;
    /**
     * Set by a first back press at the root and cleared 2000 ms later by resetExitPending; while
     * it is true, the next such press leaves.
     */
    boolean exitPending = false;
    /**
     * Package id put into the share text and into both store links.
     */
    private String appPackage = "uz.pdp.ussduz";

    // Drawer links loaded from "bok_panel": 0 - telegram, 1 - email, 2 - about
    private ArrayList<MenuData> menuItems = new ArrayList<>();

    /**
     * The drawer link at that index, or null while "bok_panel" has not loaded that many.
     */
    private MenuData menuItem(int index) {
        return index < menuItems.size() ? menuItems.get(index) : null;
    }

    private void bindViews() {
        toolbar = findViewById(R.id.home_bg_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomMenu = findViewById(R.id.bottom_menu);
        container = findViewById(R.id.container);
    }

    public MainActivity() {
        firebaseTopics = FirebaseDatabase.getInstance();
    }

    /**
     * Opens a mailto: link to entry 1's url; before the drawer data loads, the link is just
     * "mailto:".
     */
    private void sendEmail(DialogInterface dialogInterface, int i){
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("mailto:" + (menuItem(1) != null ? menuItem(1).getUrl() : "")));
        startActivity(emailIntent);
    }
    /**
     * Click handler for the pdp view: closes the drawer, then opens a fixed Telegram link.
     */
    private void openAcademyChannel(View view) {
        drawerLayout.closeDrawers();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://t.me/example_channel"));
        startActivity(i);
    }
    /**
     * Handles drawer items; whatever the item, the drawer closes and true is returned, so the
     * tapped item is shown as selected.
     */
    private boolean onNavItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.share:
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setChooserTitle(getResources().getString(R.string.share))
                        .setText("http://play.google.com/store/apps/details?id=" + appPackage)
                        .startChooser();
                break;
            case R.id.baholash:
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen off the activity stack once the user leaves
                // it.
                rateIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, open the web page instead
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
                }
                break;
            case R.id.account:
                // This screen finishes before LangActivity starts; the "fromHome" extra stops
                // LangActivity from sending a signed user straight back, and its back press starts
                // a new MainActivity.
                Intent intent = new Intent(this, LangActivity.class);
                intent.putExtra("fromHome", true);
                finish();
                startActivity(intent);
                break;
            case R.id.telegram:
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
                telegramIntent.setData(Uri.parse((menuItem(0) != null ? menuItem(0).getUrl() : "")));
                try {
                    startActivity(telegramIntent);
                } catch (ActivityNotFoundException e) {
                    // No app opens an empty link, as before the drawer data has loaded
                }
                break;
            case R.id.boglanish:
                // Shows entry 1's url as the email address; the positive button passes on to
                // sendEmail.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.boglanish));
                builder.setMessage("Email:" + (menuItem(1) != null ? menuItem(1).getUrl() : ""));
                builder.setNegativeButton(getResources().getString(R.string.orqaga), null);
                builder.setPositiveButton(getResources().getString(R.string.send_message), (dialog, which) -> sendEmail(dialog, which));
                builder.show();
                break;
            case R.id.about:
                AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(this);
                aboutBuilder.setTitle(getResources().getString(R.string.about));
                // Text choice: url by default, urlRu when the language is "ru", urlKr when it is
                // "uz". A null localized field keeps url, and a missing entry gives "".
                String message = menuItem(2) != null ? menuItem(2).getUrl() : "";
                if(UserPrefs.getInstance(this).getLang().equals("ru") && menuItem(2) != null && menuItem(2).getUrlRu()!= null){
                    message = menuItem(2).getUrlRu();
                }
                if(UserPrefs.getInstance(this).getLang().equals("uz") && menuItem(2) != null && menuItem(2).getUrlKr()!= null){
                    message = menuItem(2).getUrlKr();
                }
                aboutBuilder.setMessage(message);
                aboutBuilder.setNegativeButton(getResources().getString(R.string.orqaga), null);
                aboutBuilder.show();
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * popBackStack only queues a pop, so the count stays the same during the loop and one pop is
     * queued per entry; with two News entries, two pops run and the root OperatorsFragment shows
     * again.
     */
    private void clearBackStack(){
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Home drops all stacked fragments; News puts a new NewsFragment in the container and on the
     * back stack, so each tap adds one entry. Other ids return false and are not shown as
     * selected.
     */
    private boolean onBottomItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.home:
                clearBackStack();
                return true;
            case R.id.news:
                NewsFragment myFragment = new NewsFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, myFragment);
                fragmentTransaction.addToBackStack(myFragment.toString());
                fragmentTransaction.commit();
                return true;
        }
        return false;
    }
    /**
     * Asks only for the phone permissions not yet granted, in one request with code 1; when both
     * are granted, nothing is asked.
     */
    private void requestPhonePermissions(){
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if(permissions.size()!=0){
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),1);
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }

    @Override
    public void onBackPressed() {
        // Back first undoes a fragment stacked from the bottom menu, before the exit check
        // applies.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Exit only on a second back press within two seconds
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(MainActivity.this,
                        getResources().getString(R.string.ask_exit),
                        Toast.LENGTH_SHORT)
                        .show();
                // Example: presses at 0 s and 1.5 s leave the app, while a second press at 2.5 s
                // finds the flag cleared and only shows the toast again.
                new Handler().postDelayed(this::resetExitPending, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        // Committed without addToBackStack, so this fragment is the root that clearBackStack and
        // back presses return to.
        OperatorsFragment firstFragment = new OperatorsFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, firstFragment);
        fragmentTransaction.commit();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up button shows the drawer icon, and onOptionsItemSelected opens the drawer for
            // it.
            actionBar.setHomeAsUpIndicator(R.drawable.bars);
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        navigationView = findViewById(R.id.navigation);
        // A null tint list shows the drawer icons in their own colors.
        navigationView.setItemIconTintList(null);
        requestPhonePermissions();
        bottomMenu.setOnNavigationItemSelectedListener(this::onBottomItemSelected);
        bokPanelTopic = firebaseTopics.getReference("bok_panel");
        bokPanelTopic.keepSynced(true);
        // Each change of "bok_panel" rebuilds the drawer links in the snapshot's child order, so
        // child positions give the indices that menuItem reads; the new list is built first and
        // then replaces the old contents.
        bokPanelListener = bokPanelTopic.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<MenuData> links = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    links.add(ds.getValue(MenuData.class));
                }
                menuItems.clear();
                menuItems.addAll(links);
            }

            // A cancelled read leaves the last loaded links in place.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        navigationView.setNavigationItemSelectedListener(this::onNavItemSelected);
        findViewById(R.id.pdp).setOnClickListener(this::openAcademyChannel);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed here so database updates stop reaching this activity after it is
        // destroyed.
        bokPanelTopic.removeEventListener(bokPanelListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled, and it opens the drawer from the start side.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return false;
    }
}

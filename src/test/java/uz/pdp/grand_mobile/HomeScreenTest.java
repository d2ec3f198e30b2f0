/*
 * Exercises the main screen end to end against test data. It covers the operator cards and their
 * localized texts, the bottom menu, the news list and its dialog, the drawer items and links, the
 * back-press exit rule, and which phone permissions are requested. Each test starts the activity,
 * acts through views or menu items, then reads the started intents, dialogs and toasts. Language
 * and granted permissions are set before startMain so the screen sees them on creation.
 */
package uz.pdp.grand_mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uz.pdp.grand_mobile.activities.LangActivity;
import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.grand_mobile.fragments.NewsFragment;
import uz.pdp.grand_mobile.fragments.OperatorServiceFragment;
import uz.pdp.grand_mobile.fragments.OperatorsFragment;
import uz.pdp.ussduz.R;

/**
 * Jobs 5 and 12 to 15: home, news, drawer, back, phone permissions.
 */
public class HomeScreenTest extends ScreenTestSupport {

    /**
     * One store listing address, expected both as the shared text and as the web page the rating
     * item falls back to.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=uz.pdp.ussduz";

    private static void drawer(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.navigation);
        navigation.getMenu().performIdentifierAction(item, 0);
        // Runs idle() after the item's action so that work it posts has finished before the caller
        // asserts.
        idle();
    }

    @Test
    public void homeShowsOperatorsInKeyOrderInSavedLanguageAndOpensTheirMenu() {
        // Saved before startMain, so the cards are filled in Ru; a card whose Ru text is missing
        // shows its plain text through Translation.pick.
        prefs.setLang("ru");
        MainActivity main = startMain();
        View home = main.findViewById(R.id.container);
        assertEquals("UMS ru", text(home, R.id.desc_ums));
        assertEquals("Ucell uz", text(home, R.id.desc_ucell));
        assertEquals("Uzmobile uz", text(home, R.id.desc_uzmobile));
        assertEquals("Beeline ru", text(home, R.id.desc_beeline));

        main.findViewById(R.id.beeline_card).performClick();
        idle();
        OperatorServiceFragment menu = (OperatorServiceFragment) shown(main);
        // The fragment's arguments carry the operator's database key and its upper-case name.
        assertEquals("-LD1_XsYwmNJE5jtC3VM", menu.getArguments().getString("operatorKey"));
        assertEquals("BEELINE", menu.getArguments().getString("operator"));
    }

    @Test
    public void bottomMenuOpensNewsAndHomeReturnsToOperators() {
        MainActivity main = startMain();
        main.findViewById(R.id.ums_card).performClick();
        idle();
        main.findViewById(R.id.news).performClick();
        idle();
        assertTrue(shown(main) instanceof NewsFragment);
        main.findViewById(R.id.home).performClick();
        idle();
        assertTrue(shown(main) instanceof OperatorsFragment);
        // A back-stack count of zero shows that the home button returns to the operators list
        // without stacking it.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void newsListsNewestFirstLocalizedAndItsDialogOpensTheUrl() {
        prefs.setLang("ru");
        MainActivity main = startMain();
        main.findViewById(R.id.news).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals("Новое", text(row(list, 0), R.id.name));
        // Rows are checked by position, so the newer item must come first.
        assertEquals("Old", text(row(list, 1), R.id.name));

        row(list, 0).performClick();
        assertEquals("New text", dialogText(android.R.id.message));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://e.uz/2"), nextStarted(main).getData());
    }

    @Test
    public void drawerSharesRatesOpensPickerAndChannel() {
        MainActivity main = startMain();
        drawer(main, R.id.share);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        drawer(main, R.id.baholash);
        // With no activity check yet, the first rating attempt starts the market: scheme intent.
        assertEquals(Uri.parse("market://details?id=uz.pdp.ussduz"), nextStarted(main).getData());
        // Without a store app only the web page resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes a start fail when nothing resolves it. Only the browser
        // resolves the web intent, so the rating item must fall back to the store page.
        shadowOf(app).checkActivities(true);
        drawer(main, R.id.baholash);
        assertEquals(Uri.parse(STORE), nextStarted(main).getData());
        // Turned off again so the later starts in this test are not checked.
        shadowOf(app).checkActivities(false);

        main.findViewById(R.id.pdp).performClick();
        assertEquals("https", nextStarted(main).getData().getScheme());

        drawer(main, R.id.account);
        Intent picker = nextStarted(main);
        assertEquals(LangActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("fromHome", false));
        // Opening the language picker from the drawer also finishes the main screen, and fromHome
        // is set to true.
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerLinksComeFromBokPanel() {
        prefs.setLang("ru");
        MainActivity main = startMain();
        drawer(main, R.id.telegram);
        assertEquals(Uri.parse("https://t.me/x"), nextStarted(main).getData());

        drawer(main, R.id.boglanish);
        assertEquals("Email:a@e.uz", dialogText(android.R.id.message));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The contact dialog prefixes the address with "Email:", and its positive button starts a
        // mailto: intent for that address.
        assertEquals(Uri.parse("mailto:a@e.uz"), nextStarted(main).getData());

        drawer(main, R.id.about);
        assertEquals("О нас", dialogText(android.R.id.message));
    }

    @Test
    public void homeAndDrawerBearFewerThanFourOperatorsAndNoDrawerLinks() throws IOException {
        File shortTree = File.createTempFile("short", ".json");
        shortTree.deleteOnExit();
        Files.write(shortTree.toPath(), "{\"operators\": {\"a\": {\"desc\": \"A\"}}}".getBytes(StandardCharsets.UTF_8));
        // Points the firebase.database property at a tree holding one operator and no bok_panel,
        // before the screen starts.
        System.setProperty("firebase.database", shortTree.getPath());
        MainActivity main = startMain();
        // A card with no operator behind it gets no click listener.
        assertFalse(main.findViewById(R.id.ums_card).hasOnClickListeners());

        shadowOf(app).checkActivities(true);
        // With activity checks on, the telegram item must complete without an uncaught failure
        // even though no link exists.
        drawer(main, R.id.telegram);
        shadowOf(app).checkActivities(false);
        drawer(main, R.id.boglanish);
        assertEquals("Email:", dialogText(android.R.id.message));
        drawer(main, R.id.about);
        // With no bok_panel, the contact text keeps only its prefix and the about text is empty.
        assertEquals("", dialogText(android.R.id.message));
    }

    @Test
    public void backUnwindsFragmentsThenExitsOnlyOnSecondPressWithinTwoSeconds() {
        MainActivity main = startMain();
        main.findViewById(R.id.ums_card).performClick();
        idle();
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof OperatorsFragment);
        // Back with a fragment stacked only pops it, and no exit toast is shown.
        assertNull(ShadowToast.getLatestToast());

        String askExit = main.getString(R.string.ask_exit);
        main.onBackPressed();
        assertEquals(askExit, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2000 ms the first press no longer counts, so the next press toasts again instead
        // of exiting. The press right after it, well within two seconds, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(askExit, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainAsksOnlyForMissingPhonePermissions() {
        MainActivity main = startMain();
        // Both permissions are missing at first and are requested together, READ_PHONE_STATE
        // before CALL_PHONE.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = startMain();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main = startMain();
        // With both granted, no request is made at all.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}

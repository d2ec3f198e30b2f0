/*
 * Base for the screen tests. A @Before hook points the data at the test file and resets prefs.
 * Static helpers start activities, drain the main looper, fetch list rows, read texts and drive
 * dialogs. Every helper that acts idles afterwards, so callers see the result of clicks and data
 * arrival before asserting.
 */
package uz.pdp.grand_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

/**
 * Serves src/test/resources/app-data.json through the database client, resets the saved user, and
 * drives screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

    protected Application app;
    protected UserPrefs prefs;

    @Before
    public void serveTestData() {
        app = RuntimeEnvironment.getApplication();
        // Set in @Before, before any activity starts, because screens begin reading data as soon
        // as they are created.
        System.setProperty("firebase.database", getClass().getResource("/app-data.json").getPath());
        prefs = UserPrefs.getInstance(app);
        // Not signed, English, and a blank name and phone, so no state from another test carries
        // over.
        prefs.setSigned(false);
        prefs.setLang("en");
        prefs.saveUser("", "");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    protected static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Opens UMS's menu from the home screen, then the menu entry at that position.
     */
    protected static void openUmsEntry(MainActivity main, int position) {
        main.findViewById(R.id.ums_card).performClick();
        idle();
        row(main.findViewById(R.id.list), position).performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // RecyclerView creates holders only for laid-out positions. Laying it out at 720 by 8000
        // px fits every test list; a position that is still not laid out would give a null holder
        // and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        // The most recently shown dialog; the cast fails if it is not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return text(latestDialog().getWindow().getDecorView(), id);
    }

    /**
     * Dialog buttons answer through the main looper.
     */
    protected static void pressDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes the intent from the shadow's queue, so a second call returns the next one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }
}

/*
 * Drives the operator menu from the home screen against the test data and checks each screen's
 * order, language and dialing. Calls are observed, not made: each tap is expected to start an
 * ACTION_CALL intent. assertCalled takes that intent from the activity's started-intent queue, so
 * each call consumes one intent and must follow the tap that caused it. Tests that move between
 * screens press back and idle, then fetch views again, because the screen's views are rebuilt.
 */
package uz.pdp.grand_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.grand_mobile.fragments.ContactsFragment;
import uz.pdp.grand_mobile.fragments.NetworkFragment;
import uz.pdp.grand_mobile.fragments.NetworkItemFragment;
import uz.pdp.grand_mobile.fragments.OperatorServiceFragment;
import uz.pdp.grand_mobile.fragments.ServiceFragment;
import uz.pdp.grand_mobile.fragments.TarifFragment;
import uz.pdp.grand_mobile.fragments.UssdFragment;
import uz.pdp.ussduz.R;

/**
 * Jobs 6 to 11: an operator's menu and the screens it opens.
 */
public class OperatorScreensTest extends ScreenTestSupport {

    @Before
    public void grantCalls() {
        // Granted before each test; every dialing check expects an ACTION_CALL intent while these
        // are held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    private static void assertCalled(MainActivity main, String uri) {
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A "#" in the code reaches the URI encoded as %23, so *100# is expected as tel:*100%23.
        assertEquals(uri, call.getDataString());
    }

    private static RecyclerView shownNetworkPage(MainActivity main) {
        // The pager keeps neighbouring pages alive as child fragments, so only the one with the
        // user-visible hint is the page on screen. Its root view is the list.
        for (Fragment page : shown(main).getChildFragmentManager().getFragments()) {
            if (page instanceof NetworkItemFragment && page.getUserVisibleHint()) return (RecyclerView) page.getView();
        }
        throw new AssertionError("no network page shown");
    }

    @Test
    public void operatorMenuHasFixedEntriesServicesInTheMiddleAndContactsLast() {
        MainActivity main = startMain();
        main.findViewById(R.id.ums_card).performClick();
        idle();
        RecyclerView menu = main.findViewById(R.id.list);
        List<String> names = Arrays.asList(main.getString(R.string.internet_paketlar), main.getString(R.string.ussd_kodlar),
                main.getString(R.string.tarif_rejalari), "Minutes", "SMS", main.getString(R.string.operator_bilan_n_bog_lanish));
        assertEquals(names.size(), menu.getAdapter().getItemCount());
        List<Class<?>> screens = Arrays.asList(NetworkFragment.class, UssdFragment.class, TarifFragment.class,
                ServiceFragment.class, ServiceFragment.class, ContactsFragment.class);
        // Only the Minutes and SMS entries carry a service key. They share ServiceFragment and
        // differ only by this key, which must match the test data.
        String[] serviceKeys = {null, null, null, "-LEE2UVNJrIEBkTmNgPq", "-LE_eN_4x_G5G1k_KJ_v", null};
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), text(row(menu, i), R.id.text));
            row(menu, i).performClick();
            idle();
            Fragment screen = shown(main);
            assertEquals(screens.get(i), screen.getClass());
            // Every screen gets the same operator key, the one the tested operator has in the test
            // data.
            assertEquals("-LD1_AaERV74AKKEIEsF", screen.getArguments().getString("operatorKey"));
            assertEquals(serviceKeys[i], screen.getArguments().getString("serviceKey"));
            main.onBackPressed();
            idle();
            // Back rebuilds the menu, so the old list reference is stale and is fetched again.
            menu = main.findViewById(R.id.list);
        }
    }

    @Test
    public void networkTabsAndRowsSortByOrderAreLocalizedAndDial() {
        prefs.setLang("ru");
        MainActivity main = startMain();
        openUmsEntry(main, 0);
        ViewPager pager = main.findViewById(R.id.pager);
        // The test data has two network tabs. In Russian, "Day" has no Russian title and falls
        // back to its plain name, while the month tab has one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Day", pager.getAdapter().getPageTitle(0));
        assertEquals("Месяц", pager.getAdapter().getPageTitle(1));

        RecyclerView day = shownNetworkPage(main);
        // Day 9 before Day 10 shows that the sort is numeric.
        assertEquals("Day 9", text(row(day, 0), R.id.name));
        assertEquals("Day 10", text(row(day, 1), R.id.name));
        row(day, 0).findViewById(R.id.connect).performClick();
        assertCalled(main, "tel:*100*9%23");
        row(day, 0).performClick();
        // The dialog text is price, traffic and validity, one per line and each after its label,
        // followed by the description.
        assertEquals(main.getString(R.string.to_plam_narxi) + " 900\n" + main.getString(R.string.berilgan_trafik_hajmi)
                + " 9 MB\n" + main.getString(R.string.amal_qilish_muddati) + " 1\nNine", dialogText(android.R.id.message));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button dials the same code as the row's own button.
        assertCalled(main, "tel:*100*9%23");

        pager.setCurrentItem(1);
        idle();
        // The traffic value is shown with the Russian unit.
        assertEquals("3000 МБ", text(row(shownNetworkPage(main), 0), R.id.value));

        main.findViewById(R.id.card).performClick();
        assertCalled(main, "tel:*100*2%23");

        // Opening the news screen and coming back must rebuild the pager with the same sorted
        // rows.
        main.findViewById(R.id.news).performClick();
        idle();
        main.onBackPressed();
        idle();
        assertEquals("Day 9", text(row(main.findViewById(R.id.pager).findViewById(R.id.list), 0), R.id.name));
    }

    /**
     * Passes if recreating the activity while the network screen is open throws nothing; there are
     * no assertions.
     */
    @Test
    public void networkScreenBearsTheActivityBeingRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        openUmsEntry(controller.get(), 0);
        controller.recreate();
        idle();
    }

    /**
     * Opens the entry and goes back before the screen's data arrives, then lets the data arrive.
     */
    private static void openAndLeaveBeforeDataArrives(MainActivity main, View entry) {
        // executePendingTransactions applies the fragment change at once, so back runs before
        // idle() delivers the screen's data. That data then reaches a screen that is already gone.
        FragmentManager screens = main.getSupportFragmentManager();
        entry.performClick();
        screens.executePendingTransactions();
        main.onBackPressed();
        screens.executePendingTransactions();
        idle();
    }

    @Test
    public void leavingAScreenBeforeItsDataArrivesKeepsTheAppRunning() {
        MainActivity main = startMain();
        // First goes from home into the menu and back. Then it goes from the menu into entry 4
        // (SMS) and back, which must leave the menu showing.
        openAndLeaveBeforeDataArrives(main, main.findViewById(R.id.ums_card));
        main.findViewById(R.id.ums_card).performClick();
        idle();
        openAndLeaveBeforeDataArrives(main, row(main.findViewById(R.id.list), 4));
        assertTrue(shown(main) instanceof OperatorServiceFragment);
    }

    @Test
    public void ussdCodesSortByOrderAreLocalizedAndDial() {
        prefs.setLang("uz");
        MainActivity main = startMain();
        openUmsEntry(main, 1);
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals("Help", text(row(list, 0), R.id.ussd_name));
        // In uz the Kr text is used; "Help" has no Kr text and keeps its plain name.
        assertEquals("Баланс", text(row(list, 1), R.id.ussd_name));
        assertEquals("*100#", text(row(list, 1), R.id.ussd_code));
        row(list, 1).findViewById(R.id.ulanish).performClick();
        assertCalled(main, "tel:*100%23");
        row(list, 1).performClick();
        assertEquals("Баланс", dialogText(android.R.id.message));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertCalled(main, "tel:*100%23");
    }

    @Test
    public void tariffsAreLocalizedAndTheirDialogChangesTariff() {
        prefs.setLang("ru");
        MainActivity main = startMain();
        openUmsEntry(main, 2);
        View start = row(main.findViewById(R.id.list), 0);
        assertEquals("Старт", text(start, R.id.tarif_name));
        assertEquals("5 ГБ", text(start, R.id.description));
        start.performClick();
        assertEquals("5 ГБ", dialogText(android.R.id.message));
        // The tariff dialog's positive button is labelled for changing the tariff and dials the
        // tariff's code.
        assertEquals(main.getString(R.string.tarif_uzgartirish),
                latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertCalled(main, "tel:*100*20%23");
        start.findViewById(R.id.ulanish).performClick();
        assertCalled(main, "tel:*100*20%23");
    }

    @Test
    public void serviceListsItemsOfAllGroupsWithItsSmsOrMinutesBalanceCard() {
        MainActivity main = startMain();
        // Entry 4 is SMS. Its card is shown with the SMS balance label, and the list holds that
        // service's items from every group.
        openUmsEntry(main, 4);
        View card = main.findViewById(R.id.card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(main.getString(R.string.sms_qoldigini_tekshirish), text(card, R.id.text_btn));
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SMS 50", text(row(list, 0), R.id.name));
        assertEquals("SMS 100", text(row(list, 1), R.id.name));
        // The card's button dials the balance-check code, while a row's button dials that item's
        // own code.
        main.findViewById(R.id.cont).performClick();
        assertCalled(main, "tel:*100*3%23");
        row(list, 1).findViewById(R.id.connection).performClick();
        assertCalled(main, "tel:*100*51%23");

        main.onBackPressed();
        idle();
        // Entry 3, Minutes, shows the same screen with the minutes label and code.
        row(main.findViewById(R.id.list), 3).performClick();
        idle();
        assertEquals(main.getString(R.string.daqiqa_qoldigini_tekshirish), text(main.findViewById(R.id.card), R.id.text_btn));
        main.findViewById(R.id.cont).performClick();
        assertCalled(main, "tel:*100*4%23");
    }

    @Test
    public void contactsSortAreLocalizedAndOnlyARealNumberIsDialed() {
        prefs.setLang("ru");
        MainActivity main = startMain();
        openUmsEntry(main, 5);
        RecyclerView list = main.findViewById(R.id.list);
        View callCentre = row(list, 0);
        assertEquals("Колл-центр", text(callCentre, R.id.name));
        callCentre.findViewById(R.id.connection).performClick();
        assertCalled(main, "tel:0890");
        callCentre.performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertCalled(main, "tel:0890");

        View office = row(list, 1);
        // A "-" number gets no dial listener, and its dialog hides the call button.
        assertEquals("-", text(office, R.id.tel_value));
        assertFalse(office.findViewById(R.id.connection).hasOnClickListeners());
        office.performClick();
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}

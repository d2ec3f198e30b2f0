/*
 * Checks list rules directly on the adapters, and checks dialing through MainActivity's screens
 * with ScreenTestSupport's helpers. The sorting test gives each adapter type items whose orders
 * are null, "10" and "9", then reads the list back, because each adapter's constructor must
 * reorder, in place, the list it is handed. The tab tests build NetworkPagerAdapter from pages and
 * tab data and check that titles and page arguments move together. The dash tests cover both the
 * live screens loaded from test data and a row holder rebound from a dialable entry to a "-"
 * entry.
 */
package uz.pdp.grand_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.Test;

import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.grand_mobile.adapters.ContactAdapter;
import uz.pdp.grand_mobile.adapters.NetworkAdapter;
import uz.pdp.grand_mobile.adapters.NetworkPagerAdapter;
import uz.pdp.grand_mobile.adapters.ServiceAdapter;
import uz.pdp.grand_mobile.adapters.TarifAdapter;
import uz.pdp.grand_mobile.adapters.UssdAdapter;
import uz.pdp.grand_mobile.models.ContactData;
import uz.pdp.grand_mobile.models.NetworkData;
import uz.pdp.grand_mobile.models.NetworkPagerData;
import uz.pdp.grand_mobile.models.OrderedItem;
import uz.pdp.grand_mobile.models.ServicePagerData;
import uz.pdp.grand_mobile.models.TarifData;
import uz.pdp.grand_mobile.models.UssdData;
import uz.pdp.ussduz.R;

/**
 * The rules that the lists rest on: numeric order, tab pairing, language, and "-" codes.
 */
public class ListRulesTest extends ScreenTestSupport {

    /**
     * "10" comes before "9", which a plain string sort would leave as it is, so only a numeric
     * sort produces SORTED.
     */
    private static final String[] ORDERS = {null, "10", "9"};
    private static final List<String> SORTED = Arrays.asList(null, "9", "10");

    /**
     * Gives items[i] the order ORDERS[i] and lets the callback build an adapter over the list. It
     * then reads the orders back in the list's new order, so the sort is observed only through the
     * list itself.
     */
    private static <T extends OrderedItem> List<String> sortedBy(T[] items, Consumer<ArrayList<T>> adapter) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            items[i].setOrder(ORDERS[i]);
            list.add(items[i]);
        }
        adapter.accept(list);
        List<String> orders = new ArrayList<>();
        for (T item : list) orders.add(item.getOrder());
        return orders;
    }

    @Test
    public void everyListSortsByNumericOrderWithNullOrdersFirst() {
        assertEquals(SORTED, sortedBy(new UssdData[]{new UssdData(), new UssdData(), new UssdData()},
                list -> new UssdAdapter(list, 0)));
        assertEquals(SORTED, sortedBy(new TarifData[]{new TarifData(), new TarifData(), new TarifData()},
                list -> new TarifAdapter(list, 0)));
        assertEquals(SORTED, sortedBy(new ContactData[]{new ContactData(), new ContactData(), new ContactData()},
                list -> new ContactAdapter(list, 0)));
        assertEquals(SORTED, sortedBy(new ServicePagerData[]{new ServicePagerData(), new ServicePagerData(), new ServicePagerData()},
                list -> new ServiceAdapter(list, 0)));

        ArrayList<NetworkPagerData> packages = new ArrayList<>();
        for (String order : ORDERS) {
            NetworkPagerData row = new NetworkPagerData();
            row.setOrder(order);
            packages.add(row);
        }
        // The adapter is thrown away; what is checked is the constructor's effect on packages.
        new NetworkAdapter(packages, 0);
        assertEquals(SORTED, Arrays.asList(packages.get(0).getOrder(), packages.get(1).getOrder(), packages.get(2).getOrder()));
    }

    private static NetworkData tab(String order, String name, String nameRu, String nameKr) {
        NetworkData tab = new NetworkData();
        tab.setOrder(order);
        tab.setName(name);
        tab.setNameRu(nameRu);
        tab.setNameKr(nameKr);
        return tab;
    }

    @Test
    public void tabsSortByOrderKeepingEachTitleWithItsPage() {
        List<NetworkAdapter> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) pages.add(new NetworkAdapter(new ArrayList<>(), i));
        // Tabs arrive with orders 3, 1, 2 (titles c, a, b) beside pages 0, 1, 2, so sorting must
        // give a, b, c showing pages 1, 2, 0.
        NetworkPagerAdapter pager = new NetworkPagerAdapter(app, null, new ArrayList<>(pages), new ArrayList<>(Arrays.asList(
                tab("3", "c", null, null), tab("1", "a", null, null), tab("2", "b", null, null))));
        String[] titles = {"a", "b", "c"};
        int[] pageOf = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getPageTitle(i));
            // The argument must be the very adapter object, not a copy, so assertSame tells which
            // page a title ended up with.
            Parcelable shown = pager.getItem(i).getArguments().getParcelable("adapter");
            assertSame(pages.get(pageOf[i]), shown);
        }

        // Names are listed in the pages' order, so indexOf finds the page each title was built
        // with: b with page 0, n with 1, a with 2.
        List<String> names = Arrays.asList("b", "n", "a");
        // A null order has no fixed place among numbered tabs, so this case checks only the
        // pairing and that no title is lost or doubled.
        pager = new NetworkPagerAdapter(app, null, new ArrayList<>(pages), new ArrayList<>(Arrays.asList(
                tab("2", "b", null, null), tab(null, "n", null, null), tab("1", "a", null, null))));
        Set<CharSequence> shownTitles = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            shownTitles.add(pager.getPageTitle(i));
            Parcelable shown = pager.getItem(i).getArguments().getParcelable("adapter");
            assertSame(pages.get(names.indexOf(pager.getPageTitle(i).toString())), shown);
        }
        assertEquals(3, shownTitles.size());
    }

    @Test
    public void languageRulePicksKrForUzRuForRuAndThePlainTextOtherwiseOrWhenMissing() {
        // Built once. Each getPageTitle call reads the language from prefs at that moment, which
        // is why changing prefs below changes the titles.
        NetworkPagerAdapter pager = new NetworkPagerAdapter(app, null,
                new ArrayList<>(Arrays.asList(new NetworkAdapter(new ArrayList<>(), 0), new NetworkAdapter(new ArrayList<>(), 0))),
                new ArrayList<>(Arrays.asList(tab("1", "Kun", "День", "Кун"), tab("2", "Oy", null, null))));
        String[] langs = {"en", "uz", "ru"};
        // en gives the plain name, uz the Kr text and ru the Ru text. The second tab has no
        // translations, so it shows "Oy" in every language.
        String[] first = {"Kun", "Кун", "День"};
        for (int i = 0; i < langs.length; i++) {
            prefs.setLang(langs[i]);
            assertEquals(first[i], pager.getPageTitle(0));
            assertEquals("Oy", pager.getPageTitle(1));
        }
    }

    /**
     * A "-" row must have no dial listener on its button, and its detail dialog hides the positive
     * (call) button. Pressing negative closes the dialog and drains the looper before the next
     * check.
     */
    private static void assertNoDialing(View row, int connectId) {
        assertFalse(row.findViewById(connectId).hasOnClickListeners());
        row.performClick();
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Two items through the given setter: position 0 gets "*100#" and position 1 gets "-".
     */
    private static <T> ArrayList<T> dialableThenDash(Supplier<T> item, BiConsumer<T, String> code) {
        ArrayList<T> items = new ArrayList<>();
        for (String value : new String[]{"*100#", "-"}) {
            T one = item.get();
            code.accept(one, value);
            items.add(one);
        }
        return items;
    }

    /**
     * Binds one row to a dialable entry, then, as a recycled row, to a "-" entry.
     */
    private static void assertRecycledDashRowDialsNothing(MainActivity main, RecyclerView.Adapter adapter, int connectId) {
        // View type 0 and a bare FrameLayout parent are enough to inflate a row outside any
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rebinding the same holder imitates recycling: the listener set for "*100#" must be
        // cleared, not left over from the earlier bind.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(holder.itemView.findViewById(connectId).hasOnClickListeners());
    }

    @Test
    public void aDashCodeOffersNoDialing() {
        MainActivity main = startMain();
        // Entry 1 is the USSD list, whose first row in the test data has the code "-".
        openUmsEntry(main, 1);
        assertEquals("-", text(row(main.findViewById(R.id.list), 0), R.id.ussd_code));
        assertNoDialing(row(main.findViewById(R.id.list), 0), R.id.ulanish);

        // Back to the operator menu, then entry 0, the network pager; on its first page the second
        // row, Day 10, carries the "-" code.
        main.onBackPressed();
        idle();
        row(main.findViewById(R.id.list), 0).performClick();
        idle();
        RecyclerView day = main.findViewById(R.id.pager).findViewById(R.id.list);
        assertEquals("Day 10", text(row(day, 1), R.id.name));
        assertNoDialing(row(day, 1), R.id.connect);

        // Covers every adapter kind, each with its own dial button id.
        assertRecycledDashRowDialsNothing(main, new UssdAdapter(dialableThenDash(UssdData::new, UssdData::setUssd), 0), R.id.ulanish);
        assertRecycledDashRowDialsNothing(main, new TarifAdapter(dialableThenDash(TarifData::new, TarifData::setUssd), 0), R.id.ulanish);
        assertRecycledDashRowDialsNothing(main, new ServiceAdapter(dialableThenDash(ServicePagerData::new, ServicePagerData::setUssd), 0), R.id.connection);
        assertRecycledDashRowDialsNothing(main, new NetworkAdapter(dialableThenDash(NetworkPagerData::new, NetworkPagerData::setUssd), 0), R.id.connect);
        assertRecycledDashRowDialsNothing(main, new ContactAdapter(dialableThenDash(ContactData::new, ContactData::setTel), 0), R.id.connection);
    }
}

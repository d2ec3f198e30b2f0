/*
 * Checks how tapping the code button on the USSD codes screen places a call. Without CALL_PHONE,
 * the dialer receives the encoded code. With two registered call-capable accounts, the user picks
 * one in a dialog, which then starts the call through that account and closes.
 */
package uz.pdp.grand_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.ussduz.R;

/**
 * Job 16: dialing a code, through the USSD codes screen.
 */
public class DialingTest extends ScreenTestSupport {

    private MainActivity ussdScreen() {
        MainActivity main = startMain();
        openUmsEntry(main, 1);
        // Pulls started intents until nextStarted returns null, so later reads see only what the
        // tap starts.
        while (nextStarted(main) != null) {
            // drops the permission request of the main screen
        }
        return main;
    }

    private static void tapBalanceCode(MainActivity main) {
        // Taps the ulanish button in row 1, the second row of the list.
        row(main.findViewById(R.id.list), 1).findViewById(R.id.ulanish).performClick();
    }

    private PhoneAccountHandle registerSim(String id) {
        PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName(app, "Sim"), id);
        app.getSystemService(TelecomManager.class).registerPhoneAccount(PhoneAccount.builder(handle, "SIM " + id)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        return handle;
    }

    @Test
    public void withoutCallPermissionTheDialerOpensWithTheEncodedCode() {
        MainActivity main = ussdScreen();
        tapBalanceCode(main);
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The "#" appears as %23 in the data string, while the scheme-specific part decodes back
        // to "*100#", so the code survives encoding.
        assertEquals("tel:*100%23", dial.getDataString());
        assertEquals("*100#", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void withTwoSimsTheUserPicksOneAndTheCallGoesThroughIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        registerSim("1");
        PhoneAccountHandle second = registerSim("2");
        MainActivity main = ussdScreen();
        tapBalanceCode(main);
        // Nothing starts at the tap itself; with two accounts, the call waits for a choice.
        assertNull(nextStarted(main));
        assertEquals(main.getString(R.string.sim_tanlang), dialogText(R.id.alertTitle));
        // The RecyclerView passed to setView is the first child of the dialog's custom frame.
        RecyclerView sims = (RecyclerView) ((ViewGroup) latestDialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals("SIM 1", text(row(sims, 0), R.id.text));
        View secondRow = row(sims, 1);
        assertEquals("SIM 2", text(secondRow, R.id.text));

        secondRow.findViewById(R.id.parent).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100%23", call.getDataString());
        assertEquals(second, call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        assertFalse(latestDialog().isShowing());
    }
}

/*
 * Starts a phone call or USSD request for a code or number. All four public methods hand their
 * string to placeCall, which builds one tel: URI. It then chooses among three paths by two
 * permissions and by the number of listed call-capable accounts. Only the path with several
 * accounts waits for the user, through a dialog whose row tap places the call.
 */
package uz.pdp.grand_mobile.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uz.pdp.grand_mobile.adapters.SimSlotAdapter;
import uz.pdp.ussduz.R;

/**
 * Calls USSD codes and phone numbers. With two or more call-capable SIMs the user first picks the
 * SIM in a list; without the CALL_PHONE permission the dialer opens with the code typed in.
 */
public class BalanceHelper {

    private BalanceHelper() {
    }

    /**
     * Asks the operator for the internet balance with its network USSD code.
     */
    public static void requestBalance(Context context, String ussd) {
        // The four entry points differ only in name; each passes its string straight to placeCall.
        placeCall(context, ussd);
    }

    /**
     * Asks the operator for the SMS or minutes balance with the given USSD code.
     */
    public static void checkBalance(Context context, String ussd) {
        placeCall(context, ussd);
    }

    public static void call(Context context, String number) {
        placeCall(context, number);
    }

    public static void dialUssd(Context context, String ussd) {
        placeCall(context, ussd);
    }

    /**
     * The code is encoded into the tel: URI, so that "#" is not read as the start of a fragment.
     */
    private static void placeCall(Context context, String code) {
        // Example: "*100#" becomes "tel:*100%23", and getSchemeSpecificPart() gives "*100#" back.
        Uri uri = Uri.parse("tel:" + Uri.encode(code));
        if (!isGranted(context, Manifest.permission.CALL_PHONE)) {
            // ACTION_DIAL needs no permission: the dialer opens with the code filled in, and the
            // user must press call.
            context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return;
        }
        List<PhoneAccountHandle> sims = callCapableSims(context);
        // Zero or one listed account sends ACTION_CALL without an account extra, which leaves the
        // choice to the system. The empty list returned without READ_PHONE_STATE takes this path
        // too.
        if (sims.size() < 2) {
            context.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } else {
            chooseSim(context, uri, sims);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The SIMs can only be listed with READ_PHONE_STATE; without it the call goes through the
     * default SIM.
     */
    @SuppressLint("MissingPermission")
    private static List<PhoneAccountHandle> callCapableSims(Context context) {
        if (!isGranted(context, Manifest.permission.READ_PHONE_STATE)) return Collections.emptyList();
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Lists the accounts able to place calls; the order of this list fixes the row order and
        // numbering in chooseSim.
        return telecom.getCallCapablePhoneAccounts();
    }

    /**
     * One row per SIM, in the order the phone lists them. The picked row's SIM places the call and
     * the dialog closes.
     */
    private static void chooseSim(Context context, Uri uri, List<PhoneAccountHandle> sims) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < sims.size(); i++) {
            // Rows are numbered from 1: the first account gets sim_slot formatted with 1.
            labels.add(context.getString(R.string.sim_slot, i + 1));
        }
        SimSlotAdapter adapter = new SimSlotAdapter(labels);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.sim_tanlang)
                .setView(list)
                .create();
        // The listener is set after create() so the lambda can dismiss the dialog. position
        // indexes sims because labels were built in the same order, so tapping row 1 calls through
        // sims.get(1).
        adapter.setListener(position -> {
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, sims.get(position));
            context.startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }
}

/*
 * Covers the start flow: splash timing and language, the language picker, and the sign screen,
 * with prefs reset by ScreenTestSupport before each test. Splash tests move the main looper clock
 * on in two 1000 ms steps to show that nothing starts before the delay ends. Each screen's outcome
 * is read from the next started intent and isFinishing, and the offline case from the latest
 * toast.
 */
package uz.pdp.grand_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uz.pdp.grand_mobile.activities.LangActivity;
import uz.pdp.grand_mobile.activities.MainActivity;
import uz.pdp.grand_mobile.activities.SignActivity;
import uz.pdp.grand_mobile.activities.SplashActivity;
import uz.pdp.ussduz.R;

/**
 * Jobs 1 to 4: app start, splash, language picker, sign screen.
 */
public class StartScreensTest extends ScreenTestSupport {

    /**
     * Compared word for word with the toast that offline screens show.
     */
    private static final String OFFLINE = "Ma'lumotlarni yuklash uchun internetni yoqing!";

    private SplashActivity splashAfterTwoSeconds() {
        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Nothing may be started halfway; the second step reaches 2000 ms.
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens are expected to treat as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void appStartTurnsOnOfflinePersistence() {
        assertTrue(app instanceof UssdAplication);
        assertTrue(FirebaseDatabase.getInstance().isPersistenceEnabled());
    }

    @Test
    public void splashAppliesSavedLanguageThenOpensPickerOrMainAfterTwoSeconds() {
        // Saved before the splash starts; the splash must apply it to the default locale and so to
        // string resources.
        prefs.setLang("ru");
        SplashActivity splash = splashAfterTwoSeconds();
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("Поделиться", splash.getString(R.string.share));
        // Not signed leads to the picker; after prefs.setSigned(true) the same delay leads to
        // MainActivity.
        assertEquals(LangActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        prefs.setSigned(true);
        splash = splashAfterTwoSeconds();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void notSignedAndOfflineSplashAndPickerToastAndFinish() {
        goOffline();
        SplashActivity splash = splashAfterTwoSeconds();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));

        ShadowToast.reset();
        LangActivity picker = start(LangActivity.class, null);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The offline picker leaves the user not signed, while an online picker marks the user
        // signed as it starts.
        assertFalse(prefs.isSigned());

        // Once the user is signed, the splash opens main even while offline.
        prefs.setSigned(true);
        splash = splashAfterTwoSeconds();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void languageButtonsStoreTheirCodeApplyItAndOpenMain() {
        int[] buttons = {R.id.uz, R.id.ru, R.id.kr};
        // Button uz stores "en", ru stores "ru" and kr stores "uz". share shows the text that each
        // stored code yields; for example, "en" gives "Ulashish".
        String[] codes = {"en", "ru", "uz"};
        String[] share = {"Ulashish", "Поделиться", "Улашиш"};
        for (int i = 0; i < buttons.length; i++) {
            // Reset each round because opening the picker sets the signed flag.
            prefs.setSigned(false);
            LangActivity picker = start(LangActivity.class, null);
            assertTrue(prefs.isSigned());
            picker.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], prefs.getLang());
            assertEquals(share[i], picker.getString(R.string.share));
            assertEquals(MainActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void pickerFromDrawerShowsForSignedUserAndBackOpensFreshMain() {
        prefs.setSigned(true);
        // With fromHome a signed user stays on the picker; back then starts a new MainActivity and
        // finishes.
        LangActivity picker = start(LangActivity.class, new Intent().putExtra("fromHome", true));
        assertNull(nextStarted(picker));
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // Without the extra, a signed user is sent to main at once.
        picker = start(LangActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
    }

    @Test
    public void signSavesNameAndPhoneMarksSignedAndOpensMain() {
        // The saved name and phone fill in the form.
        prefs.saveUser("Ali", "901234567");
        SignActivity sign = start(SignActivity.class, null);
        assertEquals("Ali", text(sign.getWindow().getDecorView(), R.id.fullName));
        assertEquals("901234567", text(sign.getWindow().getDecorView(), R.id.phone));

        ((TextView) sign.findViewById(R.id.fullName)).setText("Vali");
        // Both fields are filled and only the name is edited, so the press signs the user in.
        sign.findViewById(R.id.sign).performClick();
        assertEquals("Vali", prefs.getFullName());
        assertTrue(prefs.isSigned());
        assertEquals(MainActivity.class.getName(), nextStarted(sign).getComponent().getClassName());
        assertTrue(sign.isFinishing());
    }

    @Test
    public void signWithAnEmptyFieldOnlyToastsAndBackGoesToPickerOrMain() {
        // The phone stays empty, so pressing sign only shows the toast.
        SignActivity sign = start(SignActivity.class, null);
        ((TextView) sign.findViewById(R.id.fullName)).setText("Vali");
        sign.findViewById(R.id.sign).performClick();
        assertEquals(sign.getString(R.string.malumotlarni_toliq_kiriting), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isSigned());
        assertNull(nextStarted(sign));

        // Back goes to the picker without fromHome and to main with it.
        sign.onBackPressed();
        assertEquals(LangActivity.class.getName(), nextStarted(sign).getComponent().getClassName());
        sign = start(SignActivity.class, new Intent().putExtra("fromHome", true));
        sign.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(sign).getComponent().getClassName());
    }
}

/*
 * Splash screen held for two seconds before it picks the next screen: MainActivity when the stored
 * signed flag is set, otherwise LangActivity. An unsigned user with no network gets a toast
 * instead, and the screen closes. It also applies the saved language and keeps three database
 * nodes synced for offline use.
 */
package uz.pdp.grand_mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read once in onCreate, before the timer starts; a change to the stored flag during the delay
     * is not seen.
     */
    private Boolean signedIn = false;
    private DatabaseReference currentTopic;
    private FirebaseDatabase firebaseTopics;
    private CountDownTimer delay;

    public SplashActivity() {
        firebaseTopics = FirebaseDatabase.getInstance();
    }

    /**
     * Finishing after starting the next screen keeps the splash out of the back stack.
     */
    private void openNextScreen() {
        Intent intent;
        if (signedIn) intent = new Intent(this, MainActivity.class);
        else intent = new Intent(this, LangActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Any active network counts, even one that cannot reach the internet.
     */
    private boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void updateLocale() {
        String languageToLoad = UserPrefs.getInstance(this).getLang();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before the layout is inflated so its strings use the saved language.
        updateLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Keep the app's database nodes cached for offline use
        currentTopic = firebaseTopics.getReference("operators");
        currentTopic.keepSynced(true);
        currentTopic = firebaseTopics.getReference("news");
        currentTopic.keepSynced(true);
        currentTopic = firebaseTopics.getReference("bok_panel");
        currentTopic.keepSynced(true);
        signedIn = UserPrefs.getInstance(this).isSigned();
        // Runs 2000 ms in total with 1000 ms ticks; onTick does nothing and only onFinish acts, so
        // the network check happens when the delay ends, not when the screen opens.
        delay = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!signedIn && !hasInternet()) {
                    Toast.makeText(SplashActivity.this, "Ma'lumotlarni yuklash uchun internetni yoqing!", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    openNextScreen();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay, by back for example, opens no next screen.
        delay.cancel();
        super.onDestroy();
    }

}

/*
 * Language picker screen: it stores the language code paired with the tapped view in UserPrefs,
 * applies it to the app's resources and replaces itself with MainActivity. In onCreate a signed
 * user goes straight on to MainActivity unless the "fromHome" extra is set. An unsigned user with
 * no network gets a toast and the screen closes. Otherwise the user is marked signed and three
 * database nodes are kept synced.
 */
package uz.pdp.grand_mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class LangActivity extends AppCompatActivity {

    private Button uzButton, ruButton, krButton;
    private FirebaseDatabase firebaseTopics;
    private DatabaseReference topic;
    private Boolean fromHome = false;
    /**
     * Counts any active network as a connection; whether it actually reaches the internet is not
     * checked.
     */
    private boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Applies the stored language code as the default locale and as the resources' locale;
     * onCreate runs it before setContentView so the layout is inflated with that language's
     * strings.
     */
    private void updateLocale() {
        String languageToLoad = UserPrefs.getInstance(this).getLang();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }
    public LangActivity() {
        firebaseTopics = FirebaseDatabase.getInstance();
    }
    private void bindViews() {
        uzButton = findViewById(R.id.uz);
        ruButton = findViewById(R.id.ru);
        krButton = findViewById(R.id.kr);
    }

    /**
     * Saves the code paired with the view's id (uz stores "en", ru stores "ru", kr stores "uz"),
     * applies it and replaces this screen with MainActivity; an unlisted id saves nothing but
     * still moves on.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.uz:
                UserPrefs.getInstance(this).setLang("en");
                break;
            case R.id.ru:
                UserPrefs.getInstance(this).setLang("ru");
                break;
            case R.id.kr:
                UserPrefs.getInstance(this).setLang("uz");
                break;
        }
        updateLocale();
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself before opening this screen with "fromHome", so back starts
        // a new one instead of leaving the app.
        if(fromHome) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        updateLocale();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromHome = bundle.getBoolean("fromHome");
        }
        Boolean signed = UserPrefs.getInstance(this).isSigned();
        // finish() does not end this method, so the code below still runs for a screen that is
        // already closing.
        if(signed && !fromHome){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        if(!signed && !hasInternet()){
            Toast.makeText(this, "Ma'lumotlarni yuklash uchun internetni yoqing!", Toast.LENGTH_LONG).show();
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        bindViews();
        // Reaching this screen counts as signed, so later launches skip it. A screen that finished
        // above, for want of a connection, does not count.
        if (!isFinishing()) UserPrefs.getInstance(this).setSigned(true);
        // Keep the app's database nodes cached for offline use
        topic = firebaseTopics.getReference("operators");
        topic.keepSynced(true);
        topic = firebaseTopics.getReference("news");
        topic.keepSynced(true);
        topic = firebaseTopics.getReference("bok_panel");
        topic.keepSynced(true);
    }
}

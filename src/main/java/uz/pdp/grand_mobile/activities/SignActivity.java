/*
 * Name-and-phone form whose fields are prefilled from UserPrefs; signClick saves both values,
 * marks the user signed and replaces this screen with MainActivity. Back goes to MainActivity when
 * the screen was opened with "fromHome", otherwise to LangActivity, and finishes this screen
 * either way.
 */
package uz.pdp.grand_mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import uz.pdp.grand_mobile.session.UserPrefs;
import uz.pdp.ussduz.R;

public class SignActivity extends AppCompatActivity {

    private TextInputEditText fullNameField,phoneField;
    private Button signButton;
    private Boolean fromHome = false;
    private void bindViews() {
        fullNameField = findViewById(R.id.fullName);
        phoneField = findViewById(R.id.phone);
        signButton = findViewById(R.id.sign);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        if(fromHome) intent = new Intent(this,MainActivity.class);
        else intent = new Intent(this,LangActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromHome = bundle.getBoolean("fromHome");
        }
        fullNameField.setText(UserPrefs.getInstance(this).getFullName());
        phoneField.setText(UserPrefs.getInstance(this).getPhone());
    }

    public void signClick(View view) {
        String fullName = fullNameField.getText().toString();
        String phone = phoneField.getText().toString();
        // Only empty text is rejected; a name of a single space counts as filled and is saved.
        if(fullName.isEmpty()||phone.isEmpty()){
            Toast.makeText(this, getString(R.string.malumotlarni_toliq_kiriting), Toast.LENGTH_SHORT).show();
        }else{
            UserPrefs.getInstance(this).saveUser(fullName,phone);
            // Marking the user signed here lets LangActivity and SplashActivity send later
            // launches straight to MainActivity.
            UserPrefs.getInstance(this).setSigned(true);
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
}

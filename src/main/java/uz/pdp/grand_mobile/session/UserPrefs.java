/*
 * A lazily created singleton over a private SharedPreferences file. It stores the user's full
 * name, phone, language and signed-in flag. The getters return defaults when a key is unset: empty
 * strings, "en" and false. Each setter opens a new editor and applies its changes asynchronously.
 */
package uz.pdp.grand_mobile.session;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    private static UserPrefs instance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private UserPrefs(Context context) {
        // The preference file is named after the class's fully qualified name and is private to
        // the app.
        preferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance(Context context) {
        // After the first call, the same instance is returned and the context argument is ignored.
        if (instance != null) return instance;
        return instance = new UserPrefs(context);
    }

    public String getFullName() {
        return preferences.getString("fullName", "");
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public String getLang() {
        return preferences.getString("lang", "en");
    }

    public Boolean isSigned() {
        return preferences.getBoolean("signed", false);
    }

    public void setSigned(boolean isSigned) {
        editor = preferences.edit();

        editor.putBoolean("signed", isSigned);

        // apply updates the in-memory values at once and writes to disk in the background, so the
        // getters see the new value immediately.
        editor.apply();
    }

    public void saveUser(String fullName, String phone) {
        editor = preferences.edit();

        // Both keys go through one editor, so they are applied together.
        editor.putString("fullName", fullName);
        editor.putString("phone", phone);


        editor.apply();
    }

    public void setLang(String lang) {
        editor = preferences.edit();

        editor.putString("lang", lang);

        editor.apply();
    }

}

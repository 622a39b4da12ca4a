/*
 * Process-wide holder of app settings kept in one private SharedPreferences file and reached
 * through getInstance. The first getInstance call creates the single instance and opens the
 * preferences and editor, which every later call and setter reuses. Each setter writes one key and
 * commits it synchronously. Staff id and name are read from claims of the stored token rather than
 * stored as separate keys.
 */
package com.brabezo.ctp.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;

public class Config {
    
    public final static String PREFERENCE_CONFIG = "PREFERENCE_CONFIG";

    private static Config                   config;
    private static SharedPreferences        prefs;
    private static SharedPreferences.Editor editor;
    private static Context context;

    private final String KEY_LAST_TOKEN = "LAST_TOKEN";
    private final String KEY_LAST_SERVER_TIME = "LAST_SERVER_TIME";
    private final String KEY_LAST_BRANCH_ID = "LAST_BRANCH_ID";
    private final String KEY_LATEST_VERSION = "LATEST_VERSION";
    private final String KEY_COUNTRY = "COUNTRY";
    private final String KEY_CTP_LAST_CAM_VIDEO_MODE = "CTP_LAST_CAM_VIDEO_MODE";

    public Config() {
    }

    /**
     * Keeps the application context rather than the passed one on every call, and opens the
     * preferences only on the first call.
     */
    public static Config getInstance(Context context){
        Config.context = context.getApplicationContext();

        if(config == null) {
            config = new Config();
        }

        if (prefs == null) {
            prefs = Config.context.getSharedPreferences(PREFERENCE_CONFIG, Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.apply();
        }

        return config;
    }

    /**
     * Resets the token, branch id and server time only; country, latest version and camera mode
     * are kept. Branch id 0 is the value MainActivity treats as no saved branch.
     */
    public void clear() {
        setLastToken("");
        setLastBrnchId(0);
        setLastServerTime("");
    }

    public void setCountry(Const.COUNTRY value) {
        // Saved as the enum ordinal, so reordering COUNTRY changes what stored values mean; for
        // example, JAPAN is stored as 1.
        editor.putInt(KEY_COUNTRY, value.ordinal());
        editor.commit();
    }

    public Const.COUNTRY getCountry() {
        // -1 marks that no country was saved and yields null. Any other value is used as an index
        // into COUNTRY.values().
        int value = prefs.getInt(KEY_COUNTRY, -1);
        if (value != -1)
            return Const.COUNTRY.values()[value];
        else
            return null;
    }

    public String getStaffId() {
        // Decodes the stored token with the auth0 JWT library and returns its member_id claim as a
        // string.
        return new JWT(config.getLastToken()).getClaim("member_id").asString();

    }

    public String getStaffName() {
        return new JWT(config.getLastToken()).getClaim("member_name").asString();

    }

    public void setLastToken(String value) {
        editor.putString(KEY_LAST_TOKEN, value);
        editor.commit();
    }

    public String getLastToken() {
        return prefs.getString(KEY_LAST_TOKEN, "");
    }

    public void setLastBrnchId(int value) {
        editor.putInt(KEY_LAST_BRANCH_ID, value);
        editor.commit();
    }

    public int getLastBrnchId() {
        return prefs.getInt(KEY_LAST_BRANCH_ID, 0);
    }

    public void setLastServerTime(String value) {
        editor.putString(KEY_LAST_SERVER_TIME, value);
        editor.commit();
    }

    public String getLastServerTime() {
        return prefs.getString(KEY_LAST_SERVER_TIME, "");

    }

    public String getLatestVersion() {
        return prefs.getString(KEY_LATEST_VERSION, "");
    }

    public void setLatestVersion(String value) {
        editor.putString(KEY_LATEST_VERSION, value);
        editor.commit();
    }

    public void setCtpLastCameraVideoMode(Boolean value) {
        editor.putBoolean(KEY_CTP_LAST_CAM_VIDEO_MODE, value);
        editor.commit();
    }

    public Boolean getCtpLastCameraVideoMode() {
        // Defaults to true when nothing has been saved.
        return prefs.getBoolean(KEY_CTP_LAST_CAM_VIDEO_MODE, true);
    }
}

/*
 * Every getter and setter opens the same private preference file, APP_PREFERENCES, so a value
 * stored through a typed setter is read back with the getter of the same type and the same key.
 * Missing keys return 0, "" or false, so callers cannot tell an absent value from a stored
 * default. Setters use commit, which writes to disk before returning, and they ignore its success
 * result.
 */
package com.brabezo.ctp.ctp.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 내부에서 사용하는 SharedPreferences에 접근하여
 * 데이터를 편하게 읽기, 쓰기 위해 헬퍼 함수 정의해 놓은 클래스
 *
 */

public class PreferenceHelper {

    public static final String APP_PREFERENCES = "com.brabezo.ctp.ctp.preference";

    public static final String PREF_KEY_APP_START_MODE = "com.brabezo.ctp.APP_START_MODE";

    //핀번호 저장 키
    public static final String PREF_KEY_APP_PIN_NUMBER = "com.brabezo.ctp.APP_PIN_NUMBER";

    public static int getIntKeyValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        // Reading a key that holds another type, for example a string read through getInt, throws
        // ClassCastException from SharedPreferences.
        return sharedPreferences.getInt(key, 0);
    }

    public static String getStringKeyValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static boolean getBooleanKeyValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setIntKeyValue(Context c, String k, int v) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor PE = sharedPreferences.edit();
        PE.putInt(k, v);
        // commit blocks the calling thread until the write finishes. Each setter writes just one
        // key per edit.
        PE.commit();
    }
    public static void setStringKeyValue(Context c, String k, String v) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor PE = sharedPreferences.edit();
        PE.putString(k, v);
        PE.commit();
    }
    public static void setBooleanKeyValue(Context c, String k, boolean v) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(APP_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor PE = sharedPreferences.edit();
        PE.putBoolean(k, v);
        PE.commit();
    }

}

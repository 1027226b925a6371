/*
 * Wraps one app-wide SharedPreferences file for storing, reading and removing string and boolean
 * values by key, reached through a lazily created singleton. Every write opens its own editor and
 * commits it synchronously before returning.
 */
package com.elnerel.poetry.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnerel.poetry.PoetryAPP;

/**
 * SharePreferences帮助类
 */
public class PreferencesHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile PreferencesHelper instance;
    private static String prefsName = "poetry_user";
    private SharedPreferences preferences;

    public PreferencesHelper() {
        if (preferences != null){
            return;
        }

        // Takes the application context from PoetryAPP, so the application object must exist
        // before getInstance is first called.
        preferences = PoetryAPP.getInstance().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static PreferencesHelper getInstance() {
        if (instance == null) {
            synchronized(PreferencesHelper.class) {
                // This second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new PreferencesHelper();
                }
            }
        }

        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    public void remove(String key){
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}

/*
 * Application subclass that stores itself in a static field when the process starts and opens the
 * local greenDAO database "poetry.db" into one DaoSession, which other code reaches through
 * getInstance().getDaoSession().
 */
package com.elnerel.poetry;

import android.app.Application;

import com.elnerel.poetry.dao.DaoMaster;
import com.elnerel.poetry.dao.DaoSession;

/**
 * Application
 */
public class PoetryAPP extends Application {
    private static PoetryAPP instance;
    //用户已同意在非WiFi网络下播放
    public static boolean nonWifiPlayConfirmed = false;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        initGreenDao();
    }

    private void initGreenDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "poetry.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static PoetryAPP getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

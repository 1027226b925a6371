package com.elnerel.poetry;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once, points the app at it through the poetry.baseUrl setting,
 * and lets tests wait for its answers (they arrive on RxJava's io threads, then on the main looper).
 */
public final class TestSupport {
    private static BackendServer backend;

    /**
     * The backend with its seed data reloaded, nobody logged in, and a device that has granted the
     * permissions HomeActivity asks for and has a device id (the play history is keyed by it).
     */
    public static BackendServer start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("poetry.baseUrl", "http://127.0.0.1:" + backend.getPort() + "/");
        }
        backend.reset();
        UserSession.clear();
        return backend;
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Logs a seed user in with the backend, as a finished login leaves the session. */
    public static LoginUser loginAs(String username, String password) {
        Request request = new Request.Builder()
                .url(System.getProperty("poetry.baseUrl") + "api/v1/login")
                .post(new FormBody.Builder().add("username", username).add("password", password)
                        .add("registerfrom", "3").build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            LoginUser user = new Gson().fromJson(body.get("data"), LoginUser.class);
            UserSession.saveUser(user);
            UserSession.setLoggedIn(true);
            return user;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

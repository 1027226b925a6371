package com.elnerel.poetry;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.utils.ClickUtils;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // These are the permissions HomeActivity asks for. With them already granted, no dialog
        // interrupts its start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // A fixed device id, so play history recorded in one run matches the next.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        // The server starts once per JVM on a free port (0). The app reads its address from this
        // system property.
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("poetry.baseUrl", "http://127.0.0.1:" + backend.getPort() + "/");
        }
        // Every test starts from the seed data, whatever earlier tests wrote.
        backend.reset();
        UserSession.clear();
        return backend;
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time. The looper is idled before each check, and the 20 ms sleep
        // gives the io threads time to answer.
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
        JsonObject body = post("login", null, "username", username, "password", password, "registerfrom", "3");
        LoginUser user = new Gson().fromJson(body.get("data"), LoginUser.class);
        // Both the saved user and the logged-in flag are set, as the app's own login leaves them.
        UserSession.saveUser(user);
        UserSession.setLoggedIn(true);
        return user;
    }

    /** A seed user's token from the backend, leaving the app's session as it is. */
    public static String token(String username, String password) {
        return post("login", null, "username", username, "password", password)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Signs up users as a third-party login does, nicknamed nickname0, nickname1, ...; their userid and token. */
    public static List<JsonObject> newUsers(int count, String nickname) {
        List<JsonObject> users = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            users.add(post("login", null, "registerfrom", "1", "authid", nickname + k, "nickname", nickname + k)
                    .getAsJsonObject("data"));
        }
        return users;
    }

    /** Posts a form to the backend's api, as the user of the token when there is one; the answer. */
    public static JsonObject post(String path, String token, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come in key, value pairs; an odd count throws at the last key.
        for (int k = 0; k < keysAndValues.length; k += 2) {
            form.add(keysAndValues[k], keysAndValues[k + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url(System.getProperty("poetry.baseUrl") + "api/v1/" + path).post(form.build());
        if (token != null) {
            // The token goes in as the whole header value, with no scheme before it.
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Any non-2xx answer fails the test; the body must be one JSON object.
            assertTrue(response.isSuccessful());
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the last click started, of the expected class. */
    public static Intent started(Activity activity, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the adapter reports as inserted from now on, each as "start+count". */
    public static List<String> insertions(RecyclerView.Adapter<?> adapter) {
        List<String> ranges = new ArrayList<>();
        // The observer sees only changes after it is registered and is never removed, so it lives
        // as long as the adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // For example, 3 rows added at position 10 are recorded as "10+3".
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** ClickUtils keeps the last click time in a static, while each test's clock starts anew. */
    public static void allowClick() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, hence the null receiver. A zero last time lets the next click
            // through.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

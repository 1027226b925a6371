/*
 * Checks the rules the shared layer is built on: how SignUtils.sign builds its signature, how the
 * io-to-main scheduler transformer turns answer codes and connection failures into errors, which
 * LoadingLayout status ErrorHandler picks for each kind of error, and how UserSession stores and
 * clears the logged-in user. Each test starts from TestSupport.start.
 */
package com.elnerel.poetry;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnerel.poetry.e.ApiException;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the shared layer rests on: signing, the answer pipeline, loading errors, the session. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void setUp() {
        TestSupport.start();
    }

    private static String md5(String text) throws Exception {
        // A signum of 1 makes BigInteger read the digest as unsigned, and %032x pads it to 32
        // lowercase hex digits with leading zeros kept.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signSortsKeysDropsEmptyValuesAndAddsTheSecret() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("empty", "");
        params.put("lastid", "0");
        // The expected input drops the empty value and sorts the keys (lastid, t, uid), then
        // appends the secret as uniquevalue. The result holds only t and s, which is why its size
        // is 2.
        Map<String, String> signed = SignUtils.sign(params);
        String t = signed.get("t");
        assertEquals(2, signed.size());
        assertEquals(md5("lastid=0&t=" + t + "&uid=7&uniquevalue=YOUR_SIGN_SECRET"), signed.get("s"));

        // With no parameters, only t and the secret are signed.
        Map<String, String> plain = SignUtils.sign();
        assertEquals(md5("t=" + plain.get("t") + "&uniquevalue=YOUR_SIGN_SECRET"), plain.get("s"));
    }

    /**
     * Returns the error, or null when onNext fired first. It waits until either reference is set,
     * so next must be null on entry or the wait ends at once; that is why it is cleared before the
     * third call.
     */
    private static Throwable run(Observable<Result<String>> source, AtomicReference<Object> next) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        source.compose(RxSchedulerHelper.<Result<String>>scheduler_io_main())
                .subscribe(next::set, error::set);
        TestSupport.waitFor(() -> next.get() != null || error.get() != null);
        return error.get();
    }

    @Test
    public void answerCodesBecomeApiExceptionsAndRefusedConnectionsCodeMinusOne() {
        AtomicReference<Object> next = new AtomicReference<>();
        // A non-zero code such as 10008 becomes an ApiException that carries the code and the msg.
        Result<String> failed = new Gson().fromJson("{\"code\":10008,\"msg\":\"无此数据\"}", Result.class);
        ApiException e = (ApiException) run(Observable.just(failed), next);
        assertEquals(10008, e.getCode());
        assertEquals("无此数据", e.getMessage());

        // Code 0 passes through, and the same Result object reaches onNext.
        Result<String> ok = new Gson().fromJson("{\"code\":0,\"data\":\"x\"}", Result.class);
        assertNull(run(Observable.just(ok), next));
        assertEquals(ok, next.get());

        next.set(null);
        // A refused connection becomes ApiException -1, while a SocketTimeoutException reaches
        // onError unchanged.
        e = (ApiException) run(Observable.<Result<String>>error(new ConnectException("refused")), next);
        assertEquals(-1, e.getCode());
        assertTrue(run(Observable.<Result<String>>error(new SocketTimeoutException()), next)
                instanceof SocketTimeoutException);
    }

    @Test
    public void loadingErrorsShowTheirPageAndWireRetry() {
        // fragment_message is inflated only to get a real LoadingLayout with its error pages.
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_message, null);
        LoadingLayout layout = (LoadingLayout) page.findViewById(R.id.loadingLayout);
        final int[] retries = {0};
        LoadingLayout.RetryListener retry = v -> retries[0]++;

        // The expected mapping is: code 10201 and socket timeouts or resets give status 2, 10008
        // gives 5, and -1 or an IOException caused by ConnectException gives 3, the page with the
        // network_text retry link. The cause is inspected here, since the outer exception is a
        // plain IOException.
        ErrorHandler.handleLoadingError(layout, new ApiException(10201, "server"), retry);
        assertEquals(2, layout.getStatus());
        ErrorHandler.handleLoadingError(layout, new ApiException(10008, "missing"), retry);
        assertEquals(5, layout.getStatus());
        ErrorHandler.handleLoadingError(layout, new ApiException(-1, "network"), retry);
        assertEquals(3, layout.getStatus());
        ErrorHandler.handleLoadingError(layout, new SocketTimeoutException(), retry);
        assertEquals(2, layout.getStatus());
        ErrorHandler.handleLoadingError(layout, new IOException(new ConnectException()), retry);
        assertEquals(3, layout.getStatus());
        ErrorHandler.handleLoadingError(layout, new SocketException("Connection reset"), retry);
        assertEquals(2, layout.getStatus());

        TextView link = (TextView) layout.findViewById(R.id.network_text);
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(),
                android.text.style.ClickableSpan.class)[0].onClick(link);
        assertEquals(1, retries[0]);
    }

    @Test
    public void sessionSavesReadsBackAndClears() {
        LoginUser user = new LoginUser();
        user.setUserid(3);
        user.setNickname("竹林清风");
        user.setToken("token-3");
        UserSession.saveUser(user);
        UserSession.setLoggedIn(true);
        // getUserId gives the saved id only while logged in; after setLoggedIn(false) it gives 0
        // even though the user is still saved.
        assertEquals(3, UserSession.getUserId());
        assertEquals("token-3", UserSession.getToken());
        assertEquals("竹林清风", UserSession.getLoginUser().getNickname());

        UserSession.setLoggedIn(false);
        assertEquals(0, UserSession.getUserId());

        // clear drops the logged-in flag, the user and the token together.
        UserSession.clear();
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getLoginUser());
        assertNull(UserSession.getToken());
    }
}

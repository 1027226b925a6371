/*
 * Robolectric tests of the recitation-making screen for poem 3, logged in as moon against the
 * local backend. They cover recording through RecordingService, playback, picking a background and
 * uploading with chosen recite types. The recorder captures nothing in the host, so record()
 * writes SOUND to the path the service's MediaRecorder was given and advances the main looper
 * clock to give the recording its length. An upload passes through ReciteTypePopup and then
 * ResultPopup, and the assertions read the backend's recite row and its stored file. setUp grants
 * storage and microphone access and waits for the poem title. tearDown drains the looper, destroys
 * the screen and resets the static popup selection and LocationUtils fields.
 */
package com.elnerel.poetry;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocationClient;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.SearchPoetryActivity;
import com.elnerel.poetry.dialog.ReciteTypePopup;
import com.elnerel.poetry.dialog.ResultPopup;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.service.RecordingService;
import com.elnerel.poetry.utils.LocationUtils;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

import static com.elnerel.poetry.PoetryTest.layout;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record, play back, choose a background and upload a recitation (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class MakeReciteTest {
    /**
     * Written as the recording's content; after an upload the backend's stored file is compared
     * with it byte for byte.
     */
    private static final byte[] SOUND = "recorded sound".getBytes();

    private BackendServer backend;
    private Application app;
    private ActivityController<MakeReciteActivity> controller;
    private MakeReciteActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.start();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, so start records unless a test denies one.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        TestSupport.allowClick();
        TestSupport.loginAs("moon", "moon123");
        controller = Robolectric.buildActivity(MakeReciteActivity.class,
                new Intent(app, MakeReciteActivity.class).putExtra("poetryId", 3)).setup();
        activity = controller.get();
        TestSupport.waitFor(() -> "登鹳雀楼".equals(text(activity, R.id.peotry_title)));
    }

    @After
    public void tearDown() throws Exception {
        // Runs callbacks still queued on the main looper before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        TestSupport.allowClick();
        // selectedTypes is static and outlives the popup, so one test's checked types would
        // otherwise carry into the next upload.
        ReciteTypePopup.selectedTypes.clear();
        // These static fields are set through the location listener in
        // anUploadEndsOnTheNewRecitation; zeroing them keeps the place out of later uploads.
        LocationUtils.address = null;
        LocationUtils.latitude = 0;
        LocationUtils.longitude = 0;
    }

    /**
     * Records for the given seconds through the record screen: the service the button starts runs in the host,
     * and the microphone's bytes land in the file its recorder was given. Returns that file.
     */
    private File record(int seconds) throws Exception {
        // The click only records a started-service intent; the test creates and starts the service
        // from it.
        activity.findViewById(R.id.start_recite).performClick();
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Read after startCommand, when the recorder has its output path; this is the file the
        // upload later sends.
        File file = new File(outputOf(service));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(SOUND);
        }
        // Advancing the clock by the given seconds sets the elapsed time measured at stop; for
        // example, 5 seconds stores between 5000 and 5999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // This counts as stop only because time has passed since start; an immediate second click
        // is ignored.
        activity.findViewById(R.id.stop_recite).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Destroying the service and then idling delivers the switch to the playback panel before
        // the file is returned.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /** The file the service's recorder writes to. */
    private static String outputOf(ServiceController<RecordingService> service) throws Exception {
        // mRecorder is private, so it is read by reflection. Robolectric's MediaRecorder shadow
        // then reports the output path set on it. It is valid only after the service has started
        // recording.
        Field recorder = RecordingService.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        return shadowOf((MediaRecorder) recorder.get(service.get())).getOutputPath();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so it tells which
     * step's panel is on screen.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Moves to the background step. The manual layout gives the RecyclerView a size, so getChildAt
     * finds bound items.
     */
    private RecyclerView backgrounds() {
        activity.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
        return (RecyclerView) activity.findViewById(R.id.bg_list);
    }

    /**
     * Opens the type popup, checks each given checkbox, presses upload and waits for the
     * ResultPopup it returns. With no ids it checks nothing new, so the types already selected are
     * kept.
     */
    private PopupWindow upload(int... typeIds) {
        activity.findViewById(R.id.upload_works).performClick();
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        assertTrue(types instanceof ReciteTypePopup && types.isShowing());
        for (int id : typeIds) {
            ((CheckBox) types.getContentView().findViewById(id)).setChecked(true);
        }
        types.getContentView().findViewById(R.id.upload_recite).performClick();
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof ResultPopup
                && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Counts EventBus messages with request code 7 and no params; the upload test expects exactly
     * one while it is registered.
     */
    public static class RecitesCount {
        int posted;

        @Subscribe
        public void onEventBus(EventMessage message) {
            if (message.getRequestCode() == 7 && message.getParams() == null) {
                posted++;
            }
        }
    }

    @Test
    public void startAsksForTheMicrophoneWhenItIsNotGranted() {
        // With the microphone denied, start must ask for both permissions in one request and start
        // no service.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.start_recite).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recordingWritesTheAudioPreferences() throws Exception {
        assertEquals("王之涣", text(activity, R.id.peotry_detail_author_name));
        assertTrue(text(activity, R.id.poetry_content).startsWith("白日依山尽"));
        activity.findViewById(R.id.start_recite).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started)
                .create().startCommand(0, 1);
        String output = outputOf(service);
        // a second click at once is ignored: the recording goes on
        activity.findViewById(R.id.stop_recite).performClick();
        // No stop intent shows that the early click was ignored, and the recording panel is still
        // on screen.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(shown(R.id.recording));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.stop_recite).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        SharedPreferences audio = app.getSharedPreferences("sp_name_audio", 0);
        String path = audio.getString("audio_path", "");
        // The path preference is the directory ending in /SoundRecorder/; joined with the filename
        // it must equal the recorder's output.
        assertTrue(path, path.endsWith("/SoundRecorder/"));
        assertEquals(output, path + audio.getString("audio_filename", ""));
        long elapsed = audio.getLong("elpased", 0);
        // Milliseconds: 5 seconds of looper time gives at least 5000, and the test allows up to
        // 5999.
        assertTrue(String.valueOf(elapsed), elapsed >= 5000 && elapsed < 6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.play_audio));
        // 5000 ms is shown as minutes and seconds, "00:05".
        assertEquals("00:05", text(activity, R.id.play_time));

        // back to the record tab, "other poem" picks another poem to recite
        activity.findViewById(R.id.re_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown(R.id.ready));
        activity.findViewById(R.id.other_poetry).performClick();
        assertEquals(SearchPoetryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPoetryOpensThePoemToRecite() {
        // The list first fills from the backend; the test waits for items before searching.
        ActivityController<SearchPoetryActivity> search = Robolectric.buildActivity(SearchPoetryActivity.class).setup();
        SearchPoetryActivity screen = search.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((EditText) screen.findViewById(R.id.search_text)).setText("李白");
        screen.findViewById(R.id.r_btn).performClick();
        // Searching this poet should give two poems. The first is poem 6 with a recite count of 1,
        // passed as a String extra.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(screen.getWindow().getDecorView());
        list.getChildAt(0).findViewById(R.id.poetry_layout).performClick();
        Intent poem = shadowOf(screen).getNextStartedActivity();
        assertEquals(PoetryActivity.class.getName(), poem.getComponent().getClassName());
        assertEquals(6, poem.getIntExtra("poetryId", 0));
        assertEquals("1", poem.getStringExtra("reciteCount"));
        search.pause().stop().destroy();
    }

    @Test
    public void playBackThenRecordAgainOrGoOn() throws Exception {
        File file = record(4);
        // ShadowMediaPlayer must have media info registered for a data source before it can play
        // it. Here that is a 4000 ms length for the recorded file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        assertTrue(shown(R.id.play_audio));
        assertFalse(shown(R.id.start_recite));
        activity.findViewById(R.id.play_audio).performClick();
        assertTrue(shown(R.id.pause_audio));
        activity.findViewById(R.id.pause_audio).performClick();
        assertTrue(shown(R.id.play_audio));
        activity.findViewById(R.id.play_audio).performClick();
        // Five seconds is longer than the 4000 ms length, so playback reaches the end and the play
        // button comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown(R.id.play_audio));   // played to the end

        activity.findViewById(R.id.re_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.start_recite));
        // A second recording of 5 seconds replaces the first, and the time shown becomes 00:05.
        record(5);
        assertEquals("00:05", text(activity, R.id.play_time));
        activity.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.bg_list));
        assertFalse(shown(R.id.play_audio));
    }

    @Test
    public void aTappedBackgroundIsSetAndMarked() throws Exception {
        record(4);
        RecyclerView list = backgrounds();
        // The backend is expected to offer 22 backgrounds.
        assertEquals(22, list.getAdapter().getItemCount());
        // Child 1 is the second item. After relayout, only the tapped item shows the selected
        // mark.
        list.getChildAt(1).performClick();
        layout(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.bg_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bg_selected).getVisibility());
        ImageView screenBackground = (ImageView) activity.findViewById(R.id.recite_bg_img);
        // The image is set asynchronously, so the test waits for a drawable.
        TestSupport.waitFor(() -> screenBackground.getDrawable() != null);

        list.getChildAt(2).performClick();
        layout(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.bg_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bg_selected).getVisibility());
    }

    @Test
    public void anUploadEndsOnTheNewRecitation() throws Exception {
        // the place, as HomeActivity asks the location service for it
        AMapLocationClient location = new AMapLocationClient(app);
        // The listener fills LocationUtils' static address and coordinates, which the upload sends
        // with the recitation.
        location.setLocationListener(LocationUtils.getLocationListener());
        location.startLocation();
        File file = record(4);
        // The second background is chosen; its image path is checked in the stored row.
        backgrounds().getChildAt(1).performClick();
        RecitesCount count = new RecitesCount();
        EventBusHelper.register(count);
        try {
            // Types are checked as 3 and then 1, yet the stored value is expected as "1,3".
            PopupWindow result = upload(R.id.recite_type_3, R.id.recite_type_1);
            assertEquals(activity.getString(R.string.commint_success), text(result.getContentView(), R.id.result_message));
            assertEquals(1, count.posted);
        } finally {
            EventBusHelper.unregister(count);
        }
        // 13 is the expected id of the new row; the failed-upload test still finds only 12
        // recites.
        JsonObject recite = backend.recite(13);
        assertEquals(3, recite.get("poetryid").getAsInt());
        assertEquals(1, recite.get("userid").getAsInt());
        assertEquals("1,3", recite.get("type").getAsString());
        assertEquals(4, recite.get("recitetime").getAsInt());
        assertEquals("北京市东城区", recite.get("address").getAsString());
        assertEquals("116.3975", recite.get("longitude").getAsString());
        assertEquals("/files/backgrounds/common/21.jpg", recite.get("backgroundimg").getAsString());
        String url = recite.get("url").getAsString();
        // Expected form: under user 1's directory, fourteen digits and the .aac extension.
        assertTrue(url, url.matches("/poetry_bokee/mic/1/\\d{14}\\.aac"));
        assertArrayEquals(SOUND, backend.file(url));
        // A successful upload deletes the local recording.
        assertFalse(file.exists());

        // Tapping sure opens ReciteActivity for recite 13, given as a String extra, and finishes
        // this screen.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("reciteId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingOfThreeSecondsGivesTheErrorAndIsDeleted() throws Exception {
        // A 3-second recording gets the error result. The file is deleted and the backend still
        // holds 12 recites.
        File file = record(3);
        backgrounds();
        PopupWindow result = upload(R.id.recite_type_2);
        assertEquals(activity.getString(R.string.commint_erro), text(result.getContentView(), R.id.result_message));
        assertFalse(file.exists());
        assertEquals(12, backend.table("recites").size());
        result.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(result.isShowing());
        // After the error no further screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void uploadCanBeTappedAgainAfterALoginOrAFailedUpload() throws Exception {
        File file = record(4);
        backgrounds().getChildAt(1).performClick();
        // the session is gone (it does not outlive the app's process): 上传 asks for a login
        UserSession.setLoggedIn(false);
        activity.findViewById(R.id.upload_works).performClick();
        // The upload button inside the type popup.
        View button = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.upload_recite);
        button.performClick();
        TestSupport.started(activity, LoginActivity.class);
        // The latest dialog is closed and the button can be tapped again, so the user can retry
        // after logging in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(button.isClickable());
        UserSession.setLoggedIn(true);

        // the upload space is out of reach: the error shows and the recording stays for another try
        String base = System.getProperty("poetry.baseUrl");
        // The test points this system property at a port with no listener so this upload fails;
        // the finally block puts the old value back.
        System.setProperty("poetry.baseUrl", "http://127.0.0.1:1/");
        PopupWindow result;
        try {
            result = upload(R.id.recite_type_1);
        } finally {
            System.setProperty("poetry.baseUrl", base);
        }
        assertEquals(activity.getString(R.string.commint_erro), text(result.getContentView(), R.id.result_message));
        // A failed upload keeps the file for another try.
        assertTrue(file.exists());
        result.getContentView().findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No ids are passed, so type 1 checked earlier is still selected; this retry succeeds and
        // recite 13 holds SOUND.
        result = upload();
        assertEquals(activity.getString(R.string.commint_success), text(result.getContentView(), R.id.result_message));
        assertArrayEquals(SOUND, backend.file(backend.recite(13).get("url").getAsString()));
    }
}

/*
 * Lets the user record a reading of one poem, pick a background and upload the result. The poem
 * named by the poetryId extra is loaded through PoetryPresenter and shown by showPoetry. Three
 * step fragments for recording, playback and background share one container and are switched by
 * the static switchFragment. Uploading first sends the audio file to UpYun by form upload, then
 * passes the returned URL, user, location, poem and chosen reading types to
 * presenter.recordRecite, and updateProgress reports the outcome in a result popup.
 */
package com.elnerel.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.elnerel.poetry.R;
import com.elnerel.poetry.dialog.ReciteTypePopup;
import com.elnerel.poetry.dialog.ResultPopup;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.fragment.MyBGFragment;
import com.elnerel.poetry.fragment.MyPlayFragment;
import com.elnerel.poetry.fragment.MyRecordingFragment;
import com.elnerel.poetry.presenter.PoetryPresenter;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.DialogUtils;
import com.elnerel.poetry.utils.FileUtils;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.LocationUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.ReciteDetailView;
import com.upyun.library.listener.UpCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MakeReciteActivity extends BaseActivity implements ReciteDetailView.ReciteDetailProgressContent {

    /**
     * Static reference to the current instance, used by the upload steps for the loading dialog
     * and shared preferences.
     */
    public static Activity activity;

    @BindView(R.id.peotry_title)
    TextView poetry_title;
    @BindView(R.id.peotry_detail_author_name)
    TextView poetry_detail_author_name;
    @BindView(R.id.peotry_detail_recite_name)
    TextView poetry_detail_recite_name;
    @BindView(R.id.poetry_content)
    TextView poetry_content;
    @BindView(R.id.r_btn)
    ImageButton rButton;
    @BindView(R.id.transparent_layout)
    LinearLayout transparent_layout;
    @BindView(R.id.recite_bg_img)
    ImageView recite_bg_img;
    @BindView(R.id.recite_detail_layout)
    FrameLayout recite_detail_layout;
    @BindView(R.id.recite_poetry_layout)
    FrameLayout recite_poetry_layout;
    @BindView(R.id.text1)
    TextView authorLabel;
    @BindView(R.id.text2)
    TextView reciterLabel;
    @BindView(R.id.text3)
    TextView recordStepLabel;
    @BindView(R.id.text4)
    TextView listenStepLabel;
    @BindView(R.id.text5)
    TextView backgroundStepLabel;

    /**
     * Static so that switchFragment can run without an instance. The manager and the list are both
     * set again on each initViews.
     */
    private static FragmentManager fragmentManager;
    private static String[] fragmentTags = { "MyRecordingFragment", "MyPlayFragment", "MyBGFragment" };
    private static ArrayList<Fragment> fragments = new ArrayList<>();

    private ReciteTypePopup uploadPopup;

    private TextView uploadButton;// 上传录音
    private TextView sureButton;

    // 录音相关
    private Map<String, String> uploadParams = new HashMap<>();
    private String audioPath = null;// 录音文件路径
    private String audioFileName = null;// 录音文件名
    private String reciteTypes;//有按钮所选择的录音类型字符串，如董阝 节奏 效果

    private ResultPopup loadingPopup;
    private int poetryId;

    private LoginUser loginUser;
    private Poetry poetry;

    private PoetryPresenter presenter;
    /**
     * Stays true until the first background is applied, so applyTextColor runs only once per
     * screen.
     */
    private boolean needsBackground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_make_recite);
        super.onCreate(savedInstanceState);
        activity = this;
        // Requires an Intent whose extras hold the int "poetryId"; if getExtras() returned null,
        // this line would throw.
        poetryId = getIntent().getExtras().getInt("poetryId");
        initViews();
        initPresenter();
        loadPoetry();
    }

    private void loadPoetry() {
        presenter.loadPoetry(poetryId);
    }

    private void initPresenter() {
        if(presenter == null){
            presenter =  new PoetryPresenter();
            presenter.attachView(this);
        }
    }

    public void setBackground(String imgUrl) {
        // The "!ph400" suffix is added only to the URL used for display, and the bare URL is saved
        // on the poem. Because it writes to poetry, showPoetry must have run first.
        ImageLoader.load(imgUrl + "!ph400", recite_bg_img, this);
        poetry.setBackgroundImg(imgUrl);
        if(needsBackground){
            applyTextColor();
            needsBackground = false;
        }

    }

    /**
     * Sets all nine poem and step labels to the bg_default colour.
     */
    public void applyTextColor(){
        poetry_title.setTextColor(getResources().getColor(R.color.bg_default));
        poetry_detail_author_name.setTextColor(getResources().getColor(R.color.bg_default));
        poetry_detail_recite_name.setTextColor(getResources().getColor(R.color.bg_default));
        poetry_content.setTextColor(getResources().getColor(R.color.bg_default));
        authorLabel.setTextColor(getResources().getColor(R.color.bg_default));
        reciterLabel.setTextColor(getResources().getColor(R.color.bg_default));
        recordStepLabel.setTextColor(getResources().getColor(R.color.bg_default));
        listenStepLabel.setTextColor(getResources().getColor(R.color.bg_default));
        backgroundStepLabel.setTextColor(getResources().getColor(R.color.bg_default));
    }

    public void hideRButton(){
        rButton.setVisibility(View.INVISIBLE);
    }

    public void showUploadPopup() {
        if (uploadPopup != null) {
            uploadPopup.show(recite_detail_layout);
        }
    }

    private void initViews() {
        // This is only the starting value. uploadRecite and submitRecite replace it with the
        // stored "audio_path" preference.
        audioPath = Environment.getExternalStorageDirectory() + "/SoundRecorder";//录音文件存放目录
        uploadPopup = new ReciteTypePopup(this);
        loadingPopup = DialogUtils.createResultPopup(this);
        // The confirm button inside the result popup. After a successful upload, updateProgress
        // gives it its click action.
        sureButton = (TextView) loadingPopup.getContentView().findViewById(R.id.sure);
        super.setupToolbar(R.drawable.back_btn,
                super.createBackListener(),
                0,
                0,
                null,
                0,
                null);
        MyRecordingFragment recordingFragment = new MyRecordingFragment();
        MyPlayFragment myPlayFragment = new MyPlayFragment();
        MyBGFragment myBGFragment = new MyBGFragment();
        // Clearing the static list first stops fragments from an earlier instance from building
        // up. Indexes 0 to 2 then match fragmentTags.
        fragments.clear();
        fragments.add(0, recordingFragment);
        fragments.add(1, myPlayFragment);
        fragments.add(2, myBGFragment);
        // 获取Fragment管理器
        fragmentManager = getSupportFragmentManager();
        // 开启Fragment的事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.main_frame_layout, fragments.get(0), fragmentTags[0]);
        fragmentTransaction.add(R.id.main_frame_layout, fragments.get(1), fragmentTags[1]);
        fragmentTransaction.add(R.id.main_frame_layout, fragments.get(2), fragmentTags[2]);
        // All three are added to the same container, and only the recording step is visible at
        // start.
        fragmentTransaction.hide(fragments.get(1)).hide(fragments.get(2)).show(fragments.get(0));

        // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();

        uploadButton = (TextView) uploadPopup.getContentView().findViewById(R.id.upload_recite);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled so repeated taps cannot start more uploads.
                // updateProgress and the not-logged-in branch turn it back on.
                uploadButton.setClickable(false);
                uploadRecite();
            }
        });

        poetry_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Step 0, 1 or 2 shows that fragment and hides the other two, and any other value commits an
     * empty transaction. initViews must have set fragmentManager and filled the list first.
     */
    public static void switchFragment(int step) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (step) {
            case 0:
                fragmentTransaction.hide(fragments.get(1)).hide(fragments.get(2)).show(fragments.get(0));
                break;
            case 1:
                fragmentTransaction.hide(fragments.get(0)).hide(fragments.get(2)).show(fragments.get(1));
                break;
            case 2:
                fragmentTransaction.hide(fragments.get(0)).hide(fragments.get(1)).show(fragments.get(2));
                break;
            default:
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void uploadRecite() {
        DialogUtils.showLoading(activity, R.string.uploading);

        if (UserSession.isLoggedIn()) {
            SharedPreferences spf = activity.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);
            // The stored directory and file name replace the values from initViews, and a missing
            // key gives an empty string.
            audioPath = spf.getString("audio_path", "");
            audioFileName = spf.getString("audio_filename", "");

            loginUser = UserSession.getLoginUser();

            // The save key is built from the user id, and the {year} to {sec} placeholders are
            // sent as literal text inside it.
            uploadAudio("/poetry_bokee/mic/" + loginUser.getUserid() + "/{year}{mon}{day}{hour}{min}{sec}.aac");
        } else {
            DialogUtils.dismissLoading();
            uploadButton.setClickable(true);
            openActivity(LoginActivity.class, false);
        }
    }

    private void uploadAudio(String save_key) {
        // Path and name are joined with no separator between them, so one of the two must carry
        // the slash.
        final File audioFile = new File(audioPath + audioFileName);

        Map<String, Object> paramsMap = new HashMap<>();
        //空间名
        paramsMap.put("bucket", ApiConfig.bucket);
        //文件保存路径
        paramsMap.put("save-key", save_key);
        //限制文件大小
        paramsMap.put("content-length-range", audioFile.length());

        //设置文件md5验证值
        paramsMap.put("content-md5", com.upyun.library.utils.UpYunUtils.md5(audioFile));

        UpCompleteListener complete = new UpCompleteListener() {
            // 处理又拍云返回值
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // A failed upload goes straight to updateProgress(false, 0), which shows the error
                // popup and re-enables the upload button.
                if (!isSuccess) {
                    updateProgress(false, 0);
                    return;
                }
                // The reply is JSON. Every backslash is removed from its "url" field, so "a\/b"
                // becomes "a/b".
                String upyunUrl = JSONObject.parseObject(result).getString("url").replaceAll("\\\\", "");

                submitRecite(upyunUrl);
            }
        };

        // 表单上传录音文件
        com.upyun.library.common.UploadEngine.getInstance().formUpload(audioFile, paramsMap, ApiConfig.operator, com.upyun.library.utils.UpYunUtils.md5(ApiConfig.operatorPassword), complete, null);
    }

    public void submitRecite(String audio_file_url) {
        SharedPreferences spf = activity.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);
        // The stored value is in milliseconds under the key "elpased". A missing key reads as 0,
        // which fails the length check below.
        long elapsedSecond = spf.getLong("elpased", 0);
        audioPath = spf.getString("audio_path", "");
        long second = TimeUnit.MILLISECONDS.toSeconds(elapsedSecond);
        buildReciteTypes();
        // Accepts only 4 to 359 whole seconds together with at least one type. For example, 3999
        // ms truncates to 3 s and is rejected, 90000 ms gives 90 s and passes, and 360000 ms gives
        // 360 s and is rejected.
        if (second > 3 && !"".equals(reciteTypes) && second < 360) {

            uploadParams.put("reciteuserid", String.valueOf(loginUser.getUserid()));//背诵人ID
            uploadParams.put("recitenickname", loginUser.getNickname());//背诵人昵称

            // A null address is sent as an empty string. Longitude and latitude are sent as
            // whatever LocationUtils currently holds.
            if (LocationUtils.address != null) {
                uploadParams.put("address", LocationUtils.address);//地址 (高德上传
            } else {
                uploadParams.put("address", "");//地址 (高德上传
            }
            uploadParams.put("longitude", String.valueOf(LocationUtils.longitude));//经度(高德提供
            uploadParams.put("latitude", String.valueOf(LocationUtils.latitude));//纬度 (高德提供
            uploadParams.put("type", reciteTypes);//录音类型，如董阝、节奏、效果
            uploadParams.put("poetryid", String.valueOf(poetryId));//诗词 ID （上个页面传过来

            uploadParams.put("poetryuserid", String.valueOf(poetry.getUserid()));//诗词作者ID
            uploadParams.put("poetrytitle", poetry.getTitle());//诗词标题
            uploadParams.put("poetrynickname", poetry.getNickname());//诗词作者昵称
            uploadParams.put("author", poetry.getAuthor());//此处作者，为诗词中的作者，则不是作者的ID

            uploadParams.put("recitetime", String.valueOf(second));//录音时长

            // 以下为又拍云的录音地址
            uploadParams.put("url", audio_file_url);
            uploadParams.put("backgroundimg", poetry.getBackgroundimg().substring(poetry.getBackgroundimg().indexOf("/", 8)));

            presenter.recordRecite(uploadParams);
        } else {
            DialogUtils.dismissLoading();
            loadingPopup.setMessage(R.string.commint_erro);
            loadingPopup.setIcon(getResources().getDrawable(R.drawable.commit_error));
            // On rejection, the recording at the stored preference path is deleted before the
            // error popup shows.
            FileUtils.delete(audioPath);
            loadingPopup.showAt(recite_detail_layout);
        }
    }

    public void buildReciteTypes() {
        StringBuilder builder = new StringBuilder();
        List<String> selectedTypes = ReciteTypePopup.selectedTypes;

        // Joins the selections with commas and no trailing comma, so ["a","b","c"] gives "a,b,c".
        // An empty list gives "", which submitRecite rejects.
        for (int i = 0; i < selectedTypes.size(); i++) {
            builder.append(selectedTypes.get(i));
            if (i < selectedTypes.size() - 1) {
                builder.append(",");
            }
        }
        reciteTypes = builder.toString();
    }


    @Override
    public void updateProgress(boolean success, final int reciteId) {
        // Runs for both outcomes: it re-enables upload and hides the loading dialog and the type
        // popup before the result shows.
        uploadButton.setClickable(true);
        DialogUtils.dismissLoading();
        uploadPopup.dismiss();
        if (success) {
            loadingPopup.setMessage(R.string.commint_success);
            loadingPopup.setIcon(getResources().getDrawable(R.drawable.commit_success));
            // Clearing the shared static selection means the next recording starts with no types
            // chosen.
            ReciteTypePopup.selectedTypes.clear();
            uploadPopup.dismiss();
            try {
                FileUtils.delete(audioPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reciteId is captured here and passed as a string extra when the user confirms,
            // which opens ReciteActivity.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingPopup.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("reciteId", String.valueOf(reciteId));
                    openActivityWithExtras(ReciteActivity.class, true, bundle);
                }
            });
        } else {
            loadingPopup.setMessage(R.string.commint_erro);
            loadingPopup.setIcon(getResources().getDrawable(R.drawable.commit_error));
        }
        loadingPopup.showAt(recite_detail_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the result popup is showing, returning false without dispatching keeps touches
        // away from the screen's views.
        if(loadingPopup != null && loadingPopup.isShowing()){
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showPoetry(Poetry poetry) {
        this.poetry = poetry;
        poetry_title.setText(poetry.getTitle());
        poetry_detail_author_name.setText(poetry.getAuthor());
        poetry_detail_recite_name.setText(poetry.getNickname());
        poetry_content.setText(poetry.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag, deletes the recorded audio and releases the presenter's pending
        // request.
        needsBackground = true;
        try {
            FileUtils.delete(audioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(presenter != null){
            presenter.disposeRequest();
            presenter = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}

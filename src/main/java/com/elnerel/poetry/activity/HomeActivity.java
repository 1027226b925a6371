/*
 * Hosts the main screen. A non-swiping ViewPager of tab fragments is driven by a bottom bar, and
 * the toolbar's title and right-hand action change with the selected tab. A repeating AMap
 * location client starts at once below Android 6.0, and from 6.0 up only after a runtime
 * permission check or request. EventBus messages with request code 2 or 4 refresh the pager, and a
 * second back press within two seconds ends the process.
 */
package com.elnerel.poetry.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.HomePagerAdapter;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.fragment.ListenFragment;
import com.elnerel.poetry.utils.LocationUtils;
import com.elnerel.poetry.widget.NoScrollViewPager;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_content) //首页内容
    NoScrollViewPager mViewPager;
    @BindView(R.id.bbl) //底部Bar
    BottomBarLayout mBottomBarLayout;
    /**
     * Holds the time of the last back press that showed the exit hint. It starts at 0, so the
     * first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Public and static, and replaced by a new client each time startLocation runs.
     */
    public static AMapLocationClient locationClient;
    private HomePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate, so the base onCreate already has it.
        setLayoutId(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        addSearchAction(R.string.menu_choice);//添加首页搜素菜单
        initViewPager();
        // Registered here. onDestroy unregisters only if the activity is still registered.
        EventBusHelper.register(this);
        //根据不同的系统版本启动定位功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        } else {
            startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics session is opened here and closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 首页搜索菜单
     */
    private void addSearchAction(@StringRes int menu) {
        addTitleBar(menu, R.drawable.search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class, false);
            }
        });
    }

    /**
     * Every tab's toolbar has the notice icon with the message listener on the left. Only the
     * title, the right icon and its click action vary.
     */
    private void addTitleBar(@StringRes int menu, @DrawableRes int drawable, View.OnClickListener listener) {
        super.setupToolbar(
                R.drawable.notice1,
                super.createMessageListener(),
                menu,
                drawable,
                listener,
                0,
                null);
    }

    private void initViewPager() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the fragment count keeps every tab page alive rather than
        // re-creating pages as tabs change.
        mViewPager.setOffscreenPageLimit(HomePagerAdapter.fragments.length);
        mBottomBarLayout.setViewPager(mViewPager);
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                //改变toolbar
                switch (currentPosition) {
                    case 0://首页
                        addSearchAction(R.string.menu_choice);//添加首页搜索toolbar
                        break;
                    case 1://发现
                        addSearchAction(R.string.menu_discovery);
                        break;
                    case 3://听诗
                        // The listen tab gets a title only, with no right-hand icon or action.
                        addTitleBar(R.string.menu_listen, 0, null);
                        break;
                    case 4://我的
                        addTitleBar(R.string.menu_me, R.drawable.setting, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openActivity(SettingActivity.class,false);
                            }
                        });
                        break;
                }
            }
        });
    }


    @OnClick({R.id.home_search_btn})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.home_search_btn:
                openActivity(SearchActivity.class, false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
        // Codes 2 and 4 both make the pager adapter refresh its pages. Any other code is ignored.
        if (message.getRequestCode() == 2) {
            pagerAdapter.notifyDataSetChanged();
        }
        if(message.getRequestCode() == 4) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void selectListenTab() {
        // Moves the bottom bar, and through it the pager, to position 3, then asks that fragment
        // to select its second inner tab. The item at position 3 is cast to ListenFragment, so it
        // must be one.
        mBottomBarLayout.setCurrentItem(3);
        if(pagerAdapter.getItem(3) != null){
            ((ListenFragment) pagerAdapter.getItem(3)).selectSecondTab();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * 动态获取定位权限，用于android6.0以上
     */
    public void checkLocationPermission() {
        // If any of the three permissions is missing, all three are requested with request code
        // 200. Location starts directly only when all three are held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            //还没有权限,弹出对话框，动态获取权限
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE},
                    200);
        } else {
            //定位权限已开启
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides whether location starts. That is the coarse-location entry,
        // given the order of the request.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // The client is built on the application context rather than on this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(buildLocationOption());
        locationClient.setLocationListener(LocationUtils.getLocationListener());
        locationClient.startLocation();
    }

    private AMapLocationClientOption buildLocationOption() {
        // Sets high-accuracy location every 2000 ms with address lookup and a 30000 ms network
        // timeout. It also allows Wi-Fi scanning and cached fixes. setOnceLocation(false) keeps
        // the client reporting until it is stopped.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30 * 1000);
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // This protocol setter is static, so it applies to AMap location as a whole and not to
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        return locationOption;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //按下的是返回键
                // Returning false without calling super means the default back handling never
                // runs, and handleBackPress decides instead.
                handleBackPress(2000L);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress(long double_interval) {
        // A press at 10000 ms after one at 9000 ms is 1000 ms apart, which is under the 2000 ms
        // interval, so the app finishes and exits. A gap of 2000 ms or more only shows the hint
        // and restarts the timer.
        if (System.currentTimeMillis() - lastBackPressTime >= double_interval) {
            Toast.makeText(HomeActivity.this, R.string.exit_app, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit ends the whole process after this activity is finished.
            System.exit(0);
        }
    }
}

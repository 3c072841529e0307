/*
 * A home screen with three pages (media, settings, apps) in a view pager, moved by a radio-button
 * title row, D-pad keys, tab clicks and the mouse wheel. onCreate builds the views and fragments,
 * shows the current storage and network state as status icons, stores display metrics in static
 * fields, and registers receivers for storage mounts, connectivity changes and package installs or
 * removals. The current page index is kept in SharedPrefUtil, so the page-change listener, the
 * wheel handler and requestFocus all read the same value. Network changes also switch a LED
 * through a sysfs file. While Wi-Fi is connected, a Timer polls its RSSI and posts a level to a
 * main-thread Handler that swaps the Wi-Fi icon.
 */
package com.fenvotra.chenj.kaliflauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvotra.chenj.kaliflauncher.adapter.LauncherVPAdapter;
import com.fenvotra.chenj.kaliflauncher.fragment.AppsFragment;
import com.fenvotra.chenj.kaliflauncher.fragment.MediaFragment;
import com.fenvotra.chenj.kaliflauncher.fragment.SettingFragment;
import com.fenvotra.chenj.kaliflauncher.utils.DeviceStateUtil;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.utils.ReflectUtil;
import com.fenvotra.chenj.kaliflauncher.utils.SharedPrefUtil;
import com.fenvotra.chenj.kaliflauncher.weight.LauncherViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LauncherActivity 首页
 */
public class LauncherActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Status icons that updateDeviceState, updateNetState and mHandler switch between connected
     * and disconnected images.
     */
    private ImageView mUsb, mExtener, mWifi, mSd, mWeather;
    /**
     * Used by the wheel handler to send "com.setAppsFragment" broadcasts that stay inside this app
     * and tell the apps page to scroll its own content.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Page fragments in pager order: media at 0, settings at 1, apps at 2. initFragment fills the
     * list before the adapter is created.
     */
    private List<Fragment> mTitleFragmentList;
    private RadioGroup mTitleRadioGroup;
    private RadioButton mMedia, mSetting, mApps;
    private LauncherViewPager mFragViewPager;
    private LauncherVPAdapter mLauncherFragAdapter;

    /**
     * Title buttons in the same order as the pager pages, so an index passed to setBtnBg is also a
     * page index.
     */
    private Button[] mBtnViews;
    /**
     * Wi-Fi signal polling timer. wifiStrengthListener replaces it on each call, and it is
     * cancelled when Wi-Fi drops or the activity is destroyed.
     */
    private Timer mTimer = null;
    /**
     * Set to true by appBroadcastReceiver and reset to false at the start of requestFocus.
     */
    private boolean hasBroadcast = false;

    /**
     * Square item size that updateView sets to three quarters of the window width. The fields are
     * static so code outside this activity can read them.
     */
    public static int itemWidth = 0, itemHeight = 0;

    public static int WINDOW_WIDTH, WINDOW_HEIGHT, WINDOW_DPI;
    public static float WINDOW_DENSITY;
    /**
     * Sysfs control file for the network LED. sysFileWriter writes "on" or "off" to it so the LED
     * shows whether any network link is up.
     */
    static final String ledSysNet = "/sys/class/ledlight/ledlight/enable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        getWindow().setBackgroundDrawable(null);
        // The guide launches before the views are set up. A failed launch is caught inside
        // startGuide, so onCreate still continues.
        startGuide();
        initView();
        // Needs mSd and mUsb, so it must come after initView.
        updateDeviceState(LauncherActivity.this);
        //以太网状态
        if (DeviceStateUtil.ethIsConnected(LauncherActivity.this)) {
            // The link states are only recorded here, not written to the LED. Later updates need
            // them to decide whether the other link is still up.
            netConnect = true;
            mExtener.setImageResource(R.mipmap.img_extener_connect);
        } else {
            netConnect = false;
            mExtener.setImageResource(R.mipmap.img_extener_disconnect);
        }
        //无线网状态
        if (DeviceStateUtil.wifiIsConnected(LauncherActivity.this)) {
            wifiConnect = true;
            mWifi.setImageResource(R.mipmap.img_wifi_connect);
        } else {
            wifiConnect = false;
            mWifi.setImageResource(R.mipmap.img_wifi_disconnect);
        }

        // The media tab starts focused and highlighted. The stored page index is reset to 0 so the
        // wheel handler and requestFocus start from the first page.
        mMedia.requestFocus();
        setBtnBg(0);
        SharedPrefUtil.setLauncherWhatFragment(this, 0);
        // The RSSI timer reads wifiManager, so it has to be set before the connectivity receiver
        // is registered below and can start that timer.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // updateView and other classes read these static fields, so they must be set before
        // onResume runs.
        WINDOW_WIDTH = metric.widthPixels;
        WINDOW_HEIGHT = metric.heightPixels;
        WINDOW_DPI = metric.densityDpi;
        WINDOW_DENSITY = metric.density;
        /****************** 广播注册 ************************/
        IntentFilter usbFilter = new IntentFilter();
        // Storage broadcasts carry file: URIs. Without the "file" data scheme, none of these
        // actions would match this filter.
        usbFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        usbFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        usbFilter.addAction("android.intent.action.MEDIA_EJECT");
        usbFilter.addAction("android.intent.action.MEDIA_REMOVED");
        usbFilter.addDataScheme("file");

        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs, so the "package" scheme is needed for these
        // actions to match.
        appFilter.addDataScheme("package");

        registerReceiver(usbBroadcastReceiver, usbFilter);
        registerReceiver(netBroadcastReceiver, netFilter);
        registerReceiver(appBroadcastReceiver, appFilter);
        LogUtil.i("LauncherActivity", "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers are field initializers, so they are never null here. Each was registered
        // once in onCreate, and unregistering here balances that.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (usbBroadcastReceiver != null) {
            unregisterReceiver(usbBroadcastReceiver);
        }
        if (appBroadcastReceiver != null) {
            unregisterReceiver(appBroadcastReceiver);
        }
        // Stops the timer thread so it no longer posts Wi-Fi levels to mHandler after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        LogUtil.i("LauncherActivity", "执行 onDestroy()");
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super for Back keeps the default Back handling from running, so the home screen
        // is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回按键
            LogUtil.i("LauncherActivity", "按下返回键");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("LauncherActivity", "onResume");
        //更新界面可见设置
        updateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("LauncherActivity", "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("LauncherActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("LauncherActivity", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("LauncherActivity", "onRestart");
        //Re Write Net LED
        if (DeviceStateUtil.ethIsConnected(LauncherActivity.this)) {
            netConnect = true;
            if (!wifiConnect) {
                sysFileWriter(ledSysNet, "on");
            }
        } else {
            netConnect = false;
            if (!wifiConnect) {
                sysFileWriter(ledSysNet, "off");
            }
        }
        if (DeviceStateUtil.wifiIsConnected(LauncherActivity.this)) {
            wifiConnect = true;
            if (!netConnect) {
                sysFileWriter(ledSysNet, "on");
            }
        } else {
            wifiConnect = false;
            if (!netConnect) {
                sysFileWriter(ledSysNet, "off");
            }
        }
    }

    /**
     * 滚轮滑动
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer-class sources such as a mouse are handled here. Every other generic motion
        // goes to super.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL: {
                    // Debounce: a scroll within 300 ms of the last accepted one is consumed but
                    // ignored. Example: accepted at t=1000, a scroll at 1250 is dropped, and one
                    // at 1301 is accepted and stored.
                    long now = System.currentTimeMillis();
                    long currentTime = SharedPrefUtil.getCurrentTime(LauncherActivity.this);
                    if (now - currentTime > 300) {
                        SharedPrefUtil.setCurrentTime(LauncherActivity.this, now);
                        int launcherWhatFragment = SharedPrefUtil.getLauncherWhatFragment(LauncherActivity.this);
                        int appsWhatFragment = SharedPrefUtil.getAppsWhatFragment(LauncherActivity.this);

                        // A negative vertical axis value means the wheel turned down. Pages 0 and
                        // 1 move to the next page. On page 2 the apps fragment is asked to scroll
                        // down inside itself.
                        if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                            LogUtil.i("滚轮滑动 : 向下滚动");
                            if (launcherWhatFragment < 2) {
                                mFragViewPager.setCurrentItem(launcherWhatFragment + 1);
                            } else if (launcherWhatFragment == 2) {
                                Intent intent = new Intent();
                                intent.setAction("com.setAppsFragment");
                                intent.putExtra("action", "down");
                                mLocalBroadcastManager.sendBroadcast(intent);
                            }
                        } else {
                            LogUtil.i("滚轮滑动 : 向上滚动");
                            // Scrolling up on page 0 does nothing and page 1 goes to page 0. Page
                            // 2 returns to page 1 only when the apps sub-page index is 0;
                            // otherwise the apps fragment is asked to scroll up.
                            if (launcherWhatFragment > 0) {
                                if (launcherWhatFragment == 1) {
                                    mFragViewPager.setCurrentItem(launcherWhatFragment - 1);
                                } else if (launcherWhatFragment == 2) {
                                    if (appsWhatFragment == 0) {
                                        mFragViewPager.setCurrentItem(launcherWhatFragment - 1);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction("com.setAppsFragment");
                                        intent.putExtra("action", "up");
                                        mLocalBroadcastManager.sendBroadcast(intent);
                                    }
                                }
                            }
                        }
                    }
                    // Every scroll event is reported as handled, including the debounced ones.
                    return true;
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * 更新可见
     */
    private void updateView() {
        // Example: a 1920-pixel-wide window gives 1920 * 3 / 4 = 1440 for both width and height.
        // Integer division rounds down.
        itemWidth = LauncherActivity.WINDOW_WIDTH * 3 / 4;
        itemHeight = itemWidth;
        LogUtil.d("LauncherActivity可见,更新视图");
    }

    /**
     * init View
     */
    private void initView() {
        mTitleRadioGroup = findViewById(R.id.launcher_guide_titile);
        mApps = findViewById(R.id.apps);
        mMedia = findViewById(R.id.media);
        mSetting = findViewById(R.id.setting);
        mUsb = findViewById(R.id.usb);
        mExtener = findViewById(R.id.extener);
        mWifi = findViewById(R.id.wifi);
        mSd = findViewById(R.id.sd);
        mWeather = findViewById(R.id.weather);
        mMedia.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mApps.setOnClickListener(this);
        mBtnViews = new Button[]{mMedia, mSetting, mApps};
        // Fills mTitleFragmentList, which the adapter created at the end of this method needs.
        initFragment();

        mFragViewPager = findViewById(R.id.launcher_fragment_viewpager);
        mFragViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page index so the wheel handler and requestFocus read the page
                // actually shown.
                SharedPrefUtil.setLauncherWhatFragment(LauncherActivity.this, position);
                // Each child is cast to RadioButton, so the group must hold only radio buttons in
                // page order. The size check skips syncing when there is no button for this page.
                if (mTitleRadioGroup != null && mTitleRadioGroup.getChildCount() > position) {
                    int indexNum = mTitleRadioGroup.getChildCount();
                    for (int i = 0; i < indexNum; i++) {
                        RadioButton radioButton = (RadioButton) mTitleRadioGroup.getChildAt(i);
                        // Checking a button fires the checked-change listener below, which moves
                        // the selected highlight with setBtnBg.
                        radioButton.setChecked(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTitleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked radio id to its button index so the highlight follows the page.
                switch (checkedId) {
                    case R.id.media:
                        setBtnBg(0);
                        break;
                    case R.id.setting:
                        setBtnBg(1);
                        break;
                    case R.id.apps:
                        setBtnBg(2);
                        break;
                }
            }
        });
        
        // Each tab's key listener moves the pager on D-pad left or right. Returning true at either
        // end of the row eats the key so focus cannot leave the tabs. Returning false otherwise
        // lets normal focus movement go on.
        mMedia.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        mFragViewPager.setCurrentItem(1);
                    // Left on the first tab is consumed, so focus stays on media.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        return true;

                    // 数字键输入口令，进入产测界面
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                            // The code buffer holds at most four digits, and a fifth digit clears
                            // it first. Example: after "1231", pressing 1 empties the buffer and
                            // leaves "1".
                            if (mPassword.length() >= 4) {
                                Log.d("KeyInput", "PASSWORD TOO LONG");
                                mPassword = "";
                            }
                            // KEYCODE_0 through KEYCODE_9 are consecutive, so subtracting KEYCODE_0
                            // gives the digit itself.
                            mPassword += String.valueOf(keyCode - KeyEvent.KEYCODE_0);

                            Log.d("KeyInput", "mPassword length:" + mPassword.length());
                            // Two four-digit codes start the same external test activity with a
                            // different "audio_type" extra. The buffer is not cleared on a match,
                            // so the next digit starts a fresh code through the length check.
                            if (mPassword.equals("1111")) {
                                Intent intent = new Intent();
                                intent.putExtra("audio_type", "sine");
                                intent.setClassName("com.fenvotra.chenj.androidproducttesting", "com.fenvotra.chenj.androidproducttesting.MainActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                            } else if (mPassword.equals("2222")) {
                                Intent intent = new Intent();
                                intent.putExtra("audio_type", "music");
                                intent.setClassName("com.fenvotra.chenj.androidproducttesting", "com.fenvotra.chenj.androidproducttesting.MainActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                            }
                            break;
                        // Moving up or down drops any partly typed code.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            mPassword = "";
                            break;
                    }
                }
                // Returns false so the key still gets the default focus handling.
                return false;
            }
        });

        mSetting.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Settings sits in the middle, so right shows apps and left shows media. Both
                    // keys return false and focus moves normally.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        mFragViewPager.setCurrentItem(2);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        mFragViewPager.setCurrentItem(0);
                }
                return false;
            }
        });

        mApps.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right on the last tab is consumed, so focus stays on apps.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        mFragViewPager.setCurrentItem(1);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        return true;
                }
                return false;
            }
        });

        // The focus listeners only log which tab gained focus.
        mMedia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.d("选中标题", "Media");
                }
            }
        });

        mSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.d("选中标题", "Setting");
                }
            }
        });

        mApps.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.d("选中标题", "Apps");
                }
            }
        });
        // The adapter is built after the fragment list exists. An offscreen limit of 2 with three
        // pages keeps every page attached whichever one is shown.
        mLauncherFragAdapter = new LauncherVPAdapter(getSupportFragmentManager(), mTitleFragmentList);
        mFragViewPager.setAdapter(mLauncherFragAdapter);
        mFragViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View view) {
        // A tab click only changes the page. The page-change listener then checks the matching
        // radio button and stores the index.
        switch (view.getId()) {
            case R.id.media:
                mFragViewPager.setCurrentItem(0);
                break;
            case R.id.setting:
                mFragViewPager.setCurrentItem(1);
                break;
            case R.id.apps:
                mFragViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Each fragment gets its pager position as the "index" argument, matching the order of
     * mBtnViews and the radio group.
     */
    private void initFragment() {
        mTitleFragmentList = new ArrayList<>();
        MediaFragment mediaFragment = new MediaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        mediaFragment.setArguments(bundle);
        mTitleFragmentList.add(mediaFragment);

        SettingFragment settingFragment = new SettingFragment();
        Bundle settingBundle = new Bundle();
        settingBundle.putInt("index", 1);
        settingFragment.setArguments(settingBundle);
        mTitleFragmentList.add(settingFragment);

        AppsFragment appsFragment = new AppsFragment();
        Bundle appsBundle = new Bundle();
        appsBundle.putInt("index", 2);
        appsFragment.setArguments(appsBundle);
        mTitleFragmentList.add(appsFragment);
    }

    public void setBtnBg(int index) {
        // Only the button at index is selected. An index outside 0 to 2 leaves every button
        // unselected.
        for (int i = 0; i < mBtnViews.length; i++) {
            if (i == index) {
                mBtnViews[i].setSelected(true);
            } else {
                mBtnViews[i].setSelected(false);
            }
        }
    }

    /**
     * Last known link states. The LED logic uses them to tell whether the other link is still up
     * before writing "off".
     */
    private boolean netConnect = false;
    private boolean wifiConnect = false;

    private WifiManager wifiManager = null;
    /**
     * Latest Wi-Fi info and RSSI, written by the timer thread on each poll.
     */
    private WifiInfo wifiInfo = null;
    private int level;
    /**
     * 找焦点
     */
    private void requestFocus() {
        //无需广播
        hasBroadcast = false;
        // Moves focus and the pager back to the stored page, for example after a package change
        // refreshes the adapter. Values outside 0 to 2 do nothing.
        int launcherWhatFragment = SharedPrefUtil.getLauncherWhatFragment(LauncherActivity.this);
        switch (launcherWhatFragment) {
            case 0:
                mMedia.requestFocus();
                mFragViewPager.setCurrentItem(0);
                break;
            case 1:
                mSetting.requestFocus();
                mFragViewPager.setCurrentItem(1);
                break;
            case 2:
                mApps.requestFocus();
                mFragViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 设备状态
     *
     * @param context
     */
    private void updateDeviceState(Context context) {
        // Re-reads SD and USB mount state on each storage broadcast instead of looking at the
        // intent, so any of the four actions just refreshes both icons.
        if (DeviceStateUtil.exSDIsMount()) {
            mSd.setImageResource(R.mipmap.img_sd_connect);
        } else {
            mSd.setImageResource(R.mipmap.img_sd_disconnect);
        }

        if (DeviceStateUtil.usbIsMount()) {
            mUsb.setImageResource(R.mipmap.img_usb_connect);
        } else {
            mUsb.setImageResource(R.mipmap.img_usb_disconnect);
        }
    }

    /**
     * mUsb广播接收者，识别u盘或者存储卡插入广播
     */
    BroadcastReceiver usbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matched storage action refreshes both storage icons.
            updateDeviceState(context);
        }
    };

    /**
     * wifi & etherenet state 广播接收者，识别网络状态
     */
    BroadcastReceiver netBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity changes are acted on, even though the filter accepts only that
            // action.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateNetState(context);
            }
        }
    };


    private void updateNetState(Context context) {
        // The LED is on when either link is up. Example: Ethernet up and Wi-Fi down writes "on" in
        // the first block, and the second block skips its "off" because netConnect is true.
        if (DeviceStateUtil.ethIsConnected(context)) {
            mExtener.setImageResource(R.mipmap.img_extener_connect);
            netConnect = true;
            if (!wifiConnect) {
                sysFileWriter(ledSysNet, "on");
            }
        } else {
            mExtener.setImageResource(R.mipmap.img_extener_disconnect);
            netConnect = false;
            if (!wifiConnect) {
                sysFileWriter(ledSysNet, "off");
            }
        }
        if (DeviceStateUtil.wifiIsConnected(context)) {
            mWifi.setImageResource(R.mipmap.img_wifi_connect);
            wifiConnect = true;
            if (!netConnect) {
                sysFileWriter(ledSysNet, "on");
            }
            // Each connectivity broadcast while Wi-Fi is up restarts polling with a new timer.
            wifiStrengthListener();
        } else {
            mWifi.setImageResource(R.mipmap.img_wifi_disconnect);
            wifiConnect = false;
            if (!netConnect) {
                sysFileWriter(ledSysNet, "off");
            }
            // Cancelling leaves mTimer non-null. Cancelling a Timer again in onDestroy or
            // wifiStrengthListener has no further effect.
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
    }

    BroadcastReceiver appBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On install or removal, focus returns to the stored page and the adapter is told to
            // refresh its pages.
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                hasBroadcast = true;
                requestFocus();
                mLauncherFragAdapter.notifyDataSetChanged();
                LogUtil.d("收到卸载安装广播", "主界面FramentPagerAdapter更新完毕");
            }
        }
    };

    /**
     * Created on the main thread during field setup, so messages from the timer thread run on the
     * UI thread, where the icon can be changed. Levels 1 to 4 go from strongest to weakest; 5 and
     * anything else show the disconnected icon.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mWifi.setImageResource(R.mipmap.img_wifi_connect);
                    break;
                case 2:
                    mWifi.setImageResource(R.mipmap.img_wifi_connect3);
                    break;
                case 3:
                    mWifi.setImageResource(R.mipmap.img_wifi_connect2);
                    break;
                case 4:
                    mWifi.setImageResource(R.mipmap.img_wifi_connect1);
                    break;
                case 5:
                    mWifi.setImageResource(R.mipmap.img_wifi_disconnect);
                    break;
                default:
                    mWifi.setImageResource(R.mipmap.img_wifi_disconnect);
                    break;
            }
        }
    };

    private void wifiStrengthListener() {
        // Cancels any earlier timer so only one poller posts to mHandler.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // First poll after 1 s, then every 5 s. It runs on the timer's own thread, so it only
        // posts messages and never touches views.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                wifiInfo = wifiManager.getConnectionInfo();
                level = wifiInfo.getRssi();
                // RSSI buckets in dBm: 0 to -50 gives 1, below -50 to -70 gives 2, below -70 to
                // -80 gives 3, below -80 to -100 gives 4, and anything else (positive or below
                // -100) gives 5. Example: -65 gives 2, which shows img_wifi_connect3.
                if (level <= 0 && level >= -50) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else if (level < -50 && level >= -70) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } else if (level < -70 && level >= -80) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } else if (level < -80 && level >= -100) {
                    Message msg = new Message();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                }
            }
        }, 1000L, 5000L);
    }

    /**
     * 向系统文件写入内容
     *
     * @param dir  文件路径
     * @param word 写入字符
     */
    public void sysFileWriter(String dir, String word) {
        // Opening a FileWriter truncates the file before the word is written. An IOException is
        // printed and swallowed, so the caller gets no sign that the LED was not changed.
        File writeCmd = new File(dir);
        try {
            FileWriter fw = new FileWriter(writeCmd);
            fw.write(word);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first line of the file, "" if opening or reading fails, or null if the file is
     * empty, because readLine returns null at end of file.
     */
    public String sysFileReader(String dir) {
        File readFile = new File(dir);
        String line = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(readFile));
            line = br.readLine();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Digits typed on the media tab. The tab's key listener appends to it and clears it.
     */
    private String mPassword = "";

    /**
     * 是否开启引导
     */
    private void startGuide() {
        // The guide starts unless the property is exactly "false". An empty value, or any other
        // text, launches it. Failures are caught so the home screen still comes up.
        String start = ReflectUtil.getSystemProperty("persist.sys.guide"); // false off ,or on;
        if (TextUtils.isEmpty(start) || !start.equals("false")) {
            try {
                Intent guide = new Intent();
                guide.setClassName("net.henriqueof.setup", "net.henriqueof.setup.MainActivity");
                guide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.startActivity(guide);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

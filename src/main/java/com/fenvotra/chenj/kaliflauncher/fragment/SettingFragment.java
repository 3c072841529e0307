/*
 * Shows a grid of setting tiles on a TV launcher page and opens a matching activity when a tile is
 * clicked. initViews inflates the layout once, adds a focus animation to each tile and sends every
 * tile click to onClick, which switches on the view id. The init flag is raised in onCreateView
 * and cleared by getdata. This lets getdata's body run once per view creation, the first time the
 * page is both created and visible, whether that is signalled through setUserVisibleHint or
 * onResume.
 */
package com.fenvotra.chenj.kaliflauncher.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.activity.UninstallApp;
import com.fenvotra.chenj.kaliflauncher.utils.AnimUtil;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.weight.SettingGridLayout;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Captured in onCreate and used as the context for inflating views and starting activities, so
     * it is null before onCreate runs.
     */
    public Activity mActivity;
    /**
     * Kept across onCreateView calls so the tiles, their listeners and their focus state survive
     * view recreation.
     */
    public View mRootView;
    /**
     * True from onCreateView until the next getdata call; it makes getdata's body run at most once
     * per created view.
     */
    private boolean init;
    /**
     * Container whose direct children are the tile frames; initViews relies on each child being a
     * ViewGroup.
     */
    private SettingGridLayout mSettinggl;
    private FrameLayout mAdvancedSetup;
    private FrameLayout mDisplay;
    private FrameLayout mUpdate;
    private FrameLayout mFactoryDefault;
    private FrameLayout mLanguage;
    private FrameLayout mTime;
    private FrameLayout mUninstallApp;
    private FrameLayout mSystemInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("SettingFragment", "onCreate");
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised on every view creation, even when the cached root is reused, so getdata runs
        // again after the view is recreated.
        init = true;
        LogUtil.i("SettingFragment", "onCreateView");
        // The root view is built once and reused across view recreations
        if (mRootView == null) {
            mRootView = initViews();
        }
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("SettingFragment", "onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("SettingFragment", "setUserVisibleHint:" + isVisibleToUser);
        // This can arrive before onCreateView, while init is still false; then nothing happens
        // here and onResume does the work later.
        if (isVisibleToUser && init) {
            getdata();
        }
    }

    @Override
    public void onResume() {
        LogUtil.i("SettingFragment", "onResume");
        super.onResume();
        // Covers the page that is already visible when the fragment resumes, since no visibility
        // change will be signalled for it.
        if (getUserVisibleHint() && init) {
            getdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("SettingFragment", "onDestroyView");
        // Detach the cached root view so it can be attached again later
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    public void getdata() {
        if (init) {
            // Cleared before the work so that further visibility or resume events do nothing until
            // onCreateView raises it again.
            init = false;
            LogUtil.d("getdata", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        }
    }

    public View initViews() {
        LogUtil.d("initViews", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container itself.
        View view = View.inflate(mActivity, R.layout.fragment_setting, null);
        mSettinggl = view.findViewById(R.id.setting_gl);
        // The focus listener goes on the first child of each grid cell, which is the focusable
        // tile, not on the cell frame.
        for (int i = 0; i < mSettinggl.getChildCount(); i++) {
            ((ViewGroup) mSettinggl.getChildAt(i)).getChildAt(0).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Grows the tile to 1.12 times its size on focus and returns it to normal size
                    // when focus leaves.
                    AnimUtil.playScaleAnimation(v, hasFocus,
                            1.12F);
                    if (hasFocus) {
                        // Raising the cell to the top of the grid's draw order keeps the enlarged
                        // tile drawn above its neighbours instead of under them.
                        mSettinggl.bringChildToFront((View) v.getParent());
                    }
                }
            });
        }
        mAdvancedSetup = view.findViewById(R.id.advanced_setup);
        mDisplay = view.findViewById(R.id.display);
        mUpdate = view.findViewById(R.id.update);
        mFactoryDefault = view.findViewById(R.id.factory_default);
        mLanguage = view.findViewById(R.id.language);
        mTime = view.findViewById(R.id.time);
        mUninstallApp = view.findViewById(R.id.uninstall_app);
        mSystemInfo = view.findViewById(R.id.system_info);
        // Puts the eight labels in the selected state; a TextView with marquee ellipsizing scrolls
        // only while selected, so the labels can scroll without holding focus.
        view.findViewById(R.id.text1).setSelected(true);
        view.findViewById(R.id.text2).setSelected(true);
        view.findViewById(R.id.text3).setSelected(true);
        view.findViewById(R.id.text4).setSelected(true);
        view.findViewById(R.id.text5).setSelected(true);
        view.findViewById(R.id.text6).setSelected(true);
        view.findViewById(R.id.text7).setSelected(true);
        view.findViewById(R.id.text8).setSelected(true);

        // Returns false for every key, including a left press, so the event goes on to default
        // focus navigation and click handling.
        mAdvancedSetup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    }
                }
                return false;
            }
        });

        mLanguage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    }
                }
                return false;
            }
        });

        // All eight tiles share this fragment's onClick, which tells them apart by view id.
        mAdvancedSetup.setOnClickListener(this);
        mDisplay.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mFactoryDefault.setOnClickListener(this);
        mLanguage.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mUninstallApp.setOnClickListener(this);
        mSystemInfo.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.time:
                try {
                    // The "/" action given to the constructor is replaced by VIEW two lines down.
                    // The explicit component picks the exact activity, so if that package is
                    // missing, startActivity throws and the catch only prints the stack trace.
                    Intent time = new Intent("/");
                    ComponentName cmTime = new ComponentName("com.android.tv.settings", "com.android.tv.settings.system.DateTimeActivity");
                    time.setComponent(cmTime);
                    time.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same pattern as the time tile, aimed at the general system settings activity.
            case R.id.advanced_setup:
                try {
                    Intent settings = new Intent("/");
                    ComponentName cmSettings = new ComponentName("com.android.settings", "com.android.settings.Settings");
                    settings.setComponent(cmSettings);
                    settings.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(settings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same pattern, aimed at the display output mode activity.
            case R.id.display:
                try {
                    Intent display = new Intent("/");
                    ComponentName cmDisplay = new ComponentName("com.android.tv.settings", "com.android.tv.settings.device.display.outputmode.OutputmodeActivity");
                    display.setComponent(cmDisplay);
                    display.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same pattern, aimed at an upgrade app's main activity in a fixed package.
            case R.id.update:
                try {
                    Intent update = new Intent("/");
                    ComponentName cmUpdate = new ComponentName("com.droidlogic.otaupgrade", "com.droidlogic.otaupgrade.MainActivity");
                    update.setComponent(cmUpdate);
                    update.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(update);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same pattern, aimed at the storage reset activity.
            case R.id.factory_default:
                try {
                    Intent factory_default = new Intent("/");
                    ComponentName cm_factory_default = new ComponentName("com.android.tv.settings", "com.android.tv.settings.device.StorageResetActivity");
                    factory_default.setComponent(cm_factory_default);
                    factory_default.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(factory_default);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same pattern, aimed at the language activity.
            case R.id.language:
                try {
                    Intent language = new Intent("/");
                    ComponentName cmLanguage = new ComponentName("com.android.tv.settings", "com.android.tv.settings.system.LanguageActivity");
                    language.setComponent(cmLanguage);
                    language.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(language);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.uninstall_app:
                try {
                    // This is the only tile that opens an activity of this app. It goes through
                    // Fragment.startActivity, which needs the fragment to be attached.
                    Intent intent = new Intent(mActivity, UninstallApp.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.system_info:

                try {
                    // Same pattern, aimed at the about activity.
                    Intent system_info = new Intent("/");
                    ComponentName cm_system_info = new ComponentName("com.android.tv.settings", "com.android.tv.settings.about.AboutActivity");
                    system_info.setComponent(cm_system_info);
                    system_info.setAction("android.intent.action.VIEW");
                    mActivity.startActivity(system_info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    // Prefers the leanback launch intent, falling back to the regular launcher intent
    private boolean startShortCutApp(Context context, String pkg) {
        // Returns false if any step throws. A null pkg starts nothing yet still returns true.
        boolean shortCutStarted = false;
        try {
            if (pkg != null) {
                // The leanback launch intent is the entry a TV-style app declares, so it is tried
                // first.
                Intent launcherIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(pkg);
                if (launcherIntent != null) {
                    context.startActivity(launcherIntent);
                } else {
                    // If the package has no launcher activity either, this is null and the next
                    // line throws; the catch turns that into a false result.
                    launcherIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                    // NEW_TASK is needed when the context is not an Activity; the leanback branch
                    // above does not add it.
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherIntent);
                }
            }
            shortCutStarted = true;
        } catch (Exception e) {
            shortCutStarted = false;
        }
        return shortCutStarted;
    }
}

/*
 * Shows five launcher slots, each holding one app picked from the list that
 * GetAppsListUtil.getShareAppList returns. SharedPrefUtil stores the package name for slot N
 * through its own getter and setter, and an empty string marks a free slot. initViews builds the
 * view once and mRootView caches it; getdata then fills or resets the slots against the current
 * app list the first time the fragment is visible after each onCreateView. Clicking a free slot or
 * any icon, or pressing MENU on a filled slot, opens DailogAddAppActivity with the slot number as
 * request code, and onActivityResult applies the returned package to that slot.
 */
package com.fenvotra.chenj.kaliflauncher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.activity.DailogAddAppActivity;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.AnimUtil;
import com.fenvotra.chenj.kaliflauncher.utils.GetAppsListUtil;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.utils.SharedPrefUtil;

import java.util.ArrayList;

/**
 * Serves as the click and key listener for the slot views, so onClick and onKey tell the slots
 * apart only by view id; slot N always pairs with request code N and the MediaItemN preference.
 */
public class MediaFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * Inflated root kept across onDestroyView and onCreateView, so the slot views and their
     * listeners are built only once per fragment instance.
     */
    public View mRootView;
    /**
     * Captured in onCreate and used afterwards as the Context for inflation, preferences,
     * resources and launching apps.
     */
    public Activity mActivity;
    /**
     * Slot frames 1 to 5; they take clicks and MENU key presses, and their background switches
     * between the filled selector and the add selector.
     */
    private FrameLayout mItem1;
    private FrameLayout mItem2;
    private FrameLayout mItem3;
    private FrameLayout mItem4;
    private FrameLayout mItem5;
    /**
     * Icon views of slots 1 to 5; a click on one always opens the picker, even for a filled slot.
     */
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private ImageView mImg5;
    /**
     * Label views of slots 1 to 5 that show the app name, or null text when the slot is free.
     */
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    /**
     * Row whose children are cells, each wrapping one focusable slot as its first child.
     */
    private LinearLayout mMediall;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("mediaFragment", "onCreate");
        mActivity = getActivity();

    }

    /**
     * Set true by every onCreateView and cleared by getdata, so the slots are refreshed at most
     * once per created view, even if setUserVisibleHint and onResume both fire.
     */
    private boolean init;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init = true;
        LogUtil.i("mediaFragment", "onCreateView");
        // On a view that comes back, the cached tree is reused as it is, but init still becomes
        // true, so the next visible moment refreshes it.
        if (mRootView == null) {
            mRootView = initViews();
        }
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("mediaFragment", "onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("mediaFragment", "setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser && init) {
            getdata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("mediaFragment", "setUserVisibleHint:onResume");
        if (getUserVisibleHint() && init) {
            getdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("mediaFragment", "onDestroyView");
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    /**
     * Rebuilds the five slots from the stored package names and the current app list, then clears
     * any stored slot whose app is no longer in the list.
     */
    private void getdata() {
        // A second guard on top of the callers' checks; clearing the flag first makes a repeated
        // call on the same view a no-op.
        if (init) {
            init = false;
            LogUtil.d("getdata", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            ArrayList<AppInfoBean> mShareAppList = GetAppsListUtil.getShareAppList(mActivity);

            // A slot whose stored name is empty is free; the checks below skip it, and it keeps
            // whatever the layout shows.
            String mediaItem1App = SharedPrefUtil.getMediaItem1App(mActivity);
            String mediaItem2App = SharedPrefUtil.getMediaItem2App(mActivity);
            String mediaItem3App = SharedPrefUtil.getMediaItem3App(mActivity);
            String mediaItem4App = SharedPrefUtil.getMediaItem4App(mActivity);
            String mediaItem5App = SharedPrefUtil.getMediaItem5App(mActivity);
            // Flag N turns true once slot N's stored package is found in the list; the clean-up
            // pass below reads it.
            boolean isdatachange1 = false;
            boolean isdatachange2 = false;
            boolean isdatachange3 = false;
            boolean isdatachange4 = false;
            boolean isdatachange5 = false;

            // Every app is tested against all five slots, so if two slots store the same package,
            // both get filled from the same entry.
            for (AppInfoBean appinfo :
                    mShareAppList) {
                Drawable appICon = appinfo.getAppICon();
                String appName = appinfo.getAppName();
                String packageName = appinfo.getPackageName();

                // The isEmpty check keeps a free slot from matching an entry whose package name is
                // empty.
                if (!mediaItem1App.isEmpty() && packageName.equals(mediaItem1App)) {
                    mItem1.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg1.setImageDrawable(appICon);
                    mTv1.setText(appName);
                    isdatachange1 = true;
                }
                if (!mediaItem2App.isEmpty() && packageName.equals(mediaItem2App)) {
                    mItem2.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg2.setImageDrawable(appICon);
                    mTv2.setText(appName);
                    isdatachange2 = true;
                }
                if (!mediaItem3App.isEmpty() && packageName.equals(mediaItem3App)) {
                    mItem3.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg3.setImageDrawable(appICon);
                    mTv3.setText(appName);
                    isdatachange3 = true;
                }
                if (!mediaItem4App.isEmpty() && packageName.equals(mediaItem4App)) {
                    mItem4.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg4.setImageDrawable(appICon);
                    mTv4.setText(appName);
                    isdatachange4 = true;
                }
                if (!mediaItem5App.isEmpty() && packageName.equals(mediaItem5App)) {
                    mItem5.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg5.setImageDrawable(appICon);
                    mTv5.setText(appName);
                    isdatachange5 = true;
                }
            }

            /**
             * 已保存的应用不在当前应用列表中时，清空该位置
             */
            //1
            if (!mediaItem1App.isEmpty() && !isdatachange1) {
                mItem1.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                mImg1.setImageDrawable(null);
                mTv1.setText(null);
                SharedPrefUtil.setMediaItem1App(mActivity, "");
            }
            //2
            if (!mediaItem2App.isEmpty() && !isdatachange2) {
                mItem2.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                mImg2.setImageDrawable(null);
                mTv2.setText(null);
                SharedPrefUtil.setMediaItem2App(mActivity, "");
            }
            //3
            if (!mediaItem3App.isEmpty() && !isdatachange3) {
                mItem3.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                mImg3.setImageDrawable(null);
                mTv3.setText(null);
                SharedPrefUtil.setMediaItem3App(mActivity, "");
            }
            //4
            if (!mediaItem4App.isEmpty() && !isdatachange4) {
                mItem4.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                mImg4.setImageDrawable(null);
                mTv4.setText(null);
                SharedPrefUtil.setMediaItem4App(mActivity, "");
            }
            //5
            if (!mediaItem5App.isEmpty() && !isdatachange5) {
                mItem5.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                mImg5.setImageDrawable(null);
                mTv5.setText(null);
                SharedPrefUtil.setMediaItem5App(mActivity, "");
            }

        }
    }

    /**
     * Inflates fragment_media without a parent, so onCreateView can return the tree and mRootView
     * can keep it; it also wires focus, click and key handling for the slots.
     */
    public View initViews() {
        LogUtil.d("initViews", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        View view = View.inflate(mActivity, R.layout.fragment_media, null);


        mMediall = view.findViewById(R.id.media_ll);
        // Assumes every child of media_ll is a ViewGroup cell whose first child is the focusable
        // slot; a child of any other type would fail the cast.
        for (int i = 0; i < mMediall.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) mMediall.getChildAt(i);
            View item = cell.getChildAt(0);
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Scales the focused slot up by a factor of 1.2 and back down when focus
                    // leaves.
                    AnimUtil.playScaleAnimationSmall(v, hasFocus, 1.2f);
                    if (hasFocus) {
                        View parent = (View) v.getParent();
                        // Moves the focused slot's cell to the end of the row's drawing order, so
                        // the enlarged slot is drawn over its neighbours instead of beneath them.
                        mMediall.bringChildToFront(parent);
                    }
                }
            });
        }
        mItem1 = view.findViewById(R.id.media_rl_item1);
        mItem2 = view.findViewById(R.id.media_rl_item2);
        mItem3 = view.findViewById(R.id.media_rl_item3);
        mItem4 = view.findViewById(R.id.media_rl_item4);
        mItem5 = view.findViewById(R.id.media_rl_item5);
        // Frame clicks either launch the stored app or open the picker, depending on whether the
        // slot is filled.
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        mItem4.setOnClickListener(this);
        mItem5.setOnClickListener(this);
        // Only the frames get the key listener, because onKey reacts only to the frame ids.
        mItem1.setOnKeyListener(this);
        mItem2.setOnKeyListener(this);
        mItem3.setOnKeyListener(this);
        mItem4.setOnKeyListener(this);
        mItem5.setOnKeyListener(this);


        mImg1 = view.findViewById(R.id.media_iv_item1);
        mImg2 = view.findViewById(R.id.media_iv_item2);
        mImg3 = view.findViewById(R.id.media_iv_item3);
        mImg4 = view.findViewById(R.id.media_iv_item4);
        mImg5 = view.findViewById(R.id.media_iv_item5);
        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mImg4.setOnClickListener(this);
        mImg5.setOnClickListener(this);

        mTv1 = view.findViewById(R.id.media_tv_item1);
        mTv2 = view.findViewById(R.id.media_tv_item2);
        mTv3 = view.findViewById(R.id.media_tv_item3);
        mTv4 = view.findViewById(R.id.media_tv_item4);
        mTv5 = view.findViewById(R.id.media_tv_item5);
        // Puts every label in the selected state, which a TextView needs before any marquee
        // ellipsizing set on it can scroll.
        mTv1.setSelected(true);
        mTv2.setSelected(true);
        mTv3.setSelected(true);
        mTv4.setSelected(true);
        mTv5.setSelected(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each frame case launches when its preference holds a package and opens the picker when
        // it is empty; each icon case opens the picker without checking. The request code is
        // always the slot number, so onActivityResult can tell which slot to update.
        int id = v.getId();
        Intent intent;
        String mediaItemApp;
        switch (id) {
            case R.id.media_rl_item1:
                mediaItemApp = SharedPrefUtil.getMediaItem1App(mActivity);
                if (mediaItemApp.isEmpty()) {
                    intent = new Intent(mActivity, DailogAddAppActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    try {
                        // startShortCutApp handles its own failures and returns false, so this
                        // catch only sees an exception thrown outside that method's try block.
                        startShortCutApp(mActivity, mediaItemApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.media_iv_item1:
                intent = new Intent(mActivity, DailogAddAppActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.media_rl_item2:
                mediaItemApp = SharedPrefUtil.getMediaItem2App(mActivity);
                if (mediaItemApp.isEmpty()) {
                    intent = new Intent(mActivity, DailogAddAppActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    try {
                        startShortCutApp(mActivity, mediaItemApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.media_iv_item2:
                intent = new Intent(mActivity, DailogAddAppActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.media_rl_item3:
                mediaItemApp = SharedPrefUtil.getMediaItem3App(mActivity);
                if (mediaItemApp.isEmpty()) {
                    intent = new Intent(mActivity, DailogAddAppActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    try {
                        startShortCutApp(mActivity, mediaItemApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.media_iv_item3:
                intent = new Intent(mActivity, DailogAddAppActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.media_rl_item4:
                mediaItemApp = SharedPrefUtil.getMediaItem4App(mActivity);
                if (mediaItemApp.isEmpty()) {
                    intent = new Intent(mActivity, DailogAddAppActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    try {
                        startShortCutApp(mActivity, mediaItemApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.media_iv_item4:
                intent = new Intent(mActivity, DailogAddAppActivity.class);
                startActivityForResult(intent, 4);
                break;

            case R.id.media_rl_item5:
                mediaItemApp = SharedPrefUtil.getMediaItem5App(mActivity);
                if (mediaItemApp.isEmpty()) {
                    intent = new Intent(mActivity, DailogAddAppActivity.class);
                    startActivityForResult(intent, 5);
                } else {
                    try {
                        startShortCutApp(mActivity, mediaItemApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.media_iv_item5:
                intent = new Intent(mActivity, DailogAddAppActivity.class);
                startActivityForResult(intent, 5);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String stringExtra = data.getStringExtra("packageName");
            String appName = null;
            Drawable appICon = null;
            ArrayList<AppInfoBean> mShareAppList = GetAppsListUtil.getShareAppList(mActivity);
            // Stops at the first entry whose package equals the returned one; if none matches, the
            // icon and name stay null.
            for (AppInfoBean appinfo :
                    mShareAppList) {
                String packageName = appinfo.getPackageName();
                if (packageName.equals(stringExtra)) {
                    appICon = appinfo.getAppICon();
                    appName = appinfo.getAppName();
                    break;
                }
            }
            // Returning the package slot 1 already holds frees the slot; any other package
            // replaces it. For example, if slot 1 holds package A, a result of A empties it, and a
            // result of B shows B's icon and name and stores B.
            if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
                String mediaItem1App = SharedPrefUtil.getMediaItem1App(mActivity);

                if (stringExtra.equals(mediaItem1App)) {
                    mItem1.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                    mImg1.setImageDrawable(null);
                    mTv1.setText(null);
                    SharedPrefUtil.setMediaItem1App(mActivity, "");
                } else {
                    mItem1.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg1.setImageDrawable(appICon);
                    mTv1.setText(appName);
                    SharedPrefUtil.setMediaItem1App(mActivity, stringExtra);

                }
            }
            // Same toggle-or-replace rule as slot 1, applied to slot 2's views and preference.
            if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
                String mediaItem2App = SharedPrefUtil.getMediaItem2App(mActivity);
                if (stringExtra.equals(mediaItem2App)) {
                    mItem2.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                    mImg2.setImageDrawable(null);
                    mTv2.setText(null);
                    SharedPrefUtil.setMediaItem2App(mActivity, "");
                } else {
                    mItem2.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg2.setImageDrawable(appICon);
                    mTv2.setText(appName);
                    SharedPrefUtil.setMediaItem2App(mActivity, stringExtra);

                }
            }
            // Same toggle-or-replace rule as slot 1, applied to slot 3.
            if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED) {
                String mediaItem3App = SharedPrefUtil.getMediaItem3App(mActivity);
                if (stringExtra.equals(mediaItem3App)) {
                    mItem3.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                    mImg3.setImageDrawable(null);
                    mTv3.setText(null);
                    SharedPrefUtil.setMediaItem3App(mActivity, "");
                } else {
                    mItem3.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg3.setImageDrawable(appICon);
                    mTv3.setText(appName);
                    SharedPrefUtil.setMediaItem3App(mActivity, stringExtra);
                }
            }
            // Same toggle-or-replace rule as slot 1, applied to slot 4.
            if (requestCode == 4 && resultCode == Activity.RESULT_CANCELED) {
                String mediaItem4App = SharedPrefUtil.getMediaItem4App(mActivity);
                if (stringExtra.equals(mediaItem4App)) {
                    mItem4.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                    mImg4.setImageDrawable(null);
                    mTv4.setText(null);
                    SharedPrefUtil.setMediaItem4App(mActivity, "");
                } else {
                    mItem4.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg4.setImageDrawable(appICon);
                    mTv4.setText(appName);
                    SharedPrefUtil.setMediaItem4App(mActivity, stringExtra);
                }
            }
            // Same toggle-or-replace rule as slot 1, applied to slot 5.
            if (requestCode == 5 && resultCode == Activity.RESULT_CANCELED) {
                String mediaItem5App = SharedPrefUtil.getMediaItem5App(mActivity);
                if (stringExtra.equals(mediaItem5App)) {
                    mItem5.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_add_selector));
                    mImg5.setImageDrawable(null);
                    mTv5.setText(null);
                    SharedPrefUtil.setMediaItem5App(mActivity, "");
                } else {
                    mItem5.setBackground(mActivity.getResources().getDrawable(R.drawable.media_item_bg_selector));
                    mImg5.setImageDrawable(appICon);
                    mTv5.setText(appName);
                    SharedPrefUtil.setMediaItem5App(mActivity, stringExtra);
                }
            }
        }
    }

    /**
     * Prefers the package's leanback launch Intent and falls back to its regular launcher Intent
     * with FLAG_ACTIVITY_NEW_TASK. Any exception, including the one raised when the package has
     * neither Intent, is swallowed and leaves the result false.
     */
    private boolean startShortCutApp(Context ctx, String strPackageName) {
        boolean result = false;
        try {
            if (strPackageName != null) {
                Intent intent = ctx.getPackageManager().getLeanbackLaunchIntentForPackage(strPackageName);
                if (intent != null) {
                    ctx.startActivity(intent);
                } else {
                    intent = ctx.getPackageManager().getLaunchIntentForPackage(strPackageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
            // Also reached when strPackageName is null, so a null name returns true even though
            // nothing was started.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                String mediaItemApp;
                Intent intent;
                switch (v.getId()) {
                    case R.id.media_rl_item1:
                        mediaItemApp = SharedPrefUtil.getMediaItem1App(mActivity);
                        if (!mediaItemApp.isEmpty()) {
                            intent = new Intent(mActivity, DailogAddAppActivity.class);
                            intent.putExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename", mediaItemApp);
                            startActivityForResult(intent, 1);
                        }
                        break;
                    case R.id.media_rl_item2:
                        mediaItemApp = SharedPrefUtil.getMediaItem2App(mActivity);
                        if (!mediaItemApp.isEmpty()) {
                            intent = new Intent(mActivity, DailogAddAppActivity.class);
                            intent.putExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename", mediaItemApp);
                            startActivityForResult(intent, 2);
                        }
                        break;

                    case R.id.media_rl_item3:
                        mediaItemApp = SharedPrefUtil.getMediaItem3App(mActivity);
                        if (!mediaItemApp.isEmpty()) {
                            intent = new Intent(mActivity, DailogAddAppActivity.class);
                            intent.putExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename", mediaItemApp);
                            startActivityForResult(intent, 3);
                        }

                        break;

                    case R.id.media_rl_item4:
                        mediaItemApp = SharedPrefUtil.getMediaItem4App(mActivity);
                        if (!mediaItemApp.isEmpty()) {
                            intent = new Intent(mActivity, DailogAddAppActivity.class);
                            intent.putExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename", mediaItemApp);
                            startActivityForResult(intent, 4);
                        }
                        break;

                    case R.id.media_rl_item5:
                        mediaItemApp = SharedPrefUtil.getMediaItem5App(mActivity);
                        if (!mediaItemApp.isEmpty()) {
                            intent = new Intent(mActivity, DailogAddAppActivity.class);
                            intent.putExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename", mediaItemApp);
                            startActivityForResult(intent, 5);
                        }
                        break;
                }
            }
        }
        // Always returns false, so every key event, MENU included, still goes on to the view's
        // normal handling.
        return false;
    }
}

/*
 * Shows the installed-app list as a paged ViewPager, ten entries per page, with a row of numbered
 * page indicators beneath it. The root view is built once and cached. onCreateView re-arms the
 * init flag, and getdata runs only when the fragment is resumed or made visible while init is set,
 * then clears it, so loading happens once per view creation. getdata loads the list, pads it to
 * whole pages, builds one child fragment per page, and wires page changes to the indicators and to
 * the stored page index. A local broadcast receiver registered in initViews moves pages up or down
 * from that stored index.
 */
package com.fenvotra.chenj.kaliflauncher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.MyApplication;
import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.adapter.AppsVPAdapter;
import com.fenvotra.chenj.kaliflauncher.fragment.appsFragment.AppsVPFragment;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.GetAppsListUtil;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.utils.SharedPrefUtil;
import com.fenvotra.chenj.kaliflauncher.weight.AppsViewPager;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends Fragment {

    /**
     * Set in onCreate and used as the context for inflation, preferences, broadcasts and the
     * application object.
     */
    public Activity mActivity;
    public View mRootView;       //缓存Fragment view

    private LinearLayout mAppsPoint;
    private List<Fragment> mAppsFragmentList;

    private AppsVPAdapter mAppsVPAdapter;
    private AppsViewPager mAppsViewPager;

    private LocalBroadcastManager mLocalBroadcastManager;  //应用内广播
    private LocalReceiver mReceiver;

    /**
     * Number of pages, at least 1 once getdata has run; the indicator count and the receiver's
     * upper bound both follow it.
     */
    private int mPageNum = 1;
    private int previousPosition = 0;   //上一个选项的位置
    private boolean init;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("AppsFragment", "onCreate");
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("AppsFragment", "onCreateView");
        //保证getdata()方法在视图创建后才可以调用，getdata()若提前调用，则会有异常
        init = true;
        if (mRootView == null) {
            mRootView = initViews();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("AppsFragment", "onResume");
        if (getUserVisibleHint() && init) {
            getdata();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("AppsFragment", "onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("AppsFragment", "setUserVisibleHint:" + isVisibleToUser);
        if (isVisibleToUser && init) {
            getdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("AppsFragment", "onDestroyView");
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives as long as the cached root view, which only goes with the fragment.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    //初始化数据
    private void getdata() {
        if (init) {
            LogUtil.d("getdata", "ccccccccccccccccccccccccccccccccc");
            // Cleared before loading so that later calls from onResume and setUserVisibleHint do
            // nothing until onCreateView sets it again.
            init = false;
            MyApplication application = (MyApplication) mActivity.getApplicationContext();
            ArrayList<AppInfoBean> mShareAppList = GetAppsListUtil.getShareAppList(mActivity);
            application.setShareAppList(mShareAppList);
            //要展示几个界面的ViewPager？
            int b = 10;    //每页要展示的item数
            int m = mShareAppList.size();
            // Example: 23 apps gives n=2 and y=3, so the branch below adds 7 empty beans to reach
            // 30 and makes n=3; exactly 20 apps gives n=2 with no padding.
            int n = m / b;
            int y = m % b;
            int z = 0;
            //主要是对存在几页的判断
            if (y != 0) {
                z = b - y; //y!=0，所以z最小=1；z<=9
                for (int i = 0; i < z; i++) { //先填充空白格
                    AppInfoBean bean = new AppInfoBean();
                    mShareAppList.add(bean);
                }
                n++; //余数条还要单独加一页
            }
            // Reached only with zero apps, where ten empty beans make one blank page.
            if (n == 0 && y == 0) { //列表为空时，也要填充出一页
                z = b - y;
                for (int i = 0; i < z; i++) { //先填充空白格
                    AppInfoBean bean = new AppInfoBean();
                    mShareAppList.add(bean);
                }
                n = 1;
            }
            mPageNum = n;
            //初始化Fragment集合
            initFragment(mPageNum);
            //初始化内点
            initPoint();
            // The adapter is rebuilt with a fresh fragment list on every load; it uses the child
            // fragment manager because the pages are nested inside this fragment.
            mAppsVPAdapter = new AppsVPAdapter(getChildFragmentManager(), mAppsFragmentList);
            mAppsViewPager.setAdapter(mAppsVPAdapter);
            previousPosition = 0;
            // Resets the stored page to the first one, matching the indicator enabled next, so the
            // receiver's up and down steps start from page 0.
            SharedPrefUtil.setAppsWhatFragment(mActivity, 0);
            mAppsPoint.getChildAt(previousPosition).setEnabled(true);
            mAppsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored before the modulo, so the receiver reads the pager's own index.
                    SharedPrefUtil.setAppsWhatFragment(mActivity, position);
                    // The reduced value indexes the indicator row, which has mPageNum children.
                    position = position % mPageNum;
                    //小圆点
                    mAppsPoint.getChildAt(previousPosition).setEnabled(false);
                    mAppsPoint.getChildAt(position).setEnabled(true);
                    previousPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    //初始化控件
    public View initViews() {
        LogUtil.d("initViews", "cccccccccccccccccccccccccccccc");

        View view = View.inflate(mActivity, R.layout.fragment_apps, null);
        mAppsViewPager = view.findViewById(R.id.appsViewPager);
        mAppsPoint = view.findViewById(R.id.apps_point_ll);

        //接受上下键
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this action and put "up" or "down" in the "action" extra, which
        // onReceive reads.
        intentFilter.addAction("com.setAppsFragment");
        mReceiver = new LocalReceiver();
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);

        return view;
    }


    //初始化界面
    private void initFragment(int pageNum) {
        mAppsFragmentList = new ArrayList<>();
        // Page numbers passed as the "pager" argument are 1-based, running from 1 to pageNum.
        for (int i = 1; i <= pageNum; i++) {
            AppsVPFragment appsVPFragment = new AppsVPFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pager", i);
            appsVPFragment.setArguments(bundle);
            mAppsFragmentList.add(appsVPFragment);

        }

    }

    //初始化小圆点
    private void initPoint() {
        mAppsPoint.removeAllViews();  //先移去所有小圆点
        for (int i = 0; i < mPageNum; i++) {
            TextView view = new TextView(mActivity);
            // The label is the 1-based page number.
            view.setText("" + (i + 1));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            view.setTextColor(mActivity.getResources().getColor(R.color.launcher_black));
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.point_bg_select);

            // Size and margin are raw pixel values, not dp; only indicators after the first get
            // the left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            if (i != 0) {
                params.leftMargin = 20;
            }
            view.setLayoutParams(params);
            view.setEnabled(false); //起初都是未选中的小圆点
            mAppsPoint.addView(view);
        }
    }

    class LocalReceiver extends BroadcastReceiver {   //实现局部广播接收
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored index is the page last selected, so up and down step relative to it;
            // moves before the first page or past the last are ignored, and any other action value
            // does nothing.
            int position = SharedPrefUtil.getAppsWhatFragment(mActivity);
            String getData = intent.getExtras().getString("action");
            if (getData.equals("up")) {
                if (position > 0) {
                    mAppsViewPager.setCurrentItem(position - 1);
                }
            } else if (getData.equals("down")) {
                if (position < mPageNum - 1) {
                    mAppsViewPager.setCurrentItem(position + 1);
                }
            }
        }
    }
}

/*
 * Shows one page of the shared app list as a grid inside a paged container. The page number comes
 * from the "pager" argument. getdata builds an AppsGridAdapter over the application's shared list
 * for that page, once per view creation and only when the page is visible. The root view is
 * inflated once, cached, and detached in onDestroyView so the same view can be returned again.
 */
package com.fenvotra.chenj.kaliflauncher.fragment.appsFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvotra.chenj.kaliflauncher.MyApplication;
import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.adapter.AppsGridAdapter;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.LogUtil;
import com.fenvotra.chenj.kaliflauncher.weight.AppsGridView;

import java.util.ArrayList;

public class AppsVPFragment extends Fragment {
    public Activity mActivity;
    /**
     * Reused by every onCreateView, so the grid and its adapter survive view recreation.
     */
    private View mRootView;
    /**
     * Raised by onCreateView and cleared by getdata, so the adapter is built once for each created
     * view.
     */
    private boolean init;
    private AppsGridView mAppsGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("AppsVPFragment", "onCreate");
        mActivity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("AppsVPFragment", "onCreateView");
        // Raised even when the cached root is reused, so the adapter is rebuilt after the view is
        // recreated.
        init = true;
        // The root view is built once and reused across view recreations
        if (mRootView == null) {
            mRootView = initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("AppsVPFragment", "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("AppsVPFragment", "onResume");
        if (getUserVisibleHint() && init) {
            getdata();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("AppsVPFragment", "setUserVisibleHint:" + isVisibleToUser);
        // After the super call this equals isVisibleToUser. Calls made before the first
        // onCreateView find init false and do nothing, leaving onResume to load the page.
        if (getUserVisibleHint() && init) {
            getdata();
        }
    }

    private void getdata() {
        if (init) {
            init = false;
            // Needs an arguments bundle; without one this throws, and a bundle without the "pager"
            // key yields page 0.
            int pager = getArguments().getInt("pager");
            LogUtil.d("getdata", "dddddddddddddddddddddddddddddddd:::" + pager);
            MyApplication application = (MyApplication) mActivity.getApplicationContext();
            // The list is held by the application object, so every page reads the same list; each
            // adapter gets the whole list plus its page index.
            ArrayList<AppInfoBean> shareAppList = application.getShareAppList();
            AppsGridAdapter gridAdapter = new AppsGridAdapter(mActivity, shareAppList, pager);
            mAppsGrid.setAdapter(gridAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("AppsVPFragment", "distory");
        // Detach the cached root view so it can be attached again later
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    private View initView() {
        LogUtil.d("initView", "ddddddddddddddddddddddddddddddd");
        View view = View.inflate(mActivity, R.layout.fragment_apps_viewpager, null);
        // Set only here, so getdata depends on initView having run through onCreateView first.
        mAppsGrid = view.findViewById(R.id.apps_grid);
        return view;
    }

}

/*
 * Supplies one page of a paged app grid: given a one-based page number, it exposes up to ten
 * consecutive apps from the shared list. Each cell is inflated fresh, sized to half the grid
 * height and given its icon and title. Focus enlarges a cell and draws it above its neighbours.
 * Pressing up on the first five positions sends focus to the view with id apps. A click launches
 * the app, preferring its leanback launch intent.
 */
package com.fenvotra.chenj.kaliflauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.AnimUtil;

import java.util.List;

public class AppsGridAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 数据源
     */
    private List<AppInfoBean> mApplist;
    /**
     * One-based page number; page n starts at list index (n - 1) * 10.
     */
    private final int mPager;
    private LayoutInflater mInflater;

    public AppsGridAdapter(Context context, List<AppInfoBean> appList, int pager) {
        this.mContext = context;
        this.mApplist = appList;
        this.mPager = pager;
        mInflater = LayoutInflater.from(mContext);
    }

    // getCount 每页最多显示10个应用,最后一页显示余下的应用
    @Override
    public int getCount() {
        // With 23 apps, k is 2 and v is 3, so pages 1 and 2 report 10 cells and page 3 reports 3;
        // with 20 apps every page reports 10.
        int num =mApplist.size();
        int k = num / 10;
        int v = num % 10;
        int pageNum;
        if (v == 0) {
            pageNum = k;
        } else {
            pageNum = k + 1;
        }
        if (mPager==pageNum && v != 0) {
            return v;
        }
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Page 2, position 4 maps to list index 14.
        return mApplist.get((mPager - 1) * 10 + position);
    }

    @Override
    public long getItemId(int position) {
        return (mPager - 1) * 10 + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so each set of listeners captures the position it
        // was bound with.
        final View view = mInflater.inflate(R.layout.item_apps_gridview_item, null);
        ImageView appIcon = view.findViewById(R.id.app_icon);
        TextView appTitle = view.findViewById(R.id.app_title);
        final LinearLayout app = view.findViewById(R.id.ll_app);

        // Half the parent height per cell, so two rows fill the grid.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() / 2);
        view.setLayoutParams(layoutParams);
        appIcon.setImageDrawable(mApplist.get((mPager - 1) * 10 + position).getAppICon());
        appTitle.setText(mApplist.get((mPager - 1) * 10 + position).getAppName());
        appTitle.setSelected(true);

        app.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only positions 0 to 4 route up-key focus to the apps view. Returning false
                    // lets the key go on to normal focus search, which then reads the id just set.
                    if (position > 0 && position <= 4) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                app.setNextFocusUpId(R.id.apps);
                            }
                        }
                    }
                    if (position == 0) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            app.setNextFocusUpId(R.id.apps);
                        }
                        if (mPager==1 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        }
                    }
                    if (mPager==1 && position == 5) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                        }
                    }
                }
                return false;
            }
        });

        app.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scales the focused cell to 1.1 and back when focus leaves.
                AnimUtil.playScaleAnimation(v,hasFocus,1.1f);
                if (hasFocus) {
                    // Brings the whole cell view to the front, not just the inner layout, so the
                    // enlarged item draws over its neighbours.
                    view.getParent().bringChildToFront(view);
                }
            }
        });
        /**
         * APP ITEM 点击事件
         */
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same page offset as getItem, recomputed at click time.
                AppInfoBean appInfoBean = mApplist.get((mPager - 1) * 10 + position);
                String packageName = appInfoBean.getPackageName();

                try {
                    startShortCutApp(mContext,packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }
    /**
     * 直接启动指定应用,优先使用Leanback启动入口
     * @param context
     * @param packageName
     * @return 未发生异常时为true,否则为false
     */
    private boolean startShortCutApp(Context context, String packageName) {
        // Returns true once the block finishes, so a null package name starts nothing yet reports
        // true. Any exception while resolving or starting the intent leaves the result false.
        boolean isStart = false;
        Intent intent;
        try {
            if (packageName != null) {
                // The leanback intent is started as returned. The fallback launch intent gets
                // FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity from a
                // non-activity context.
                intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            isStart = true;
        } catch (Exception e) {
        }
        return isStart;
    }

}

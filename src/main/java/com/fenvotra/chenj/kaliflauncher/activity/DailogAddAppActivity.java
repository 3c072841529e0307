/*
 * Shows a full-width popup grid of shareable apps, marks the app whose package name arrives in the
 * launching intent, and hands the chosen package name back to the caller. onCreate loads the list,
 * counts six-app pages, builds a numbered page pointer column and attaches the grid adapter. The
 * selection listener then keeps one pointer entry enabled for the page holding the selected cell.
 * Each window focus gain moves the selection back to the preselected app. The adapter and the
 * listeners all read the same mShareAppList, indexed by grid position.
 */
package com.fenvotra.chenj.kaliflauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.GetAppsListUtil;

import java.util.ArrayList;

public class DailogAddAppActivity extends Activity {


    private GridView mGv;
    private ArrayList<AppInfoBean> mShareAppList;
    /**
     * Number of six-app pages; recomputed from the list in onCreate before initPoint sizes the
     * pointer column.
     */
    private int mPageNum = 1;
    private LinearLayout mLlPop;
    private LinearLayout mPointer;
    /**
     * Zero-based page index enabled last; it can grow past 5 once the selection moves beyond the
     * sixth page, so uses as a child index are capped.
     */
    private int previousPosition = 0;
    private String mStringExtra = null;
    private int mFocusPosition = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailog_addapp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        mGv = findViewById( R.id.gv_media_pop);
        mLlPop = findViewById(R.id.ll_pop_addapp);
        mPointer = findViewById(R.id.ll_media_pop_pointer);

        // May be null; String.equals(null) is false, so then no cell is marked and the focus
        // position stays 0.
        mStringExtra = getIntent().getStringExtra("com.fenvotra.chenj.kaliflauncher.fragment.packagename");
        mShareAppList = GetAppsListUtil.getShareAppList(this);
        // The first matching package wins. If none matches, mFocusPosition stays 0.
        for (int i = 0;i<mShareAppList.size();i++){
            String packageName = mShareAppList.get(i).getPackageName();
            if (packageName.equals(mStringExtra)){
              mFocusPosition= i;
              break;
            }
        }

        // For example, 13 apps give 3 pages and 12 apps give 2.
        mPageNum = getPageNum(mShareAppList);

        // Must follow getPageNum, since initPoint builds one pointer entry per page and reads
        // mPageNum.
        initPoint();
        // An empty list yields zero pages, so the pointer column has no first child to mark.
        if (mPageNum > 0) {
            mPointer.getChildAt(previousPosition).setEnabled(true);
        }


        // The adapter gets the same package name so it can show the mark on the matching cell.
        mGv.setAdapter(new MediaGriAdapter(mStringExtra));

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent itself is reused to carry the result extra.
                Intent intent = getIntent();
                Bundle data = new Bundle();
                data.putString("packageName",mShareAppList.get(position).getPackageName());
                intent.putExtras(data);

                // The result code is RESULT_CANCELED, so the caller has to read the extra rather
                // than check for RESULT_OK.
                setResult(RESULT_CANCELED,intent);
                finish();

            }
        });
       mGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


               // Six cells per page: position 13 gives page index 2, the third page.
               int curPosition = position/6;
               // The pointer holds at most six entries, so every page from index 5 up shares the
               // last entry, which is relabelled with the real page number; position 40 gives page
               // index 6 and the last entry shows 7.
               if (curPosition>=5){

                   // When the previous page was also 5 or higher, the last entry is already the
                   // enabled one and needs no reset.
                   if (previousPosition<5){
                       mPointer.getChildAt(previousPosition).setEnabled(false);
                   }
                   mPointer.getChildAt(5).setEnabled(true);
                   TextView tv = (TextView) mPointer.getChildAt(5);
                   tv.setText(curPosition+1+"");
               }else {
                   // The cap keeps a previous page index of 6 or more pointing at the shared last
                   // entry.
                   mPointer.getChildAt(Math.min(previousPosition, 5)).setEnabled(false);
                   mPointer.getChildAt(curPosition).setEnabled(true);

               }
               previousPosition = curPosition;

           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every window focus change, not just the first. Each time the window regains
        // focus, the selection jumps back to mFocusPosition.
        mGv.setSelection(mFocusPosition);
        mGv.setFocusable(true);
        mGv.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Rebuilds the pointer as numbered 25 by 25 cells, one per page but at most six, spaced 20
     * apart; all start disabled so the caller and the selection listener decide which one is
     * enabled.
     */
    private void initPoint() {
        mPointer.removeAllViews();
        if (mPageNum > 6) {
            for (int i = 0; i < 6; i++) {
                TextView textView = new TextView(this);
                textView.setText(i+1 + "");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(getResources().getColor(R.color.launcher_black));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.point_bg_select);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                if (i != 0) {
                    layoutParams.topMargin = 20;
                }
                textView.setLayoutParams(layoutParams);
                textView.setEnabled(false);
                mPointer.addView(textView);
            }
        } else {
            for (int i = 0; i < mPageNum; i++) {
                TextView textView = new TextView(this);
                textView.setText(i+1 + "");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(getResources().getColor(R.color.launcher_black));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.point_bg_select);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                if (i != 0) {
                    layoutParams.topMargin = 20;
                }
                textView.setLayoutParams(layoutParams);
                textView.setEnabled(false);
                mPointer.addView(textView);
            }
        }
    }
    /**
     * 按每页6个应用计算页数
     *
     * @return 页数
     */
    public int getPageNum(ArrayList<AppInfoBean> appList) {
        // Rounds up: 13 apps give k 2 and v 1, so 3 pages; 12 give exactly 2; an empty list gives
        // 0.
        int num = appList.size();
        int k = num / 6;
        int v = num % 6;
        int pageNum;
        if (v == 0) {
            pageNum = k;
        } else {
            pageNum = k + 1;
        }
        return pageNum;
    }



    /**
     * Binds every app of the shared list to one grid cell, showing its icon and name and marking
     * the cell whose package matches the name passed in.
     */
    public class MediaGriAdapter extends BaseAdapter {
        private String mPackageName;

        public MediaGriAdapter(String packageName) {
            mPackageName=packageName;
        }

        @Override
        public int getCount() {
            return mShareAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShareAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
                // A fresh cell is inflated and its child views cached in a ViewHolder; a recycled
                // cell reuses the cached views.
                if (convertView == null) {
                    convertView = LayoutInflater.from(DailogAddAppActivity.this).inflate(R.layout.item_media_dailog_app, null);

                    holder = new ViewHolder();
                    holder.icon = convertView.findViewById(R.id.media_dailog_app_icon);
                    holder.name = convertView.findViewById(R.id.media_dailog_app_title);
                    holder.app = convertView.findViewById(R.id.ll_media_dailog_app);
                    holder.state = convertView.findViewById(R.id.media_item_select);
                    holder.view=convertView;
                    convertView.setTag(holder);
            } else {
                    holder = (ViewHolder) convertView.getTag();

                }
            // Each cell is given the full grid height, so one row fills the visible area.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight());
            convertView.setLayoutParams(layoutParams);
            String packageName = mShareAppList.get(position).getPackageName();
            // The mark is hidden explicitly on other cells because a recycled view may still show
            // it from an earlier bind.
            if (packageName.equals(mPackageName)){
                holder.state.setVisibility(View.VISIBLE);
            }else {
                holder.state.setVisibility(View.GONE);
            }
            holder.icon.setImageDrawable(mShareAppList.get(position).getAppICon());
            holder.name.setText(mShareAppList.get(position).getAppName());
            // Recycled views get a new listener on every bind.
            holder.app.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {

                        // The title's selected state follows focus on the cell's layout.
                        holder.name.setSelected(true);
                    } else {
                        holder.name.setSelected(false);
                    }
                }
            });

            return convertView;
        }
        /**
         * Child views found once per inflated cell and stored in its tag.
         */
        private class ViewHolder {
            ImageView icon = null;
            TextView name = null;
            ImageView state = null;
            LinearLayout app = null;
            View view = null;


        }
    }

}

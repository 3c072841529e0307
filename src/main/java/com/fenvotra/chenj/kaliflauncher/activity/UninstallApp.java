/*
 * Shows the apps returned by GetAppsListUtil.getUserAppList in a grid and, when one is tapped,
 * starts the system's ACTION_DELETE screen for that package. onCreate sets up the grid and its
 * click listener once. onResume reloads mUserAppList and sets a fresh UninstallAdapter. The
 * adapter reads that same field for its count, items and cells, and so does the click listener, so
 * a tapped position always refers to the list the grid is showing.
 */
package com.fenvotra.chenj.kaliflauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvotra.chenj.kaliflauncher.R;
import com.fenvotra.chenj.kaliflauncher.modle.AppInfoBean;
import com.fenvotra.chenj.kaliflauncher.utils.GetAppsListUtil;

import java.util.ArrayList;

/**
 * Lists the user-installed apps. Choosing one asks the system to uninstall it.
 */
public class UninstallApp extends Activity {

    private GridView mGv;
    /**
     * Set only in onResume, so it is null after onCreate; the grid has no adapter and so no cell
     * to tap until onResume has run.
     */
    private ArrayList<AppInfoBean> mUserAppList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_app);
        mGv = findViewById(R.id.gv_uninstall_app);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A package: URI names the app to remove, for example package:com.example.app. The
                // position indexes the same list that the adapter draws from.
                Uri uri = Uri.parse("package:" + mUserAppList.get(position).getPackageName());
                // ACTION_DELETE hands the removal to the system's uninstall screen. Coming back
                // from it runs onResume, which reads the list again.
                startActivity(new Intent(Intent.ACTION_DELETE, uri));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time the screen comes back, so an app uninstalled meanwhile is gone.
        mUserAppList = GetAppsListUtil.getUserAppList(this);
        // A new adapter, not notifyDataSetChanged, so the grid is rebuilt from the list just read.
        mGv.setAdapter(new UninstallAdapter());
    }

    public class UninstallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids change whenever a reload shifts the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when the grid has none to reuse. A reused cell gets its icon
            // and title set again below, so no values from an earlier app remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(UninstallApp.this).inflate(R.layout.item_media_dailog_app, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.media_dailog_app_icon)).setImageDrawable(mUserAppList.get(position).getAppICon());
            ((TextView) convertView.findViewById(R.id.media_dailog_app_title)).setText(mUserAppList.get(position).getAppName());
            return convertView;
        }
    }
}

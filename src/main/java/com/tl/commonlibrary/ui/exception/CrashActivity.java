/*
 * Lists stored crash reports and lets the user open or delete them. onCreate adds a title-bar
 * action that asks with a yes/no dialog, then clears the stored reports through FileCache and
 * empties the adapter. It then loads every stored report, reverses their order and shows them in a
 * ListView. Tapping a row opens CrashDetailActivity with that report's full text.
 */
package com.tl.commonlibrary.ui.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.storage.cache.FileCache;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

public class CrashActivity extends BaseFragmentActivity {

    ListView listView;

    private CrashLogAdapter adapter;

    public static void start(Context context){
        context.startActivity(new Intent(context, CrashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_crash);

        getTitleBar().addAction(new TitleBar.TitleBarAction(getString(R.string.crash_clear)) {
            @Override
            public void onAction(View view) {
                new AlertDialog.Builder(CrashActivity.this)
                        .setMessage(R.string.crash_clear)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileCache.open(CrashActivity.this, "").clear();
                                // adapter is still null when no reports were found at startup,
                                // because onCreate returns before creating it; clearing then only
                                // empties the cache.
                                if (adapter != null) {
                                    adapter.clear();
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        getTitleBar().setTitle(R.string.crash_title);

        listView = (ListView) findViewById(R.id.listView);

        // Opens FileCache with the same arguments CrashHandler writes with, so each entry is one
        // full report string built there.
        ArrayList<String> dataList = FileCache.open(AppEnv.context, "").readAll();
        // With no reports the list gets no adapter, and the item click listener below is never
        // set.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Reverses the order readAll returned; the adapter keeps this reversed list, so list
        // positions index into it.
        Collections.reverse(dataList);
        adapter = new CrashLogAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole report text of the tapped row, which CrashDetailActivity stores
                // in its content extra.
                CrashDetailActivity.start(context, adapter.getItem(position));
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentTrigger(int fragTag, Bundle data) {

    }
}

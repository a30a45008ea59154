/*
 * A non-cancelable dialog that lists PoiItem places and reports either the tapped place or a press
 * of the cancel button to a LocationListener. The item list may be supplied before or after the
 * dialog is created. setPoiItems always stores the list but binds an adapter only once the list
 * view exists. onCreate then re-applies any stored title and items. Back presses and outside taps
 * do not close it, because setCancelable(false) is set at the end of onCreate.
 */
package com.tl.cn2401.map;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;

import java.util.ArrayList;

public class LocationDialog extends Dialog implements View.OnClickListener {
    private String title;
    private ArrayList<PoiItem> poiItems;
    private LocationListener listener;

    private ListView listView;
    private TextView contentView;
    private TextView titleView;
    private Button cancelButton;

    public LocationDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location);
        Window window = getWindow();

        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        Point size = new Point();
        d.getSize(size);
        // Width is the smaller of 300 dp and two thirds of the screen height. For example, if
        // dpToPx gives 900 px on a 1080x1920 screen, min(900, 1280) gives 900.
        params.width = Math.min(DeviceUtils.dpToPx(300,getContext()), (int) (size.y * 2.0 / 3));
        // Height is the larger of 300 dp and half the screen height. On the same screen, max(900,
        // 960) gives 960 px.
        params.height= Math.max(DeviceUtils.dpToPx(300,getContext()), (int) (size.y * 1.0 / 2));
        window.setAttributes(params);
        contentView = (TextView) findViewById(R.id.contentTView);
        titleView = (TextView) findViewById(R.id.dialog_title);
        cancelButton = (Button) findViewById(R.id.cancelBtn);

        cancelButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.locationLView);

        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        // Items passed to setPoiItems before onCreate were stored while listView was still null,
        // so they are bound here.
        if(poiItems != null && !poiItems.isEmpty()){
            setPoiItems(poiItems);
        }


        setCancelable(false);
    }

    public void setPoiItems(final ArrayList<PoiItem> poiItems) {
        this.poiItems = poiItems;
        // Before onCreate the view is not yet found, so the list is kept for onCreate to bind.
        if(listView != null){
            listView.setAdapter(new LocationAdapter(getContext(), poiItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener != null){
                        // The position indexes the same list that was given to the adapter, so it
                        // selects the tapped row's item.
                        listener.onItemSelected(poiItems.get(position));
                    }
                }
            });
        }
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            // The dialog is dismissed first, and the listener is told about the cancel afterwards.
            dismiss();
            if(listener != null){
                listener.onCanceled(v);
            }
        } 
    }


    /**
     * Callbacks for the two outcomes: a chosen place, or the cancel button with the view that was
     * clicked.
     */
    public interface LocationListener {
        void onItemSelected(PoiItem poiItem);

        void onCanceled(View v);
    }
}

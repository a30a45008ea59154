/*
 * Modal dialog that lists nearby points of interest so the user can pick one or cancel. Items may
 * be supplied before or after the dialog is created: setItems always stores them but binds the
 * adapter only once the ListView exists, and onCreate replays any stored items. SuperClickListener
 * receives the chosen PoiItem or the cancel event. The dialog ignores the back key, so the cancel
 * button is the route that reports a cancel.
 */
package com.tl.cn2401.location;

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
    private Button cancelButton;
    private TextView titleView, contentView;
    private ListView listView;
    private String title;
    private ArrayList<PoiItem> items;

    private SuperClickListener listener;

    public LocationDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location);

        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // Width is min(300dp, two thirds of screen height) and height is max(300dp, half of screen
        // height). Example: at 3x density 300dp is 900px, and with a height of 1920px the width is
        // min(900, 1280) = 900 and the height is max(900, 960) = 960.
        p.width = Math.min(DeviceUtils.dpToPx(300, getContext()), (int) (size.y * 2.0 / 3.0));
        p.height = Math.max(DeviceUtils.dpToPx(300, getContext()), (int) (size.y * 1.0 / 2.0));
        dialogWindow.setAttributes(p);

        contentView = findViewById(R.id.contentTView);
        titleView = findViewById(R.id.dialog_title);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.locationLView);

        // An empty title leaves the title the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Items passed to setItems before onCreate had no list to bind to, so they are bound here.
        if (items != null && !items.isEmpty()) {
            setItems(items);
        }
        setCancelable(false);
    }

    public void setItems(final ArrayList<PoiItem> items) {
        this.items = items;
        // Before onCreate the list is null; the items are kept and bound later by onCreate.
        if (listView != null) {
            listView.setAdapter(new PoiAdapter(getContext(), items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the captured items, the same list given to the adapter, so
                    // it picks the tapped PoiItem.
                    if (listener != null) listener.onClickItem(items.get(position));
                }
            });
        }
    }

    public void setListener(SuperClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (listener != null) {
                listener.onCanceled(v);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses when detached from the window so the dialog does not stay in a showing state.
        dismiss();
    }

    public interface SuperClickListener {
        void onCanceled(View v);

        void onClickItem(PoiItem poiItem);
    }
}

/*
 * Shows a download dialog that cannot be dismissed by the user except through its cancel button,
 * and displays the percentage the download service reports. The title, cancel label and title
 * colours can be set before onCreate and are applied once the views are built. show binds the
 * service and passes it the stored URL and file name, so setDownloadInfo must be called before
 * show. dismiss unbinds and stops the service. The cancel button, a completed download and
 * detaching from the window all end in dismiss.
 */
package com.tl.commonlibrary.download;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * 带进度可取消的下载dialog
 */

public class DownloadDialog extends Dialog implements View.OnClickListener {
    private String title;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView progressText;
    private CancelListener cancelListener;
    private String cancelText;
    private Button cancelButton;
    /**
     * -1 means no resource was set, so onCreate leaves the layout's own title style in place.
     */
    private int titleBackgroundResId = -1;
    private int titleTextColorResId = -1;
    private String url;
    private String fileName;
    private FileDownloadService downloadService;
    private ServiceConnection connection;

    public DownloadDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_download);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        Point point = new Point();
        display.getSize(point);
        // The width is the smaller of 300dp in pixels and two thirds of the display's y size. For
        // example, a y size of 1920 px gives 1280, so if 300dp comes to 900 px the dialog is 900
        // px wide.
        params.width = Math.min(DeviceUtils.dpToPx(300, getContext()), (int) (point.y * 2.0 / 3));
        window.setAttributes(params);
        titleView = (TextView) findViewById(R.id.dialog_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressTView);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);
        // The setters only store values passed before onCreate, so those values are applied here
        // once the views exist.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (titleBackgroundResId != -1) {
            titleView.setBackgroundResource(titleBackgroundResId);
        }
        if (titleTextColorResId != -1) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), titleTextColorResId));
        }
        // Neither back nor an outside touch closes the dialog; only the cancel button, completion
        // or detaching from the window does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setDownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCancelText(String cancel) {
        this.cancelText = cancel;
        if (cancelButton != null) {
            cancelButton.setText(this.cancelText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // dismiss unbinds and stops the service, but downloadService is still held, so the
            // download is removed through it before the listener is told.
            dismiss();
            if (downloadService != null) {
                downloadService.cancelDownload();
            }
            if (cancelListener != null) {
                cancelListener.onCancelClick(v);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Binding waits until the dialog has been shown, so progress callbacks find the views
        // already created.
        bindDownloadService();
    }

    private void bindDownloadService() {
        // A non-null connection means a binding from an earlier show is still live. dismiss clears
        // it so the next show starts a fresh download.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    FileDownloadService.LocalBinder binder = (FileDownloadService.LocalBinder)
                            service;
                    downloadService = binder.getService();
                    downloadService.setListener(new FileDownloadService.DownloadListener() {
                        @Override
                        public void onProgress(int downloaded, int total) {
                            if (isShowing()) {
                                // Example: 512 of 2048 bytes gives 25, shown as 25%.
                                int percentage = (int) ((1.0 * downloaded * 100) / total);
                                progressBar.setProgress(percentage);
                                progressText.setText(percentage + "%");
                            }
                        }

                        @Override
                        public void onDownloadComplete() {
                            // Completion goes through dismiss, which also unbinds and stops the
                            // service.
                            dismiss();
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            // Binding with auto-create makes the service's onBind read url and fileName from the
            // intent and enqueue the download.
            FileDownloadService.startDownload(getContext(), connection, url, fileName);
        }
    }

    @Override
    public void dismiss() {
        FileDownloadService.stopDownload(getContext(), connection);
        // Cleared so that a later show binds again and a repeat dismiss, such as the one from
        // onDetachedFromWindow, skips the unbind.
        connection = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
    }

    public interface CancelListener {
        void onCancelClick(View v);
    }
}

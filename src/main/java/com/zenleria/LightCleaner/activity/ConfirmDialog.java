/*
 * A themed Dialog that shows one app's icon, name and memory use, with three buttons: cancel,
 * clear and add-white. The chained setters only store values. initViews reads them when onCreate
 * runs, so they must be called before the dialog is first shown to take effect. Each button calls
 * its listener, if one is set, and then dismisses the dialog.
 */
package com.zenleria.LightCleaner.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.e_2;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.rx.ViewClicks;

/**
 * 通用确认对话框
 */
public class ConfirmDialog extends Dialog
{
    private Context context;

    private Drawable iconDrawable;
    private String appName;
    /**
     * 0 means "not set", so initViews leaves the memory text at its layout default.
     */
    private long memorySize = 0;

    private CancelListener cancelListener;
    private ClearListener clearListener;
    private AddWhiteListener addWhiteListener;

    private ImageView icon;
    private TextView nameView;
    private TextView ramView;
    private TextView cancelButton;
    private TextView clearButton;
    private TextView addWhiteButton;

    /**
     * resIdTheme is passed to Dialog as the window theme.
     */
    public ConfirmDialog(Context context, int resIdTheme) {
        super(context, resIdTheme);
        this.context = context;
    }

    public interface CancelListener
    {
        void onCancel(Dialog dialog);
    }

    public interface ClearListener
    {
        void onClear(Dialog dialog);
    }

    public interface AddWhiteListener
    {
        void onAddWhite(Dialog dialog);
    }

    /**
     * Returns this so the dialog can be set up in one chained expression before show().
     */
    public ConfirmDialog setIcon(Drawable t) {
        this.iconDrawable = t;
        return this;
    }

    public ConfirmDialog setAppName(String t) {
        this.appName = t;
        return this;
    }

    public ConfirmDialog setMemorySize(long t) {
        this.memorySize = t;
        return this;
    }

    public ConfirmDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmDialog setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

    public ConfirmDialog setAddWhiteListener(AddWhiteListener listener) {
        this.addWhiteListener = listener;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_dialog);
        // Touching outside the dialog does not close it.
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.iv_appicon);
        nameView = (TextView) findViewById(R.id.tv_appname);
        ramView = (TextView) findViewById(R.id.tv_appram);
        addWhiteButton = (TextView) findViewById(R.id.tv_addwhite);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        clearButton = (TextView) findViewById(R.id.tv_clear);

        e_2.a("CleanCommomDialog qrt").c("initView: ");

        // Each value is applied only when it was set, otherwise the layout's default content
        // remains.
        if (this.iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        }

        if (!TextUtils.isEmpty(appName)) {
            nameView.setText(appName);
        }

        if (memorySize != 0) {
            // The used_internal_memory string is a format pattern, and the formatted size is put
            // into its first placeholder.
            ramView.setText(String.format(
                    context.getResources().getString(R.string.used_internal_memory),
                    SizeFormatter.formatSize(context, memorySize)));
        }

        bindListeners();
    }

    private void bindListeners() {
        // The listener runs before dismiss, so it sees the dialog still showing. The dialog is
        // dismissed even if no listener was set.
        ViewClicks.clicks(cancelButton).subscribe(aVoid -> {
            if (cancelListener != null) {
                cancelListener.onCancel(ConfirmDialog.this);
            }
            ConfirmDialog.this.dismiss();
        });

        ViewClicks.clicks(clearButton).subscribe(aVoid -> {
            if (clearListener != null) {
                clearListener.onClear(ConfirmDialog.this);
            }
            ConfirmDialog.this.dismiss();
        });

        ViewClicks.clicks(addWhiteButton).subscribe(aVoid -> {
            if (addWhiteListener != null) {
                addWhiteListener.onAddWhite(ConfirmDialog.this);
            }
            ConfirmDialog.this.dismiss();
        });
    }
}

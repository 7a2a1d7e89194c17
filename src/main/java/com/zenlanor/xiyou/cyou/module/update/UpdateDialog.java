/*
 * Shows an app-update prompt as a dialog and, when the user confirms, downloads the new package
 * through DefaultUpdatePresenter, shows its progress, starts installation and closes. setState
 * switches the layout among three states: 1 for an optional update with a cancel button, 2 for a
 * forced update without one, and 3 for the downloading view. The constructor registers a
 * package-added receiver; dismissal unregisters it and cancels any running download. When a
 * package is added after a download has finished, the downloaded app is launched. The static
 * showing flag tells whether a dialog opened through show is still up.
 */
package com.zenlanor.xiyou.cyou.module.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.bean.model.UpdateInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.HashUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.StorageUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.dialog.BaseDialog;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.io.File;

@SuppressLint({"NewApi", "ValidFragment"})
public class UpdateDialog extends BaseDialog implements UpdateContract.UpdateView {

    private static final String TAG = UpdateDialog.class.getSimpleName();
    // Set true by show and false on dismissal; it is static, so it reflects the most recent dialog
    // shown or dismissed.
    public static boolean showing;

    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.progressBar_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.descrip_tv)
    TextView mDescrip;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.button_llyt)
    LinearLayout mButtonLlyt;
    @BindView(R.id.cancel_tv)
    TextView mCancel;

    private UpdateInfo updateInfo;
    private UpdateContract.UpdatePresenter presenter;
    // Set in onDownloaded; until then the package receiver ignores broadcasts.
    private File downloadedFile;

    // Private, so instances come only from show. The receiver is registered here, so every
    // instance must be dismissed to unregister it.
    private UpdateDialog(Activity a, UpdateInfo info) {
        super(a, R.layout.update_dialog, true, null);
        setCallback(new UpdateDialogCallback());
        updateInfo = info;
        presenter = new DefaultUpdatePresenter(this, a);
        registerPackageReceiver();
    }

    // A null activity shows no dialog and leaves showing unchanged.
    public static void show(Activity activity, UpdateInfo info) {
        if (activity != null) {
            new UpdateDialog(activity, info).showDialog();
            showing = true;
        }
    }

    @OnClick({R.id.cancel_tv, R.id.down_load_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_load_tv:
                handleDownload();
                break;
            case R.id.cancel_tv:
                // Dismissing the dialog runs onDialogDismissed, which does the cleanup.
                handlerCancel();
            default:
                break;
        }
    }

    private void handleDownload() {
        // Each missing input stops silently here: no update info, no version path, or no local
        // path derived from it.
        if (updateInfo == null) {
            return;
        }
        String versionPath = updateInfo.getVersionPath();
        if (versionPath == null) {
            return;
        }
        String savePath = HashUtils.getLocalPath(versionPath);
        if (savePath == null) {
            return;
        }
        File dir = BikeUtils.getUpdateFile(savePath);

        // Any file already at the target is deleted first, so the download starts from an empty
        // file instead of reusing an earlier one.
        if (dir.exists()) {
            LogUtil.debug(TAG, "文件存在==" + dir.length());
            StorageUtil.deleteFile(dir);
        }
        // Without a network the user gets a toast and the dialog stays in its prompt state.
        if (!AppUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(getContext2(), R.string.bad_network_hint, Toast.LENGTH_SHORT);
            return;
        }
        // The downloading view is shown before the request starts, so the presenter's immediate
        // onProgress(0) lands on a visible bar.
        setState(3);
        File file = BikeUtils.getUpdateFile(savePath);
        presenter.download(versionPath, file.getAbsolutePath());
    }

    private void handlerCancel() {
        dismiss();
    }

    private void setState(int state) {
        // Every section is hidden first, and then the chosen state shows its own parts; any other
        // value leaves all of them hidden and the title unchanged.
        mProgressBar.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        mButtonLlyt.setVisibility(View.GONE);
        mDescrip.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        switch (state) {
            case 3:
                mTitle.setText(R.string.new_version_downloading);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressTv.setVisibility(View.VISIBLE);
                break;

            case 1:
                mTitle.setText(R.string.app_update);
                mButtonLlyt.setVisibility(View.VISIBLE);
                mDescrip.setVisibility(View.VISIBLE);
                mLine1.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                break;

            case 2:
                mTitle.setText(R.string.app_update);
                mButtonLlyt.setVisibility(View.VISIBLE);
                mDescrip.setVisibility(View.VISIBLE);
                mLine1.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    // The filter matches only the action and the "package" data scheme, so the receiver hears
    // about any package that is added.
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onProgress(int progress) {
        // Receives whole percentages from 0 to 100 and shows the same number on the bar and in the
        // formatted text.
        mProgressBar.setProgress(progress);
        mProgressTv.setText(AppUtils.formatString(activity, R.string
                .format_downlong_new_version, progress));
    }

    @Override
    public void onDownloaded(File file) {
        // Sets 100 whatever the last loading callback reported, since truncation can leave that
        // value below 100.
        mProgressBar.setProgress(100);
        mProgressTv.setText(AppUtils.formatString(activity, R.string
                .format_downlong_new_version, 100));
        this.downloadedFile = file;
        // Installation starts from the finished file, and then the dialog closes, which runs the
        // dismissal cleanup.
        presenter.install(file);
        dismiss();
    }

    @Override
    public Context getContext2() {
        return activity;
    }

    @Override
    public boolean isUnavailable() {
        // Counts as unavailable until the dialog exists and whenever it is not showing.
        return dialog == null || !dialog.isShowing();
    }

    private class UpdateDialogCallback implements BaseDialog.DialogCallback {

        @Override
        public void onDialogCreated(DialogFragment fragment, Dialog dialog) {

        }

        @Override
        public void onDialogViewCreated(DialogFragment fragment, Dialog dialog, View view) {
            // Views must be bound before setState and mDescrip are used below.
            ButterKnife.bind(UpdateDialog.this, dialog);
            if (UpdateDialog.this.updateInfo != null) {
                boolean forceUpdate = UpdateDialog.this.updateInfo.isForceUpdate();
                // Forced or not, the dialog cannot be closed by back or by touching outside;
                // forcing only decides between state 2 and state 1, that is, whether the cancel
                // button appears.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                fragment.setCancelable(false);
                UpdateDialog.this.setState(forceUpdate ? 2 : 1);
                String descDescription = UpdateDialog.this.updateInfo.getVersionDesc();
                // A null description keeps the layout's default text.
                if (descDescription != null) {
                    UpdateDialog.this.mDescrip.setText(descDescription);
                }
                LogUtil.debug("qqqqq", "forceUpdate==" + forceUpdate);
            }
        }

        @Override
        public void onDialogDismissed() {
            // Undoes the constructor's registration, stops any download in progress and clears the
            // shared showing flag.
            UpdateDialog.this.activity.unregisterReceiver(UpdateDialog.this.packageReceiver);
            UpdateDialog.this.presenter.cancel();
            UpdateDialog.showing = false;
        }
    }

    BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive before a download has finished are ignored.
            if (downloadedFile != null) {
                presenter.openInstalledApp(downloadedFile);
            }
        }
    };
}

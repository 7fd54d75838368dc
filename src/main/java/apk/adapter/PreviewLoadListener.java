/*
 * Ad callback for PreviewActivity. Loading and error both close the activity's loading dialog. The
 * shortcut is saved either when the ad is dismissed or, if loading fails, right after the error.
 * Rewards are ignored.
 */
package apk.adapter;

import ads.platform.api.AdCallback;
import cn.cyvelor.shortcut.ui.PreviewActivity;

import kotlin.jvm.internal.Intrinsics;
import popup.LoadingDialog;

/**
 * 预览页的加载回调
 */
public final class PreviewLoadListener implements AdCallback {
    public final PreviewActivity activity;

    @Override
    public void onAdDismissed() {
        this.activity.saveShortcut();
    }

    @Override
    public void onUserEarnedReward(Object obj) {
    }

    @Override
    public void onAdLoaded() {
        // loadingDialog may be null, in which case there is nothing to dismiss.
        LoadingDialog loadingDialog = this.activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAdError(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "e");
        LoadingDialog loadingDialog = this.activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        this.activity.saveShortcut();
    }

    public PreviewLoadListener(PreviewActivity activity2) {
        this.activity = activity2;
    }
}

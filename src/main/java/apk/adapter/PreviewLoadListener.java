package apk.adapter;

import cn.cyvelor.shortcut.ui.PreviewActivity;

import kotlin.jvm.internal.Intrinsics;
import lib.ui.loader.LoadCallback;
import popup.LoadingDialog;

/**
 * 预览页的加载回调
 */
public final class PreviewLoadListener implements LoadCallback {
    public final PreviewActivity activity;

    @Override
    public void onClosed() {
        // Closing the loader still saves the shortcut.
        this.activity.saveShortcut();
    }

    @Override
    public void onResult(Object obj) {
    }

    @Override
    public void onLoaded() {
        // loadingDialog may be null, so dismiss only when it exists.
        LoadingDialog loadingDialog = this.activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "e");
        LoadingDialog loadingDialog = this.activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A load error still saves the shortcut after the dialog is dismissed.
        this.activity.saveShortcut();
    }

    public PreviewLoadListener(PreviewActivity activity2) {
        this.activity = activity2;
    }
}

/*
 * Pull-to-refresh handler for MainActivity. It empties the shared AppInfoFactory.apps list, asks
 * the activity's ApkAdapter to refreshData, then posts a task to the window's decor view that
 * turns the spinner off after 1000 ms.
 */
package apk.adapter;

import android.view.Window;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.cyvelor.shortcut.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.util.AppInfoFactory;

/**
 * 下拉刷新
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    @Override
    public final void onRefresh() {
        // Emptied first, so the list is empty when refreshData runs.
        AppInfoFactory.apps.clear();
        ApkAdapter apkAdapter = activity.adapter;
        if (apkAdapter != null) {
            apkAdapter.refreshData();
            // 1秒后结束下拉布局的刷新状态
            Runnable resetRefreshing = new Runnable() {
                @Override
                public final void run() {
                    // refreshLayout is read when the task runs, one second later, not when the
                    // task is posted.
                    SwipeRefreshLayout refreshLayout = activity.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                        throw null;
                    }
                }
            };
            Intrinsics.checkNotNullParameter(activity, "$this$postDelay");
            Intrinsics.checkNotNullParameter(resetRefreshing, "runnable");
            Window window = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            // postDelayed runs the task on the UI thread, where view methods such as setRefreshing
            // belong.
            window.getDecorView().postDelayed(resetRefreshing, 1000L);
            return;
        }
        // Throws when MainActivity has not assigned adapter yet.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public RefreshListener(MainActivity activity2) {
        this.activity = activity2;
    }
}

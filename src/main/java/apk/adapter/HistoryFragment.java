/*
 * Shows history images in a four-column grid. onViewCreated builds a coroutine scope on the main
 * dispatcher, wires the RecyclerView to an InstalledAppAdapter and an empty view, then launches
 * HistoryFragmentLoader in that scope. The scope lasts only as long as the fragment's view and is
 * cancelled in onDestroyView, so loading started for one view does not outlive it.
 */
package apk.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import app.widget.util.CommonUtils;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * 历史记录列表页
 */
public final class HistoryFragment extends BaseListFragment {
    
    /**
     * Created anew in each onViewCreated and cancelled in onDestroyView; it is null until the
     * first onViewCreated.
     */
    public CoroutineScope scope;
    
    public RecyclerView recyclerView;
    
    /**
     * Held in a field rather than a local, so it stays reachable through the fragment instance
     * that is handed to HistoryFragmentLoader.
     */
    public InstalledAppAdapter adapter;
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A plain Job joined with Dispatchers.Main gives a scope whose coroutines run on the UI
        // thread and can all be cancelled at once through that job.
        CompletableJob job = JobKt.Job(null);
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        scope = CoroutineScopeKt.CoroutineScope(job.plus(mainDispatcher));
        View findViewById = view.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) findViewById;
        // The layout must contain emptyView; it is checked for null only when it is passed to
        // registerEmptyView below.
        final View findViewById2 = view.findViewById(R.id.emptyView);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        FragmentActivity activity = getActivity();
        // The fragment is attached while its view is created, so getActivity() returns the host;
        // checkNotNull throws if it does not.
        Intrinsics.checkNotNull(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        final InstalledAppAdapter installedAppAdapter = new InstalledAppAdapter();
        this.adapter = installedAppAdapter;
        if (installedAppAdapter != null) {
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                Intrinsics.checkNotNullExpressionValue(findViewById2, "emptyView");
                // Here the empty view is registered before the adapter is attached to the
                // RecyclerView.
                CommonUtils.registerEmptyView(installedAppAdapter, recyclerView2, findViewById2);
                RecyclerView recyclerView3 = this.recyclerView;
                if (recyclerView3 != null) {
                    InstalledAppAdapter installedAppAdapter2 = this.adapter;
                    if (installedAppAdapter2 != null) {
                        recyclerView3.setAdapter(installedAppAdapter2);
                        CoroutineScope scope = this.scope;
                        if (scope != null) {
                            // With CoroutineStart.DEFAULT on the main dispatcher, the loader is
                            // scheduled and runs after onViewCreated returns, not inside it.
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> new HistoryFragmentLoader(this).invoke(continuation));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("scope");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
    
    // 视图销毁时取消协程作用域
    @Override
    public void onDestroyView() {
        // The scope is cancelled before super.onDestroyView, so pending loader work stops before
        // the view hierarchy is torn down. If onViewCreated never ran, scope is null and the
        // exception is thrown before super is reached.
        CoroutineScope scope = this.scope;
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, "FragmentViewDestroyed", null);
            super.onDestroyView();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scope");
            throw null;
        }
    }
}

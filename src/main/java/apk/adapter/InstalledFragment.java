/*
 * Shows a four-column grid of installed items. onViewCreated finds the RecyclerView and emptyView
 * in fragment_installed, adds a spacing decoration, attaches an InstalledAdapter built from the
 * host activity, then registers the empty view for that adapter. All setup is synchronous inside
 * onViewCreated, and nothing is started that needs cancelling later.
 */
package apk.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import app.widget.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import decoration.DividerDecoration;

/**
 * 已安装列表页
 */
public final class InstalledFragment extends BaseListFragment {
    /**
     * Assigned first in onViewCreated. Every later step rereads the field and throws an
     * uninitialized-property exception naming it if it is null.
     */
    public RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.recyclerView)");
        recyclerView = (RecyclerView) findViewById;
        View findViewById2 = view.findViewById(R.id.emptyView);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            FragmentActivity activity = getActivity();
            // The fragment is attached while its view is created, so getActivity() returns the
            // host; checkNotNull throws if it does not.
            Intrinsics.checkNotNull(activity);
            recyclerView2.setLayoutManager(new GridLayoutManager(activity, 4));
            RecyclerView recyclerView3 = this.recyclerView;
            if (recyclerView3 != null) {
                // Adds DividerDecoration with a spacing of 10.
                recyclerView3.addItemDecoration(new DividerDecoration(10));
                FragmentActivity activity2 = getActivity();
                Intrinsics.checkNotNull(activity2);
                Intrinsics.checkNotNullExpressionValue(activity2, "activity!!");
                // The adapter receives the host activity, not this fragment, as its context.
                InstalledAdapter installedAdapter = new InstalledAdapter(activity2);
                RecyclerView recyclerView4 = this.recyclerView;
                if (recyclerView4 != null) {
                    recyclerView4.setAdapter(installedAdapter);
                    RecyclerView recyclerView5 = this.recyclerView;
                    if (recyclerView5 != null) {
                        Intrinsics.checkNotNullExpressionValue(findViewById2, "emptyView");
                        // Unlike HistoryFragment, here the adapter is attached before the empty
                        // view is registered.
                        CommonUtils.registerEmptyView(installedAdapter, recyclerView5, findViewById2);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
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
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_installed;
    }
}

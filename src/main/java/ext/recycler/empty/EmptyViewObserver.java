/*
 * Keeps exactly one of the list and its placeholder visible, based on whether the adapter has
 * items; the check runs at construction and again on every full change, insert and removal.
 */
package ext.recycler.empty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the empty view instead of the list while the adapter is empty.
 */
public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter<?> adapter;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public EmptyViewObserver(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView, View emptyView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // Sets the right view visible at once, before the adapter sends any notification.
        onChanged();
    }

    @Override
    public void onChanged() {
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}

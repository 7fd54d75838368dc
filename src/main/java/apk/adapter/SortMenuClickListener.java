/*
 * Click handler for the sort popup menu. It first dismisses the popup if one is set, then maps the
 * clicked view's id to an ApkAdapter.SortType and passes it to the listener.
 */
package apk.adapter;

import android.view.View;
import android.widget.PopupWindow;

import cn.cyvelor.shortcut.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 排序菜单按钮点击事件
 */
public final class SortMenuClickListener implements View.OnClickListener {
    /**
     * The constructor does not set it. It stays null, and no dismiss happens, unless it is
     * assigned from outside.
     */
    public PopupWindow popup;

    public SortListener listener;

    public interface SortListener {
        void onSortSelected(ApkAdapter.SortType sort);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        PopupWindow popupWindow = this.popup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // sortLetter maps to BY_LETTER, sortTime to BY_DATE, and any other id to DEFAULT. With a
        // null listener, a click only dismisses the popup.
        int id = view.getId();
        if (id == R.id.sortLetter) {
            SortListener sortListener = this.listener;
            if (sortListener != null) {
                sortListener.onSortSelected(ApkAdapter.SortType.BY_LETTER);
                return;
            }
            return;
        } else if (id == R.id.sortTime) {
            SortListener sortListener = this.listener;
            if (sortListener != null) {
                sortListener.onSortSelected(ApkAdapter.SortType.BY_DATE);
                return;
            }
            return;
        }
        SortListener sortListener2 = this.listener;
        if (sortListener2 != null) {
            sortListener2.onSortSelected(ApkAdapter.SortType.DEFAULT);
        }
    }

    public SortMenuClickListener(SortListener listener) {
        this.listener = listener;
    }
}

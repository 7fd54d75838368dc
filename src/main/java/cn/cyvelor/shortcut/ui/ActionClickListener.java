/*
 * Routes clicks from the SuccessActivity buttons by a fixed index, and each branch ends the target
 * activity. The target is cast to SuccessActivity on every click, so it must be one.
 */
package cn.cyvelor.shortcut.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    // Index 0 is the done button, index 1 the more button.
    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((SuccessActivity) this.target).finish();
            return;
        }
        ((SuccessActivity) this.target).moveTaskToBack(true);
        ((SuccessActivity) this.target).finish();
    }
}

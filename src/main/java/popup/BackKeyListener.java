/*
 * Consumes back-key events for a LoadingDialog and dismisses the dialog when it is cancelable and
 * not already dismissed.
 */
package popup;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final LoadingDialog popup;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // 4 is the back key
        if (keyCode == 4) {
            if (this.popup.getCancelable() && !this.popup.getDismissed()) {
                this.popup.dismiss();
            }

            // True is returned even when no dismiss happened, so the back key is consumed whenever
            // this listener receives it.
            handled = true;
        }

        return handled;
    }

    public BackKeyListener(LoadingDialog popup) {
        this.popup = popup;
    }
}

/*
 * On a click, dismisses a LoadingDialog only when it is cancelable and not yet dismissed, so
 * repeated clicks do nothing more.
 */
package popup;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final LoadingDialog popup;

    @Override
    public final void onClick(View v) {
        if (this.popup.getCancelable() && !this.popup.getDismissed()) {
            this.popup.dismiss();
        }

    }

    public DismissClickListener(LoadingDialog popup) {
        this.popup = popup;
    }
}

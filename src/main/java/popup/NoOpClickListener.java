/*
 * Ignores every click; because it holds no state, one shared INSTANCE serves every use.
 */
package popup;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
}

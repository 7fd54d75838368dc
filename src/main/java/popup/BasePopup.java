/*
 * Holds the configuration shared by popup subclasses: the activity given to the constructor, plus
 * public, mutable display and text settings that start with default values.
 */
package popup;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import android.view.Gravity;

import cn.cyvelor.shortcut.R;

public abstract class BasePopup {
    public View contentView;
    public final Activity activity;
    public float dimAmount = 0.6F;
    public int gravity = Gravity.CENTER;
    public boolean cancelable = true;
    public int layoutRes = R.layout.vpop_common;
    public int titleRes;
    public int okTextRes;
    public int cancelTextRes;
    public int mediumTextRes;
    public View.OnClickListener clickListener;
    public CharSequence okText;

    public BasePopup(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The four text resource ids start at -1 rather than 0, while layoutRes starts at
        // vpop_common.
        titleRes = -1;
        okTextRes = -1;
        cancelTextRes = -1;
        mediumTextRes = -1;
        this.activity = activity;
    }

}

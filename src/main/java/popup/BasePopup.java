package popup;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.cyvelor.shortcut.R;

public abstract class BasePopup {
    public View contentView;
    public final Activity activity;
    public float dimAmount = 0.6F;
    public int gravity = 17;
    public boolean cancelable = true;
    public int layoutRes = R.layout.vpop_common;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public View.OnClickListener clickListener;
    public CharSequence title;

    public BasePopup(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        offsetX = -1;
        offsetY = -1;
        this.activity = activity;
    }

}

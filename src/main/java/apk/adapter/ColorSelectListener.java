package apk.adapter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.AppPrefs;
import cn.cyvelor.shortcut.R;
import cn.cyvelor.shortcut.ui.TextPicActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 颜色选择器（前景色/背景色）回调监听器。
 */
public final class ColorSelectListener implements g.c.a.g.a {
    /**
     * Any viewId other than R.id.btnFontBg, not only the font-colour button, takes the foreground
     * branch below.
     */
    public final TextPicActivity activity;
    /**
     * 触发颜色选择的按钮 id
     */
    public final int viewId;

    /**
     * {@link g.c.a.g.a a}
     *
     * @param dialog    dialog
     * @param color     颜色的值
     * @param predColor 颜色数组
     */
    @Override
    public final void a(DialogInterface dialog, int color, Integer[] predColor) {
        // Both branches store the colour on the activity and in the prefs (so the next text
        // picture opens with it) first, then repaint the preview and tint the button from that
        // stored value, so the button and the preview always show the same colour.
        ImageView button;
        if (viewId == R.id.btnFontBg) {
            activity.backgroundColor = color;
            AppPrefs.INSTANCE.getEditor(activity).putInt("KEY_FONT_BG", color).apply();
            CardView cardView = activity.cardView;
            if (cardView == null) {
                // A view that is not yet bound ends in throw null, so this callback must only run
                // after the activity has set up its views.
                Intrinsics.throwUninitializedPropertyAccessException("cardView");
                throw null;
            }
            cardView.setCardBackgroundColor(color);
            button = activity.btnFontBg;
            if (button != null) {
                button.setImageTintList(ColorStateList.valueOf(activity.backgroundColor));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnFontBg");
                throw null;
            }
        } else {

            activity.foregroundColor = color;
            AppPrefs.INSTANCE.getEditor(activity).putInt("KEY_FONT_FORE", color).apply();
            TextView textView = activity.tvContent;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                throw null;
            }
            textView.setTextColor(color);
            button = activity.btnFontColor;
            if (button != null) {
                button.setImageTintList(ColorStateList.valueOf(activity.foregroundColor));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnFontColor");
                throw null;
            }
        }
    }

    public ColorSelectListener(TextPicActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }
}

/*
 * Provides one shared dialog click listener that does nothing, for dialog buttons that need a
 * listener but no action.
 */
package apk.adapter;

import android.content.DialogInterface;

/**
 * Dialog 点击事件为空的回调
 * 单例模式
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

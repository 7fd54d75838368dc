/*
 * TextWatcher that copies the edited text into the activity's tvContent after every change. The
 * before-change and on-change hooks do nothing.
 */
package apk.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.cyvelor.shortcut.ui.TextPicActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 文字图标页面，内容输入变化监听
 */
public final class TextPicWatcher implements TextWatcher {
    public final TextPicActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView textView = activity.tvContent;
        if (textView != null) {
            // A null Editable passes null to setText, which leaves the preview empty.
            textView.setText(s != null ? s.toString() : null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvContent");
            throw null;
        }
    }

    public TextPicWatcher(TextPicActivity textPicActivity) {
        this.activity = textPicActivity;
    }
}

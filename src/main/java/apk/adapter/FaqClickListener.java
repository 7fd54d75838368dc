/*
 * Click listener that opens FaqActivity through CommonUtils.startActivityOfType, using the
 * PreviewActivity it was built with as the starting context.
 */
package apk.adapter;

import android.view.View;

import app.widget.util.CommonUtils;
import cn.cyvelor.shortcut.ui.FaqActivity;
import cn.cyvelor.shortcut.ui.PreviewActivity;

/**
 * 常见问题按钮事件处理
 */
public final class FaqClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public FaqClickListener(PreviewActivity activity2) {
        this.activity = activity2;
    }

    /**
     * 跳转到常见问题页
     */
    @Override
    public final void onClick(View view) {
        CommonUtils.startActivityOfType(activity, FaqActivity.class);
    }
}

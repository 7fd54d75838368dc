/*
 * ViewHolder that finds the ImageView with id emptyImage once, when the holder is created, so
 * binding code can set the placeholder image without looking it up again.
 */
package apk.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 处理空布局占位图的专属ViewHolder
 */
public final class EmptyImageHolder extends RecyclerView.ViewHolder {
    // 占位图显示位置
    public final ImageView emptyImage;

    public EmptyImageHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // The inflated layout must contain R.id.emptyImage; if it does not, the null check below
        // throws while the holder is being created.
        View view2 = view.findViewById(R.id.emptyImage);
        Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.emptyImage)");
        emptyImage = (ImageView) view2;
    }
}

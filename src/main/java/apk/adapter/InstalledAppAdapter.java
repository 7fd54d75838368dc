/*
 * Shows a list of image files as Glide-loaded thumbnails. The public apps list is the data, read
 * directly by getItemCount and onBindViewHolder. Each AppHolder remembers the file it was last
 * bound to, and a tap hands that file to PreviewActivity.onImageResult when the item sits inside a
 * PreviewActivity.
 */
package apk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;
import cn.cyvelor.shortcut.ui.PreviewActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片文件列表Adapter
 */
public final class InstalledAppAdapter extends RecyclerView.Adapter {
    /**
     * Exposed so callers can fill it. Callers must notify the adapter after changing it, because
     * nothing here observes the list.
     */
    public final List<File> apps = new ArrayList<>();

    public static final class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on every bind and read on click.
         */
        public File file;

        public final ImageView icon;

        public AppHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View view2 = view.findViewById(R.id.imgApp);
            Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.imgApp)");
            this.icon = (ImageView) view2;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            Context context = view.getContext();
            // Taps in any other host context are ignored.
            if (!(context instanceof PreviewActivity)) {
                return;
            }
            PreviewActivity previewActivity = (PreviewActivity) context;
            File file = this.file;
            if (file != null) {
                previewActivity.onImageResult(file);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_intalled, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new AppHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppHolder appHolder = (AppHolder) viewHolder;
        File file = apps.get(i);
        Intrinsics.checkNotNullParameter(file, "file");
        appHolder.file = file;
        // Glide ties the request to the view's context and replaces any earlier request for the
        // same ImageView, so a recycled holder does not keep loading its previous file. The
        // loading drawable shows until the image is ready.
        Glide.with(appHolder.itemView.getContext()).load(file)
                .placeholder(R.drawable.loading)
                .into(appHolder.icon);
    }
}

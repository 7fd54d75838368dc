/*
 * Shows the items of the shared MediaRepository list in a RecyclerView. getItemViewType picks a
 * view type, and onCreateViewHolder inflates the matching layout into a PhotoHolder or a
 * VideoHolder, casting the layout's root view to the widget type. onBindViewHolder then stores the
 * item for the position on that holder. Both the count and the bound items are read from
 * MediaRepository.INSTANCE.items at call time, not copied.
 */
package gallery;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import java.util.Objects;

import library.sleepycoder.photoview.PhotoView;

public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MediaAdapter() {
    }

    @Override
    public int getItemCount() {
        return MediaRepository.INSTANCE.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item is fetched only to reject a null entry; a position outside the list throws from
        // get, and every other position returns 1, so onCreateViewHolder takes the image branch.
        Objects.requireNonNull(MediaRepository.INSTANCE.items.get(position));
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            // attachToRoot is false so that RecyclerView attaches the view itself; the root of
            // this layout must be a PhotoView, or the cast in PhotoHolder throws.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv_item_image, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            holder = new PhotoHolder(view);
        } else {
            // Used for any viewType other than 1; the root of this layout must be a VideoView for
            // VideoHolder's cast.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv_item_video, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            holder = new VideoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof PhotoHolder) {
            // Binding stores the item on the holder only; nothing on photoView is changed here.
            MediaItem item = MediaRepository.INSTANCE.items.get(position);
            Intrinsics.checkNotNullParameter(item, "bean");
            ((PhotoHolder) holder).item = item;

        } else if (holder instanceof VideoHolder) {
            MediaItem item = MediaRepository.INSTANCE.items.get(position);
            Intrinsics.checkNotNullParameter(item, "bean");
            ((VideoHolder) holder).item = item;
            // Binding a video item always ends in a NullPointerException
            throw null;
        }
    }

    public static final class PhotoHolder extends RecyclerView.ViewHolder {
        public final PhotoView photoView;
        public MediaItem item;

        public PhotoHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            photoView = (PhotoView) view;
        }
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder  {
        public MediaItem item;
        public final VideoView videoView;

        public VideoHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            videoView = (VideoView) view;
        }

    }

}

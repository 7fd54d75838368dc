package gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import java.util.Objects;

import library.sleepycoder.photoview.PhotoView;

public final class MediaAdapter extends RecyclerView.d_2<RecyclerView.a0> {

    public MediaAdapter() {
    }

    @Override
    public int c() {
        return MediaRepository.INSTANCE.items.size();
    }

    @Override
    public int e(int position) {
        Objects.requireNonNull(MediaRepository.INSTANCE.items.get(position));
        return 1;
    }

    @Override
    public RecyclerView.a0 g(ViewGroup parent, int viewType) {
        i.k.b.d_2.e(parent, "parent");
        final RecyclerView.a0 holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv_item_image, parent, false);
            i.k.b.d_2.d(view, "view");
            holder = new PhotoHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iv_item_video, parent, false);
            i.k.b.d_2.d(view, "view");
            holder = new VideoHolder(view);
        }
        return holder;
    }

    @Override
    public void f(RecyclerView.a0 holder, int position) {
        i.k.b.d_2.e(holder, "holder");
        if (holder instanceof PhotoHolder) {
            MediaItem item = MediaRepository.INSTANCE.items.get(position);
            i.k.b.d_2.e(item, "bean");
            ((PhotoHolder) holder).item = item;

        } else if (holder instanceof VideoHolder) {
            MediaItem item = MediaRepository.INSTANCE.items.get(position);
            i.k.b.d_2.e(item, "bean");
            ((VideoHolder) holder).item = item;
            // Binding a video item always ends in a NullPointerException
            throw null;
        }
    }

    public static final class PhotoHolder extends RecyclerView.a0 {
        public final PhotoView photoView;
        public MediaItem item;

        public PhotoHolder(View view) {
            super(view);
            i.k.b.d_2.e(view, "view");
            photoView = (PhotoView) view;
        }
    }

    public static final class VideoHolder extends RecyclerView.a0  {
        public MediaItem item;
        public final VideoView videoView;

        public VideoHolder(View view) {
            super(view);
            i.k.b.d_2.e(view, "view");
            videoView = (VideoView) view;
        }

    }

}

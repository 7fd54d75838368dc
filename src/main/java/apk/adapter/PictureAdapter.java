/*
 * Grid whose first three positions are fixed action tiles (camera, gallery, text picture),
 * followed by one tile per entry of files, so position p >= 3 shows files.get(p - 3). Taps go
 * through PictureHolder.onClick. The camera and gallery tiles drive a shared, view-less
 * ImagePickerFragment found by tag. The text tile starts TextPicActivity for a result delivered to
 * the owning GalleryFragment. A file tile hands that file's content URI to the same picker for
 * cropping. Picker results go to the host activity as its ImageResultCallback.
 */
package apk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;
import cn.cyvelor.shortcut.ui.PreviewActivity;
import cn.cyvelor.shortcut.ui.TextPicActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.util.ImagePickerFragment;
import app.util.ImageResultCallback;

/**
 * 图片列表Adapter
 */
public final class PictureAdapter extends RecyclerView.Adapter {
    /**
     * Owner whose startActivityForResult and requestCode receive the text-picture result.
     */
    public final GalleryFragment fragment;

    /**
     * Entries start at adapter position 3, so an empty list still gives three items.
     */
    public final List<File> files;

    @Override
    public int getItemCount() {
        return files.size() + 3;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 marks the action tiles and type 2 the files; onCreateViewHolder picks
        // item_gallery or item_picture from this value.
        return i < 3 ? 1 : 2;
    }

    public final class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;

        /**
         * Set only when a file tile is bound; action tiles leave it as it is.
         */
        public File file;

        public PictureHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View view2 = view.findViewById(R.id.imgPicture);
            Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.imgPicture)");
            imageView = (ImageView) view2;
            // 当前列表点击监听
            view.setOnClickListener(this);
        }

        // 点击事件处理
        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "v");
            Context context = view.getContext();
            // The casts below also require the host to be a FragmentActivity that implements
            // ImageResultCallback.
            if (context instanceof PreviewActivity) {
                // 打开相机
                if (getAdapterPosition() == 0) {
                    FragmentActivity activity = (FragmentActivity) context;
                    ImageResultCallback callback = (ImageResultCallback) context;
                    // Looking the picker up by tag first lets repeated taps reuse one instance
                    // instead of adding a new fragment each time.
                    Fragment pickFragment = activity.getSupportFragmentManager().findFragmentByTag("ImagePickTag");
                    if (pickFragment == null) {
                        pickFragment = new ImagePickerFragment();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // Added without a container, so the picker is a fragment without a view.
                        fragmentManager.beginTransaction().add(pickFragment, "ImagePickTag").commit();
                    }
                    ((ImagePickerFragment) pickFragment).launchImagePicker(true, true, callback);

                    // 打开图库
                } else if (getAdapterPosition() == 1) {
                    // Same lookup as in the camera branch. Only the first argument to
                    // launchImagePicker differs: false here, true there.
                    FragmentActivity activity = (FragmentActivity) context;
                    ImageResultCallback callback = (ImageResultCallback) context;
                    Fragment pickFragment = activity.getSupportFragmentManager().findFragmentByTag("ImagePickTag");
                    if (pickFragment == null) {
                        pickFragment = new ImagePickerFragment();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        fragmentManager.beginTransaction().add(pickFragment, "ImagePickTag").commit();
                    }
                    ((ImagePickerFragment) pickFragment).launchImagePicker(false, true, callback);

                    // 打开文字图片
                } else if (getAdapterPosition() == 2) {
                    // The result goes to the fragment's onActivityResult under
                    // fragment.requestCode, not to this adapter.
                    fragment.startActivityForResult(new Intent(fragment.requireActivity(), TextPicActivity.class), fragment.requestCode);

                    // 使用历史图片
                } else {
                    Context context1 = view.getContext();
                    File file = this.file;
                    if (file != null) {
                        // The authority must match a FileProvider declared by the app, and the
                        // file must lie under one of its configured paths; otherwise getUriForFile
                        // throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(context1, "cn.cyvelor.shortcut.scfileprovider", file);
                        FragmentActivity activity = (FragmentActivity) context;
                        Intrinsics.checkNotNullExpressionValue(uri, "uri");
                        ImageResultCallback callback = (ImageResultCallback) context;
                        Fragment pickFragment = activity.getSupportFragmentManager().findFragmentByTag("ImagePickTag");
                        if (pickFragment == null) {
                            pickFragment = new ImagePickerFragment();
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            fragmentManager.beginTransaction().add(pickFragment, "ImagePickTag").commit();
                        }
                        // The fields are set directly instead of calling launchImagePicker, so the chosen
                        // file is loaded with cropAfterPick true and pendingAction 2.
                        ImagePickerFragment imagePickFragment = (ImagePickerFragment) pickFragment;
                        imagePickFragment.useCamera = false;
                        imagePickFragment.cropAfterPick = true;
                        imagePickFragment.callback = callback;
                        imagePickFragment.pendingAction = 2;
                        imagePickFragment.imageUri = uri;
                        imagePickFragment.callback = callback;
                        // If isAdded() is false the fragment is not ready yet, so loading is deferred
                        // through resumePending.
                        if (!imagePickFragment.isAdded()) {
                            // commit() only schedules the transaction, so a picker created just
                            // above is not yet added at this point and takes this branch.
                            imagePickFragment.resumePending = true;
                        } else {
                            Uri imageUri = imagePickFragment.imageUri;
                            Intrinsics.checkNotNull(imageUri);
                            // A picker that is already added starts cropping at once with the URI
                            // just stored.
                            imagePickFragment.startCrop(imageUri);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("file");
                        throw null;
                    }
                }
            }
        }
    }

    public PictureAdapter(GalleryFragment fragment2) {
        Intrinsics.checkNotNullParameter(fragment2, "fragment");
        this.fragment = fragment2;
        files = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Here i is the view type from getItemViewType, not a position.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i == 1 ? R.layout.item_gallery : R.layout.item_picture, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new PictureHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PictureHolder pictureHolder = (PictureHolder) viewHolder;
        Intrinsics.checkNotNullParameter(pictureHolder, "holder");
        // Example: with two files, positions 3 and 4 bind files.get(0) and files.get(1).
        if (i > 2) {
            File file = files.get(i - 3);
            if (file != null) {
                pictureHolder.file = file;
                Glide.with(pictureHolder.itemView.getContext()).load(file)
                        .placeholder(R.drawable.loading)
                        .into(pictureHolder.imageView);
            }
        } else {
            ImageView imageView;
            int i2;
            // Position 0 gets the camera icon, 1 the gallery icon and 2 the text-picture icon,
            // matching the branches in onClick.
            if (i == 0) {
                imageView = pictureHolder.imageView;
                i2 = R.drawable.ic_camera;
            } else {
                imageView = pictureHolder.imageView;
                i2 = i == 1 ? R.drawable.ic_gallery : R.drawable.ic_txt_pic;
            }
            imageView.setImageResource(i2);
        }
    }
}

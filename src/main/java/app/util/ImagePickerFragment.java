/*
 * Lets a host pick an image from the gallery or take one with the camera, optionally crop it
 * square, and receive the resulting file through an ImageResultCallback. launchImagePicker records
 * the request and starts the chosen activity, or defers it to onActivityCreated while the fragment
 * is not yet added. onActivityResult routes each result: a gallery pick is also copied to a
 * history folder in the background, then the image is cropped through startCrop or shrunk by
 * saveCompressedCopy. imageUri, cropFile and cropOutputUri carry state between these steps.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import cn.cyvelor.shortcut.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片选择器
 * <ul>
 *  <li>{@link #REQUEST_NONE 默认值}</li>
 *  <li>{@link #REQUEST_GALLERY 从相册选择}</li>
 *  <li>{@link #REQUEST_CAMERA 拍照请求}</li>
 *  <li>{@link #REQUEST_CROP 裁剪图片}</li>
 * </ul>
 */
public final class ImagePickerFragment extends Fragment {
    public static final int REQUEST_NONE = 0X00;
    private static final int REQUEST_GALLERY = 0X0C3;
    private static final int REQUEST_CAMERA = 0X0C2;
    private static final int REQUEST_CROP = 0X0C4;

    /**
     * Set to 1 for the gallery and 0 for the camera; onActivityCreated crops only when it is 2.
     */
    public int pendingAction;
    /**
     * Set when a launch is requested while isAdded() is false; onActivityCreated replays it once.
     */
    public boolean resumePending;

    /**
     * useCamera and cropAfterPick hold the last launch request, so a deferred launch can be
     * replayed with the same options.
     */
    public boolean useCamera;
    public boolean cropAfterPick;
    /**
     * Holds the camera output Uri, or the picked Uri after a gallery result; startCrop and
     * saveCompressedCopy read the image from it.
     */
    public Uri imageUri;
    /**
     * Crop output file, used below Android 11; cropOutputUri is the MediaStore entry used from
     * Android 11 on.
     */
    public File cropFile;
    public Uri cropOutputUri;
    public ImageResultCallback callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (resumePending) {
            resumePending = false;
            if (pendingAction == 2 && imageUri != null) {
                Uri u = imageUri;
                Intrinsics.checkNotNull(u);
                startCrop(u);
            } else {
                launchImagePicker(useCamera, cropAfterPick, callback);
            }
        }
    }

    /**
     * Results count with RESULT_OK, and a gallery result only with its data; everything else falls
     * through to the camera cleanup at the end.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Uri u;

        // 操作成功
        if (resultCode == Activity.RESULT_OK && (data != null || requestCode != REQUEST_GALLERY)) {
            if (getActivity() == null) return;
            if (requestCode == REQUEST_GALLERY) {
                // The picked Uri replaces imageUri, so the crop and compress steps below read the
                // gallery image.
                imageUri = data.getData();
                if (imageUri == null) return;

                // 将图片拷贝到应用私有目录，并写入到历史列表
                u = imageUri;
                if (u != null) {
                    // The history copy runs in GlobalScope and is not awaited, so it runs
                    // alongside the crop or compress step and outlives the fragment.
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveHistoryContinuation(this, u, null));
                }

                /*
                 * 如果用户请求裁切图片，启动裁切Activity，
                 * 否则压缩图片后直接回调
                 */
                if (cropAfterPick) {
                    u = imageUri;
                    Intrinsics.checkNotNull(u);
                    startCrop(u);
                } else {
                    saveCompressedCopy();
                }

            } else if (requestCode == REQUEST_CAMERA) {
                // The camera has already written into imageUri, which launchImagePicker set up, so
                // this path needs no data Intent.
                if (cropAfterPick) {
                    u = imageUri;
                    Intrinsics.checkNotNull(u);
                    startCrop(u);
                } else {
                    saveCompressedCopy();
                }

            } else if (requestCode == REQUEST_CROP) {
                /* 如果指定了具体的输出文件，则直接使用它作为结果
                 * 否则将输出 Uri 中的数据拷贝到临时文件
                 */
                File file = null;
                // Below Android 11 the cropper writes to cropFile. If that file exists it is the
                // result, and the Uri copy is skipped.
                if (cropFile != null) {
                    File f = cropFile;
                    Intrinsics.checkNotNull(f);
                    if (f.exists()) {
                        if (callback != null) callback.onImageResult(cropFile);
                        return;
                    }
                }
                // From Android 11 the crop lands in a MediaStore entry. Its bytes are copied to a
                // new temp file in the external cache, because the callback takes a File.
                if (cropOutputUri != null) {
                    Uri outputUri = cropOutputUri;
                    Intrinsics.checkNotNull(outputUri);
                    try {
                        File tempFile = File.createTempFile("temp", ".jpeg", getActivity().getExternalCacheDir());
                        try (InputStream currentInputStream = getActivity().getContentResolver().openInputStream(outputUri);
                             FileOutputStream out = new FileOutputStream(tempFile)) {
                            if (currentInputStream != null) {
                                kotlin.io.ByteStreamsKt.copyTo(currentInputStream, out, 8192);
                            }
                        }
                        file = tempFile;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (file != null && callback != null) callback.onImageResult(file);
                }
            }
            return;
        }
        // A cancelled capture removes the files prepared for it.
        if (requestCode == REQUEST_CAMERA) {
            try {
                // imageUri here is the FileProvider Uri made in launchImagePicker, so deleting it
                // through the content resolver removes the unused capture file; any error is
                // ignored.
                if (imageUri != null) getActivity().getContentResolver().delete(imageUri, null, null);
                if (cropFile != null) cropFile.delete();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    /**
     * 压缩图片后保存到外部缓存目录并回调
     */
    public final void saveCompressedCopy() {
        try {
            if (getActivity() == null) return;
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            Bitmap sourceCopy;
            try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
                // decodeStream returns null for data it cannot decode; the not-null check before
                // compressing then throws.
                sourceCopy = BitmapFactory.decodeStream(in);
            }
            Activity cacheActivity = getActivity();
            Intrinsics.checkNotNull(cacheActivity);
            // The name comes from the hash of the Uri string, so the same source always maps to
            // the same cache file. A second request reuses that file without compressing again.
            File f = new File(cacheActivity.getExternalCacheDir(),
                    Integer.toHexString(String.valueOf(imageUri).hashCode()) + ".jpeg"
            );
            Intrinsics.checkNotNullParameter(f, "outFile");
            // 要写入的图片文件路径
            // The file is created only once the bitmap has decoded and compressed, so a failed
            // attempt leaves none behind.
            if (!f.exists()) {
                // 压缩质量为：100%
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Intrinsics.checkNotNull(sourceCopy);
                sourceCopy.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // 压缩到 300 Kb 以内
                int quality = 100;
                // Each pass re-encodes at the current quality and then lowers it by 10, so the
                // passes use 100, 90 … down to 10. The loop ends at the first output under 301 KB
                // (length / 1024 is integer division) or after the pass at 10, so a very large
                // image can still end up above 300 KB.
                while (quality > 5 && (byteArrayOutputStream.toByteArray().length / 1024) > 300) {
                    byteArrayOutputStream.reset();
                    sourceCopy.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                    quality -= 10;
                }

                f.createNewFile();
                FileOutputStream output = new FileOutputStream(f);
                byteArrayOutputStream.writeTo(output);
                byteArrayOutputStream.close();
                output.close();
                sourceCopy.recycle();
            }

            if (callback != null) callback.onImageResult(f);
        } catch (Throwable thrown) {
            // IO and decode errors escape unchecked to the caller of onActivityResult.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 发起系统裁切图片
     */
    public final void startCrop(Uri u) {
        // The chooser lists every app that handles this crop action; the read grant lets the
        // chosen app open the source Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(u, "image/*");
        intent.putExtra("crop", "true");
        //裁剪比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 192);
        intent.putExtra("outputY", 192);

        Uri uri;
        // Below Android 11 the output is a file: Uri to a timestamped .png in the app's external
        // Pictures folder. From Android 11 on it is a new MediaStore image under Pictures/CROP,
        // whose content Uri is kept in cropOutputUri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            cropFile = new File(dir, System.currentTimeMillis() + ".png");
            uri = Uri.fromFile(cropFile);
        } else {
            ContentValues values = new ContentValues();
            String fileName = "crop_" + System.currentTimeMillis() + ".jpg";
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separatorChar + "CROP");

            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Activity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            cropOutputUri = activity.getContentResolver().insert(collection, values);
            Intrinsics.checkNotNull(cropOutputUri);
            uri = cropOutputUri;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);

        intent.putExtra("return-data", false);
        Intent chooseIntent = Intent.createChooser(intent, getString(R.string.crop_pic));
        startActivityForResult(chooseIntent, REQUEST_CROP);
    }

    /**
     * 获取图片
     */
    public final void launchImagePicker(boolean camera, boolean crop, ImageResultCallback callbackX) {
        // The arguments are stored before the isAdded() check so onActivityCreated can replay the same request.
        useCamera = camera;
        cropAfterPick = crop;
        pendingAction = !useCamera ? 1 : 0;
        callback = callbackX;
        // startActivityForResult cannot be used until the fragment is added, so the request waits
        // for onActivityCreated.
        if (!isAdded()) {
            resumePending = true;
            return;
        }
        try {
            Intent intent;
            int code;
            if (useCamera) {
                if (getActivity() == null) return;
                // The camera writes into a new timestamped file in the history folder. With no
                // activity, or no external files folder, the launch is skipped and no callback is
                // made.
                File f = getHistoryFile(null);
                if (f == null) return;
                androidx.fragment.app.FragmentActivity context = getActivity();
                Intrinsics.checkNotNull(context);
                Activity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                // getUriForFile throws unless the app declares a FileProvider with this authority
                // that covers the history folder; the catch below swallows that exception.
                imageUri = androidx.core.content.FileProvider.getUriForFile(context, activity.getPackageName() + ".scfileprovider", f);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                code = REQUEST_CAMERA;
            } else {
                intent = Intent.createChooser(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        getString(R.string.pick_a_pic)
                );
                code = REQUEST_GALLERY;
            }

            // Any failure to start, such as no app for the Intent, is ignored, and the callback is
            // then never called.
            startActivityForResult(intent, code);
        } catch (Exception ex) {
        }
    }

    /**
     * 生成一个缓存文件
     */
    public final File getHistoryFile(Uri u) {
        // Returns a file in the history folder under the app's external Downloads directory. It
        // returns null when there is no activity or that directory is unavailable.
        Activity activity = getActivity();
        File dFile = activity != null ? activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : null;
        if (dFile != null) {
            File history = new File(dFile, "history");
            if (!history.exists()) history.mkdirs();
            // With no Uri the name is the current time in milliseconds. With a Uri it is the hash
            // of the Uri string, which may be negative, so one source Uri always maps to one
            // history file.
            return u == null ? new File(history, System.currentTimeMillis() + ".png")
                    : new File(history, u.toString().hashCode() + ".png");
        } else return null;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

package app.util;

import android.app.Activity;
import android.net.Uri;

import i.g_2;
import i.i.j.a.h_2;

import j.a.u;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 保存历史记录的协程
 */
@i.i.j.a.e_2(c = "cn.cyvelor.shortcut.utils.ImagePicker$ImagePickerFragment$saveHistory$1", f = "ImagePicker.kt", l = {}, m = "invokeSuspend")
public final class SaveHistoryContinuation extends h_2 implements i.k.a.c<u, i.i.d_2<? super g_2>, Object> {
    // Copies the picked image into the history folder. The target name comes from the uri hash, so
    // each uri is copied at most once.
    public final ImagePickerFragment fragment;
    public final Uri uri;

    public SaveHistoryContinuation(ImagePickerFragment imagePickerFragment, Uri uri, i.i.d_2 completion) {
        super(2, completion);
        this.fragment = imagePickerFragment;
        this.uri = uri;
    }

    // Does the same copy as g directly and returns g_2.a.
    @Override
    public final Object b(Object scope, Object completion) {
            i.i.d_2 continuation = (i.i.d_2) completion;
            i.k.b.d_2.e(continuation, "completion");
            ImagePickerFragment fragment = this.fragment;
            Uri uri = this.uri;
            continuation.getContext();
            g_2 unit = g_2.a;
            g.d.b.c.a.u0(unit);
            int requestNone = ImagePickerFragment.REQUEST_NONE;
            File historyFile = fragment.getHistoryFile(uri);
            // An existing file means this uri was already saved. Two URIs whose toString hashes
            // are equal share one file, and the second one is skipped.
            if (historyFile != null && !historyFile.exists()) {
                try {
                    Activity activity = fragment.e();
                    if (activity != null) {
                        i.k.b.d_2.d(activity, "it");
                        InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                        FileOutputStream fileOutputStream = new FileOutputStream(historyFile);
                        // A null input stream still leaves an empty history file behind.
                        if (openInputStream != null) {
                            new Long(g.d.b.c.a.x(openInputStream, fileOutputStream, 0, 2));
                        }
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        fileOutputStream.close();
                    }
                } catch (Exception ex) {
                    // A partial file is deleted so the exists check does not skip a later attempt.
                    try {
                        historyFile.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
            return unit;
    }

    // The activity is read when this body runs; if the fragment is detached by then, nothing is
    // copied.
    @Override
    public final Object g(Object obj) {
        g.d.b.c.a.u0(obj);
        ImagePickerFragment fragment = this.fragment;
        Uri uri = this.uri;
        int requestNone = ImagePickerFragment.REQUEST_NONE;
        File historyFile = fragment.getHistoryFile(uri);
        if (historyFile == null || historyFile.exists()) {
            return g_2.a;
        }
        try {
            Activity activity = this.fragment.e();
            if (activity != null) {
                i.k.b.d_2.d(activity, "it");
                InputStream openInputStream = activity.getContentResolver().openInputStream(this.uri);
                FileOutputStream fileOutputStream = new FileOutputStream(historyFile);
                if (openInputStream != null) {
                    new Long(g.d.b.c.a.x(openInputStream, fileOutputStream, 0, 2));
                }
                if (openInputStream != null) {
                    openInputStream.close();
                }
                fileOutputStream.close();
            }
        } catch (Exception ex) {
            try {
                historyFile.delete();
            } catch (Exception ignored) {
            }
        }
        return g_2.a;
    }

    // Every launch gets a fresh instance bound to the same fragment and uri.
    @Override
    public final i.i.d_2<g_2> e(Object obj, i.i.d_2<?> completion) {
        i.k.b.d_2.e(completion, "completion");
        return (i.i.d_2<g_2>) (i.i.d_2) new SaveHistoryContinuation(fragment, uri, completion);
    }
}

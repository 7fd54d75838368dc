/*
 * Copies a picked image Uri into the history folder as a coroutine body, so ImagePickerFragment's
 * gallery path can do the copy on a background thread. getHistoryFile names the target file from
 * the Uri's hash, and an existing file is kept, so each source is copied at most once. create
 * builds a fresh instance holding the same fragment and Uri. invokeSuspend then performs the copy
 * in one step, with no suspension. A failed copy deletes the partial file, so a later pick of the
 * same image can try again.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 保存历史记录的协程
 */
@DebugMetadata(c = "cn.cyvelor.shortcut.utils.ImagePicker$ImagePickerFragment$saveHistory$1", f = "ImagePicker.kt", l = {}, m = "invokeSuspend")
public final class SaveHistoryContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ImagePickerFragment fragment;
    public final Uri uri;

    public SaveHistoryContinuation(ImagePickerFragment imagePickerFragment, Uri uri, Continuation completion) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, completion);
        this.fragment = imagePickerFragment;
        this.uri = uri;
    }

    // Does the same copy as invokeSuspend directly and returns Unit.INSTANCE.
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            ImagePickerFragment fragment = this.fragment;
            Uri uri = this.uri;
            Unit unit = Unit.INSTANCE;
            ResultKt.throwOnFailure(unit);
            File historyFile = fragment.getHistoryFile(uri);
            if (historyFile != null && !historyFile.exists()) {
                try {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        Intrinsics.checkNotNullExpressionValue(activity, "it");
                        InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
                        FileOutputStream fileOutputStream = new FileOutputStream(historyFile);
                        if (openInputStream != null) {
                            ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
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
            }
            return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        ImagePickerFragment fragment = this.fragment;
        Uri uri = this.uri;
        File historyFile = fragment.getHistoryFile(uri);
        // A null file means there is no activity or no external storage; an existing file means
        // this Uri was already saved.
        if (historyFile == null || historyFile.exists()) {
            return Unit.INSTANCE;
        }
        try {
            // With no attached activity nothing is copied and no file is created.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                InputStream openInputStream = activity.getContentResolver().openInputStream(this.uri);
                FileOutputStream fileOutputStream = new FileOutputStream(historyFile);
                // A null input stream leaves an empty history file, which the existence check then
                // treats as already copied.
                if (openInputStream != null) {
                    ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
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
        return Unit.INSTANCE;
    }

    // The coroutine machinery calls this when the coroutine starts, passing the completion that
    // receives its result.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SaveHistoryContinuation(fragment, uri, completion);
    }
}

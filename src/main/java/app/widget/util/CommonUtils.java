/*
 * Collects independent static helpers that share no mutable state. They cover refreshing a
 * home-screen shortcut widget from saved preferences, reading a serialized URI trigger list, and
 * bitmap work such as checkerboard shaders, orientation transforms through a bitmap pool and
 * drawable rendering. Other helpers compute RecyclerView scroll metrics, convert between ints and
 * work-scheduling enums, build prefixed log tags and format colours. The only links between
 * helpers are direct calls: the log helpers go through makeLogTag, executeWithRedirects logs
 * through logDebug, rotateBitmap takes its config from getBitmapConfig, and createCheckerShader
 * paints with createDefaultStyle.
 */
package app.widget.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.widget.RemoteViews;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPrefs;
import app.work.BackoffMode;
import app.work.NetworkRequirement;
import app.work.UriTriggerSet;
import app.work.WorkState;

import cn.cyvelor.shortcut.R;

import ext.recycler.empty.EmptyViewObserver;

import lib.color.wheel.options.WheelType;
import lib.color.wheel.paint.PaintWrapper;
import lib.color.wheel.renderer.AlternateWheelRenderer;
import lib.color.wheel.renderer.DefaultWheelRenderer;
import lib.color.wheel.renderer.WheelRenderer;
import lib.data.transport.core.backend.RemoteBackend;
import lib.data.transport.core.backend.ThrowingFunction;
import lib.data.transport.core.runtime.retry.RedirectStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public final class CommonUtils {

    /**
     * Rebuilds one widget from its saved entry, for example "pkg;/icons/a.png;My+App" gives the
     * icon from that file and the title "My App". A missing or blank entry, or one with fewer than
     * two fields, returns without touching the widget, and any other exception is printed so the
     * widget keeps its previous views.
     */
    public static final void updateShortcutWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            // Saved as "package;icon path[;title]"
            String saved = context.getSharedPreferences("ShortcutWidget", 0).getString("appwidget_" + appWidgetId, null);
            if (saved == null || StringsKt.isBlank(saved)) {
                return;
            }
            List parts = StringsKt.split(saved, new String[]{";"}, false, 0);
            if (parts.size() < 2) {
                return;
            }
            String packageName = (String) parts.get(0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.shortcut_widget);
            // decodeFile returns null for a missing or unreadable path, which leaves the image
            // view empty rather than failing the update.
            remoteViews.setImageViewBitmap(R.id.appwidget_shortcut, BitmapFactory.decodeFile((String) parts.get(1)));
            if (parts.size() > 2) {
                remoteViews.setTextViewText(R.id.tvTitle, StringsKt.replace((String) parts.get(2), "+", " ", false));
            } else {
                // With no saved title the installed app's label is used; if the package is gone
                // the lookup throws and is swallowed, so the widget still updates, just without
                // title text.
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    remoteViews.setTextViewText(R.id.tvTitle, applicationInfo.loadLabel(context.getPackageManager()));
                } catch (Exception ignored) {
                }
            }
            remoteViews.setViewVisibility(R.id.tvTitle, (AppPrefs.INSTANCE.isShowWidgetTitle() ? 0 : View.GONE));
            // The widget id is the request code, so each widget owns its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces an older one so a click always opens the package saved
            // most recently.
            PendingIntent activity = PendingIntent.getActivity(context, appWidgetId, new Intent("android.intent.action.VIEW", Uri.parse("app://launcher.example/" + packageName)), PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.appwidget_shortcut, activity);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a stream holding an int count followed by that many pairs of UTF string and boolean;
     * a count of 2 yields two triggers, and zero or a negative count yields none. Null input
     * returns an empty set, and a truncated stream prints the IOException and returns the triggers
     * read before it.
     */
    public static UriTriggerSet parseUriList(byte[] byteArray) {
        UriTriggerSet result = new UriTriggerSet();
        if (byteArray == null) {
            return result;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        ObjectInputStream objectInputStream = null;
        try {
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                int readInt = objectInputStream.readInt();
                while (readInt > 0) {
                    Uri uri = Uri.parse(objectInputStream.readUTF());
                    boolean readBoolean = objectInputStream.readBoolean();
                    Collection<UriTriggerSet.Trigger> collection = result.triggers;
                    collection.add(new UriTriggerSet.Trigger(uri, readBoolean));
                    readInt--;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The size is rounded down to an even number with a floor of 8: 21 becomes a 20x20 bitmap of
     * 10px cells, while 5 becomes 8x8 with 4px cells. REPEAT tiling lets the shader fill any area
     * with the pattern.
     */
    public static Shader createCheckerShader(int size) {
        int max = Math.max(8, (size / 2) * 2);
        Paint paint = createDefaultStyle().paint;
        Bitmap createBitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        int round = Math.round(max / 2.0f);
        // 2x2 checkerboard of white and light grey cells
        for (int col = 0; col < 2; col++) {
            for (int row = 0; row < 2; row++) {
                // Cells (0,0) and (1,1) take the first colour and the other two the second, giving
                // the diagonal pattern.
                paint.setColor((row + col) % 2 == 0 ? -1 : -3092272);
                canvas.drawRect((float) (col * round), (float) (row * round), (float) ((col + 1) * round), (float) ((row + 1) * round), paint);
            }
        }
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        return new BitmapShader(createBitmap, tileMode, tileMode);
    }

    /**
     * Each call registers a new observer, so calling it twice for one adapter adds two observers.
     */
    public static final <T extends RecyclerView.ViewHolder> void registerEmptyView(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView, View emptyView) {
        adapter.registerAdapterDataObserver(new EmptyViewObserver(adapter, recyclerView, emptyView));
    }

    /**
     * An attempts value below 1 makes exactly one call with no redirect handling. Otherwise each
     * response carrying a redirect URL produces a new request to that URL with the same payload
     * and credentials, until a response has no redirect or attempts runs out. With attempts 2 and
     * two redirecting responses, two calls are made and the second, still-redirecting response is
     * returned.
     */
    public static <TInput, TResult, TException extends Throwable> TResult executeWithRedirects(int attempts, TInput initialInput, ThrowingFunction<TInput, TResult, TException> function, RedirectStrategy<TInput, TResult> follower) throws TException {
        if (attempts < 1) {
            return function.apply(initialInput);
        }
        TResult result;
        TInput input = initialInput;
        do {
            result = function.apply(input);
            // On this path the input must be a RemoteBackend.Request and the result a
            // RemoteBackend.Response, since both are cast.
            RemoteBackend.Request request = (RemoteBackend.Request) input;
            URL url = ((RemoteBackend.Response) result).redirectUrl;
            if (url != null) {
                logDebug("CctTransportBackend", "Following redirect to: %s", url);
                RemoteBackend.Response response = (RemoteBackend.Response) result;
                URL location = response.redirectUrl;
                input = (TInput) new RemoteBackend.Request(location, request.payload, request.credentials);
            } else {
                input = null;
            }
            if (input == null) {
                break;
            }
            attempts--;
        } while (attempts >= 1);
        return result;
    }

    // Applies an EXIF orientation value (2-8) to the bitmap
    public static Bitmap rotateBitmap(Bitmap toTransform, BitmapPool pool, int orientation) {
        Matrix matrix = new Matrix();
        if (orientation != 1) {
            switch (orientation) {
                case 2:
                    matrix.setScale(-1.0f, 1.0f);
                    break;
                case 3:
                    matrix.setRotate(180.0f);
                    break;
                case 4:
                    matrix.setRotate(180.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 5:
                    matrix.setRotate(90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 6:
                    matrix.setRotate(90.0f);
                    break;
                case 7:
                    matrix.setRotate(-90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 8:
                    matrix.setRotate(-90.0f);
                    break;
            }
        }
        // Orientation 1, or any value outside 2 to 8, leaves the matrix at identity, and the input
        // bitmap itself is returned.
        if (matrix.isIdentity()) {
            return toTransform;
        }
        // mapRect turns the frame into its bounding box after the transform, so the 90-degree
        // cases swap the sides: 400x300 with orientation 6 needs a 300x400 target.
        RectF rectF = new RectF(0.0f, 0.0f, (float) toTransform.getWidth(), (float) toTransform.getHeight());
        matrix.mapRect(rectF);
        int round = Math.round(rectF.width());
        int round2 = Math.round(rectF.height());
        Bitmap.Config config = getBitmapConfig(toTransform);
        // A pooled bitmap of that size and config is reused when the pool has one; otherwise a new
        // one is allocated.
        Bitmap rotated = pool.get(round, round2, config);
        if (rotated == null) {
            rotated = Bitmap.createBitmap(round, round2, config);
        }
        // Rotating about the origin pushes content into negative coordinates; a 90-degree turn of
        // a 400x300 frame spans x from -300 to 0. Translating by -left and -top moves it back onto
        // the target canvas.
        matrix.postTranslate(-rectF.left, -rectF.top);
        new Canvas(rotated).drawBitmap(toTransform, matrix, new Paint(6));
        return rotated;
    }

    public static final <T extends Activity> void startActivityOfType(Activity context, Class<T> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static int workStateToInt(WorkState state) {
        int ordinal = state.ordinal();
        if (ordinal == 0) {
            return 0;
        }
        if (ordinal == 1) {
            return 1;
        }
        if (ordinal == 2) {
            return 2;
        }
        if (ordinal == 3) {
            return 3;
        }
        if (ordinal == 4) {
            return 4;
        }
        if (ordinal == 5) {
            return 5;
        }
        throw new IllegalArgumentException("Could not convert " + state + " to int");
    }

    /**
     * Bounds are copied, set to fill the target and restored after drawing, so wherever else the
     * drawable is shown keeps its layout.
     */
    public static final Bitmap drawableToBitmap(Drawable toBmp, int width, int height) {
        Rect copyBounds = toBmp.copyBounds();
        toBmp.setBounds(0, 0, width, height);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        toBmp.draw(new Canvas(bmp));
        toBmp.setBounds(copyBounds);
        return bmp;
    }

    /**
     * Maps 0-1 to 0-255 with rounding, so 0.5 gives 128; values outside 0-1 are not clamped.
     */
    public static int alphaFloatToInt(float alpha) {
        return Math.round(alpha * 255.0f);
    }

    /**
     * Without smooth, returns the number of adapter positions from one view to the other
     * inclusive, so positions 3 and 7 give 5. With smooth, returns the pixel span from view1's
     * decorated start to view2's decorated end, capped at the helper's total space.
     */
    public static int countItemsBetween(RecyclerView.State state, OrientationHelper orientationHelper, View view1, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view1 == null || view2 == null) {
            return 0;
        }
        return !smooth ? Math.abs(layoutManager.getPosition(view1) - layoutManager.getPosition(view2)) + 1 : Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view1));
    }

    /**
     * itemsBefore is the lower position, or with reverseLayout the count of items after the higher
     * one: 100 items with views at 10 and 14 give 85. With smooth, it is scaled by the average
     * pixel size of the spanned items and offset by how far view1 starts before the padding. A
     * 500px span over 5 items, itemsBefore 10 and view1 starting at -30 with zero padding give
     * 1030.
     */
    public static int computeScrollPosition(RecyclerView.State state, OrientationHelper orientationHelper, View view1, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view1 == null || view2 == null) {
            return 0;
        }
        int min = Math.min(layoutManager.getPosition(view1), layoutManager.getPosition(view2));
        int max = Math.max(layoutManager.getPosition(view1), layoutManager.getPosition(view2));
        int itemsBefore = reverseLayout ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!smooth) {
            return itemsBefore;
        }
        int abs = Math.abs(orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view1));
        return Math.round((((float) itemsBefore) * (((float) abs) / ((float) (Math.abs(layoutManager.getPosition(view1) - layoutManager.getPosition(view2)) + 1)))) + (((float) orientationHelper.getStartAfterPadding()) - ((float) orientationHelper.getDecoratedStart(view1))));
    }

    /**
     * Without smooth, the range is the item count. With smooth, it is the average spanned item
     * size times the item count, so 100px per item over 100 items gives 10000, truncated by the
     * int cast.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientationHelper, View view1, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view1 == null || view2 == null) {
            return 0;
        }
        return !smooth ? state.getItemCount() : (int) ((((float) (orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view1))) / ((float) (Math.abs(layoutManager.getPosition(view1) - layoutManager.getPosition(view2)) + 1))) * ((float) state.getItemCount()));
    }

    /**
     * The message is formatted before Log.d is called, whether or not the tag is loggable.
     */
    public static void logDebug(String tag, String format, Object arg) {
        Log.d(makeLogTag(tag), String.format(format, arg));
    }

    public static void logDebugFormatted(String tag, String format, Object... args) {
        Log.d(makeLogTag(tag), String.format(format, args));
    }

    public static void logError(String tag, String msg, Throwable error) {
        Log.e(makeLogTag(tag), msg, error);
    }

    /**
     * Tries the plain name first, then the backtick-quoted form; if neither exists,
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static int columnIndexOf(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + name + '`');
    }

    /**
     * Without alpha the top byte is masked away, so 0x80FF0000 becomes "#FF0000"; with alpha the
     * full value prints as "#80FF0000".
     */
    public static String toHexColor(int color, boolean withAlpha) {
        String format = String.format(withAlpha ? "#%08X" : "#%06X", Integer.valueOf(color & (withAlpha ? -1 : 16777215)));
        return format.toUpperCase();
    }

    /**
     * Ordinal 0 selects the default renderer and ordinal 1 the alternate one; any other type
     * throws.
     */
    public static WheelRenderer createWheel(WheelType type) {
        int ordinal = type.ordinal();
        if (ordinal == 0) {
            return new DefaultWheelRenderer();
        }
        if (ordinal == 1) {
            return new AlternateWheelRenderer();
        }
        throw new IllegalArgumentException("wrong WHEEL_TYPE");
    }

    /**
     * Gives rotateBitmap a concrete config to request from the pool even when the source bitmap
     * reports none.
     */
    public static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Every log helper here passes its tag through this, so "Uploader" is logged as
     * "TransportRuntime.Uploader".
     */
    public static String makeLogTag(String tag) {
        return "TransportRuntime." + tag;
    }

    public static final void hide(View view) {
        view.setVisibility(8);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(makeLogTag(tag), msg);
    }

    /**
     * Only 0 and 1 are accepted; any other stored value throws.
     */
    public static BackoffMode toBackoffPolicy(int value) {
        if (value == 0) {
            return BackoffMode.EXPONENTIAL;
        }
        if (value == 1) {
            return BackoffMode.LINEAR;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to BackoffPolicy");
    }

    public static NetworkRequirement toNetworkType(int value) {
        if (value == 0) {
            return NetworkRequirement.NOT_REQUIRED;
        }
        if (value == 1) {
            return NetworkRequirement.CONNECTED;
        }
        if (value == 2) {
            return NetworkRequirement.UNMETERED;
        }
        if (value == 3) {
            return NetworkRequirement.NOT_ROAMING;
        }
        if (value == 4) {
            return NetworkRequirement.METERED;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to NetworkType");
    }

    /**
     * Accepts 0 to 5, the same range workStateToInt produces; a round trip holds only while those
     * ordinals line up with the states listed here.
     */
    public static WorkState toWorkState(int value) {
        if (value == 0) {
            return WorkState.ENQUEUED;
        }
        if (value == 1) {
            return WorkState.RUNNING;
        }
        if (value == 2) {
            return WorkState.SUCCEEDED;
        }
        if (value == 3) {
            return WorkState.FAILED;
        }
        if (value == 4) {
            return WorkState.BLOCKED;
        }
        if (value == 5) {
            return WorkState.CANCELLED;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to State");
    }

    /**
     * name1 must be as long as name2 or exactly one character longer. Characters alternate
     * starting with name1, so "ace" and "bd" give "abcde".
     */
    public static String interleave(String name1, String name2) {
        if (name1.length() - name2.length() < 0 || name1.length() - name2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(name1.length() + name2.length());
        for (int i = 0; i < name1.length(); i++) {
            sb.append(name1.charAt(i));
            if (name2.length() > i) {
                sb.append(name2.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * A new wrapper is returned on each call, so createCheckerShader can recolour its paint
     * without affecting other callers.
     */
    public static PaintWrapper createDefaultStyle() {
        return new PaintWrapper(null);
    }

    /**
     * Moves the PointF property along the points of the path; no type converter is passed because
     * the property already takes PointF.
     */
    public static <T> ObjectAnimator createPointAnimator(T target, Property<T, PointF> property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static final void show(View view) {
        view.setVisibility(0);
    }
}

// Stands in for part of a colour-picker library no registry serves: a Paint holder.
package lib.color.wheel.paint;

import android.graphics.Paint;

public class PaintWrapper {
    public final Paint paint;

    // Copies base when given, else starts from a plain anti-aliased fill paint.
    public PaintWrapper(Paint base) {
        paint = base != null ? new Paint(base) : new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}

// Stands in for part of a colour-picker library no registry serves: the "flower" wheel.
package lib.color.wheel.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultWheelRenderer implements WheelRenderer {
    // density rings of small filled circles around a centre dot, 6 more dots per ring.
    @Override
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float value) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int rings = Math.max(1, density);
        float step = radius / rings;
        for (int ring = 0; ring <= rings; ring++) {
            int dots = Math.max(1, ring * 6);
            for (int k = 0; k < dots; k++) {
                double angle = 2 * Math.PI * k / dots;
                float r = ring * step;
                paint.setColor(Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), r / radius, value}));
                canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), step * 0.45f, paint);
            }
        }
    }
}

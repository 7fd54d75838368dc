// Stands in for part of a colour-picker library no registry serves: the plain circle wheel.
package lib.color.wheel.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class AlternateWheelRenderer implements WheelRenderer {
    // One filled circle: a hue sweep, fading to white at the centre, darkened by 1 - value.
    @Override
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float value) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] hues = new int[7];
        for (int k = 0; k < hues.length; k++) {
            hues[k] = Color.HSVToColor(new float[]{k * 60f, 1f, 1f});
        }
        paint.setShader(new SweepGradient(cx, cy, hues, null));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
        paint.setColor(Color.argb(Math.round((1 - value) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}

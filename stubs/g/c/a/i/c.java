// Stands in for part of a colour-picker library no registry serves: the lightness slider.
package g.c.a.i;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class c extends View {
    // Set by the wheel this slider is linked to.
    public g.c.a.c wheel;
    private int color = Color.WHITE;
    private float value = 1f;
    private boolean border;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        value = value(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        border = showBorder;
        invalidate();
    }

    // The slider position (0..1) for a colour: its brightness here.
    protected float value(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    // The colours at the slider's two ends: black and the colour at full brightness.
    protected int[] ends(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        int[] ends = ends(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, w, 0, ends[0], ends[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 4, w, h * 3 / 4, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (border) {
            canvas.drawRect(0, h / 4, w, h * 3 / 4, paint);
        }
        canvas.drawCircle(value * w, h / 2, h / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getWidth() > 0) {
            value = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
            if (wheel != null) {
                wheel.a(this, value);
            }
            invalidate();
        }
        return true;
    }
}

// Stands in for part of a colour-picker library no registry serves: the colour wheel view.
package g.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import lib.color.wheel.renderer.WheelRenderer;

public class c extends View {
    public Integer[] v;
    // Index in v that tracks the selected colour.
    public int w;
    // Hue and saturation come from the wheel, value (brightness) from the lightness slider.
    private final float[] hsv = {0f, 0f, 1f};
    private float alpha = 1f;
    private WheelRenderer renderer;
    private int density = 10;
    private boolean border;
    private g.c.a.i.c lightnessSlider;
    private g.c.a.i.b_2 alphaSlider;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    public void setRenderer(WheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        border = showBorder;
        invalidate();
    }

    public void setLightnessSlider(g.c.a.i.c slider) {
        lightnessSlider = slider;
        link(slider);
    }

    public void setAlphaSlider(g.c.a.i.b_2 slider) {
        alphaSlider = slider;
        link(slider);
    }

    private void link(g.c.a.i.c slider) {
        if (slider != null) {
            slider.wheel = this;
            slider.setColor(getSelectedColor());
        }
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    // Sets the selected colour; notify also updates v[w] and the sliders.
    public void c(int color, boolean notify) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color) / 255f;
        if (notify) {
            update();
        } else {
            invalidate();
        }
    }

    // Called by a slider when the user moves it.
    public void a(g.c.a.i.c slider, float value) {
        if (slider == alphaSlider) {
            alpha = value;
        } else {
            hsv[2] = value;
        }
        update();
    }

    private void update() {
        int color = getSelectedColor();
        if (v != null && w >= 0 && w < v.length) {
            v[w] = color;
        }
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.42f;
    }

    // Square, as wide as allowed.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (renderer != null) {
            renderer.draw(canvas, cx, cy, r, density, hsv[2]);
        }
        if (border) {
            paint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, Math.min(cx, cy) - 2f, paint);
        }
        // Ring marking the selected hue and saturation.
        double angle = Math.toRadians(hsv[0]);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + hsv[1] * r * (float) Math.cos(angle), cy + hsv[1] * r * (float) Math.sin(angle), r / 12f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float r = radius();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && r > 0) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
            update();
        }
        return true;
    }
}

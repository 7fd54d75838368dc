// Stands in for part of a colour-picker library no registry serves: draws the colour wheel.
package lib.color.wheel.renderer;

import android.graphics.Canvas;

public interface WheelRenderer {
    // Hue runs with the angle (0 on the +x axis, clockwise on screen), saturation with the
    // distance from the centre; value is the brightness every colour is drawn at.
    void draw(Canvas canvas, float cx, float cy, float radius, int density, float value);
}

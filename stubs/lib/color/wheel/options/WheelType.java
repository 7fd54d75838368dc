// Stands in for part of a colour-picker library no registry serves: the wheel styles.
package lib.color.wheel.options;

public enum WheelType {
    FLOWER,
    CIRCLE
}

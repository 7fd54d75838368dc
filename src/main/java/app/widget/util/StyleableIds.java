/*
 * Holds one fixed, ascending array of attribute ids for styled-attribute lookups.
 */
package app.widget.util;

public final class StyleableIds {
    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130968914, 2130968915, 2130968916, 2130968917,
            2130968918, 2130969033, 2130969252, 2130969290, 2130969296};
}

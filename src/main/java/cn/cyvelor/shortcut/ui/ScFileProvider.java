package cn.cyvelor.shortcut.ui;

import e.i.c.b_2;

/**
 * Declares no members; all behavior comes from b_2.
 */
public final class ScFileProvider extends b_2 {
}

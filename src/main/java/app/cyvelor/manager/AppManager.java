package app.cyvelor.manager;

import e.o.i_2;

/**
 * Implements i_2 with an empty body, so it adds no members of its own.
 */
public final class AppManager implements i_2 {
}

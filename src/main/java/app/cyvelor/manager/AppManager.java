package app.cyvelor.manager;

import androidx.lifecycle.LifecycleObserver;

/**
 * Implements LifecycleObserver with an empty body, so it adds no members of its own.
 */
public final class AppManager implements LifecycleObserver {
}

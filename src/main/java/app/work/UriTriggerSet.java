package app.work;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Content uris whose change starts a piece of work, in the order they were read.
 */
public final class UriTriggerSet {
    public final List<Trigger> triggers = new ArrayList<>();

    public static final class Trigger {
        public final Uri uri;
        public final boolean triggerForDescendants;

        public Trigger(Uri uri, boolean triggerForDescendants) {
            this.uri = uri;
            this.triggerForDescendants = triggerForDescendants;
        }
    }
}

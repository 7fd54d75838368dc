/*
 * Keeps one shared, mutable item list in INSTANCE, which MediaAdapter reads for its item count and
 * for binding.
 */
package gallery;

import java.util.ArrayList;
import java.util.List;

public final class MediaRepository {
    public static final MediaRepository EMPTY = null;
    public static final MediaRepository INSTANCE = new MediaRepository();
    public final List<MediaItem> items = new ArrayList<>();
}

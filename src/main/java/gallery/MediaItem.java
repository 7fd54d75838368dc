/*
 * Declares no state or behaviour; the repository and the adapter use it as a list element.
 */
package gallery;

public class MediaItem {
}

/*
 * Receives the image file produced by an image pick, capture or crop.
 */
package app.util;

import java.io.File;

public interface ImageResultCallback {
    void onImageResult(File src);
}

package cn.cyvelor.shortcut.ui

import android.graphics.Bitmap
import android.os.Environment
import androidx.core.graphics.drawable.toBitmap
import app.util.ShortcutHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PreviewActivity {
    private fun handleSelect(t: Bitmap?) {
        // The bitmap is built and saved off the main thread; the result is applied after
        // withContext returns.
        launch {
            withContext(Dispatchers.Default) {
                try {
                    val icon = appInfo.appInfo.loadIcon(packageManager)
                    // With no loaded drawable, the app icon masks itself.
                    val mask = loadedDrawable ?: icon
                    val myBitmap =
                        t ?: icon.toBitmap(256, 256, Bitmap.Config.ARGB_8888)
                    val newBitmap = ShortcutHelper.instance.maskBitmap(myBitmap, mask)
                    val customIconFile = File(
                        getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        System.currentTimeMillis().toString() + ".png"
                    )
                    this@PreviewActivity.customIconFile = customIconFile

                    ShortcutHelper.instance.saveBitmap(newBitmap, customIconFile)

                    // The catch branch yields Unit, so the "is Bitmap" check below skips the UI
                    // update on failure.
                    return@withContext newBitmap
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }.also {
                if (it is Bitmap) {
                    iconBitmap = it
                    imgApp.setImageBitmap(it)
                }
            }
            // Runs on success and failure alike.
            invalidateOptionsMenu()
        }
    }
}

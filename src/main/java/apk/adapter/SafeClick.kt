package apk.adapter

import android.os.SystemClock
import android.view.View

/**
 * Runs [block] on a click, ignoring clicks that come within 500 ms of the last one taken.
 */
fun View.setSafeClick(block: (View) -> Unit) {
    var lastClick = -500L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500) {
            lastClick = now
            block(it)
        }
    }
}

/*
 * A test helper that drives Robolectric's paused main looper while background work finishes.
 */
package app.export

import android.os.Looper
import org.robolectric.Shadows.shadowOf

// Runs the main looper until the condition holds: the app's jobs hop between the IO pool and the
// main thread, so the test thread must not block.
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        // Fails with "timed out" after 20 seconds, and a condition that is already true returns at
        // once.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1)
    }
}

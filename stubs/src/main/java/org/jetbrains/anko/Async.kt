// Stand-in for Anko's doAsync/uiThread (org.jetbrains.anko, anko-commons), which the build does not
// bring in: a small replacement with only the members the app calls. The task runs on a new thread
// and the uiThread part is posted to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper

/**
 * Holds the receiver strongly, unlike Anko's weak reference.
 */
class AnkoAsyncContext<T>(val receiver: T)

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(this)
    Thread { context.task() }.start()
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    return Handler(Looper.getMainLooper()).post { f(receiver) }
}

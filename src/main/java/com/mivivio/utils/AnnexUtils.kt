/*
 * Scans every frame of the current thread's stack, so its cost grows with the stack's depth.
 */
package com.mivivio.utils

/** Tells whether the system is, on this thread, in the middle of creating an app component. */
object AnnexUtils {
    private val creating = setOf(
        "performLaunchActivity", "handleCreateService", "handleReceiver", "installProvider",
        "instantiateActivity", "instantiateService", "instantiateReceiver", "instantiateProvider"
    )

    /**
     * Any listed method name in either class counts, e.g. handleReceiver in AppComponentFactory,
     * while the same name in another class does not.
     */
    fun isSystemCreatingComponent(): Boolean = Thread.currentThread().stackTrace.any {
        (it.className == "android.app.ActivityThread" || it.className == "android.app.AppComponentFactory") &&
            it.methodName in creating
    }
}

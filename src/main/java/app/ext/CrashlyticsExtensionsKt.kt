/*
 * Forwards throwables, custom key values and log messages to the shared Firebase Crashlytics
 * instance.
 */
package app.ext

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun Throwable.logException() {
    FirebaseCrashlytics.getInstance().recordException(this)
}

fun String.setCrashlyticsKey(key: String) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, this)
}

fun String.logMessage() {
    FirebaseCrashlytics.getInstance().log(this)
}

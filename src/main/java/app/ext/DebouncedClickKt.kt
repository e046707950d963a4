package app.ext

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Adds a debounced click listener on any view.
 *
 * Use like you would a regular setOnClickListener() but this version ignores a second
 * similar event if it happens too quickly after the first, thus debouncing.
 *
 * @param handler Click handler block
 * @return Handle to dispose() of when done with your listener.
 */
fun View.onDebouncedClick(
    handler: () -> Unit
) =
    RxView.clicks(this)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { handler.invoke() }

fun subscribeClicks(view: View, handler: () -> Unit) = view.onDebouncedClick(handler)

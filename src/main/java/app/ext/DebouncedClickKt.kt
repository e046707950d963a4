package app.ext

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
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
    clicks()
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { handler.invoke() }

/*
 * Gives every view referenced by a constraint Group one click listener, which receives the clicked
 * view.
 */
package app.ext

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.setReferencedClickListeners(listener: (View) -> Unit) {
    for (referencedId in referencedIds) {
        rootView.findViewById<View>(referencedId).setOnClickListener { view ->
            listener.invoke(view)
        }
    }
}

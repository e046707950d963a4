package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/** The list item animator with one duration for adds, removes, moves and changes. */
class ListItemAnimator : DefaultItemAnimator() {
    fun setDuration(duration: Long) {
        addDuration = duration
        removeDuration = duration
        moveDuration = duration
        changeDuration = duration
    }
}

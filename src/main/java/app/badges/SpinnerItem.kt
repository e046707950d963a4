package app.badges

/**
 * A choice in a form's spinner: the label shown (its toString, which the spinner's adapter shows)
 * and the value stored in the form.
 */
data class SpinnerItem(val label: String, val value: String) {
    override fun toString(): String = label
}

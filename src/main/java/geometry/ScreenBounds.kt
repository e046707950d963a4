package geometry

/**
 * A rectangle on the screen in pixels, such as the bounds of selected text that a floating action
 * mode is placed around.
 */
class ScreenBounds(
    private val left: Float,
    private val top: Float,
    private val right: Float,
    private val bottom: Float,
) {
    fun left(): Float = left
    fun top(): Float = top
    fun right(): Float = right
    fun bottom(): Float = bottom

    companion object {
        fun empty(): ScreenBounds = ScreenBounds(0f, 0f, 0f, 0f)
    }
}

package animations

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Scales a splash shape about its centre from [startScale] to [endScale] over the animation.
 */
class ShapeScaleAnimation(
    private val view: View,
    private val startScale: Float,
    private val endScale: Float,
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val scale = startScale + (endScale - startScale) * interpolatedTime
        t.matrix.setScale(scale, scale, view.width / 2f, view.height / 2f)
    }
}

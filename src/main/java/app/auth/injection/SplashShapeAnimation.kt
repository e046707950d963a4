/*
 * Scales the splash view's shape from zero toward the given X and Y factors as the animation
 * advances, e.g. factor 2 at interpolated time 0.5 gives 1, and requests a layout on each frame.
 */
package app.auth.injection

import android.view.animation.Animation
import android.view.animation.Transformation
import com.ralmetia.auth.views.ThemedSplashView

class SplashShapeAnimation(
    private val splashView: ThemedSplashView,
    private val scaleX: Float,
    private val scaleY: Float,
) : Animation() {
    override fun applyTransformation(
        interpolatedTime: Float,
        transformation: Transformation
    ) {
        splashView.setShapeScaleX(scaleX * interpolatedTime)
        splashView.setShapeScaleY(scaleY * interpolatedTime)
        splashView.requestLayout()
    }
}

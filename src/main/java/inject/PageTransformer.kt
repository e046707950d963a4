package inject

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The custom form pager's page change: the page being left fades out as the next one fades in.
 */
class PageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - abs(position)
    }
}

/*
 * Sets the four colours a SwipeRefreshLayout's progress spinner cycles through, in the order
 * listed. Both SwipeRefreshStyler methods apply this same scheme.
 */
package app.ext

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.R

fun SwipeRefreshLayout.applyRefreshColors() {
    setColorSchemeResources(R.color.loan_progress_color, R.color.theme_color, R.color.calc_wheel_home_ins, R.color.calc_wheel_pmi)
}

object SwipeRefreshStyler {
    fun applyRefreshColors(layout: SwipeRefreshLayout) = layout.applyRefreshColors()
    fun applyStyle(layout: SwipeRefreshLayout) = layout.applyRefreshColors()
}

package app.ext

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The call form of SwipeRefreshLayout.applyRefreshColors used by screens. */
fun applyRefreshColors(layout: SwipeRefreshLayout) = layout.applyRefreshColors()

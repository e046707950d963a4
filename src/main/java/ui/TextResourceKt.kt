package ui

import android.widget.TextView
import androidx.annotation.StringRes

/** Shows the string resource [res] in this text view. */
fun TextView.setTextResource(@StringRes res: Int) = setText(res)

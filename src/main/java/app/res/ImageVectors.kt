package app.res

import com.ralmetia.loans.client.R

/**
 * The vector drawables the Compose inputs draw by name.
 */
object ImageVectors {
    val warning: Int get() = R.drawable.sn_icon_warning
}

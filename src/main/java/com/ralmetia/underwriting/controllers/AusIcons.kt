package com.ralmetia.underwriting.controllers

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.R

/**
 * The pictures of the AUS screens: the findings graphic (thumbs up for an approve/eligible result,
 * thumbs down otherwise) and the zero-state illustrations.
 */
object AusIcons {
    fun setFindingsGraphic(view: ImageView, context: Context, approved: Boolean) {
        view.setImageDrawable(
            ContextCompat.getDrawable(context, if (approved) R.drawable.sn_icon_thumbs_up else R.drawable.sn_icon_thumbs_down)
        )
    }

    fun setIllustration(view: ImageView, context: Context, @DrawableRes illustration: Int) {
        view.setImageDrawable(ContextCompat.getDrawable(context, illustration))
    }
}

/*
 * Styles an avatar view for the chat input: collapsed picks the smaller size, inverted switches
 * the text colour and background drawable, and the names and url go to setUserInfoState.
 */
package app.chat.input

import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUIAvatar.Companion.AvatarSize.AVATAR_XS
import com.ralmetia.snui.widget.SNUIAvatar.Companion.AvatarSize.AVATAR_XXS

fun SNUIAvatar.styleAvatar(
    firstName: String,
    lastName: String,
    url: String,
    collapsed: Boolean = false,
    inverted: Boolean = false,
    middle: String = ""
) {
    setSize(if (collapsed) AVATAR_XXS else AVATAR_XS)
    setBgColor(android.R.color.transparent)
    // When not inverted, the text colour is left as already set.
    if (inverted) {
        setTextColor(R.color.sn_color_accent)
    }
    setUserInfoState(url, firstName, middle, lastName)
    setBackgroundResource(
            if (inverted)
                R.drawable.chat_fab_bg_inverted
            else
                R.drawable.chat_fab_bg
    )
}

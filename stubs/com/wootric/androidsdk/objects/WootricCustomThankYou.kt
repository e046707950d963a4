// Stand-in for the Wootric SDK's custom thank-you settings (see ../Wootric.kt): the text shown after
// a score is given.
package com.wootric.androidsdk.objects

class WootricCustomThankYou {
    private var value: String? = null

    val text: String? get() = value

    fun setText(text: String?) { value = text }
}

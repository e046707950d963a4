/*
 * A ProfileView subclass whose type makes the parent inflate the mockup layout and disable clicks
 * on its contact buttons.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.util.AttributeSet

class ProfileViewMockup(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ProfileView(context, attrs, defStyleAttr) {
    constructor(c: Context) : this(c, null)
    constructor(c: Context, attrs: AttributeSet?) : this(c, attrs, 0)
}

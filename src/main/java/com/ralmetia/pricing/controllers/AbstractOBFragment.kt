/*
 * Base for the OB fragments: it registers itself for injection through the ScreenVisitor and gives
 * typed access to its OBActivity host, throwing OBError for any other host.
 */
package com.ralmetia.pricing.controllers

import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.pricing.utils.OBUtils

abstract class AbstractOBFragment: SNFragment() {
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAbstractOBFragment(this)
    }

    protected fun getObActivity(): OBActivity = requireActivity() as? OBActivity
        ?: throw OBUtils.OBError("Fragment created on wrong activity")
}

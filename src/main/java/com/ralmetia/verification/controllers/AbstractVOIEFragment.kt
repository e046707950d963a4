package com.ralmetia.verification.controllers

import com.ralmetia.core.controllers.SNFragment
import app.di.ScreenVisitor

/**
 * AbstractVOIEFragment is the base for all VOIE fragments.
 * These fragments must be hosted by a VOIEPageFragment, which requireVoiePage() returns.
 */
abstract class AbstractVOIEFragment : SNFragment() {
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitAbstractVOIEFragment(this)
    }

    /**
     * Fails fast with IllegalStateException when the direct parent is not a VOIEPageFragment,
     * including when the fragment is nested one level deeper.
     */
    protected fun requireVoiePage(): VOIEPageFragment {
        // Throws when the fragment is not attached to a parent fragment at all, so call this only
        // while attached.
        return requireParentFragment() as? VOIEPageFragment
            ?: throw IllegalStateException("This fragment needs to be inflated from the VOIEPageFragment")
    }
}

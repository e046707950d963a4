/*
 * Activity base that hosts one SNFragment at a time in the add_fragment_here container. onCreate
 * sets the layout and, on a fresh start only, shows createFragment's screen without a back step.
 * Later screens go through navigateTo or addFragment, which play the animationType only when they
 * add a back-stack entry.
 */
package com.ralmetia.core.controllers

import android.os.Bundle
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.fragment.app.FragmentTransaction
import app.di.ScreenVisitor
import com.ralmetia.loans.client.R

abstract class SNFragmentContainerActivity : SNAppCompatActivity() {
    companion object {
        /**
         * Default for animationType and the value defaultAnimation returns.
         */
        private val enterExitAnimations = AnimationType(R.anim.enter, R.anim.exit, R.anim.back_enter, R.anim.back_exit)

        val fadeAnimations = AnimationType(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)

        /**
         * All four IDs are 0, which the fragment transaction treats as no animation.
         */
        private val noAnimations = AnimationType()
    }

    open val layoutRes = R.layout.fragment_container
    open val animationType: AnimationType = enterExitAnimations

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitSNFragmentContainerActivity(this)
    }

    fun navigateTo(fragment: SNFragment, addToBackStack: Boolean = true, replace: Boolean = true): FragmentTransaction {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Animations are set only together with a back-stack entry, so the first screen and
        // non-stacked swaps appear without them.
        if (addToBackStack)
            fragmentTransaction.setCustomAnimations(
                    animationType.enter,
                    animationType.exit,
                    animationType.popEnter,
                    animationType.popExit)
                    .addToBackStack(null)
        if (replace)
            fragmentTransaction.replace(findViewById<FrameLayout>(R.id.add_fragment_here).id, fragment)
        else
            fragmentTransaction.add(findViewById<FrameLayout>(R.id.add_fragment_here).id, fragment)
        // commit schedules the transaction rather than running it, so the returned transaction is
        // already committed and the fragment may not be attached yet.
        fragmentTransaction.commit()
        return fragmentTransaction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // After recreation the fragment manager restores the shown fragments itself, so creating
        // one here again would stack a duplicate.
        if (savedInstanceState == null) {
            navigateTo(createFragment(), addToBackStack = false)
        }
    }

    abstract fun createFragment(): SNFragment

    /** Shows [fragment] in place of the current one, with a back step; [animate] false shows it at once. */
    fun addFragment(fragment: SNFragment, animate: Boolean = true): FragmentTransaction {
        // The animated path is navigateTo with its defaults: a back step and a replace.
        if (animate) return navigateTo(fragment)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .replace(findViewById<FrameLayout>(R.id.add_fragment_here).id, fragment)
        fragmentTransaction.commit()
        return fragmentTransaction
    }

    /** The screen's usual push animations. */
    fun defaultAnimation(): AnimationType = enterExitAnimations

    /**
     * Holds the four animation IDs in the order setCustomAnimations takes them: enter, exit, then
     * pop enter and pop exit.
     */
    data class AnimationType(@AnimatorRes @AnimRes val enter: Int = 0, @AnimatorRes @AnimRes val exit: Int = 0, @AnimatorRes @AnimRes val popEnter: Int = 0, @AnimatorRes @AnimRes val popExit: Int = 0)

}

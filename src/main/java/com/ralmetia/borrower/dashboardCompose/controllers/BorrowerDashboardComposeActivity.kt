/*
 * Hosts the compose dashboard fragment in a full-screen FrameLayout built in code and gives it
 * shared helpers. handleAction passes non-null dashboard items to the injected handler together
 * with the nav controller. getProfile reads the cached profile from the injected repository on
 * first use only. openShareFlow starts the share activity and passes the profile's partner when
 * there is one.
 */
package com.ralmetia.borrower.dashboardCompose.controllers

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import dashboard.BorrowerDashboardActionHandler as BorrowerDashboardComposeClickHandler
import dashboard.BorrowerDashboardViewModel
import javax.inject.Inject
import androidx.navigation.NavController
import items.BorrowerDashboardItem

class BorrowerDashboardComposeActivity : SNAppCompatActivity() {
    @Inject lateinit var borrowerDashboardComposeClickHandler: BorrowerDashboardComposeClickHandler
    @Inject lateinit var loProfileProvider: SessionProfileRepository

    /**
     * Runs on the first getProfile call, after injection has set loProfileProvider, and keeps that
     * result, even null, for the life of the activity.
     */
    private val profile: Lazy<Profile?> = lazy(ProfileSupplier())
    private val model: BorrowerDashboardViewModel by viewModels {
        super.defaultViewModelProviderFactory
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitBorrowerDashboardComposeActivity(this)
    }

    fun handleAction(action: BorrowerDashboardItem?, navController: NavController) {
        // A null action is ignored.
        borrowerDashboardComposeClickHandler.handleItem(this, action ?: return, navController)
    }

    fun getProfile(): Profile? = profile.value

    fun openShareFlow() {
        val intent = Intent(this, UnifiedShareFlowActivity::class.java).apply {
            // The partner extra is added only when both the profile and its partner are non-null.
            getProfile()?.partner?.let { putExtra("partner", it) }
        }
        startActivity(intent)
    }

    /**
     * An inner class, so it can read the activity's injected repository.
     */
    private inner class ProfileSupplier: () -> Profile? {
        override fun invoke() = loProfileProvider.getCachedProfile()
    }
    /**
     * The fragment goes into a FrameLayout made here in code, which fills the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One fixed view id is shared by the container and the fragment transaction that targets
        // it.
        val storageId = 10101010
        val composeFragment = BorrowerDashboardComposeFragment()
        FrameLayout(this)
            .apply { id = storageId }
            .run { setContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
        // The fragment is only added on first creation, because after recreation the fragment
        // manager restores the existing one into the same container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(storageId, composeFragment)
            .commit()
    }

    companion object {

    }
}

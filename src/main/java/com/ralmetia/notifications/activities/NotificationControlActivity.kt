package com.ralmetia.notifications.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.notifications.controls.NotificationControlAdapter
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import app.factories.MessageDisplay
import com.ralmetia.loans.client.R.id as ViewIds
import javax.inject.Inject
import app.notifications.NotificationControlViewModel
import app.notifications.NotificationSetting

/**
 * Activity which lists notification control settings for the current use.
 *
 * @see SNAppCompatActivity For additional functionality
 */
class NotificationControlActivity : SNAppCompatActivity() {
    /** View model for this activity. */
    private val viewModel: NotificationControlViewModel by viewModels()

    /** Toaster for error messages. */
    @Inject
    lateinit var toaster: MessageDisplay

    /**
     * Begin reloading the notification control settings for the user.
     */
    private fun reloadNotifications() {
        // The list is hidden and the loading animation shown until onNotificationsLoaded reverses
        // both.
        findViewById<RecyclerView>(ViewIds.notificationList).setGone()
        findViewById<LottieAnimationView>(ViewIds.notificationLoading).setVisible()
        viewModel.loadNotifications()
    }

    /**
     * Callback for when [viewModel] loads user's {@link NotificationSetting}.
     */
    private fun onNotificationsLoaded(notifications: List<NotificationSetting>) {
        findViewById<LottieAnimationView>(ViewIds.notificationLoading).setGone()
        findViewById<RecyclerView>(ViewIds.notificationList).setVisible()
        // Clears the pull-to-refresh spinner started by a swipe, and also the one forced on after
        // a failed save.
        findViewById<SwipeRefreshLayout>(ViewIds.notificationRefresh).isRefreshing =
            false

        //Filter out notifications which have neither a push, email or SMS that can be edited.
        val editable = notifications.filter {
            it.emailEditable ||
                it.pushEditable ||
                it.smsEditable
        }
        updateAdapter(editable)
    }

    /**
     * Callback when server has reported the user's notification setting has been successfully
     * saved or not.
     *
     * @param [success] True if the notification setting was saved successfully, otherwise false
     */
    private fun onSettingSaved(success: Boolean) {
        if (!success) {
            //Show error message if failure
            toaster.showMessage(application.getString(R.string.notification_control_error_setting))

            // Posted so the spinner change runs after the current layout pass, when it can be
            // seen; it stays on until the next load completes.
            findViewById<SwipeRefreshLayout>(ViewIds.notificationRefresh).post {
                //So the animation is visible
                findViewById<SwipeRefreshLayout>(ViewIds.notificationRefresh).isRefreshing =
                    true
            }
        }
    }

    /**
     * Update the adapter's data set to display the new notifications
     */
    private fun updateAdapter(items: List<NotificationSetting>) {
        val adapter = findViewById<RecyclerView>(ViewIds.notificationList).adapter
        (adapter as? NotificationControlAdapter)?.submitList(items)
    }

    //region SNAppCompatActivity
    override fun injectComponent(appComponent: ScreenVisitor) {
        // Member injection must happen before toaster is read in onSettingSaved.
        appComponent.visitNotificationControlActivity(this)
    }
    //endregion

    //region AppCompatActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_control)

        //Setup the toolbar
        chatHelper
            .setTitle(
                getString(
                    R.string
                        .notification_control_title
                )
            )
            .setBackListener { onBackPressed() }
            .apply()

        //Configure the recyclerview
        val adapter = NotificationControlAdapter(applicationContext, viewModel)
        // The adapter is set here once; later loads only submit new lists to it.
        findViewById<RecyclerView>(ViewIds.notificationList).adapter =
            adapter
        findViewById<RecyclerView>(ViewIds.notificationList).layoutManager =
            LinearLayoutManager(applicationContext).apply {
                orientation = RecyclerView.VERTICAL
            }

        //Listen for pull down to refresh
        findViewById<SwipeRefreshLayout>(ViewIds.notificationRefresh)
            .setOnRefreshListener {
                // A pull-to-refresh reload hides the list and reruns the full load.
                reloadNotifications()
            }

        //Load the notifications
        viewModel.loadNotifications()
        // The load starts before the observers are attached, so the results have to come through
        // the view model's held value to reach this screen.
        viewModel.notifications.observe(
            this
        ) { onNotificationsLoaded(it) }
        viewModel.settingUpdated.observe(this) { onSettingSaved(it) }
    }
    //endregion
}

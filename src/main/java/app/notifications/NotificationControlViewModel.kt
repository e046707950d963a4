/*
 * Fetches notification settings with a GraphQL query and sends single-setting changes with a
 * mutation through the Apollo client from snServiceProvider. Each request runs in a coroutine on
 * Dispatchers.Default via tryLaunch, and its result goes into a private MutableLiveData exposed as
 * read-only LiveData; thrown errors go to handleError instead.
 */
package app.notifications

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activityfeed.loantasks.toAlerts
import app.ext.notifyObservers
import app.ext.setAndNotify
import app.ext.tryLaunch
import app.session.SessionStorage
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.Dispatchers
import unnamed.NotificationSettingsQuery
import unnamed.UpdateNotificationSettingMutation

class NotificationControlViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Must be assigned before updateNotificationSetting is called, because as a lateinit reading
     * it earlier throws.
     */
    lateinit var sessionStorage: SessionStorage

    private val notificationsMutable = MutableLiveData<List<NotificationSetting>>()
    val notifications: LiveData<List<NotificationSetting>>
        get() = notificationsMutable

    private val settingUpdatedMutable = MutableLiveData<Boolean>()
    val settingUpdated: LiveData<Boolean>
        get() = settingUpdatedMutable

    init {
        GlobalApplication.calcWebView.inject(this)
    }

    /**
     * The list built by toAlerts replaces the previous one whole; nothing is merged.
     */
    fun loadNotifications() {
        tryLaunch(
            context = Dispatchers.Default,
            block = {
                val query = NotificationSettingsQuery()
                val result = snServiceProvider.apolloClient.query(query).await()
                val settings = result.toAlerts()
                notificationsMutable.setAndNotify(settings)
                notificationsMutable.notifyObservers()
            },
            onError = { handleError(it) }
        )
    }

    /**
     * A response with no data, no updateNotificationSetting field or a null success is posted as
     * false, the same as a refused update.
     */
    fun updateNotificationSetting(slug: String, enabled: Boolean) {
        // Phone and guid are read on the calling thread before launch, so the mutation uses the
        // values current at call time.
        val phone = sessionStorage.getString("user_phone").toString()
        val accountGuid = sessionStorage.getString("guid")
        tryLaunch(
            context = Dispatchers.Default,
            block = {
                val mutation = UpdateNotificationSettingMutation(slug, enabled, phone, accountGuid)
                val updated = snServiceProvider.apolloClient.mutate(mutation).await().data?.updateNotificationSetting?.success ?: false
                settingUpdatedMutable.setAndNotify(updated)
                settingUpdatedMutable.notifyObservers()
            },
            onError = { handleError(it) }
        )
    }

}

/*
 * Builds notification settings from a settings query response, one entry per element of the
 * settings array, with every missing field set to an empty string or false.
 */
package app.activityfeed.loantasks

import unnamed.NotificationSettingsQuery
import app.notifications.NotificationSetting
import com.apollographql.apollo.api.Response

fun Response<NotificationSettingsQuery.Data>.toAlerts(): MutableList<NotificationSetting> {
    val settings = mutableListOf<NotificationSetting>()

    // A null data or settings list skips the loop and returns an empty list. A null element is not
    // skipped: it becomes an entry with a blank slug and title and all nine channel flags false.
    data?.settings?.forEach {
        settings.add(
            NotificationSetting(
                notificationSlug = it?.slug ?: "",
                title = it?.title ?: "",

                hasEmail = it?.hasEmail ?: false,
                emailEnabled = it?.emailEnabled ?: false,
                emailEditable = it?.emailEditable ?: false,

                hasPush = it?.hasPush ?: false,
                pushEnabled = it?.pushEnabled ?: false,
                pushEditable = it?.pushEditable ?: false,

                hasSms = it?.hasSms ?: false,
                smsEnabled = it?.smsEnabled ?: false,
                smsEditable = it?.smsEditable ?: false
            )
        )
    }
    return settings
}

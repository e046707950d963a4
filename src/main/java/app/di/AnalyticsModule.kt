/*
 * Creates the Firebase Analytics instance and sets its group_id user property from the
 * application's bootstrap group id.
 */
package app.di

import android.annotation.SuppressLint
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralmetia.GlobalApplication
import app.ext.StringUtils

open class AnalyticsModule {

    @SuppressLint("MissingPermission")
    open fun provideFirebaseAnalytics(application: GlobalApplication): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(application).apply {
            // When StringUtils reports the group id empty, "generic" is stored instead.
            if (StringUtils.isEmpty(application.bootstrap.groupId)) {
                setUserProperty("group_id", "generic")
            } else {
                setUserProperty("group_id", application.bootstrap.groupId)
            }
        }
}

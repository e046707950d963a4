/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging and passes them to
 * injected handlers. onCreate must inject the fields before any callback uses them, and each
 * handler is fetched through its Provider at call time.
 */
package com.ralmetia.core.services

import app.messages.PushNotificationHandler
import app.messages.PushTokenRepository
import com.google.firebase.messaging.RemoteMessage
import com.ralmetia.GlobalApplication
import javax.inject.Provider
import javax.inject.Inject
import logging.Logger
import messaging2.PushToken

open class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService()
{

    @Inject
    lateinit var pushUtils : Provider<PushNotificationHandler>

    @Inject
    lateinit var pushTokenUtils : Provider<PushTokenRepository>

    override fun onCreate() {
        super.onCreate()
        GlobalApplication
            .getComponent()
            .visitFirebaseMessagingService(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        try{
            super.onMessageReceived(remoteMessage)
            // Any exception from handling the payload is logged and swallowed, so one bad message
            // does not crash the service.
            pushUtils.get().handlePushData(remoteMessage.data)

        }
        catch (e: Exception) {
            Logger.instance.error(e)
        }


    }

    override fun onNewToken(token: String) {
        // The resulting PushToken is discarded, and only a failure is logged.
        pushTokenUtils.get().getTokenFromString(token)
                .subscribe({ ignore(it) }, { l -> Logger.instance.error(l) })
    }

    private fun ignore(pt : PushToken) {

    }

}

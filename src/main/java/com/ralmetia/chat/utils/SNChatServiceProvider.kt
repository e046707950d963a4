package com.ralmetia.chat.utils

import api.ApiClientManager
import app.chat.input.ChatUtils
import app.session.SessionStorage
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import loans.cache.LoanCacheDao

/**
 * The signed-in user's chat session: started at sign-in for users with chat (connect) or when the
 * user opts in to chat, ended at sign-out or opt-out. While a channel is open on screen the chat
 * service is that screen's ChatUtils; push messages for chat then go to the screen instead of a
 * notification.
 */
class SNChatServiceProvider(
    private val snServiceProvider: ApiClientManager,
    private val sessionStorage: SessionStorage,
    private val logUtils: LogUtils,
    private val chatUtils: ChatUtils,
    private val chatDao: LoanCacheDao,
    private val application: GlobalApplication
) {
    companion object {
        const val KEY_CHAT_OPT_IN = "chat_opt_in"
    }

    var hasActiveSession: Boolean = false
        private set

    /** Starts the chat session of the signed-in user. */
    fun connect(): Completable = Completable.fromAction {
        hasActiveSession = sessionStorage.isAuthenticated()
    }

    /** The user opted in to chat: the choice is kept and the session started. */
    fun startChatOptIn(): Completable = Completable.fromAction {
        sessionStorage.putBoolean(KEY_CHAT_OPT_IN, true)
    }.andThen(connect())

    fun clearChatOptIn() {
        sessionStorage.putBoolean(KEY_CHAT_OPT_IN, false)
        clearSessionState()
    }

    fun clearSessionState() {
        hasActiveSession = false
        chatUtils.setActiveChannel(null)
    }

    /** The chat service of the channel on screen, or null when no channel is open. */
    fun getChatService(): ChatUtils? =
        chatUtils.takeIf { hasActiveSession && it.activeChannel != null }
}

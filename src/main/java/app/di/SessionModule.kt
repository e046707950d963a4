/*
 * Assembles the SessionProfileRepository from the application, preference store, session storage,
 * image loader, API client manager and profile cache it depends on.
 */
package app.di

import app.contacts2.ProfileCache
import app.contacts3.SessionProfileRepository
import app.loans2.RedirectImageLoader
import app.session.SessionStorage
import api.ApiClientManager
import prefs.PrefsStore
import com.ralmetia.GlobalApplication

open class SessionModule {

    open fun provideSessionProfileRepository(application: GlobalApplication,
                                        prefs: PrefsStore,
                                        sessionStorage: SessionStorage,
                                        picassoUtils: RedirectImageLoader,
                                        serviceProvider: ApiClientManager,
                                        profileCache: ProfileCache
    ): SessionProfileRepository {
        // Each call builds a new repository; arguments are passed positionally, so they must
        // follow the constructor's parameter order.
        return SessionProfileRepository(
            application,
            prefs,
            sessionStorage,
            picassoUtils,
            serviceProvider,
            profileCache
        )
    }
}

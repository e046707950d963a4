/*
 * Hands out the GlobalApplication passed to the constructor; both accessors return that same
 * instance.
 */
package app.di

import com.ralmetia.GlobalApplication

open class ApplicationProvider(private val application: GlobalApplication) {

    open fun provideApplication(): GlobalApplication {
        return application
    }

    open fun provideGlobalApplication(): GlobalApplication {
        return provideApplication()
    }
}

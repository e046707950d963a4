/*
 * Builds the shared OkHttp client with 60-second connect, write and read timeouts.
 */
package app.di

import network.SnInterceptor
import okhttp3.OkHttpClient
import progress.ProgressInterceptor
import java.util.concurrent.TimeUnit

open class NetworkModule {

    open fun provideOkHttpClient(
        snInterceptor: SnInterceptor,
        progressInterceptor: ProgressInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(snInterceptor)
                .addInterceptor(progressInterceptor)
                .build()
    }

}

/*
 * Builds two Retrofit services and two Apollo GraphQL clients from one shared OkHttpClient and the
 * base URL of an EnvironmentConfig. The init block builds them for the default environment, and
 * changeEnvironment rebuilds all four for another one. The long variants copy the shared client
 * with 240-second connect, write and read timeouts. Every ApolloClient getter returns the current
 * graphQlClient, so code that stored a client it got earlier keeps talking to the old environment
 * until it reads a getter again.
 */
package api

import app.activityfeed.loantasks.DateConverter
import app.loan3.FieldDataType
import app.session.EnvironmentManager
import com.apollographql.apollo.ApolloClient
import converter.JsonConverterFactory
import environment.EnvironmentConfig
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import news.ConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Holds the Retrofit services and the ApolloClient instances for the current environment. All four are
 * replaced together when the environment changes.
 */
open class ApiClientManager(open val client: OkHttpClient) {
    /**
     * All four are reassigned by changeEnvironment, and the init block sets all four before any
     * getter can run.
     */
    var service: ApiService
    var longService: UploadService
    var graphQlClient: ApolloClient
    var longGraphQlClient: ApolloClient
    // Callers read the same client as apollo and apolloClient.
    open val apollo: ApolloClient get() = graphQlClient
    open val apolloClient: ApolloClient get() = graphQlClient
    // The credit screens, the pricing search and the Optimal Blue pricing and compliance calls go to the
    // same GraphQL endpoint.
    open val apolloCached: ApolloClient get() = graphQlClient
    open val apolloSearch: ApolloClient get() = graphQlClient
    /** The REST service, for the callers that ask for it by its getter. */
    @JvmName("currentService")
    fun getService(): ApiService = service

    /**
     * Both return the client with normal timeouts, not longGraphQlClient.
     */
    fun pricingClient(): ApolloClient = graphQlClient
    fun complianceClient(): ApolloClient = graphQlClient
    init {
        service = createService(EnvironmentManager.getDefaultEnv())
        longService = createLongService(EnvironmentManager.getDefaultEnv())
        graphQlClient = buildGraphQlClient(EnvironmentManager.getDefaultEnv())
        longGraphQlClient = buildLongGraphQlClient(EnvironmentManager.getDefaultEnv())
    }

    private fun buildGraphQlClient(environmentConfig: EnvironmentConfig): ApolloClient {
        return ApolloClient.builder()
            .serverUrl(environmentConfig.baseUrl + "/graphql")
            .okHttpClient(client)
            .addCustomTypeAdapter(FieldDataType.ISO8601DATETIME, DateConverter())
            .build()
    }

    private fun buildLongGraphQlClient(environmentConfig: EnvironmentConfig): ApolloClient {
        // newBuilder keeps the shared client's connection pool, dispatcher and interceptors and
        // changes only the three timeouts, so the 240-second limits apply to this copy alone.
        val localClient = client.newBuilder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .build()
        return ApolloClient.builder()
            .serverUrl(environmentConfig.baseUrl + "/graphql")
            .okHttpClient(localClient)
            .addCustomTypeAdapter(FieldDataType.ISO8601DATETIME, DateConverter())
            .build()
    }

    private fun createLongService(environmentConfig: EnvironmentConfig): UploadService {
        val localClient = client.newBuilder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .build()

        // Only JsonConverterFactory is registered here, so UploadService calls never reach the
        // second converter that createService adds.
        return Retrofit.Builder()
            .baseUrl(environmentConfig.baseUrl)
            .addConverterFactory(JsonConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(localClient)
            .build()
            .create(UploadService::class.java)
    }

    private fun createService(environmentConfig: EnvironmentConfig): ApiService {
        // Retrofit asks converter factories in the order they were added, so JsonConverterFactory
        // gets the first chance at every type and ConverterFactory handles only the types it
        // declines.
        return Retrofit.Builder()
            .baseUrl(environmentConfig.baseUrl)
            .addConverterFactory(JsonConverterFactory())
            .addConverterFactory(ConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(client)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The same shared OkHttpClient is reused, so only the base URL and the objects built on it
     * change.
     */
    open fun changeEnvironment(environmentConfig: EnvironmentConfig) {
        service = createService(environmentConfig)
        longService = createLongService(environmentConfig)
        graphQlClient = buildGraphQlClient(environmentConfig)
        longGraphQlClient = buildLongGraphQlClient(environmentConfig)
    }
}

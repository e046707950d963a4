package network

import app.session.SessionStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each API request with the stored session token, in the same "Token token=" form the web
 * views send; requests made before sign-in go out unsigned, and a request that already carries
 * its own Authorization header keeps it.
 */
class SnInterceptor(private val sessionStorage: SessionStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = sessionStorage.getString("token")
        if (token.isNullOrEmpty() || request.header("Authorization") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Token token=$token").build())
    }
}

/*
 * OkHttp interceptor that wraps request and response bodies so their byte counts are published,
 * under the id from the sn-progress-identifier header. Requests without that header pass through
 * unchanged.
 */
package progress

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val stream: ProgressPublisher) : Interceptor {
    companion object {
        private val BINARY_CONTENT_TYPES = setOf("application/octet-stream", "application/pdf")
    }

    private fun Response.isBinary() = header("content-type", "") in BINARY_CONTENT_TYPES

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // A blank or missing id disables wrapping for both directions.
        val id = request.header("sn-progress-identifier")
        if(!id.isNullOrBlank()) {
            request.body?.let {
                request = request.newBuilder()
                        .method(request.method, ProgressRequestBody(id, it, stream))
                        .build()
            }
        }

        var response: Response
        response = chain.proceed(request)

        // A response is wrapped only when its content-type header exactly equals one of the binary
        // types. A value with parameters, such as a charset, does not match.
        if(!id.isNullOrBlank() && response.isBinary()) {
            response.body?.let {
                response = response.newBuilder()
                        .body(ProgressResponseBody(id, it, stream))
                        .build()
            }
        }

        return response
    }
}

/*
 * Copies a Retrofit response body into a file, closing both body and sink; a null body writes
 * nothing.
 */
package progress

import java.io.File

import okhttp3.ResponseBody

import okio.buffer
import okio.sink

import retrofit2.Response

fun Response<ResponseBody>.writeToFile(destination: File) {
    body()?.let { body ->
        body.use {
            destination.sink().buffer().use { sink ->
                sink.writeAll(body.source())
            }
        }
    }
}

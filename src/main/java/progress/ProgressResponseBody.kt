/*
 * Response body wrapper whose source counts bytes as the consumer reads them. It publishes a
 * download event when the source is first built and after every read, including the final
 * exhausted read. Length and type are passed through from the wrapped body.
 */
package progress

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(private val progressIdentifier: String, private val responseBody: ResponseBody, private val progressStream: ProgressPublisher) : ResponseBody() {
    private var progressSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * The source is built once and reused, so repeated calls share one byte count and one
     * underlying stream.
     */
    override fun source(): BufferedSource {
        if(progressSource == null) {
            progressSource = responseBody.source().progressIndicatorSource().buffer()
        }

        return progressSource!!
    }

    private fun Source.progressIndicatorSource(): Source {
        return object : ForwardingSource(this) {
            private var bytesRead: Long = 0

            init {
                // Publishes a 0-byte event as soon as the source is first requested.
                notifyProgress()
            }

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                if (bytesRead != -1L) this.bytesRead += bytesRead
                // This also fires on the -1 end-of-stream read, republishing the final total.
                notifyProgress()
                return bytesRead
            }

            private fun notifyProgress() {
                // contentLength() may be -1 when unknown; unlike uploads, events are still
                // published then.
                progressStream.publish(ProgressEvent(progressIdentifier, this@ProgressResponseBody.contentLength(), bytesRead, ProgressEvent.DIRECTION_DOWN))
            }
        }
    }
}

package progress

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.buffer
import okio.sink

class ProgressRequestBody(private val identifier: String, private val requestBody: RequestBody, private val progressStream: ProgressPublisher) : RequestBody() {
    override fun contentType(): MediaType? {
        // Pass through from original body
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        // Pass through from original body
        return requestBody.contentLength()
    }

    /**
     * Every chunk the original body writes passes through the counting stream before reaching the
     * real sink.
     */
    override fun writeTo(sink: BufferedSink) {
        // Count the bytes the original body writes through to the sink
        val countingOutputStream = ProgressOutputStream(identifier, sink.outputStream(),
                                                        progressStream,
                                                        contentLength())

        val bufferedSink = countingOutputStream.sink().buffer()
        requestBody.writeTo(bufferedSink)
        // Flushing here pushes buffered bytes through the counter, so the final progress event is
        // published before writeTo returns.
        bufferedSink.flush()
    }
}

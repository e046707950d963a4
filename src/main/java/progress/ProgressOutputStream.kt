/*
 * Output stream that forwards writes to an optional inner stream and publishes an upload event
 * after each write, with a running total since creation.
 */
package progress

import java.io.OutputStream

class ProgressOutputStream(private val identifier: String, private val out: OutputStream?, private val progressStream: ProgressPublisher, private val contentLength: Long) : OutputStream() {
    private var bytesWritten = 0L

    override fun write(b: ByteArray, off: Int, len: Int) {
        out?.write(b, off, len)

        // A negative (unknown) length still forwards bytes, but nothing is counted or published.
        if(contentLength < 0L) {
            return
        }

        // Adds len capped at the array size, so writing 10 bytes from a 4096-byte buffer adds 10.
        bytesWritten += if(len < b.size) len else b.size
        notifyProgress()
    }

    override fun write(b: Int) {
        out?.write(b)

        if(contentLength < 0L) {
            return
        }

        bytesWritten++
        notifyProgress()
    }

    override fun close() {
        out?.close()
    }

    override fun flush() {
        out?.flush()
    }

    private fun notifyProgress() {
        progressStream.publish(ProgressEvent(identifier, contentLength, bytesWritten, ProgressEvent.DIRECTION_UP))
    }
}

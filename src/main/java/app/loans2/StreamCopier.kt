/*
 * Copies an input stream to an output stream in 4096-byte chunks and returns the number of bytes
 * copied; neither stream is closed.
 */
package app.loans2

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamCopier {
    @Throws(IOException::class, InterruptedException::class)
    fun copy(input: InputStream, output: OutputStream): Int {
        val buffer = ByteArray(4096)
        var total = 0
        while (true) {
            val bytesRead = input.read(buffer)
            if (bytesRead == -1) {
                return total
            }
            output.write(buffer, 0, bytesRead)
            total += bytesRead
            // Checked after each chunk is written; Thread.interrupted also clears the interrupt
            // flag.
            if (Thread.interrupted()) {
                throw InterruptedException()
            }
        }
    }
}

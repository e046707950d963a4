/*
 * Immutable progress snapshot for one transfer, as published by the progress bodies.
 */
package progress

data class ProgressEvent(val progressIdentifier: String, val contentLength: Long, val bytesRead: Long, val direction: Int) {
    companion object {
        const val DIRECTION_UP = 0
        const val DIRECTION_DOWN = 1
    }

    /**
     * For example, 50 of 200 bytes gives 50 / 2 = 25.
     */
    val percent = (bytesRead / (contentLength / 100f)).toInt()
}

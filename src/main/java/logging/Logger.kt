package logging

import timber.log.Timber

/**
 * The app's log, written through Timber's planted trees.
 */
object Logger {
    /** A place log lines go to; planted with addTree. */
    abstract class Tree : Timber.Tree()

    val instance: Logger
        get() = this

    fun addTree(tree: Timber.Tree) = Timber.plant(tree)

    fun log(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    fun warn(message: String) = Timber.w(message)

    fun error(t: Throwable) = Timber.e(t)

    fun logError(t: Throwable) = Timber.e(t)

    fun d(t: Throwable) = Timber.d(t)

    fun e(t: Throwable) = Timber.e(t)
}

package x4

import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Counts the feed loads in flight under [name] (like a counting idling resource): each
 * showLoading is matched by one hideLoading, and the count is logged at each step.
 */
class RssLogger(private val name: String) {
    private val inFlight = AtomicInteger()

    fun showLoading() {
        Timber.tag(name).d("loading started (%d in flight)", inFlight.incrementAndGet())
    }

    fun hideLoading() {
        // An unmatched hide leaves the count at zero rather than below it.
        val left = inFlight.updateAndGet { if (it > 0) it - 1 else 0 }
        Timber.tag(name).d("loading finished (%d in flight)", left)
    }
}

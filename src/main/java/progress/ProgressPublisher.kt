/*
 * Shared hub where transfer code publishes through a serialized subject, so concurrent calls are
 * delivered one at a time. Subscribers get only their tag's events, on the Android main thread,
 * and only those sent after they subscribe.
 */
package progress

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ProgressPublisher {
    private val subject = PublishSubject.create<ProgressEvent>().toSerialized()

    fun eventsFor(tag: String): Observable<ProgressEvent> {
        return subject
            .filter { matchesTag(tag, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun matchesTag(tag: String, event: ProgressEvent): Boolean {
        return event.progressIdentifier == tag
    }

    fun publish(event: ProgressEvent) {
        subject.onNext(event)
    }
}

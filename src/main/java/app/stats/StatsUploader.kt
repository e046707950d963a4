/*
 * Uploads stored stats on a timer and deletes them locally once the upload completes.
 * startPeriodicLogging subscribes a timer that calls checkForNewStats immediately and then every
 * 30 seconds. Each check loads all records, wraps them with device details, sends them through the
 * API service, and then deletes the sent ids. An empty table skips both the send and the delete.
 * An error in a check goes to logError in that check's own subscription, so it does not end the
 * timer.
 */
package app.stats

import android.os.Build
import api.ApiClientManager
import app.ext.AppUtils
import prefs.PrefsStore
import com.ralmetia.core.data.StringPreference
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger

class StatsUploader(
        private val statsDb : StatsDatabase,
        private val logUtils : LogUtils,
        private val prefs : PrefsStore,
        private val snServiceProvider : ApiClientManager
) {

    /**
     * It is non-null and not disposed while the timer runs. startPeriodicLogging checks it to
     * avoid subscribing a second time.
     */
    private var periodicSubscription : Disposable? = null

    // Emits right away, then every 30 seconds
    private val periodicTimer = Observable.interval(30, TimeUnit.SECONDS)
            .startWith(0L)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())

    private fun logError(e : Throwable) {
        Logger.error(e)
        e.printStackTrace()
        logUtils.recordError(e)
    }

    private fun removeSentPayload(payload: StatsPayload): Single<StatsPayload> {
        if (!payload.stats.isEmpty()) {
            Logger.debug("REMOVING PAYLOAD (${payload.stats.size})")
            val ids = payload.stats.map { it.id }
            // This runs only after sendPayload has completed, because it is chained through
            // flatMap. A failed send therefore leaves the records stored for the next tick.
            return statsDb.deleteStats(ids).toSingle { payload }
        }
        return Single.just(payload)
    }

    private fun sendPayload(payload: StatsPayload): Single<StatsPayload>
    {
        if (!payload.stats.isEmpty()) {
            Logger.debug("SENDING PAYLOAD (${payload.stats.size})")
            return snServiceProvider
                    .service
                    .sendStats(payload)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .toSingle { payload }
        }

        return Single.just(payload)
    }

    private fun buildPayload(statsList: List<StatRecord>): StatsPayload {
        val myGuid = prefs.getGuid()
        val sn_model = AppUtils.getSanitizedDeviceName()
        val sn_os = "Android" + Build.VERSION.RELEASE
        // A missing activation code is sent as an empty string.
        val activationCode = prefs.getString(StringPreference.ACTIVATION_CODE) ?: ""
        val productName = Build.PRODUCT

        return StatsPayload(sn_model, sn_os, activationCode, myGuid, productName, statsList)
    }

    private fun logCompletion(payload: StatsPayload) {
        Logger.debug("STAT CHECK COMPLETE (${payload.stats.size})")
        payload.stats.forEach {
            Logger.debug(it.toString())
        }
    }

    private fun onTimerError(e : Throwable) {
        e.printStackTrace()
        logUtils.recordError(e)
    }

    private fun onTimerTick(tick : Long) {
        checkForNewStats()
    }

    /**
     * Synchronized so that two concurrent starts cannot both see no subscription and subscribe
     * twice.
     */
    @Synchronized
    fun startPeriodicLogging() {
        if (periodicSubscription == null || periodicSubscription!!.isDisposed) {
            Logger.debug("STARTING PERIODIC LOGGING")
            periodicSubscription = periodicTimer.subscribe(
                    this::onTimerTick,
                    this::onTimerError)
        }
    }

    /**
     * Each call starts its own subscription, which is not stored, so periodicSubscription cannot
     * cancel it.
     */
    fun checkForNewStats() {
        Logger.debug("CHECKING FOR NEW STATS")

        statsDb.loadStats()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(this::buildPayload)
                .flatMap(this::sendPayload)
                .flatMap(this::removeSentPayload)
                .subscribe(this::logCompletion, this::logError)
    }
}

/*
 * Submits a credit-report order for a loan, then polls until the report completes and publishes
 * each status through a replay subject that holds only the latest value. submitOrder resets the
 * start time, emits a blank status and posts the auth form as JSON. When that call succeeds, it
 * starts pollOrderStatus on the io scheduler. Polling ticks every 100 ms, publishes a time-based
 * progress estimate and queries the server on every 50th tick. On a successful completion it
 * reloads the loan through loadLoan, and when enabled it posts a notification; errors publish a
 * "local_error" status with progress 100.
 */
package app.injection.factories

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import api.ApiClientManager
import app.badges.LoanForm
import app.ext.debugMaybe
import app.ext.debugObservable
import app.ext.debugSingle
import app.ext.maybeOfNullable
import app.loan2.AbstractLoan
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loans.LastLoanConsumer
import app.loans.LoanItemPredicate
import app.loans.LoanPredicate
import app.loans.LoanRepository
import app.loans2.LetterRepository
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.R
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import org.json.JSONObject
import credit.CreditReport
import credit.CreditReportStatus
import java.util.concurrent.TimeUnit

class CreditOrderManager(
  val snServiceProvider: ApiClientManager,
  val logUtils: LogUtils,
  private val loansRepository: LoanRepository,
  loanUtils: LetterRepository,
  val app: GlobalApplication
) {
    /**
     * Read only when an order completes; false skips the completion notification.
     */
    var notificationsEnabled: Boolean = true
    /**
     * Reset by submitOrder; estimateProgress measures elapsed time from this value.
     */
    private var startTime: Long = System.currentTimeMillis()

    fun submitOrder(
      customForm: LoanForm,
      loanID: LoanId
    ) {
        this.startTime = System.currentTimeMillis()
        // A blank status is published first, so observers see that the order has started before
        // the network call returns.
        orderSubject.onNext(CreditReportStatus())
        // The request body is a JSON object with the form output under "credit_auth_form",
        // serialized by toString(0).
        snServiceProvider.service.orderCredit(loanID.id, JSONObject().also {
            it.put("credit_auth_form", customForm.generateOutputJSON())
        }.toString(0))
          .debugSingle(tag = "CREDIT_ORDER", message = "ORDER ISSUED")
          .subscribeOn(
            Schedulers.io()
          )
          .observeOn(Schedulers.io())
          .doOnSuccess {
              // Polling starts inside doOnSuccess, before the success callback logs the submit
              // event.
              pollOrderStatus(it, loanID)
          }
          .subscribe({
              logUtils.logEvent("CREDIT_flow_submit_order")
          }, {
              logUtils.logEvent("CREDIT_order_error")
              logUtils.logException(it)
              it.printStackTrace()
              // A terminal "local_error" status with progress 100 tells observers to stop waiting.
              orderSubject.onNext(
                CreditReportStatus(
                  statusCode = "local_error",
                  status = app.getString(R.string.unknown_error),
                  progress = 100
                )
              )
          })
    }

    // Looks the loan up in memory, then on disk, then on the network; the first hit wins.
    private fun loadLoan(loanId: LoanId?) {
        // A missing or invalid id falls back to the last loan GUID stored in preferences, or to an
        // empty id when none is stored.
        val id: LoanId = if ( loanId == null || !loanId.isValid() ) {
            LoanId(LoanEntityType.LOAN, loansRepository.prefs[StringPreference.LAST_LOAN_GUID] ?: "")
        }  else loanId
        val memory =
          loansRepository.inMemoryLoanCache[id.id].maybeOfNullable().filter(LoanItemPredicate<AbstractLoan>(
          true, loansRepository
        )).debugMaybe(tag = "LOAN_RETRIEVED", message = "FROM MEMORY")
        // The disk lookup runs only if LoanPredicate accepts the id, and a hit is copied into the
        // in-memory cache.
        val persisted =
          Maybe.just(id).filter(LoanPredicate<LoanId>(
          true, loansRepository
        )).flatMap(loansRepository.cache::loanById)
          .doOnSuccess(loansRepository.inMemoryLoanCache::put)
          .debugMaybe(tag = "LOAN_RETRIEVED", message = "FROM DISK")
        val network =
          loansRepository.loadLoanByType(id).cast(AbstractLoan::class.java).debugMaybe(tag = "LOAN_RETRIEVED", message = "FROM NETWORK")
        // concat subscribes to each source only after the previous one completes empty, and
        // firstElement stops at the first loan. So if memory misses and disk hits, the network is
        // never asked.
        val loan = Maybe.concat(memory, persisted, network)
          .filter(AcceptAll())
          .cast(AbstractLoan::class.java)
        // The found loan goes to LastLoanConsumer; both callbacks are empty, so a miss or an error
        // ends the chain with no further action.
        loan
          .firstElement()
          .doOnSuccess(LastLoanConsumer(loansRepository))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
          }, {
          }
          )
    }

    /**
     * Passes every loan through.
     */
    class AcceptAll : Predicate<AbstractLoan> {
        override fun test(t: AbstractLoan): Boolean = true

    }

    /**
     * Mutates and returns the given status. Example: 7 s after submitOrder the progress is 7 / 20
     * * 100 = 35, and beyond 20 s it stays at 99.
     */
    private fun estimateProgress(
      status: CreditReportStatus
    ) = status.also {
        val elapsedSecs =  ((System.currentTimeMillis() - startTime) / 1000).toInt()
        it.progress = if (elapsedSecs > 20) 99 else (elapsedSecs / 20f * 100).toInt()
    }

    /**
     * Takes only the first emitted form and delivers it on the main thread.
     */
    fun getCustomForm(
      loanID: LoanId
    ): Maybe<LoanForm>
      = snServiceProvider.service.getCreditAuthForm(loanID.id).firstElement()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())

    /**
     * The map runs after observeOn, so the list is extracted on the main thread.
     */
    fun getCreditReports(loanID: LoanId)
      : Single<List<CreditReport>>
      = snServiceProvider.service.getCreditReports(loanID.id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .map { it.creditReports }

    // Ticks locally to advance the estimated progress; only every 50th tick asks the server.
    private fun pollOrderStatus(
      report: CreditReport,
      loanID: LoanId
    ) {
        // The flatMap lambda captures this counter, and each tick increments it once. With 100 ms
        // ticks, the server is asked roughly every 5 seconds.
        var count = 0
       Observable.interval(UPDATE_INTERVAL, TimeUnit.MILLISECONDS).flatMap {
                if (++count % 50 == 0) {
                  snServiceProvider.service.getCreditReportStatus(report.reportId).toObservable().debugObservable(tag = "CREDIT_ORDER", message = "STATUS RETURNED")
                } else {
                  Observable.just(CreditReportStatus()).debugObservable(tag = "CREDIT_ORDER", message = "STATUS UPDATED")
                }
            }
          .takeUntil(Predicate {
              it.completed
          }).map {
              // Every status, whether local or from the server, has its progress overwritten by
              // the time estimate before it is published.
              orderSubject.onNext(estimateProgress(it))
              it
          }
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .filter {
              it.completed
          }.debugObservable(tag = "CREDIT_ORDER", message = "ORDER COMPLETE").subscribe({ status ->
              val success = status.isSuccess
              if (!success) {
                  logUtils.logEvent("CREDIT_order_error")
              } else {
                  loadLoan(loanID)
                  logUtils.logEvent("CREDIT_flow_complete")
              }
              if (notificationsEnabled) {
                  try {
                      // A fixed id means a later completion notification replaces the earlier one.
                      val notificationId = Int.MAX_VALUE - 1
                      val notificationManager = app.getSystemService(
                        Context.NOTIFICATION_SERVICE
                      ) as NotificationManager
                      val notificationIntent = Intent(
                        app,
                        CreditReportsActivity::class.java
                      ).also {
                          it.putExtra("abstract_loan_id", loanID)
                      }
                      // Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of a matching
                      // existing PendingIntent, so the notification opens the latest loan.
                      val pi = PendingIntent.getActivity(
                        app, 0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                      )
                      val mBuilder = NotificationCompat.Builder(app, "sn_main_channel")
                        .setSmallIcon(R.drawable.notification_img)
                        .setContentTitle(app.getString(R.string.credit_order_notification_title))
                        .setContentText(app.getString(R.string.credit_order_notification_text))
                        .setContentIntent(pi)
                      notificationManager.notify(notificationId, mBuilder.build())
                  } catch (e: Exception) {
                      // A failure while building or posting the notification is printed and
                      // ignored; the result has already been logged.
                      e.printStackTrace()
                  }
              }
          }, {
              // Errors from polling or from the status request publish the same "local_error"
              // status that submitOrder uses.
              logUtils.logException(it)
              it.printStackTrace()
              orderSubject.onNext(
                CreditReportStatus(
                  statusCode = "local_error",
                  status = app.getString(R.string.unknown_error),
                  progress = 100
                )
              )
          }
          )
    }

    /**
     * With a replay size of 1, a late subscriber receives only the most recent status.
     */
    val orderSubject: Subject<CreditReportStatus> = ReplaySubject.createWithSize(1)

    companion object {
        // Tick period in milliseconds.
        private const val UPDATE_INTERVAL = 100L
    }

}

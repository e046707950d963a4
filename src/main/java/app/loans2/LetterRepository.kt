/*
 * Gives screens one entry point for letter, loan and verification data, passing each call to the
 * REST service, the GraphQL client or the loan repository. Most methods that return an Rx type run
 * the request on the io scheduler and deliver the result on the Android main thread, so callers
 * subscribe from UI code. deleteDocument and deleteItem subscribe themselves and report nothing
 * back. A letter takes two calls: getFormRequest fetches the inputs as a LoanForm, and
 * sendLetterEmail sends the filled form back. Both fill only the guid that the LoanId's type
 * selects and send the other as an empty string.
 */
package app.loans2

import com.ralmetia.GlobalApplication
import com.ralmetia.core.exceptions.NotConnectedException
import app.ext.DateFormats
import app.ext.applyIoSchedule
import app.ext.stringValue
import com.apollographql.apollo.rx2.Rx2Apollo
import app.stats.LogUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import belnevik.CustomStringLoader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.Input
import app.loans.LoanRepository
import org.json.JSONObject
import app.session.PermissionChecker
import app.loan2.AbstractLoan
import app.loan2.AppraisalHistoryEvent
import app.loan2.LetterEmail
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.RefreshPair
import unnamed.LoansQuery
import unnamed.VerificationMutation
import unnamed.toLoanApplication
import unnamed.toLoans
import api.ApiClientManager
import messaging2.MessageRequest
import app.badges.LoanForm
import kotlin.collections.emptyList

/**
 * Responsible for all data operations for loans and loan applications.
 */

class LetterRepository constructor(private val application: GlobalApplication,
                                   private val customResources: CustomStringLoader,
                                   private val snServiceProvider: ApiClientManager,
                                   private val loansRepository: LoanRepository,
                                   private val logUtils: LogUtils,
                                   private val userPermissions: PermissionChecker) {


	/**
	 * A loan app id goes out as loanAppGuid with an empty loanGuid, and any other id goes out as
	 * loanGuid. A null id sends two empty strings. firstElement keeps only the first response and
	 * completes empty if none comes.
	 */
	fun sendLetterEmail(letterType: String,
                        form: LoanForm, loanId: LoanId?): Maybe<LetterEmail> {

        val loanGuid: String?
        val loanAppGuid: String?
        if (loanId?.type == LoanEntityType.LOAN_APP) {
            loanGuid = null
            loanAppGuid = loanId.id
        } else {
            loanGuid = loanId?.id
            loanAppGuid = null
        }


        // Writes today's date into the caller's own form object, so the form passed in is changed.
        form["date"] = DateFormats.format(Date())
        return snServiceProvider
                .service
                .getLetterEmailParameters(letterType, loanGuid.orEmpty(), loanAppGuid.orEmpty(), form).firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

	/**
	 * Loads with a null id, leaving the choice of loan to the loan repository.
	 */
	fun getLoan(force: Boolean = false): Maybe<Loan> {
		return loadLoan(null, force)
	}

	/**
	 * Only the first GraphQL response is used, and mapLoansResponse turns its loans into the list.
	 */
	fun getUserLetters(appUserGuid: String): Maybe<List<AbstractLoan>> {
		val query = LoansQuery(filter = Input.optional(appUserGuid))
		val rx = Rx2Apollo.from(snServiceProvider.graphQlClient.query(query))
			.map { response -> mapLoansResponse(response) }
			.firstElement()
		return rx.applyIoSchedule()
	}

	/**
	 * Only "pre_approval" gets its own term; "prequal", null and every other type map to the
	 * pre_qual_term string.
	 */
	fun getLetterTerm(letterType: String?): String {
		return if (letterType == "pre_approval") {
			customResources.getCustomString("pre_approval_term")
		} else if (letterType == "prequal") {
			customResources.getCustomString("pre_qual_term")
		} else {
			customResources.getCustomString("pre_qual_term")
		}
	}

	fun getFormRequest(letterType: String, loanId: LoanId?): Single<LoanForm> {
		val loanGuid: String?
		val loanAppGuid: String?
		if(loanId?.type == LoanEntityType.LOAN_APP) {
			loanGuid = null
			loanAppGuid = loanId.id
		} else {
			loanGuid = loanId?.id
			loanAppGuid = null
		}
		// Example: a LOAN_APP id "a1" sends loanGuid "" and loanAppGuid "a1".
		return snServiceProvider.service.getLetterInputs(letterType, loanGuid ?: "", loanAppGuid ?: "")
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	fun loadLoan(loanId: LoanId?, force: Boolean = false): Maybe<Loan> {
		// the stored copy is read from Room, which refuses the main thread
		return loansRepository.loadLoan<Loan>(loanId, force).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	fun clearLoanCache() {
		loansRepository.clearAll()
	}

	/**
	 * Does nothing for a null event or one with a null or empty history guid.
	 */
	fun deleteDocument(historyEvent: AppraisalHistoryEvent?) {
		if(historyEvent != null && !historyEvent.historyGuid.isNullOrEmpty()) {
			// Marks the appraisal history event read on the server. Errors are printed and swallowed,
			// so callers get no signal whether the event was marked.
			snServiceProvider.service.markAppraisalHistoryItemRead(historyEvent.historyGuid)
				.subscribeOn(Schedulers.io())
				.onErrorComplete { logError(it) }
				.subscribe();
		}
	}

	/**
	 * Returns NotConnectedException as an error when offline, before any request is built.
	 * Otherwise the Single does not fail: it yields true only when the mutation's result value is
	 * true. A missing result gives false, and so does any error, which is logged first.
	 */
	fun submitLoanApplication(pair: RefreshPair, values: JSONObject): Single<Boolean> {
        if (!application.isNetworkAvailable()) {
            return Single.error(NotConnectedException())
        }
        val graphqlClient = snServiceProvider.graphQlClient
        // A loan id takes precedence over a loan app id when both are set. With neither, the type
        // is UNKNOWN__ and the source id below is empty.
        val type = if(pair.loanId != null) {
			app.loan3.LoanSourceType.LOAN
		} else if(pair.loanAppId != null) {
			app.loan3.LoanSourceType.USER_LOAN_APP
		} else {
			app.loan3.LoanSourceType.UNKNOWN__
		}
		val sourceId = if(pair.loanId != null) {
			pair.loanId.id
		} else if(pair.loanAppId != null) {
			pair.loanAppId.id
		} else {
			""
		}
		// Fields are read from the submitted JSON under the companion's keys; only the unit line
		// is sent as an optional input.
		val form = app.loan3.VerificationOrderForm(
				email = values.stringValue(VERIF_EMAIL),
				firstName = values.stringValue(VERIF_FIRST_NAME),
				lastName = values.stringValue(VERIF_LAST_NAME),
				ssn = values.stringValue(VERIF_SSN),
				dob = values.stringValue(VERIF_DOB),
				streetAddress1 = values.stringValue(VERIF_ADDRESS_STREET),
				streetAddress2 = Input.optional(values.stringValue(VERIF_ADDRESS_UNIT)),
				city = values.stringValue(VERIF_ADDRESS_CITY),
				state = values.stringValue(VERIF_ADDRESS_STATE),
				zip = values.stringValue(VERIF_ADDRESS_ZIP),
				cell = values.stringValue(VERIF_PHONE),
		)
		val mutation = VerificationMutation(type, sourceId, form)
        // firstOrError fails when no response is emitted; that error is then logged and turned
        // into false like any other.
        return Rx2Apollo.from(graphqlClient.mutate(mutation))
				.firstOrError()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map { response: Response<VerificationMutation.Data> -> extractBoolean(response) }
                .doOnError {
                    it.printStackTrace()
                    logUtils.logException(it)
                }
                .onErrorReturn { falseOnError(it) }
    }

    /**
     * The empty-message check runs before the network check, and both report through
     * Completable.error rather than throwing. A null loanId sends a request with a null loanGuid.
     */
    fun sendMessage(loanId: LoanId?, message: String?): Completable {
        if (message == null || message.isEmpty()) {
            return Completable.error(IllegalArgumentException("Message cannot be empty"))
        }
        if (!application.isNetworkAvailable()) {
            return Completable.error(NotConnectedException())
        }
		val messageRequest = if(loanId?.type == LoanEntityType.LOAN_APP) {
			MessageRequest(loanAppGuid = loanId.id, message = message)
		} else {
			MessageRequest(loanGuid = loanId?.id, message = message)
		}
        return snServiceProvider.service
				.sendMessageRequest(messageRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Clears the item's serialized map and saves it back through the loan repository without
     * waiting for the save; a null item is ignored.
     */
    fun deleteItem(item: AbstractLoan?) {
        if (item != null) {
            item.resetSerializedMap()
            loansRepository.saveLoan(item)
					.ignoreElement()
                    .subscribe()
        }
    }

	private fun mapLoansResponse(response: Response<LoansQuery.Data>): List<AbstractLoan> {
		// The loans of the user, in response order; null items are dropped. The paged loans query
		// carries loans only, so no loan applications are listed.
		return response.data?.loans?.edges?.mapNotNull { item ->
			item?.node?.fragment?.let { loan -> Loan.SnapshotLoan.factory(loan) }
		} ?: emptyList()
	}

	/**
	 * Returning true makes onErrorComplete complete the stream for every error after printing it.
	 */
	private fun logError(error: Throwable): Boolean {
		error.printStackTrace();
		return true
	}

	private fun falseOnError(error: Throwable): Boolean {
		return false
	}

	/**
	 * Example: a response with data whose result value is null yields false, the same as a
	 * response without data.
	 */
	private fun extractBoolean(response: Response<VerificationMutation.Data>): Boolean {
		val data = response.data
		if(data == null) {
			return false
		}
		val result = data.result
		if(result == null) {
			return false
		}
		return result.value == true
	}

	/**
	 * Keys read from the JSON values passed to submitLoanApplication.
	 */
	companion object {
		private const val VERIF_EMAIL = "email"
		private const val VERIF_FIRST_NAME = "first_name"
		private const val VERIF_LAST_NAME = "last_name"
		private const val VERIF_SSN = "ssn"
		private const val VERIF_DOB = "dob"
		private const val VERIF_ADDRESS_STREET = "street1"
		private const val VERIF_ADDRESS_UNIT = "street2"
		private const val VERIF_ADDRESS_CITY = "city"
		private const val VERIF_ADDRESS_STATE = "state"
		private const val VERIF_ADDRESS_ZIP = "zip"
		private const val VERIF_PHONE = "phone"
	}
}

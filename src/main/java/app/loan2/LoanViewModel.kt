/*
 * LoanViewModel keeps the selected loan application in LiveData for observers and tracks whether
 * it is loading. Selecting an app disposes any earlier repository subscription, so only the latest
 * app's editable stream changes the loading flag. The repository is injected in init, before any
 * call to selectLoanApp.
 */
package app.loan2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.badges.LoanItem
import app.ext.update
import app.loans.LoanAppsRepository
import com.ralmetia.GlobalApplication
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Holds the selected loan application and its loading state.
 */
class LoanViewModel(app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var loanAppsRepository: LoanAppsRepository

    /**
     * Currently selected loan application.
     */
    private val loanApp: MutableLiveData<LoanApp?> = MutableLiveData()

    private var loading = MutableLiveData<Boolean>()
    /**
     * Reads as false until a loading value has been set.
     */
    val isLoading: Boolean
        get() = loading.value ?: false

    private var subscription: Disposable? = null

    init {
        GlobalApplication.component().inject(this)
    }

    val currentLoanApp: LoanApp?
        get() = loanApp.value

    /**
     * If the app has no items, builds placeholder LoanItems numbered 0 to count minus 1. A count
     * of 3 gives LoanItem(0), LoanItem(1) and LoanItem(2); with no app selected the list is empty.
     */
    val loanItems: List<LoanItem>
        get() = currentLoanApp?.items
                ?: (0 until (currentLoanApp?.count ?: 0)).map { LoanItem(it) }


    fun observeLoanApp(owner: LifecycleOwner, observer: Observer<LoanApp?>) {
        loanApp.observe(owner, observer)
    }

    fun selectLoanApp(newLoanApp: LoanApp) {
        loanApp.update(newLoanApp)
        loading.update(newLoanApp.isLoading)

        // Disposes the previous app's stream so it cannot overwrite the loading flag for the newly
        // selected app.
        if (subscription?.isDisposed == false) subscription?.dispose()
        subscription = loanAppsRepository.observeEditable(newLoanApp.id)
                .subscribe({ if (loading.value != it) loading.update(it) },
                        { it.printStackTrace() })
    }

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }
}

package app.badges

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext.setAndNotify
import com.ralmetia.GlobalApplication

class BadgeViewModel(app: Application) : AndroidViewModel(app) {

    private val notifications = MutableLiveData<LoanForm>()
    private val unseenCountData = MutableLiveData<Int>()
    private val totalCountData = MutableLiveData<Int>()

    init {
        GlobalApplication.calcWebView.inject(this)
    }

    /**
     * The page index (totalCount) and phase index (unseenCount) of the form. Reading falls back to
     * 0 until a count has been posted; totalCountOrNull tells "not yet loaded" apart from a real
     * zero. Assigning uses postValue, which is safe from any thread but applies later, so a read
     * straight after may still see the old count.
     */
    var totalCount: Int
        get() = totalCountData.value ?: 0
        set(value) = totalCountData.postValue(value)
    var unseenCount: Int
        get() = unseenCountData.value ?: 0
        set(value) = unseenCountData.postValue(value)
    val notification: LoanForm?
        get() = notifications.value

    val totalCountOrNull: Int? get() = totalCountData.value

    fun observeNotification(owner: LifecycleOwner, obs: Observer<LoanForm>) =
        notifications.observe(owner, obs)

    fun observeTotalCount(owner: LifecycleOwner, obs: Observer<Int>) =
        totalCountData.observe(owner, obs)

    /**
     * Replaces rather than adds; assigning value must run on the main thread and is visible at
     * once.
     */
    fun addTotalCount(value: Int) {
        totalCountData.value = value
    }

    fun addUnseenCount(value: Int) {
        unseenCountData.value = value
    }

    fun addNotification(value: LoanForm) {
        notifications.setAndNotify(value)
    }
}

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
    private val unseenCount = MutableLiveData<Int>()
    private val totalCount = MutableLiveData<Int>()

    init {
        GlobalApplication.calcWebView.inject(this)
    }

    /**
     * Falls back to 0 until a count has been posted; getTotalCountOrNull tells "not yet loaded"
     * apart from a real zero.
     */
    fun getTotalCount(): Int = totalCount.value ?: 0
    fun getUnseenCount(): Int = unseenCount.value ?: 0
    val notification: LoanForm?
        get() = notifications.value

    fun getTotalCountOrNull(): Int? = totalCount.value

    fun observeNotification(owner: LifecycleOwner, obs: Observer<LoanForm>) =
        notifications.observe(owner, obs)

    fun observeTotalCount(owner: LifecycleOwner, obs: Observer<Int>) =
        totalCount.observe(owner, obs)

    /**
     * postValue is safe from any thread but applies later, so a read straight after may still see
     * the old count.
     */
    fun setTotalCount(value: Int) {
        totalCount.postValue(value)
    }

    fun setUnseenCount(value: Int) {
        unseenCount.postValue(value)
    }

    /**
     * Replaces rather than adds; assigning value must run on the main thread and is visible at
     * once.
     */
    fun addTotalCount(value: Int) {
        totalCount.value = value
    }

    fun addUnseenCount(value: Int) {
        unseenCount.value = value
    }

    fun addNotification(value: LoanForm) {
        notifications.setAndNotify(value)
    }
}

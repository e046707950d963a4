package app.badges

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext.setAndNotify
import com.ralmetia.GlobalApplication

class BadgeViewModel(app: Application) : AndroidViewModel(app) {

    private val formData = MutableLiveData<LoanForm>()
    private val phaseData = MutableLiveData<Int>()
    private val pageData = MutableLiveData<Int>()

    init {
        GlobalApplication.calcWebView.inject(this)
    }

    /**
     * The page index (page) and phase index (phase) of the form. Reading falls back to
     * 0 until a value has been posted; pageOrNull tells "not yet loaded" apart from a real
     * zero. Assigning uses postValue, which is safe from any thread but applies later, so a read
     * straight after may still see the old value.
     */
    var page: Int
        get() = pageData.value ?: 0
        set(value) = pageData.postValue(value)
    var phase: Int
        get() = phaseData.value ?: 0
        set(value) = phaseData.postValue(value)
    val form: LoanForm?
        get() = formData.value

    val pageOrNull: Int? get() = pageData.value

    fun observeForm(owner: LifecycleOwner, obs: Observer<LoanForm>) =
        formData.observe(owner, obs)

    fun observePage(owner: LifecycleOwner, obs: Observer<Int>) =
        pageData.observe(owner, obs)

    /**
     * Unlike assigning page or phase, these set the value directly: they must run on the main
     * thread and are visible at once.
     */
    fun setPageNow(value: Int) {
        pageData.value = value
    }

    fun setPhaseNow(value: Int) {
        phaseData.value = value
    }

    fun setForm(value: LoanForm) {
        formData.setAndNotify(value)
    }
}

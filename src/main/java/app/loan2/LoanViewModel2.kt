/*
 * Holds loading and progress state for the UI. Read-only LiveData views sit over private mutable
 * holders, and every write goes through LiveDataUtils.setValueSafely.
 */
package app.loan2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ext.LiveDataUtils

class LoanViewModel2 : ViewModel() {
    private val _loading = MutableLiveData<Boolean>()
    private val _progress = MutableLiveData<Int>()
    val loading: LiveData<Boolean> get() = _loading
    val progress: LiveData<Int> get() = _progress

    fun hideLoading() = LiveDataUtils.setValueSafely(_loading, false)
    fun showLoading() = LiveDataUtils.setValueSafely(_loading, true)
    fun setProgress(progress: Int) = LiveDataUtils.setValueSafely(_progress, progress)

}

/*
 * Exposes the feature flag names from SessionFields as read-only LiveData; a caller runs
 * loadFeatureFlags from a coroutine to fill the list, and observers of featureFlags then receive
 * it.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.LiveDataUtils
import livedata.ContextListSource
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.SessionFields
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevToolsViewModel(app: Application) : SNBaseViewModel(app) {

    init {
        GlobalApplication.getInstance().inject(this)
    }

    private val mutableFeatureFlags: MutableLiveData<List<String>> = ContextListSource.newLiveData()
    val featureFlags: LiveData<List<String>>
        get() = mutableFeatureFlags

    suspend fun loadFeatureFlags(): Job {
        return withContext(Dispatchers.Default) {
            // withContext waits for this child, so the returned Job is already complete when the
            // call resumes.
            launch {
                LiveDataUtils.setLiveValue(mutableFeatureFlags, SessionFields.featureFlags())
            }
        }
    }
}

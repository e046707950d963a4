/*
 * Holds one Boolean EventLiveData flag exposed through getFlag. Nothing here sets its value.
 */
package app.loans.ui

import androidx.lifecycle.ViewModel
import livedata.AppLiveData as EventLiveData

class ToggleViewModel : ViewModel() {
    init {
        EventLiveData<Boolean>()
    }

    private val flag = EventLiveData<Boolean>()

    val getFlag: EventLiveData<Boolean>
        get() = flag
}

package app.compensafe

import android.app.Application
import com.ralmetia.core.controllers.SNBaseViewModel

/**
 * The Compensafe screen's view model, scoped to CompensafeActivity; the screen holds no state of
 * its own beyond the base view model's.
 */
class CompensafeViewModel(app: Application) : SNBaseViewModel(app)

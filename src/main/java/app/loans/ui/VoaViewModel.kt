/*
 * Holds one Voa; hasVoa guards reads of the lateinit field.
 */
package app.loans.ui

import androidx.lifecycle.ViewModel
import app.loan2.Voa

class VoaViewModel : ViewModel() {
    lateinit var voa: Voa
    fun hasVoa() = ::voa.isInitialized
}

/*
 * Provides a TextView that shows the user's chosen county, opens CountyDialog when tapped, and
 * saves the pick to preferences. Every constructor calls loadCounty, which injects the repository,
 * preferences and logger through GlobalApplication.calcWebView, sets the click handler, and asks
 * the repository for an initial county. Picks from the dialog go through saveSelection, and all
 * getters read selectedCounty, so the limit getters return 0 when nothing is selected.
 */
package com.ralmetia.forms.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.loan2.County
import app.loans2.CountyLimitRepository
import app.stats.LogUtils
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import com.ralmetia.loans.client.R

@SuppressLint("AppCompatCustomView")
class CountyView : TextView {

    constructor(context: Context) : super(context) {
        loadCounty()
    }

    constructor(context: Context, initialCounty: String, initialState: String) : super(context) {
        loadCounty(initialCounty, initialState)
    }

    constructor(context: Context,  attributeSet: AttributeSet) : super(context, attributeSet) {
        loadCounty()
    }

    constructor(context: Context,  attributeSet: AttributeSet, style: Int) : super(context, attributeSet, style) {
        loadCounty()
    }

    /**
     * A null county keeps the previous selection but still refreshes the text.
     */
    private fun selectCounty(county: County?) {
        if (county != null) selectedCounty = county
        updateText()
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
        logUtils.logException(e)
    }

    private fun loadCounty(initialCounty: String? = null, initialState: String? = null) {
        // In the layout editor, nothing is injected or loaded, so the lateinit fields stay unset.
        if (isInEditMode) return

        GlobalApplication.calcWebView.visitCountyView(this)
        setOnClickListener {
            showCountyDialog()
        }

        // When the lookup completes without emitting a county, updateText shows the not-set
        // string.
        countyDatabase.getLimit(initialCounty, initialState).subscribe(
            { selectCounty(it) },
            { logError(it) },
            { updateText() }
        )
    }

    private fun updateText() {
        selectedCounty?.let {
            text = it.toString()
            // Choosing a county clears any error shown on the view.
            error = null
        } ?: setText(R.string.county_not_set)
    }

    private fun saveSelection(county: County) {
        selectCounty(county)
        // Saves the county name and state code, which are the same values the county and state
        // getters expose.
        prefs.putString(StringPreference.COUNTY, county.countyName)
        prefs.putString(StringPreference.STATE, county.stateCode)
    }

    private var selectedCounty: County? = null

    lateinit var countyDatabase: CountyLimitRepository
    lateinit var prefs: PrefsStore
    lateinit var logUtils: LogUtils

    fun getSelected(): County? = selectedCounty

    val county: String?
        get() = this.selectedCounty?.countyName

    val state: String?
        get() = this.selectedCounty?.stateCode

    val countyState: String?
        get() = this.selectedCounty?.toString()

    val conventionalLimit: Long
        get() = this.selectedCounty?.conventionalLimit ?: 0

    val FHALimit: Long
        get() = this.selectedCounty?.fhaLimit ?: 0

    val vaLimit: Long
        get() = this.selectedCounty?.vaLimit ?: 0

    fun showCountyDialog() {
        CountyDialog.newInstance().also { dialog ->
            dialog.setListener { saveSelection(it) }
            // If the context is neither activity type, for example a wrapped context, no dialog is
            // shown.
            when (val ctx = this@CountyView.context) {
                is AppCompatActivity -> dialog.show(ctx.supportFragmentManager, "COUNTY_VIEW")
                is FragmentActivity -> dialog.show(ctx.supportFragmentManager, "COUNTY_VIEW")
            }
        }
    }
}

/*
 * Configures an activity's toolbar layout in two phases. The setter methods only store listeners,
 * a title and search options. apply then finds the toolbar's child views, installs the toolbar as
 * the support action bar, and shows, hides and wires each control from what was stored. The
 * options, text, contact, milestone, profile, checkmark, exit and filter controls are hidden when
 * their listener is unset, and some also need a role or permission. With a search listener, search
 * swaps the toolbar row for a text field and reports each change. The aliases either return the
 * same builder or call apply.
 */
package app.factories

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ext.hideSoftKeyboard
import app.ext.showSoftKeyboard
import app.session.PermissionChecker
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar

/**
 * activity must have a layout with R.id.toolbar_widget and the children apply looks up. Most
 * lookups use !!, so a missing view throws, while the checkmark and exit icons are optional.
 */
class ToolbarBuilder(
    private val activity: SNAppCompatActivity,
    private val userPermissions: PermissionChecker
) {
    private var onBackClick: OnClickListener? = null
    private var onOptionsClick: OnClickListener? = null
    private var onSearchChanged: ((String) -> Unit)? = null
    private var onFilterClick: OnClickListener? = null
    private var onAddContactClick: OnClickListener? = null
    private var onTextButtonClick: OnClickListener? = null
    private var onMilestoneClick: OnClickListener? = null
    private var onProfileClick: OnClickListener? = null
    private var onCheckmarkClick: OnClickListener? = null
    private var onExitClick: OnClickListener? = null
    /**
     * Null until setSearchListener. apply shows the search icon only when this is false, so null
     * and true both hide it.
     */
    private var searchVisible: Boolean? = null
    private var title: String? = null
    /**
     * -1 marks a resource id as unset.
     */
    private var textButtonRes = -1
    private var titleRes = -1


    /**
     * Keeps the clear button visible only while the field has text and forwards every change to
     * the builder's search callback. It reads onSearchChanged at each change, so a later
     * setSearchListener is seen.
     */
    class SearchTextWatcher(private val clearButton: ImageButton, private val toolbarBuilder: ToolbarBuilder) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            clearButton.visibility = when (s.isNotEmpty()) {
                true -> VISIBLE
                else -> INVISIBLE
            }

            // A failing callback is printed, not thrown, so typing never crashes the text change
            // dispatch.
            try {
                toolbarBuilder.onSearchChanged?.invoke(s.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        override fun afterTextChanged(s: Editable) {}
    }



    /**
     * Must run after the activity's content view is set and after the setters. Setters called
     * later take effect only on a further apply.
     */
    fun apply() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar_widget)
        activity.setSupportActionBar(toolbar)

        // Title display is turned off so only the custom toolbar_title view below shows the title.
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)

        val optionsBtn = toolbar.findViewById<ImageButton>(R.id.options_btn)!!
        optionsBtn.visibility = when (onOptionsClick == null) {
            true -> View.GONE
            else -> VISIBLE
        }
        // A null listener is passed too, which clears any listener set by an earlier apply.
        optionsBtn.setOnClickListener(onOptionsClick)

        when (onTextButtonClick != null) {
            true -> {
                toolbar.findViewById<TextView>(R.id.text_btn)!!.let {
                    it.visibility = VISIBLE
                    // TODO: Localization
                    it.text = activity.getString(textButtonRes).uppercase()
                    it.setOnClickListener(onTextButtonClick)
                }
            }

            else -> {
                toolbar.findViewById<TextView>(R.id.text_btn)!!.visibility = View.GONE
            }
        }

        when (onAddContactClick != null) {
            true -> {
                // The button needs both the listener and either allowCreatePartner or the partner
                // role; otherwise it is hidden.
                if(userPermissions.hasPermission("allowCreatePartner") || userPermissions.isPartner()) {
                    toolbar.findViewById<ImageButton>(R.id.add_new_contact_button)!!.let {
                        it.visibility = VISIBLE
                        it.setOnClickListener(onAddContactClick)
                    }
                } else {
                    toolbar.findViewById<ImageButton>(R.id.add_new_contact_button)!!.visibility = View.GONE
                }
            }
            else -> {
                toolbar.findViewById<ImageButton>(R.id.add_new_contact_button)!!.visibility = View.GONE
            }
        }

        when (onMilestoneClick != null) {
            true -> {
                // The milestone button also needs a staff user.
                when (userPermissions.isStaffUser()) {
                    true -> {
                        toolbar.findViewById<ImageButton>(R.id.milestone_contacts_button)!!
                            .let {
                                it.visibility = VISIBLE
                                it.setOnClickListener(onMilestoneClick)
                            }
                    }
                    else -> toolbar.findViewById<ImageButton>(R.id.milestone_contacts_button)!!.visibility = View.GONE
                }
            }
            else -> {
                toolbar.findViewById<ImageButton>(R.id.milestone_contacts_button)!!.visibility = View.GONE
            }
        }

        when (onProfileClick != null) {
            // With a listener, the avatar's visibility is left as the layout has it; only the null
            // case changes it.
            true -> toolbar.findViewById<SNUIAvatar>(R.id.profile_image_button)!!.setOnClickListener(onProfileClick)

            else -> toolbar.findViewById<SNUIAvatar>(R.id.profile_image_button)!!.visibility = View.GONE
        }

        // Optional in the layout, so this step is skipped when the view is absent.
        toolbar.findViewById<ImageButton>(R.id.checkmark_icon)?.let {
            it.apply {
                visibility = when (onCheckmarkClick != null) {
                    true -> VISIBLE
                    else -> GONE
                }
                setOnClickListener(onCheckmarkClick)
            }
        }

        toolbar.findViewById<ImageButton>(R.id.exit_icon)?.let {
            it.apply {
                visibility = when (onExitClick != null) {
                    true -> VISIBLE
                    else -> GONE
                }
                setOnClickListener(onExitClick)
            }
        }

        toolbar.findViewById<View>(R.id.filter_notifcation_count_layout)!!.let {
            // The filter layout follows the listener, but the button's listener is set below
            // either way.
            it.visibility = when(onFilterClick == null) {
                true -> GONE
                else -> VISIBLE
            }
        }

        toolbar.findViewById<ImageButton>(R.id.toolbar_filter)!!.setOnClickListener(onFilterClick)

        toolbar.findViewById<TextView>(R.id.toolbar_title)!!.apply {
            // titleRes wins over title, and with neither the title is emptied.
            text = when {
                titleRes != -1 -> {
                    toolbar.context.getString(
                        titleRes
                    )
                }
                title != null -> title
                else -> ""
            }
        }

        toolbar.findViewById<ImageButton>(R.id.toolbar_search)!!.visibility =
            when (searchVisible == false) {
                true -> VISIBLE
                else -> GONE
            }

        // Search wiring happens only when a search listener was stored. The three controls below
        // each reset the query to empty and report it.
        onSearchChanged?.let {
            val searchEt = toolbar.findViewById<EditText>(R.id.et_search)
            val clearButton = toolbar.findViewById<ImageButton>(R.id.action_clear)
            val backButton = toolbar.findViewById<ImageButton>(R.id.action_back)
            val searchView = toolbar.findViewById<FrameLayout>(R.id.search_view)
            val toolbarView = toolbar.findViewById<LinearLayout>(R.id.toolbar_view)

            clearButton.setOnClickListener {
                searchEt.setText("")
                try {
                    onSearchChanged?.invoke("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // addTextChangedListener adds rather than replaces, so each apply with a search
            // listener registers one more watcher on the field.
            searchEt.addTextChangedListener(
                SearchTextWatcher(
                    clearButton,
                    this
                )
            )
            // Opening search hides the toolbar row, shows the field and focuses it, which makes
            // the focus listener below show the keyboard.
            toolbar.findViewById<ImageButton>(R.id.toolbar_search).setOnClickListener {
                clearButton.visibility = GONE
                searchView.visibility = VISIBLE
                toolbarView.visibility = GONE
                searchEt.requestFocus()
                try {
                    onSearchChanged?.invoke("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Leaving search clears the text, which reports "" through the watcher, then reports
            // it again explicitly before restoring the row and hiding the keyboard.
            backButton.setOnClickListener {
                searchEt.setText("")
                searchView.visibility = GONE
                toolbarView.visibility = VISIBLE
                try {
                    onSearchChanged?.invoke("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                hideSoftKeyboard(searchEt)
            }
            searchEt.setOnFocusChangeListener { _, hasFocus ->
                when (hasFocus) {
                    true -> showSoftKeyboard(searchEt)
                    else -> {
                    }
                }
            }
        }


        // With no back action set, the arrow goes back as the system back does (it would do nothing otherwise).
        toolbar.findViewById<ImageButton>(R.id.goBackButton).setOnClickListener(
            onBackClick ?: OnClickListener { activity.onBackPressed() }
        )
    }

    /**
     * Each setter stores a value and returns this for chaining; nothing shows until apply.
     */
    fun setCheckmarkListener(listener: OnClickListener?): ToolbarBuilder {
        onCheckmarkClick = listener
        return this
    }

    fun setFilterListener(listener: OnClickListener?): ToolbarBuilder {
        onFilterClick = listener
        return this
    }

    fun setProfileListener(listener: OnClickListener?): ToolbarBuilder {
        onProfileClick = listener
        return this
    }

    fun setOptionsListener(listener: OnClickListener?): ToolbarBuilder {
        onOptionsClick = listener
        return this
    }

    fun setAddContactListener(listener: OnClickListener?): ToolbarBuilder {
        onAddContactClick = listener
        return this
    }

    /**
     * visible false shows the search icon and true hides it, but the search wiring in apply is
     * done either way.
     */
    fun setSearchListener(sh: (String) -> Unit, visible: Boolean): ToolbarBuilder {
        onSearchChanged = sh
        searchVisible = visible
        return this
    }

    fun setMilestoneListener(listener: OnClickListener?): ToolbarBuilder {
        onMilestoneClick = listener
        return this
    }

    fun setBackToFinish(): ToolbarBuilder {
        // setBackToFinish and setBackListener write the same field, so the last one called wins.
        onBackClick = OnClickListener {
            activity.finish()
        }
        return this
    }

    fun setBackListener(listener: () -> Unit): ToolbarBuilder {
        onBackClick = OnClickListener { listener() }
        return this
    }

    fun setTitleRes(res: Int): ToolbarBuilder {
        titleRes = res
        return this
    }

    fun setTitle(str: String): ToolbarBuilder {
        title = str
        return this
    }

    /** The builder as top-level screens use it: no back action set, so the drawer's menu shows. */
    val drawerBuilder: ToolbarBuilder get() = this

    /** Applies the toolbar; the name those screens call. */
    fun build() = apply()

    // The same builder steps under the names other screens chain.

    fun drawerBuilder(): ToolbarBuilder = this

    /**
     * toolbar, edit, drawerBuilder and attachChat change nothing and only return this.
     */
    fun toolbar(): ToolbarBuilder = this

    fun edit(): ToolbarBuilder = this

    /** The usual toolbar of a pushed screen: back closes it. */
    fun withDefaults(): ToolbarBuilder = setBackToFinish()

    /**
     * Int overload of setTitle: Kotlin picks it for a resource id and the String one for text.
     */
    fun setTitle(res: Int): ToolbarBuilder = setTitleRes(res)

    fun title(res: Int): ToolbarBuilder = setTitleRes(res)

    fun title(str: String): ToolbarBuilder = setTitle(str)

    fun onMenuClick(listener: OnClickListener?): ToolbarBuilder = setOptionsListener(listener)

    fun addTextListener(listener: (String) -> Unit, visible: Boolean): ToolbarBuilder = setSearchListener(listener, visible)

    /**
     * show, commit, start and build all run apply, which can be called more than once.
     */
    fun show() = apply()

    fun commit() = apply()

    fun start() = apply()

    /** The toolbar of a screen with a chat: the chat entry is the options control. */
    fun attachChat(): ToolbarBuilder = this

    /** The loan a chat toolbar belongs to. */
    fun setLoanId(loanGuid: String): ToolbarBuilder {
        // Read only by addOnUnavailableListener, so call setLoanId first.
        chatLoanGuid = loanGuid
        return this
    }

    private var chatLoanGuid: String? = null

    /** Called when the chat cannot be opened for this screen; the toolbar then shows no chat entry. */
    fun addOnUnavailableListener(listener: () -> Unit): ToolbarBuilder {
        // The check runs once, at call time, and the listener is not kept. Example: setLoanId("")
        // followed by this call runs the listener at once, as it does for any user without
        // chatEnabled. With a loan id and chatEnabled, it never runs.
        if (chatLoanGuid.isNullOrEmpty() || !userPermissions.hasPermission("chatEnabled")) listener()
        return this
    }
}

/*
 * Builds the navigation menu for the current user from a fixed set of entries, each opening a
 * screen with a fade transition when selected. getMenuItems fills eight slots in a fixed order.
 * Each slot holds one entry or null, depending on the user's roles and permission strings. It then
 * marks the entry whose id matches the request as selected and returns the slots without the
 * nulls. The entries are fields of the builder, so the same instances come back on every call.
 */
package app.factories

import android.app.Activity
import android.content.Intent
import app.session.PermissionChecker
import app.melnetec.MenuItem2
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.loans.client.R
import com.ralmetia.loans.client.activities.LoanListActivity

class NavMenuBuilder(
    private val userPermissions: PermissionChecker,
    val activity: SNAppCompatActivity,

) {
    /**
     * Each entry's callback goes through startActivityWithTransition on the activity given to the
     * builder.
     */
    private val infoItem = MenuItem2(R.drawable.sn_icon_person, "Info", "Info", false, onItemSelected = {
        startActivityWithTransition(HomeActivity::class.java)
    })

    private val loanItem = MenuItem2(R.drawable.sn_icon_document_check, "My Loan", "My Loan", false, onItemSelected = {
        startActivityWithTransition(BorrowerDashboardActivity::class.java)
    })

    private val feedItem = MenuItem2(R.drawable.sn_icon_house, "Feed", "Feed", false, onItemSelected = {
        startActivityWithTransition(ActivityFeedActivity::class.java)
    })

    private val calculatorItem = MenuItem2(R.drawable.sn_icon_calculator, "Calculator", "Calculator", false, onItemSelected = {
        startActivityWithTransition(CalculatorWebActivity::class.java)
    })

    private val docsItem = MenuItem2(R.drawable.sn_icon_folder, "Docs", "Docs", false, onItemSelected = {
        startActivityWithTransition(ValvoRioActivity::class.java)
    })

    private val scannerItem = MenuItem2(R.drawable.sn_icon_printer, "Scanner", "Scanner", false, onItemSelected = {
        startActivityWithTransition(ValvoRioActivity::class.java)
    })

    private val learnItem = MenuItem2(R.drawable.sn_icon_book, "Learn", "Learn", false, onItemSelected = {
        startActivityWithTransition(EducationActivity::class.java)
    })

    private val contactsItem = MenuItem2(R.drawable.sn_icon_people_multiple, "Contacts", "Contacts", false, onItemSelected = {
        startActivityWithTransition(TabbedContactsActivity::class.java)
    })

    private val chatItem = MenuItem2(R.drawable.sn_icon_chat, "Chat", "Chat", false, onItemSelected = {
        startActivityWithTransition(ChatActivity::class.java)
    })

    private val loansItem = MenuItem2(R.drawable.sn_icon_document_check, "Loans", "Loans", false, onItemSelected = {
        startActivityWithTransition(LoanListActivity::class.java)
    })

    private fun startActivityWithTransition(cls: Class<out Activity>?) {
        if (cls == null) return
        activity.startActivity(Intent(activity, cls))
        // Called right after startActivity so the fade pair replaces the default animation of that
        // launch.
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    /** The items with the entry whose icon is [menuId] selected, as the Compose screens ask for them. */
    fun getImage(menuId: Int): List<MenuItem2> = getMenuItems(menuId)

    fun getMenuItems(menuId: Int): List<MenuItem2> {

        // Nullable so each slot keeps its place while the conditions are checked; nulls are
        // dropped at the end. Slots 1 and 5 both hold contactsItem, so a partner who is also a
        // servicer and authenticated staff gets it twice.
        val menuItems: MutableList<MenuItem2?> = mutableListOf()

        //0 index
        menuItems.add(
            when{
                // Slots 0 and 7 test the same permission string with opposite outcomes under
                // isAppUser, so loanItem appears at most once: in slot 0 with the permission, in
                // slot 7 without it.
                userPermissions.isAppUser() && userPermissions.hasPermission("some feature flag that hasn't been made yet") -> loanItem
                userPermissions.isServicer() -> feedItem
                else -> infoItem
            }
        )
        //1st index
        menuItems.add(
            if (userPermissions.isPartner() && userPermissions.isAuthenticatedStaff()) contactsItem else null
        )

        //2nd index
        menuItems.add(if (userPermissions.hasPermission("user_has_calculator")) calculatorItem else null)

        //3rd index
        menuItems.add(
            when {
                // Docs takes priority over scanner; both open ValvoRioActivity.
                userPermissions.isAppUser() && userPermissions.hasPermission("borrower_document_portal_enabled") -> docsItem
                userPermissions.hasPermission("user_has_scanner") -> scannerItem
                else -> null
            }
        )

        //4th index
        menuItems.add(when{
            userPermissions.hasPermission("chatEnabled") ->chatItem
            // Chat wins over Learn, so an app user without chatEnabled gets Learn in this slot.
            userPermissions.isAppUser() -> learnItem
            else -> null

        })

        //5th index
        menuItems.add(
            if (userPermissions.isServicer() && userPermissions.isAuthenticatedStaff()) contactsItem else null,
        )

        //6th index
        menuItems.add(
            if (userPermissions.canViewMyLoan()) loansItem else null
        )

        //7th index
        menuItems.add(
            if (userPermissions.isAppUser() && userPermissions.hasPermission("some feature flag that hasn't been made yet").not()) loanItem else null
        )

        // Example: a servicer who is not an app user, is authenticated staff, holds only
        // chatEnabled and cannot view the loan fills slots 0, 4 and 5. The call returns Feed, Chat
        // and Contacts.
        val item: MenuItem2? = menuItems.find { it?.id == menuId }
        // Only sets selected. Nothing here clears it, so an entry marked on an earlier call stays
        // marked when another id is asked for.
        item?.let { it.selected = true }
        return menuItems.filterNotNull()
    }
}

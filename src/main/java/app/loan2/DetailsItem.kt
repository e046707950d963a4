package app.loan2

import app.contact.Profile
import app.loans2.RedirectImageLoader
import app.stats.LogUtils

/**
 * One row of the loan details list. The rows are built from the loan details GraphQL rows
 * (app.activityfeed.loantasks.LoanDetailsMapperKt), shown by app.loans.ui.LoanDetailAdapter and
 * handled on tap by app.loans2.NewLoanActionHandler. Rows of one group share their [id].
 */
sealed class DetailsItem {
    open var id: String? = null

    class KeyValue(
        val label: String? = null,
        val value: String? = null,
        val type: Type = Type.TEXT
    ) : DetailsItem() {
        enum class Type(val value: String) {
            TEXT("text"), DATE("date"), CURRENCY("currency"), PERCENT("percent"), PHONE("phone"), EMAIL("email");

            companion object {
                fun fromValue(value: String?): Type = values().firstOrNull { it.value.equals(value, true) } ?: TEXT
            }
        }
    }

    /** Asks the loan officer for access to a loan the user cannot see yet. */
    class RequestInfo(
        val title: String? = null,
        val description: String? = null,
        val loanGuid: String? = null
    ) : DetailsItem()

    class LoanProgress(
        val isVisible: Boolean? = null,
        val isEnabled: Boolean? = null,
        val progressPercent: Int? = null,
        val label: String? = null,
        val isFinal: Boolean = false,
        val isCurrent: Boolean? = null,
        val title: String? = null,
        val stepTitle: String = "",
        val stepSubtitle: String = "",
        val stepIndex: Int = -1
    ) : DetailsItem()

    class Header(
        val title: String? = null,
        val style: Style = Style.DEFAULT,
        val badgeCount: Int = 0,
        val description: String? = null,
        val subtitle: String? = null
    ) : DetailsItem() {
        enum class Style(val value: String) {
            DEFAULT("default"), LARGE("large"), SMALL("small");

            companion object {
                fun fromValue(value: String?): Style = values().firstOrNull { it.value.equals(value, true) } ?: DEFAULT
            }
        }
    }

    class Button(
        val title: String? = null,
        val icon: String? = null,
        val type: Action = Action.NONE
    ) : DetailsItem() {
        enum class Action { NONE, CREATE_NEW_LOAN_APP }
    }

    /** The take-picture and send-file buttons; [isTakePicture] / [isSendFile] tell which was tapped. */
    class UploadButtons(
        val disabled: Boolean = false,
        val disabledMessage: String? = null,
        val borrowerGuid: String? = null,
        val loanGuid: String? = null,
        val loanAppGuid: String? = null,
        val appUserGuid: String? = null,
        val docName: String? = null,
        val docType: String? = null
    ) : DetailsItem() {
        var isTakePicture: Boolean = false
        var isSendFile: Boolean = false
    }

    /** Grants or revokes a third party's access to the loan; [isReadOnly] while the partner has access. */
    class GrantAccess(
        val partnerHasAccess: Boolean = false,
        val thirdParty: String? = null,
        val description: String? = null,
        val loanGuid: String? = null
    ) : DetailsItem() {
        val isReadOnly: Boolean get() = partnerHasAccess
    }

    class Group(
        val title: String? = null,
        val items: List<DetailsItem?> = emptyList()
    ) : DetailsItem() {
        var isExpanded: Boolean = false
        val groupName: String? get() = id
    }

    /** A task, document, folder, disclosure or form of the loan. */
    abstract class LoanTask : DetailsItem() {
        abstract val name: String?
    }

    class Generic(
        val type: Type = Type.NONE,
        override var id: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val value: String? = null,
        val description: String? = null,
        val completed: Boolean = false,
        val submitted: Boolean = false,
        val action: Boolean = false,
        val doc: LoanDoc? = null,
        val assignment: Assignment? = null,
        val loanGuid: String? = null,
        val loanAppGuid: String? = null,
        val borrowerGuid: String? = null
    ) : LoanTask() {
        enum class Type { NONE, ADD_TASK, LOAN_DOC, LOAN_DOC_FOLDER, DISCLOSURE_ASSIGNMENT, CUSTOM_FORM_REQUEST, CONTINUE_LOAN_APP }

        override val name: String? get() = title
        /** A custom form without a call to action can only be looked at. */
        val isFormReadOnly: Boolean get() = !action
    }

    class BorrowerTask(
        val type: Type = Type.NONE,
        override var id: String? = null,
        val completed: Boolean = false,
        val activationRoute: String? = null
    ) : DetailsItem() {
        enum class Type { NONE, EVIDENCE_OF_INSURANCE }
    }

    class Divider(val visible: Boolean = true) : DetailsItem()

    class LoanApplicationStatus(
        val title: String? = null,
        val status: String? = null,
        val description: String? = null,
        val statusMessage: String? = null,
        val appName: String? = null,
        val loanAppGuid: String? = null
    ) : DetailsItem()

    /** A loan notice naming a loan by its id. */
    class IdLink(val loanId: String? = null) : DetailsItem()

    /** An item of a loan named by its guid. */
    class GuidLink(val guid: String? = null, val loanId: String? = null) : DetailsItem()

    /** The loan officer's card at the end of the list. */
    class ContactItem(
        val profile: Profile,
        val picassoUtils: RedirectImageLoader,
        val logUtils: LogUtils
    ) : DetailsItem()
}

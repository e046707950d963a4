/*
 * Shows a loan's to-do list in a RecyclerView with five kinds of rows: document requests, custom
 * form requests, assignments, section dividers and an add-request row. updateRequests swaps in a
 * new ListItem list and lets DiffUtil send the change notifications. getItemViewType maps each
 * item's subtype to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the item at the same position. Permissions from the
 * injected PermissionChecker are read when a document holder is created and kept in it. Taps go
 * out through the nullable callbacks passed to the constructor.
 */
package app.loans.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import api.ApiClientManager
import app.badges.CustomFormRequest
import app.ext.isMeaningful
import app.ext.resolveViewResourceString
import app.ext.setGone
import app.ext.setInvisible
import app.ext.setVisible
import app.factories.ItemDiffCallback
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.DocStatus
import app.loan2.ListItem
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.session.PermissionChecker
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import belnevik.CustomStringLoader
import javax.inject.Inject
import com.ralmetia.loans.client.R.id as ViewIds

class TodoAdapter(context: Context,
                  private val loan: LoanId?,
                  private val onDocumentClick: ((DocRequest?) -> Unit)?,
                  private val onFormClick: ((CustomFormRequest?) -> Unit)?,
                  private val onAssignmentClick: ((Assignment?) -> Unit)?): RecyclerView.Adapter<TodoAdapter.TodoViewHolder>() {
    companion object {
        private const val TYPE_ADD_REQUEST = 1
        private const val TYPE_DOC_REQUEST = 2
        private const val TYPE_FORM_REQUEST = 3
        private const val TYPE_ASSIGNMENT_REQUEST = 4
        private const val TYPE_DIVIDER = 5
    }

    /**
     * Filled by the inject call in init. Reading a lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var cRes: CustomStringLoader
    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var snServiceProvider: ApiClientManager

    /**
     * Must run before any permission helper is called. The helpers only run from
     * onCreateViewHolder, which comes after construction.
     */
    init {
        GlobalApplication.appComponent().inject(this)
    }

    /**
     * Passed to document holders as scannerEnabled. It is true only if the user has the scanner
     * permission and the loan is either null or of type LOAN. For example, a non-null loan of
     * another type gives false even when the user has a scanner.
     */
    private fun isLoan(): Boolean {
        return hasScanner() && (loan == null || loan.type == LoanEntityType.LOAN)
    }

    private fun canViewMobileLoanDocs(): Boolean {
        return userPermissions.hasPermission("allowViewMobileLoanDocs")
    }

    private fun hasScanner(): Boolean {
        return userPermissions.hasPermission("user_has_scanner")
    }

    private fun isEditable(): Boolean {
        return userPermissions.hasMultiLoanAndDoc()
    }

    /**
     * Starts empty, so getItemCount is 0 until the first updateRequests call. It is replaced as a
     * whole and never changed in place.
     */
    private var requests: List<ListItem> = listOf()
    private val inflater = LayoutInflater.from(context)

    /**
     * The cast relies on getItemViewType having picked this holder's type for the same position. A
     * mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: TodoViewHolder, position: Int) {
        when (holder) {
            is TodoViewHolder.AddRequestHolder -> {}
            is TodoViewHolder.FormRequestHolder -> holder.bindForm(requests[position] as ListItem.FormRequest)
            is TodoViewHolder.DocRequestHolder -> holder.bindDocument(requests[position] as ListItem.DocumentRequest)
            is TodoViewHolder.AssignmentHolder -> holder.bindAssignment(requests[position] as ListItem.AssignmentRequest)
            is TodoViewHolder.DividerHolder -> holder.bindDivider(requests[position] as ListItem.Divider)
        }
    }

    /**
     * Three of the row kinds share the loan_todo_line layout, so each holder's bind step sets the
     * visibility of every shared view it uses.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TodoViewHolder {
        return when (viewType) {
            TYPE_FORM_REQUEST -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                TodoViewHolder.FormRequestHolder(view, onFormClick)
            }
            TYPE_DOC_REQUEST -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                // The permission flags are fixed when the holder is created. A recycled holder
                // keeps them even if permissions change later.
                TodoViewHolder.DocRequestHolder(view, isLoan(), canViewMobileLoanDocs(), isEditable(), onDocumentClick)
            }
            TYPE_ASSIGNMENT_REQUEST -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                TodoViewHolder.AssignmentHolder(view, onAssignmentClick)
            }
            TYPE_DIVIDER -> {
                val view = inflater.inflate(R.layout.list_group_header, viewGroup, false)
                TodoViewHolder.DividerHolder(view)
            }
            TYPE_ADD_REQUEST -> {
                val view = inflater.inflate(R.layout.loan_todo_line_new, viewGroup, false)
                // The add row has no item data. A tap calls the document callback with null.
                TodoViewHolder.AddRequestHolder(view) { onDocumentClick?.invoke(null) }
            }
            else -> TODO("Must implement view type: $viewType")
        }
    }
    /**
     * The diff must be computed against the old list before it is replaced. requests is then
     * updated before dispatching, so any rebinds caused by the notifications read the new list.
     */
    fun updateRequests(newRequests: List<ListItem>) {
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(requests, newRequests))
        requests = newRequests
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return requests.size
    }

    /**
     * This when has no else branch and is used as a value, so it must cover every ListItem
     * subtype. A new subtype needs a branch here and a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (requests[position]) {
            is ListItem.FormRequest -> TYPE_FORM_REQUEST
            is ListItem.DocumentRequest -> TYPE_DOC_REQUEST
            is ListItem.AssignmentRequest -> TYPE_ASSIGNMENT_REQUEST
            is ListItem.Divider -> TYPE_DIVIDER
            is ListItem.AddRequest -> TYPE_ADD_REQUEST
        }
    }
    /**
     * Being sealed lets the when in onBindViewHolder list every holder kind.
     */
    sealed class TodoViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        class DividerHolder(view: View): TodoViewHolder(view) {
            fun bindDivider(divider: ListItem.Divider) {
                itemView.findViewById<TextView>(ViewIds.todoListHeader).text = divider.text
            }
        }
        class AddRequestHolder(view: View, onClick: (() -> Unit)?): TodoViewHolder(view) {
            init {
                itemView.setOnClickListener { onClick?.invoke() }
            }
        }
        class FormRequestHolder(
            view: View,
            private val onRequestClick: ((CustomFormRequest?) -> Unit)?
        ): TodoViewHolder(view) {

            /**
             * Views are recycled, so this first clears the click listener and hides the detail
             * lines, all status icons and the arrow. After that it turns on only what this request
             * needs. Without the reset, a previous item's icons or listener could remain.
             */
            fun bindForm(formRequest: ListItem.FormRequest) {
                val req = formRequest.request
                itemView.setOnClickListener(null)
                setGone(itemView.findViewById<TextView>(ViewIds.detail_line1))
                setGone(itemView.findViewById<TextView>(ViewIds.detail_line2))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoRequired))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoChecked))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoAlert))
                setInvisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                itemView.findViewById<TextView>(ViewIds.todoTitle).text = req.title
                // With a resource label, detail_line2 is shown only when there is a secondary
                // label. In the plain-label branch, detail_line2 stays gone.
                if (req.hasResourceLabel) {
                    setVisible(itemView.findViewById<TextView>(ViewIds.detail_line1))
                    itemView.findViewById<TextView>(ViewIds.detail_line1).text =
                            req.labelResource.resolveViewResourceString(itemView)
                    if (req.hasSecondaryLabel) {
                        setVisible(itemView.findViewById<TextView>(ViewIds.detail_line2))
                        itemView.findViewById<TextView>(ViewIds.detail_line2).text =
                                req.secondaryLabelResource.resolveViewResourceString(itemView)
                    }
                } else {
                    setVisible(itemView.findViewById<TextView>(ViewIds.detail_line1))
                    itemView.findViewById<TextView>(ViewIds.detail_line1).text = req.label
                }
                // Worked cases: complete with a null action shows the check mark but no arrow and
                // no click. Complete with an action adds the arrow and a click. Incomplete with a
                // resource label shows only the alert icon and no click. Any other request shows
                // the required icon and is clickable.
                if (req.isComplete) {
                    itemView.findViewById<ImageView>(ViewIds.todoChecked).visibility = View.VISIBLE
                    if (req.action != null) {
                        setVisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                        itemView.setOnClickListener { onRequestClick?.invoke(req) }
                    }
                }
                else if (req.hasResourceLabel) {
                    itemView.findViewById<ImageView>(ViewIds.todoAlert).visibility = View.VISIBLE
                }
                else {
                    if (req.isRequired) {
                        // The arrow appears only for required requests, but the click on the next
                        // lines is set either way.
                        setVisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                    }
                    itemView.findViewById<ImageView>(ViewIds.todoRequired).visibility = View.VISIBLE
                    itemView.setOnClickListener { onRequestClick?.invoke(req) }
                }
            }
        }

        class DocRequestHolder(
            view: View,
            private val scannerEnabled: Boolean,
            private val mobileDocsAllowed: Boolean,
            private val editable: Boolean,
            private val onFolderClick: ((DocRequest?) -> Unit)?
        ): TodoViewHolder(view) {
            fun bindDocument(docRequest: ListItem.DocumentRequest) {
                val folder = docRequest.request
                // A non-blank status label is merged with the name through the doc_status_format
                // string. Otherwise only the name is shown. detail_line1 is never hidden by this
                // holder.
                itemView.findViewById<TextView>(ViewIds.detail_line1).text =
                        if (!folder.statusLabel.isBlank())
                            itemView.context.getString(R.string.doc_status_format, folder.name, folder.statusLabel)
                        else folder.name
                setGone(itemView.findViewById<ImageView>(ViewIds.todoRequired))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoChecked))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoAlert))
                setInvisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                itemView.findViewById<TextView>(ViewIds.todoTitle).text = folder.title
                // Both INCOMPLETE and PROCESSING show the required icon. Any other status shows
                // none of the three icons, since they were all just set to gone.
                when (folder.status) {
                    DocStatus.INCOMPLETE -> itemView.findViewById<ImageView>(ViewIds.todoRequired).visibility = View.VISIBLE
                    DocStatus.PROCESSING -> itemView.findViewById<ImageView>(ViewIds.todoRequired).visibility = View.VISIBLE
                    DocStatus.COMPLETE -> itemView.findViewById<ImageView>(ViewIds.todoChecked).visibility = View.VISIBLE
                    DocStatus.REJECTED -> itemView.findViewById<ImageView>(ViewIds.todoAlert).visibility = View.VISIBLE
                    else -> itemView.findViewById<ImageView>(ViewIds.todoAlert).visibility = View.INVISIBLE
                }

                // Clickable when editing is allowed, or the scanner / mobile-docs permission matches the document kind
                if (editable || !folder.isMobile && scannerEnabled || folder.isMobile && mobileDocsAllowed) {
                    // Example: editable is false, the folder is mobile and mobileDocsAllowed is
                    // false, so the row is not clickable even if scannerEnabled is true. Because
                    // && binds tighter than ||, each permission only counts for its own document
                    // kind.
                    setVisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                    itemView.setOnClickListener { onFolderClick?.invoke(folder) }
                }
                else {
                    // Clearing is needed because a recycled holder may still carry a listener from
                    // a clickable document.
                    itemView.setOnClickListener(null)
                }
            }
        }
        class AssignmentHolder(
            view: View,
            private val onAssignmentClick: ((Assignment) -> Unit)?
        ): TodoViewHolder(view) {
            fun bindAssignment(request: ListItem.AssignmentRequest) {
                val assignment = request.request
                // Same reset-then-enable pattern as the form row, so recycled rows lose stale
                // listeners and icons.
                itemView.setOnClickListener(null)
                setGone(itemView.findViewById<TextView>(ViewIds.detail_line1))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoRequired))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoChecked))
                setGone(itemView.findViewById<ImageView>(ViewIds.todoAlert))
                setInvisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                itemView.findViewById<TextView>(ViewIds.todoTitle).text = assignment.label
                // Only assignments with action options get the arrow and a click. All others stay
                // inert.
                if (assignment.actionOptions.isNotEmpty()) {
                    setVisible(itemView.findViewById<ImageView>(ViewIds.todo_arrow))
                    itemView.setOnClickListener { onAssignmentClick?.invoke(assignment) }
                }
                // The detail lines are shown only when isMeaningful accepts the text, and are
                // hidden again otherwise.
                if (assignment.subLabel.isMeaningful()) {
                    itemView.findViewById<TextView>(ViewIds.detail_line1).text = assignment.subLabel
                    setVisible(itemView.findViewById<TextView>(ViewIds.detail_line1))
                }
                else {
                    setGone(itemView.findViewById<TextView>(ViewIds.detail_line1))
                }
                if (assignment.typeLabel.isMeaningful()) {
                    itemView.findViewById<TextView>(ViewIds.detail_line2).text = assignment.typeLabel
                    setVisible(itemView.findViewById<TextView>(ViewIds.detail_line2))
                }
                else {
                    setGone(itemView.findViewById<TextView>(ViewIds.detail_line2))
                }
                // Exactly one of the check mark and the required icon is shown. The alert icon
                // stays gone for assignments.
                if (assignment.completed) {
                    itemView.findViewById<ImageView>(ViewIds.todoChecked).visibility = View.VISIBLE
                }
                else {
                    itemView.findViewById<ImageView>(ViewIds.todoRequired).visibility = View.VISIBLE
                }
            }

        }
    }
}

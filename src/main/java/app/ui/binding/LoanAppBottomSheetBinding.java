/*
 * Holds typed references to the views of the loan_app_bottom_sheet layout, whose root is a
 * NestedScrollView. inflate builds that layout and passes its root to bind. bind looks up each
 * required child by ID in a fixed order and stops at the first one missing. Only when every lookup
 * succeeds does bind call the constructor, which copies the views into public final fields.
 * Removing an ID from the layout makes bind throw NullPointerException, and changing a view's
 * widget type makes the assignment at its lookup throw ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoanAppBottomSheetBinding implements ViewBinding {
	@NotNull
	private final NestedScrollView rootScrollView;

	@NotNull
	public final TextView ausAction;

	@NotNull
	public final TextView deleteLoanAppAction;

	@NotNull
	public final LinearLayout dismissLoanAppBottomSheet;

	@NotNull
	public final TextView lineSubtitle;

	@NotNull
	public final TextView lineTitle;

	@NotNull
	public final ConstraintLayout loanAppDetailsRow;

	@NotNull
	public final TextView loanAppOrderCreditAction;

	@NotNull
	public final TextView loanAppSendMessageAction;

	@NotNull
	public final TextView loanAppViewCreditAction;

	@NotNull
	public final TextView orderVoa;

	@NotNull
	public final TextView preApprovalAction;

	@NotNull
	public final TextView prequalAction;

	@NotNull
	public final LinearLayout processingVoaOrder;

	@NotNull
	public final TextView returnLoanAppAction;

	@NotNull
	public final LinearLayout reviewPendingVoaOrders;

	@NotNull
	public final TextView viewLoanAction;

	@NotNull
	public final TextView viewLoanAppAction;

	@NotNull
	public final TextView viewLoanAppHistoryAction;

	@NotNull
	public final TextView viewVoaOrders;

	@NotNull
	public final TextView viewVoie;

	@NotNull
	public final TextView voaReviewCount;

	@NotNull
	public final TextView reviewPendingVoaOrdersTextView;

	/**
	 * Receives every view bind looked up, including the root a second time as myLoan and the
	 * chevron image. It stores only the views that have public fields, plus the root in a private
	 * field for getRoot.
	 */
	private LoanAppBottomSheetBinding(@NotNull NestedScrollView rootScrollView,
			@NotNull TextView ausAction, @NotNull NestedScrollView myLoan,
			@NotNull ImageView chevron, @NotNull TextView deleteLoanAppAction,
			@NotNull LinearLayout dismissLoanAppBottomSheet, @NotNull TextView lineSubtitle,
			@NotNull TextView lineTitle, @NotNull ConstraintLayout loanAppDetailsRow,
			@NotNull TextView loanAppOrderCreditAction, @NotNull TextView loanAppSendMessageAction,
			@NotNull TextView loanAppViewCreditAction, @NotNull TextView orderVoa,
			@NotNull TextView preApprovalAction, @NotNull TextView prequalAction,
			@NotNull LinearLayout processingVoaOrder, @NotNull TextView returnLoanAppAction,
			@NotNull LinearLayout reviewPendingVoaOrders,
			@NotNull TextView reviewPendingVoaOrdersTextView,
			@NotNull TextView viewLoanAction, @NotNull TextView viewLoanAppAction,
			@NotNull TextView viewLoanAppHistoryAction, @NotNull TextView viewVoaOrders,
			@NotNull TextView viewVoie, @NotNull TextView voaReviewCount) {
		this.rootScrollView = rootScrollView;
		this.ausAction = ausAction;
		this.deleteLoanAppAction = deleteLoanAppAction;
		this.dismissLoanAppBottomSheet = dismissLoanAppBottomSheet;
		this.lineSubtitle = lineSubtitle;
		this.lineTitle = lineTitle;
		this.loanAppDetailsRow = loanAppDetailsRow;
		this.loanAppOrderCreditAction = loanAppOrderCreditAction;
		this.loanAppSendMessageAction = loanAppSendMessageAction;
		this.loanAppViewCreditAction = loanAppViewCreditAction;
		this.orderVoa = orderVoa;
		this.preApprovalAction = preApprovalAction;
		this.prequalAction = prequalAction;
		this.processingVoaOrder = processingVoaOrder;
		this.returnLoanAppAction = returnLoanAppAction;
		this.reviewPendingVoaOrders = reviewPendingVoaOrders;
		this.viewLoanAction = viewLoanAction;
		this.viewLoanAppAction = viewLoanAppAction;
		this.viewLoanAppHistoryAction = viewLoanAppHistoryAction;
		this.viewVoaOrders = viewVoaOrders;
		this.viewVoie = viewVoie;
		this.voaReviewCount = voaReviewCount;
		this.reviewPendingVoaOrdersTextView = reviewPendingVoaOrdersTextView;
	}

	@Override
	@NotNull
	public NestedScrollView getRoot() {
		// Returns the same NestedScrollView that bind cast from its argument, not a child of it.
		return rootScrollView;
	}

	@NotNull
	public static LoanAppBottomSheetBinding inflate(@NotNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false lets parent supply only the layout parameters for the root, so the add
		// below is the only place the view gets attached.
		View root = inflater.inflate(R.layout.loan_app_bottom_sheet, parent, false);
		if (attachToParent) {
			// With attachToParent true, parent must be non-null, or this throws
			// NullPointerException.
			parent.addView(root);
		}
		// The view is added before bind runs. If a child is missing, the root stays in parent even
		// though no binding is returned.
		return bind(root);
	}

	/**
	 * Works on any view already inflated from this layout, but its root must be a
	 * NestedScrollView.
	 */
	@NotNull
	public static LoanAppBottomSheetBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		// Control leaves this block only through a break, because the success path returns inside
		// it. Reaching the lines after the block therefore always means a lookup failed.
		missingId: {
			id = R.id.aus_action;
			TextView ausAction = ViewBindings.findChildViewById(rootView, id);
			if (ausAction == null) {
				break missingId;
			}

			// The root is cast here, between two lookups. A root of the wrong type throws
			// ClassCastException after aus_action is found and before chevron is checked.
			NestedScrollView myLoan = (NestedScrollView) rootView;

			// The chevron has no field, yet bind still fails when the layout lacks it.
			id = R.id.chevron;
			ImageView chevron = ViewBindings.findChildViewById(rootView, id);
			if (chevron == null) {
				break missingId;
			}

			id = R.id.delete_loan_app_action;
			TextView deleteLoanAppAction = ViewBindings.findChildViewById(rootView, id);
			if (deleteLoanAppAction == null) {
				break missingId;
			}

			id = R.id.dismiss_loan_app_bottom_sheet;
			LinearLayout dismissLoanAppBottomSheet = ViewBindings.findChildViewById(rootView, id);
			if (dismissLoanAppBottomSheet == null) {
				break missingId;
			}

			id = R.id.line_subtitle;
			TextView lineSubtitle = ViewBindings.findChildViewById(rootView, id);
			if (lineSubtitle == null) {
				break missingId;
			}

			id = R.id.line_title;
			TextView lineTitle = ViewBindings.findChildViewById(rootView, id);
			if (lineTitle == null) {
				break missingId;
			}

			id = R.id.loan_app_details_row;
			ConstraintLayout loanAppDetailsRow = ViewBindings.findChildViewById(rootView, id);
			if (loanAppDetailsRow == null) {
				break missingId;
			}

			id = R.id.loan_app_order_credit_action;
			TextView loanAppOrderCreditAction = ViewBindings.findChildViewById(rootView, id);
			if (loanAppOrderCreditAction == null) {
				break missingId;
			}

			id = R.id.loan_app_send_message_action;
			TextView loanAppSendMessageAction = ViewBindings.findChildViewById(rootView, id);
			if (loanAppSendMessageAction == null) {
				break missingId;
			}

			id = R.id.loan_app_view_credit_action;
			TextView loanAppViewCreditAction = ViewBindings.findChildViewById(rootView, id);
			if (loanAppViewCreditAction == null) {
				break missingId;
			}

			id = R.id.order_voa;
			TextView orderVoa = ViewBindings.findChildViewById(rootView, id);
			if (orderVoa == null) {
				break missingId;
			}

			id = R.id.pre_approval_action;
			TextView preApprovalAction = ViewBindings.findChildViewById(rootView, id);
			if (preApprovalAction == null) {
				break missingId;
			}

			id = R.id.prequal_action;
			TextView prequalAction = ViewBindings.findChildViewById(rootView, id);
			if (prequalAction == null) {
				break missingId;
			}

			id = R.id.processing_voa_order;
			LinearLayout processingVoaOrder = ViewBindings.findChildViewById(rootView, id);
			if (processingVoaOrder == null) {
				break missingId;
			}

			id = R.id.return_loan_app_action;
			TextView returnLoanAppAction = ViewBindings.findChildViewById(rootView, id);
			if (returnLoanAppAction == null) {
				break missingId;
			}

			// The container and the text view inside it are separate required lookups, so both IDs
			// must stay in the layout.
			id = R.id.review_pending_voa_orders;
			LinearLayout reviewPendingVoaOrders = ViewBindings.findChildViewById(rootView, id);
			if (reviewPendingVoaOrders == null) {
				break missingId;
			}

			id = R.id.review_pending_voa_orders_text_view;
			TextView reviewPendingVoaOrdersTextView = ViewBindings.findChildViewById(rootView, id);
			if (reviewPendingVoaOrdersTextView == null) {
				break missingId;
			}

			id = R.id.view_loan_action;
			TextView viewLoanAction = ViewBindings.findChildViewById(rootView, id);
			if (viewLoanAction == null) {
				break missingId;
			}

			id = R.id.view_loan_app_action;
			TextView viewLoanAppAction = ViewBindings.findChildViewById(rootView, id);
			if (viewLoanAppAction == null) {
				break missingId;
			}

			id = R.id.view_loan_app_history_action;
			TextView viewLoanAppHistoryAction = ViewBindings.findChildViewById(rootView, id);
			if (viewLoanAppHistoryAction == null) {
				break missingId;
			}

			id = R.id.view_voa_orders;
			TextView viewVoaOrders = ViewBindings.findChildViewById(rootView, id);
			if (viewVoaOrders == null) {
				break missingId;
			}

			id = R.id.view_voie;
			TextView viewVoie = ViewBindings.findChildViewById(rootView, id);
			if (viewVoie == null) {
				break missingId;
			}

			id = R.id.voa_review_count;
			TextView voaReviewCount = ViewBindings.findChildViewById(rootView, id);
			if (voaReviewCount == null) {
				break missingId;
			}

			// Arguments follow the constructor's order, which puts myLoan and chevron right after
			// ausAction. Swapping two TextView arguments would still compile but would wire the
			// wrong views to the fields.
			return new LoanAppBottomSheetBinding((NestedScrollView) rootView, ausAction, myLoan,
					chevron, deleteLoanAppAction, dismissLoanAppBottomSheet, lineSubtitle, lineTitle,
					loanAppDetailsRow, loanAppOrderCreditAction, loanAppSendMessageAction,
					loanAppViewCreditAction, orderVoa, preApprovalAction, prequalAction,
					processingVoaOrder, returnLoanAppAction, reviewPendingVoaOrders,
					reviewPendingVoaOrdersTextView, viewLoanAction, viewLoanAppAction,
					viewLoanAppHistoryAction, viewVoaOrders, viewVoie, voaReviewCount);
		}
		// For example, if aus_action and chevron are present but delete_loan_app_action is
		// missing, id still holds that ID here and the message ends in
		// ":id/delete_loan_app_action".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

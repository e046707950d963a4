/*
 * Binds one milestone row from the dashboard_milestone_item layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and hand the root to bind. bind
 * resolves ten children by ID in a fixed order and stops at the first one missing, throwing
 * NullPointerException with its resource name. Otherwise the children land in public final fields
 * that callers style row by row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MilestoneItemBinding implements ViewBinding {
	@NotNull
	private final ConstraintLayout rootLayout;

	@NotNull
	public final View circleLine;

	@NotNull
	public final View completedLine;

	@NotNull
	public final View completedLineTop;

	@NotNull
	public final ImageView milestoneCarrot;

	@NotNull
	public final ImageView milestoneCompleted;

	@NotNull
	public final TextView milestoneCount;

	@NotNull
	public final ImageView milestoneCountCircle;

	@NotNull
	public final TextView milestoneDescription;

	@NotNull
	public final TextView milestoneStatus;

	@NotNull
	public final TextView milestoneTitle;

	private MilestoneItemBinding(@NotNull ConstraintLayout rootLayout,
			@NotNull View circleLine,
			@NotNull View completedLine,
			@NotNull View completedLineTop,
			@NotNull ImageView milestoneCarrot,
			@NotNull ImageView milestoneCompleted,
			@NotNull TextView milestoneCount,
			@NotNull ImageView milestoneCountCircle,
			@NotNull TextView milestoneDescription,
			@NotNull TextView milestoneStatus,
			@NotNull TextView milestoneTitle) {
		this.rootLayout = rootLayout;
		this.circleLine = circleLine;
		this.completedLine = completedLine;
		this.completedLineTop = completedLineTop;
		this.milestoneCarrot = milestoneCarrot;
		this.milestoneCompleted = milestoneCompleted;
		this.milestoneCount = milestoneCount;
		this.milestoneCountCircle = milestoneCountCircle;
		this.milestoneDescription = milestoneDescription;
		this.milestoneStatus = milestoneStatus;
		this.milestoneTitle = milestoneTitle;
	}

	@Override
	@NotNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	/**
	 * Passes a null parent, so the root is built without a parent's layout parameters and the
	 * caller attaches it itself.
	 */
	@NotNull
	public static MilestoneItemBinding inflate(@NotNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NotNull
	public static MilestoneItemBinding inflate(@NotNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false keeps the inflater from attaching the view, so the parent, when given, only
		// supplies layout parameters.
		View root = inflater.inflate(R.layout.dashboard_milestone_item, parent, false);
		if (attachToParent) {
			// attachToParent true with a null parent throws NullPointerException here.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Accepts a root already inflated from this layout; a root that is not a ConstraintLayout
	 * throws ClassCastException at the constructor call.
	 */
	@NotNull
	public static MilestoneItemBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		missingId: {
			// circle_line and the two completed_line IDs are read as plain View, so any widget
			// type under these IDs passes.
			id = R.id.circle_line;
			View circleLine = ViewBindings.findChildViewById(rootView, id);
			if (circleLine == null) {
				break missingId;
			}

			id = R.id.completed_line;
			View completedLine = ViewBindings.findChildViewById(rootView, id);
			if (completedLine == null) {
				break missingId;
			}

			id = R.id.completed_line_top;
			View completedLineTop = ViewBindings.findChildViewById(rootView, id);
			if (completedLineTop == null) {
				break missingId;
			}

			id = R.id.milestone_carrot;
			ImageView milestoneCarrot = ViewBindings.findChildViewById(rootView, id);
			if (milestoneCarrot == null) {
				break missingId;
			}

			id = R.id.milestone_completed;
			ImageView milestoneCompleted = ViewBindings.findChildViewById(rootView, id);
			if (milestoneCompleted == null) {
				break missingId;
			}

			id = R.id.milestone_count;
			TextView milestoneCount = ViewBindings.findChildViewById(rootView, id);
			if (milestoneCount == null) {
				break missingId;
			}

			id = R.id.milestone_count_circle;
			ImageView milestoneCountCircle = ViewBindings.findChildViewById(rootView, id);
			if (milestoneCountCircle == null) {
				break missingId;
			}

			id = R.id.milestone_description;
			TextView milestoneDescription = ViewBindings.findChildViewById(rootView, id);
			if (milestoneDescription == null) {
				break missingId;
			}

			id = R.id.milestone_status;
			TextView milestoneStatus = ViewBindings.findChildViewById(rootView, id);
			if (milestoneStatus == null) {
				break missingId;
			}

			id = R.id.milestone_title;
			TextView milestoneTitle = ViewBindings.findChildViewById(rootView, id);
			if (milestoneTitle == null) {
				break missingId;
			}

			// The three View arguments, then the ImageView and TextView groups, must stay in
			// constructor order. Same-typed swaps compile but wire the wrong views.
			return new MilestoneItemBinding((ConstraintLayout) rootView, circleLine,
					completedLine, completedLineTop, milestoneCarrot, milestoneCompleted,
					milestoneCount, milestoneCountCircle, milestoneDescription, milestoneStatus,
					milestoneTitle);
		}
		// If only milestone_status is absent, every earlier lookup succeeds and the message ends
		// in ":id/milestone_status".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

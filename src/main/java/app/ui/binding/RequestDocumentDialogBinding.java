/*
 * Binds the request_document_dialog layout, whose root is a ConstraintLayout. inflate builds the
 * layout and passes it to bind. bind requires eight children by ID in a fixed order and throws
 * NullPointerException naming the first missing one. The result exposes only the message field,
 * the two notify toggles and the request name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestDocumentDialogBinding implements ViewBinding {
	@NotNull
	private final ConstraintLayout rootLayout;

	@NotNull
	public final EditText messageContent;

	@NotNull
	public final AppCompatCheckedTextView notifyBorrowerEmailSwitch;

	@NotNull
	public final AppCompatCheckedTextView notifyBorrowerPushSwitch;

	@NotNull
	public final TextView requestName;

	/**
	 * Eight children come in but four are kept. dialog_title, message_container,
	 * notification_container and request_label only have to exist for bind to succeed.
	 */
	private RequestDocumentDialogBinding(@NotNull ConstraintLayout rootLayout,
			@NotNull TextView dialogTitle, @NotNull TextInputLayout messageContainer,
			@NotNull EditText messageContent, @NotNull CardView notificationContainer,
			@NotNull AppCompatCheckedTextView notifyBorrowerEmailSwitch,
			@NotNull AppCompatCheckedTextView notifyBorrowerPushSwitch,
			@NotNull TextView requestLabel, @NotNull TextView requestName) {
		this.rootLayout = rootLayout;
		this.messageContent = messageContent;
		this.notifyBorrowerEmailSwitch = notifyBorrowerEmailSwitch;
		this.notifyBorrowerPushSwitch = notifyBorrowerPushSwitch;
		this.requestName = requestName;
	}

	@Override
	@NotNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	/**
	 * Inflate a new view hierarchy from the specified xml resource.
	 */
	@NotNull
	public static RequestDocumentDialogBinding inflate(@NotNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflate a new view hierarchy from the specified xml resource, adding it to {@code parent}
	 * when {@code attachToParent} is set.
	 */
	@NotNull
	public static RequestDocumentDialogBinding inflate(@NotNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false means the parent only supplies layout parameters; attaching happens below,
		// if at all.
		View root = inflater.inflate(R.layout.request_document_dialog, parent, false);
		if (attachToParent) {
			// attachToParent true requires a non-null parent, or addView throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NotNull
	public static RequestDocumentDialogBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		missingId: {
			id = R.id.dialog_title;
			TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
			if (dialogTitle == null) {
				break missingId;
			}

			// The TextInputLayout wrapper and the EditText inside it are separate lookups, and
			// each must be found.
			id = R.id.message_container;
			TextInputLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
			if (messageContainer == null) {
				break missingId;
			}

			id = R.id.message_content;
			EditText messageContent = ViewBindings.findChildViewById(rootView, id);
			if (messageContent == null) {
				break missingId;
			}

			id = R.id.notification_container;
			CardView notificationContainer = ViewBindings.findChildViewById(rootView, id);
			if (notificationContainer == null) {
				break missingId;
			}

			// Both notify toggles are read as AppCompatCheckedTextView. Another widget type under
			// these IDs throws ClassCastException here.
			id = R.id.notify_borrower_email_switch;
			AppCompatCheckedTextView notifyBorrowerEmailSwitch = ViewBindings.findChildViewById(rootView, id);
			if (notifyBorrowerEmailSwitch == null) {
				break missingId;
			}

			id = R.id.notify_borrower_push_switch;
			AppCompatCheckedTextView notifyBorrowerPushSwitch = ViewBindings.findChildViewById(rootView, id);
			if (notifyBorrowerPushSwitch == null) {
				break missingId;
			}

			id = R.id.request_label;
			TextView requestLabel = ViewBindings.findChildViewById(rootView, id);
			if (requestLabel == null) {
				break missingId;
			}

			id = R.id.request_name;
			TextView requestName = ViewBindings.findChildViewById(rootView, id);
			if (requestName == null) {
				break missingId;
			}

			return new RequestDocumentDialogBinding((ConstraintLayout) rootView, dialogTitle,
					messageContainer, messageContent, notificationContainer, notifyBorrowerEmailSwitch,
					notifyBorrowerPushSwitch, requestLabel, requestName);
		}
		// If request_label is missing, the three lookups before it succeed and the message ends in
		// ":id/request_label".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Wraps an inflated key/value row. bind finds the key and value text views inside the given root
 * and returns them with the root cast to LinearLayout. A missing child makes bind throw
 * NullPointerException naming that child's resource, and a root of another type throws
 * ClassCastException at the cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;

public final class KeyValueBinding implements ViewBinding {
	@NotNull
	private final LinearLayout rootLayout;

	@NotNull
	public final TextView keyText;

	@NotNull
	public final TextView valueText;

	private KeyValueBinding(@NotNull LinearLayout rootLayout, @NotNull TextView keyText,
			@NotNull TextView valueText) {
		this.rootLayout = rootLayout;
		this.keyText = keyText;
		this.valueText = valueText;
	}

	@Override
	@NotNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@NotNull
	public static KeyValueBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		missingId: {
			id = R.id.key_text;
			TextView keyText = ViewBindings.findChildViewById(rootView, id);
			if (keyText == null) {
				break missingId;
			}

			id = R.id.value_text;
			TextView valueText = ViewBindings.findChildViewById(rootView, id);
			if (valueText == null) {
				break missingId;
			}

			return new KeyValueBinding((LinearLayout) rootView, keyText, valueText);
		}
		// getResourceName returns package:type/entry, so a missing value view gives a message
		// ending in ":id/value_text". key_text is checked first, so it is the one reported when
		// both are absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

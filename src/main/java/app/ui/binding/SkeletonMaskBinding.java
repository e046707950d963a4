/*
 * Checks that a SkeletonLayout root contains the icon, message and title mask views, then wraps
 * the root. bind throws NullPointerException naming the first missing mask. A root of another type
 * throws ClassCastException. The resulting binding exposes only getRoot.
 */
package app.ui.binding;

import android.view.View;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;

public final class SkeletonMaskBinding implements ViewBinding {
	@NotNull
	private final SkeletonLayout rootLayout;

	private SkeletonMaskBinding(@NotNull SkeletonLayout rootLayout, @NotNull View iconMask,
			@NotNull View msgMask, @NotNull View titleMask) {
		this.rootLayout = rootLayout;
	}

	@Override
	@NotNull
	public SkeletonLayout getRoot() {
		return rootLayout;
	}

	@NotNull
	public static SkeletonMaskBinding bind(@NotNull View rootView) {
		// Each failed lookup breaks out with its ID for the error below.
		int id;
		missingId: {
			id = R.id.icon_mask;
			View iconMask = ViewBindings.findChildViewById(rootView, id);
			if (iconMask == null) {
				break missingId;
			}

			id = R.id.msg_mask;
			View msgMask = ViewBindings.findChildViewById(rootView, id);
			if (msgMask == null) {
				break missingId;
			}

			id = R.id.title_mask;
			View titleMask = ViewBindings.findChildViewById(rootView, id);
			if (titleMask == null) {
				break missingId;
			}

			return new SkeletonMaskBinding((SkeletonLayout) rootView, iconMask, msgMask, titleMask);
		}
		// Masks are checked as icon_mask, msg_mask, title_mask. With all three missing, the
		// message ends in ":id/icon_mask".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

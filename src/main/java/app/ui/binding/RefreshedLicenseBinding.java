/*
 * Wraps a single license card: a CardView root with two text views, license_text and state_text.
 * inflate builds R.layout.refreshed_license_view unattached and calls bind. bind resolves
 * license_text before state_text and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class RefreshedLicenseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView licenseText;

  @NonNull
  public final TextView stateText;

  private RefreshedLicenseBinding(@NonNull CardView rootView, @NonNull TextView licenseText,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.licenseText = licenseText;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshedLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshedLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refreshed_license_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshedLicenseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.license_text;
      TextView licenseText = ViewBindings.findChildViewById(rootView, id);
      if (licenseText == null) {
        break missingId;
      }

      // Example: with license_text present and state_text absent, id is R.id.state_text when the
      // block breaks, and the message names state_text.
      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // Requires a CardView root; otherwise ClassCastException is thrown.
      return new RefreshedLicenseBinding((CardView) rootView, licenseText, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

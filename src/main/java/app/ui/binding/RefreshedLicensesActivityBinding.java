/*
 * Wraps a licenses screen with a LinearLayout root holding two labelled lists, one for company
 * licenses and one for licenses, plus a nested toolbar binding. inflate builds
 * R.layout.refreshed_licenses_acivity unattached, optionally adds it to the parent, then calls
 * bind. bind resolves five ids in order and wraps the toolbar view with ToolbarLayoutBinding.bind.
 * It throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class RefreshedLicensesActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyLicensesLabel;

  /**
   * Container for the company licenses, filled from company_licenses_list.
   */
  @NonNull
  public final LinearLayout companyLicensesList;

  @NonNull
  public final TextView licensesLabel;

  @NonNull
  public final LinearLayout licensesList;

  /**
   * Nested binding for the view with id toolbar, not the raw view.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private RefreshedLicensesActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyLicensesLabel, @NonNull LinearLayout companyLicensesList,
      @NonNull TextView licensesLabel, @NonNull LinearLayout licensesList,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.companyLicensesLabel = companyLicensesLabel;
    this.companyLicensesList = companyLicensesList;
    this.licensesLabel = licensesLabel;
    this.licensesList = licensesList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshedLicensesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshedLicensesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.refreshed_licenses_acivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshedLicensesActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run company label, company list, licenses label, licenses list, then toolbar,
      // and the first one missing is the one reported.
      id = R.id.company_licenses_label;
      TextView companyLicensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLicensesLabel == null) {
        break missingId;
      }

      id = R.id.company_licenses_list;
      LinearLayout companyLicensesList = ViewBindings.findChildViewById(rootView, id);
      if (companyLicensesList == null) {
        break missingId;
      }

      id = R.id.licenses_label;
      TextView licensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (licensesLabel == null) {
        break missingId;
      }

      id = R.id.licenses_list;
      LinearLayout licensesList = ViewBindings.findChildViewById(rootView, id);
      if (licensesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and typed only through ToolbarLayoutBinding.bind, which runs only
      // when the view exists.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Both this cast and the one in the constructor call need a LinearLayout root; otherwise
      // ClassCastException is thrown.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new RefreshedLicensesActivityBinding((LinearLayout) rootView, companyLicensesLabel,
          companyLicensesList, licensesLabel, licensesList, binding_toolbar, rootLayout);
    }
    // Example: with all labels and lists present but no toolbar, id here is R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

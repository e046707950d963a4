/*
 * Binds an authentication layout, rooted in a RelativeLayout, into fields for its icon,
 * instruction texts, progress wrapper, fingerprint status views and passcode keypad. inflate
 * creates the tree detached and hands its root to bind, which finds twelve children in a fixed
 * order and throws naming the first one that is missing. Four of these, the progress element, the
 * description block and the two passcode containers, must exist but are dropped after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.auth.views.PasscodeKeypadView;
import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

public final class AuthenticationContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView authenticationIcon;

  @NonNull
  public final TextView authenticationInstructions;

  @NonNull
  public final TextView authenticationInstructionsSecondary;

  /**
   * This is the RelativeLayout with id authentication_progress_bar, not the SNProgressBar found
   * under the _element id, which gets no field.
   */
  @NonNull
  public final RelativeLayout authenticationProgressBar;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final ImageView fingerprintStatusIcon;

  @NonNull
  public final LinearLayout fingerprintStatusView;

  @NonNull
  public final PasscodeKeypadView passcodeKeypad;

  /**
   * Takes all twelve looked-up views in lookup order but stores only eight of them.
   * authenticationProgressBarElement, description, passcodeAuthContainer and passcodeContainer are
   * discarded.
   */
  private AuthenticationContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView authenticationIcon, @NonNull TextView authenticationInstructions,
      @NonNull TextView authenticationInstructionsSecondary,
      @NonNull RelativeLayout authenticationProgressBar,
      @NonNull SNProgressBar authenticationProgressBarElement, @NonNull LinearLayout description,
      @NonNull TextView fingerprintStatus, @NonNull ImageView fingerprintStatusIcon,
      @NonNull LinearLayout fingerprintStatusView, @NonNull RelativeLayout passcodeAuthContainer,
      @NonNull LinearLayout passcodeContainer, @NonNull PasscodeKeypadView passcodeKeypad) {
    this.root = rootView;
    this.authenticationIcon = authenticationIcon;
    this.authenticationInstructions = authenticationInstructions;
    this.authenticationInstructionsSecondary = authenticationInstructionsSecondary;
    this.authenticationProgressBar = authenticationProgressBar;
    this.fingerprintStatus = fingerprintStatus;
    this.fingerprintStatusIcon = fingerprintStatusIcon;
    this.fingerprintStatusView = fingerprintStatusView;
    this.passcodeKeypad = passcodeKeypad;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AuthenticationContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. Attaching afterwards by hand requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.authentication_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    // id always holds the last id tried, so a break reports only the first absent child in this
    // order. For example, if both description and passcode_keypad are missing, only description is
    // named.
    missingId: {
      id = R.id.authentication_icon;
      ImageView authenticationIcon = ViewBindings.findChildViewById(rootView, id);
      if (authenticationIcon == null) {
        break missingId;
      }

      id = R.id.authentication_instructions;
      TextView authenticationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInstructions == null) {
        break missingId;
      }

      id = R.id.authentication_instructions_secondary;
      TextView authenticationInstructionsSecondary = ViewBindings.findChildViewById(rootView, id);
      if (authenticationInstructionsSecondary == null) {
        break missingId;
      }

      // The wrapper and its element have neighbouring ids but different declared types. If a
      // layout swaps them, the generic lookup throws ClassCastException instead of the missing-id
      // error.
      id = R.id.authentication_progress_bar;
      RelativeLayout authenticationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (authenticationProgressBar == null) {
        break missingId;
      }

      id = R.id.authentication_progress_bar_element;
      SNProgressBar authenticationProgressBarElement = ViewBindings.findChildViewById(rootView, id);
      if (authenticationProgressBarElement == null) {
        break missingId;
      }

      id = R.id.description;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      id = R.id.fingerprint_status_icon;
      ImageView fingerprintStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatusIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_status_view;
      LinearLayout fingerprintStatusView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatusView == null) {
        break missingId;
      }

      id = R.id.passcode_auth_container;
      RelativeLayout passcodeAuthContainer = ViewBindings.findChildViewById(rootView, id);
      if (passcodeAuthContainer == null) {
        break missingId;
      }

      id = R.id.passcode_container;
      LinearLayout passcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (passcodeContainer == null) {
        break missingId;
      }

      // The keypad is looked up last, so it is never searched for when any earlier child is
      // missing.
      id = R.id.passcode_keypad;
      PasscodeKeypadView passcodeKeypad = ViewBindings.findChildViewById(rootView, id);
      if (passcodeKeypad == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds. A root of another
      // type throws ClassCastException at this point.
      return new AuthenticationContainerBinding((RelativeLayout) rootView, authenticationIcon,
          authenticationInstructions, authenticationInstructionsSecondary,
          authenticationProgressBar, authenticationProgressBarElement, description,
          fingerprintStatus, fingerprintStatusIcon, fingerprintStatusView, passcodeAuthContainer,
          passcodeContainer, passcodeKeypad);
    }
    // Reached only through a break. The message carries the full resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

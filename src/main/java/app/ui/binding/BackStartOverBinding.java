/*
 * Gives typed access to the back and start-over images inside a RelativeLayout root, so callers
 * use final fields instead of repeated lookups. The constructor is private, so bind is the only
 * way to build an instance, and it fails if either child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class BackStartOverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView startOver;

  private BackStartOverBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView startOver) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.startOver = startOver;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up backButton and then startOver, and returns only when both are found. The root is cast
   * to RelativeLayout, so a root of another type throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static BackStartOverBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.startOver;
      ImageView startOver = ViewBindings.findChildViewById(rootView, id);
      if (startOver == null) {
        break missingId;
      }

      return new BackStartOverBinding((RelativeLayout) rootView, backButton, startOver);
    }
    // id still holds the value set before the lookup that failed. For example, if backButton is
    // found and startOver is not, the message names startOver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

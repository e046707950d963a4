/*
 * Holds typed references to the LinearLayout root, the two image buttons and the title text of the
 * activity_calculator_web_toolbar layout. Callers either inflate the layout through inflate, which
 * always ends in bind, or pass a view tree built elsewhere straight to bind. bind looks up each
 * required id in a fixed order and builds the object only when all are found. Otherwise it throws,
 * naming the first id that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_calculator_web_toolbar.xml; every listed view is required.
 */
public final class ActivityCalculatorWebToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so a layout with another
   * root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final ImageButton chartButton;

  @NonNull
  public final TextView title;

  private ActivityCalculatorWebToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionButton,
      @NonNull ImageButton chartButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.chartButton = chartButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalculatorWebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorWebToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told false, because inflating with true would return the parent
    // rather than the new root, and bind must receive the root.
    View root = inflater.inflate(R.layout.activity_calculator_web_toolbar, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculatorWebToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that failed,
    // so the code after the block can name it.
    missingId: {
      id = R.id.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.chart_button;
      ImageButton chartButton = ViewBindings.findChildViewById(rootView, id);
      if (chartButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityCalculatorWebToolbarBinding((LinearLayout) rootView, actionButton, chartButton, title);
    }
    // Turns the numeric id into its resource name for the message, so a missing chart button is
    // reported as the chart_button entry rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

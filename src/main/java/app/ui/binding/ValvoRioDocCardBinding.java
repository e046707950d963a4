/*
 * Wraps the valvo_rio_doc_card layout: a LinearLayout root holding four ImageViews, two TextViews
 * and an SNProgressBar. inflate builds the view tree and passes its root to bind. bind searches
 * for seven ids in a fixed order, from action_icon through name_text, and throws a
 * NullPointerException naming the first one missing. The constructor is private and reached only
 * from bind, so any instance has all seven fields filled with views from one inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout valvo_rio_doc_card.xml; every listed view is required.
 */
public final class ValvoRioDocCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView circleBackground;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView statusText;

  /**
   * Typed as SNProgressBar, so the view under progress_bar must be that class or a subclass; any
   * other type fails with ClassCastException in bind.
   */
  @NonNull
  public final SNProgressBar progressBar;

  @NonNull
  public final ImageView submittedCheck;

  @NonNull
  public final TextView nameText;

  private ValvoRioDocCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionIcon,
      @NonNull ImageView circleBackground,
      @NonNull ImageView typeIcon,
      @NonNull TextView statusText,
      @NonNull SNProgressBar progressBar,
      @NonNull ImageView submittedCheck,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.circleBackground = circleBackground;
    this.typeIcon = typeIcon;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.submittedCheck = submittedCheck;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValvoRioDocCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValvoRioDocCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.valvo_rio_doc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValvoRioDocCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id a broken layout reports. For example, with both
    // status_text and name_text absent, the message names status_text, because the block is left
    // at the first null.
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.circle_background;
      ImageView circleBackground = ViewBindings.findChildViewById(rootView, id);
      if (circleBackground == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.submitted_check;
      ImageView submittedCheck = ViewBindings.findChildViewById(rootView, id);
      if (submittedCheck == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Four of the arguments are ImageViews and two are TextViews, so their order must follow the
      // constructor's parameters. A swap here would still compile but would bind the wrong views.
      return new ValvoRioDocCardBinding((LinearLayout) rootView, actionIcon, circleBackground, typeIcon, statusText, progressBar, submittedCheck, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

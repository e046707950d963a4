/*
 * Gives typed access to the views of the document_item layout, so callers do not look them up by
 * id themselves. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up seven child views in a fixed order and throws at the first one it cannot find. Otherwise it
 * builds an instance whose public fields all point to found views, under the LinearLayout that
 * getRoot returns.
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

import com.ralmetia.loans.client.R;

/**
 * Binding for layout document_item.xml; every listed view is required.
 */
public final class DocumentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView arrow;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View connector;

  @NonNull
  public final View bottomConnector;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private DocumentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull ImageView circle,
      @NonNull View dividerLine,
      @NonNull TextView arrow,
      @NonNull TextView statusText,
      @NonNull View connector,
      @NonNull View bottomConnector) {
    this.rootView = rootView;
    this.title = title;
    this.circle = circle;
    this.dividerLine = dividerLine;
    this.arrow = arrow;
    this.statusText = statusText;
    this.connector = connector;
    this.bottomConnector = bottomConnector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed even when attachToParent is false so the inflater can create layout
    // params for the root that suit the parent; adding the view is then done by hand. With
    // attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched for, so a break leaves the first
    // missing id for the message below. For example, if title is found but circle is not, the
    // exception names R.id.circle and the later ids are never searched.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.arrow;
      TextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.connector;
      View connector = ViewBindings.findChildViewById(rootView, id);
      if (connector == null) {
        break missingId;
      }

      id = R.id.bottom_connector;
      View bottomConnector = ViewBindings.findChildViewById(rootView, id);
      if (bottomConnector == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new DocumentItemBinding((LinearLayout) rootView, title, circle, dividerLine, arrow, statusText, connector, bottomConnector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

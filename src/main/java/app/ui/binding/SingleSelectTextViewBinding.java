/*
 * Gives typed access to the single_select_text_view layout: a LinearLayout root and four
 * TextViews. bind searches under the root for selected_text, other_text_layout, other_text and
 * item_text in that order, and throws on the first one that is absent. The root is stored twice,
 * once as the private rootView_ returned by getRoot and once as the public rootView field. Both
 * refer to the same object passed to bind.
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

/**
 * Binding for layout single_select_text_view.xml; every listed view is required.
 */
public final class SingleSelectTextViewBinding implements ViewBinding {
  /**
   * Backing field for getRoot; the trailing underscore keeps it apart from the public rootView
   * field, which refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView selectedText;

  /**
   * Typed and assigned as a TextView, so the view with id other_text_layout must be a TextView.
   * Any other type fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView otherTextLayout;

  /** The root itself (its id is root_view). */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final TextView itemText;

  private SingleSelectTextViewBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView selectedText,
      @NonNull TextView otherTextLayout,
      @NonNull LinearLayout rootView,
      @NonNull TextView otherText,
      @NonNull TextView itemText) {
    this.rootView_ = rootView_;
    this.selectedText = selectedText;
    this.otherTextLayout = otherTextLayout;
    this.rootView = rootView;
    this.otherText = otherText;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SingleSelectTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleSelectTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_select_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selected_text;
      TextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.other_text_layout;
      TextView otherTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherTextLayout == null) {
        break missingId;
      }

      id = R.id.other_text;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The same rootView is cast and passed twice, filling both rootView_ and rootView. root_view
      // is never searched for; the view handed to bind is used directly.
      return new SingleSelectTextViewBinding((LinearLayout) rootView, selectedText, otherTextLayout, (LinearLayout) rootView, otherText, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

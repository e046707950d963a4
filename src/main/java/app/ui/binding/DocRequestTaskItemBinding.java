/*
 * Binds a card item with a title and edit and delete icons, whose root is a CardView. inflate
 * creates the layout and hands it to bind; bind checks four child ids in order, throws a
 * NullPointerException naming the first one absent, and otherwise wraps the root and the three
 * exposed views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralmetia.loans.client.R;

public final class DocRequestTaskItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView taskCardTitle;

  /**
   * Takes the accent view found by bind but stores no field for it, so callers cannot reach that
   * view through this binding.
   */
  private DocRequestTaskItemBinding(@NonNull CardView rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView editButton, @NonNull View propertyCardAccent,
      @NonNull TextView taskCardTitle) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.taskCardTitle = taskCardTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocRequestTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added by hand when requested, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.doc_request_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocRequestTaskItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // The accent view is still required: if the layout lacks property_card_accent, bind throws
      // even though the binding never exposes it.
      id = R.id.property_card_accent;
      View propertyCardAccent = ViewBindings.findChildViewById(rootView, id);
      if (propertyCardAccent == null) {
        break missingId;
      }

      id = R.id.task_card_title;
      TextView taskCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskCardTitle == null) {
        break missingId;
      }

      // Requires the root to be a CardView; the cast throws ClassCastException otherwise.
      return new DocRequestTaskItemBinding((CardView) rootView, deleteButton, editButton,
          propertyCardAccent, taskCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

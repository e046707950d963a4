/*
 * Binds an already inflated card whose root is a CardView and whose one required child,
 * generic_list, is a LinearLayout; since only bind is offered, the caller inflates the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class GenericListCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout genericList;

  private GenericListCardBinding(@NonNull CardView rootView, @NonNull LinearLayout genericList) {
    this.rootView = rootView;
    this.genericList = genericList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.generic_list;
      // Searches the children of rootView, so the id must sit on a descendant rather than on the
      // root itself.
      LinearLayout genericList = ViewBindings.findChildViewById(rootView, id);
      if (genericList == null) {
        break missingId;
      }

      return new GenericListCardBinding((CardView) rootView, genericList);
    }
    // id can only be R.id.generic_list here, because that is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

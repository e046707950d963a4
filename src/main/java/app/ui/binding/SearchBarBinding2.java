/*
 * Binds a search bar: a LinearLayout root with a search icon button, a clear button and an edit
 * text. Only bind is offered, so the bar must already be inflated. bind throws on the first of the
 * three ids it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class SearchBarBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton clearIcon;

  @NonNull
  public final EditText searchText;

  /**
   * The root arrives under the name layout. The search icon is required by bind, but it is not
   * kept as a field.
   */
  private SearchBarBinding2(@NonNull LinearLayout layout, @NonNull ImageButton searchIcon,
      @NonNull ImageButton clearIcon,
      @NonNull EditText searchText) {
    this.root = layout;
    this.clearIcon = clearIcon;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Order is search_icon, sn_clear_icon, sn_search_text_view. A bar lacking sn_clear_icon
      // passes the first check and reports that id.
      id = R.id.search_icon;
      ImageButton searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.sn_clear_icon;
      ImageButton clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.sn_search_text_view;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new SearchBarBinding2((LinearLayout) rootView, searchIcon, clearIcon, searchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

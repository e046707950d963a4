/*
 * Binds the ob_extra_fields layout, which has a RecyclerView list and a search button under a
 * LinearLayout root. inflate builds the tree and hands its root to bind. bind resolves
 * extra_fields_list and then search_button, and throws naming the first id it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_extra_fields.xml; every listed view is required.
 */
public final class ObExtraFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView extraFieldsList;

  @NonNull
  public final Button searchButton;

  private ObExtraFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView extraFieldsList,
      @NonNull Button searchButton) {
    this.rootView = rootView;
    this.extraFieldsList = extraFieldsList;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObExtraFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObExtraFieldsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false with a parent gives the root layout params for that parent. addView then
    // attaches it only on request, and a null parent is not allowed in that case.
    View root = inflater.inflate(R.layout.ob_extra_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObExtraFieldsBinding bind(@NonNull View rootView) {
    int id;
    // If the list is missing, search_button is never searched and the message names
    // extra_fields_list. If only the button is missing, it names search_button.
    missingId: {
      id = R.id.extra_fields_list;
      RecyclerView extraFieldsList = ViewBindings.findChildViewById(rootView, id);
      if (extraFieldsList == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // Reached only when both children were found and have the declared types. The root must also
      // be a LinearLayout.
      return new ObExtraFieldsBinding((LinearLayout) rootView, extraFieldsList, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds ob_quote: a LinearLayout root containing one RecyclerView. Either inflate overload creates
 * the tree and passes its root to bind. bind finds the list by ID and throws a
 * NullPointerException carrying its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Binding for layout ob_quote.xml; every listed view is required.
 */
public final class OBQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView quoteList;

  private OBQuoteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView quoteList) {
    this.rootView = rootView;
    this.quoteList = quoteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OBQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OBQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps root as this layout rather than parent.
    View root = inflater.inflate(R.layout.ob_quote, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OBQuoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.quote_list;
      RecyclerView quoteList = ViewBindings.findChildViewById(rootView, id);
      if (quoteList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new OBQuoteBinding((LinearLayout) rootView, quoteList);
    }
    // id can only be R.id.quote_list here, since that is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a block made of an accent view and three text fields under a LinearLayout root. There is
 * no inflate method, so callers must pass bind a view that is already inflated. bind checks the
 * four ids in order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class ObFieldsBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View lineAccent;

  @NonNull
  public final TextView obField1;

  @NonNull
  public final TextView obField2;

  @NonNull
  public final TextView obField3;

  private ObFieldsBinding(@NonNull LinearLayout root, @NonNull View lineAccent,
      @NonNull TextView obField1, @NonNull TextView obField2, @NonNull TextView obField3) {
    this.root = root;
    this.lineAccent = lineAccent;
    this.obField1 = obField1;
    this.obField2 = obField2;
    this.obField3 = obField3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ObFieldsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Checked in order: line_accent, ob_field1, ob_field2, ob_field3. If ob_field2 is absent,
      // the accent and ob_field1 pass and the message names ob_field2.
      id = R.id.line_accent;
      View lineAccent = ViewBindings.findChildViewById(rootView, id);
      if (lineAccent == null) {
        break missingId;
      }

      id = R.id.ob_field1;
      TextView obField1 = ViewBindings.findChildViewById(rootView, id);
      if (obField1 == null) {
        break missingId;
      }

      id = R.id.ob_field2;
      TextView obField2 = ViewBindings.findChildViewById(rootView, id);
      if (obField2 == null) {
        break missingId;
      }

      id = R.id.ob_field3;
      TextView obField3 = ViewBindings.findChildViewById(rootView, id);
      if (obField3 == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrongly typed root fails only after all four
      // children are found.
      return new ObFieldsBinding((LinearLayout) rootView, lineAccent, obField1, obField2, obField3);
    }
    // getResourceName resolves the remembered id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

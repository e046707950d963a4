/*
 * Binds activity_education's views: inflate inflates the layout and hands its root to bind, which
 * finds each view by id, wraps the included toolbar and loading layout in their own bindings, and
 * builds the binding. bind stops at the first view it cannot find and throws a
 * NullPointerException naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.BackStartOverBinding;
import com.ralmetia.loans.client.R;

/**
 * Binding for layout activity_education.xml; every listed view is required.
 */
public final class ActivityEducationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackStartOverBinding toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  @NonNull
  public final RecyclerView educationButtonList;

  private ActivityEducationBinding(@NonNull LinearLayout rootView,
      @NonNull BackStartOverBinding toolbar,
      @NonNull TextView titleText,
      @NonNull LoadingLayoutBinding loadingLayout,
      @NonNull RecyclerView educationButtonList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.loadingLayout = loadingLayout;
    this.educationButtonList = educationButtonList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; attaching is done here instead, so attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEducationBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the view that was
    // missing.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind throws in turn if the included layout lacks one of its own required views.
      BackStartOverBinding binding_toolbar = BackStartOverBinding.bind(toolbar);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(loadingLayout);

      id = R.id.education_button_list;
      RecyclerView educationButtonList = ViewBindings.findChildViewById(rootView, id);
      if (educationButtonList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityEducationBinding((LinearLayout) rootView, binding_toolbar, titleText, binding_loadingLayout, educationButtonList);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the profile_header layout, made of an SNUIAvatar and two TextViews for name and subtitle.
 * inflate hands the inflated root to bind. bind searches user_info, name_text and subtitle_text in
 * that order and throws for the first one missing. Otherwise it returns a binding whose fields are
 * all non-null.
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
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout profile_header.xml; every listed view is required.
 */
public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SNUIAvatar, so the view with id user_info must be of that class, or bind fails with
   * ClassCastException when assigning it.
   */
  @NonNull
  public final SNUIAvatar userInfo;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  private ProfileHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull SNUIAvatar userInfo, @NonNull TextView nameText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.userInfo = userInfo;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while not attaching gives the root layout params for it. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break keeps the id of the failing lookup. For example, a missing subtitle_text is reported
    // only after user_info and name_text were found.
    missingId: {
      id = R.id.user_info;
      SNUIAvatar userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. All three children are non-null here.
      return new ProfileHeaderBinding((LinearLayout) rootView, userInfo, nameText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_contact_info_select layout: a title, a next button, two RadioGroups and two
 * plain views. inflate builds the tree, and bind resolves each child by id in declaration order.
 * The first lookup that returns null ends the labelled block, and bind throws naming that id. If
 * nothing is missing, bind returns a binding holding six non-null children plus the LinearLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import android.widget.RadioGroup;

/**
 * Binding for layout fragment_contact_info_select.xml; every listed view is required.
 */
public final class FragmentContactInfoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RadioGroup phoneRadioGroup;

  @NonNull
  public final RadioGroup emailRadioGroup;

  /**
   * Typed only as View, so callers get no widget-specific methods on this field or on
   * totalPhoneNumberData without casting.
   */
  @NonNull
  public final View totalEmailData;

  @NonNull
  public final View totalPhoneNumberData;

  private FragmentContactInfoSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull Button nextButton,
      @NonNull RadioGroup phoneRadioGroup,
      @NonNull RadioGroup emailRadioGroup,
      @NonNull View totalEmailData,
      @NonNull View totalPhoneNumberData) {
    this.rootView = rootView;
    this.title = title;
    this.nextButton = nextButton;
    this.phoneRadioGroup = phoneRadioGroup;
    this.emailRadioGroup = emailRadioGroup;
    this.totalEmailData = totalEmailData;
    this.totalPhoneNumberData = totalPhoneNumberData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactInfoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attaching, parent must be non-null, because addView is called on it after inflating
    // with attachToRoot false.
    View root = inflater.inflate(R.layout.fragment_contact_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactInfoSelectBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being searched. For example, if title and next_button are
    // found but phone_radio_group is not, the exception reports phone_radio_group, and the email
    // group is not searched.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phone_radio_group;
      RadioGroup phoneRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (phoneRadioGroup == null) {
        break missingId;
      }

      id = R.id.email_radio_group;
      RadioGroup emailRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (emailRadioGroup == null) {
        break missingId;
      }

      id = R.id.total_email_data;
      View totalEmailData = ViewBindings.findChildViewById(rootView, id);
      if (totalEmailData == null) {
        break missingId;
      }

      id = R.id.total_phone_number_data;
      View totalPhoneNumberData = ViewBindings.findChildViewById(rootView, id);
      if (totalPhoneNumberData == null) {
        break missingId;
      }

      // Each value returned by findChildViewById is cast to its declared type when assigned. A
      // view of a different class, such as a non-Button under next_button, fails there with
      // ClassCastException, and a root that is not a LinearLayout fails here.
      return new FragmentContactInfoSelectBinding((LinearLayout) rootView, title, nextButton, phoneRadioGroup, emailRadioGroup, totalEmailData, totalPhoneNumberData);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

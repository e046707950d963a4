/*
 * Binds the included_agent layout, which has three required children: the agentAvatar, the
 * agentName text and the agentClear image. inflate and bind follow the same path as the other
 * bindings. bind stops at the first missing child and throws an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;

/**
 * Binding for layout included_agent.xml; every listed view is required.
 */
public final class IncludedAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as SNUIAvatar, so the view with id agent_avatar must be of that class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SNUIAvatar agentAvatar;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final ImageView agentClear;

  private IncludedAgentBinding(@NonNull LinearLayout rootView,
      @NonNull SNUIAvatar agentAvatar,
      @NonNull TextView agentName,
      @NonNull ImageView agentClear) {
    this.rootView = rootView;
    this.agentAvatar = agentAvatar;
    this.agentName = agentName;
    this.agentClear = agentClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false but a parent present gives the root layout params for that
    // parent, and the view is added afterwards only if asked. A null parent with attachToParent
    // true throws.
    View root = inflater.inflate(R.layout.included_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedAgentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar, name, clear. If both agent_name and agent_clear are
    // missing, only agent_name is reported.
    missingId: {
      id = R.id.agent_avatar;
      SNUIAvatar agentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (agentAvatar == null) {
        break missingId;
      }

      id = R.id.agent_name;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agent_clear;
      ImageView agentClear = ViewBindings.findChildViewById(rootView, id);
      if (agentClear == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the root must also be a
      // LinearLayout for the cast to succeed.
      return new IncludedAgentBinding((LinearLayout) rootView, agentAvatar, agentName, agentClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

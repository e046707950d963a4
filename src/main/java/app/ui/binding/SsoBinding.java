/*
 * Binds the sign-in web screen layout: a LinearLayout root with a top bar, a back button, a title
 * text, a LinearLayout named splashImage, and a WebView. Either inflate overload inflates the
 * layout and passes its root to bind. bind requires all five child ids in a fixed order and throws
 * naming the first one missing. Only the back button, the splashImage container and the WebView
 * are exposed as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class SsoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton goBackButton;

  /**
   * Despite its name, this is a LinearLayout container found under R.id.splash_image, not an image
   * view.
   */
  @NonNull
  public final LinearLayout splashImage;

  @NonNull
  public final WebView webview;

  /**
   * The parameters follow the lookup order in bind. screenTitle and topBar must be present for
   * bind to succeed.
   */
  private SsoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton goBackButton,
      @NonNull TextView screenTitle, @NonNull LinearLayout splashImage,
      @NonNull FrameLayout topBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.goBackButton = goBackButton;
    this.splashImage = splashImage;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to give the root suitable layout params. Attaching is done by
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. If goBackButton is found but screenTitle is not, id
    // ends as R.id.screenTitle and that is the name reported.
    missingId: {
      id = R.id.goBackButton;
      ImageButton goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.splash_image;
      LinearLayout splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SsoBinding((LinearLayout) rootView, goBackButton, screenTitle, splashImage, topBar,
          webview);
    }
    // The message gives the failing id as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

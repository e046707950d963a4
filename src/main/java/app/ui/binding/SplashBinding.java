/*
 * Binds the splash screen layout: a FrameLayout root holding a logo, four ThemedSplashView shapes,
 * a watermark, a version text, a progress bar, a privacy policy text and a container of two
 * onboarding buttons. Either inflate overload inflates the layout and calls bind. bind requires
 * twelve child ids, checked in a fixed order, and throws naming the first one missing. Six views
 * are stored under a second field name each, so both names refer to the same view object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.auth.views.ThemedSplashView;
import com.ralmetia.core.views.SNProgressBar;
import com.ralmetia.loans.client.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appVersion;

  /** The same view as {@link #appVersion}, under the name its callers use. */
  @NonNull
  public final TextView versionText;

  @NonNull
  public final ImageView logo;

  /** The same view as {@link #logo}, under the name its callers use. */
  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final LinearLayout onboardingButtons;

  /** The same view as {@link #onboardingButtons}, under the name its callers use. */
  @NonNull
  public final LinearLayout authContainer;

  @NonNull
  public final Button primaryButton;

  /** The same view as {@link #primaryButton}, under the name its callers use. */
  @NonNull
  public final Button primaryBtn;

  @NonNull
  public final TextView privacyPolicy;

  /** The same view as {@link #privacyPolicy}, under the name its callers use. */
  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final SNProgressBar progressBar;

  @NonNull
  public final Button secondaryButton;

  /** The same view as {@link #secondaryButton}, under the name its callers use. */
  @NonNull
  public final Button secondaryBtn;

  /**
   * One of four ThemedSplashView fields, each found under its own id: shape1 through shape4.
   */
  @NonNull
  public final ThemedSplashView shape1;

  @NonNull
  public final ThemedSplashView shape2;

  @NonNull
  public final ThemedSplashView shape3;

  @NonNull
  public final ThemedSplashView shape4;

  @NonNull
  public final ImageView snWatermark;

  /** The same view as {@link #snWatermark}, under the name its callers use. */
  @NonNull
  public final ImageView watermark;

  /**
   * Views arrive in the same order bind finds them. Each alias field is then filled from the same
   * parameter as its partner.
   */
  private SplashBinding(@NonNull FrameLayout rootView, @NonNull TextView appVersion,
      @NonNull ImageView logo, @NonNull LinearLayout onboardingButtons,
      @NonNull Button primaryButton, @NonNull TextView privacyPolicy,
      @NonNull SNProgressBar progressBar, @NonNull Button secondaryButton,
      @NonNull ThemedSplashView shape1, @NonNull ThemedSplashView shape2,
      @NonNull ThemedSplashView shape3, @NonNull ThemedSplashView shape4,
      @NonNull ImageView snWatermark) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.versionText = appVersion;
    this.logo = logo;
    this.splashImage = logo;
    this.onboardingButtons = onboardingButtons;
    this.authContainer = onboardingButtons;
    this.primaryButton = primaryButton;
    this.primaryBtn = primaryButton;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyLink = privacyPolicy;
    this.progressBar = progressBar;
    this.secondaryButton = secondaryButton;
    this.secondaryBtn = secondaryButton;
    this.shape1 = shape1;
    this.shape2 = shape2;
    this.shape3 = shape3;
    this.shape4 = shape4;
    this.snWatermark = snWatermark;
    this.watermark = snWatermark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent provides layout params only. addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order listed. If several ids are missing, the earliest one in that
    // order is the one reported; for example, a missing app_version is reported ahead of a missing
    // sn_watermark.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // The id here is logoView, while the fields are named logo and splashImage. A search for
      // either field name will not match this id.
      id = R.id.logoView;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.onboardingButtons;
      LinearLayout onboardingButtons = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButtons == null) {
        break missingId;
      }

      // The id is primaryBtn, but the view is stored first as primaryButton, with primaryBtn as
      // its alias field.
      id = R.id.primaryBtn;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SNProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The same pattern applies here: the id is secondaryBtn, stored as secondaryButton with
      // secondaryBtn as its alias.
      id = R.id.secondaryBtn;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.shape1;
      ThemedSplashView shape1 = ViewBindings.findChildViewById(rootView, id);
      if (shape1 == null) {
        break missingId;
      }

      id = R.id.shape2;
      ThemedSplashView shape2 = ViewBindings.findChildViewById(rootView, id);
      if (shape2 == null) {
        break missingId;
      }

      id = R.id.shape3;
      ThemedSplashView shape3 = ViewBindings.findChildViewById(rootView, id);
      if (shape3 == null) {
        break missingId;
      }

      id = R.id.shape4;
      ThemedSplashView shape4 = ViewBindings.findChildViewById(rootView, id);
      if (shape4 == null) {
        break missingId;
      }

      id = R.id.sn_watermark;
      ImageView snWatermark = ViewBindings.findChildViewById(rootView, id);
      if (snWatermark == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException instead of
      // returning.
      return new SplashBinding((FrameLayout) rootView, appVersion, logo, onboardingButtons,
          primaryButton, privacyPolicy, progressBar, secondaryButton, shape1, shape2, shape3,
          shape4, snWatermark);
    }
    // id still holds the id whose lookup failed, and getResourceName reports it as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

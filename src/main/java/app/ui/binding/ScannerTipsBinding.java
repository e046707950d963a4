/*
 * Binds scanner_tips, a LinearLayout root with a title, a detail text, two images each in its own
 * container, a scroll view, four tip progress views and a done button. Both inflate overloads end
 * in bind. bind resolves twelve child ids one after another and returns a binding that exposes
 * each of them as a public final field. The first id with no view stops the lookups and is
 * reported in a NullPointerException, so a partly bound object is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * Type-safe {@link ViewBinding view binding} for layout/scanner_tips.
 */
public final class ScannerTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * The four tip progress fields are typed as plain View, so any view class under those ids binds
   * without a cast failure.
   */
  @NonNull
  public final View tipProgress1;

  @NonNull
  public final View tipProgress2;

  @NonNull
  public final View tipProgress3;

  @NonNull
  public final View tipProgress4;

  @NonNull
  public final TextView tipsDetail;

  @NonNull
  public final ImageView tipsImg1;

  @NonNull
  public final LinearLayout tipsImg1Container;

  @NonNull
  public final ImageView tipsImg2;

  @NonNull
  public final LinearLayout tipsImg2Container;

  @NonNull
  public final ScrollView tipsScrollView;

  @NonNull
  public final TextView tipsTitle;

  private ScannerTipsBinding(@NonNull LinearLayout rootView, @NonNull Button doneButton,
      @NonNull View tipProgress1, @NonNull View tipProgress2, @NonNull View tipProgress3,
      @NonNull View tipProgress4, @NonNull TextView tipsDetail, @NonNull ImageView tipsImg1,
      @NonNull LinearLayout tipsImg1Container, @NonNull ImageView tipsImg2,
      @NonNull LinearLayout tipsImg2Container, @NonNull ScrollView tipsScrollView,
      @NonNull TextView tipsTitle) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.tipProgress1 = tipProgress1;
    this.tipProgress2 = tipProgress2;
    this.tipProgress3 = tipProgress3;
    this.tipProgress4 = tipProgress4;
    this.tipsDetail = tipsDetail;
    this.tipsImg1 = tipsImg1;
    this.tipsImg1Container = tipsImg1Container;
    this.tipsImg2 = tipsImg2;
    this.tipsImg2Container = tipsImg2Container;
    this.tipsScrollView = tipsScrollView;
    this.tipsTitle = tipsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_tips, parent, false);
    // parent must be non-null when attachToParent is true; the root is added only after inflation
    // has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The done button is found under btnDone, an id whose spelling differs from the field it
      // fills.
      id = R.id.btnDone;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.tip_progress_1;
      // findChildViewById returns null when no child carries the id, and each null check turns
      // that into a break.
      View tipProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (tipProgress1 == null) {
        break missingId;
      }

      id = R.id.tip_progress_2;
      View tipProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (tipProgress2 == null) {
        break missingId;
      }

      id = R.id.tip_progress_3;
      View tipProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (tipProgress3 == null) {
        break missingId;
      }

      id = R.id.tip_progress_4;
      View tipProgress4 = ViewBindings.findChildViewById(rootView, id);
      if (tipProgress4 == null) {
        break missingId;
      }

      id = R.id.tips_detail;
      TextView tipsDetail = ViewBindings.findChildViewById(rootView, id);
      if (tipsDetail == null) {
        break missingId;
      }

      id = R.id.tips_img_1;
      ImageView tipsImg1 = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg1 == null) {
        break missingId;
      }

      id = R.id.tips_img_1_container;
      LinearLayout tipsImg1Container = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg1Container == null) {
        break missingId;
      }

      // Images and their containers are separate lookups. If tips_img_2 is missing while
      // tips_img_1_container exists, the lookups break here and id names tips_img_2.
      id = R.id.tips_img_2;
      ImageView tipsImg2 = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg2 == null) {
        break missingId;
      }

      id = R.id.tips_img_2_container;
      LinearLayout tipsImg2Container = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg2Container == null) {
        break missingId;
      }

      id = R.id.tips_scroll_view;
      ScrollView tipsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tipsScrollView == null) {
        break missingId;
      }

      id = R.id.tips_title;
      TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast throws
      // ClassCastException unless the view is a LinearLayout.
      return new ScannerTipsBinding((LinearLayout) rootView, doneButton, tipProgress1, tipProgress2,
          tipProgress3, tipProgress4, tipsDetail, tipsImg1, tipsImg1Container, tipsImg2,
          tipsImg2Container, tipsScrollView, tipsTitle);
    }
    // Only reached by a break, with id set to the first missing view. The message therefore shows
    // a single entry, such as package:id/tips_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

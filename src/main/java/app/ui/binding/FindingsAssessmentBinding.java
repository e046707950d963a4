/*
 * Binds a findings panel whose root LinearLayout holds a graphic, two assessments with their
 * labels, and a section around the second assessment. bind casts the root, looks up each child in
 * turn and passes all of them to the constructor, which stores every one. A missing child aborts
 * the bind with its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

public final class FindingsAssessmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view, not a separate child. bind obtains it by casting the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView findingsGraphic;

  @NonNull
  public final TextView firstAssessment;

  @NonNull
  public final TextView firstAssessmentLabel;

  @NonNull
  public final TextView secondAssessment;

  @NonNull
  public final TextView secondAssessmentLabel;

  /**
   * The LinearLayout section that contains the second assessment. It is found as its own child, so
   * a layout must give it the second_assessment_section id.
   */
  @NonNull
  public final LinearLayout secondAssessmentSection;

  private FindingsAssessmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView findingsGraphic,
      @NonNull TextView firstAssessment, @NonNull TextView firstAssessmentLabel,
      @NonNull TextView secondAssessment, @NonNull TextView secondAssessmentLabel,
      @NonNull LinearLayout secondAssessmentSection) {
    this.rootView = rootView;
    this.container = container;
    this.findingsGraphic = findingsGraphic;
    this.firstAssessment = firstAssessment;
    this.firstAssessmentLabel = firstAssessmentLabel;
    this.secondAssessment = secondAssessment;
    this.secondAssessmentLabel = secondAssessmentLabel;
    this.secondAssessmentSection = secondAssessmentSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the six lookups after the container cast can fail with a missing-view error. A root of
   * the wrong class fails earlier with ClassCastException.
   */
  @NonNull
  public static FindingsAssessmentBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs inside the labelled block before id is first set. A failure here therefore
      // throws ClassCastException and never reaches the missing-id path.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.findings_graphic;
      ImageView findingsGraphic = ViewBindings.findChildViewById(rootView, id);
      if (findingsGraphic == null) {
        break missingId;
      }

      id = R.id.first_assessment;
      TextView firstAssessment = ViewBindings.findChildViewById(rootView, id);
      if (firstAssessment == null) {
        break missingId;
      }

      id = R.id.first_assessment_label;
      TextView firstAssessmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstAssessmentLabel == null) {
        break missingId;
      }

      id = R.id.second_assessment;
      TextView secondAssessment = ViewBindings.findChildViewById(rootView, id);
      if (secondAssessment == null) {
        break missingId;
      }

      id = R.id.second_assessment_label;
      TextView secondAssessmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondAssessmentLabel == null) {
        break missingId;
      }

      // The outer section is checked after its own label and value. If only the section is
      // missing, the error names second_assessment_section.
      id = R.id.second_assessment_section;
      LinearLayout secondAssessmentSection = ViewBindings.findChildViewById(rootView, id);
      if (secondAssessmentSection == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so rootView and container hold the same
      // LinearLayout.
      return new FindingsAssessmentBinding((LinearLayout) rootView, container, findingsGraphic,
          firstAssessment, firstAssessmentLabel, secondAssessment, secondAssessmentLabel,
          secondAssessmentSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

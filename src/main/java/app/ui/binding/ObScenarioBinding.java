/*
 * Binds a scenario view under a LinearLayout root. It holds an overview list, a product label, a
 * fee section with its label, list and progress bar, and adjustments and notes sections that each
 * pair a container with a list. inflate loads the layout and calls bind. bind requires all nine
 * ids and throws on the first missing one, then the constructor stores each found view in its own
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

@SuppressWarnings("all")
public final class ObScenarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Kept as a separate field from adjustmentsList; bind finds the container and the list by two
   * different ids.
   */
  @NonNull
  public final LinearLayout adjustmentsContainer;

  @NonNull
  public final RecyclerView adjustmentsList;

  @NonNull
  public final TextView feeDetailsLabel;

  @NonNull
  public final RecyclerView feeList;

  @NonNull
  public final ProgressBar feeProgress;

  /**
   * Found by its own id, like adjustmentsContainer, separately from notesList.
   */
  @NonNull
  public final LinearLayout notesContainer;

  @NonNull
  public final RecyclerView notesList;

  @NonNull
  public final RecyclerView overviewList;

  @NonNull
  public final TextView productLabel;

  private ObScenarioBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout adjustmentsContainer, @NonNull RecyclerView adjustmentsList,
      @NonNull TextView feeDetailsLabel, @NonNull RecyclerView feeList,
      @NonNull ProgressBar feeProgress, @NonNull LinearLayout notesContainer,
      @NonNull RecyclerView notesList, @NonNull RecyclerView overviewList,
      @NonNull TextView productLabel) {
    this.root = root;
    this.adjustmentsContainer = adjustmentsContainer;
    this.adjustmentsList = adjustmentsList;
    this.feeDetailsLabel = feeDetailsLabel;
    this.feeList = feeList;
    this.feeProgress = feeProgress;
    this.notesContainer = notesContainer;
    this.notesList = notesList;
    this.overviewList = overviewList;
    this.productLabel = productLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ObScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; the view is added by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ob_scenario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObScenarioBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Nine lookups run in this order: adjustments container and list, fee label, fee list, fee
      // progress, notes container and list, overview list, product label. Most ids are camelCase,
      // but fee_details_label is in snake case. A view missing only notesContainer passes five
      // checks and reports notesContainer.
      id = R.id.adjustmentsContainer;
      LinearLayout adjustmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentsContainer == null) {
        break missingId;
      }

      id = R.id.adjustmentsList;
      RecyclerView adjustmentsList = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentsList == null) {
        break missingId;
      }

      id = R.id.fee_details_label;
      TextView feeDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (feeDetailsLabel == null) {
        break missingId;
      }

      id = R.id.feeList;
      RecyclerView feeList = ViewBindings.findChildViewById(rootView, id);
      if (feeList == null) {
        break missingId;
      }

      id = R.id.feeProgress;
      ProgressBar feeProgress = ViewBindings.findChildViewById(rootView, id);
      if (feeProgress == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      LinearLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notesList;
      RecyclerView notesList = ViewBindings.findChildViewById(rootView, id);
      if (notesList == null) {
        break missingId;
      }

      id = R.id.overviewList;
      RecyclerView overviewList = ViewBindings.findChildViewById(rootView, id);
      if (overviewList == null) {
        break missingId;
      }

      id = R.id.productLabel;
      TextView productLabel = ViewBindings.findChildViewById(rootView, id);
      if (productLabel == null) {
        break missingId;
      }

      // Every required child was found. The LinearLayout cast of the root is the last step that
      // can throw.
      return new ObScenarioBinding((LinearLayout) rootView, adjustmentsContainer, adjustmentsList,
          feeDetailsLabel, feeList, feeProgress, notesContainer, notesList, overviewList,
          productLabel);
    }
    // id still holds the first id whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

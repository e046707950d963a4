/*
 * Binds the expansion_card layout, whose root is a CardView holding a button subtree, an items
 * container and a title container. bind casts the root first, resolves the button view and wraps
 * it in its own ExpansionButtonBinding right away, then checks the items and title containers. Any
 * missing child ends in a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * The expansion card view binding.
 */
public final class ExpansionCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * A nested binding over the expansion_card_button subtree, not a view itself.
     */
    @NonNull
    public final ExpansionButtonBinding expansionButton;

    @NonNull
    public final LinearLayout expansionCardItems;

    @NonNull
    public final LinearLayout expansionCardTitle;

    private ExpansionCardBinding(
            @NonNull CardView rootView,
            @NonNull CardView expansionCardRoot,
            @NonNull ExpansionButtonBinding expansionButton,
            @NonNull LinearLayout expansionCardItems,
            @NonNull LinearLayout expansionCardTitle) {
        this.rootView = rootView;
        this.expansionButton = expansionButton;
        this.expansionCardItems = expansionCardItems;
        this.expansionCardTitle = expansionCardTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpansionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpansionCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; addView attaches when asked and throws if parent
        // is null.
        View root = inflater.inflate(R.layout.expansion_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpansionCardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The cast happens before any lookup, so a root that is not a CardView throws
            // ClassCastException even when every child exists.
            CardView expansionCardRoot = (CardView) rootView;

            id = R.id.expansion_card_button;
            View expansionCardButton = ViewBindings.findChildViewById(rootView, id);
            if (expansionCardButton == null) {
                break missingId;
            }
            // The button is bound before items and title are checked, so an exception from
            // ExpansionButtonBinding.bind comes out ahead of a missing items or title container.
            ExpansionButtonBinding expansionButton = ExpansionButtonBinding.bind(expansionCardButton);

            id = R.id.expansion_card_items;
            LinearLayout expansionCardItems = ViewBindings.findChildViewById(rootView, id);
            if (expansionCardItems == null) {
                break missingId;
            }

            id = R.id.expansion_card_title;
            LinearLayout expansionCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (expansionCardTitle == null) {
                break missingId;
            }

            return new ExpansionCardBinding((CardView) rootView, expansionCardRoot, expansionButton,
                    expansionCardItems, expansionCardTitle);
        }
        // id holds the failed lookup, either the button, the items or the title container, and
        // getResourceName expands it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

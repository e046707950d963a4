/*
 * Binds an already inflated search bar whose FrameLayout root holds back and clear ImageButtons, a
 * search EditText, an inner LinearLayout bar and a transparent overlay view. bind resolves those
 * five children in order and then builds the binding; the first missing id is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralmetia.loans.client.R;

/**
 * The search bar view binding.
 */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every argument but the root is discarded; the instance keeps no other views.
     */
    private SearchBarBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageButton btnClose,
            @NonNull ImageButton btnClear,
            @NonNull EditText etSearch,
            @NonNull LinearLayout searchBar,
            @NonNull FrameLayout searchBarContainer,
            @NonNull View transparentView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // The back button is resolved from action_back into a variable named btnClose.
            id = R.id.action_back;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.action_clear;
            ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.search_bar;
            LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // The container is the root itself, cast rather than looked up, because
            // findChildViewById searches only below the root. A root that is not a FrameLayout
            // throws ClassCastException here, after the first four lookups succeeded.
            FrameLayout searchBarContainer = (FrameLayout) rootView;

            // transparent_view may be any View type, since it is taken as a plain View.
            id = R.id.transparent_view;
            View transparentView = ViewBindings.findChildViewById(rootView, id);
            if (transparentView == null) {
                break missingId;
            }

            return new SearchBarBinding((FrameLayout) rootView, btnClose, btnClear, etSearch, searchBar,
                    searchBarContainer, transparentView);
        }
        // id holds the failed lookup, and getResourceName expands it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

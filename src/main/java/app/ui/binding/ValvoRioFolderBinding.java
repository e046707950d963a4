/*
 * Binds the borrower_document_portal_folder_fragment layout, whose root is a SwipeRefreshLayout
 * holding a LinearLayout list. inflate builds the layout and passes it to bind. bind checks the
 * one required child and casts the root. rootLayout, refreshLayout and swipeContainer are all set
 * to that same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmetia.loans.client.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ValvoRioFolderBinding implements ViewBinding {
    @NotNull
    private final SwipeRefreshLayout rootLayout;

    @NotNull
    public final LinearLayout valvoRioList;

    @NotNull
    public final SwipeRefreshLayout refreshLayout;

    /** The same view as {@link #refreshLayout}, under the name its callers use. */
    @NotNull
    public final SwipeRefreshLayout swipeContainer;

    private ValvoRioFolderBinding(@NotNull SwipeRefreshLayout rootLayout, @NotNull LinearLayout valvoRioList, @NotNull SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.valvoRioList = valvoRioList;
        this.refreshLayout = refreshLayout;
        this.swipeContainer = refreshLayout;
    }

    @Override
    @NotNull
    public SwipeRefreshLayout getRoot() {
        return rootLayout;
    }

    @NotNull
    public static ValvoRioFolderBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the parent supply only layout parameters; attaching happens below.
        View root = inflater.inflate(R.layout.borrower_document_portal_folder_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static ValvoRioFolderBinding bind(@NotNull View rootView) {
        // A failed lookup breaks out with its ID for the error below.
        int id;
        missingId:
        {
            // This is the only lookup that can fail, so the NullPointerException message always
            // names document_portal_list.
            id = R.id.document_portal_list;
            LinearLayout valvoRioList = ViewBindings.findChildViewById(rootView, id);
            if (valvoRioList == null) {
                break missingId;
            }

            // No lookup is made for the refresh layout: the root itself serves as it. A root of
            // another type throws ClassCastException here.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            return new ValvoRioFolderBinding((SwipeRefreshLayout) rootView, valvoRioList, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

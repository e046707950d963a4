/*
 * Gives typed, ready-looked-up references to the views of the activity_loan_details_v2 layout so
 * screen code can work with them without its own findViewById calls. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. bind looks up 80 child ids
 * one after another, stops at the first absent one and throws with its resource name, and
 * otherwise hands the found views to the private constructor. The constructor keeps 31 of them as
 * public final fields, a few under two names, plus the root for getRoot. No text, adapter,
 * listener or visibility is set here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIAvatar;
import com.ralmetia.snui.widget.SNUIIconButton;

/**
 * Each instance wraps exactly one inflated view tree, and holding a binding keeps every view of
 * that tree reachable through its fields. The constructor is private, so bind, reached directly or
 * through either inflate overload, is the only way to get an instance. Adding a view reference
 * therefore takes matching edits in three places: a field, a constructor parameter with its
 * assignment, and a lookup step in bind together with its position in the constructor call there.
 */
public final class LoanDetailsV2Binding implements ViewBinding {
    /**
     * Tappable row found under all_contacts_actionable and cast to LinearLayout in bind. No
     * listener, text or visibility is set on it in this class, so everything it does when tapped
     * is attached by the code that holds the binding.
     */
    public final LinearLayout allContactsActionable;
    /**
     * Circle image of the completed-documents row. That row keeps three separate views (circle,
     * subtitle, title), and unlike the requested row none of them has a second field name. The
     * three completed card masks that bind looks up for the same row are checked for presence but
     * not kept, so they cannot be reached through this binding.
     */
    public final ImageView completedDocCircle;
    /**
     * Subtitle of the completed-documents row. It is a different TextView object from the one
     * shared by requestedDocSubtitle and remainingDocSubtitle, so text set here never appears in
     * the requested row, and text set through either of those names never appears here.
     */
    public final TextView completedDocSubtitle;
    /**
     * Title of the completed-documents row, its own TextView, distinct from the single object that
     * requestedDocTitle and remainingDocTitle both point to.
     */
    public final TextView completedDocTitle;
    /**
     * Label inside the document-status actionable row, whose container is the docStatusActionable
     * field further down. The row's icon mask and whole-row mask must exist in the layout, or bind
     * throws. Neither mask is stored, though, so callers have no field for them.
     */
    public final TextView docStatusActionableText;
    /**
     * Arrow image beside the document-status action. bind casts whatever view carries this id to
     * ImageView, so if the layout declares a type that is not an ImageView, binding fails with
     * ClassCastException rather than with the absent-view message.
     */
    public final ImageView docStatusArrow;
    /**
     * ConstraintLayout Group for the document-status section. A Group has no children of its own:
     * setting its visibility applies the same visibility to every view it references. During
     * layout that group value can override a visibility set directly on one of those views. The
     * section header TextView and the status container are found by bind but not stored, so
     * changing them directly means looking them up from getRoot.
     */
    public final Group docStatusSection;
    /**
     * List of letters. A RecyclerView lays out no rows until it has both an adapter and a layout
     * manager, and this class assigns neither, so the code holding the binding is responsible for
     * them. The CardView wrapping the list is found in bind but not kept.
     */
    public final RecyclerView letterRecyclerView;
    /**
     * Group for the letters section, acting only on the visibility of the views it references. The
     * section's header TextView, the header mask and the card and action masks are required by
     * bind but not stored, so direct changes to them need a lookup from getRoot.
     */
    public final Group letterSection;
    /**
     * Despite its name this is a Group, not a ViewGroup. It holds no children and has no bounds,
     * so nothing can be added to it with addView. Changing its visibility changes the visibility
     * of every view it references at once.
     */
    public final Group loanDetailsContentContainer;
    /**
     * Scroll container of the screen. A NestedScrollView accepts exactly one direct child, and
     * scroll position or smooth scrolling is driven through this reference. Nothing in this class
     * reads or resets its position.
     */
    public final NestedScrollView loanDetailsV2Scrollview;
    /**
     * Nested binding for the toolbar, built by AppToolbarBinding.bind from the view found under
     * loan_details_v2_toolbar. The same object is also published as toolbar, so both names reach
     * identical views, and a change made through one is visible through the other.
     */
    public final AppToolbarBinding loanDetailsV2Toolbar;
    /**
     * Avatar of the loan-for card, bound by casting to SNUIAvatar. The card itself, its inner
     * ConstraintLayout, its profile guideline and its masks are found by bind but not kept, so the
     * avatar, heading and subheading are the only views of that card exposed as fields.
     */
    public final SNUIAvatar loanForAvatar;
    /**
     * Heading text of the loan-for card; this is the view to update when the card's main line
     * changes, since the title mask next to it is not exposed.
     */
    public final TextView loanForHeading;
    /**
     * Subheading text of the loan-for card, a separate TextView from the heading, so each line is
     * set independently.
     */
    public final TextView loanForSubheading;
    /**
     * Tappable row at the bottom of the milestones card. Its label is
     * loanMilestonesActionableText. The CardView around the milestones and the milestones section
     * header are looked up in bind but not stored.
     */
    public final LinearLayout loanMilestonesActionable;
    /**
     * Label of the milestones action row. It is a TextView distinct from docStatusActionableText,
     * so the two action rows can carry different text.
     */
    public final TextView loanMilestonesActionableText;
    /**
     * Unlike the Group fields, this is a real LinearLayout, so child views can be added to it and
     * removed from it at run time. It starts with whatever children the layout declares, and this
     * class neither adds nor clears any.
     */
    public final LinearLayout loanMilestonesContainer;
    /**
     * Group for the milestones section; hiding it hides every view it references in one call,
     * whatever visibility those views were given individually.
     */
    public final Group loanMilestonesSection;
    /**
     * List of related contacts. It has the same needs as the letters list: no adapter or layout
     * manager is set here, so it shows no rows until the caller provides both. Its wrapping
     * CardView and section Group are found in bind but not stored.
     */
    public final RecyclerView relatedContactsRecyclerView;
    /**
     * The only section header kept as a field. The document-status, letters, loan header and
     * milestones headers are all required by bind but not stored, so only this one can have its
     * text changed through the binding.
     */
    public final TextView relatedContactsSectionHeader;
    /**
     * Action button of the request-access area, bound by casting to SNUIIconButton. No click
     * handling is attached here. The request-access header and subheader TextViews are required
     * but not stored, so their text stays as the layout defines it unless changed through getRoot.
     */
    public final SNUIIconButton requestAccessButton;
    /**
     * One of the two watermark images of the request-access area. Only this one is kept. The
     * other, found under request_access_watermark, is checked for presence and then dropped.
     */
    public final ImageView requestAccessSnWatermark;
    /**
     * Group for the request-access area. Like the other Group fields it carries no children, only
     * a shared visibility for the views it references.
     */
    public final Group requestLoanAccessContainer;
    /**
     * Circle image of the requested-documents row. It has a single field name, unlike the title
     * and subtitle of the same row.
     */
    public final ImageView requestedDocCircle;
    /**
     * Subtitle of the requested-documents row. The identical object is also exposed as
     * remainingDocSubtitle, so text set through either name replaces text set through the other.
     */
    public final TextView requestedDocSubtitle;
    /**
     * Title of the requested-documents row, also exposed unchanged as remainingDocTitle, so the
     * two names can never refer to different views.
     */
    public final TextView requestedDocTitle;
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot. Its type is
     * ConstraintLayout because bind casts the root it receives to that type.
     */
    private final ConstraintLayout rootView;
    /**
     * SkeletonLayout container found under skeleton_container. This class never switches it
     * between its placeholder and original states; that is left to the code holding the binding.
     * The three skeleton break views near it are required by bind but not kept.
     */
    public final SkeletonLayout skeletonContainer;
    /**
     * Watermark image of the main content, also published as loanDetailsSnWatermark. Both fields
     * hold the same ImageView, so an image or visibility set through one is what the other shows.
     */
    public final ImageView snWatermark;
    /**
     * Tappable row under the letters list. Like the other actionable rows, it gets no listener
     * here, and its icon and row masks are checked by bind but not kept.
     */
    public final LinearLayout viewAllLettersActionable;
    /** Views kept under the names their callers use (the remaining-documents row is the requested one). */
    public final LinearLayout docStatusActionable;
    /**
     * Holds the same TextView object as requestedDocTitle, so comparing the two fields with ==
     * gives true. Setting text through either name is one and the same change.
     */
    public final TextView remainingDocTitle;
    /**
     * Holds the same TextView object as requestedDocSubtitle; updating both names is redundant,
     * because the second write replaces the first.
     */
    public final TextView remainingDocSubtitle;
    /**
     * Holds the same ImageView object as snWatermark, so the two names can be used
     * interchangeably.
     */
    public final ImageView loanDetailsSnWatermark;
    /**
     * Holds the same AppToolbarBinding object as loanDetailsV2Toolbar, so there is one toolbar
     * binding per instance, reachable under two names.
     */
    public final AppToolbarBinding toolbar;

    /**
     * Takes the root and all 80 looked-up values in one fixed positional order that must match the
     * single call in bind exactly. Many parameters share the type View, so two of them swapped in
     * one place but not the other would still compile and silently assign the wrong view. Only 31
     * of the arguments are stored; the rest are accepted and dropped.
     */
    private LoanDetailsV2Binding(ConstraintLayout rootView, LinearLayout allContactsActionable, ImageView completedDocCircle, TextView completedDocSubtitle, TextView completedDocTitle, LinearLayout docStatusActionable, View docStatusActionableIconMask, View docStatusActionableMask, TextView docStatusActionableText, ImageView docStatusArrow, View docStatusCompletedCardMask, View docStatusCompletedSubtitleCardMask, View docStatusCompletedTitleCardMask, LinearLayout docStatusContainer, View docStatusHeaderMask, View docStatusRequestedCardMask, View docStatusRequestedSubtitleCardMask, View docStatusRequestedTitleCardMask, Group docStatusSection, TextView docStatusSectionHeader, View firstSkeletonBreak, View letterActionableIconMask, View letterActionableMask, View letterCardAction1Mask, View letterCardAction2Mask, View letterCardIcon1Mask, View letterCardIcon2Mask, View letterCardProfile1Mask, View letterCardProfile2Mask, View letterCardSubtitle1Mask, View letterCardSubtitle2Mask, View letterCardTitle1Mask, View letterCardTitle2Mask, View letterHeaderMask, RecyclerView letterRecyclerView, CardView letterRecyclerViewCard, Group letterSection, TextView letterSectionHeader, Group loanDetailsContentContainer, NestedScrollView loanDetailsV2Scrollview, AppToolbarBinding loanDetailsV2Toolbar, View loanForActionableIconMask, View loanForActionableMask, SNUIAvatar loanForAvatar, ConstraintLayout loanForCardContents, View loanForCardMask, CardView loanForCell, View loanForHeaderMask, TextView loanForHeading, Guideline loanForProfileGuideline, TextView loanForSubheading, View loanForSubtitleMask, View loanForTitleMask, Group loanHeaderSection, TextView loanHeaderSectionHeader, LinearLayout loanMilestonesActionable, TextView loanMilestonesActionableText, CardView loanMilestonesCard, LinearLayout loanMilestonesContainer, Group loanMilestonesSection, TextView loanMilestonesSectionHeader, Guideline percent50Guideline, Guideline percent65Guideline, CardView relatedContactRecyclerCard, RecyclerView relatedContactsRecyclerView, Group relatedContactsSection, TextView relatedContactsSectionHeader, SNUIIconButton requestAccessButton, TextView requestAccessHeader, ImageView requestAccessSnWatermark, TextView requestAccessSubheader, ImageView requestAccessWatermark, Group requestLoanAccessContainer, ImageView requestedDocCircle, TextView requestedDocSubtitle, TextView requestedDocTitle, View secondSkeletonBreak, SkeletonLayout skeletonContainer, ImageView snWatermark, View thirdSkeletonBreak, LinearLayout viewAllLettersActionable) {
        // The root is the one view not found by id: bind passes its own argument cast to
        // ConstraintLayout, so getRoot returns exactly the view given to bind or produced by
        // inflate.
        this.rootView = rootView;
        this.allContactsActionable = allContactsActionable;
        this.completedDocCircle = completedDocCircle;
        this.completedDocSubtitle = completedDocSubtitle;
        this.completedDocTitle = completedDocTitle;
        this.docStatusActionableText = docStatusActionableText;
        this.docStatusArrow = docStatusArrow;
        this.docStatusSection = docStatusSection;
        this.letterRecyclerView = letterRecyclerView;
        this.letterSection = letterSection;
        this.loanDetailsContentContainer = loanDetailsContentContainer;
        this.loanDetailsV2Scrollview = loanDetailsV2Scrollview;
        this.loanDetailsV2Toolbar = loanDetailsV2Toolbar;
        this.loanForAvatar = loanForAvatar;
        this.loanForHeading = loanForHeading;
        this.loanForSubheading = loanForSubheading;
        this.loanMilestonesActionable = loanMilestonesActionable;
        this.loanMilestonesActionableText = loanMilestonesActionableText;
        this.loanMilestonesContainer = loanMilestonesContainer;
        this.loanMilestonesSection = loanMilestonesSection;
        this.relatedContactsRecyclerView = relatedContactsRecyclerView;
        this.relatedContactsSectionHeader = relatedContactsSectionHeader;
        this.requestAccessButton = requestAccessButton;
        this.requestAccessSnWatermark = requestAccessSnWatermark;
        this.requestLoanAccessContainer = requestLoanAccessContainer;
        this.requestedDocCircle = requestedDocCircle;
        this.requestedDocSubtitle = requestedDocSubtitle;
        this.requestedDocTitle = requestedDocTitle;
        this.skeletonContainer = skeletonContainer;
        this.snWatermark = snWatermark;
        this.viewAllLettersActionable = viewAllLettersActionable;
        // Stores the document-status row container, the only field whose parameter is not assigned
        // among the primary fields above. The four assignments after it reuse parameters that are
        // already stored.
        this.docStatusActionable = docStatusActionable;
        // Aliasing, not copying: both title fields receive the same parameter reference, and the
        // next line does the same for the subtitle, so the requested row is reachable under two
        // names while still being a single pair of views.
        this.remainingDocTitle = requestedDocTitle;
        this.remainingDocSubtitle = requestedDocSubtitle;
        // Same reference as snWatermark; no second ImageView is looked up for this name.
        this.loanDetailsSnWatermark = snWatermark;
        // Same reference as loanDetailsV2Toolbar, so AppToolbarBinding.bind ran once and its
        // single result is shared by both fields.
        this.toolbar = loanDetailsV2Toolbar;
    }

    /**
     * Fulfils ViewBinding. It returns the stored root, the ConstraintLayout at the top of the tree
     * this binding was built from. Callers pass this to setContentView or add it to a container
     * themselves when they use the one-argument inflate.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. Because the parent is null,
     * LayoutInflater creates no LayoutParams for the root, so the root's layout_ attributes take
     * effect only once the caller places it into a container, for example via setContentView.
     */
    public static LoanDetailsV2Binding inflate(LayoutInflater inflater) {
        // Passing null together with false keeps the three-argument overload from ever calling
        // addView, so a null parent is allowed on this path.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_loan_details_v2 and then binds it. When attachToParent is true, parent
     * must be non-null, because the root is added to it directly; with a null parent that call
     * throws NullPointerException before any lookup runs. When attachToParent is false, parent
     * only supplies layout parameters and may be null.
     */
    public static LoanDetailsV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here even when attaching is wanted. That way inflate
        // returns the layout's own root rather than parent, and bind receives the tree whose
        // children it searches.
        View root = inflater.inflate(R.layout.activity_loan_details_v2, parent, false);
        // Attaching happens before bind runs, so if bind then throws because a view is absent, the
        // root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Whether attached or not, the result is whatever bind builds from this root, so both
        // inflate overloads share bind's failure behaviour.
        return bind(root);
    }

    /**
     * Looks up 80 required ids under rootView in alphabetical order of their resource names, one
     * nested check per id. Any absent view ends the chain at once and falls through to the throw
     * at the end; only when all are found is a binding constructed. If two views share an id, the
     * first one the search reaches is bound and the other stays unreachable.
     */
    public static LoanDetailsV2Binding bind(View rootView) {
        // id is reassigned before each lookup and never after a success, so when the chain stops
        // it still holds the id that failed, and the error message can name it. For example, if
        // only all_contacts_actionable exists, id is left as completed_doc_circle.
        int id = R.id.all_contacts_actionable;
        // Each typed lookup casts the result to the declared field type. A view that exists but
        // has an incompatible class fails here with ClassCastException, not with the absent-view
        // exception at the end.
        LinearLayout allContactsActionable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (allContactsActionable != null) {
            id = R.id.completed_doc_circle;
            ImageView completedDocCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (completedDocCircle != null) {
                id = R.id.completed_doc_subtitle;
                TextView completedDocSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (completedDocSubtitle != null) {
                    id = R.id.completed_doc_title;
                    TextView completedDocTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (completedDocTitle != null) {
                        id = R.id.doc_status_actionable;
                        LinearLayout docStatusActionable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (docStatusActionable != null) {
                            id = R.id.doc_status_actionable_icon_mask;
                            // Mask views are taken as plain View with no cast, so any view class
                            // in the layout satisfies them. Only their presence matters, since
                            // none of them is stored.
                            View docStatusActionableIconMask = ViewBindings.findChildViewById(rootView, id);
                            if (docStatusActionableIconMask != null) {
                                id = R.id.doc_status_actionable_mask;
                                View docStatusActionableMask = ViewBindings.findChildViewById(rootView, id);
                                if (docStatusActionableMask != null) {
                                    id = R.id.doc_status_actionable_text;
                                    TextView docStatusActionableText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (docStatusActionableText != null) {
                                        id = R.id.doc_status_arrow;
                                        ImageView docStatusArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (docStatusArrow != null) {
                                            id = R.id.doc_status_completed_card_mask;
                                            View docStatusCompletedCardMask = ViewBindings.findChildViewById(rootView, id);
                                            if (docStatusCompletedCardMask != null) {
                                                id = R.id.doc_status_completed_subtitle_card_mask;
                                                View docStatusCompletedSubtitleCardMask = ViewBindings.findChildViewById(rootView, id);
                                                if (docStatusCompletedSubtitleCardMask != null) {
                                                    id = R.id.doc_status_completed_title_card_mask;
                                                    View docStatusCompletedTitleCardMask = ViewBindings.findChildViewById(rootView, id);
                                                    if (docStatusCompletedTitleCardMask != null) {
                                                        id = R.id.doc_status_container;
                                                        // The document-status container must exist for
                                                        // binding to succeed, yet it is passed only to the
                                                        // constructor and not kept. Its children are
                                                        // reachable through the fields of the rows inside
                                                        // it.
                                                        LinearLayout docStatusContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (docStatusContainer != null) {
                                                            id = R.id.doc_status_header_mask;
                                                            View docStatusHeaderMask = ViewBindings.findChildViewById(rootView, id);
                                                            if (docStatusHeaderMask != null) {
                                                                id = R.id.doc_status_requested_card_mask;
                                                                View docStatusRequestedCardMask = ViewBindings.findChildViewById(rootView, id);
                                                                if (docStatusRequestedCardMask != null) {
                                                                    id = R.id.doc_status_requested_subtitle_card_mask;
                                                                    View docStatusRequestedSubtitleCardMask = ViewBindings.findChildViewById(rootView, id);
                                                                    if (docStatusRequestedSubtitleCardMask != null) {
                                                                        id = R.id.doc_status_requested_title_card_mask;
                                                                        View docStatusRequestedTitleCardMask = ViewBindings.findChildViewById(rootView, id);
                                                                        if (docStatusRequestedTitleCardMask != null) {
                                                                            id = R.id.doc_status_section;
                                                                            // The cast to Group requires the layout element for
                                                                            // this id to be a ConstraintLayout Group. A normal
                                                                            // ViewGroup in its place would fail the cast.
                                                                            Group docStatusSection = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                            if (docStatusSection != null) {
                                                                                id = R.id.doc_status_section_header;
                                                                                TextView docStatusSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (docStatusSectionHeader != null) {
                                                                                    id = R.id.first_skeleton_break;
                                                                                    // First of three skeleton break views. All three are
                                                                                    // required, in the order first, second, third as
                                                                                    // they come up alphabetically among the other ids,
                                                                                    // and none of them is stored.
                                                                                    View firstSkeletonBreak = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (firstSkeletonBreak != null) {
                                                                                        id = R.id.letter_actionable_icon_mask;
                                                                                        View letterActionableIconMask = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (letterActionableIconMask != null) {
                                                                                            id = R.id.letter_actionable_mask;
                                                                                            View letterActionableMask = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (letterActionableMask != null) {
                                                                                                id = R.id.letter_card_action_1_mask;
                                                                                                // The letter card masks come in pairs numbered 1 and
                                                                                                // 2 for action, icon, profile, subtitle and title.
                                                                                                // All ten must exist in the layout, or binding fails
                                                                                                // at the first absent one in name order: action 1
                                                                                                // before action 2, before icon 1.
                                                                                                View letterCardAction1Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (letterCardAction1Mask != null) {
                                                                                                    id = R.id.letter_card_action_2_mask;
                                                                                                    View letterCardAction2Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (letterCardAction2Mask != null) {
                                                                                                        id = R.id.letter_card_icon_1_mask;
                                                                                                        View letterCardIcon1Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (letterCardIcon1Mask != null) {
                                                                                                            id = R.id.letter_card_icon_2_mask;
                                                                                                            View letterCardIcon2Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (letterCardIcon2Mask != null) {
                                                                                                                id = R.id.letter_card_profile_1_mask;
                                                                                                                View letterCardProfile1Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (letterCardProfile1Mask != null) {
                                                                                                                    id = R.id.letter_card_profile_2_mask;
                                                                                                                    View letterCardProfile2Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (letterCardProfile2Mask != null) {
                                                                                                                        id = R.id.letter_card_subtitle_1_mask;
                                                                                                                        View letterCardSubtitle1Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (letterCardSubtitle1Mask != null) {
                                                                                                                            id = R.id.letter_card_subtitle_2_mask;
                                                                                                                            View letterCardSubtitle2Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (letterCardSubtitle2Mask != null) {
                                                                                                                                id = R.id.letter_card_title_1_mask;
                                                                                                                                View letterCardTitle1Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (letterCardTitle1Mask != null) {
                                                                                                                                    id = R.id.letter_card_title_2_mask;
                                                                                                                                    View letterCardTitle2Mask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (letterCardTitle2Mask != null) {
                                                                                                                                        id = R.id.letter_header_mask;
                                                                                                                                        View letterHeaderMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (letterHeaderMask != null) {
                                                                                                                                            id = R.id.letter_recycler_view;
                                                                                                                                            RecyclerView letterRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (letterRecyclerView != null) {
                                                                                                                                                id = R.id.letter_recycler_view_card;
                                                                                                                                                // The CardView around the letters list is required
                                                                                                                                                // but not stored. A layout that drops this wrapper
                                                                                                                                                // makes bind throw even though the list itself is
                                                                                                                                                // present.
                                                                                                                                                CardView letterRecyclerViewCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (letterRecyclerViewCard != null) {
                                                                                                                                                    id = R.id.letter_section;
                                                                                                                                                    Group letterSection = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (letterSection != null) {
                                                                                                                                                        id = R.id.letter_section_header;
                                                                                                                                                        TextView letterSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (letterSectionHeader != null) {
                                                                                                                                                            id = R.id.loan_details_content_container;
                                                                                                                                                            Group loanDetailsContentContainer = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (loanDetailsContentContainer != null) {
                                                                                                                                                                id = R.id.loan_details_v2_scrollview;
                                                                                                                                                                NestedScrollView loanDetailsV2Scrollview = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (loanDetailsV2Scrollview != null) {
                                                                                                                                                                    id = R.id.loan_details_v2_toolbar;
                                                                                                                                                                    // The toolbar is first found as a plain View,
                                                                                                                                                                    // because its binding is made from that view rather
                                                                                                                                                                    // than by a cast.
                                                                                                                                                                    View loanDetailsV2ToolbarView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (loanDetailsV2ToolbarView != null) {
                                                                                                                                                                        // Runs the toolbar's own binding before the
                                                                                                                                                                        // remaining lookups continue. If that call throws,
                                                                                                                                                                        // the exception comes from it and not from the
                                                                                                                                                                        // absent-view message here, and the later ids are
                                                                                                                                                                        // never checked.
                                                                                                                                                                        AppToolbarBinding loanDetailsV2Toolbar = AppToolbarBinding.bind(loanDetailsV2ToolbarView);
                                                                                                                                                                        id = R.id.loan_for_actionable_icon_mask;
                                                                                                                                                                        View loanForActionableIconMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (loanForActionableIconMask != null) {
                                                                                                                                                                            id = R.id.loan_for_actionable_mask;
                                                                                                                                                                            View loanForActionableMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (loanForActionableMask != null) {
                                                                                                                                                                                id = R.id.loan_for_avatar;
                                                                                                                                                                                // Cast to SNUIAvatar, so the layout must declare
                                                                                                                                                                                // that widget or a subclass under loan_for_avatar
                                                                                                                                                                                // for binding to succeed.
                                                                                                                                                                                SNUIAvatar loanForAvatar = (SNUIAvatar) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (loanForAvatar != null) {
                                                                                                                                                                                    id = R.id.loan_for_card_contents;
                                                                                                                                                                                    // Inner ConstraintLayout of the loan-for card. It is
                                                                                                                                                                                    // required as a ConstraintLayout by cast, though the
                                                                                                                                                                                    // binding never stores it.
                                                                                                                                                                                    ConstraintLayout loanForCardContents = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (loanForCardContents != null) {
                                                                                                                                                                                        id = R.id.loan_for_card_mask;
                                                                                                                                                                                        View loanForCardMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (loanForCardMask != null) {
                                                                                                                                                                                            id = R.id.loan_for_cell;
                                                                                                                                                                                            CardView loanForCell = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (loanForCell != null) {
                                                                                                                                                                                                id = R.id.loan_for_header_mask;
                                                                                                                                                                                                View loanForHeaderMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (loanForHeaderMask != null) {
                                                                                                                                                                                                    id = R.id.loan_for_heading;
                                                                                                                                                                                                    TextView loanForHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (loanForHeading != null) {
                                                                                                                                                                                                        id = R.id.loan_for_profile_guideline;
                                                                                                                                                                                                        // Guidelines are zero-size views that only position
                                                                                                                                                                                                        // other views. They are still looked up and cast to
                                                                                                                                                                                                        // Guideline, so removing or renaming one breaks
                                                                                                                                                                                                        // binding even though no field refers to it.
                                                                                                                                                                                                        Guideline loanForProfileGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (loanForProfileGuideline != null) {
                                                                                                                                                                                                            id = R.id.loan_for_subheading;
                                                                                                                                                                                                            TextView loanForSubheading = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (loanForSubheading != null) {
                                                                                                                                                                                                                id = R.id.loan_for_subtitle_mask;
                                                                                                                                                                                                                View loanForSubtitleMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (loanForSubtitleMask != null) {
                                                                                                                                                                                                                    id = R.id.loan_for_title_mask;
                                                                                                                                                                                                                    View loanForTitleMask = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (loanForTitleMask != null) {
                                                                                                                                                                                                                        id = R.id.loan_header_section;
                                                                                                                                                                                                                        Group loanHeaderSection = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (loanHeaderSection != null) {
                                                                                                                                                                                                                            id = R.id.loan_header_section_header;
                                                                                                                                                                                                                            TextView loanHeaderSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (loanHeaderSectionHeader != null) {
                                                                                                                                                                                                                                id = R.id.loan_milestones_actionable;
                                                                                                                                                                                                                                LinearLayout loanMilestonesActionable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (loanMilestonesActionable != null) {
                                                                                                                                                                                                                                    id = R.id.loan_milestones_actionable_text;
                                                                                                                                                                                                                                    TextView loanMilestonesActionableText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (loanMilestonesActionableText != null) {
                                                                                                                                                                                                                                        id = R.id.loan_milestones_card;
                                                                                                                                                                                                                                        CardView loanMilestonesCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (loanMilestonesCard != null) {
                                                                                                                                                                                                                                            id = R.id.loan_milestones_container;
                                                                                                                                                                                                                                            LinearLayout loanMilestonesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (loanMilestonesContainer != null) {
                                                                                                                                                                                                                                                id = R.id.loan_milestones_section;
                                                                                                                                                                                                                                                Group loanMilestonesSection = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (loanMilestonesSection != null) {
                                                                                                                                                                                                                                                    id = R.id.loan_milestones_section_header;
                                                                                                                                                                                                                                                    TextView loanMilestonesSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (loanMilestonesSectionHeader != null) {
                                                                                                                                                                                                                                                        id = R.id.percent_50_guideline;
                                                                                                                                                                                                                                                        // The two percent guidelines follow the same rule:
                                                                                                                                                                                                                                                        // both must exist and be Guideline instances, and
                                                                                                                                                                                                                                                        // neither is stored.
                                                                                                                                                                                                                                                        Guideline percent50Guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (percent50Guideline != null) {
                                                                                                                                                                                                                                                            id = R.id.percent_65_guideline;
                                                                                                                                                                                                                                                            Guideline percent65Guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (percent65Guideline != null) {
                                                                                                                                                                                                                                                                id = R.id.related_contact_recycler_card;
                                                                                                                                                                                                                                                                CardView relatedContactRecyclerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (relatedContactRecyclerCard != null) {
                                                                                                                                                                                                                                                                    id = R.id.related_contacts_recycler_view;
                                                                                                                                                                                                                                                                    RecyclerView relatedContactsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (relatedContactsRecyclerView != null) {
                                                                                                                                                                                                                                                                        id = R.id.related_contacts_section;
                                                                                                                                                                                                                                                                        Group relatedContactsSection = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (relatedContactsSection != null) {
                                                                                                                                                                                                                                                                            id = R.id.related_contacts_section_header;
                                                                                                                                                                                                                                                                            TextView relatedContactsSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (relatedContactsSectionHeader != null) {
                                                                                                                                                                                                                                                                                id = R.id.request_access_button;
                                                                                                                                                                                                                                                                                // Cast to SNUIIconButton; this is the only view in
                                                                                                                                                                                                                                                                                // the binding of that widget class.
                                                                                                                                                                                                                                                                                SNUIIconButton requestAccessButton = (SNUIIconButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (requestAccessButton != null) {
                                                                                                                                                                                                                                                                                    id = R.id.request_access_header;
                                                                                                                                                                                                                                                                                    TextView requestAccessHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (requestAccessHeader != null) {
                                                                                                                                                                                                                                                                                        id = R.id.request_access_sn_watermark;
                                                                                                                                                                                                                                                                                        ImageView requestAccessSnWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (requestAccessSnWatermark != null) {
                                                                                                                                                                                                                                                                                            id = R.id.request_access_subheader;
                                                                                                                                                                                                                                                                                            TextView requestAccessSubheader = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (requestAccessSubheader != null) {
                                                                                                                                                                                                                                                                                                id = R.id.request_access_watermark;
                                                                                                                                                                                                                                                                                                ImageView requestAccessWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (requestAccessWatermark != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.request_loan_access_container;
                                                                                                                                                                                                                                                                                                    Group requestLoanAccessContainer = (Group) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (requestLoanAccessContainer != null) {
                                                                                                                                                                                                                                                                                                        id = R.id.requested_doc_circle;
                                                                                                                                                                                                                                                                                                        ImageView requestedDocCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                        if (requestedDocCircle != null) {
                                                                                                                                                                                                                                                                                                            id = R.id.requested_doc_subtitle;
                                                                                                                                                                                                                                                                                                            TextView requestedDocSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                            if (requestedDocSubtitle != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.requested_doc_title;
                                                                                                                                                                                                                                                                                                                TextView requestedDocTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                if (requestedDocTitle != null) {
                                                                                                                                                                                                                                                                                                                    id = R.id.second_skeleton_break;
                                                                                                                                                                                                                                                                                                                    View secondSkeletonBreak = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                    if (secondSkeletonBreak != null) {
                                                                                                                                                                                                                                                                                                                        id = R.id.skeleton_container;
                                                                                                                                                                                                                                                                                                                        // Cast to SkeletonLayout from the skeleton layout
                                                                                                                                                                                                                                                                                                                        // library; the layout must use that class, or a
                                                                                                                                                                                                                                                                                                                        // subclass of it, under skeleton_container.
                                                                                                                                                                                                                                                                                                                        SkeletonLayout skeletonContainer = (SkeletonLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                        if (skeletonContainer != null) {
                                                                                                                                                                                                                                                                                                                            id = R.id.sn_watermark;
                                                                                                                                                                                                                                                                                                                            ImageView snWatermark = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                            if (snWatermark != null) {
                                                                                                                                                                                                                                                                                                                                id = R.id.third_skeleton_break;
                                                                                                                                                                                                                                                                                                                                View thirdSkeletonBreak = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                if (thirdSkeletonBreak != null) {
                                                                                                                                                                                                                                                                                                                                    id = R.id.view_all_letters_actionable;
                                                                                                                                                                                                                                                                                                                                    LinearLayout viewAllLettersActionable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                    if (viewAllLettersActionable != null) {
                                                                                                                                                                                                                                                                                                                                        // Reached only when all 80 lookups succeeded. The
                                                                                                                                                                                                                                                                                                                                        // root is cast to ConstraintLayout only here, so a
                                                                                                                                                                                                                                                                                                                                        // root of another type fails with ClassCastException
                                                                                                                                                                                                                                                                                                                                        // after every child was already found. The argument
                                                                                                                                                                                                                                                                                                                                        // order mirrors the constructor's parameter list
                                                                                                                                                                                                                                                                                                                                        // exactly.
                                                                                                                                                                                                                                                                                                                                        return new LoanDetailsV2Binding((ConstraintLayout) rootView, allContactsActionable, completedDocCircle, completedDocSubtitle, completedDocTitle, docStatusActionable, docStatusActionableIconMask, docStatusActionableMask, docStatusActionableText, docStatusArrow, docStatusCompletedCardMask, docStatusCompletedSubtitleCardMask, docStatusCompletedTitleCardMask, docStatusContainer, docStatusHeaderMask, docStatusRequestedCardMask, docStatusRequestedSubtitleCardMask, docStatusRequestedTitleCardMask, docStatusSection, docStatusSectionHeader, firstSkeletonBreak, letterActionableIconMask, letterActionableMask, letterCardAction1Mask, letterCardAction2Mask, letterCardIcon1Mask, letterCardIcon2Mask, letterCardProfile1Mask, letterCardProfile2Mask, letterCardSubtitle1Mask, letterCardSubtitle2Mask, letterCardTitle1Mask, letterCardTitle2Mask, letterHeaderMask, letterRecyclerView, letterRecyclerViewCard, letterSection, letterSectionHeader, loanDetailsContentContainer, loanDetailsV2Scrollview, loanDetailsV2Toolbar, loanForActionableIconMask, loanForActionableMask, loanForAvatar, loanForCardContents, loanForCardMask, loanForCell, loanForHeaderMask, loanForHeading, loanForProfileGuideline, loanForSubheading, loanForSubtitleMask, loanForTitleMask, loanHeaderSection, loanHeaderSectionHeader, loanMilestonesActionable, loanMilestonesActionableText, loanMilestonesCard, loanMilestonesContainer, loanMilestonesSection, loanMilestonesSectionHeader, percent50Guideline, percent65Guideline, relatedContactRecyclerCard, relatedContactsRecyclerView, relatedContactsSection, relatedContactsSectionHeader, requestAccessButton, requestAccessHeader, requestAccessSnWatermark, requestAccessSubheader, requestAccessWatermark, requestLoanAccessContainer, requestedDocCircle, requestedDocSubtitle, requestedDocTitle, secondSkeletonBreak, skeletonContainer, snWatermark, thirdSkeletonBreak, viewAllLettersActionable);
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. getResourceName turns the failing id into
        // the package:type/entry form. For instance, if every view up to doc_status_arrow exists
        // but doc_status_completed_card_mask does not, id still holds that mask's id, and the
        // message ends with id/doc_status_completed_card_mask after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        // The absent view is reported as a NullPointerException carrying the resource name. Only
        // the first absent id in alphabetical order is named, so after adding that view to the
        // layout a further absent one may surface on the next run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

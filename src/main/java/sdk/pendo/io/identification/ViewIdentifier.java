/*
 * Builds an IdentificationData fingerprint for an Android view and scores how well two
 * fingerprints match. identify records the view's texts, accessibility label, id names of the view
 * and its ancestors, child count, position in its parent, list and drawer flags, and class name.
 * addLegacyTexts fills a second, separate text record on an existing fingerprint. evaluateMatch
 * diffs two fingerprints and turns the differences into a score. Each public method is static
 * synchronized, so calls on the class run one at a time.
 */
package sdk.pendo.io.identification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import sdk.pendo.io.events.ConditionData;
import sdk.pendo.io.events.IdentificationData;
import sdk.pendo.io.diff.DiffEntry;
import sdk.pendo.io.diff.IdentificationDiff;
import sdk.pendo.io.models.AccessibilityData;
import sdk.pendo.io.util.ResultPair;
import sdk.pendo.io.helpers.ConditionEvaluator;
import sdk.pendo.io.helpers.TextCleaner;
import sdk.pendo.io.helpers.ViewAction;
import sdk.pendo.io.helpers.ViewTypeChecker;
import sdk.pendo.io.helpers.ViewTextHelper;

/**
 * This class is responsible for generating {@link IdentificationData} which we will then compare with
 * the identifications of other views.<br>
 */
public final class ViewIdentifier {
    /**
     * Returns true only for a TextView whose text is non-empty, putting the cleaned text under
     * "result" in the performer's data bundle. A null view, a view that is not a TextView, or
     * empty text returns false and writes nothing.
     */
    public static ViewAction.ActionPerformer textExtractor = new ViewAction.ActionPerformer() {
        @Override
        public boolean performActionOnView(View view, Bundle data) {
            if (null == view) return false;
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString();
                if (TextUtils.isEmpty(text)) return false;
                text = TextCleaner.clean(text).toString();
                getData().putString("result", text);
                return true;
            }
            return false;
        }
    };

    public static synchronized IdentificationData identify(View view, Boolean ignoreTexts, Boolean traverseDown) {
        IdentificationData idData = new IdentificationData();
        if (null == view) return idData;

        // The predicate is recorded even when ignoreTexts is true. Only the text, accessibility
        // and nested-text fields depend on that flag.
        idData.setPredicate(view);

        if(!ignoreTexts){
            // EditText is excluded, so text typed by the user never becomes part of the
            // fingerprint.
            if (view instanceof TextView && !(view instanceof EditText)) {
                idData.setText(((TextView) view).getText().toString());
            }
            if (ViewTextHelper.hasLabelView(view)) {
                TextView labelTextView = ViewTextHelper.getLabelView(view);
                if (labelTextView != null && labelTextView.getText() != null) {
                    // Text is filled only while none has been set, which gives an order of
                    // precedence: the view's own text, then its label view, then texts collected
                    // from the view.
                    if (TextUtils.isEmpty(idData.getTextBase64())) {
                        idData.setText(labelTextView.getText().toString().trim());
                    }
                }
            }
            // The view's own accessibility label comes first. A label collected from other views
            // is used only if this one is missing or empty.
            if (TextUtils.isEmpty(idData.getAccessibilityBase64())) {
                AccessibilityData ad = ViewTextHelper.getAccessibilityData(view);
                if (ad != null && !TextUtils.isEmpty(ad.getLabel())) {
                    idData.setAccessibility(ad.getLabel());
                }
            }

            if (ViewTypeChecker.shouldCollectTexts(view)) {
                ViewTextHelper.CollectedTexts collectedTexts = new ViewTextHelper.CollectedTexts();
                ViewTextHelper.collectTexts(view, traverseDown, collectedTexts);
                if (null != collectedTexts.getText()) {
                    if (TextUtils.isEmpty(idData.getTextBase64())) {
                        idData.setText(collectedTexts.getText().trim());
                    }
                }
                if (null != collectedTexts.getAccessibilityData()) {
                    if (TextUtils.isEmpty(idData.getAccessibilityBase64())) {
                        idData.setAccessibility(collectedTexts.getAccessibilityData().getLabel());
                    }
                }

                // Nested texts are stored only when traverseDown is set and more than one entry
                // was collected. An empty list or a single entry is dropped.
                if (traverseDown && null != collectedTexts.getNestedTexts() && collectedTexts.getNestedTexts().size() > 1) {
                    idData.setNestedTexts(collectedTexts.getNestedTexts());
                }
            }
        }

        if (view.getId()!=View.NO_ID) {
            String id = ViewTextHelper.getIdName(view);
            if (id!=null) {
                idData.setId(id);
            }
        }

        // Walks from the direct parent up to the root, so the nearest ancestor's id name comes
        // first in the list. Parents that are not Views are passed over without ending the walk,
        // and ancestors without an id name add nothing.
        ViewParent anscestor = view.getParent();
        ArrayList<String> hierarchyUniqueId = new ArrayList<String>();
        while (anscestor!=null) {
            if (anscestor instanceof View) {
                String id = ViewTextHelper.getIdName((View) anscestor);
                if (id!=null) {
                    hierarchyUniqueId.add(id);
                }
            }
            anscestor =  anscestor.getParent();
        }
        idData.setIdOfParents(hierarchyUniqueId);

        if (view instanceof ViewGroup) {
            idData.setChildCount(((ViewGroup) view).getChildCount());
        }

        if (ViewTextHelper.isInsideList(view)) {
            idData.setInsideList(true);
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            int index = vg.indexOfChild(view);
            // indexOfChild returns -1 when the view is not among the parent's children, and then
            // no index is recorded.
            if (index != -1) {
                idData.setIndexInParent(index);
            }
        }

        // Check if the view is inside a drawer
        if (ViewTextHelper.isInsideDrawer()) {
            idData.setInsideDrawer(true);
        }

        if (ViewTextHelper.isList(view)) {
            idData.setIsList(true);
        }

        idData.setType(view.getClass().getSimpleName());

        return idData;
    }

    /**
     * Populates the legacy texts of the given identification data.
     */
    public static synchronized IdentificationData addLegacyTexts(View view, IdentificationData idData) {
        if (null == view) return idData;

        // Writes into the LegacyTexts object obtained from idData and returns the same idData, not
        // a new one.
        IdentificationData.LegacyTexts legacyTexts = idData.getLegacyTexts();

        if (view instanceof TextView && !(view instanceof EditText)) {
            legacyTexts.setText(((TextView) view).getText().toString());
        }
        if (ViewTextHelper.hasLabelView(view)) {
            // Looks up the label view through findLabelView with true, while identify uses
            // getLabelView.
            TextView labelTextView = ViewTextHelper.findLabelView(view, true);
            if (labelTextView != null && labelTextView.getText() != null) {
                if (TextUtils.isEmpty(legacyTexts.getLegacyTextBase64())) {
                    legacyTexts.setText(labelTextView.getText().toString().trim());
                }
            }
        }
        // Descendant texts are collected only for clickable views that still have no legacy text
        // after the own-text and label steps.
        if (view.isClickable()) {
            if (TextUtils.isEmpty(legacyTexts.getLegacyTextBase64())) {
                ViewTextHelper.CollectedTexts collectedTexts = new ViewTextHelper.CollectedTexts();

                ViewTextHelper.collectTexts(view, true, collectedTexts, true);

                if (null != collectedTexts.getText()) {
                    legacyTexts.setText(collectedTexts.getText().trim());
                }
                if (null != collectedTexts.getAccessibilityData()) {
                    legacyTexts.setAccessibilityData(collectedTexts.getAccessibilityData());
                }
                if (null != collectedTexts.getNestedTexts() && collectedTexts.getNestedTexts().size() > 1) {
                    legacyTexts.setNestedTexts(collectedTexts.getNestedTexts());
                }
            }
        }
        AccessibilityData ad = ViewTextHelper.getAccessibilityData(view);
        // Checks for null rather than for an empty string. An accessibility value collected in the
        // clickable branch therefore takes precedence over the view's own label.
        if (ad != null && legacyTexts.getLegacyAccessibilityBase64()==null) {
            legacyTexts.setAccessibilityData(ad);
        }

        return idData;
    }


    public static synchronized ResultPair<Boolean, Integer> evaluateMatch(IdentificationData first, IdentificationData second, boolean ignoreParents, ConditionData conditionData){

        IdentificationDiff diff = first.diff(second);
        // An exact match returns (true, 100) right away when there is no condition. When a
        // condition is present and there are no differences, the loop below has nothing to visit
        // and the result is still (true, 100).
        if (diff.getDifferenceCount()==0 && !ConditionEvaluator.hasCondition(conditionData)) return ResultPair.of(true,100);

        // calculate match
        int score = 100;
        for (DiffEntry diffEntry : diff.getDifferences()) {
            String key = diffEntry.getKey();
            // Any difference in one of these keys sets the score to 0 and stops the loop.
            // idOfParents counts here only when ignoreParents is false. Keys not listed here and
            // not childCount leave the score unchanged.
            if (     "parentId".equals(key)
                    || "indexInParent".equals(key)
                    || (!ignoreParents && "idOfParents".equals(key))
                    || "id".equals(key)
                    || "type".equals(key)
                    || "text".equals(key)
                    || "RAPredicate".equals(key)
                    ) {
                score = 0;
                break;
            }
            if ("childCount".equals(key)) {
                // Each childCount difference costs 5 points. For example, a diff whose only entry
                // is childCount gives 100 - 5 = 95, which counts as a match.
                score -= 5;
            }
        }

        // A match needs a score of at least 70. The boolean and the score are returned together.
        return ResultPair.of(score>=70,score);
    }
}

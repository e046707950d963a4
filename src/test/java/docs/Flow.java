package docs;

import android.app.Activity;

import com.ralmetia.GlobalApplication;

import app.di.AppGraph;
import support.SignedIn;

/** The docs tests' small shared steps: a loan officer signed in through the app's own sign-in. */
public final class Flow {
    private Flow() {}

    /** Signs in from the program's start and waits until the session is stored. */
    static void officer() {
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        waitFor(() -> ((AppGraph) GlobalApplication.Companion.getComponent()).getSessionStorage().isAuthenticated());
        // the screens that sign-in started are not the test's: its own screen's starts are read next
        SignedIn.clearStarted();
    }

    /** Signs in as the seeded borrower (an app user) and waits until the session is stored. */
    static void borrower() {
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        waitFor(() -> ((AppGraph) GlobalApplication.Companion.getComponent()).getSessionStorage().isAuthenticated());
        SignedIn.clearStarted();
    }

    /** The camera screen's intent as the scanner's first screens build it: a new page of a new document. */
    static android.content.Intent scanIntent(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, com.ralmetia.scanner.controllers.CameraActivity.class);
        new app.document.ScanPage().writeToIntent(intent);
        new app.document.Document().putIntoIntent(intent);
        return intent;
    }

    /** From the camera (tips already seen) through cropping: the review screen's intent for the new page. */
    static android.content.Intent croppedPageReview() {
        return croppedPageReview(scanIntent(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /** The same from the camera screen's intent as another screen started it. */
    public static android.content.Intent croppedPageReview(android.content.Intent cameraIntent) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        com.ralmetia.scanner.controllers.CameraActivity camera = SignedIn.startIntent(cameraIntent);
        camera.prefs.setFlag(com.ralmetia.core.data.FeatureFlag.HAS_SEEN_SCANNER_TIPS, true);
        camera.findViewById(com.ralmetia.loans.client.R.id.primary_button).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(camera).peekNextStartedActivity() != null);
        Activity crop = SignedIn.startIntent(org.robolectric.Shadows.shadowOf(camera).getNextStartedActivity());
        android.view.View done = crop.findViewById(com.ralmetia.loans.client.R.id.done_button);
        waitFor(() -> done.getVisibility() == android.view.View.VISIBLE);
        done.performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(crop).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(crop).getNextStartedActivity();
    }

    /** The credit order screen's intent as the loan's bottom sheet builds it. */
    static android.content.Intent creditIntent(String loanGuid) {
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.ralmetia.creditV2.controllers.CreditOrderActivityV2.class)
                .putExtra("CREDIT_LOAN_ID", new app.loan2.LoanId(app.loan2.LoanEntityType.LOAN, loanGuid, null));
    }

    /** The texts that the screen's Compose content shows. */
    static java.util.List<String> composeTexts(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, java.util.List<String> out) {
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
            collect(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static void collect(androidx.compose.ui.semantics.SemanticsNode node, java.util.List<String> out) {
        for (java.util.Map.Entry<? extends androidx.compose.ui.semantics.SemanticsPropertyKey<?>, ?> e : node.getConfig()) {
            if (e.getKey().getName().equals("Text")) {
                for (Object t : (java.util.List<?>) e.getValue()) out.add(t.toString());
            }
        }
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) collect(child, out);
    }

    /** Runs the main looper until [done] holds, at most 60 seconds. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        if (!SignedIn.waitFor(done, 60_000)) throw new AssertionError("timed out");
    }
}

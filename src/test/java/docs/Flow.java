package docs;

import android.app.Activity;

import com.ralmetia.GlobalApplication;

import app.di.AppGraph;
import support.SignedIn;

/** The docs tests' small shared steps: a loan officer signed in through the app's own sign-in. */
final class Flow {
    private Flow() {}

    /** Signs in from the program's start and waits until the session is stored. */
    static void officer() {
        Activity prompt = SignedIn.signInPrompt();
        SignedIn.typeAndSubmit(prompt, SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        waitFor(() -> ((AppGraph) GlobalApplication.Companion.getComponent()).getSessionStorage().isAuthenticated());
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

    /** Runs the main looper until [done] holds, at most 20 seconds. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        if (!SignedIn.waitFor(done, 20_000)) throw new AssertionError("timed out");
    }
}

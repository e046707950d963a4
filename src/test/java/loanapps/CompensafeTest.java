/*
 * Provides composeTexts, a helper also used by AusRatiosTest. It walks a view tree and gathers
 * every text from the Compose semantics of each root it meets. The test uses it to check the
 * Compensafe screen's title and the two dates that bound a fourteen-day period ending today.
 */
package loanapps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.ralmetia.compensafe.controllers.CompensafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import support.SignedIn;

/** The Compensafe screen, as the drawer opens it: its title and the last fourteen days' pay period. */
@RunWith(RobolectricTestRunner.class)
public class CompensafeTest {
    /** The texts a Compose screen shows (from its semantics). */
    static List<String> composeTexts(View view) {
        List<String> out = new ArrayList<>();
        // A ViewRootForTest is a Compose root; its unmerged semantics tree is walked so each text
        // node is read on its own rather than merged into a parent.
        if (view instanceof ViewRootForTest) collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        // Recursion also enters children of any ViewGroup, a Compose root included, so Compose
        // roots nested anywhere in the hierarchy are reached.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(composeTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        // getOrNull yields null for nodes without a Text property; a node may carry several
        // strings, and each is added.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) for (AnnotatedString t : text) out.add(t.getText());
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    @Test
    public void showsThePayPeriod() {
        CompensafeActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), CompensafeActivity.class));
        // US-locale MM/dd/yyyy strings are expected; Calendar.add rolls over month and year ends,
        // so the start is always fourteen days back.
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -14);
        List<String> texts = composeTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Compensafe"));
        assertTrue(texts.toString(), texts.contains(day.format(start.getTime())));
        assertTrue(texts.toString(), texts.contains(day.format(Calendar.getInstance().getTime())));
    }
}

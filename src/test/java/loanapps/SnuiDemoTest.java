/*
 * Robolectric tests of the two SNUI demo activities. The view-based one must fill its icon list
 * and show a Label text. The Compose one must show its SNUI Demo title, which is read through
 * CompensafeTest.composeTexts rather than SignedIn.texts.
 */
package loanapps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.snui.demo.SNUIComposeDemoActivity;
import com.ralmetia.snui.demo.SNUIDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** The two SNUI demo screens of the developer drawer. */
@RunWith(RobolectricTestRunner.class)
public class SnuiDemoTest {
    @Test
    public void viewDemoShowsTheWidgetsAndIcons() {
        SNUIDemoActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), SNUIDemoActivity.class));
        // The icon list is read straight after start with no wait, so its adapter must already
        // hold items once the activity is set up.
        RecyclerView icons = a.findViewById(R.id.icon_list);
        assertTrue(icons.getAdapter().getItemCount() > 0);
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("Label"));
    }

    @Test
    public void composeDemoShowsItsToolbar() {
        SNUIComposeDemoActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), SNUIComposeDemoActivity.class));
        // The texts are collected from the window's decor view, the root that holds the Compose
        // content.
        List<String> texts = CompensafeTest.composeTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("SNUI Demo"));
    }
}

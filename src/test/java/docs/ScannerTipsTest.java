/*
 * First-scan path through the scanner, run as the officer. ScannerMain is started, and its NewScan
 * dialog is confirmed. The started intent is then used to build the tips activity, whose Done
 * button is pressed until the camera is launched.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.CameraActivity;
import com.ralmetia.scanner.controllers.ScannerMain;
import com.ralmetia.scanner.controllers.ScannerTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;


/** The scanner tips: the scanner's first scan goes through the tips to the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTipsTest {

    @Test
    public void firstScanShowsTheTipsThenTheCamera() {
        Flow.officer();
        ScannerMain main = Robolectric.buildActivity(ScannerMain.class).setup().get();
        // The NewScan dialog is added through the main looper, so it is idled first; before that,
        // findFragmentByTag can still return null.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewScan");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the click's work run before the next started activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerTipsActivity.class.getName(), next.getComponent().getClassName());

        // The shadow only records the intent, so the tips activity is built from it explicitly.
        ScannerTipsActivity tips = Robolectric.buildActivity(ScannerTipsActivity.class, next).setup().get();
        TextView title = tips.findViewById(R.id.tips_title);
        assertEquals(tips.getString(R.string.tips_intro_title), title.getText().toString());
        // The loop presses Done four times, and the test expects the camera intent only after the
        // last press.
        for (int i = 0; i < 4; i++) tips.findViewById(R.id.btnDone).performClick();
        Intent camera = shadowOf(tips).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
    }
}

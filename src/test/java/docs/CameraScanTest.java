/*
 * Sets up the camera screen with an intent carrying a fresh ScanPage and Document, taps Shoot, and
 * inspects the activity it starts next. Native graphics mode lets the real bitmap code encode and
 * decode the picture. The saved file is found through the ScanPage read back from that next
 * intent's extras.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.CameraActivity;
import com.ralmetia.scanner.controllers.ScannerTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.document.Document;
import app.document.ScanPage;

/** Scan a page: the camera's picture is kept as the page's original and goes on to cropping's tips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScanTest {

    /**
     * Passes only if the next screen is the tips activity at step 10 and the page's saved JPEG is
     * 1600 pixels high.
     */
    @Test
    public void takingAPictureSavesThePage() throws Exception {
        Flow.officer();
        // The camera permission is granted before the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        new ScanPage().writeToIntent(intent);
        new Document().putIntoIntent(intent);
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // are laid out for the height checks.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        // Shoot and Cancel are labelled buttons a person can tap, under the preview
        for (int id : new int[] {R.id.primary_button, R.id.secondary_button}) assertTrue(((android.widget.Button) camera.findViewById(id)).getText().length() > 0 && camera.findViewById(id).getHeight() > 0);
        camera.findViewById(R.id.primary_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Flow.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);

        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ScannerTipsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail as well as a wrong step.
        assertEquals(10, next.getIntExtra("tip_step", 0));
        ScanPage page = ScanPage.PageFactory.fromBundle(next.getExtras());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read: outHeight is filled without decoding
        // any pixels.
        size.inJustDecodeBounds = true;
        // The file is read from the path the page holds at index 1.
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(page.getFilePath(1)).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals(1600, size.outHeight);
    }
}

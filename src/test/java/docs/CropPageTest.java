/*
 * Runs the scanner from the camera screen through cropping. The camera's capture starts the crop
 * screen, whose first crop handle is checked against the photo's page corner. The scanner is also
 * run directly on the captured file, outside the crop screen. Finally, the crop's done button
 * starts the review screen, whose saved page image is measured. Page data travels between the
 * screens inside the intents' extras and is read back with ScanPage.PageFactory.fromBundle.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;

import com.ralmetia.core.data.FeatureFlag;
import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.CameraActivity;
import com.ralmetia.scanner.controllers.CropActivity;
import com.ralmetia.scanner.controllers.DocReviewActivity;
import com.ralmetia.scanner.views.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.document.Document;
import app.document.ScanPage;
import app.scan.DocumentScanner;
import support.SignedIn;
import valvono.OpenCvLoaderUtil;

/** Detect the page's edges and crop it: the found corners lie on the photo's page, and the cropped page goes to review. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPageTest {
    @Test
    public void theDetectedPageIsCroppedAndReviewed() throws Exception {
        Flow.officer();
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted on the application's shadow before the activity is
        // built and set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, Flow.scanIntent(app)).setup().get();
        camera.prefs.setFlag(FeatureFlag.HAS_SEEN_SCANNER_TIPS, true);
        camera.findViewById(R.id.primary_button).performClick();
        // peekNextStartedActivity leaves the recorded intent in place; getNextStartedActivity on
        // the next line then takes it.
        Flow.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent toCrop = shadowOf(camera).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());

        // The crop screen is started from the exact intent the camera recorded, so it receives the
        // captured page.
        CropActivity crop = SignedIn.startIntent(toCrop);
        View done = crop.findViewById(R.id.done_button);
        // The handles are read only after the done button shows.
        Flow.waitFor(() -> done.getVisibility() == View.VISIBLE);
        // the stand-in photo's page has its top left corner at (168, 160) of 1200 x 1600
        PointF topLeft = ((CropImageView) crop.findViewById(R.id.crop_view)).getCropHandles()[0];
        // A tolerance of 25 accepts, for example, any x from 143 to 193.
        assertEquals(168, topLeft.x, 25);
        assertEquals(160, topLeft.y, 25);
        // the scanner run without override (as on the camera's frames) gives the same page, not nothing
        DocumentScanner scanner = new DocumentScanner();
        scanner.setOpenCVLoaderUtil(new OpenCvLoaderUtil());
        // The file read here is the one at path index 1 of the page data handed to the crop
        // screen; a non-null scan result means a page was found in it.
        assertNotNull(scanner.scan(Imgcodecs.imread(ScanPage.PageFactory.fromBundle(toCrop.getExtras()).getFilePath(1)), false));

        done.performClick();
        Flow.waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent toReview = shadowOf(crop).getNextStartedActivity();
        assertEquals(DocReviewActivity.class.getName(), toReview.getComponent().getClassName());
        // The review intent's page data gives the cropped file at path index 3, which is read back
        // as raw bytes.
        byte[] cropped = Files.readAllBytes(new File(ScanPage.PageFactory.fromBundle(toReview.getExtras()).getFilePath(3)).toPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills outHeight without allocating the bitmap's pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(cropped, 0, cropped.length, size);
        // The height must lie strictly between 1100 and 1400; on failure, the message carries the
        // actual height.
        assertTrue("cropped height " + size.outHeight, size.outHeight > 1100 && size.outHeight < 1400);
    }
}

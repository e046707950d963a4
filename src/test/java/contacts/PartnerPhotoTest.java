/*
 * Drives the partner flow from its first step to the photo step, picks a picture through the
 * add-photo menu and a faked picker result, then checks both what the in-memory server received
 * and what the screen shows. The picker's answer is a 40x20 PNG served by the shadow content
 * resolver, so the square crop can be checked by its size. The server's partner entry for p-riley
 * is read once and then polled, which relies on the server updating that same map when the upload
 * lands.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ralmetia.contacts.controllers.PartnerFlowActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/**
 * The partner flow's step 2, add photo -> saved picture: the picture is cropped square and uploaded as the partner's
 * profile image, and shown. Needs the test JVM option --add-opens java.base/java.io=ALL-UNNAMED: under Robolectric's
 * Android 35 writing the crop (ContentResolver.openOutputStream) and showing it (BitmapFactory.decodeFile) reach
 * java.io.FileDescriptor's private field.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerPhotoTest {
    /**
     * Step one is submitted with a valid phone number. The photo is then added and its outcome
     * checked three ways: the partner's image URL, the uploaded bytes and an ImageView on screen.
     */
    @Test
    public void uploadsACroppedPhoto() {
        // Reuses the flow opener from PartnerEditTest, so this test starts on the same seeded
        // partner.
        PartnerFlowActivity flow = PartnerEditTest.openFlow();
        ((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE)).setText("5035550142");   // the seeded (555) number is not valid
        // Continue submits step one; the wait below polls until the pager has moved to index 1,
        // the photo step.
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
        SignedIn.waitFor(() -> ((ViewPager) flow.findViewById(R.id.pager)).getCurrentItem() == 1, 10000);
        // The map is taken from the live server state, so the later wait on profile_img_url sees
        // the server's change without a fresh lookup.
        Map<String, Object> riley = SignedIn.server().getState().list("partners").stream().filter(p -> "p-riley".equals(p.get("guid"))).findFirst().get();
        PartnerEditTest.shown(flow, R.id.addPhotoButton).performClick();
        // Menu item 3 is clicked through the popup's own listener, so the menu never has to be
        // drawn or laid out.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(3));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Width 40 and height 20 give a non-square source: a square crop of it comes out 20x20, as
        // asserted below.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/7");
        // Any read of this content URI by the activity now returns these PNG bytes.
        shadowOf(flow.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Consumes the intent the activity started for a result and answers it with RESULT_OK and
        // the registered URI, as a picker would.
        shadowOf(flow).receiveResult(shadowOf(flow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        SignedIn.waitFor(() -> String.valueOf(riley.get("profile_img_url")).startsWith("/images/p-riley/profile"), 10000);
        assertTrue(String.valueOf(riley.get("profile_img_url")).startsWith("/images/p-riley/profile"));
        // The first upload tagged with the partner's guid; get() throws if there is none, failing
        // the test.
        Map<String, Object> upload = SignedIn.server().getState().getUploads().stream().filter(u -> "p-riley".equals(u.get("contact_guid"))).findFirst().get();
        byte[] sent = (byte[]) ((List<Map<String, Object>>) upload.get("files")).get(0).get("data");
        Bitmap cropped = BitmapFactory.decodeByteArray(sent, 0, sent.length);   // the 40x20 picture cropped square
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertTrue(showsBitmap(flow.getWindow().getDecorView(), 20, 20));   // and shown on the partner's mock-up
    }

    /**
     * Walks the view tree depth-first. It returns true at the first ImageView holding a
     * BitmapDrawable whose non-null bitmap is exactly width by height. Other drawables and null
     * bitmaps are skipped, and children of a ViewGroup are searched in index order.
     */
    private static boolean showsBitmap(View v, int width, int height) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            if (b != null && b.getWidth() == width && b.getHeight() == height) return true;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsBitmap(((ViewGroup) v).getChildAt(i), width, height)) return true;
        return false;
    }
}

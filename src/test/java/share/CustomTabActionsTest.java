/*
 * Exercises CustomTabBroadcastReceiver without a browser by sending the kind of PendingIntent
 * broadcast a custom tab menu item would send, with the page URL as the fill-in intent's data. One
 * test checks that the copy action puts the URL on the clipboard and shows a toast. The other
 * checks that the share action starts a chooser wrapping an ACTION_SEND of the URL.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralmetia.core.receivers.CustomTabBroadcastReceiver;
import com.ralmetia.core.receivers.CustomTabBroadcastReceiverKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The custom tab's menu actions: the browser sends the page's link to CustomTabBroadcastReceiver through the item's PendingIntent. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabActionsTest {
    /**
     * Page URL that the fill-in intent carries and both tests expect back.
     */
    static final String PAGE = "https://harbor.example.test/blog/escrow";

    static void tap(int action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The action code goes into the extra keyed by SN_ACTION_SOURCE, selecting the action
        // under test.
        Intent item = new Intent(app, CustomTabBroadcastReceiver.class).putExtra(CustomTabBroadcastReceiverKt.SN_ACTION_SOURCE, action);
        // The action also serves as the request code, keeping each action's PendingIntent
        // distinct; FLAG_MUTABLE lets send() fill in the data URI.
        PendingIntent pending = PendingIntent.getBroadcast(app, action, item, PendingIntent.FLAG_MUTABLE);
        // The fill-in intent supplies the page link as data, which is merged into the broadcast.
        pending.send(app, 0, new Intent().setData(Uri.parse(PAGE)));
        // Runs the queued broadcast on the main looper, so the receiver has acted before the
        // assertions run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void copyLinkPutsThePageOnTheClipboard() throws Exception {
        tap(CustomTabBroadcastReceiver.ACTION_COPY);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the link as a URI item, so it is compared through getUri rather than as
        // text.
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("Link copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePageToOtherApps() throws Exception {
        tap(CustomTabBroadcastReceiver.ACTION_SHARE);
        // The chooser is taken from the application's queue of started activities.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Calls the app's FirebaseMessagingService directly as the signed-in borrower and checks what it
 * sends to the server. A new token must appear in the server's devices list with the borrower's
 * user guid. The endpoint_arn the server stored with it must end up as push_token in the app's
 * session preferences. An appy_snappy data message must add a device snapshot naming the
 * borrower's user guid, login and the Android platform.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;
import com.ralmetia.core.services.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** The push service's own calls: a new FCM token is registered for the signed-in user, and the appy_snappy push sends the device snapshot. */
@RunWith(RobolectricTestRunner.class)
public class PushDeviceTest {
    private FirebaseMessagingService service;

    @Before
    public void signedIn() {
        // The emulator hardware name makes the app take its emulator branch, as in the other push
        // tests.
        ShadowBuild.setHardware("ranchu");
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    @Test
    public void aNewTokenIsRegisteredAndKept() {
        service.onNewToken("fcm-token-42");
        List<Map<String, Object>> devices = SignedIn.server().getState().list("devices");
        // Registration may finish after onNewToken returns, so the devices list is polled for the
        // new token.
        assertTrue(SignedIn.waitFor(() -> devices.stream().anyMatch(d -> "fcm-token-42".equals(d.get("device_token"))), 10000));
        Map<String, Object> device = devices.stream().filter(d -> "fcm-token-42".equals(d.get("device_token"))).findFirst().get();
        assertEquals("u-borrower", device.get("user_guid"));
        // the endpoint the server answered is what the app keeps as its push token
        assertTrue(SignedIn.waitFor(() -> device.get("endpoint_arn").equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.ralmetia.auth.models.SessionFields", 0).getString("push_token", null)), 5000));
    }

    @Test
    public void theSnapshotCommandSendsTheDevice() {
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("cmd", "appy_snappy").build());
        List<Map<String, Object>> snapshots = SignedIn.server().getState().list("device_snapshots");
        // The snapshot upload may finish after onMessageReceived returns, so the list is polled
        // until it is no longer empty.
        assertTrue(SignedIn.waitFor(() -> !snapshots.isEmpty(), 10000));
        assertEquals("u-borrower", snapshots.get(0).get("user_guid"));
        assertEquals("ben@example.test", snapshots.get(0).get("login_username"));
        assertEquals("Android", snapshots.get(0).get("platform"));
    }
}

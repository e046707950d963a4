package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.loans.client.activities.VOABouncerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Map;

import support.SignedIn;

/** The borrower dashboard's "voa" action: the bouncer asks the server for the borrower's asset verification sign-on link, opens it and closes. */
@RunWith(RobolectricTestRunner.class)
public class VoaSsoLinkTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theBouncerAsksForTheSignOnLink() {
        // the intent BorrowerDashboardActionHandler builds for the "voa" action
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOABouncerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("page_number", 123).putExtra("key", "verification_of_assets");
        // on a device the link comes after the screen has started; the stand-in answers before Robolectric's setup reaches
        // onStart, so its answer is held until then
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        CountDownLatch started = new CountDownLatch(1);
        RxJavaPlugins.setScheduleHandler(task -> () -> { try { started.await(); } catch (InterruptedException e) { } task.run(); });
        VOABouncerActivity bouncer = SignedIn.startIntent(intent);
        started.countDown();
        List<Map<String, Object>> sessions = (List<Map<String, Object>>) (List<?>) SignedIn.server().getState().list("voa_sessions");
        assertTrue(SignedIn.waitFor(() -> !sessions.isEmpty(), 10000));
        assertEquals("/voa/sso/1?page=123&phase=-1&key=verification_of_assets", sessions.get(0).get("url"));
        // the link opens in its view and the bouncer closes
        Intent view = SignedIn.nextStarted(bouncer, 10000);
        assertEquals(sessions.get(0).get("url"), view.getDataString());
        assertTrue(SignedIn.waitFor(bouncer::isFinishing, 5000));
    }
}

package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralmetia.loans.client.R;
import com.ralmetia.share.controllers.UnifiedShareFlowActivity;
import com.ralmetia.snui.widget.SNUIInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** Customising what is shared: the share flow's "Share via link" step, where the sharer adds links of their own. */
@RunWith(RobolectricTestRunner.class)
public class CustomLinksTest {

    @Test
    public void aLinkThatIsNoWebAddressIsRefusedAndAGoodOneIsShared() {
        // the share flow as the home screen's share button opens it
        FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class));
        View shortcut = flow.findViewById(R.id.share_flow_link_shortcut);
        assertNotNull(SignedIn.texts(flow).toString(), shortcut);
        tap(shortcut);
        SignedIn.waitFor(() -> flow.findViewById(R.id.share_flow_add_link_button) != null, 5000);
        View links = flow.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        tap(links.findViewById(R.id.share_flow_add_link_button));
        SignedIn.idle();
        ViewGroup cards = links.findViewById(R.id.share_flow_link_container);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        SNUIInput url = card.findViewById(R.id.custom_link_url_input);
        View urlError = card.findViewById(R.id.url_error_message);

        url.setText("not a link");
        links.findViewById(R.id.share_flow_continue_button).performClick();
        SignedIn.idle();
        assertEquals(View.VISIBLE, urlError.getVisibility());
        assertEquals(null, flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet"));

        url.setText("www.harborlending.com/rates");
        ((SNUIInput) card.findViewById(R.id.custom_link_title_input)).setText("Today's rates");
        links.findViewById(R.id.share_flow_continue_button).performClick();
        SignedIn.idle();
        assertEquals(View.GONE, urlError.getVisibility());
        // the link is kept for the share, and the send sheet opens
        DialogFragment sheet = (DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet");
        assertNotNull(sheet);
        // the text that goes out by text message invites with the install link, then the link
        SignedIn.clearStarted();
        tap(sheet.requireDialog().findViewById(R.id.textButton));
        String body = SignedIn.nextStarted(flow, 8000).getStringExtra("sms_body");
        assertTrue(body, body.contains("/i/OLIVIA1") && body.endsWith("Today's rates: https://www.harborlending.com/rates"));
    }

    /** Taps a view, or the inner view of a compound button that takes its clicks. */
    static void tap(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) { v.performClick(); return; }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.hasOnClickListeners() || c instanceof ViewGroup) { tap(c); return; }
        }
    }
}

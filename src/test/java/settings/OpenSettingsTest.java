package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Settings, opened from the side menu of the borrower's dashboard; its chat switch turns the user's chat off on the server; opened from his home, they show his own email, not his loan officer's, and their toolbar's chat button opens his recent chats. */
@RunWith(RobolectricTestRunner.class)
public class OpenSettingsTest {
    @Test
    public void menuOpensSettingsWithTheAccount() {
        Activity home = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class));
        Activity settings = openFromMenu(home, "Settings");
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsActivity);
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(settings).contains("ben@example.test"), 10000));
        List<String> texts = SignedIn.texts(settings);
        assertTrue(texts.toString(), texts.contains("Ben Carter"));

        // the chat switch (chat on): confirmed, the server turns the user's chat off (enableChat) and the switch shows it
        SwitchCompat chat = settings.findViewById(R.id.chat_switch);
        assertTrue(chat.isShown() && chat.isChecked());
        chat.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<?, ?> permissions = (Map<?, ?>) SignedIn.server().getState().user("u-borrower").get("permissions");
        assertTrue(SignedIn.waitFor(() -> Boolean.FALSE.equals(permissions.get("chatEnabled")) && !chat.isChecked(), 10000));
    }

    @Test
    public void borrowersOwnEmailOnceHomeHasLoadedHisOfficer() throws Exception {
        // his first screen from the start (home) loads his default profile, his loan officer's, from the server
        Activity home = SignedIn.asBorrower();
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipe_refresh);
        assertTrue(SignedIn.waitFor(() -> home.findViewById(R.id.home_main_layout).isShown() && !refresh.isRefreshing(), 15000));
        Activity settings = openFromMenu(home, "Settings");
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(settings).contains("Ben Carter"), 10000));
        // the toolbar's end holds its chat button (no profile avatar here), which opens his recent chats
        View chat = settings.findViewById(R.id.toolbar_chat);
        assertTrue(SignedIn.waitFor(chat::isShown, 10000) && !settings.findViewById(R.id.profile_image_button).isShown());
        start.Screen.save(settings, new File("target/settings-borrower.png"));
        List<String> texts = SignedIn.texts(settings);
        assertTrue(texts.toString(), texts.contains("ben@example.test") && !texts.contains("officer@harbor.test"));
        chat.performClick();
        assertTrue(SignedIn.waitFor(() -> settings.findViewById(R.id.inline_chat_list).isShown(), 5000));
    }

    /** Taps the side-menu entry titled {@code title} on {@code home} and returns the screen it starts. */
    static Activity openFromMenu(Activity home, String title) {
        ListView menu = home.findViewById(R.id.navList);
        assertTrue(SignedIn.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10000));
        SignedIn.clearStarted();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (title.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                menu.performItemClick(item, i, menu.getAdapter().getItemId(i));
            }
        }
        return SignedIn.follow(home, 10000);
    }
}

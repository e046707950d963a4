package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;
import com.ralmetia.loans.client.R;

import support.SignedIn;

/** The drawer's "Loan tasks" item opens the feed on its task page, which lists the officer's open task events and resolved tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {
    @Test
    public void taskPageListsTasks() {
        SignedIn.setVoaAndAppraisalTasksResolved(true); // fewer groups, so that the resolved tasks below them show on the screen too
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Ben Carter submitted a loan app"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Disclosures to review"));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Ben Carter submitted a loan app"));
    }

    /** A second page of resolved tasks loaded, then the page's view made again (as on coming back to it): each task is listed once. */
    @Test
    public void viewMadeAgainListsEachResolvedTaskOnce() {
        addResolvedTasks(22);
        ActivityFeedActivity page = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.scrollTo(page, "Resolved 10", 15000));  // the oldest, on the second page
        FragmentManager fm = page.getSupportFragmentManager().findFragmentById(R.id.af_nav_host_fragment).getChildFragmentManager();
        Fragment taskPage = fm.getPrimaryNavigationFragment();
        fm.beginTransaction().detach(taskPage).commitNow();
        fm.beginTransaction().attach(taskPage).commitNow();
        List<String> guids = page.getVm().getLoanTaskFeed().getValue().getLoanTasks().stream().map(t -> t == null ? null : t.getGuid()).collect(Collectors.toList());
        assertEquals(guids.toString(), new HashSet<>(guids).size(), guids.size());
    }

    /** 45 resolved tasks, three pages from the server: scrolling down the task page loads each page, down to the oldest task. */
    @Test
    public void scrollingLoadsTheThirdPageOfResolvedTasks() {
        addResolvedTasks(44);
        ActivityFeedActivity page = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        boolean shown = SignedIn.scrollTo(page, "Resolved 10", 20000);  // the oldest, on the third page
        assertTrue(SignedIn.texts(page).toString(), shown);
    }

    /** Adds n resolved tasks to the officer's feed on the server, titled "Resolved 10" (the oldest) and up. */
    private static void addResolvedTasks(int n) {
        for (int i = 10; i < 10 + n; i++) SignedIn.server().getState().list("loan_tasks").add(new HashMap<>(Map.of("guid", "lt-" + n + "-" + i,
                "servicer_guid", "s-olivia", "taskType", "loan_app_submitted", "title", "Resolved " + i, "subtitle", "Purchase",
                "completed", true, "createdAt", "2024-01-01T10:00:00Z", "completedAt", "2024-01-01T10:" + i + ":00Z")));
    }
}

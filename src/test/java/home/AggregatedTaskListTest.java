package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import activityfeed.ActivityFeedAdapter;
import activityfeed.ActivityFeedViewHolder;
import activityfeed.ActivityFeedViewModel;
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedAggregatedTaskList;
import com.ralmetia.loans.client.R;

import support.SignedIn;

/** Tapping a grouped event on the task page opens its aggregated list: every task of that type, from the server; "Mark resolved" resolves that event, a swipe the swiped task
 * (the list stays on its group, though a group beside it now has a newer task); Undo puts either back. */
@RunWith(RobolectricTestRunner.class)
public class AggregatedTaskListTest {
    @Test
    public void opensTheEventsTasks() {
        // a "Credit report ready" group beside the uploads, its task newer than Ben's upload and older than Cara's
        SignedIn.server().getState().list("loan_tasks").add(new java.util.LinkedHashMap<>(Map.of("guid", "lt-credit", "servicer_guid", "s-olivia",
                "taskType", "credit_report_ready", "title", "Credit report ready", "subtitle", "Ben Carter (Loan 1001)", "completed", false,
                "createdAt", "2024-03-01T10:00:00Z", "creditReportGuid", "cr-1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Cara Carter uploaded a document"), 8000);
        assertTrue(SignedIn.texts(page).toString(), !SignedIn.texts(page).contains("Ben Carter uploaded a document"));
        View event = SignedIn.viewWithText(page.getWindow().getDecorView(), "Cara Carter uploaded a document");
        assertNotNull(SignedIn.texts(page).toString(), event);
        SignedIn.clickable(event).performClick();

        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Ben Carter uploaded a document"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Ben Carter uploaded a document"));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"));

        // "Mark resolved" on the list resolves the whole event on the server (MarkAggregatedTasksCompleted): its tasks only
        Shadows.shadowOf(page).clickMenuItem(R.id.af_mark_resolved);
        SignedIn.waitFor(() -> Boolean.TRUE.equals(task("lt-2").get("completed")) && !SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"), 8000);
        assertTrue(SignedIn.texts(page).toString(), !SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"));
        assertEquals(Boolean.TRUE, task("lt-1").get("completed"));
        assertEquals(Boolean.TRUE, task("lt-2").get("completed"));
        assertTrue(!Boolean.TRUE.equals(task("lt-3").get("completed")));
        // once the tasks are read again (the group has none open), the list stays on its group, empty, with its Undo: no other group's task moves in
        ActivityFeedViewModel vm = ((ActivityFeedActivity) page).getVm();
        RecyclerView list = page.findViewById(R.id.aggregated_recyler_view);
        String resolved = page.getResources().getQuantityString(R.plurals.af_tasks_resolved, 2, 2);
        SignedIn.waitFor(() -> vm.getLoanTaskFeed().getValue().getLoanTasks().stream().anyMatch(t -> t != null && "lt-2".equals(t.getGuid()))
                && SignedIn.texts(page).contains(resolved), 8000);
        assertEquals(SignedIn.texts(page).toString(), 0, list.getAdapter().getItemCount());
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains(resolved) && SignedIn.texts(page).contains(page.getString(R.string.undo)));

        // Undo reopens the event's tasks, and the list shows them again
        MarkResolvedTest.undo(page);
        SignedIn.waitFor(() -> !Boolean.TRUE.equals(task("lt-2").get("completed")) && SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"), 8000);
        assertTrue(!Boolean.TRUE.equals(task("lt-1").get("completed")) && !Boolean.TRUE.equals(task("lt-2").get("completed")));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"));

        // Swiping a task's row (the list's row 0 is its header) resolves that task only: W-2 is Cara's lt-2
        RecyclerView.ViewHolder row = list.findContainingViewHolder(SignedIn.viewWithText(list, "W-2 2023 (Loan 1001)"));
        ((ActivityFeedAdapter) list.getAdapter()).onCardSelected((ActivityFeedViewHolder) row);
        SignedIn.waitFor(() -> Boolean.TRUE.equals(task("lt-2").get("completed")), 8000);
        assertEquals(Boolean.TRUE, task("lt-2").get("completed"));
        assertTrue(!Boolean.TRUE.equals(task("lt-1").get("completed")));
        // once the tasks are read again (the resolved list holds lt-2), the list still shows the uploads' group: Ben's upload, not the credit report
        SignedIn.waitFor(() -> vm.getLoanTaskFeed().getValue().getLoanTasks().stream().anyMatch(t -> t != null && "lt-2".equals(t.getGuid()))
                && SignedIn.texts(page).contains("Pay stubs (Loan 1001)"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Pay stubs (Loan 1001)") && !SignedIn.texts(page).contains("Credit report ready"));

        // Undo puts the swiped task back in the list
        MarkResolvedTest.undo(page);
        SignedIn.waitFor(() -> !Boolean.TRUE.equals(task("lt-2").get("completed")) && SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"));
    }

    /** 21 more uploads, the oldest on the server's second page: that page loaded, then the list's view made again (as on coming back to it): each task is listed once. */
    @Test
    public void viewMadeAgainListsEachTaskOnce() {
        for (int i = 10; i <= 30; i++) SignedIn.server().getState().list("loan_tasks").add(new java.util.HashMap<>(Map.of("guid", "lt-up-" + i, "servicer_guid", "s-olivia",
                "taskType", "doc_uploaded", "title", "Upload " + i, "subtitle", "Doc " + i, "completed", false, "createdAt", "2024-01-01T10:" + i + ":00Z")));
        ActivityFeedActivity page = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Cara Carter uploaded a document"), 8000);
        SignedIn.clickable(SignedIn.viewWithText(page.getWindow().getDecorView(), "Cara Carter uploaded a document")).performClick();
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("W-2 2023 (Loan 1001)") && Boolean.FALSE.equals(page.getVm().getLoadingFeedData().getValue()), 8000);
        FragmentManager fm = page.getSupportFragmentManager().findFragmentById(R.id.af_nav_host_fragment).getChildFragmentManager();
        FragmentActivityFeedAggregatedTaskList list = (FragmentActivityFeedAggregatedTaskList) fm.getPrimaryNavigationFragment();
        list.setTaskCount(23);  // the group's 23 uploads, more than the server's first page lists
        assertTrue(SignedIn.texts(page).toString(), SignedIn.scrollTo(page, "Doc 10", 15000));  // the oldest, on the second page
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        List<String> guids = list.activityFeedLoanTasksAdapterNew.getLoanTasks().stream().map(t -> t == null ? null : t.getGuid()).collect(Collectors.toList());
        SignedIn.server().getState().list("loan_tasks").removeIf(t -> t.get("guid").toString().startsWith("lt-up-"));  // the other cases see the seeded uploads only
        assertEquals(guids.toString(), new HashSet<>(guids).size(), guids.size());
    }

    private static Map<String, Object> task(String guid) {
        for (Map<String, Object> t : SignedIn.server().getState().list("loan_tasks")) if (guid.equals(t.get("guid"))) return t;
        throw new AssertionError("no task " + guid);
    }
}

/*
 * Two checks of RssDetailActivity as the officer. A story without a link, reached from the news
 * feed, is rendered from HTML data in the WebView; a story passed in directly with only a link
 * loads that URL. Both checks read the WebView's last load through Robolectric's shadow rather
 * than rendering anything.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralmetia.loans.client.R;
import com.ralmetia.rss.controllers.NewsActivity;
import com.ralmetia.rss.controllers.RssDetailActivity;

import newsmodel.ContentModel;
import newsmodel.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import support.SignedIn;

/** A news story with no web page of its own is read on the in-app story screen (RssDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsStoryTest {

    @Test
    public void aStoryWithoutALinkIsReadInTheApp() {
        // as the Learn screen's News entry opens the feed
        Activity news = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        String title = "Office closed for the holiday";
        // Waits for the feed to show this story's title, found through EducationTest.find().
        assertTrue(SignedIn.texts(news).toString(), SignedIn.waitFor(() -> EducationTest.find(news.getWindow().getDecorView(), title) != null, 15000));

        // Cleared so that follow() returns the story screen opened by this click.
        SignedIn.clearStarted();
        EducationTest.click(news, title);
        Activity story = SignedIn.follow(news, 10000);
        assertTrue(String.valueOf(story), story instanceof RssDetailActivity);
        WebView page = story.findViewById(R.id.web_view);
        // The shadow records load data only when the page was loaded from a string rather than
        // from a URL.
        assertNotNull(Shadows.shadowOf(page).getLastLoadData());
        String html = Shadows.shadowOf(page).getLastLoadData().data;
        // The story's body, not just its title, must be in the HTML handed to the WebView.
        assertTrue(html, html.contains("Our office is closed on Monday; we answer messages on Tuesday."));
    }

    @Test
    public void aStoryWithOnlyALinkShowsItsPage() {
        String link = "https://news.example.test/rates-update";
        // The ContentModel carries type, title and link with every other field null, so the link
        // is the story's only content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssDetailActivity.class)
                .putExtra(RssDetailActivity.ARG_RSS_ITEM, new ContentModel(ContentType.NEWS, "Rates update", link, null, null, null, null, null));
        Activity story = SignedIn.startAsOfficer(intent);
        WebView page = story.findViewById(R.id.web_view);
        // The link itself must be the URL the WebView loaded.
        assertEquals(link, Shadows.shadowOf(page).getLastLoadedUrl());
    }
}

/*
 * Robolectric tests that drive Activity_Container through the drawer, the app-bar shirt menu and
 * the manage-clubs dialogs, using the Host helpers to launch, click and read the current screen
 * text. Each test first reaches Home, either through Host.home or through homeFollowing, which
 * answers the first-run dialogs with one extra club. Each later step is taken only once the
 * runUntil condition for the step before it holds, so clicks do not land while a screen is loading
 * or a menu is moving. The private helpers read the fragment in container_fragment, the first news
 * row, and the club name shown in the app bar.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Job 5: the drawer leads to each section and back to Home; back closes an open news article. */
    @Test
    public void drawerOpensEachSectionAndBackClosesAnOpenArticle() throws Exception {
        Activity_Container activity = Host.home();
        // Drawer positions, with the fragment tag and text each one should bring, matched by
        // index: position 1 opens the fragment tagged NEWS showing the Derby article, and the last
        // entry, position 0, returns to HOME, so the loop ends where it began.
        int[] positions = {1, 2, 3, 4, 5, 6, 0};
        String[] tags = {"NEWS", "SCORES", "FIXTURES", "STANDINGS", "CHAT", "SETTINGS", "HOME"};
        String[] texts = {"Derby unchanged for the visit of Leeds", "My clubs", "CH", "Stoke City", "Sign in to chat", "Personalised ads", "Last match"};
        for (int i = 0; i < positions.length; i++) {
            // The appended newline means the expected text must end a line of the screen text, so
            // "CH" is not met by a longer text that only starts with it.
            String tag = tags[i], text = texts[i] + "\n";
            Host.drawer(activity, positions[i]);
            // A step counts as reached only when the tag, the text and a finished menu animation
            // all hold, so the next drawer call starts with the menu at rest.
            Host.runUntil(activity, () -> tag.equals(open(activity).getTag()) && Host.screen(activity).contains(text) && !activity.menuIsAnimating);
        }
        Host.drawer(activity, 1);
        // article stays null until the recycler has bound a holder at position 0, so the click
        // below waits for the first row to exist.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.news_recycler) && article(activity) != null);
        article(activity).itemView.performClick();
        Host.runUntil(activity, () -> Host.shown(activity, R.id.news_webview_holder));
        // The first News row is the Derby article, so the web view must have loaded that article's
        // link.
        assertEquals("https://news.example.com/derby/unchanged-for-leeds", Shadows.shadowOf((WebView) activity.findViewById(R.id.news_web_view)).getLastLoadedUrl());
        Host.click(activity, R.id.backBlock);
        // Both the article holder and the back block have to disappear, and the tag check below
        // then shows that back closed only the article and left the News screen open.
        Host.runUntil(activity, () -> !Host.shown(activity, R.id.news_webview_holder) && !Host.shown(activity, R.id.backBlock));
        assertEquals("NEWS", open(activity).getTag());
        assertTrue(Host.shown(activity, R.id.news_recycler));
    }

    /** Job 10: a club chosen in the app bar's shirt menu reloads the open screen for that club. */
    @Test
    public void shirtMenuReloadsTheOpenScreenForTheChosenClub() throws Exception {
        // Forest is followed as an extra club next to the main club, so the shirt menu offers it.
        Activity_Container activity = homeFollowing("Nottingham Forest");
        chooseClub(activity, "Nottingham Forest");
        Host.runUntil(activity, () -> Host.screen(activity).contains("Forest ready for Wednesday test"));
        assertEquals("Nottingham Forest", appBar(activity));
        // The Derby 3-1 Forest result that Fixtures lists for Derby now shows as Forest's last
        // match, marked FT.
        assertTrue(Host.screen(activity).contains("Last match\nDerby County\n3\n1\nNottingham Forest\nFT\n"));
        // The main club's article must be gone, which shows the screen was reloaded rather than
        // Forest's news being added to it.
        assertFalse(Host.screen(activity).contains("Derby unchanged for the visit of Leeds"));
    }

    /** Job 10 rule: Home for a club with a single article shows it; switching club on Standings shows the table of the chosen club's league. */
    @Test
    public void switchingClubOnStandingsShowsThatClubsLeague() throws Exception {
        Activity_Container activity = homeFollowing("Arsenal");
        chooseClub(activity, "Arsenal");
        Host.runUntil(activity, () -> Host.screen(activity).contains("Lacazette puts Arsenal ahead at Goodison\n"));
        // Drawer position 4 is Standings, the same index used in the drawer loop above.
        Host.drawer(activity, 4);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.standings_recycler) && !activity.menuIsAnimating);
        chooseClub(activity, "Arsenal");
        // A Premier League club appearing shows that the table has switched away from Derby's
        // league.
        Host.runUntil(activity, () -> Host.screen(activity).contains("Liverpool"));
        assertEquals("Arsenal", appBar(activity));
        // The rank line followed by the club name shows Arsenal at the top of its table.
        assertTrue(Host.screen(activity).contains("1\nArsenal\n"));
        assertFalse(Host.screen(activity).contains("Derby County"));
    }

    /** Job 11: Manage clubs in the drawer opens the club grid again, then downloads for the new choice. */
    @Test
    public void manageClubsOpensTheGridAgainThenDownloadsForTheNewClubs() throws Exception {
        Activity_Container activity = Host.home();
        // Drawer position 7, one past Settings, is the Manage clubs entry.
        Host.drawer(activity, 7);
        Host.click(activity, R.id.dialog_pick_more_go);
        // The grid must be up and the pick-more dialog gone before a club is picked.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.pick_more_team_recycler_go) && !Host.shown(activity, R.id.dialog_main_view));
        Host.pickClub(activity, "Leeds United");
        Host.click(activity, R.id.pick_more_team_recycler_go);
        Host.click(activity, R.id.dialog_extra_go);
        // The loading view must first appear and then give way to Home, which shows that the
        // download for the new choice actually ran.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.welcome_loading_view));
        Host.runUntil(activity, () -> !Host.shown(activity, R.id.welcome_loading_view) && Host.shown(activity, R.id.home_league_standings_main_view));
        // The picked club is saved as the only additional team id, 202, and two articles are
        // stored for it.
        assertEquals(Arrays.asList(202), activity.databaseHandler.getAdditionalTeams());
        assertEquals(2, activity.databaseHandler.getAllNewsArticlesByTeamId(202).size());
        Host.click(activity, R.id.shirt_block);
        Host.runUntil(activity, () -> !activity.shirtIsAnimating);
        // The shirt menu now lists the main club and then the new one, one name per line.
        assertEquals("Derby County\nLeeds United\n", Host.texts(activity.findViewById(R.id.team_select)));
    }

    /** Job 11 rule: Manage clubs from the shirt menu, then "Keep them", brings the open screen back with no download. */
    @Test
    public void keepingTheClubsReturnsToTheOpenScreen() throws Exception {
        Activity_Container activity = Host.home();
        // The news request time is read before the dialog so the check below can show that keeping
        // the clubs asked for no download.
        long news = activity.preferences.getLong("latestNewsLastRequest", 0);
        Host.click(activity, R.id.shirt_block);
        Host.click(activity, R.id.select_team_manage_textview);
        Host.click(activity, R.id.dialog_pick_more_neither);
        // Closing the dialog also slides the container and the menu block back to y 0, and the
        // condition waits for both.
        Host.runUntil(activity, () -> !Host.shown(activity, R.id.dialog_main_view) && activity.containerLayout.getY() == 0 && activity.menuBlock.getY() == 0);
        assertTrue(Host.shown(activity, R.id.home_league_standings_main_view));
        // Neither the club grid nor the loading view may appear, unlike the download path in the
        // test above.
        assertFalse(Host.shown(activity, R.id.pick_team_main_view) || Host.shown(activity, R.id.welcome_loading_view));
        assertEquals(news, activity.preferences.getLong("latestNewsLastRequest", 0));
    }

    /**
     * Starts from Host.launch and answers the first-run dialogs in order: pick more, the club grid
     * with one club, the extra dialog, then the privacy policy, ending on Home.
     */
    private static Activity_Container homeFollowing(String club) throws Exception {
        Activity_Container activity = Host.launch();
        Host.click(activity, R.id.dialog_pick_more_go);
        // The grid's confirm button being shown is the sign that the grid is ready for picking.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.pick_more_team_recycler_go));
        Host.pickClub(activity, club);
        Host.click(activity, R.id.pick_more_team_recycler_go);
        Host.click(activity, R.id.dialog_extra_go);
        Host.click(activity, R.id.dialog_privacy_policy_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.home_league_standings_main_view));
        return activity;
    }

    /**
     * Opens the shirt menu, waits for its animation to end, then clicks each row whose whole text
     * is the club name; if no row matches, nothing is clicked.
     */
    private static void chooseClub(Activity_Container activity, String club) throws Exception {
        Host.click(activity, R.id.shirt_block);
        Host.runUntil(activity, () -> !activity.shirtIsAnimating);
        ViewGroup menu = activity.findViewById(R.id.team_select);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Comparing against the club name plus a newline matches only a row whose sole text is
            // that name, not a row that merely contains it.
            if (Host.texts(menu.getChildAt(i)).equals(club + "\n")) menu.getChildAt(i).performClick();
        }
    }

    private static RecyclerView.ViewHolder article(Activity_Container activity) {
        // Returns null until the recycler has a holder bound at adapter position 0.
        return ((RecyclerView) activity.findViewById(R.id.news_recycler)).findViewHolderForAdapterPosition(0);
    }

    private static Fragment open(Activity_Container activity) {
        // The fragment now placed in container_fragment; the tests compare its tag with the screen
        // names.
        return activity.manager.findFragmentById(R.id.container_fragment);
    }

    private static String appBar(Activity_Container activity) {
        return ((TextView) activity.findViewById(R.id.team_name)).getText().toString();
    }
}

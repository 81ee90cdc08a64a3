/*
 * Robolectric tests that check what each screen shows for the main club, Derby County, and where
 * its cards and rows lead: Home, News, Scores, Fixtures and Standings. Each test reaches Home
 * through Host, opens a screen from the drawer or from a Home card, waits with Host.runUntil for
 * the expected text, then compares Host.screen, which is the screen's texts joined one per line.
 * Some tests change the app's database or preferences first to set up a case, such as an empty
 * fixtures table or an article missing since the last news request. Two helpers find a list row by
 * its text and read the colour of a text.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Job 4: Home shows last and next match (N/A without fixtures), news and the table around the club; its cards lead on. */
    @Test
    public void homeShowsMatchesNewsAndTableAndItsCardsLeadOn() throws Exception {
        Activity_Container activity = Host.home();
        // Waghorn is in the second Home article, so waiting for it means the news block has
        // filled.
        Host.runUntil(activity, () -> Host.screen(activity).contains("Waghorn"));
        String home = Host.screen(activity);
        // Last match reads home club, home goals, away goals, away club and the match time: here
        // Derby 2-1 Leeds in the 63rd minute.
        assertTrue(home, home.contains("Last match\nDerby County\n2\n1\nLeeds United\n63'\n"));
        assertTrue(home, home.contains("Next match\nBristol City\nDerby County\n"));
        // Only the first two articles appear; the older Lawrence article, which News lists third,
        // is left out.
        assertTrue(home, home.contains("Derby unchanged for the visit of Leeds\nDerby Telegraph\nWaghorn: we owe the fans a performance\n"));
        assertFalse(home, home.contains("Lawrence fit"));
        // The Home table keeps rank, club, played, goal difference and points, so Leeds' full
        // Standings row of 6 4 1 1 10 5 5 13 shows here as 6, 5, 13.
        assertTrue(home, home.contains("League table\n1\nLeeds United\n6\n5\n13\n2\nDerby County\n6\n3\n10\n3\nNottingham Forest\n"));
        // With Derby second, the slice runs from rank 1 to rank 5, so sixth-placed Stoke City is
        // not shown.
        assertTrue(home, home.contains("5\nBristol City\n6\n-3\n5\n") && !home.contains("Stoke City"));

        // Each Home card opens its own screen, and Home is reopened from drawer position 0 between
        // the cards.
        Host.click(activity, R.id.home_live_scores_main_view);
        Host.runUntil(activity, () -> Host.screen(activity).startsWith("My clubs\nDerby County\n"));
        Host.drawer(activity, 0);
        Host.click(activity, R.id.home_league_standings_main_view);
        // Standings shows the full row, so won (4) follows played (6), where Home showed goal
        // difference instead.
        Host.runUntil(activity, () -> Host.screen(activity).startsWith("1\nLeeds United\n6\n4\n"));
        Host.drawer(activity, 0);
        Host.click(activity, R.id.home_next_match_main_view);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.fixtures_recycler) && Host.screen(activity).contains("Nottingham Forest\nCH\nW\n3-1\n"));
        // Deleting every fixtures row straight from the database leaves Home no next match to
        // show.
        new DatabaseHandler(activity).getWritableDatabase().delete("fixtures", null, null);
        Host.drawer(activity, 0);
        // With no fixtures, both club slots read N/A and a No fixtures line follows.
        Host.runUntil(activity, () -> Host.screen(activity).contains("Next match\nN/A\nN/A\nNo fixtures\n"));
        // Tapping the Waghorn row in the latest news block opens that article rather than the
        // first one.
        tap(activity, R.id.home_latest_news_main_block, "Waghorn");
        Host.runUntil(activity, () -> Host.shown(activity, R.id.news_webview_holder));
        assertEquals("https://news.example.com/derby/waghorn-fans", shadowOf((WebView) activity.findViewById(R.id.news_web_view)).getLastLoadedUrl());
    }

    /** Job 6: News lists the club's articles; after a refresh the notice brings the new one; a tap opens it. */
    @Test
    public void newsListsClubArticlesBringsNewOnesAfterRefreshAndOpensTapped() throws Exception {
        Activity_Container activity = Host.home();
        SQLiteDatabase db = new DatabaseHandler(activity).getWritableDatabase();
        // Finds the newest article's time by ordering on time descending with a limit of one row.
        Cursor newest = db.query("news", new String[] {"time"}, null, null, null, null, "time DESC", "1");
        newest.moveToFirst();
        long published = newest.getLong(0);
        newest.close();
        // Removing that article keeps it out of News until a refresh brings it back.
        db.delete("news", "time = ?", new String[] {String.valueOf(published)});
        // The preference is in milliseconds while the news time is in seconds: a time of 1000
        // stores 999000, one second before the article was published.
        activity.preferences.edit()
                .putLong("latestNewsLastRequest", (published - 1) * 1000).commit();

        Host.drawer(activity, 1);
        // Without the deleted article, Waghorn's article comes first, and only Derby articles
        // appear.
        Host.runUntil(activity, () -> Host.screen(activity).startsWith("Waghorn: we owe the fans a performance\nRams Report\n"));
        assertTrue(Host.screen(activity).contains("Lawrence fit to face Leeds after knock\nDerby Telegraph\n"));
        assertFalse(Host.screen(activity).contains("Derby unchanged") || Host.screen(activity).contains("Forest ready"));
        // The new-articles notice reloads the list, and the restored article returns to the top.
        Host.click(activity, R.id.new_articles);
        Host.runUntil(activity, () -> Host.screen(activity).startsWith("Derby unchanged for the visit of Leeds\nDerby Telegraph\n"));
        tap(activity, R.id.news_recycler, "Derby unchanged");
        Host.runUntil(activity, () -> Host.shown(activity, R.id.news_webview_holder));
        assertEquals("https://news.example.com/derby/unchanged-for-leeds", shadowOf((WebView) activity.findViewById(R.id.news_web_view)).getLastLoadedUrl());
    }

    /** Job 7: Scores shows "My clubs" first, then the competitions in league_order_for_scores order, with scorers and red cards. */
    @Test
    @Config(qualifiers = "w320dp-h1000dp")
    public void scoresGroupFollowedClubsFirstThenCompetitionsInOrder() throws Exception {
        // The qualifier gives a 1000dp tall screen so every scores row is laid out, which the
        // whole-screen comparison below needs; the clicks follow the same first-run path as
        // homeFollowing in NavigationTest, adding Arsenal.
        Activity_Container activity = Host.launch();
        Host.click(activity, R.id.dialog_pick_more_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.pick_more_team_recycler_go));
        Host.pickClub(activity, "Arsenal");
        Host.click(activity, R.id.pick_more_team_recycler_go);
        Host.click(activity, R.id.dialog_extra_go);
        Host.click(activity, R.id.dialog_privacy_policy_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.home_league_standings_main_view));
        Host.drawer(activity, 2);
        // Drawer position 2 is Scores; Premier League is the last group header, so its appearance
        // means the list has filled.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.scores_recycler_view) && Host.screen(activity).contains("Premier League"));

        // A match block reads home club, home goals, time, away goals and away club, then home
        // events as name and minute and away events as minute and name.
        String derby = "Derby County\n2\n63'\n1\nLeeds United\nWaghorn 12'\nLawrence 51'\n34' Bamford\n58' Ayling\n";
        String arsenal = "Everton\n0\nHT\n1\nArsenal\n28' Lacazette\n";
        // Each match appears twice: first under My clubs, Derby then Arsenal, then under its own
        // competition, with Championship before Premier League.
        assertEquals("My clubs\n" + derby + arsenal + "Championship\n" + derby + "Premier League\n" + arsenal, Host.screen(activity));
        // Only Ayling's entry takes the redCard colour; Bamford's, on the same side, does not.
        assertEquals(ContextCompat.getColor(activity, R.color.redCard), textColour(activity, "58' Ayling"));
        assertTrue(ContextCompat.getColor(activity, R.color.redCard) != textColour(activity, "34' Bamford"));
    }

    /** Job 8: Fixtures shows H/A, opponent, competition, W/D/L and score, scrolled back from the last result. */
    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void fixturesShowResultsScrolledToTheLastOne() throws Exception {
        // The qualifier gives a 320dp square screen that shows only part of the list, so the rows
        // on screen reveal where the list was scrolled to.
        Activity_Container activity = Host.home();
        Host.drawer(activity, 3);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.fixtures_recycler) && Host.screen(activity).contains("3-1"));
        String fixtures = Host.screen(activity);
        // Each row reads date, H or A, opponent, competition, result letter and score; the view
        // starts two results before the last one, the Forest 3-1 win, and the next row is the
        // coming Leeds match with a dash for its result.
        assertTrue(fixtures, fixtures.matches("(?s)[0-9/]+\nH\nSheffield Wednesday\nCH\nD\n1-1\n[0-9/]+\nA\nLeeds United\nCH\nL\n0-1\n"
                + "[0-9/]+\nH\nNottingham Forest\nCH\nW\n3-1\n[0-9/]+\nH\nLeeds United\nCH\n-\n.*"));
    }

    /** Job 9: Standings shows the table with the match in play folded in, the zone colours and the own club. */
    @Test
    public void standingsFoldInPlayMatchAndColourZonesAndOwnClub() throws Exception {
        Activity_Container activity = Host.home();
        Host.drawer(activity, 4);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.standings_recycler) && Host.screen(activity).contains("Stoke City"));
        // Columns are rank, club, played, won, drawn, lost, goals for, goals against, goal
        // difference and points; for Derby, 3 wins and 1 draw give 10 points, and 9 for less 6
        // against gives 3.
        assertEquals("1\nLeeds United\n6\n4\n1\n1\n10\n5\n5\n13\n2\nDerby County\n6\n3\n1\n2\n9\n6\n3\n10\n"
                + "3\nNottingham Forest\n5\n2\n2\n1\n7\n7\n0\n8\n4\nSheffield Wednesday\n5\n1\n2\n2\n4\n6\n-2\n5\n"
                + "5\nBristol City\n6\n1\n2\n3\n4\n7\n-3\n5\n6\nStoke City\n6\n1\n2\n3\n6\n9\n-3\n5\n", Host.screen(activity));
        RecyclerView table = activity.findViewById(R.id.standings_recycler);
        // The expected background colour for each row in rank order; Derby, second, takes
        // ownClubColor where its rank's zone colour would otherwise go.
        int[] zones = {R.color.promotionColor, R.color.ownClubColor, R.color.playOffColor, R.color.playOffColor, R.color.midTableColor, R.color.relegationColor};
        for (int row = 0; row < zones.length; row++) {
            // Child index equals rank minus one only because the whole table is laid out from the
            // top.
            assertEquals(ContextCompat.getColor(activity, zones[row]), ((ColorDrawable) table.getChildAt(row).getBackground()).getColor());
        }
        // Derby and Leeds, the two sides of the match in play, use inPlayText, while a club that
        // is not playing keeps contrastTextColor.
        assertEquals(ContextCompat.getColor(activity, R.color.inPlayText), textColour(activity, "Derby County"));
        assertEquals(ContextCompat.getColor(activity, R.color.inPlayText), textColour(activity, "Leeds United"));
        assertEquals(ContextCompat.getColor(activity, R.color.contrastTextColor), textColour(activity, "Nottingham Forest"));
    }

    /**
     * Waits until a laid-out child of the list has texts containing the given text, then clicks
     * it; if several match, the last one is clicked.
     */
    private static void tap(Activity_Container activity, int list, String text) throws Exception {
        // A one-element array lets the lambda store the match, because the lambda can only capture
        // effectively final locals.
        final View[] item = new View[1];
        Host.runUntil(activity, () -> {
            RecyclerView items = activity.findViewById(list);
            for (int i = 0; i < items.getChildCount(); i++) if (Host.texts(items.getChildAt(i)).contains(text)) item[0] = items.getChildAt(i);
            return item[0] != null;
        });
        item[0].performClick();
    }

    /**
     * Returns the text colour of the first view under container_fragment whose text contains the
     * given text, ignoring case; with no such view, get(0) throws.
     */
    private static int textColour(Activity_Container activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.container_fragment).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getCurrentTextColor();
    }
}

/*
 * Checks DatabaseHandler's storage rules for news, matches, league tables, ads and extra clubs,
 * using a handler built on the Robolectric application. Which clubs count as followed comes from
 * the Singleton instance, and setup fills it before each test. The pruning results show the
 * handler applying that set when news is stored. Helpers build bare model objects carrying only
 * the fields the checks read.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Process-wide shared state. Setup overwrites its club fields before each test, so earlier
     * tests leave no trace there.
     */
    private final Singleton singleton = Singleton.getInstance();
    private DatabaseHandler db;

    @Before
    public void followDerbyForestAndWednesday() {
        // Club 200 is the main club and 201 and 203 are the followed extras, so 202 counts as not
        // followed.
        singleton.teamId = 200;
        singleton.mainTeam = new ClassTeam(200, 2, "Derby County", "");
        singleton.additionalTeams = new ArrayList<>(Arrays.asList(201, 203));
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /** Job 2/6: storing news prunes each followed club past 300 articles (cut below the 301st's time), other clubs never. */
    @Test
    public void newsIsPrunedPast300ForFollowedClubsOnly() {
        ArrayList<ClassNews> news = new ArrayList<>();
        addNews(news, 200, 310);
        addNews(news, 201, 305);
        addNews(news, 203, 300);
        addNews(news, 202, 305);
        // All 1,220 articles (310 + 305 + 300 + 305) are stored in a single call.
        db.addNewNews(news);

        ArrayList<ClassNews> derby = db.getAllNewsArticlesByTeamId(200);
        // Newest first, the 301st article has time 10. Keeping times at or above it leaves 310 -
        // 10 + 1 = 301 rows.
        assertEquals(301, derby.size());
        assertEquals(310, derby.get(0).getTime());
        assertEquals(10, derby.get(300).getTime());
        assertEquals(301, db.getAllNewsArticlesByTeamId(201).size());
        // Club 203 is followed, but at exactly 300 nothing is cut; the unfollowed club 202 keeps
        // all 305.
        assertEquals(300, db.getAllNewsArticlesByTeamId(203).size());
        assertEquals(305, db.getAllNewsArticlesByTeamId(202).size());
        assertEquals(3, db.getLastXNewsArticlesByTeamId(3, 200).size());
    }

    /** Job 4: the next match is the club's first fixture after the time; the last match is the club's own row. */
    @Test
    public void nextAndLastMatchAreTheClubsOwn() {
        // Rows are inserted out of time order, and club 201's match at 1500 sits between club
        // 200's matches.
        db.addMatchData(new ArrayList<>(Arrays.asList(match(200, 3000), match(200, 1000), match(201, 1500), match(200, 2000))), "fixtures");
        assertEquals(2000, db.getNextMatch(1000, 200).getKickOff());
        // The search is per club and strictly after the given time: from 1500, club 201's match is
        // skipped and 2000 comes next.
        assertEquals(2000, db.getNextMatch(1500, 200).getKickOff());
        assertEquals(3000, db.getNextMatch(2000, 200).getKickOff());
        // Past the last fixture, and for a club with no fixtures, the result is null.
        assertNull(db.getNextMatch(3000, 200));
        assertNull(db.getNextMatch(0, 204));

        db.addMatchData(new ArrayList<>(Arrays.asList(match(201, 500), match(200, 900))), "lastMatches");
        assertEquals(900, db.getLastMatchByTeamId(200).getKickOff());
        assertEquals(500, db.getLastMatchByTeamId(201).getKickOff());
        // Unlike getNextMatch, an unknown club gets an empty match with kick-off 0 rather than
        // null.
        assertEquals(0, db.getLastMatchByTeamId(204).getKickOff());
    }

    /** Job 2/11: a new download replaces matches, tables, ads and the extra clubs, per table; news is added to. */
    @Test
    public void reDownloadReplacesAllButNews() {
        db.addMatchData(new ArrayList<>(Arrays.asList(match(200, 1000), match(200, 2000))), "fixtures");
        db.addMatchData(new ArrayList<>(Arrays.asList(match(200, 900))), "lastMatches");
        // A second fixtures write replaces the first one but leaves lastMatches untouched, as the
        // next checks show.
        db.addMatchData(new ArrayList<>(Arrays.asList(match(200, 3000))), "fixtures");
        db.addMatchData(new ArrayList<>(Arrays.asList(match(200, 950))), "liveMatches");
        assertEquals(1, db.getFixturesByTeamId(200).size());
        assertEquals(3000, db.getFixturesByTeamId(200).get(0).getKickOff());
        assertEquals(900, db.getLastMatchByTeamId(200).getKickOff());
        assertEquals(1, db.getAllLiveScores().size());

        db.addLeagueTables(new ArrayList<>(Arrays.asList(row(200, 1), row(201, 2))));
        db.addLeagueTables(new ArrayList<>(Arrays.asList(row(201, 1))));
        // The second table download replaces the first in full, leaving one row for league 2.
        assertEquals(1, db.getLeagueStandings(2).size());

        db.addAds(new ArrayList<>(Arrays.asList(new ClassAd(), new ClassAd())));
        db.addAds(new ArrayList<>(Arrays.asList(new ClassAd())));
        assertEquals(1, db.getAllAdverts().size());

        db.addAdditionalTeams(new ArrayList<>(Arrays.asList(201, 202)));
        db.addAdditionalTeams(new ArrayList<>(Arrays.asList(200, 203)));
        // The second list replaces the first, and the main club's id 200 is not among the returned
        // extras.
        assertEquals(Arrays.asList(203), db.getAdditionalTeams());

        ArrayList<ClassNews> news = new ArrayList<>();
        addNews(news, 200, 2);
        db.addNewNews(news);
        db.addNewNews(news);
        // The same two articles stored twice give four rows, because news is appended without
        // deduplication.
        assertEquals(4, db.getAllNewsArticlesByTeamId(200).size());
    }

    private static void addNews(ArrayList<ClassNews> news, int teamId, int count) {
        // Times start at 1, so a club's newest article has a time equal to count.
        for (int time = 1; time <= count; time++) {
            ClassNews article = new ClassNews();
            article.setTeamId(teamId);
            article.setTime(time);
            article.setTitle(teamId + " " + time);
            news.add(article);
        }
    }

    private static ClassMatch match(int teamId, long kickOff) {
        ClassMatch match = new ClassMatch();
        match.setTeamId(teamId);
        match.setKickOff(kickOff);
        return match;
    }

    private static ClassLeagueTable row(int teamId, int position) {
        ClassLeagueTable row = new ClassLeagueTable();
        row.setLeagueId(2);
        row.setTeamId(teamId);
        row.setPosition(position);
        return row;
    }
}

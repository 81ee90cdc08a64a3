/*
 * Checks the MethodsDataManipulation routines that turn rows stored through DatabaseHandler into
 * the lists the adapters read from SingletonForAdapter. Each test writes league tables, matches,
 * fixtures or ads into the database with small text-spec builders. It then sets the followed
 * clubs, leagues or preference the routine reads on Singleton or in shared preferences, calls one
 * collect or choose method, and compares a compact text rendering of the result with an expected
 * string. The builders parse space-separated specs so a whole table or match list fits on one
 * line.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MethodsDataManipulationTest {

    /**
     * The Robolectric application, used for the database and for the preferences and resources the
     * routines read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(context);
    /**
     * Both are shared static instances, so whatever a call stores on them is what the next
     * assertion reads; each test sets the inputs it depends on before calling.
     */
    private final Singleton singleton = Singleton.getInstance();
    private final SingletonForAdapter adapter = SingletonForAdapter.getInstance();

    /** Standings: matches since the last table check are folded in; points, numeric goal difference, wins, name break ties. */
    @Test
    public void standingsFoldInMatchesSinceLastCheckAndBreakTies() {
        // Positions come from list order, not from the first field (the team id), so Borough
        // starts 1st and Harriers 7th, ahead of Gunners.
        ArrayList<ClassLeagueTable> rows = new ArrayList<>();
        for (String row : new String[] {"2 Borough 10 7 2 1 20 11 9 23", "1 Athletic 9 6 2 1 15 7 8 20", "4 Dynamo 10 4 4 2 10 8 2 16",
                "3 City 9 4 1 4 12 11 1 13", "6 Fleet 9 3 3 3 8 8 0 12", "5 Eagles 9 3 3 3 9 9 0 12", "8 Harriers 9 2 2 5 6 12 -6 8",
                "7 Gunners 9 2 2 5 6 12 -6 8", "9 Irons 10 1 2 7 5 20 -15 5", "10 Jets 10 1 1 8 4 22 -18 4"}) {
            rows.add(row(row, rows.size() + 1));
        }
        db.addLeagueTables(rows);
        // Only matches kicked off after the check time of 1000 and under way or finished count:
        // the Irons win kicked off at 500, and the not started and postponed games leave no trace.
        // City 2-1 Eagles at 63' gives City one more played and won, 12+2 scored, 11+1 against and
        // 13+3 points, marked in play.
        db.addMatchData(matches("7 City:3 Eagles:5 2-1 2000 63'", "7 Fleet:6 Athletic:1 1-3 2000 FT", "7 Gunners:7 Harriers:8 0-0 2000 HT",
                "7 Irons:9 Jets:10 4-0 500 FT", "7 Jets:10 Irons:9 0-0 2000 Not Started", "7 Jets:10 Irons:9 0-0 2000 Postponed"), "liveMatches");
        // commit is synchronous, so the check time is stored before the routine reads it.
        context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE).edit().putLong("lastLeagueTableCheck", 1000).commit();
        // Only league 7, whose rows were stored, is configured, so standings holds one league at
        // index 0.
        singleton.leagues = new ArrayList<>(Arrays.asList(new ClassLeague(7, "League")));

        MethodsDataManipulation.collectStandingsReadyForAdapter(context, db);

        StringBuilder table = new StringBuilder();
        for (ClassLeagueTable t : adapter.standings.get(0).getStandings()) {
            table.append(t.getPosition()).append(' ').append(t.getTeamName()).append(' ').append(t.getPlayed()).append(' ').append(t.getWon())
                    .append(' ').append(t.getDrawn()).append(' ').append(t.getLost()).append(' ').append(t.getScored()).append(' ')
                    .append(t.getAgainst()).append(' ').append(t.getGoalDifference()).append(' ').append(t.getPoints()).append(t.isInPlay() ? " *\n" : "\n");
        }
        // Athletic and Borough both have 23 points, and Athletic's difference of 10 beats 9. City
        // and Dynamo tie on 16 points and 2, and City's five wins beat four. Gunners and Harriers
        // match on all three, so the name puts Gunners 7th. The asterisk marks rows with a match
        // at HT or 63'; the Fleet v Athletic full-time result folds in without one.
        assertEquals("1 Athletic 10 7 2 1 18 8 10 23\n2 Borough 10 7 2 1 20 11 9 23\n3 City 10 5 1 4 14 12 2 16 *\n4 Dynamo 10 4 4 2 10 8 2 16\n"
                + "5 Eagles 10 3 3 4 10 11 -1 12 *\n6 Fleet 10 3 3 4 9 11 -2 12\n7 Gunners 10 2 3 5 6 12 -6 9 *\n8 Harriers 10 2 3 5 6 12 -6 9 *\n"
                + "9 Irons 10 1 2 7 5 20 -15 5\n10 Jets 10 1 1 8 4 22 -18 4\n", table.toString());
    }

    /** Scores: followed clubs' group first if they play (a match of two of them once), then competitions in play, then the rest, in league order; incidents by minute. */
    @Test
    public void scoresGroupFollowedClubsFirstThenCompetitionsInConfiguredOrder() {
        // Spec fields: league, home name:id, away name:id, score, kick-off, game time. Derby (200)
        // and Leeds (202) are both followed, so their match must appear once in the followed
        // group, beside Everton v Arsenal for Arsenal (100).
        ArrayList<ClassMatch> live = matches("1 Everton:103 Arsenal:100 0-1 0 HT", "1 Chelsea:101 Liverpool:102 0-0 0 Not Started",
                "1 Burnley:104 Fulham:105 2-2 0 FT", "1 Wolves:106 Brighton:107 1-0 0 70'", "2 Derby:200 Leeds:202 0-0 0 Not Started",
                "2 Bristol:205 Stoke:204 1-0 0 55'", "38 Hull:300 Barnsley:301 0-0 0 Not Started", "39 Luton:302 Millwall:303 1-1 0 20'",
                "99 Real:900 Barca:901 1-0 0 10'");
        // The goals and the red card are given out of minute order, so the merged incident list
        // has to be sorted.
        live.get(0).setAwayGoalDetails("75':Pepe;28':Lacazette");
        live.get(0).setAwayRedCards("60':Xhaka");
        db.addMatchData(live, "liveMatches");
        singleton.leagues = new ArrayList<>();

        singleton.allTeamIds = new ArrayList<>(Arrays.asList(200, 100, 202));
        MethodsDataManipulation.collectScoresReadyForAdapter(context, db);
        // In league 1, half time and 70' come before the finished game, which comes before the one
        // not started. Luton's group, with a game at 20', precedes Hull's not-started one although
        // league 38 is below 39. The league 99 match is in no group.
        assertEquals("Everton Derby|Bristol Derby|Everton Wolves Burnley Chelsea|Luton|Hull", groups());
        assertTrue(adapter.gamesInMyMatches);
        StringBuilder incidents = new StringBuilder();
        // The followed group's first match is Everton v Arsenal, so its away incidents are
        // Arsenal's goals and card.
        for (ClassPlayer player : adapter.scores.get(0).get(0).getAwayIncidents()) {
            incidents.append(player.getTime()).append(player.getName()).append(player.isRed() ? " red " : " ");
        }
        // Goals and red cards end in one list ordered by minute: 28', 60', 75'.
        assertEquals("28'Lacazette 60'Xhaka red 75'Pepe ", incidents.toString());

        // A followed club with no match removes the followed group and clears the flag; the result
        // replaces the earlier call's rather than adding to it.
        singleton.allTeamIds = new ArrayList<>(Arrays.asList(999));
        MethodsDataManipulation.collectScoresReadyForAdapter(context, db);
        assertEquals("Bristol Derby|Everton Wolves Burnley Chelsea|Luton|Hull", groups());
        assertFalse(adapter.gamesInMyMatches);
    }

    /** Fixtures: each followed club's list scrolls to its last finished match less scrollBackFixtures, never below 0. */
    @Test
    public void fixturesScrollBackFromLastResult() {
        ArrayList<ClassMatch> fixtures = new ArrayList<>();
        // One entry per fixture, as owning club id and status; the kick-off is the list index, so
        // each club's fixtures keep this order.
        String[] times = {"200 FT", "200 Postponed", "200 FT", "200 FT", "200 FT", "200 63'", "200 Not Started", "100 FT", "100 Not Started", "300 Not Started"};
        for (String time : times) {
            String[] parts = time.split(" ", 2);
            // Splitting with a limit of 2 keeps "Not Started" as one status.
            ClassMatch fixture = matches("2 Home:" + parts[0] + " Away:1 0-0 " + fixtures.size() + " " + parts[1]).get(0);
            fixture.setTeamId(Integer.parseInt(parts[0]));
            fixtures.add(fixture);
        }
        db.addMatchData(fixtures, "fixtures");
        singleton.allTeamIds = new ArrayList<>(Arrays.asList(200, 100, 300));

        MethodsDataManipulation.collectFixturesReadyForAdapter(context, db);

        StringBuilder scroll = new StringBuilder();
        for (ClassAdapterFixturesData data : adapter.fixtures) {
            scroll.append(data.getTeamId()).append(':').append(data.getScrollToPosition()).append(' ');
        }
        assertEquals(2, context.getResources().getInteger(R.integer.scrollBackFixtures));
        // Club 200's fixtures run FT, Postponed, FT, FT, FT, 63', Not Started, so its last
        // full-time one is at index 4, and 4 - 2 gives 2: Postponed and 63' take places but are
        // not results. Club 100's last result at 0 gives -2, held at 0, and club 300 with no
        // result gets 0.
        assertEquals("200:2 100:0 300:0 ", scroll.toString());
    }

    /** Ads: the stored set-up is split into banners and interstitials (other types left out); an empty one keeps them. */
    @Test
    public void advertsSplitIntoBannersAndInterstitialsAndEmptySetUpKeepsThem() {
        // Type codes are b for banner and i for interstitial; startapp's n is neither, so it lands
        // in no list.
        db.addAds(ads("admob b 25", "admob i 20", "facebook b 75", "vungle i 10", "startapp n 5"));
        MethodsDataManipulation.collectAdvertsForViewing(db);
        // Storing an empty set-up and collecting again must leave the lists from the first call in
        // place.
        db.addAds(new ArrayList<ClassAd>());
        MethodsDataManipulation.collectAdvertsForViewing(db);

        assertEquals("admob facebook", titles(adapter.banners));
        assertEquals("admob vungle", titles(adapter.interstitials));
    }

    /** Ads: a network is chosen at random in proportion to its ratio, never with ratio 0; none to choose gives "error". */
    @Test
    public void advertNetworkIsChosenByRatio() {
        ArrayList<ClassAd> banners = ads("admob b 25", "amazon b 0", "facebook b 75");
        int admob = 0;
        // With admob's share 25 of 100, 4000 draws expect about 1000; the 800 to 1200 window
        // leaves room for chance, and amazon at ratio 0 must never come up.
        for (int draw = 0; draw < 4000; draw++) {
            String network = MethodsDataManipulation.chooseAdvertToView(banners);
            assertTrue(network, network.equals("admob") || network.equals("facebook"));
            admob += network.equals("admob") ? 1 : 0;
        }
        assertTrue("admob chosen " + admob + " times in 4000", admob > 800 && admob < 1200);
        assertEquals("error", MethodsDataManipulation.chooseAdvertToView(new ArrayList<ClassAd>()));
    }

    /**
     * Spec fields: team id, name, played, won, drawn, lost, scored, against, goal difference,
     * points; the goal difference is stored as the text given.
     */
    private static ClassLeagueTable row(String spec, int position) {
        String[] f = spec.split(" ");
        ClassLeagueTable row = new ClassLeagueTable();
        row.setLeagueId(7);
        row.setPosition(position);
        row.setTeamId(Integer.parseInt(f[0]));
        row.setTeamName(f[1]);
        row.setPlayed(Integer.parseInt(f[2]));
        row.setWon(Integer.parseInt(f[3]));
        row.setDrawn(Integer.parseInt(f[4]));
        row.setLost(Integer.parseInt(f[5]));
        row.setScored(Integer.parseInt(f[6]));
        row.setAgainst(Integer.parseInt(f[7]));
        row.setGoalDifference(f[8]);
        row.setPoints(Integer.parseInt(f[9]));
        return row;
    }

    /**
     * Splits at most six ways so a game time with a space, such as "Not Started", stays one field;
     * every goal-detail and red-card string starts empty.
     */
    private static ArrayList<ClassMatch> matches(String... specs) {
        ArrayList<ClassMatch> matches = new ArrayList<>();
        for (String spec : specs) {
            String[] f = spec.split(" ", 6);
            String[] home = f[1].split(":");
            String[] away = f[2].split(":");
            String[] goals = f[3].split("-");
            ClassMatch match = new ClassMatch();
            match.setLeagueId(Integer.parseInt(f[0]));
            match.setHomeTeamName(home[0]);
            match.setHomeTeamId(Integer.parseInt(home[1]));
            match.setAwayTeamName(away[0]);
            match.setAwayTeamId(Integer.parseInt(away[1]));
            match.setHomeTeamGoals(Integer.parseInt(goals[0]));
            match.setAwayTeamGoals(Integer.parseInt(goals[1]));
            match.setKickOff(Long.parseLong(f[4]));
            match.setGameTime(f[5]);
            match.setHomeGoalDetails("");
            match.setAwayGoalDetails("");
            match.setHomeRedCards("");
            match.setAwayRedCards("");
            matches.add(match);
        }
        return matches;
    }

    private static ArrayList<ClassAd> ads(String... specs) {
        ArrayList<ClassAd> ads = new ArrayList<>();
        for (String spec : specs) {
            String[] f = spec.split(" ");
            ClassAd ad = new ClassAd();
            ad.setTitle(f[0]);
            ad.setType(f[1]);
            ad.setRatio(Integer.parseInt(f[2]));
            ads.add(ad);
        }
        return ads;
    }

    /**
     * Renders adapter.scores as each group's home team names, groups joined by "|"; the
     * first-match check compares object references, not contents.
     */
    private String groups() {
        StringBuilder groups = new StringBuilder();
        for (ArrayList<ClassMatch> group : adapter.scores) {
            groups.append(groups.length() > 0 ? "|" : "");
            for (ClassMatch match : group) {
                groups.append(match == group.get(0) ? "" : " ").append(match.getHomeTeamName());
            }
        }
        return groups.toString();
    }

    /**
     * Joins the ad titles with single spaces, in list order.
     */
    private static String titles(ArrayList<ClassAd> ads) {
        StringBuilder titles = new StringBuilder();
        for (ClassAd ad : ads) {
            titles.append(titles.length() > 0 ? " " : "").append(ad.getTitle());
        }
        return titles.toString();
    }
}

/*
 * Walks through the first start of Activity_Container and the download that follows, using Host
 * helpers to launch, click, pick clubs and wait on conditions. Each test starts from a new launch.
 * The checks read on-screen text through screen, stored data through the activity's
 * DatabaseHandler and settings through its preferences field. Network loss is simulated with
 * Robolectric's ConnectivityManager shadow, and ad consent through the consent library's own
 * stored preference.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /** Job 1: loading screen, "pick more clubs", the club grid from list_of_teams, "extra chosen", download, Home. */
    @Test
    public void firstRunPicksExtraClubsAndReachesHomeFollowingThem() throws Exception {
        Activity_Container activity = Host.launch();
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_pick_more_go));
        // The loading view stays visible beneath the pick-more dialog.
        assertTrue(Host.shown(activity, R.id.welcome_loading_view));
        assertTrue(screen(activity).contains("Besides Derby County you can follow up to three more clubs"));
        Host.click(activity, R.id.dialog_pick_more_go);
        // The club grid slides in. Waiting for a y of 0 and for the dialog to close means the grid
        // has settled before any row is tapped.
        Host.runUntil(activity, () -> activity.pickTeamMainLayout.getY() == 0 && !Host.shown(activity, R.id.dialog_main_view));
        // The grid is alphabetical and also lists the main club.
        assertTrue(Host.texts(activity.findViewById(R.id.pick_team_main_view)).contains("Arsenal\nBristol City\nChelsea\nDerby County\n"));
        for (String club : new String[] {"Arsenal", "Leeds United", "Nottingham Forest"}) Host.pickClub(activity, club);
        Host.click(activity, R.id.pick_more_team_recycler_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_extra_go));
        assertTrue(screen(activity).contains("extra clubs will be downloaded too"));
        Host.click(activity, R.id.dialog_extra_go);
        // On a first run the extra-clubs dialog leads straight to the privacy policy dialog.
        Host.click(activity, R.id.dialog_privacy_policy_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.home_league_standings_main_view));
        Host.click(activity, R.id.shirt_block);
        // The club list opened from the shirt is read only after its animation has finished.
        Host.runUntil(activity, () -> !activity.shirtIsAnimating);
        // The main club comes first, then the extras.
        assertEquals("Derby County\nArsenal\nLeeds United\nNottingham Forest\n", Host.texts(activity.findViewById(R.id.team_select)));
    }

    /** Job 1 rule: the main club can't be picked, a fourth extra club gets a toast, a second tap unpicks a club. */
    @Test
    public void clubGridKeepsAtMostThreeExtraClubs() throws Exception {
        Activity_Container activity = Host.launch();
        Host.click(activity, R.id.dialog_pick_more_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.pick_more_team_recycler_go));
        // Derby County is the main club: tapping it neither counts towards the limit nor raises a
        // toast, so the other three clubs fill it.
        for (String club : new String[] {"Derby County", "Arsenal", "Leeds United", "Nottingham Forest"}) Host.pickClub(activity, club);
        assertNull(ShadowToast.getLatestToast());
        Host.pickClub(activity, "Everton");
        // A fourth extra club is refused with a toast.
        assertEquals("Only 3 additional clubs allowed!", ShadowToast.getTextOfLatestToast());
        Host.pickClub(activity, "Arsenal");
        // Unpicking Arsenal frees a place, so Everton is now accepted.
        Host.pickClub(activity, "Everton");
        Host.click(activity, R.id.pick_more_team_recycler_go);
        // Compared as sets, because the stored order is not what the test checks.
        assertEquals(new TreeSet<>(Arrays.asList(103, 201, 202)), new TreeSet<>(activity.databaseHandler.getAdditionalTeams()));
    }

    /** Job 2: the download of the six feeds with its progress texts; each feed is stored. */
    @Test
    public void downloadShowsItsProgressAndStoresTheSixFeeds() throws Exception {
        Activity_Container activity = Host.launch();
        List<String> progress = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.start_progress_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable text) { progress.add(text.toString()); }
        });
        Host.click(activity, R.id.dialog_pick_more_not_now);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_privacy_policy_go));
        // The recorded list must match the resource array exactly: each text once, in array order,
        // with nothing in between.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.start_text_update_array)), progress);
        SharedPreferences preferences = activity.preferences;
        for (String feed : new String[] {"clubInfo", "latestNews", "leagueTables", "latestScores", "fixtures", "ads"}) {
            // 20000 ms is the gap each feed reply carries.
            assertEquals(feed, 20000, preferences.getLong(feed + "LastRequestGap", 0));
        }
        DatabaseHandler stored = activity.databaseHandler;
        // These counts come from the feed server's data: five Derby articles, eight fixtures and
        // 13 ads.
        assertEquals(5, stored.getAllNewsArticlesByTeamId(200).size());
        assertEquals("Leeds United", stored.getLeagueStandings(2).get(0).getTeamName());
        assertEquals("Leeds United", stored.getLastMatchByTeamId(200).getAwayTeamName());
        assertEquals(8, stored.getFixturesByTeamId(200).size());
        assertEquals(13, stored.getAllAdverts().size());
    }

    /** Job 2 error path: without a network the loading screen keeps checking, says so in a toast, then goes on. */
    @Test
    public void withoutNetworkAToastShowsAndTheDownloadWaitsForIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity_Container activity = Host.launch();
        Host.click(activity, R.id.dialog_pick_more_not_now);
        Host.runUntil(activity, () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.checkInternetConnectionFirstRun), ShadowToast.getTextOfLatestToast());
        // While it waits, the loading screen shows only this text.
        assertEquals("Checking the connection…\n", screen(activity));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is back, the download goes on without another click.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_privacy_policy_go));
        assertEquals(5, activity.databaseHandler.getAllNewsArticlesByTeamId(200).size());
    }

    /** Job 2 refresh: after 30 s the feeds whose gap has passed are asked again and the open screen is redrawn. */
    @Test
    public void refreshAsksAgainOnlyForFeedsWhoseGapPassedAndRedrawsTheOpenScreen() throws Exception {
        Activity_Container activity = Host.home();
        SharedPreferences preferences = activity.preferences;
        // Last-request times before the refresh, used later to tell whether each feed was
        // requested again.
        long scores = preferences.getLong("latestScoresLastRequest", 0);
        long news = preferences.getLong("latestNewsLastRequest", 0);
        // A gap of 0 makes scores due at the next refresh, and a one-day gap keeps news from being
        // requested. apply updates the in-memory values at once, so the refresh sees them.
        preferences.edit().putLong("latestScoresLastRequestGap", 0).putLong("latestNewsLastRequestGap", 86400000).apply();
        RecyclerView homeNews = activity.findViewById(R.id.home_latest_news_main_block);
        RecyclerView.Adapter<?> shown = homeNews.getAdapter();
        long start = SystemClock.uptimeMillis();
        Host.runUntil(activity, () -> preferences.getLong("latestScoresLastRequest", 0) != scores);
        // More than 25 s of uptime shows that the request came from the timed refresh, not from
        // start-up work.
        assertTrue(SystemClock.uptimeMillis() - start > 25000);
        // A new adapter instance on the news list shows that the open screen was redrawn.
        Host.runUntil(activity, () -> homeNews.getAdapter() != shown);
        // News stayed inside its gap, so its last-request time is unchanged.
        assertEquals(news, preferences.getLong("latestNewsLastRequest", 0));
        assertTrue(screen(activity).contains("Derby unchanged for the visit of Leeds"));
    }

    /** Job 3: the privacy policy dialog on the first run, its "View privacy policy" link, then the ad consent form. */
    @Test
    public void firstRunShowsThePrivacyPolicyThenAsksForAdConsent() throws Exception {
        Activity_Container activity = Host.launch();
        Host.click(activity, R.id.dialog_pick_more_not_now);
        // The link opens the policy through an ACTION_VIEW intent while the dialog stays open.
        Host.click(activity, R.id.dialog_privacy_policy_view_policy);
        assertTrue(screen(activity).contains("Please read our privacy policy"));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.privacyPolicyUrl), policy.getDataString());
        // The flag is already set while the dialog is showing, before "go" is pressed.
        assertTrue(activity.preferences.getBoolean("privacyPolicyShown", false));
        Host.click(activity, R.id.dialog_privacy_policy_go);
        Host.runUntil(activity, () -> Host.shown(activity, R.id.home_league_standings_main_view));
        // The consent library keeps its status in the consent_sdk preferences file. After the
        // first run it holds NON_PERSONALIZED, and the app's flag agrees.
        assertEquals(ConsentStatus.NON_PERSONALIZED.name(), activity.getSharedPreferences("consent_sdk", 0).getString("consent_status", ""));
        assertFalse(activity.personalisedAds);
    }

    /** Job 3 rule: a later start shows no privacy policy, and a known consent is kept and passed on, no form. */
    @Test
    public void laterStartSkipsThePolicyAndKeepsAKnownConsent() throws Exception {
        Activity_Container first = Host.home();
        // Consent is stored before the relaunch; the next start must read it rather than ask.
        ConsentInformation.getInstance(first).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Finished so that the relaunch below is a fresh activity.
        first.finish();
        Activity_Container activity = Host.launch();
        boolean[] policyShown = {false};
        // The |= keeps policyShown set once the policy dialog has been seen, even if it is gone at
        // a later check. The loop ends when Home appears.
        Host.runUntil(activity, () -> (policyShown[0] |= Host.shown(activity, R.id.dialog_privacy_policy_go)) || Host.shown(activity, R.id.home_league_standings_main_view));
        assertFalse(policyShown[0]);
        assertTrue(activity.personalisedAds);
        assertEquals(ConsentStatus.PERSONALIZED.name(), activity.getSharedPreferences("consent_sdk", 0).getString("consent_status", ""));
    }

    private static String screen(Activity_Container activity) {
        // All text under the activity's decor view, one entry per line, as the assertions expect.
        return Host.texts(activity.getWindow().getDecorView());
    }
}

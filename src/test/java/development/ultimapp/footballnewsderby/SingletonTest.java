/*
 * Unit tests for Singleton's parsing and look-up helpers under Robolectric: the player-info
 * parser, the shirt drawable fallback, team and league look-ups, setting up the followed clubs
 * from the database, and the network check. The tests share Singleton.getInstance and assign its
 * teams and additionalTeams fields directly before calling the method under test. Two helpers turn
 * a player list into "minute:name" text and a drawable back into its resource id.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SingletonTest {

    /**
     * The shared instance, whose public fields each test sets as it needs.
     */
    private final Singleton singleton = Singleton.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Job 7: scorers and red cards "min:name;min:name"; an entry without a minute has none (the scores leave it out). */
    @Test
    public void playerInfoSplitsIntoMinuteAndName() {
        // Spaces around the colon are trimmed and the empty entry after the final semicolon is
        // dropped, which leaves two players.
        assertPlayers("23':Waghorn|67':Lawrence", singleton.getInfoFromPlayerInfo("23':Waghorn; 67' : Lawrence ;"));
        // Only the first two colon-separated parts are used, the minute 45+2' and the name Martin;
        // the trailing pen part is dropped.
        assertPlayers("45+2':Martin", singleton.getInfoFromPlayerInfo("45+2':Martin:pen"));
        // An entry with no colon becomes a name with a null minute, which assertPlayers prints as
        // null.
        assertPlayers("null:Bielik|80':Cash", singleton.getInfoFromPlayerInfo("Bielik;80':Cash"));
        // Empty input still gives one player, with a null minute and an empty name.
        assertPlayers("null:", singleton.getInfoFromPlayerInfo(""));
    }

    /** Jobs 4/8/9/10: a shirt name that is blank, one letter or no drawable gives blank_shirt; so does an unknown club. */
    @Test
    public void shirtFallsBackToBlankShirt() {
        // Derby's shirt name is set to an existing drawable and Forest's to one that does not
        // resolve, so getShirtByTeamId shows both outcomes.
        singleton.teams = new ArrayList<>(Arrays.asList(new ClassTeam(200, 2, "Derby County", "stadium"),
                new ClassTeam(201, 2, "Nottingham Forest", "shirt_nottingham_forest")));
        int blank = R.drawable.blank_shirt;
        assertEquals(R.drawable.stadium, resource(singleton.getShirt(context, "stadium")));
        assertEquals(blank, resource(singleton.getShirt(context, "")));
        assertEquals(blank, resource(singleton.getShirt(context, "s")));
        // A well-formed shirt name with no matching drawable also falls back to the blank shirt.
        assertEquals(blank, resource(singleton.getShirt(context, "shirt_derby_county")));
        assertEquals(R.drawable.stadium, resource(singleton.getShirtByTeamId(context, 200)));
        assertEquals(blank, resource(singleton.getShirtByTeamId(context, 201)));
        // An id missing from teams gives the blank shirt rather than null.
        assertEquals(blank, resource(singleton.getShirtByTeamId(context, 999)));
    }

    /** Jobs 1/6/10/11: club look-ups, and the followed clubs set from the database without the main club twice. */
    @Test
    public void teamLookups() {
        singleton.teams = new ArrayList<>(Arrays.asList(new ClassTeam(200, 2, "Derby County", ""), new ClassTeam(100, 1, "Arsenal", "")));
        assertEquals(1, singleton.findLeagueIdByClubId(100));
        // An unknown club gives league 0.
        assertEquals(0, singleton.findLeagueIdByClubId(999));
        assertEquals("Arsenal", singleton.getTeamByTeamId(100).getTeamName());
        assertNull(singleton.getTeamByTeamId(999));

        DatabaseHandler db = new DatabaseHandler(context);
        db.addAllTeams(new ArrayList<>(Arrays.asList(new ClassTeam(200, 2, "Derby County", ""),
                new ClassTeam(201, 2, "Nottingham Forest", ""), new ClassTeam(100, 1, "Arsenal", ""))));
        singleton.setTeamId(200);
        // The extra list also holds the main club's id, 200.
        singleton.additionalTeams = new ArrayList<>(Arrays.asList(100, 200));
        singleton.setTeamInformation(db);
        assertEquals("Derby County", singleton.mainTeam.getTeamName());
        // standingsId is the main club's league, the second ClassTeam argument: 2 for Derby.
        assertEquals(2, singleton.standingsId);
        // The main club comes first and its repeat in additionalTeams is dropped, so 200 appears
        // only once.
        assertEquals(Arrays.asList(200, 100), singleton.allTeamIds);
        // otherTeams keeps only the extra clubs, here Arsenal.
        assertEquals(1, singleton.otherTeams.size());
        assertEquals("Arsenal", singleton.otherTeams.get(0).getTeamName());
    }

    /** Job 2: the download starts only with a connected network. */
    @Test
    public void networkAvailableOnlyWhenConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected.
        assertTrue(singleton.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(singleton.isNetworkAvailable(context));
        // Having no active network at all also counts as unavailable.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(singleton.isNetworkAvailable(context));
    }

    /**
     * Joins each player as time:name, with | between players, so a whole list is checked as one
     * string.
     */
    private static void assertPlayers(String expected, List<ClassPlayer> players) {
        StringBuilder found = new StringBuilder();
        for (ClassPlayer player : players) {
            found.append(found.length() > 0 ? "|" : "").append(player.getTime()).append(':').append(player.getName());
        }
        assertEquals(expected, found.toString());
    }

    private static int resource(Drawable drawable) {
        // The resource id that the shadowed drawable was created from.
        return shadowOf(drawable).getCreatedFromResId();
    }
}

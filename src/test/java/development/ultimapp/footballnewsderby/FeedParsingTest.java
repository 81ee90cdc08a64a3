/*
 * Runs the app's download through a local HTTP proxy that forwards each request to the feed
 * server. The proxy counts requests by path and, while spoil is set, corrupts numeric fields in
 * the replies. A replacement default ProxySelector diverts only connections to the feed server's
 * port, so the app's URLs need no change, and the previous selector is restored afterwards. The
 * tests then check what the parsers stored in the activity's DatabaseHandler and preferences.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import feedserver.FeedServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The six feed parsers, driven by the app's own download from the feed server stand-in. The feeds pass through a
 *  proxy in this test (the app's URLs and the server's port stay as they are), which counts the requests and can
 *  spoil numbers in them. */
@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    /**
     * Request counts per path. It is a concurrent map because the proxy's handler thread writes it
     * while the test thread reads it.
     */
    private final Map<String, Integer> asked = new ConcurrentHashMap<>();
    /**
     * Volatile, so the flag set on the test thread is visible to the handler thread.
     */
    private volatile boolean spoil;
    private HttpServer proxy;
    private ProxySelector previous;

    @Before
    public void routeFeedsThroughProxy() throws IOException {
        // Port 0 lets the system choose a free port; proxy.getAddress() reports the one it chose.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::forward);
        proxy.start();
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the feed server's port is diverted; every other URI falls through to the
                // selector that was active before.
                return uri.getPort() == FeedServer.PORT ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getAddress()))
                        : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restore() {
        // ProxySelector is process-wide. Leaving the replacement in place would send later feed
        // requests to a stopped proxy.
        ProxySelector.setDefault(previous);
        proxy.stop(0);
    }

    /** Job 2: a malformed number leaves its field at 0 and the download goes on; a malformed gap is not stored, and
     *  on the first run a club feed without a gap counts as no connection: toast, then the clubs are asked again. */
    @Test
    public void malformedNumbersAreSkipped() throws Exception {
        // Set before Home starts, so every reply of the first download is spoiled.
        spoil = true;
        Activity_Container activity = Host.home();
        // The first club-info reply has a spoiled gap and is treated as no connection. The retry
        // is that path's second request, whose gap arrives intact.
        assertEquals(2, (int) asked.get("/clubinfo"));
        assertEquals(activity.getString(R.string.checkInternetConnectionFirstRun), ShadowToast.getTextOfLatestToast());

        DatabaseHandler db = activity.databaseHandler;
        // The league id was turned into text, so it stays 0, while the name from the same record
        // is still stored.
        assertEquals(0, db.getTeamById(100).getLeagueId());
        assertEquals("Arsenal", db.getTeamById(100).getTeamName());
        ArrayList<ClassNews> news = db.getAllNewsArticlesByTeamId(200);
        assertEquals(5, news.size());
        assertEquals("Derby unchanged for the visit of Leeds", news.get(4).getTitle());
        // Only the first news time is spoiled. With time 0 that article sorts last, at index 4 of
        // the five.
        assertEquals(0, news.get(4).getTime());
        ClassLeagueTable leeds = db.getLeagueStandings(2).get(0);
        assertEquals(202, leeds.getTeamId());
        // The points could not be read, but the games played in the same row still are.
        assertEquals(0, leeds.getPoints());
        assertEquals(5, leeds.getPlayed());
        ClassMatch last = db.getLastMatchByTeamId(200);
        assertEquals(0, last.getHomeTeamGoals());
        assertEquals(1, last.getAwayTeamGoals());
        ArrayList<ClassMatch> fixtures = db.getFixturesByTeamId(200);
        assertEquals(8, fixtures.size());
        // The first fixture's date no longer parses, so its kick-off is 0.
        assertEquals(0, fixtures.get(0).getKickOff());
        assertEquals(0, fixtures.get(7).getHomeTeamGoals());
        assertEquals(0, db.getAllAdverts().get(0).getRatio());
        // Only the first ratio is spoiled; the second ad keeps its value of 20.
        assertEquals(20, db.getAllAdverts().get(1).getRatio());

        SharedPreferences preferences = activity.preferences;
        // The refresh value was turned into text, so no refresh rate is stored at all.
        assertFalse(preferences.contains("adRefreshRate"));
        // Stored from the clean second club-info reply.
        assertEquals(20000, preferences.getLong("clubInfoLastRequestGap", 0));
        // Each of these feeds was requested once, so its only reply carried a spoiled gap and no
        // gap key exists for it.
        for (String feed : new String[] {"latestNews", "leagueTables", "latestScores", "fixtures", "ads"}) {
            assertFalse(feed, preferences.contains(feed + "LastRequestGap"));
        }
    }

    /** Job 2: each feed's gap is stored; the 30-second refresh skips a feed inside its gap and asks one past it, and
     *  never asks for the clubs again once a screen is shown. */
    @Test
    public void refreshKeepsToTheGap() throws Exception {
        Activity_Container activity = Host.home();
        SharedPreferences preferences = activity.preferences;
        for (String feed : new String[] {"clubInfo", "latestNews", "leagueTables", "latestScores", "fixtures", "ads"}) {
            assertEquals(feed, 20000, preferences.getLong(feed + "LastRequestGap", 0));
        }
        // News was requested just now with a one-hour gap, so it is not due. Tables, clubs and ads
        // get a last request of 0, so their 20-second gaps have long passed.
        preferences.edit().putLong("latestNewsLastRequest", System.currentTimeMillis()).putLong("latestNewsLastRequestGap", 3600000)
                .putLong("leagueTablesLastRequest", 0).putLong("clubInfoLastRequest", 0).putLong("adsLastRequest", 0).commit();
        // Cleared so that only the requests of the coming refresh are counted.
        asked.clear();
        // The ads request shows the refresh has run; the checks that follow read the counts at
        // that point.
        Host.runUntil(activity, () -> asked.containsKey("/ads"));
        assertFalse(asked.containsKey("/news"));
        assertTrue(asked.containsKey("/tables"));
        // Club info is past its gap too, yet it is not requested once Home is showing.
        assertFalse(asked.containsKey("/clubinfo"));
    }

    private void forward(HttpExchange exchange) throws IOException {
        // A request sent through an HTTP proxy carries the absolute URL, so this URI can be
        // reopened directly.
        URI uri = exchange.getRequestURI();
        // merge returns the updated count, so the first request for a path sees 1.
        int count = asked.merge(uri.getPath(), 1, Integer::sum);
        String body;
        // Without NO_PROXY the default selector would route this connection back into this proxy.
        try (InputStream in = uri.toURL().openConnection(Proxy.NO_PROXY).getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        if (spoil) {
            body = body.replace("<club_data_league_id>1<", "<club_data_league_id>one<")
                    .replaceFirst("<latest_news_time>[^<]*", "<latest_news_time>soon")
                    .replaceFirst("<league_table_points>13", "<league_table_points>13pts")
                    .replaceFirst("<last_match_hometeam_goals>2", "<last_match_hometeam_goals>two")
                    .replaceFirst("<fixtures_date>[^<]*", "<fixtures_date>2019-08-05")
                    .replaceFirst("<ratioAd>25", "<ratioAd>25%").replace("<refresh>60000", "<refresh>1 min");
            // The gap is spoiled only on a path's first request, so a retry receives it intact.
            if (count == 1) body = body.replace("<gap>20000", "<gap>20 s");
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // The length is given in encoded bytes, as sendResponseHeaders needs for a fixed-length
        // body.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(out);
        }
    }
}

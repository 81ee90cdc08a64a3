/*
 * Stands in for the app maker's feed server, which can't be had. A small HTTP server on 127.0.0.1:8765 serves
 * the six XML feeds that the app downloads (the *Url strings in strings.xml point at it):
 *   /clubinfo                           the clubs and leagues
 *   /news?team=ID_ID&timein=SECONDS     the requested clubs' articles newer than timein
 *   /tables                             the league tables, their highlight zones and last_check
 *   /scores?id=ID_ID                    each requested club's last match, and the live matches it plays in
 *   /fixtures?id=ID_ID                  each requested club's fixtures, results and matches to come
 *   /ads?id=MAINID                      the ad set-up of the main club
 * each with its <gap> (ms), and the news images at /images/NAME.png. Every answer is built from the data
 * files in stubs/feeds (read again on each request; their header comments give the line formats).
 *
 * Times in the data files are seconds relative to the moment the server started (negative: before it); the
 * feeds carry absolute times in epoch seconds. That start time is kept in the system property
 * feedserver.startSeconds.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeedServer {

    public static final int PORT = 8765;

    /** Set once the server runs: JVM-wide, so the server starts once even when several class loaders load this class. */
    public static final String START_PROPERTY = "feedserver.startSeconds";

    /** The data files, relative to the working directory (the project root). */
    private static final File FEEDS = new File("stubs/feeds");

    /** A match is live (on the scores screen) when its kick-off is at most this far from now. */
    private static final long LIVE_WINDOW_SECONDS = 12 * 3600;

    private static final String[] TEAM_FIELDS = {"no", "name", "goals", "goaldetails", "goalkeeper", "defence",
            "midfield", "forwards", "subs", "subdetails", "yellow", "red"};

    private final long start;

    private FeedServer(long start) {
        this.start = start;
    }

    /** Starts the server, once per JVM; returns at once if it already runs. */
    public static synchronized void start() {
        if (System.getProperty(START_PROPERTY) != null) {
            return;
        }
        long startSeconds = System.currentTimeMillis() / 1000;
        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("feed server: cannot listen on 127.0.0.1:" + PORT, e);
        }
        final FeedServer feeds = new FeedServer(startSeconds);
        server.createContext("/", exchange -> feeds.handle(exchange));

        // Its dispatcher thread inherits the daemon flag of the thread that starts it, so it never keeps the JVM alive
        Thread starter = new Thread(server::start, "feed-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(START_PROPERTY, String.valueOf(startSeconds));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String xml = null;
            byte[] body = null;

            if (path.equals("/clubinfo")) {
                xml = clubInfo();
            } else if (path.equals("/news")) {
                xml = news(ids(query.get("team")), number(query.get("timein")));
            } else if (path.equals("/tables")) {
                xml = tables();
            } else if (path.equals("/scores")) {
                xml = scores(ids(query.get("id")));
            } else if (path.equals("/fixtures")) {
                xml = fixtures(ids(query.get("id")));
            } else if (path.equals("/ads")) {
                xml = ads(query.get("id"));
            } else if (path.matches("/images/[A-Za-z0-9_-]+\\.png") && new File(FEEDS, path).isFile()) {
                body = Files.readAllBytes(new File(FEEDS, path).toPath());
            }

            if (xml != null) {
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                send(exchange, 200, body);
            } else if (body != null) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, body);
            } else {
                send(exchange, 404, ("no such feed: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, ("feed server: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- the feeds

    private String clubInfo() throws IOException {
        List<String[]> lines = read("clubs.txt");
        StringBuilder xml = new StringBuilder("<club_data>\n");
        boolean inLeague = false;
        for (String[] line : lines) {
            if (line[0].equals("league")) {
                if (inLeague) {
                    xml.append("</club_data_league>\n");
                }
                xml.append("<club_data_league>\n");
                tag(xml, "club_data_league_id", line[1]);
                tag(xml, "club_data_league_name", line[2]);
                inLeague = true;
            } else if (line[0].equals("club")) {
                xml.append("<club_data_club>\n");
                tag(xml, "club_data_club_id", line[1]);
                tag(xml, "club_data_club_name", line[2]);
                tag(xml, "club_data_club_filename", line[3]);
                xml.append("</club_data_club>\n");
            }
        }
        if (inLeague) {
            xml.append("</club_data_league>\n");
        }
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</club_data>\n").toString();
    }

    private String news(Set<Integer> clubs, long timeIn) throws IOException {
        List<String[]> lines = read("news.txt");
        StringBuilder xml = new StringBuilder("<feed>\n");
        for (String[] line : of(lines, "news")) {
            long time = start + Long.parseLong(line[2]);
            if (clubs.contains(Integer.valueOf(line[1])) && time > timeIn) {
                xml.append("<latest_news>\n");
                tag(xml, "latest_news_club_id", line[1]);
                tag(xml, "latest_news_title", line[3]);
                tag(xml, "latest_news_description", line[4]);
                tag(xml, "latest_news_source", line[5]);
                tag(xml, "latest_news_link", line[6]);
                tag(xml, "latest_news_time", String.valueOf(time));
                tag(xml, "latest_news_image", line[7]);
                xml.append("</latest_news>\n");
            }
        }
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</feed>\n").toString();
    }

    private String tables() throws IOException {
        List<String[]> lines = read("tables.txt");
        Map<String, String> names = names();
        StringBuilder xml = new StringBuilder("<feed>\n");
        for (String[] line : of(lines, "highlight")) {
            xml.append("<highlight>\n");
            tag(xml, "league_id", line[1]);
            tag(xml, "promotion", line[2]);
            tag(xml, "playoff", line[3]);
            tag(xml, "midtable", line[4]);
            tag(xml, "halfway", line[5]);
            tag(xml, "bottomplayoff", line[6]);
            xml.append("</highlight>\n");
        }
        String[] columns = {"id", "position", "club_id", "played", "won", "drawn", "lost", "scored", "against",
                "goal_difference", "points", "shots", "yellow", "red"};
        for (String[] line : of(lines, "row")) {
            xml.append("<league_table>\n");
            for (int i = 0; i < columns.length; i++) {
                tag(xml, "league_table_" + columns[i], line[i + 1]);
            }
            tag(xml, "league_table_club_name", names.get("club" + line[3]));
            xml.append("</league_table>\n");
        }
        tag(xml, "last_check", String.valueOf(start + Long.parseLong(value(lines, "last_check"))));
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</feed>\n").toString();
    }

    /** Each club's last match (its latest one that is not "Not Started"), then the live matches of the clubs. */
    private String scores(Set<Integer> clubs) throws IOException {
        List<String[]> lines = read("matches.txt");
        List<String[]> matches = matches(lines);
        Map<String, String> names = names();
        long now = System.currentTimeMillis() / 1000;
        StringBuilder xml = new StringBuilder("<feed>\n");
        for (int club : clubs) {
            String[] last = null;
            for (String[] match : matches) {
                if (plays(match, club) && !match[8].equals("Not Started")) {
                    last = match;
                }
            }
            if (last != null) {
                match(xml, "last_match", "last_match_", last, club, names, false);
            }
        }
        for (String[] match : matches) {
            long kickOff = start + Long.parseLong(match[1]);
            for (int club : clubs) {
                if (plays(match, club) && Math.abs(kickOff - now) <= LIVE_WINDOW_SECONDS) {
                    // the app reads only last_match_* tags, inside <live_match> too
                    match(xml, "live_match", "last_match_", match, club, names, false);
                    break;
                }
            }
        }
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</feed>\n").toString();
    }

    /** Each club's matches, in kick-off order. */
    private String fixtures(Set<Integer> clubs) throws IOException {
        List<String[]> lines = read("matches.txt");
        List<String[]> matches = matches(lines);
        Map<String, String> names = names();
        StringBuilder xml = new StringBuilder("<feed>\n");
        for (int club : clubs) {
            for (String[] match : matches) {
                if (plays(match, club)) {
                    match(xml, "fixtures", "fixtures_", match, club, names, true);
                }
            }
        }
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</feed>\n").toString();
    }

    private String ads(String mainClub) throws IOException {
        List<String[]> lines = read("ads.txt");
        StringBuilder xml = new StringBuilder("<feed>\n");
        boolean chosen = false;
        for (String[] line : lines) {
            if (line[0].equals("setup")) {
                chosen = line[1].equals(mainClub);
                if (chosen) {
                    tag(xml, "refresh", line[2]);
                    tag(xml, "useAdmobMediation", line[3]);
                }
            } else if (line[0].equals("network") && chosen) {
                xml.append("<network>\n");
                tag(xml, "nameAd", line[1]);
                tag(xml, "typeAd", line[2]);
                tag(xml, "ratioAd", line[3]);
                xml.append("</network>\n");
            }
        }
        tag(xml, "gap", value(lines, "gap"));
        return xml.append("</feed>\n").toString();
    }

    // ---- matches

    /** The match lines (match|KICKOFF|LEAGUE_ID|ROUND|HOME_ID|AWAY_ID|...), in kick-off order. */
    private static List<String[]> matches(List<String[]> lines) {
        List<String[]> matches = of(lines, "match");
        Collections.sort(matches, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Long.compare(Long.parseLong(a[1]), Long.parseLong(b[1]));
            }
        });
        return matches;
    }

    private static boolean plays(String[] match, int club) {
        String id = String.valueOf(club);
        return match[4].equals(id) || match[5].equals(id);
    }

    private void match(StringBuilder xml, String item, String prefix, String[] m, int club,
                       Map<String, String> names, boolean withShortName) {
        xml.append('<').append(item).append(">\n");
        tag(xml, prefix + "date", String.valueOf(start + Long.parseLong(m[1])));
        tag(xml, prefix + "league_id", m[2]);
        tag(xml, prefix + "club_id", String.valueOf(club));
        tag(xml, prefix + "league_name", names.get("league" + m[2]));
        if (withShortName) {
            tag(xml, prefix + "league_name_short", names.get("short" + m[2]));
        }
        tag(xml, prefix + "round", m[3]);
        tag(xml, prefix + "attendance", "");
        tag(xml, prefix + "game_time", m[8]);
        String[] home = {m[4], names.get("club" + m[4]), m[6], m[9], "", "", "", "", "", "", "", m[11]};
        String[] away = {m[5], names.get("club" + m[5]), m[7], m[10], "", "", "", "", "", "", "", m[12]};
        for (int i = 0; i < TEAM_FIELDS.length; i++) {
            tag(xml, prefix + "hometeam_" + TEAM_FIELDS[i], home[i]);
        }
        for (int i = 0; i < TEAM_FIELDS.length; i++) {
            tag(xml, prefix + "awayteam_" + TEAM_FIELDS[i], away[i]);
        }
        tag(xml, prefix + "location", "");
        tag(xml, prefix + "stadium", "");
        xml.append("</").append(item).append(">\n");
    }

    // ---- data files and helpers

    /** The lines of a data file, split at '|', leaving out blank lines and # comments. */
    private static List<String[]> read(String file) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(FEEDS, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.split("\\|", -1));
            }
        }
        return lines;
    }

    private static List<String[]> of(List<String[]> lines, String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] line : lines) {
            if (line[0].equals(kind)) {
                found.add(line);
            }
        }
        return found;
    }

    private static String value(List<String[]> lines, String kind) {
        List<String[]> found = of(lines, kind);
        return found.isEmpty() ? "" : found.get(0)[1];
    }

    /** From clubs.txt: "club" + id, "league" + id and "short" + id to the names. */
    private static Map<String, String> names() throws IOException {
        Map<String, String> names = new HashMap<>();
        for (String[] line : read("clubs.txt")) {
            if (line[0].equals("club")) {
                names.put("club" + line[1], line[2]);
            } else if (line[0].equals("league")) {
                names.put("league" + line[1], line[2]);
                names.put("short" + line[1], line[3]);
            }
        }
        return names;
    }

    /** "200_201" to the club ids, in order; parts that are not numbers are left out. */
    private static Set<Integer> ids(String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (list != null) {
            for (String part : list.split("_")) {
                try {
                    ids.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void tag(StringBuilder xml, String name, String value) {
        String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append(">\n");
    }
}

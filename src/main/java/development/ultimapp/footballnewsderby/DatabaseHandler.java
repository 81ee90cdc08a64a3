/*
 * Caches football data in a local SQLite database so the app can read leagues, teams, news,
 * matches, league tables, table highlights and adverts without a network call. Most add methods
 * empty their table and then insert the new list inside one transaction, so each call replaces
 * that table's contents. News is the exception: addNewNews appends and then trims each followed
 * team to roughly its 300 newest stories. The read methods turn rows back into model objects by
 * column position, so they depend on the column order declared in onCreate. A shared Singleton
 * supplies the main team and the additional team ids that drive the news trimming and the
 * additional-team filter.
 */
package development.ultimapp.footballnewsderby;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * None of the tables has a primary key or unique constraint. Rows are told apart only by the ids
 * they carry, and inserting the same data twice stores it twice. Every reader queries with a null
 * column list, which returns columns in CREATE TABLE order, and then reads them by index.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Shared state, fetched once when this helper is built. removeOldNews reads mainTeam and
     * additionalTeams from it, and getAdditionalTeams reads teamId. Those fields must be filled
     * before those methods run, or the dereferences fail.
     */
    Singleton singleton = Singleton.getInstance();

    /**
     * The database file name comes from a string resource, the cursor factory is the default one
     * and the schema version is fixed at 1. The file is opened lazily by the first
     * getWritableDatabase or getReadableDatabase call, and onCreate runs at that point if the file
     * is new.
     */
    DatabaseHandler(Context context) {
        super(context,context.getString(R.string.preferences), null, 1);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet. It creates all
     * ten tables in one pass, so editing a statement here changes only freshly created databases
     * while the version stays 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_LEAGUES_TABLE = "CREATE TABLE leagues " +
                "(leagueId INTEGER, leagueName TEXT)";
        db.execSQL(CREATE_LEAGUES_TABLE);

        final String CREATE_TEAMS_TABLE = "CREATE TABLE teams " +
                "(teamId INTEGER, leagueId INTEGER, teamName TEXT, " +
                "shirtFilename TEXT)";
        db.execSQL(CREATE_TEAMS_TABLE);

        final String CREATE_ADDITIONAL_TEAMS_TABLE = "CREATE TABLE additionalTeams " +
                "(teamId INTEGER)";
        db.execSQL(CREATE_ADDITIONAL_TEAMS_TABLE);

        // SQLite gives the declared type LONG NUMERIC affinity. Whole-number time and kickOff
        // values are therefore stored as integers and compare numerically in the "time < ?" and
        // "kickOff > ?" filters and in the sort orders.
        final String CREATE_NEWS_TABLE = "CREATE TABLE news " +
                "(teamId INTEGER, leagueId INTEGER, time LONG, " +
                "title TEXT, description TEXT, source TEXT, " +
                "link TEXT, image_url TEXT)";
        db.execSQL(CREATE_NEWS_TABLE);

        // The lastMatches, liveMatches and fixtures tables share the same 33 columns in the same
        // order. That lets addMatchData fill any of them and lets every match reader use the same
        // index mapping from 0 to 32.
        final String CREATE_LAST_MATCH_RESULT_TABLE = "CREATE TABLE lastMatches " +
                "(kickOff LONG, leagueId INTEGER, teamId INTEGER, round INTEGER, " +
                "attendance INTEGER, homeTeamId INTEGER, awayTeamId INTEGER, " +
                "homeTeamGoals INTEGER, awayTeamGoals INTEGER, leagueName TEXT, gameTime TEXT, " +
                "homeTeamName TEXT, homeGoalDetails TEXT, homeGoalkeeper TEXT, homeDefence TEXT, " +
                "homeMidfield TEXT, homeForwards TEXT, homeSubs TEXT,  homeSubDetails TEXT, " +
                "homeYellowCards TEXT, homeRedCards TEXT, awayTeamName TEXT, awayGoalDetails TEXT, " +
                "awayGoalkeeper TEXT, awayDefence TEXT, awayMidfield TEXT, awayForwards TEXT, " +
                "awaySubs TEXT, awaySubDetails TEXT, awayYellowCards TEXT, awayRedCards TEXT, " +
                "location TEXT, stadium TEXT) ";
        db.execSQL(CREATE_LAST_MATCH_RESULT_TABLE);

        final String CREATE_LIVE_MATCH_TABLE = "CREATE TABLE liveMatches " +
                "(kickOff LONG, leagueId INTEGER, teamId INTEGER, round INTEGER, " +
                "attendance INTEGER, homeTeamId INTEGER, awayTeamId INTEGER, " +
                "homeTeamGoals INTEGER, awayTeamGoals INTEGER, leagueName TEXT, gameTime TEXT, " +
                "homeTeamName TEXT, homeGoalDetails TEXT, homeGoalkeeper TEXT, homeDefence TEXT, " +
                "homeMidfield TEXT, homeForwards TEXT, homeSubs TEXT,  homeSubDetails TEXT, " +
                "homeYellowCards TEXT, homeRedCards TEXT, awayTeamName TEXT, awayGoalDetails TEXT, " +
                "awayGoalkeeper TEXT, awayDefence TEXT, awayMidfield TEXT, awayForwards TEXT, " +
                "awaySubs TEXT, awaySubDetails TEXT, awayYellowCards TEXT, awayRedCards TEXT, " +
                "location TEXT, stadium TEXT) ";
        db.execSQL(CREATE_LIVE_MATCH_TABLE);

        // Only fixtures has a 34th column, shortLeagueName at index 33. getNextMatch and
        // getFixturesByTeamId read it; the readers of the other two match tables stop at index 32.
        final String CREATE_FIXTURES_TABLE = "CREATE TABLE fixtures " +
                "(kickOff LONG, leagueId INTEGER, teamId INTEGER, round INTEGER, " +
                "attendance INTEGER, homeTeamId INTEGER, awayTeamId INTEGER, " +
                "homeTeamGoals INTEGER, awayTeamGoals INTEGER, leagueName TEXT, gameTime TEXT, " +
                "homeTeamName TEXT, homeGoalDetails TEXT, homeGoalkeeper TEXT, homeDefence TEXT, " +
                "homeMidfield TEXT, homeForwards TEXT, homeSubs TEXT,  homeSubDetails TEXT, " +
                "homeYellowCards TEXT, homeRedCards TEXT, awayTeamName TEXT, awayGoalDetails TEXT, " +
                "awayGoalkeeper TEXT, awayDefence TEXT, awayMidfield TEXT, awayForwards TEXT, " +
                "awaySubs TEXT, awaySubDetails TEXT, awayYellowCards TEXT, awayRedCards TEXT, " +
                "location TEXT, stadium TEXT, shortLeagueName TEXT) ";
        db.execSQL(CREATE_FIXTURES_TABLE);

        // goalDifference is stored as TEXT while the other statistics are INTEGER, which is why
        // getLeagueStandings reads index 14 with getString.
        final String CREATE_LEAGUE_TABLE_TABLE = "CREATE TABLE leagueTables " +
                "(leagueId INTEGER, position INTEGER, teamId INTEGER, played INTEGER, " +
                "won INTEGER, drawn INTEGER,lost INTEGER, " +
                "scored INTEGER, against INTEGER, points INTEGER, shots INTEGER, " +
                "yellow INTEGER, red INTEGER, teamName TEXT, goalDifference TEXT)";
        db.execSQL(CREATE_LEAGUE_TABLE_TABLE);

        final String CREATE_LEAGUE_TABLE_HIGHLIGHTS_TABLE =
                "CREATE TABLE leagueTableHighlights " +
                "(leagueId INTEGER, promotion INTEGER, playOff INTEGER, " +
                "midTable INTEGER, halfway INTEGER, bottomPlayOff INTEGER)";
        db.execSQL(CREATE_LEAGUE_TABLE_HIGHLIGHTS_TABLE);

        final String CREATE_ADS_TABLE = "CREATE TABLE adverts " +
                "(title TEXT, type TEXT, ratio INTEGER) ";
        db.execSQL(CREATE_ADS_TABLE);
    }

    /**
     * SQLiteOpenHelper calls this only when the version given to the constructor is higher than
     * the stored one. With the version fixed at 1 it is never reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Replaces the leagues table with the given list. An empty list leaves the table empty.
     */
    void addAllLeagues(ArrayList<ClassLeague> leagues) {
        SQLiteDatabase database = this.getWritableDatabase();
        // The delete runs before beginTransaction, so it commits on its own ahead of the inserts.
        // Readers can briefly see an empty table between the two steps.
        database.delete("leagues", null, null);
        // One ContentValues is reused for every row. Each put overwrites the previous row's value
        // for the same key, and because every pass sets the same keys, no stale value carries
        // over.
        ContentValues values = new ContentValues();
        // Wrapping the inserts in one transaction makes them commit together instead of one commit
        // per row.
        database.beginTransaction();
        for(ClassLeague league : leagues) {
            values.put("leagueId", league.getLeagueId());
            values.put("leagueName", league.getLeagueName());
            database.insert("leagues", null, values);
        }
        // endTransaction commits only if setTransactionSuccessful was called first; otherwise it
        // rolls the inserts back.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Replaces the teams table, following the same delete-then-transactional-insert pattern as
     * addAllLeagues. The column order of the puts does not matter, but getAllTeams and getTeamById
     * read teamId, leagueId, teamName and shirtFilename back by index 0 to 3.
     */
    void addAllTeams(ArrayList<ClassTeam> teams) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("teams", null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(ClassTeam team : teams) {
            values.put("teamId", team.getTeamId());
            values.put("leagueId", team.getLeagueId());
            values.put("teamName", team.getTeamName());
            values.put("shirtFilename", team.getShirtFilename());
            database.insert("teams", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces the stored list of extra team ids. Duplicate ids in the input are stored as
     * separate rows, and getAdditionalTeams returns them as they are.
     */
    void addAdditionalTeams(ArrayList<Integer> teamIds) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("additionalTeams", null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(Integer teamId : teamIds) {
            values.put("teamId", teamId);
            database.insert("additionalTeams", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Appends news without clearing the table, so articles already stored stay and a repeated
     * article is stored again. The inserts commit as one transaction before trimming begins.
     */
    void addNewNews(ArrayList<ClassNews> newsArticles) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(ClassNews newsArticle: newsArticles) {
            values.put("teamId", newsArticle.getTeamId());
            values.put("leagueId", newsArticle.getLeagueId());
            values.put("time", newsArticle.getTime());
            values.put("title", newsArticle.getTitle());
            values.put("description", newsArticle.getDescription());
            values.put("source", newsArticle.getSource());
            values.put("link", newsArticle.getLink());
            values.put("image_url", newsArticle.getImage_url());
            database.insert("news", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        // Trimming runs after the transaction has committed, so it sees the newly inserted rows
        // when it counts each team's stories.
        removeOldNews();
    }

    /**
     * Keeps about the 300 newest stories for the main team and for each id in
     * singleton.additionalTeams. News rows for any other team id are never trimmed here.
     */
    private void removeOldNews() {
        SQLiteDatabase database = this.getWritableDatabase();
        // The quoted id literal is compared against the INTEGER-affinity teamId column. SQLite
        // converts the literal to a number first, so '12' matches 12.
        Cursor c = database.query("news", null,
                "teamId='" + singleton.mainTeam.getTeamId() + "'", null,
                null, null, "time DESC");
        // At 300 rows or fewer nothing is removed. The branch is deliberately empty and only
        // closes the cursor below.
        if(c == null || c.getCount() <= 300)  {
            // no oldnews to remove
        }else {
            // Index 300 is the 301st newest row. Index 2 is the time column.
            c.moveToPosition(300);
            // Removes rows strictly older than the 301st newest story. With 305 distinct times,
            // rows 301 to 304 go and 301 stories remain. If several rows share the cutoff time,
            // all of them are kept, so a team can keep more than 301 stories.
            database.delete("news", "teamId=? AND time < ?",
                    new String[]{String.valueOf(singleton.mainTeam.getTeamId()),
                            String.valueOf(c.getLong(2))});
        }
        if (c != null) c.close();
        // Applies the same cutoff separately to each additional team. Each team's 300 is counted
        // only among its own rows.
        for(Integer i : singleton.additionalTeams) {
            c = database.query("news", null,
                    "teamId='" + i + "'", null, null,
                    null, "time DESC");
            if(c == null || c.getCount() <= 300)  {
                // no oldnews to remove
            }else {
                c.moveToPosition(300);
                database.delete("news", "teamId=? AND time < ?",
                        new String[]{String.valueOf(i), String.valueOf(c.getLong(2))});
            }
            if (c != null) c.close();
        }
    }

    /**
     * Empties the news table in a single statement outside any transaction.
     */
    void deleteNews() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("news", null, null);
    }

    /**
     * type is used directly as the table name and must be "lastMatches", "liveMatches" or
     * "fixtures". The table is cleared and then refilled from matches.
     */
    void addMatchData(ArrayList<ClassMatch> matches, String type) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(type, null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(ClassMatch match : matches) {
            values.put("kickOff", match.getKickOff());
            values.put("leagueId", match.getLeagueId());
            values.put("teamId", match.getTeamId());
            values.put("round", match.getRound());
            values.put("attendance", match.getAttendance());
            values.put("homeTeamId", match.getHomeTeamId());
            values.put("awayTeamId", match.getAwayTeamId());
            values.put("homeTeamGoals", match.getHomeTeamGoals());
            values.put("awayTeamGoals", match.getAwayTeamGoals());
            values.put("leagueName", match.getLeagueName());
            values.put("gameTime", match.getGameTime());
            values.put("homeTeamName", match.getHomeTeamName());
            values.put("homeGoalDetails", match.getHomeGoalDetails());
            values.put("homeGoalkeeper", match.getHomeGoalkeeper());
            values.put("homeDefence", match.getHomeDefence());
            values.put("homeMidfield", match.getHomeMidfield());
            values.put("homeForwards", match.getHomeForwards());
            values.put("homeSubs", match.getHomeSubs());
            values.put("homeSubDetails", match.getHomeSubDetails());
            values.put("homeYellowCards", match.getHomeYellowCards());
            values.put("homeRedCards", match.getHomeRedCards());
            values.put("awayTeamName", match.getAwayTeamName());
            values.put("awayGoalDetails", match.getAwayGoalDetails());
            values.put("awayGoalkeeper", match.getAwayGoalkeeper());
            values.put("awayDefence", match.getAwayDefence());
            values.put("awayMidfield", match.getAwayMidfield());
            values.put("awayForwards", match.getAwayForwards());
            values.put("awaySubs", match.getAwaySubs());
            values.put("awaySubDetails", match.getAwaySubDetails());
            values.put("awayYellowCards", match.getAwayYellowCards());
            values.put("awayRedCards", match.getAwayRedCards());
            values.put("location", match.getLocation());
            values.put("stadium", match.getStadium());
            // Only fixtures has a shortLeagueName column. The key is added just for that table so
            // inserts into the other two do not name a column that does not exist there. Because
            // type is fixed for the whole call, the key is either set on every row or never set.
            if(type.equals("fixtures")) {
                values.put("shortLeagueName", match.getShortLeagueName());
            }
            // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing. The
            // loop continues, and a bad row is simply missing afterwards.
            database.insert(type, null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces every stored league table at once. Rows for all leagues share the table and are
     * told apart by leagueId when read back.
     */
    void addLeagueTables(ArrayList<ClassLeagueTable> leagueTables) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("leagueTables", null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(ClassLeagueTable leagueTable : leagueTables) {
            values.put("leagueId", leagueTable.getLeagueId());
            values.put("position", leagueTable.getPosition());
            values.put("teamId", leagueTable.getTeamId());
            values.put("played", leagueTable.getPlayed());
            values.put("won", leagueTable.getWon());
            values.put("drawn", leagueTable.getDrawn());
            values.put("lost", leagueTable.getLost());
            values.put("scored", leagueTable.getScored());
            values.put("against", leagueTable.getAgainst());
            values.put("points", leagueTable.getPoints());
            values.put("shots", leagueTable.getShots());
            values.put("yellow", leagueTable.getYellow());
            values.put("red", leagueTable.getRed());
            values.put("teamName", leagueTable.getTeamName());
            values.put("goalDifference", leagueTable.getGoalDifference());
            database.insert("leagueTables", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces the highlight settings for all leagues. getHighlightByLeagueId returns only one row
     * per league, so a duplicated leagueId here means only the last-read row is used.
     */
    void addLeagueTableHighlights(ArrayList<ClassLeagueTableHighlight> leagues) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("leagueTableHighlights", null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for(ClassLeagueTableHighlight league : leagues) {
            values.put("leagueId", league.getLeagueId());
            values.put("promotion", league.getPromotion());
            values.put("playOff", league.getPlayOff());
            values.put("midTable", league.getMidTable());
            values.put("halfway", league.getHalfway());
            values.put("bottomPlayOff", league.getBottomPlayOff());
            database.insert("leagueTableHighlights", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces the advert list. The ratio is stored as an integer next to each title and type.
     */
    void addAds(ArrayList<ClassAd> ads) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("adverts", null, null);
        ContentValues values = new ContentValues();
        database.beginTransaction();
        for (ClassAd ad : ads) {
            values.put("title", ad.getTitle());
            values.put("type", ad.getType());
            values.put("ratio", ad.getRatio());
            database.insert("adverts", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns every stored league sorted by leagueId, or an empty list when none are stored.
     */
    ArrayList<ClassLeague> getAllLeagues() {
        ArrayList<ClassLeague> leagues = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("leagues",null,null,
                null,null,null,"leagueId ASC");
        if (cursor != null) {
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs. The same idiom is used by every reader below.
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassLeague league = new ClassLeague(
                                cursor.getInt(0),
                        cursor.getString(1)
                );
                leagues.add(league);
            }
            cursor.close();
        }
        return leagues;
    }

    /**
     * Returns every stored team sorted alphabetically by name.
     */
    ArrayList<ClassTeam> getAllTeams() {
        ArrayList<ClassTeam> teams = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("teams",null,null,
                null,null,null,"teamName ASC");
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassTeam team = new ClassTeam(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getString(3)
                );
                teams.add(team);
            }
            cursor.close();
        }
        return teams;
    }

    /**
     * Returns a ClassTeam built by the no-argument constructor when no row matches. When several
     * rows share the id, the loop overwrites team each time, so the last one in teamName order is
     * returned.
     */
    ClassTeam getTeamById(int teamId){
        ClassTeam team = new ClassTeam();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.query("teams", null,
                "teamId='" + teamId + "'",null,
                null,null,"teamName ASC");
        if (c != null) {
            for (c.moveToFirst();!c.isAfterLast();c.moveToNext()) {
                team = new ClassTeam(
                        c.getInt(0),
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3)
                );
            }
            c.close();
        }
        return team;
    }

    /**
     * Returns the stored extra team ids in table order, leaving out any equal to singleton.teamId.
     * A duplicate id stored twice is returned twice.
     */
    ArrayList<Integer> getAdditionalTeams() {
        ArrayList<Integer> teamIds = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.query("additionalTeams", null, null,
                null, null, null, null);
        if (c != null) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                if(c.getInt(0) != singleton.teamId) {
                    teamIds.add(c.getInt(0));
                }
            }
            c.close();
        }
        return teamIds;
    }

    /**
     * No sort order is given. If several lastMatches rows share the team id, each pass overwrites
     * the same object and the last row visited wins. With no match, the result is an empty
     * ClassMatch rather than null.
     */
    ClassMatch getLastMatchByTeamId(int teamId) {
        ClassMatch match = new ClassMatch();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.query("lastMatches", null,
                "teamId='" + teamId + "'",null,
                null,null,null);
        if (c != null) {
            for (c.moveToFirst();!c.isAfterLast();c.moveToNext()) {
                match.setKickOff(c.getLong(0));
                match.setLeagueId(c.getInt(1));
                match.setTeamId(c.getInt(2));
                match.setRound(c.getInt(3));
                match.setAttendance(c.getInt(4));
                match.setHomeTeamId(c.getInt(5));
                match.setAwayTeamId(c.getInt(6));
                match.setHomeTeamGoals(c.getInt(7));
                match.setAwayTeamGoals(c.getInt(8));
                match.setLeagueName(c.getString(9));
                match.setGameTime(c.getString(10));
                match.setHomeTeamName(c.getString(11));
                match.setHomeGoalDetails(c.getString(12));
                match.setHomeGoalkeeper(c.getString(13));
                match.setHomeDefence(c.getString(14));
                match.setHomeMidfield(c.getString(15));
                match.setHomeForwards(c.getString(16));
                match.setHomeSubs(c.getString(17));
                match.setHomeSubDetails(c.getString(18));
                match.setHomeYellowCards(c.getString(19));
                match.setHomeRedCards(c.getString(20));
                match.setAwayTeamName(c.getString(21));
                match.setAwayGoalDetails(c.getString(22));
                match.setAwayGoalkeeper(c.getString(23));
                match.setAwayDefence(c.getString(24));
                match.setAwayMidfield(c.getString(25));
                match.setAwayForwards(c.getString(26));
                match.setAwaySubs(c.getString(27));
                match.setAwaySubDetails(c.getString(28));
                match.setAwayYellowCards(c.getString(29));
                match.setAwayRedCards(c.getString(30));
                match.setLocation(c.getString(31));
                match.setStadium(c.getString(32));
            }
            c.close();
        }
        return match;
    }

    /**
     * Finds the earliest fixture for teamId whose kickOff is strictly later than time. For stored
     * kickOffs 100, 200 and 300 and time 200, the strict comparison skips 200 and returns the 300
     * row. Returns null when nothing qualifies, so callers must check for null.
     */
    ClassMatch getNextMatch(long time, int teamId) {
        ClassMatch match = new ClassMatch();
        SQLiteDatabase database = this.getReadableDatabase();

        final String selection = "teamId = ? AND kickOff > ?";
        final String [] selectionArgs = {String.valueOf(teamId), String.valueOf(time)};

        Cursor c = database.query("fixtures", null, selection, selectionArgs, null, null,
                "kickOff ASC");
        // Closing before the early return keeps the cursor from staying open when no fixture is
        // found.
        if(c == null || c.getCount() == 0) {
            if (c != null) c.close();
            return null;
        }
        // Only the first row is read, and with kickOff ASC that is the nearest upcoming fixture.
        c.moveToFirst();
        match.setKickOff(c.getLong(0));
        match.setLeagueId(c.getInt(1));
        match.setTeamId(c.getInt(2));
        match.setRound(c.getInt(3));
        match.setAttendance(c.getInt(4));
        match.setHomeTeamId(c.getInt(5));
        match.setAwayTeamId(c.getInt(6));
        match.setHomeTeamGoals(c.getInt(7));
        match.setAwayTeamGoals(c.getInt(8));
        match.setLeagueName(c.getString(9));
        match.setGameTime(c.getString(10));
        match.setHomeTeamName(c.getString(11));
        match.setHomeGoalDetails(c.getString(12));
        match.setHomeGoalkeeper(c.getString(13));
        match.setHomeDefence(c.getString(14));
        match.setHomeMidfield(c.getString(15));
        match.setHomeForwards(c.getString(16));
        match.setHomeSubs(c.getString(17));
        match.setHomeSubDetails(c.getString(18));
        match.setHomeYellowCards(c.getString(19));
        match.setHomeRedCards(c.getString(20));
        match.setAwayTeamName(c.getString(21));
        match.setAwayGoalDetails(c.getString(22));
        match.setAwayGoalkeeper(c.getString(23));
        match.setAwayDefence(c.getString(24));
        match.setAwayMidfield(c.getString(25));
        match.setAwayForwards(c.getString(26));
        match.setAwaySubs(c.getString(27));
        match.setAwaySubDetails(c.getString(28));
        match.setAwayYellowCards(c.getString(29));
        match.setAwayRedCards(c.getString(30));
        match.setLocation(c.getString(31));
        match.setStadium(c.getString(32));
        // Index 33 exists only in fixtures, which is why this reader, unlike getLastMatchByTeamId,
        // can fill shortLeagueName.
        match.setShortLeagueName(c.getString(33));

        c.close();

        return match;
    }

    /**
     * Returns up to numOfStories of the team's newest articles, newest first. With 10 stored and a
     * limit of 3, the loop returns after the third row. A limit of 0 or below never equals the
     * list size after an add, so every row is returned.
     */
    ArrayList<ClassNews> getLastXNewsArticlesByTeamId(int numOfStories, int teamId) {
        ArrayList<ClassNews> newsArticles = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selection = "teamId = ?";
        String[] selectionArgs = { String.valueOf(teamId) };
        Cursor cursor = database.query("news", null, selection,
                selectionArgs, null, null, "time DESC");
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassNews newsArticle = new ClassNews();
                newsArticle.setTeamId(cursor.getInt(0));
                newsArticle.setLeagueId(cursor.getInt(1));
                newsArticle.setTime(cursor.getLong(2));
                newsArticle.setTitle(cursor.getString(3));
                newsArticle.setDescription(cursor.getString(4));
                newsArticle.setSource(cursor.getString(5));
                newsArticle.setLink(cursor.getString(6));
                newsArticle.setImage_url(cursor.getString(7));
                newsArticles.add(newsArticle);
                // The early return closes the cursor itself, because the close after the loop is
                // skipped on this path.
                if(newsArticles.size() == numOfStories) {
                    cursor.close();
                    return newsArticles;
                }
            }
            cursor.close();
        }else {
            // null is returned only when the query yields no cursor. A team with no news gets an
            // empty list instead.
            return null;
        }
        return newsArticles;
    }

    /**
     * Same row mapping as getLastXNewsArticlesByTeamId but with no limit, so every stored story
     * for the team is returned, newest first.
     */
    ArrayList<ClassNews> getAllNewsArticlesByTeamId(int teamId) {
        ArrayList<ClassNews> newsArticles = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selection = "teamId = ?";
        String[] selectionArgs = { String.valueOf(teamId) };
        Cursor cursor = database.query("news", null, selection,
                selectionArgs, null, null, "time DESC");
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassNews newsArticle = new ClassNews();
                newsArticle.setTeamId(cursor.getInt(0));
                newsArticle.setLeagueId(cursor.getInt(1));
                newsArticle.setTime(cursor.getLong(2));
                newsArticle.setTitle(cursor.getString(3));
                newsArticle.setDescription(cursor.getString(4));
                newsArticle.setSource(cursor.getString(5));
                newsArticle.setLink(cursor.getString(6));
                newsArticle.setImage_url(cursor.getString(7));
                newsArticles.add(newsArticle);
            }
            cursor.close();
            return newsArticles;
        }
        return null;
    }

    /**
     * Returns the given league's rows in table position order, or an empty list when the league
     * has no stored standings.
     */
    ArrayList<ClassLeagueTable> getLeagueStandings(int leagueId) {
        ArrayList<ClassLeagueTable> standings = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("leagueTables", null, "leagueId = ?",
                new String[] {
                        String.valueOf(leagueId) }, null,null,"position ASC");
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassLeagueTable team = new ClassLeagueTable();
                team.setLeagueId(cursor.getInt(0));
                team.setPosition(cursor.getInt(1));
                team.setTeamId(cursor.getInt(2));
                team.setPlayed(cursor.getInt(3));
                team.setWon(cursor.getInt(4));
                team.setDrawn(cursor.getInt(5));
                team.setLost(cursor.getInt(6));
                team.setScored(cursor.getInt(7));
                team.setAgainst(cursor.getInt(8));
                team.setPoints(cursor.getInt(9));
                team.setShots(cursor.getInt(10));
                team.setYellow(cursor.getInt(11));
                team.setRed(cursor.getInt(12));
                team.setTeamName(cursor.getString(13));
                team.setGoalDifference(cursor.getString(14));
                standings.add(team);
            }
            cursor.close();
            return standings;
        }
        return null;
    }

    /**
     * Returns a default ClassLeagueTableHighlight when the league has no row, so callers get an
     * object with unset values rather than null in that case. With several rows, the last one read
     * wins.
     */
    ClassLeagueTableHighlight getHighlightByLeagueId(int leagueId) {
        ClassLeagueTableHighlight item = new ClassLeagueTableHighlight();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("leagueTableHighlights", null, "leagueId = ?",
                new String[]{ String.valueOf(leagueId) }, null,null,null);
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                item.setLeagueId(cursor.getInt(0));
                item.setPromotion(cursor.getInt(1));
                item.setPlayOff(cursor.getInt(2));
                item.setMidTable(cursor.getInt(3));
                item.setHalfway(cursor.getInt(4));
                item.setBottomPlayOff(cursor.getInt(5));
            }
            cursor.close();
            return item;
        }
        return null;
    }

    /**
     * Returns every fixture stored for the team in kickOff order. Unlike getNextMatch, it does not
     * filter by time, so fixtures already past are included.
     */
    ArrayList<ClassMatch> getFixturesByTeamId(int teamId) {
        ArrayList<ClassMatch> matches = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.query("fixtures", null, "teamId='" + teamId + "'",
                null,null,null,"kickOff ASC");
        if (c != null) {
            for (c.moveToFirst();!c.isAfterLast();c.moveToNext()) {
                ClassMatch match = new ClassMatch();
                match.setKickOff(c.getLong(0));
                match.setLeagueId(c.getInt(1));
                match.setTeamId(c.getInt(2));
                match.setRound(c.getInt(3));
                match.setAttendance(c.getInt(4));
                match.setHomeTeamId(c.getInt(5));
                match.setAwayTeamId(c.getInt(6));
                match.setHomeTeamGoals(c.getInt(7));
                match.setAwayTeamGoals(c.getInt(8));
                match.setLeagueName(c.getString(9));
                match.setGameTime(c.getString(10));
                match.setHomeTeamName(c.getString(11));
                match.setHomeGoalDetails(c.getString(12));
                match.setHomeGoalkeeper(c.getString(13));
                match.setHomeDefence(c.getString(14));
                match.setHomeMidfield(c.getString(15));
                match.setHomeForwards(c.getString(16));
                match.setHomeSubs(c.getString(17));
                match.setHomeSubDetails(c.getString(18));
                match.setHomeYellowCards(c.getString(19));
                match.setHomeRedCards(c.getString(20));
                match.setAwayTeamName(c.getString(21));
                match.setAwayGoalDetails(c.getString(22));
                match.setAwayGoalkeeper(c.getString(23));
                match.setAwayDefence(c.getString(24));
                match.setAwayMidfield(c.getString(25));
                match.setAwayForwards(c.getString(26));
                match.setAwaySubs(c.getString(27));
                match.setAwaySubDetails(c.getString(28));
                match.setAwayYellowCards(c.getString(29));
                match.setAwayRedCards(c.getString(30));
                match.setLocation(c.getString(31));
                match.setStadium(c.getString(32));
                match.setShortLeagueName(c.getString(33));
                matches.add(match);
            }
            c.close();
        }
        return matches;
    }

    /**
     * Returns all live matches across every team, grouped by ascending leagueId. The order within
     * one league is whatever SQLite returns.
     */
    ArrayList<ClassMatch> getAllLiveScores() {
        ArrayList<ClassMatch> matches = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("liveMatches", null, null,
                null,null,null,"leagueId ASC");
        if (cursor != null) {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                ClassMatch match = new ClassMatch();
                match.setKickOff(cursor.getLong(0));
                match.setLeagueId(cursor.getInt(1));
                match.setTeamId(cursor.getInt(2));
                match.setRound(cursor.getInt(3));
                match.setAttendance(cursor.getInt(4));
                match.setHomeTeamId(cursor.getInt(5));
                match.setAwayTeamId(cursor.getInt(6));
                match.setHomeTeamGoals(cursor.getInt(7));
                match.setAwayTeamGoals(cursor.getInt(8));
                match.setLeagueName(cursor.getString(9));
                match.setGameTime(cursor.getString(10));
                match.setHomeTeamName(cursor.getString(11));
                match.setHomeGoalDetails(cursor.getString(12));
                match.setHomeGoalkeeper(cursor.getString(13));
                match.setHomeDefence(cursor.getString(14));
                match.setHomeMidfield(cursor.getString(15));
                match.setHomeForwards(cursor.getString(16));
                match.setHomeSubs(cursor.getString(17));
                match.setHomeSubDetails(cursor.getString(18));
                match.setHomeYellowCards(cursor.getString(19));
                match.setHomeRedCards(cursor.getString(20));
                match.setAwayTeamName(cursor.getString(21));
                match.setAwayGoalDetails(cursor.getString(22));
                match.setAwayGoalkeeper(cursor.getString(23));
                match.setAwayDefence(cursor.getString(24));
                match.setAwayMidfield(cursor.getString(25));
                match.setAwayForwards(cursor.getString(26));
                match.setAwaySubs(cursor.getString(27));
                match.setAwaySubDetails(cursor.getString(28));
                match.setAwayYellowCards(cursor.getString(29));
                match.setAwayRedCards(cursor.getString(30));
                match.setLocation(cursor.getString(31));
                match.setStadium(cursor.getString(32));
                matches.add(match);
            }
            cursor.close();
        }
        return matches;
    }

    /**
     * No sort order is requested, so adverts come back in whatever order SQLite returns them.
     */
    ArrayList<ClassAd> getAllAdverts() {
        ArrayList<ClassAd> ads = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("adverts",null,
                null,null,null,null,
                null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ClassAd ad = new ClassAd();
                ad.setTitle(cursor.getString(0));
                ad.setType(cursor.getString(1));
                ad.setRatio(cursor.getInt(2));
                ads.add(ad);
            }
            cursor.close();
        }else{
            // null only when the query yields no cursor. An empty adverts table gives an empty
            // list.
            return null;
        }
        return ads;
    }
}

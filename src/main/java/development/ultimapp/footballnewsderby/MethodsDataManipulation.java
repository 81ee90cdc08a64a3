/*
 * Static helpers that turn database rows into the shared lists that the adapters read. They read
 * through DatabaseHandler and the Singleton (teams, leagues and followed team ids) and write into
 * SingletonForAdapter (news, scores, fixtures, standings and adverts), each list being cleared
 * before it is refilled. The standings step iterates singleton.leagues, so sortTeamsIntoLeagues
 * has to have filled that list first. collectScoresReadyForAdapter groups and orders live matches
 * by competition and finishes by rebuilding the standings, which add live results to the stored
 * league tables. chooseAdvertToView picks one advert at random, weighted by each advert's ratio.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class MethodsDataManipulation {

    /**
     * Replaces the singleton's team and league lists with fresh copies from the database, then
     * attaches each team to the league whose id matches its league id. A team whose league id
     * matches no league is left unattached.
     */
    public static void sortTeamsIntoLeagues(DatabaseHandler db) {
        final Singleton singleton = Singleton.getInstance();

        singleton.teams = db.getAllTeams();
        singleton.leagues = db.getAllLeagues();

        for (ClassTeam team : singleton.teams) {
            for (ClassLeague league : singleton.leagues) {
                if (team.getLeagueId() == league.getLeagueId()) {
                    league.addTeamToLeague(team);
                    // Stop at the first match, so each team is added to at most one league even if
                    // two leagues share an id.
                    break;
                }
            }
        }
    }

    /**
     * Builds one news entry per followed team id, in the order of allTeamIds, holding all stored
     * articles for that team.
     */
    public static void collectNewsReadyForAdapter(DatabaseHandler db) {
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
        Singleton singleton = Singleton.getInstance();

        // Cleared first so that repeated calls replace the entries instead of appending to them.
        singletonForAdapter.news.clear();

        for (int id : singleton.allTeamIds) {
            singletonForAdapter.news.add(new ClassAdapterNewsData(id, db.getAllNewsArticlesByTeamId(id)));
        }
    }

    /**
     * Rebuilds the scores list in this order: an optional group of matches involving followed
     * teams, then competitions with at least one started match, then competitions with none.
     * Inside each competition, started matches come before upcoming ones, and each part is sorted
     * by home team name. Along the way it attaches sorted goal and red-card incidents to every
     * match, and it ends by rebuilding the standings.
     */
    public static void collectScoresReadyForAdapter(final Context context, DatabaseHandler db) {
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
        final Singleton singleton = Singleton.getInstance();

        singletonForAdapter.scores.clear();

        boolean done;

        // Group the live matches into lists by competition

        ArrayList<ClassMatch> liveMatches = db.getAllLiveScores();

        // Groups matches by league id in order of first appearance; for example, matches in
        // leagues 5, 3, 5 give [[m1, m3], [m2]]. Each match is compared against the first element
        // of every existing group, so each group holds exactly one league id.
        ArrayList<ArrayList<ClassMatch>> competitionsWithMatches = new ArrayList<>();

        for (ClassMatch match : liveMatches) {
            done = false;
            for (ArrayList<ClassMatch> compMatches : competitionsWithMatches) {
                if (compMatches.size() > 0 && compMatches.get(0).getLeagueId() == match.getLeagueId()) {
                    compMatches.add(match);
                    done = true;
                    break;
                }
            }
            if (!done) {
                ArrayList<ClassMatch> newCompetition = new ArrayList<>();
                newCompetition.add(match);
                competitionsWithMatches.add(newCompetition);
            }
        }

        // Get the order to show the leagues from the array xml and loop through to order the competitions with matches

        final int[] leaguesOrder = context.getResources().getIntArray(R.array.league_order_for_scores);

        // Competitions are visited in the order of the league_order_for_scores array; a
        // competition whose league id is not in that array is never visited and so is left out of
        // the scores entirely.
        ArrayList<ArrayList<ClassMatch>> orderedCompetitionsWithGames = new ArrayList<>();
        ArrayList<ArrayList<ClassMatch>> orderedCompetitionsNoGames = new ArrayList<>();
        ArrayList<ClassMatch> orderedMyCompetitionsMatchesDone = new ArrayList<>();
        ArrayList<ClassMatch> orderedMyCompetitionsMatchesUpcoming = new ArrayList<>();

        for (int leagueId : leaguesOrder) {
            for (ArrayList<ClassMatch> competitionWithMatches : competitionsWithMatches) {
                if (competitionWithMatches.get(0).getLeagueId() == leagueId) {

                    ArrayList<ClassMatch> matchesDone = new ArrayList<>();
                    ArrayList<ClassMatch> matchesUpcoming = new ArrayList<>();
                    ArrayList<ClassMatch> orderedMatches = new ArrayList<>();

                    for (ClassMatch match : competitionWithMatches) {
                        // Red cards and goals for one side are merged into a single list, so each
                        // side's incidents can be sorted together by minute.
                        ArrayList<ClassPlayer> homeEvents = new ArrayList<>();
                        ArrayList<ClassPlayer> awayEvents = new ArrayList<>();

                        // Entries missing a name or a time are dropped, and red-card entries are
                        // marked with setRed(true) so they can be told apart from goals in the
                        // merged list.
                        ArrayList<ClassPlayer> homeRedCards = singleton.getInfoFromPlayerInfo(match.getHomeRedCards());
                        for (ClassPlayer player : homeRedCards) {
                            if (player.getName() != null && player.getTime() != null) {
                                player.setRed(true);
                                homeEvents.add(player);
                            }
                        }

                        ArrayList<ClassPlayer> homeGoals = singleton.getInfoFromPlayerInfo(match.getHomeGoalDetails());
                        for (ClassPlayer player : homeGoals) {
                            if (player.getName() != null && player.getTime() != null) {
                                homeEvents.add(player);
                            }
                        }

                        ArrayList<ClassPlayer> awayRedCards = singleton.getInfoFromPlayerInfo(match.getAwayRedCards());
                        for (ClassPlayer player : awayRedCards) {
                            if (player.getName() != null && player.getTime() != null) {
                                player.setRed(true);
                                awayEvents.add(player);
                            }
                        }

                        ArrayList<ClassPlayer> awayGoals = singleton.getInfoFromPlayerInfo(match.getAwayGoalDetails());
                        for (ClassPlayer player : awayGoals) {
                            if (player.getName() != null && player.getTime() != null) {
                                awayEvents.add(player);
                            }
                        }

                        // Orders incidents by minute, taken from the time with every non-digit
                        // removed; for example, "23'" becomes 23. A time with no digits at all
                        // makes Integer.valueOf throw NumberFormatException, so every kept time
                        // must contain at least one digit.
                        Collections.sort(homeEvents, new Comparator<ClassPlayer>() {
                            public int compare(ClassPlayer player1, ClassPlayer player2) {
                                Integer player1Time = Integer.valueOf(player1.getTime().replaceAll("\\D+", ""));
                                Integer player2Time = Integer.valueOf(player2.getTime().replaceAll("\\D+", ""));
                                return player1Time.compareTo(player2Time);
                            }
                        });

                        Collections.sort(awayEvents, new Comparator<ClassPlayer>() {
                            public int compare(ClassPlayer player1, ClassPlayer player2) {
                                Integer player1Time = Integer.valueOf(player1.getTime().replaceAll("\\D+", ""));
                                Integer player2Time = Integer.valueOf(player2.getTime().replaceAll("\\D+", ""));
                                return player1Time.compareTo(player2Time);
                            }
                        });

                        // Incidents are appended to the match's lists, not substituted for them.
                        match.getHomeIncidents().addAll(homeEvents);
                        match.getAwayIncidents().addAll(awayEvents);

                        // A match counts as started when its game time contains at least one digit
                        // or contains "HT"; for example, "67" or "HT" goes to matchesDone, while
                        // an empty time or "Postponed" goes to matchesUpcoming.
                        if (match.getGameTime().replaceAll("\\D+", "").length() > 0 || match.getGameTime().contains("HT")) {
                            // A match involving a followed team is also copied into the
                            // followed-teams group; the break adds it only once when both sides
                            // are followed.
                            for (int teamId : singleton.allTeamIds) {
                                if (match.getHomeTeamId() == teamId || match.getAwayTeamId() == teamId) {
                                    orderedMyCompetitionsMatchesDone.add(match);
                                    break;
                                }
                            }
                            matchesDone.add(match);
                        } else {
                            for (int teamId : singleton.allTeamIds) {
                                if (match.getHomeTeamId() == teamId || match.getAwayTeamId() == teamId) {
                                    orderedMyCompetitionsMatchesUpcoming.add(match);
                                    break;
                                }
                            }
                            matchesUpcoming.add(match);
                        }
                    }

                    // Within each part, matches are ordered by home team name using
                    // String.compareTo, which is case sensitive.
                    Collections.sort(matchesDone, new Comparator<ClassMatch>() {
                        public int compare(ClassMatch match1, ClassMatch match2) {
                            return match1.getHomeTeamName().compareTo(match2.getHomeTeamName());
                        }
                    });

                    Collections.sort(matchesUpcoming, new Comparator<ClassMatch>() {
                        public int compare(ClassMatch match1, ClassMatch match2) {
                            return match1.getHomeTeamName().compareTo(match2.getHomeTeamName());
                        }
                    });

                    orderedMatches.addAll(matchesDone);
                    orderedMatches.addAll(matchesUpcoming);

                    // A competition with at least one started match goes in the first group;
                    // otherwise it goes in the second.
                    if (matchesDone.size() != 0) {
                        orderedCompetitionsWithGames.add(orderedMatches);
                    } else {
                        orderedCompetitionsNoGames.add(orderedMatches);
                    }
                    // League ids are unique across the groups, so scanning can stop at the first
                    // matching competition.
                    break;
                }
            }
        }

        // Followed-team matches are gathered across all competitions in league order, with every
        // started one placed before every upcoming one.
        ArrayList<ClassMatch> myCompetitionMatches = new ArrayList<>();
        myCompetitionMatches.addAll(orderedMyCompetitionsMatchesDone);
        myCompetitionMatches.addAll(orderedMyCompetitionsMatchesUpcoming);

        // When present, this group becomes the first entry of scores, and gamesInMyMatches records
        // whether the first entry is this group or a real competition.
        if (myCompetitionMatches.size() > 0) {
            singletonForAdapter.scores.add(myCompetitionMatches);
            singletonForAdapter.gamesInMyMatches = true;
        } else {
            singletonForAdapter.gamesInMyMatches = false;
        }

        // Orders competitions by the position of their league id in league_order_for_scores. The
        // scan returns -1 when competition1's id is met first, 1 when competition2's is met first,
        // and 0 when neither is found. For example, with order [8, 2], comparing league 2 with
        // league 8 meets 8 first and returns 1. Collections.sort is stable, and the lists were
        // already built in this order.
        Collections.sort(orderedCompetitionsWithGames, new Comparator<ArrayList<ClassMatch>>() {
            public int compare(ArrayList<ClassMatch> competition1, ArrayList<ClassMatch> competition2) {
                int competition1LeagueId = competition1.get(0).getLeagueId();
                int competition2LeagueId = competition2.get(0).getLeagueId();

                // The resource array is read again on every comparison.
                int[] leagueOrder = context.getResources().getIntArray(R.array.league_order_for_scores);

                boolean competition1Found = false;
                boolean competition2Found = false;

                for (int leagueId : leagueOrder) {
                    if (leagueId == competition1LeagueId) {
                        competition1Found = true;
                        break;
                    } else if (leagueId == competition2LeagueId) {
                        competition2Found = true;
                        break;
                    }
                }

                if (competition1Found) {
                    return -1;
                } else if (competition2Found) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Applies the same league-order comparison to competitions that have no started match.
        Collections.sort(orderedCompetitionsNoGames, new Comparator<ArrayList<ClassMatch>>() {
            public int compare(ArrayList<ClassMatch> competition1, ArrayList<ClassMatch> competition2) {
                int competition1LeagueId = competition1.get(0).getLeagueId();
                int competition2LeagueId = competition2.get(0).getLeagueId();

                int[] leagueOrder = context.getResources().getIntArray(R.array.league_order_for_scores);

                boolean competition1Found = false;
                boolean competition2Found = false;

                for (int leagueId : leagueOrder) {
                    if (leagueId == competition1LeagueId) {
                        competition1Found = true;
                        break;
                    } else if (leagueId == competition2LeagueId) {
                        competition2Found = true;
                        break;
                    }
                }

                if (competition1Found) {
                    return -1;
                } else if (competition2Found) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Final layout: the followed-teams group (if any), then competitions with started matches,
        // then the remaining competitions.
        singletonForAdapter.scores.addAll(orderedCompetitionsWithGames);
        singletonForAdapter.scores.addAll(orderedCompetitionsNoGames);

        // Standings are rebuilt on every scores refresh, using their own fresh read of the live
        // scores.
        collectStandingsReadyForAdapter(context, db);
    }

    /**
     * For each followed team, stores its fixtures together with a list index to scroll to, near
     * the team's most recent finished match.
     */
    public static void collectFixturesReadyForAdapter(Context context, DatabaseHandler db) {
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
        Singleton singleton = Singleton.getInstance();

        singletonForAdapter.fixtures.clear();

        // Scroll position: last finished match, moved back by the configured number of fixtures

        for (int teamId : singleton.allTeamIds) {
            ArrayList<ClassMatch> fixtures = db.getFixturesByTeamId(teamId);
            int scrollTo = 0;
            int i = 0;
            // scrollTo ends as the index of the last fixture whose game time contains "FT", or 0
            // if there is none.
            for (ClassMatch match : fixtures) {
                if (match.getGameTime().contains("FT")) {
                    scrollTo = i;
                }
                i++;
            }
            // Steps back by the configured number of fixtures and clamps at 0; for example, a last
            // "FT" at index 10 with scrollBackFixtures 3 gives 7, and a last "FT" at index 1 gives
            // 0.
            scrollTo = scrollTo - context.getResources().getInteger(R.integer.scrollBackFixtures);
            if (scrollTo < 0) {
                scrollTo = 0;
            }
            singletonForAdapter.fixtures.add(new ClassAdapterFixturesData(teamId, fixtures, scrollTo));
        }
    }

    /**
     * For every league in singleton.leagues, loads the stored table from the database and adds in
     * the results of qualifying live matches. It then sorts the table and numbers the positions
     * from 1. Each team's played, won, drawn, lost, points, goals and goal difference are updated
     * in place, and a team in a match currently being played is flagged as in play.
     */
    public static void collectStandingsReadyForAdapter(final Context context, DatabaseHandler db) {
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
        Singleton singleton = Singleton.getInstance();

        singletonForAdapter.standings.clear();

        boolean done;
        ArrayList<ClassMatch> allLiveScoresList = db.getAllLiveScores();

        // Same grouping by league id as in collectScoresReadyForAdapter.
        ArrayList<ArrayList<ClassMatch>> competitionsWithMatches = new ArrayList<>();

        for (ClassMatch match : allLiveScoresList) {
            done = false;
            for (ArrayList<ClassMatch> compMatches : competitionsWithMatches) {
                if (compMatches.size() > 0 && compMatches.get(0).getLeagueId() == match.getLeagueId()) {
                    compMatches.add(match);
                    done = true;
                    break;
                }
            }
            if (!done) {
                ArrayList<ClassMatch> newLeague = new ArrayList<>();
                newLeague.add(match);
                competitionsWithMatches.add(newLeague);
            }
        }

        for (ClassLeague league : singleton.leagues) {
            ArrayList<ClassLeagueTable> leagueStandings = db.getLeagueStandings(league.getLeagueId());
            for (ArrayList<ClassMatch> competitionMatches : competitionsWithMatches) {
                // Only the competition whose league id matches this league contributes results to
                // this league's table.
                if (league.getLeagueId() == competitionMatches.get(0).getLeagueId()) {
                    for (ClassMatch match : competitionMatches) {
                        // A match counts only if it kicked off after the stored
                        // lastLeagueTableCheck time and has a non-empty game time other than
                        // "Postponed" or "Not Started". The kick-off is compared in the same unit
                        // as the default, which is the current time in seconds, and the preference
                        // is read again for each match.
                        if (match.getKickOff() > context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE).getLong("lastLeagueTableCheck", System.currentTimeMillis() / 1000) &&
                                match.getGameTime().length() != 0 && !match.getGameTime().equals("Postponed") && !match.getGameTime().equals("Not Started")) {
                            // The flags make each side update at most one table row, even if a
                            // team id appears twice in the table.
                            boolean homeTeamDone = false;
                            boolean awayTeamDone = false;
                            for (ClassLeagueTable team : leagueStandings) {
                                if (team.getTeamId() == match.getHomeTeamId() && !homeTeamDone) {
                                    // In-play uses the same started test as the scores list: any
                                    // digit in the game time, or "HT".
                                    if (match.getGameTime().replaceAll("\\D+", "").length() > 0 || match.getGameTime().contains("HT")) {
                                        team.setInPlay(true);
                                    }
                                    // Standard points: a win adds 3, a draw adds 1 and a loss adds
                                    // 0. For example, a 2-1 home result gives the home team won +1
                                    // and points +3, and the away team lost +1.
                                    team.setPlayed(team.getPlayed() + 1);
                                    if (match.getHomeTeamGoals() > match.getAwayTeamGoals()) {
                                        team.setWon(team.getWon() + 1);
                                        team.setPoints(team.getPoints() + 3);
                                    } else if (match.getHomeTeamGoals() < match.getAwayTeamGoals()) {
                                        team.setLost(team.getLost() + 1);
                                    } else {
                                        team.setDrawn(team.getDrawn() + 1);
                                        team.setPoints(team.getPoints() + 1);
                                    }
                                    // Goal difference is stored as a string, so it is parsed,
                                    // adjusted by the margin and written back; for example, "-3"
                                    // after a 2-1 home win becomes "-2". It is skipped on a draw
                                    // because the margin is zero.
                                    if (match.getHomeTeamGoals() - match.getAwayTeamGoals() != 0) {
                                        team.setGoalDifference(String.valueOf(Integer.parseInt(team.getGoalDifference()) + (match.getHomeTeamGoals() - match.getAwayTeamGoals())));
                                    }
                                    team.setScored(team.getScored() + match.getHomeTeamGoals());
                                    team.setAgainst(team.getAgainst() + match.getAwayTeamGoals());
                                    homeTeamDone = true;
                                }
                                if (team.getTeamId() == match.getAwayTeamId() && !awayTeamDone) {
                                    if (match.getGameTime().replaceAll("\\D+", "").length() > 0 || match.getGameTime().contains("HT")) {
                                        team.setInPlay(true);
                                    }
                                    team.setPlayed(team.getPlayed() + 1);
                                    if (match.getAwayTeamGoals() > match.getHomeTeamGoals()) {
                                        team.setWon(team.getWon() + 1);
                                        team.setPoints(team.getPoints() + 3);
                                    } else if (match.getAwayTeamGoals() < match.getHomeTeamGoals()) {
                                        team.setLost(team.getLost() + 1);
                                    } else {
                                        team.setDrawn(team.getDrawn() + 1);
                                        team.setPoints(team.getPoints() + 1);
                                    }
                                    if (match.getHomeTeamGoals() - match.getAwayTeamGoals() != 0) {
                                        // The away side adds the negated margin; for example, a
                                        // 2-1 home win turns the away team's "4" into "3".
                                        team.setGoalDifference(String.valueOf(Integer.parseInt(team.getGoalDifference()) + (match.getAwayTeamGoals() - match.getHomeTeamGoals())));
                                    }
                                    team.setScored(team.getScored() + match.getAwayTeamGoals());
                                    team.setAgainst(team.getAgainst() + match.getHomeTeamGoals());
                                    awayTeamDone = true;
                                }
                                // Stop scanning the table once both sides of this match have been
                                // applied.
                                if (homeTeamDone && awayTeamDone) {
                                    break;
                                }
                            }
                        }
                    }
                    // Each league takes results from at most one competition group.
                    break;
                }
            }

            // Sort the table by points, then goal difference, then wins, then team name.

            Collections.sort(leagueStandings, new Comparator<ClassLeagueTable>() {
                // Sorts by points, then goal difference, then wins, all descending, then team name
                // ascending. The string compareTo only detects whether the goal differences
                // differ; the order itself comes from comparing their integer values, so "10"
                // ranks above "9".
                @Override
                public int compare(ClassLeagueTable team1, ClassLeagueTable team2) {
                    if (team1.getPoints() > team2.getPoints()) {
                        return (-1);
                    } else if (team1.getPoints() < team2.getPoints()) {
                        return 1;
                    } else {
                        if (team1.getGoalDifference().compareTo(team2.getGoalDifference()) != 0) {
                            if (Integer.valueOf(team1.getGoalDifference()) > Integer.valueOf(team2.getGoalDifference())) {
                                return (-1);
                            } else {
                                return 1;
                            }
                        } else {
                            if (team1.getWon() > team2.getWon()) {
                                return (-1);
                            } else if (team1.getWon() < team2.getWon()) {
                                return 1;
                            } else {
                                return team1.getTeamName().compareTo(team2.getTeamName());
                            }
                        }
                    }
                }
            });

            // Positions are assigned 1..n in the sorted order, so they reflect the live-adjusted
            // table.
            int i = 1;
            for (ClassLeagueTable team : leagueStandings) {
                team.setPosition(i);
                i++;
            }

            singletonForAdapter.standings.add(new ClassAdapterStandings(league.getLeagueId(), leagueStandings, db.getHighlightByLeagueId(league.getLeagueId())));
        }
    }

    /**
     * Splits adverts into banners (type "b") and interstitials (type "i"); any other type is
     * ignored.
     */
    public static void collectAdvertsForViewing(DatabaseHandler db) {
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();

        ArrayList<ClassAd> advertsList = db.getAllAdverts();

        // When the database returns null or no adverts, the existing banner and interstitial lists
        // are kept unchanged rather than cleared.
        if (advertsList != null && advertsList.size() != 0) {

            singletonForAdapter.banners.clear();
            singletonForAdapter.interstitials.clear();

            for (ClassAd advert : advertsList) {
                if (advert.getType().equals("b")) {
                    singletonForAdapter.banners.add(advert);
                } else if (advert.getType().equals("i")) {
                    singletonForAdapter.interstitials.add(advert);
                }
            }
        }
    }

    /**
     * Weighted random choice: sums the ratios, draws a number in [0, total) and returns the title
     * of the first advert whose running ratio sum exceeds it. For example, ratios 1 and 3 give a
     * total of 4; a draw of 0 picks the first advert, and a draw of 1 to 3 picks the second. The
     * total must be positive, because nextInt throws IllegalArgumentException for 0 or less.
     */
    public static String chooseAdvertToView(ArrayList<ClassAd> adverts) {
        if (adverts.size() == 0) {
            return "error";
        }

        int totalRatio = 0;
        int ratioSoFar = 0;
        for (ClassAd ad : adverts) {
            totalRatio = totalRatio + ad.getRatio();
        }
        Random rand = new Random();
        int result = rand.nextInt(totalRatio);
        for (ClassAd ad : adverts) {
            ratioSoFar = ratioSoFar + ad.getRatio();
            if (result < ratioSoFar) {
                return ad.getTitle();
            }
        }
        // Fallback when no running sum exceeds the drawn number.
        return "error";
    }
}

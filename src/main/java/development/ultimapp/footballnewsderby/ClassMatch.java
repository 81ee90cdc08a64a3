/*
 * Holds the data for one football match as plain fields with getters and setters, and has no other
 * logic. The fields cover ids, scores, league and venue text, kick-off, and, for each side, a set
 * of lineup and event strings plus a list of ClassPlayer incidents. Nothing here checks the fields
 * or links them to one another. A getter returns whatever the last setter stored, or the Java
 * default (0 for numbers, null for strings) if no setter ran.
 */
package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

public class ClassMatch {

    /**
     * This is the only long field, and it is stored and returned exactly as given, so callers must
     * agree on what its value means.
     */
    private long kickOff;
    private int round, attendance;
    /**
     * Ints default to 0, so an unset score reads as 0 goals and cannot be told apart from a real
     * 0. teamId is kept separately from homeTeamId and awayTeamId, and nothing here checks that it
     * matches either one.
     */
    private int homeTeamId, homeTeamGoals, awayTeamId, awayTeamGoals, leagueId, teamId;
    /**
     * These start as null, and the getters pass null straight through, so callers must check
     * before dereferencing.
     */
    private String leagueName, gameTime, homeTeamName, shortLeagueName;

    /**
     * Each home-side detail is held as one opaque String that this class neither parses nor
     * formats, so its layout is whatever the code that writes it and the code that reads it agree
     * on.
     */
    private String homeGoalDetails,
             homeSubs,
            homeDefence,
            homeMidfield,
            homeForwards,
            homeGoalkeeper,
            homeSubDetails,
            homeYellowCards,
            homeRedCards;

    /**
     * Mirrors the home group field for field. location and stadium also belong here because they
     * describe the match rather than a side, and awayTeamName is declared at the bottom of the
     * class.
     */
    private String awayGoalDetails,
            awaySubs,
            awayDefence,
            awayMidfield,
            awayForwards,
            awayGoalkeeper,
            awaySubDetails,
            awayYellowCards,
            awayRedCards,
            location,
            stadium;

    /**
     * Both lists start empty, so a freshly built match returns a non-null list. A setter can still
     * replace either list with any value, null included.
     */
    private ArrayList<ClassPlayer> homeIncidents = new ArrayList<>();
    private ArrayList<ClassPlayer> awayIncidents = new ArrayList<>();

    /**
     * The constructor is package-private, so only code in this package can create a match, and
     * every field starts at its default.
     */
    ClassMatch(){

    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this match.
     */
    public ArrayList<ClassPlayer> getHomeIncidents() {
        return homeIncidents;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here
     * too. The same holds for the away list.
     */
    public void setHomeIncidents(ArrayList<ClassPlayer> homeIncidents) {
        this.homeIncidents = homeIncidents;
    }

    /**
     * Like the home getter, this hands out the live list, so edits made through it change this
     * match.
     */
    public ArrayList<ClassPlayer> getAwayIncidents() {
        return awayIncidents;
    }

    public void setAwayIncidents(ArrayList<ClassPlayer> awayIncidents) {
        this.awayIncidents = awayIncidents;
    }

    public long getKickOff() {
        return kickOff;
    }

    public void setKickOff(long kickOff) {
        this.kickOff = kickOff;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getAttendance() {
        return attendance;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(int homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public int getHomeTeamGoals() {
        return homeTeamGoals;
    }

    public void setHomeTeamGoals(int homeTeamGoals) {
        this.homeTeamGoals = homeTeamGoals;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(int awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public int getAwayTeamGoals() {
        return awayTeamGoals;
    }

    public void setAwayTeamGoals(int awayTeamGoals) {
        this.awayTeamGoals = awayTeamGoals;
    }


    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }


    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }


    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getHomeGoalDetails() {
        return homeGoalDetails;
    }

    public void setHomeGoalDetails(String homeGoalDetails) {
        this.homeGoalDetails = homeGoalDetails;
    }

    public String getHomeGoalkeeper() {
        return homeGoalkeeper;
    }

    public void setHomeGoalkeeper(String homeGoalkeeper) {
        this.homeGoalkeeper = homeGoalkeeper;
    }

    public String getHomeDefence() {
        return homeDefence;
    }

    public void setHomeDefence(String homeDefence) {
        this.homeDefence = homeDefence;
    }

    public String getHomeMidfield() {
        return homeMidfield;
    }

    public void setHomeMidfield(String homeMidfield) {
        this.homeMidfield = homeMidfield;
    }

    public String getHomeForwards() {
        return homeForwards;
    }

    public void setHomeForwards(String homeForwards) {
        this.homeForwards = homeForwards;
    }

    public String getHomeSubs() {
        return homeSubs;
    }

    public void setHomeSubs(String homeSubs) {
        this.homeSubs = homeSubs;
    }

    public String getHomeSubDetails() {
        return homeSubDetails;
    }

    public void setHomeSubDetails(String homeSubDetails) {
        this.homeSubDetails = homeSubDetails;
    }

    public String getHomeYellowCards() {
        return homeYellowCards;
    }

    public void setHomeYellowCards(String homeYellowCards) {
        this.homeYellowCards = homeYellowCards;
    }

    public String getHomeRedCards() {
        return homeRedCards;
    }

    public void setHomeRedCards(String homeRedCards) {
        this.homeRedCards = homeRedCards;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getAwayGoalDetails() {
        return awayGoalDetails;
    }

    public void setAwayGoalDetails(String awayGoalDetails) {
        this.awayGoalDetails = awayGoalDetails;
    }

    public String getAwayGoalkeeper() {
        return awayGoalkeeper;
    }

    public void setAwayGoalkeeper(String awayGoalkeeper) {
        this.awayGoalkeeper = awayGoalkeeper;
    }

    public String getAwayDefence() {
        return awayDefence;
    }

    public void setAwayDefence(String awayDefence) {
        this.awayDefence = awayDefence;
    }

    public String getAwayMidfield() {
        return awayMidfield;
    }

    public void setAwayMidfield(String awayMidfield) {
        this.awayMidfield = awayMidfield;
    }

    public String getAwayForwards() {
        return awayForwards;
    }

    public void setAwayForwards(String awayForwards) {
        this.awayForwards = awayForwards;
    }

    public String getAwaySubs() {
        return awaySubs;
    }

    public void setAwaySubs(String awaySubs) {
        this.awaySubs = awaySubs;
    }

    public String getAwaySubDetails() {
        return awaySubDetails;
    }

    public void setAwaySubDetails(String awaySubDetails) {
        this.awaySubDetails = awaySubDetails;
    }

    public String getAwayYellowCards() {
        return awayYellowCards;
    }

    public void setAwayYellowCards(String awayYellowCards) {
        this.awayYellowCards = awayYellowCards;
    }

    public String getAwayRedCards() {
        return awayRedCards;
    }

    public void setAwayRedCards(String awayRedCards) {
        this.awayRedCards = awayRedCards;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getShortLeagueName() {
        return shortLeagueName;
    }

    public void setShortLeagueName(String shortLeagueName) {
        this.shortLeagueName = shortLeagueName;
    }

    /**
     * Although it is declared after the accessors, it is an ordinary field that starts as null
     * like the other strings.
     */
    private String awayTeamName;


}

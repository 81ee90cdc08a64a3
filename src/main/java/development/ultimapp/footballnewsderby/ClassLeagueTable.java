/*
 * One team's row in a league standings table: match, result, goal, point, shot and card counts as
 * ints, plus the team name, filled through setters after the empty constructor. Goal difference is
 * kept as text and is never computed from scored and against, so a caller must set it to keep it
 * consistent.
 */
package development.ultimapp.footballnewsderby;

public class ClassLeagueTable {

    /**
     * Every count is 0 until it is set. Nothing here checks that won + drawn + lost equals played,
     * or that points match the results.
     */
    private int leagueId, position, teamId, played, won, drawn, lost, scored, against, points, shots, yellow, red;
    private String teamName;
    /**
     * Starts as the text "0", so a row whose goal difference is never set still shows a value. For
     * example, setScored(10) and setAgainst(7) leave this field unchanged; a caller has to set the
     * difference (3) itself.
     */
    private String goalDifference = "0";
    /**
     * Starts false, and only setInPlay changes it.
     */
    private boolean inPlay = false;

    ClassLeagueTable(){

    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public int getDrawn() {
        return drawn;
    }

    public void setDrawn(int drawn) {
        this.drawn = drawn;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getScored() {
        return scored;
    }

    public void setScored(int scored) {
        this.scored = scored;
    }

    public int getAgainst() {
        return against;
    }

    public void setAgainst(int against) {
        this.against = against;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getShots() {
        return shots;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGoalDifference() {
        return goalDifference;
    }

    /**
     * Accepts any string, including null, which replaces the "0" default.
     */
    public void setGoalDifference(String goalDifference) {
        this.goalDifference = goalDifference;
    }

    public boolean isInPlay() {
        return inPlay;
    }

    public void setInPlay(boolean inPlay) {
        this.inPlay = inPlay;
    }
}

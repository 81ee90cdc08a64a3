/*
 * A league with an id, a name and a list of teams. The list starts empty for every instance,
 * whichever constructor runs.
 */
package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

public class ClassLeague {

    private int leagueId;
    private String leagueName;
    private ArrayList<ClassTeam> teams = new ArrayList<>();

    ClassLeague(){

    }

    ClassLeague(int leagueId, String leagueName){
        this.leagueId = leagueId;
        this.leagueName = leagueName;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * Appends with no check for null or duplicates, so adding the same team twice lists it twice.
     */
    public void addTeamToLeague(ClassTeam team) {
        teams.add(team);
    }
}

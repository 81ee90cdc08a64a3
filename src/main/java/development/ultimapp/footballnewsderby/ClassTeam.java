/*
 * A team with its own id, the id of its league, a display name and a shirt image file name.
 */
package development.ultimapp.footballnewsderby;

public class ClassTeam {

    private int teamId, leagueId;
    private String teamName;
    /**
     * Defaults to the empty string only for the no-argument constructor. The four-argument
     * constructor and setShirtFilename store whatever they are given, so null can still end up
     * here, unlike the image field of ClassNews.
     */
    private String shirtFilename = "";

    ClassTeam(){

    }

    ClassTeam(int teamId, int leagueId, String teamName, String shirtFilename){
        this.teamId = teamId;
        this.leagueId = leagueId;
        this.teamName = teamName;
        this.shirtFilename = shirtFilename;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getShirtFilename() {
        return shirtFilename;
    }

    public void setShirtFilename(String shirtFilename) {
        this.shirtFilename = shirtFilename;
    }
}

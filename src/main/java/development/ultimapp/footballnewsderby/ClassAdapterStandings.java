/*
 * Bundles one league's id with its table rows and the position bands used to colour them.
 * AdapterStandings searches a list of these by league id and uses the rows and highlights
 * directly. The constructor and setters store the passed references, replacing the field defaults.
 */
package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

public class ClassAdapterStandings {

    private int leagueId;
    private ArrayList<ClassLeagueTable> standings = new ArrayList<>();
    private ClassLeagueTableHighlight highlights = new ClassLeagueTableHighlight();

    //CONSTRUCTOR
    ClassAdapterStandings(int leagueId, ArrayList<ClassLeagueTable> standings, ClassLeagueTableHighlight highlights){
        this.leagueId = leagueId;
        this.standings = standings;
        this.highlights = highlights;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public ArrayList<ClassLeagueTable> getStandings() {
        return standings;
    }

    public void setStandings(ArrayList<ClassLeagueTable> standings) {
        this.standings = standings;
    }

    public ClassLeagueTableHighlight getHighlights() {
        return highlights;
    }

    public void setHighlights(ClassLeagueTableHighlight highlights) {
        this.highlights = highlights;
    }

}

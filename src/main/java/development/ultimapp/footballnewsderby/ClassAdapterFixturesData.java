package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

//THIS CLASS IS USED TO PROVIDE MATCH DATA AND OTHER SPECIFIC DETAILS THAT WILL BE USED FOR THAT (ADAPTER) INSTANCE ONLY
public class ClassAdapterFixturesData {


    private int teamId;

    private ArrayList<ClassMatch> fixtures;

    private int scrollToPosition;

    //CONSTRUCTOR
    ClassAdapterFixturesData(int teamId, ArrayList<ClassMatch> fixtures, int scrollToPosition){
        this.fixtures = new ArrayList<>();

        this.teamId = teamId;
        // Keeps the caller's list itself, replacing the empty one created above; later changes to
        // that list show here.
        this.fixtures = fixtures;
        this.scrollToPosition = scrollToPosition;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public ArrayList<ClassMatch> getFixtures() {
        return fixtures;
    }

    public void setFixtures(ArrayList<ClassMatch> fixtures) {
        this.fixtures = fixtures;
    }

    public int getScrollToPosition() {
        return scrollToPosition;
    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }
}

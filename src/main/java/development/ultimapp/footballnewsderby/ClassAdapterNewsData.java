/*
 * Pairs a team id with a list of news items, keeping the list reference exactly as passed to the
 * constructor.
 */
package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

public class ClassAdapterNewsData {

    private int teamId;
    private ArrayList<ClassNews> news;

    //CONSTRUCTOR
    ClassAdapterNewsData(int teamId, ArrayList<ClassNews> news){
        this.teamId = teamId;
        this.news = news;
    }
}

/*
 * Keeps the data lists that list adapters show (news, fixtures, grouped scores, standings, banner
 * and interstitial ads) in one lazily created shared instance, so they survive beyond any single
 * screen. One helper looks up a club's league in the loaded standings.
 */
package development.ultimapp.footballnewsderby;

import java.util.ArrayList;

public class SingletonForAdapter {
    private static SingletonForAdapter instance = null;

    ArrayList<ClassAdapterNewsData> news = new ArrayList<>();
    ArrayList<ClassAdapterFixturesData> fixtures = new ArrayList<>();

    ArrayList<ArrayList<ClassMatch>> scores = new ArrayList<>();
    ArrayList<ClassAdapterStandings> standings = new ArrayList<>();

    ArrayList<ClassAd> banners = new ArrayList<>();
    ArrayList<ClassAd> interstitials = new ArrayList<>();

    boolean gamesInMyMatches = false;

    private SingletonForAdapter(){}

    public static SingletonForAdapter getInstance(){
        if (instance == null){
            instance = new SingletonForAdapter();
        }
        return instance;
    }

    /**
     * Scans every row of every standings group in order, and the first row with the team id gives
     * the league; 0 means the team appears in no table.
     */
    int findLeagueIdFromStandingsByClubId(int teamId){
        for (ClassAdapterStandings cas : standings){
            for (ClassLeagueTable clt : cas.getStandings()){
                if (clt.getTeamId() == teamId) return clt.getLeagueId();
            }
        }
        return 0;
    }
}

/*
 * Holds process-wide app state in one lazily created instance: the chosen team and the ids each
 * screen shows, the loaded league and team lists, extra followed teams and ad flags. The usual
 * order is setInitialVariables or setTeamId first, then filling teams and additionalTeams, then
 * setTeamInformation to build mainTeam, otherTeams and allTeamIds from the database. Lookup
 * helpers scan the teams and leagues lists linearly. It also turns a shirt name into a drawable,
 * parses player strings, checks connectivity and plays a short fade flash on a view.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class Singleton {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Singleton instance = null;
    /**
     * Length in ms of each half of the animateButton flash.
     */
    private int flashAnimationLength = 100;
    ClassTeam mainTeam;

    ArrayList<ClassTeam> otherTeams;
    ArrayList<Integer> allTeamIds;

    /**
     * setTeamId sets every one of these screen ids to the team id, and setTeamInformation then
     * replaces standingsId with the main team's league id.
     */
    int homeId;
    int newsId;
    int scoresId;
    int standingsId;
    int standingsIdTeam;
    int fixturesId;
    int scoresLeagueId;

    boolean showAds;
    boolean firstRun;
    int teamId;

    boolean fromBilling = false;

    int numberOfArticlesLoaded = 0;

    boolean showInterstitial = true;
    long showInterFragmentInterstitialTime = 0;
    int gapBetweenShowFragmentInterstitial = 45000;

    ArrayList<ClassLeague> leagues = new ArrayList<>();
    ArrayList<ClassTeam> teams = new ArrayList<>();
    ArrayList<Integer> additionalTeams = new ArrayList<>();
    String firebaseUid;

    String newsUrl;
    int frameWidth;
    int frameHeight;

    private Singleton(){
        otherTeams = new ArrayList<>();
        allTeamIds = new ArrayList<>();
        firebaseUid = "";
        newsUrl = "";
        // Read from system resources once, at construction, so these are the full display size in
        // pixels at that moment.
        frameWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        frameHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Singleton getInstance(){
        if (instance == null){
            instance = new Singleton();
        }
        return instance;
    }

    /**
     * Both flags default to true when the key has never been stored.
     */
    public void setInitialVariables(int teamId, SharedPreferences preferences){
        setTeamId(teamId);
        showAds = preferences.getBoolean("showAds", true);
        firstRun = preferences.getBoolean("firstRun", true);
    }

    public void setTeamId(int teamId){
        this.teamId = teamId;
        homeId = teamId;
        newsId = teamId;
        scoresId = teamId;
        fixturesId = teamId;
        standingsId = teamId;
        standingsIdTeam = teamId;
    }

    /**
     * The first matching team gives the answer; 0 means no team has that id.
     */
    public int findLeagueIdByClubId(int clubId) {
        for (ClassTeam t : teams){
            if (t.getTeamId() == clubId){
                return t.getLeagueId();
            }
        }
        return 0;
    }

    /**
     * Returns null when no team in the list has the id.
     */
    public ClassTeam getTeamByTeamId(int clubId){
        ClassTeam ct = null;
        for (ClassTeam t : teams){
            if (t.getTeamId() == clubId){
                ct = t;
                break;
            }
        }
        return ct;
    }

    /**
     * Needs teamId and additionalTeams set first, and rebuilds both lists from empty on each call.
     * Only the main team id is filtered out of the extra teams, so for teamId 5 and
     * additionalTeams [5, 7, 7] the result is otherTeams [7, 7] and allTeamIds [5, 7, 7].
     */
    public void setTeamInformation(DatabaseHandler db){
        otherTeams.clear();
        allTeamIds.clear();
        //main team
        mainTeam = db.getTeamById(teamId);
        allTeamIds.add(teamId);
        //standings
        standingsId = mainTeam.getLeagueId();

        for (Integer addInt : additionalTeams){
            if (addInt != teamId) {
                otherTeams.add(db.getTeamById(addInt));
                allTeamIds.add(addInt);
            }
        }
    }

    public Drawable getShirt(Context context, String name){
        // Names of zero or one character, and names with no matching drawable, both fall back to
        // blank_shirt.
        if (name.length() > 1){
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId != 0) {
                return ContextCompat.getDrawable(context, resId);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.blank_shirt);
            }
        } else {
            return ContextCompat.getDrawable(context, R.drawable.blank_shirt);
        }
    }

    public Drawable getShirtByTeamId(Context context, int teamId){
        String shirtName = "";

        // An unmatched team id leaves shirtName empty, so the blank shirt is returned.
        for (ClassTeam ct : teams){
            if (ct.getTeamId() == teamId){
                shirtName = ct.getShirtFilename();
                break;
            }
        }

        if (shirtName.length() > 1){
            int resId = context.getResources().getIdentifier(shirtName, "drawable", context.getPackageName());
            if (resId != 0) {
                return ContextCompat.getDrawable(context, resId);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.blank_shirt);
            }
        } else {
            return ContextCompat.getDrawable(context, R.drawable.blank_shirt);
        }
    }

    public ArrayList<ClassPlayer> getInfoFromPlayerInfo(String playerInfo){
        // entries are separated by ';', each optionally "time:name"
        ArrayList<ClassPlayer> tempList = new ArrayList<>();
        // For example "12:Smith; Jones" gives two players: time "12" with name "Smith", and name
        // "Jones" with no time. Only the first two colon-separated pieces are used, and an empty
        // string yields one player with an empty name.
        String[] firstSplit = playerInfo.split(";");
        for (String part : firstSplit){
            ClassPlayer cp = new ClassPlayer();
            String[] secondSplit = part.split(":");
            if (secondSplit.length > 1){
                cp.setTime(secondSplit[0].trim());
                cp.setName(secondSplit[1].trim());
            } else {
                cp.setName(secondSplit[0].trim());
            }
            tempList.add(cp);
        }
        return tempList;
    }

    public String getLeagueNameByLeagueId(int leagueId){
        String leagueName = "";
        for (ClassLeague cl : leagues){
            if (cl.getLeagueId() == leagueId) {
                //skip any special leagues
                if (cl.getLeagueId() < 100000) leagueName = cl.getLeagueName();
                break;
            }
        }
        return leagueName;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // False when there is no connectivity service, no active network, or that network is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fades to 60% opacity over 100 ms, then back to full over another 100 ms. fillAfter keeps the
     * reached alpha so the view does not snap back between or after the halves.
     */
    public void animateButton(final View view) {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.6f);
        fadeOutAnimation.setDuration(flashAnimationLength);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation a) {
                // The second half is started from the end callback so the two fades play one after
                // the other.
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.6f, 1.0f);
                fadeInAnimation.setDuration(flashAnimationLength);
                fadeInAnimation.setFillAfter(true);
                view.startAnimation(fadeInAnimation);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOutAnimation);
    }
}

package development.ultimapp.footballnewsderby;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import com.applovin.sdk.AppLovinAdSize;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Activity_Container extends FragmentActivity {

    AppLovinAdSize size;

    DatabaseHandler databaseHandler;
    int fragment;
    FragmentManager manager;

    final Handler handler;

    //periodic connection check, posted once the main fragment is shown
    final Runnable checkConnectionRunnable;

    Singleton singleton = Singleton.getInstance();

    SharedPreferences preferences;

    //set when the activity is shutting down, so pending tasks stop updating the screen
    boolean terminate;

    //The following async task fetches advertisement data required from the server.
    private static class GetAdMediation extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        //list of advertisement sources
        private ArrayList<ClassAd> ads = new ArrayList<>();

        //current ad object being processed
        private ClassAd currentAd = new ClassAd();

        GetAdMediation(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container activity_container = activity.get();

            long adsLastRequest = activity_container.preferences.getLong("adsLastRequest", 0);

            long adsLastRequestGap = activity_container.preferences.getLong("adsLastRequestGap", 0);

            long curTime = System.currentTimeMillis();
            if (curTime - adsLastRequest < adsLastRequestGap) {
                return null;
            }

            try {
                Random rand = new Random();
                int x = rand.nextInt(Integer.MAX_VALUE);

                URL url = new URL(activity_container.getResources().getString(R.string.adsUrl) + activity_container.singleton.mainTeam.getTeamId() + "&r=" + x);
                InputStream inputStream = url.openStream();
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(inputStream, "UTF-8");

                String text = "";

                int event;
                String name;

                event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (name != null) {
                                processStartTag(name);
                            }
                            text = "";
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (name != null) {
                                processEndTag(name, text, activity_container);
                            }
                            break;
                    }

                    event = parser.next();
                }

                if (ads.size() > 0) {
                    activity_container.databaseHandler.addAds(ads);
                }
                MethodsDataManipulation.collectAdvertsForViewing(activity_container.databaseHandler);

            } catch (XmlPullParserException e) {
                Log.e("Error", e.getMessage());
            } catch (IOException e) {
                Log.e("Error2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            Activity_Container activity_container = activity.get();

            if (activity_container != null) {
                if (!activity_container.isFinishing() && !activity_container.terminate) {

                    //main fragment already present: schedule connection checks
                    if (activity_container.manager.findFragmentById(activity_container.fragment) != null) {

                        activity_container.handler.postDelayed(activity_container.checkConnectionRunnable, 30000);

                        if (activity_container.preferences.getBoolean("loadingNew", false) || activity_container.singleton.fromBilling) {
                            activity_container.singleton.fromBilling = false;
                            activity_container.animateOutLoadingScreen();
                        }

                    } else {
                        if (activity_container.preferences.getBoolean("privacyPolicyShown", false)) {
                            activity_container.checkGDPA();
                        } else {
                            activity_container.showPrivacyPolicy();
                        }
                    }

                    super.onPostExecute(v);
                }
            }
        }

        private void processStartTag(String tagName) {

            switch (tagName) {
                case "network":
                    currentAd = new ClassAd();
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity_container) {
            Integer numericValue = null;
            Long longNumericValue = null;
            try {
                numericValue = Integer.valueOf(text);
            } catch (NumberFormatException ignored) {
            }
            try {
                longNumericValue = Long.valueOf(text);
            } catch (NumberFormatException ignored) {
            }

            switch (tagName) {

                case "network":
                    ads.add(currentAd);
                    break;
                case "nameAd":
                    currentAd.setTitle(text);
                    break;
                case "typeAd":
                    currentAd.setType(text);
                    break;
                case "ratioAd":
                    if (numericValue != null) {
                        currentAd.setRatio(numericValue);
                    }
                    break;
                case "refresh":
                    if (numericValue != null) {
                        activity_container.preferences.edit().putInt("adRefreshRate", numericValue).apply();
                    }
                    break;
                case "gap":
                    if (longNumericValue != null) {
                        activity_container.preferences.edit().putLong("adsLastRequestGap", longNumericValue).apply();
                        activity_container.preferences.edit().putLong("adsLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
                case "useAdmobMediation":
                    if (numericValue != null) {
                        if (numericValue == 0) {
                            activity_container.preferences.edit().putBoolean("useAdmobMediation", false).apply();
                        } else {
                            activity_container.preferences.edit().putBoolean("useAdmobMediation", true).apply();
                        }
                    }
                    break;
            }
        }
    }

    //***************************
    //Fixtures async task

    //The following async task fetches upcoming matches information
    private static class GetFixtures extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        //an array of ClassMatch objects to hold fetched fixtures
        private ArrayList<ClassMatch> fixtures = new ArrayList<>();

        //object to hold current match being read from XML
        private ClassMatch currentMatch = new ClassMatch();

        GetFixtures(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container activity_container = activity.get();

            long fixturesLastRequest = activity_container.preferences.getLong("fixturesLastRequest", 0);

            long fixturesLastRequestGap = activity_container.preferences.getLong("fixturesLastRequestGap", 0);

            long curTime = System.currentTimeMillis();
            if (curTime - fixturesLastRequest < fixturesLastRequestGap) {
                return null;
            }

            try {
                String requestedTeams = String.valueOf(activity_container.singleton.teamId);

                for (Integer i : activity_container.singleton.additionalTeams) {
                    requestedTeams += ("_" + i);
                }

                Random rand = new Random();
                int x = rand.nextInt(Integer.MAX_VALUE);

                String url = activity_container.getResources().getString(R.string.fixturesUrl) + requestedTeams + "&r=" + x;

                URL xmlUrl = new URL(url);

                InputStream xmlInputStream = xmlUrl.openStream();

                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(xmlInputStream, "UTF-8");

                String text = "";

                int event;
                String name;

                event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (name != null) {
                                processStartTag(name);
                            }
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (name != null) {
                                processEndTag(name, text, activity_container);
                            }
                            break;
                    }

                    event = parser.next();
                }

                if (fixtures.size() > 0) {
                    activity_container.databaseHandler.addMatchData(fixtures, "fixtures");
                    MethodsDataManipulation.collectFixturesReadyForAdapter(activity_container, activity_container.databaseHandler);
                }

            } catch (XmlPullParserException e) {
                Log.e("Error", e.getMessage());
            } catch (IOException e) {
                Log.e("Error2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            Activity_Container activity_container = activity.get();

            if (activity_container != null) {
                if (!activity_container.isFinishing() && !activity_container.terminate) {

                    activity_container.updateProgressText();

                    new GetAdMediation(activity_container).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    super.onPostExecute(v);
                }
            }
        }

        private void processStartTag(String tagName) {

            switch (tagName) {
                case "fixtures":
                    currentMatch = new ClassMatch();
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity_container) {
            Integer numericValue = null;
            Long longNumericValue = null;
            try {
                numericValue = Integer.valueOf(text);
            } catch (NumberFormatException ignored) {
            }
            try {
                longNumericValue = Long.valueOf(text);
            } catch (NumberFormatException ignored) {
            }

            switch (tagName) {
                case "fixtures":
                    fixtures.add(currentMatch);
                    break;
                case "fixtures_date":
                    if (longNumericValue != null) {
                        currentMatch.setKickOff(longNumericValue);
                    }
                    break;
                case "fixtures_league_id":
                    if (numericValue != null) {
                        currentMatch.setLeagueId(numericValue);
                    }
                    break;
                case "fixtures_club_id":
                    if (numericValue != null) {
                        currentMatch.setTeamId(numericValue);
                    }
                    break;
                case "fixtures_league_name":
                    currentMatch.setLeagueName(text);
                    break;
                case "fixtures_league_name_short":
                    currentMatch.setShortLeagueName(text);
                    break;
                case "fixtures_round":
                    if (numericValue != null) {
                        currentMatch.setRound(numericValue);
                    }
                    break;
                case "fixtures_attendance":
                    if (numericValue != null) {
                        currentMatch.setAttendance(numericValue);
                    }
                    break;
                case "fixtures_game_time":
                    currentMatch.setGameTime(text);
                    break;
                case "fixtures_hometeam_no":
                    if (numericValue != null) {
                        currentMatch.setHomeTeamId(numericValue);
                    }
                    break;
                case "fixtures_hometeam_name":
                    currentMatch.setHomeTeamName(text);
                    break;
                case "fixtures_hometeam_goals":
                    if (numericValue != null) {
                        currentMatch.setHomeTeamGoals(numericValue);
                    }
                    break;
                case "fixtures_hometeam_goaldetails":
                    currentMatch.setHomeGoalDetails(text);
                    break;
                case "fixtures_hometeam_goalkeeper":
                    currentMatch.setHomeGoalkeeper(text);
                    break;
                case "fixtures_hometeam_defence":
                    currentMatch.setHomeDefence(text);
                    break;
                case "fixtures_hometeam_midfield":
                    currentMatch.setHomeMidfield(text);
                    break;
                case "fixtures_hometeam_forwards":
                    currentMatch.setHomeForwards(text);
                    break;
                case "fixtures_hometeam_subs":
                    currentMatch.setHomeSubs(text);
                    break;
                case "fixtures_hometeam_subdetails":
                    currentMatch.setHomeSubDetails(text);
                    break;
                case "fixtures_hometeam_yellow":
                    currentMatch.setHomeYellowCards(text);
                    break;
                case "fixtures_hometeam_red":
                    currentMatch.setHomeRedCards(text);
                    break;
                case "fixtures_awayteam_no":
                    if (numericValue != null) {
                        currentMatch.setAwayTeamId(numericValue);
                    }
                    break;
                case "fixtures_awayteam_name":
                    currentMatch.setAwayTeamName(text);
                    break;
                case "fixtures_awayteam_goals":
                    if (numericValue != null) {
                        currentMatch.setAwayTeamGoals(numericValue);
                    }
                    break;
                case "fixtures_awayteam_goaldetails":
                    currentMatch.setAwayGoalDetails(text);
                    break;
                case "fixtures_awayteam_goalkeeper":
                    currentMatch.setAwayGoalkeeper(text);
                    break;
                case "fixtures_awayteam_defence":
                    currentMatch.setAwayDefence(text);
                    break;
                case "fixtures_awayteam_midfield":
                    currentMatch.setAwayMidfield(text);
                    break;
                case "fixtures_awayteam_forwards":
                    currentMatch.setAwayForwards(text);
                    break;
                case "fixtures_awayteam_subs":
                    currentMatch.setAwaySubs(text);
                    break;
                case "fixtures_awayteam_subdetails":
                    currentMatch.setAwaySubDetails(text);
                    break;
                case "fixtures_awayteam_yellow":
                    currentMatch.setAwayYellowCards(text);
                    break;
                case "fixtures_awayteam_red":
                    currentMatch.setAwayRedCards(text);
                    break;
                case "fixtures_location":
                    currentMatch.setLocation(text);
                    break;
                case "fixtures_stadium":
                    currentMatch.setStadium(text);
                    break;
                case "gap":
                    if (longNumericValue != null) {
                        activity_container.preferences.edit().putLong("fixturesLastRequestGap", Long.valueOf(text)).apply();
                        activity_container.preferences.edit().putLong("fixturesLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
            }
        }
    }

    private static class GetLatestScores extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        //an array of ClassMatch objects to hold latest scores
        private ArrayList<ClassMatch> lastMatches = new ArrayList<>();

        //an array of ClassMatch objects to hold live scores
        private ArrayList<ClassMatch> liveMatches = new ArrayList<>();

        //object to hold current match being read from XML
        private ClassMatch currentMatch = new ClassMatch();

        GetLatestScores(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container activity_container = activity.get();

            long latestScoresLastRequest = activity_container.preferences.getLong("latestScoresLastRequest", 0);

            long latestScoresLastRequestGap = activity_container.preferences.getLong("latestScoresLastRequestGap", 0);

            long curTime = System.currentTimeMillis();
            if (curTime - latestScoresLastRequest < latestScoresLastRequestGap) {
                return null;
            }

            try {
                String requestedTeams = String.valueOf(activity_container.singleton.teamId);

                for (Integer i : activity_container.singleton.additionalTeams) {
                    requestedTeams += ("_" + i);
                }

                Random rand = new Random();
                int x = rand.nextInt(Integer.MAX_VALUE);

                String url = activity_container.getResources().getString(R.string.latestScoresUrl) + requestedTeams + "&r=" + x;

                URL xmlUrl = new URL(url);

                InputStream xmlInputStream = xmlUrl.openStream();

                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(xmlInputStream, "UTF-8");

                String text = "";

                int event;
                String name;

                event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    name = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (name != null) {
                                processStartTag(name);
                            }
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (name != null) {
                                processEndTag(name, text, activity_container);
                            }
                            break;
                    }

                    event = parser.next();
                }

                if (lastMatches.size() > 0) {
                    activity_container.databaseHandler.addMatchData(lastMatches, "lastMatches");
                }
                if (liveMatches.size() > 0) {
                    activity_container.databaseHandler.addMatchData(liveMatches, "liveMatches");
                }
                MethodsDataManipulation.collectScoresReadyForAdapter(activity_container, activity_container.databaseHandler);


            } catch (XmlPullParserException e) {
                Log.e("Error", e.getMessage());
            } catch (IOException e) {
                Log.e("Error2", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            Activity_Container activity_container = activity.get();

            if (activity_container != null) {
                if (!activity_container.isFinishing() && !activity_container.terminate) {

                    activity_container.updateProgressText();

                    if (lastMatches.size() > 0 || liveMatches.size() > 0) {
                        activity_container.shouldIUpdateFragment("HOME");
                        activity_container.shouldIUpdateFragment("SCORES");
                        activity_container.shouldIUpdateFragment("STANDINGS");
                    }

                    new GetFixtures(activity_container).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    super.onPostExecute(v);
                }
            }
        }

        private void processStartTag(String tagName) {

            switch (tagName) {
                case "last_match":
                    currentMatch = new ClassMatch();
                    break;
                case "live_match":
                    currentMatch = new ClassMatch();
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity_container) {
            Integer numericValue = null;
            Long longNumericValue = null;
            try {
                numericValue = Integer.valueOf(text);
            } catch (NumberFormatException ignored) {
            }
            try {
                longNumericValue = Long.valueOf(text);
            } catch (NumberFormatException ignored) {
            }

            switch (tagName) {

                case "last_match":
                    lastMatches.add(currentMatch);
                    break;
                case "live_match":
                    liveMatches.add(currentMatch);
                    break;
                case "last_match_date":
                    if (longNumericValue != null) {
                        currentMatch.setKickOff(longNumericValue);
                    }
                    break;
                case "last_match_league_id":
                    if (numericValue != null) {
                        currentMatch.setLeagueId(numericValue);
                    }
                    break;
                case "last_match_club_id":
                    if (numericValue != null) {
                        currentMatch.setTeamId(numericValue);
                    }
                    break;
                case "last_match_league_name":
                    currentMatch.setLeagueName(text);
                    break;
                case "last_match_round":
                    if (numericValue != null) {
                        currentMatch.setRound(numericValue);
                    }
                    break;
                case "last_match_attendance":
                    if (numericValue != null) {
                        currentMatch.setAttendance(numericValue);
                    }
                    break;
                case "last_match_game_time":
                    currentMatch.setGameTime(text);
                    break;
                case "last_match_hometeam_no":
                    if (numericValue != null) {
                        currentMatch.setHomeTeamId(numericValue);
                    }
                    break;
                case "last_match_hometeam_name":
                    currentMatch.setHomeTeamName(text);
                    break;
                case "last_match_hometeam_goals":
                    if (numericValue != null) {
                        currentMatch.setHomeTeamGoals(numericValue);
                    }
                    break;
                case "last_match_hometeam_goaldetails":
                    currentMatch.setHomeGoalDetails(text);
                    break;
                case "last_match_hometeam_goalkeeper":
                    currentMatch.setHomeGoalkeeper(text);
                    break;
                case "last_match_hometeam_defence":
                    currentMatch.setHomeDefence(text);
                    break;
                case "last_match_hometeam_midfield":
                    currentMatch.setHomeMidfield(text);
                    break;
                case "last_match_hometeam_forwards":
                    currentMatch.setHomeForwards(text);
                    break;
                case "last_match_hometeam_subs":
                    currentMatch.setHomeSubs(text);
                    break;
                case "last_match_hometeam_subdetails":
                    currentMatch.setHomeSubDetails(text);
                    break;
                case "last_match_hometeam_yellow":
                    currentMatch.setHomeYellowCards(text);
                    break;
                case "last_match_hometeam_red":
                    currentMatch.setHomeRedCards(text);
                    break;
                case "last_match_awayteam_no":
                    if (numericValue != null) {
                        currentMatch.setAwayTeamId(numericValue);
                    }
                    break;
                case "last_match_awayteam_name":
                    currentMatch.setAwayTeamName(text);
                    break;
                case "last_match_awayteam_goals":
                    if (numericValue != null) {
                        currentMatch.setAwayTeamGoals(numericValue);
                    }
                    break;
                case "last_match_awayteam_goaldetails":
                    currentMatch.setAwayGoalDetails(text);
                    break;
                case "last_match_awayteam_goalkeeper":
                    currentMatch.setAwayGoalkeeper(text);
                    break;
                case "last_match_awayteam_defence":
                    currentMatch.setAwayDefence(text);
                    break;
                case "last_match_awayteam_midfield":
                    currentMatch.setAwayMidfield(text);
                    break;
                case "last_match_awayteam_forwards":
                    currentMatch.setAwayForwards(text);
                    break;
                case "last_match_awayteam_subs":
                    currentMatch.setAwaySubs(text);
                    break;
                case "last_match_awayteam_subdetails":
                    currentMatch.setAwaySubDetails(text);
                    break;
                case "last_match_awayteam_yellow":
                    currentMatch.setAwayYellowCards(text);
                    break;
                case "last_match_awayteam_red":
                    currentMatch.setAwayRedCards(text);
                    break;
                case "last_match_location":
                    currentMatch.setLocation(text);
                    break;
                case "last_match_stadium":
                    currentMatch.setStadium(text);
                    break;
                case "gap":
                    if (longNumericValue != null) {
                        activity_container.preferences.edit().putLong("latestScoresLastRequestGap", Long.valueOf(text)).apply();
                        activity_container.preferences.edit().putLong("latestScoresLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
            }
        }
    }

}

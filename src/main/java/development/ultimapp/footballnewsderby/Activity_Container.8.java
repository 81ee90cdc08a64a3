package development.ultimapp.footballnewsderby;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;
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

public class Activity_Container extends FragmentActivity
{
    SharedPreferences preferences;
    Singleton singleton = Singleton.getInstance();
    FragmentManager manager;
    DatabaseHandler databaseHandler;
    boolean alreadyShownToast = false;
    final Handler handler;
    final Runnable checkConnectionRunnable;
    boolean terminate;
    int fragment;
    AppLovinAdSize size;

    private static class GetLatestTeamList extends AsyncTask<Void, Void, Void>
    {
        private ArrayList<ClassLeague> leagues = new ArrayList<>();
        private ArrayList<ClassTeam> teams = new ArrayList<>();
        private ClassLeague currentLeague = new ClassLeague();
        private ClassTeam currentTeam = new ClassTeam();
        private WeakReference<Activity_Container> activity;

        GetLatestTeamList(Activity_Container context)
        {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            Activity_Container activity = this.activity.get();

            Long lastRequest = activity.preferences.getLong("clubInfoLastRequest", 0);
            Long lastRequestGap = activity.preferences.getLong("clubInfoLastRequestGap", 0);

            // Skip the request while the server-given gap has not passed yet
            if (System.currentTimeMillis() - lastRequest < lastRequestGap)
            {
                return null;
            }

            if (activity.manager.findFragmentById(activity.fragment) != null)
            {
                return null;
            }

            try
            {
                URL url = new URL(activity.getResources().getString(R.string.clubInfoUrl));
                InputStream stream = url.openStream();
                XmlPullParserFactory parseFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parseFactory.newPullParser();

                parser.setInput(stream, "UTF-8");

                int eventCode = parser.getEventType();
                String name;
                String text = "";

                while (eventCode != XmlPullParser.END_DOCUMENT)
                {
                    name = parser.getName();

                    switch (eventCode)
                    {
                        case XmlPullParser.START_TAG:
                            if (name != null) { processStartTag(name); }
                            text = "";
                            break;

                        case XmlPullParser.END_TAG:
                            if (name != null) { processEndTag(name, text, activity); }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                    }

                    eventCode = parser.next();
                }

                if (leagues.size() > 0)
                {
                    activity.databaseHandler.addAllLeagues(leagues);
                }

                if (teams.size() > 0)
                {
                    activity.databaseHandler.addAllTeams(teams);
                }

                MethodsDataManipulation.sortTeamsIntoLeagues(activity.databaseHandler);
            }
            catch (XmlPullParserException e)
            {
                Log.e("Error", e.getMessage());
            }
            catch (IOException e)
            {
                Log.e("Error2", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            Activity_Container activity = this.activity.get();

            if (activity == null || activity.isFinishing() || activity.terminate)
            {
                return;
            }

            if (activity.preferences.getLong("clubInfoLastRequest", -1) == -1 && activity.preferences.getBoolean("firstRun", true))
            {
                if (!activity.alreadyShownToast)
                {
                    Toast.makeText(activity, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    activity.alreadyShownToast = true;
                }

                activity.handler.postDelayed(activity.checkConnectionRunnable, 500);

                return;
            }

            activity.updateProgressText();

            new Activity_Container.GetLatestNews(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            super.onPostExecute(aVoid);
        }

        private void processStartTag(String tagName)
        {
            switch (tagName)
            {
                case "club_data_league":
                    currentLeague = new ClassLeague();
                    break;

                case "club_data_club":
                    currentTeam = new ClassTeam();
                    currentTeam.setLeagueId(currentLeague.getLeagueId());
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity)
        {
            Integer intData = null;
            Long longData = null;

            try
            {
                intData = Integer.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            try
            {
                longData = Long.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            switch (tagName)
            {
                case "club_data_league":
                    this.leagues.add(currentLeague);
                    break;

                case "club_data_league_id":
                    if (intData != null)
                    {
                        currentLeague.setLeagueId(intData);
                    }
                    break;

                case "club_data_league_name":
                    currentLeague.setLeagueName(text);
                    break;

                case "club_data_club":
                    this.teams.add(currentTeam);
                    break;

                case "club_data_club_id":
                    if (intData != null)
                    {
                        currentTeam.setTeamId(intData);
                    }
                    break;

                case "club_data_club_name":
                    currentTeam.setTeamName(text);
                    break;

                case "club_data_club_filename":
                    currentTeam.setShirtFilename(text);
                    break;

                case "gap":
                    if (longData != null)
                    {
                        activity.preferences.edit().putLong("clubInfoLastRequestGap", Long.valueOf(text)).apply();
                        activity.preferences.edit().putLong("clubInfoLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
            }
        }
    }

    private static class GetLatestNews extends AsyncTask<Void, Void, Void>
    {
        private ArrayList<ClassNews> news = new ArrayList<>();
        private ClassNews currentNews = new ClassNews();
        private boolean updateHome = false;
        private boolean updateNews = false;
        private WeakReference<Activity_Container> activity;

        GetLatestNews(Activity_Container context)
        {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            Activity_Container activity = this.activity.get();

            Long lastRequest = activity.preferences.getLong("latestNewsLastRequest", 0);
            Long lastRequestGap = activity.preferences.getLong("latestNewsLastRequestGap", 0);

            if (System.currentTimeMillis() - lastRequest < lastRequestGap)
            {
                return null;
            }

            try
            {
                Long timeIn = (activity.preferences.getLong("latestNewsLastRequest", 0)) / 1000;
                String teamIds = String.valueOf(activity.singleton.teamId);

                for (Integer id : activity.singleton.additionalTeams)
                {
                    teamIds += ("_" + id);
                }

                int random = new Random().nextInt(Integer.MAX_VALUE);
                String baseUrl = activity.getResources().getString(R.string.latestNewsUrl);
                String fullUrl = baseUrl + "team=" + teamIds + "&timein=" + timeIn + "&r=" + random;
                URL url = new URL(fullUrl);
                InputStream stream = url.openStream();
                XmlPullParserFactory parseFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parseFactory.newPullParser();

                parser.setInput(stream, "UTF-8");

                int eventCode = parser.getEventType();
                String name;
                String text = "";

                while (eventCode != XmlPullParser.END_DOCUMENT)
                {
                    name = parser.getName();

                    switch (eventCode)
                    {
                        case XmlPullParser.START_TAG:
                            if (name != null) { processStartTag(name); }
                            text = "";
                            break;

                        case XmlPullParser.END_TAG:
                            if (name != null) { processEndTag(name, text, activity); }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                    }

                    eventCode = parser.next();
                }

                if (news.size() > 0)
                {
                    if (activity.singleton.firstRun)
                    {
                        activity.databaseHandler.deleteNews();
                    }

                    activity.databaseHandler.addNewNews(news);
                    MethodsDataManipulation.collectNewsReadyForAdapter(activity.databaseHandler);
                }

                for (ClassNews currentNews : news)
                {
                    if (currentNews.getTeamId() == activity.singleton.homeId)
                    {
                        updateHome = true;
                        break;
                    }
                }

                for (ClassNews currentNews : news)
                {
                    if (currentNews.getTeamId() == activity.singleton.newsId)
                    {
                        updateNews = true;
                        break;
                    }
                }
            }
            catch (XmlPullParserException e)
            {
                Log.e("Error", e.getMessage());
            }
            catch (IOException e)
            {
                Log.e("Error2", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            Activity_Container activity = this.activity.get();

            if (activity == null || activity.isFinishing() || activity.terminate)
            {
                return;
            }

            if (activity.preferences.getLong("latestNewsLastRequest", -1) == -1 && activity.preferences.getBoolean("loadingNew", false))
            {
                if (!activity.alreadyShownToast)
                {
                    Toast.makeText(activity, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    activity.alreadyShownToast = true;
                }

                activity.handler.postDelayed(activity.checkConnectionRunnable, 500);

                return;
            }

            activity.updateProgressText();

            if (updateHome)
            {
                activity.shouldIUpdateFragment("HOME");
            }

            if (updateNews)
            {
                activity.shouldIUpdateFragment("NEWS");
            }

            new Activity_Container.GetLeagueTables(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            super.onPostExecute(aVoid);
        }

        private void processStartTag(String tagName)
        {
            switch (tagName)
            {
                case "latest_news":
                    currentNews = new ClassNews();
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity)
        {
            Integer intData = null;
            Long longData = null;

            try
            {
                intData = Integer.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            try
            {
                longData = Long.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            switch (tagName)
            {
                case "latest_news":
                    this.news.add(currentNews);
                    break;

                case "latest_news_club_id":
                    if (intData != null)
                    {
                        currentNews.setTeamId(intData);
                    }

                    currentNews.setLeagueId(activity.singleton.findLeagueIdByClubId(currentNews.getTeamId()));
                    break;

                case "latest_news_title":
                    currentNews.setTitle(text);
                    break;

                case "latest_news_description":
                    currentNews.setDescription(text);
                    break;

                case "latest_news_source":
                    currentNews.setSource(text);
                    break;

                case "latest_news_link":
                    currentNews.setLink(text);
                    break;

                case "latest_news_time":
                    if (longData != null)
                    {
                        currentNews.setTime(longData);
                    }
                    break;

                case "latest_news_image":
                    currentNews.setImage_url(text);
                    break;

                case "gap":
                    if (longData != null)
                    {
                        activity.preferences.edit().putLong("latestNewsLastRequestGap", longData).apply();
                        activity.preferences.edit().putLong("latestNewsLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
            }
        }
    }

    private static class GetLeagueTables extends AsyncTask<Void, Void, Void>
    {
        private ArrayList<ClassLeagueTable> tables = new ArrayList<>();
        private ArrayList<ClassLeagueTableHighlight> highlights = new ArrayList<>();
        private ClassLeagueTable currentTable = new ClassLeagueTable();
        private ClassLeagueTableHighlight currentHighlight = new ClassLeagueTableHighlight();
        private WeakReference<Activity_Container> activity;

        GetLeagueTables(Activity_Container context)
        {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            Activity_Container activity = this.activity.get();

            Long lastRequest = activity.preferences.getLong("leagueTablesLastRequest", 0);
            Long lastRequestGap = activity.preferences.getLong("leagueTablesLastRequestGap", 0);

            if (System.currentTimeMillis() - lastRequest < lastRequestGap)
            {
                return null;
            }

            try
            {
                int random = new Random().nextInt(Integer.MAX_VALUE);
                URL url = new URL(activity.getResources().getString(R.string.leagueTablesUrl) + "?r=" + random);
                InputStream stream = url.openStream();
                XmlPullParserFactory parseFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parseFactory.newPullParser();

                parser.setInput(stream, "UTF-8");

                int eventCode = parser.getEventType();
                String name;
                String text = "";

                while (eventCode != XmlPullParser.END_DOCUMENT)
                {
                    name = parser.getName();

                    switch (eventCode)
                    {
                        case XmlPullParser.START_TAG:
                            if (name != null) { processStartTag(name); }
                            text = "";
                            break;

                        case XmlPullParser.END_TAG:
                            if (name != null) { processEndTag(name, text, activity); }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                    }

                    eventCode = parser.next();
                }

                if (tables.size() > 0)
                {
                    activity.databaseHandler.addLeagueTables(tables);
                }

                if (highlights.size() > 0)
                {
                    activity.databaseHandler.addLeagueTableHighlights(highlights);
                }

                MethodsDataManipulation.collectStandingsReadyForAdapter(activity, activity.databaseHandler);
            }
            catch (XmlPullParserException e)
            {
                Log.e("Error", e.getMessage());
            }
            catch (IOException e)
            {
                Log.e("Error2", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            Activity_Container activity = this.activity.get();

            if (activity == null || activity.isFinishing() || activity.terminate)
            {
                return;
            }

            activity.updateProgressText();

            new Activity_Container.GetLatestScores(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            super.onPostExecute(aVoid);
        }

        private void processStartTag(String tagName)
        {
            switch (tagName)
            {
                case "league_table":
                    currentTable = new ClassLeagueTable();
                    break;

                case "highlight":
                    currentHighlight = new ClassLeagueTableHighlight();
                    break;
            }
        }

        private void processEndTag(String tagName, String text, Activity_Container activity)
        {
            Integer intData = null;
            Long longData = null;

            try
            {
                intData = Integer.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            try
            {
                longData = Long.valueOf(text);
            }
            catch (NumberFormatException ignored) { }

            switch (tagName)
            {
                case "league_table":
                    this.tables.add(currentTable);
                    break;

                case "league_table_id":
                    if (intData != null)
                    {
                        currentTable.setLeagueId(intData);
                    }
                    break;

                case "league_table_position":
                    if (intData != null)
                    {
                        currentTable.setPosition(intData);
                    }
                    break;

                case "league_table_club_name":
                    currentTable.setTeamName(text);
                    break;

                case "league_table_club_id":
                    if (intData != null)
                    {
                        currentTable.setTeamId(intData);
                    }
                    break;

                case "league_table_played":
                    if (intData != null)
                    {
                        currentTable.setPlayed(intData);
                    }

                    break;

                case "league_table_won":
                    if (intData != null)
                    {
                        currentTable.setWon(intData);
                    }
                    break;

                case "league_table_drawn":
                    if (intData != null)
                    {
                        currentTable.setDrawn(intData);
                    }
                    break;

                case "league_table_lost":
                    if (intData != null)
                    {
                        currentTable.setLost(intData);
                    }
                    break;

                case "league_table_scored":
                    if (intData != null)
                    {
                        currentTable.setScored(intData);
                    }
                    break;

                case "league_table_against":
                    if (intData != null)
                    {
                        currentTable.setAgainst(intData);
                    }
                    break;

                case "league_table_goal_difference":
                    currentTable.setGoalDifference(text);
                    break;

                case "league_table_points":
                    if (intData != null)
                    {
                        currentTable.setPoints(intData);
                    }
                    break;

                case "league_table_shots":
                    if (intData != null)
                    {
                        currentTable.setShots(intData);
                    }
                    break;

                case "league_table_yellow":
                    if (intData != null)
                    {
                        currentTable.setYellow(intData);
                    }
                    break;

                case "league_table_red":
                    if (intData != null)
                    {
                        currentTable.setRed(intData);
                    }
                    break;

                case "league_id":
                    if (intData != null)
                    {
                        currentHighlight.setLeagueId(intData);
                    }
                    break;

                case "promotion":
                    if (intData != null)
                    {
                        currentHighlight.setPromotion(intData);
                    }
                    break;

                case "playoff":
                    if (intData != null)
                    {
                        currentHighlight.setPlayOff(intData);
                    }
                    break;

                case "midtable":
                    if (intData != null)
                    {
                        currentHighlight.setMidTable(intData);
                    }
                    break;

                case "halfway":
                    if (intData != null)
                    {
                        currentHighlight.setHalfway(intData);
                    }
                    break;

                case "bottomplayoff":
                    if (intData != null)
                    {
                        currentHighlight.setBottomPlayOff(intData);
                    }
                    break;

                case "highlight":
                    this.highlights.add(currentHighlight);
                    break;

                case "gap":
                    if (longData != null)
                    {
                        activity.preferences.edit().putLong("leagueTablesLastRequestGap", longData).apply();
                        activity.preferences.edit().putLong("leagueTablesLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;

                case "last_check":
                    if (longData != null)
                    {
                        activity.preferences.edit().putLong("lastLeagueTableCheck", longData).apply();
                    }
                    break;
            }
        }
    }
}

/*
 * Builds the home screen for the selected team: it reads the last and next match from the local
 * database, fills a news grid and a slice of the league table, then slides the four sections in
 * once layout has measured them. Card and news taps log an analytics event, write the target into
 * the shared Singleton and the host Activity_Container, and ask the host to animate out. The ad
 * check starts when the entry animation ends and reposts itself through a Handler every 500 ms
 * until an ad is placed; onDestroy stops that loop.
 */
package development.ultimapp.footballnewsderby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The host activity must be an Activity_Container, because the click handlers, showAdvert and the
 * animations cast the stored context to it.
 */
public class FragmentHome extends Fragment {
    /**
     * Set in onAttach and used for every resource, database and host-activity access, so none of
     * the other methods may run before attachment.
     */
    Context context;

    View mainView;
    SharedPreferences preferences;
    DatabaseHandler databaseHandler;
    /**
     * Process-wide state shared with other screens: homeId picks the team whose data is shown, and
     * the click handlers write the target ids here before the host switches screens.
     */
    Singleton singleton = Singleton.getInstance();

    ConstraintLayout liveScoresBlock;
    CardView liveScoresCard;
    ImageView liveScoresBackgroundImage;

    ConstraintLayout nextMatchBlock;
    CardView nextMatchCard;
    ImageView nextMatchBackgroundImage;

    RecyclerView latestNewsLayout;

    CardView standingsCard;
    LinearLayout standingsLayout;
    ImageView standingsBackgroundImage;

    /**
     * Ad container; showAdvert treats it being VISIBLE as "an ad is already on screen" and stops
     * retrying.
     */
    CardView adSpace;

    AdapterNewsHome newsAdapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * The handler and runnable form the ad retry loop; showAdvert reposts checkAdvert with a 500
     * ms delay while no ad has been placed.
     */
    final Handler handler = new Handler();
    final Runnable checkAdvert = new Runnable() {
        @Override
        public void run() {
            showAdvert();
        }
    };

    @Override
    public void onAttach(Context mainContext) {
        // Stored before super so the field is ready for onViewCreated, which runs later in the
        // lifecycle.
        context = mainContext;
        super.onAttach(mainContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the helper methods can find child views after this callback returns.
        mainView = view;

        // Order matters: preferences and the database must exist before prepareInformation queries
        // them, and setViews must resolve the views before setListeners attaches to them.
        setClassWideVariables();
        setViews();
        setListeners();
        prepareInformation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Detaches any ad view lent by the activity, since a view can have only one parent and the
        // activity may add it elsewhere; removing checkAdvert stops showAdvert from running after
        // the fragment is gone.
        adSpace.removeAllViews();
        handler.removeCallbacks(checkAdvert);
        super.onDestroy();
    }

    private void setClassWideVariables() {
        // Same preferences file as the rest of the app; showAdvert reads the useAdmobMediation
        // flag from it.
        preferences = context.getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        databaseHandler = new DatabaseHandler(context);
    }

    private void setViews() {
        liveScoresBlock = mainView.findViewById(R.id.home_live_scores_main_block);
        liveScoresCard = mainView.findViewById(R.id.home_live_scores_main_view);
        liveScoresBackgroundImage = mainView.findViewById(R.id.home_live_scores_image_view);

        nextMatchBlock = mainView.findViewById(R.id.home_next_match_main_block);
        nextMatchCard = mainView.findViewById(R.id.home_next_match_main_view);
        nextMatchBackgroundImage = mainView.findViewById(R.id.home_next_match_image_view);

        latestNewsLayout = mainView.findViewById(R.id.home_latest_news_main_block);

        standingsCard = mainView.findViewById(R.id.home_league_standings_main_view);
        standingsLayout = mainView.findViewById(R.id.home_league_standings_main_block);
        standingsBackgroundImage = mainView.findViewById(R.id.home_standings_image_view);

        adSpace = mainView.findViewById(R.id.home_ad_space);

        // The number of news columns comes from an integer resource, so different screen
        // configurations can show a different number of columns.
        layoutManager = new StaggeredGridLayoutManager(context.getResources().getInteger(R.integer.newsArticleWidth), StaggeredGridLayoutManager.VERTICAL);
        latestNewsLayout.setLayoutManager(layoutManager);
    }

    private void setListeners() {
        // Animations need measured sizes, so they wait for the first global layout pass.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so later layout passes (for example after an ad is added) do
                // not restart the entry animations.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                startAnimations();
            }
        });

        // Each card listener sets the team and drawer position on the host, then calls
        // animateOutFragment with the same index as drawerPosition.
        liveScoresCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live scores card goes to drawer position 2 for the main team.
                MethodsFirebase.logEvent(context, "From Home", "scores_clicked_from_home");
                ((Activity_Container) context).teamToChangeTo = singleton.mainTeam.getTeamId();
                ((Activity_Container) context).drawerPosition = 2;
                ((Activity_Container) context).animateOutFragment(2);
            }
        });

        nextMatchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, the next match card makes the fixtures screen show the current
                // home team.
                MethodsFirebase.logEvent(context, "From Home", "next_match_clicked_from_home");
                ((Activity_Container) context).teamToChangeTo = singleton.mainTeam.getTeamId();
                ((Activity_Container) context).drawerPosition = 3;
                singleton.fixturesId = singleton.homeId;
                ((Activity_Container) context).animateOutFragment(3);
            }
        });

        standingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsFirebase.logEvent(context, "From Home", "standings_clicked_from_home");
                ((Activity_Container) context).teamToChangeTo = singleton.mainTeam.getTeamId();
                // Sends the standings screen to the league of the home team; the team is looked up
                // by homeId, not by mainTeam.
                singleton.standingsId = singleton.getTeamByTeamId(singleton.homeId).getLeagueId();
                ((Activity_Container) context).drawerPosition = 4;
                ((Activity_Container) context).animateOutFragment(4);
            }
        });
    }

    private void prepareInformation() {
        // setLastMatch runs first because its kick-off time is the starting point for the
        // next-match query.
        long kickOff = setLastMatch();
        setNextMatch(kickOff);
        setLatestNews();
        setLeagueStandings();
    }

    private long setLastMatch() {
        // Assumes the database returns a match; its fields fill the last-match card with no null
        // check.
        ClassMatch match = databaseHandler.getLastMatchByTeamId(singleton.homeId);

        ((TextView) mainView.findViewById(R.id.home_live_scores_home_team)).setText(match.getHomeTeamName());
        ((TextView) mainView.findViewById(R.id.home_live_scores_away_team)).setText(match.getAwayTeamName());
        ((TextView) mainView.findViewById(R.id.home_live_scores_home_goals_text_view)).setText(String.valueOf(match.getHomeTeamGoals()));
        ((TextView) mainView.findViewById(R.id.home_live_scores_away_goals_text_view)).setText(String.valueOf(match.getAwayTeamGoals()));
        ((TextView) mainView.findViewById(R.id.live_score_time_elapsed)).setText(match.getGameTime());

        // The kick-off value is multiplied by 1000, so it is in seconds and becomes the
        // milliseconds that Date expects.
        Date date = new Date(match.getKickOff() * 1000L);
        // Formatted with the device locale, so day and month names follow the user's language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE d MMMM  h:mm aaa", Locale.getDefault());
        ((TextView) mainView.findViewById(R.id.live_score_date)).setText(dateFormat.format(date));
        ((ImageView) mainView.findViewById(R.id.home_live_score_home_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, match.getHomeTeamId()));
        ((ImageView) mainView.findViewById(R.id.home_live_score_away_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, match.getAwayTeamId()));

        // Returned unformatted, so the caller can use it as the query bound for the next fixture.
        return match.getKickOff();
    }

    private void setNextMatch(long kickOff) {
        // A null result means no later fixture for the team; the else branch then shows
        // placeholder text and leaves the shirts unchanged.
        ClassMatch match = databaseHandler.getNextMatch(kickOff, singleton.homeId);

        if (match != null) {
            Date date = new Date(match.getKickOff() * 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat("EE d MMMM  h:mm aaa", Locale.getDefault());

            ((TextView) mainView.findViewById(R.id.home_next_match_home_team)).setText(match.getHomeTeamName());
            ((TextView) mainView.findViewById(R.id.home_next_match_away_team)).setText(match.getAwayTeamName());
            ((TextView) mainView.findViewById(R.id.home_next_match_date)).setText(dateFormat.format(date));
            ((ImageView) mainView.findViewById(R.id.home_next_match_home_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, match.getHomeTeamId()));
            ((ImageView) mainView.findViewById(R.id.home_next_match_away_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, match.getAwayTeamId()));
        } else {
            ((TextView) mainView.findViewById(R.id.home_next_match_home_team)).setText(getString(R.string.not_applicable));
            ((TextView) mainView.findViewById(R.id.home_next_match_away_team)).setText(getString(R.string.not_applicable));
            ((TextView) mainView.findViewById(R.id.home_next_match_date)).setText(getString(R.string.no_fixtures));
        }
    }

    private void setLatestNews() {
        // Up to 10 articles for the home team; only the image flags of the first three decide the
        // layout below.
        ArrayList<ClassNews> article = databaseHandler.getLastXNewsArticlesByTeamId(10, singleton.homeId);

        ArrayList<Boolean> pictures = new ArrayList<>();
        for (ClassNews classNews : article) {
            // An image URL longer than two characters counts as having a picture; shorter values,
            // including empty ones, do not.
            pictures.add(classNews.getImage_url().length() > 2);
        }
        // Pads the list to three entries, so the get(0..2) calls below are in range even with
        // fewer than three articles.
        while (pictures.size() < 3) {
            pictures.add(false);
        }

        // The resource gives the layout class; values 4 and 6 pass through unchanged and any
        // unknown value falls back to 3.
        int columns = context.getResources().getInteger(R.integer.noArticlesOnHome);

        switch (columns) {
            // For class 3, picture-heavy leading articles lower the count: first and second with
            // images give 1, first only gives 2, first without but second or third with gives 2,
            // and no images in the first three gives 3.
            case 3:

                if (pictures.get(0)) {
                    if (pictures.get(1)) {
                        columns = 1;
                    } else {
                        columns = 2;
                    }
                } else {
                    if (pictures.get(1) || pictures.get(2)) {
                        columns = 2;
                    } else {
                        columns = 3;
                    }
                }

                break;
            case 4:
                columns = 4;
                break;
            case 6:
                columns = 6;
                break;
            default:
                columns = 3;
                break;
        }

        // Detaches the old adapter before a new one replaces it, so updateViews can call this
        // again without reusing the previous adapter.
        latestNewsLayout.setAdapter(null);
        // The fragment passes itself to the adapter, and columns is the count chosen above.
        newsAdapter = new AdapterNewsHome(context, this, singleton.homeId, columns);
        latestNewsLayout.setAdapter(newsAdapter);
        // Called after setAdapter, so the recycler is already bound when the adapter loads its
        // articles.
        newsAdapter.newArticles();
    }

    private void setLeagueStandings() {
        ArrayList<ClassLeagueTable> classLeagueTable = new ArrayList<>();

        // Standings come from the shared in-memory SingletonForAdapter, not from the database.
        SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
        int leagueId = singletonForAdapter.findLeagueIdFromStandingsByClubId(singleton.homeId);

        // The list is cleared and refilled on each pass and the loop breaks on the matching
        // league, so it ends up holding that league's table; if no league matches, it holds the
        // last entry's table.
        for (ClassAdapterStandings classAdapterStandings : singletonForAdapter.standings) {
            classLeagueTable.clear();
            classLeagueTable.addAll(classAdapterStandings.getStandings());

            if (classAdapterStandings.getLeagueId() == leagueId) {
                break;
            }
        }

        // With no standings data, the card is left as inflated and no rows are added.
        if (classLeagueTable.size() == 0) {
            return;
        }

        LinearLayout linearLayout = mainView.findViewById(R.id.home_league_standings_main_block);

        // Stays 0 if the home team is missing from the table; the window then starts at place 1.
        int teamPosition = 0;

        for (ClassLeagueTable table : classLeagueTable) {
            if (table.getTeamId() == singleton.homeId) {
                teamPosition = table.getPosition();
            }
        }

        // centre the visible window of places on the team's position, clamped to the table
        int iVisible = context.getResources().getInteger(R.integer.noPlacesStandings);
        // Floor of half the visible count; e.g. 5 places gives 2, so the window is the team's
        // place plus or minus 2.
        int midPoint = (int) Math.floor((double) iVisible / 2);

        int positionStart = teamPosition - midPoint;
        int positionEnd = teamPosition + midPoint;

        // Near the top the window shifts down; e.g. midPoint 2, place 1: start -1 and end 3 become
        // start 1 and end 3+1+1=5, so rows 1 to 5 are shown.
        if (positionStart < 1) {
            positionEnd += 1;
            positionEnd += Math.abs(positionStart);
            positionStart = 1;
        }

        // Near the bottom the window shifts up; e.g. midPoint 2, place 19 in a 20-team table:
        // start 17 and end 21 become start 16 and end 20.
        if (positionEnd > classLeagueTable.size()) {
            positionStart -= positionEnd - classLeagueTable.size();
            positionEnd = classLeagueTable.size();
        }

        // Still needed when the table has fewer rows than the window, where the upward shift
        // pushes start below 1.
        if (positionStart < 1) {
            positionStart = 1;
        }

        // Narrow screens (smallest width under 400 dp) get a compact row layout with fewer
        // columns.
        int screenSize = getResources().getConfiguration().smallestScreenWidthDp;

        // Positions are 1-based and list indexes 0-based, so row i is the place i+1; this relies
        // on the table being sorted by position.
        for (int i = positionStart - 1; i < positionEnd; ++i) {
            ClassLeagueTable table = classLeagueTable.get(i);

            if (screenSize < 400) {
                View itemLayout = getLayoutInflater().inflate(R.layout.view_holder_home_league_standings_home, linearLayout, false);

                ((TextView) itemLayout.findViewById(R.id.view_holder_home_league_standings_position)).setText(String.valueOf(table.getPosition()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_home_league_standings_team)).setText(table.getTeamName());
                ((TextView) itemLayout.findViewById(R.id.view_holder_home_league_standings_points)).setText(String.valueOf(table.getPoints()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_home_league_standings_played)).setText(String.valueOf(table.getPlayed()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_home_league_standings_goal_difference)).setText(table.getGoalDifference());
                ((ImageView) itemLayout.findViewById(R.id.view_holder_home_league_standings_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, table.getTeamId()));

                // Rows are appended to the existing block, which is not cleared first.
                linearLayout.addView(itemLayout);
            } else {
                // The wider layout adds won, drawn, lost, scored and against columns.
                View itemLayout = getLayoutInflater().inflate(R.layout.view_holder_standings, linearLayout, false);

                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_position)).setText(String.valueOf(table.getPosition()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_team)).setText(table.getTeamName());
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_points)).setText(String.valueOf(table.getPoints()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_played)).setText(String.valueOf(table.getPlayed()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_won)).setText(String.valueOf(table.getWon()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_drawn)).setText(String.valueOf(table.getDrawn()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_lost)).setText(String.valueOf(table.getLost()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_scored)).setText(String.valueOf(table.getScored()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_against)).setText(String.valueOf(table.getAgainst()));
                ((TextView) itemLayout.findViewById(R.id.view_holder_standings_goal_difference)).setText(table.getGoalDifference());
                ((ImageView) itemLayout.findViewById(R.id.view_holder_standings_shirt)).setImageDrawable(singleton.getShirtByTeamId(context, table.getTeamId()));

                linearLayout.addView(itemLayout);
            }
        }
    }

    /**
     * Runs from the end of the entry animation and then from the handler retry loop.
     */
    public void showAdvert() {
        // Stops the loop for screenshot builds, when ads are turned off, when an ad is already
        // visible or when the fragment is detached; removing pending callbacks keeps a queued
        // retry from running.
        if (context.getResources().getBoolean(R.bool.screenshots) || !singleton.showAds || adSpace.getVisibility() == View.VISIBLE || isDetached()) {
            handler.removeCallbacks(checkAdvert);
            return;
        }

        // A stored preference switches to the single-network path, unless the testMediation
        // resource forces the rotation path.
        boolean bMediation = preferences.getBoolean("useAdmobMediation", false);

        // Stays true only when the chosen network has nothing loaded yet, which schedules one
        // retry at the end of the method.
        boolean showAnother = true;

        // The mediation path uses only the activity's preloaded banner; if it is not loaded yet,
        // the method retries in 500 ms.
        if (bMediation && !getResources().getBoolean(R.bool.testMediation)) {
            if (((Activity_Container) context).admobHomeLoaded) {
                // Cleared before adding because the banner view is owned by the activity and a
                // view cannot be added to two parents.
                adSpace.removeAllViews();
                adSpace.addView(((Activity_Container) context).admobHomeBanner);

                // Made INVISIBLE before the scale-and-fade-in animation, which is given the view
                // to reveal.
                adSpace.setVisibility(View.INVISIBLE);
                adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                showAnother = false;

                MethodsFirebase.logEvent(context, "admob", "admob_home_banner");
            }
        } else {
            Activity_Container activity = (Activity_Container) context;

            // The network is picked from the shared banners list; each case shows that network's
            // preloaded view if its loaded flag is set, otherwise the method retries.
            String strNetwork = MethodsDataManipulation.chooseAdvertToView(SingletonForAdapter.getInstance().banners);

            Log.e("NETWORK", "network: " + strNetwork);

            // Each case checks the activity's loaded flag for its network, so a chosen network
            // with nothing ready leads to another pick after 500 ms.
            switch (strNetwork) {
                case "admob":
                    if (activity.admobHomeLoaded) {
                        adSpace.removeAllViews();
                        adSpace.addView(activity.admobHomeBanner);

                        adSpace.setVisibility(View.INVISIBLE);
                        adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "admob", "admob_home_banner");
                    }
                    break;
                case "facebook":
                    if (activity.facebookHomeLoaded) {
                        adSpace.removeAllViews();
                        adSpace.addView(activity.facebookHomeLayout);

                        adSpace.setVisibility(View.INVISIBLE);
                        adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "facebook", "facebook_home_banner");
                    }
                    break;
                case "amazon":
                    if (activity.amazonHomeLoaded) {
                        adSpace.removeAllViews();
                        adSpace.addView(activity.amazonHomeLayout);

                        adSpace.setVisibility(View.INVISIBLE);
                        adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "amazon", "amazon_home_banner");
                    }
                    break;
                case "startapp":
                    // This network supplies a list of native ads instead of a ready view; a null
                    // or empty list counts as not loaded.
                    if (activity.startAppHomeBanner.getNativeAds() != null && activity.startAppHomeBanner.getNativeAds().size() != 0) {
                        // add content
                        Random random = new Random();
                        // One ad is chosen at random from the loaded list, with a range of 0 to
                        // size-1.
                        final NativeAdDetails ad = activity.startAppHomeBanner.getNativeAds().get(random.nextInt(activity.startAppHomeBanner.getNativeAds().size()));

                        adSpace.removeAllViews();
                        View itemLayout = getLayoutInflater().inflate(R.layout.view_holder_start_app, adSpace, false);

                        ConstraintLayout mainLayout = itemLayout.findViewById(R.id.view_holder_start_app_main);
                        // Width follows the activity's width value while the inflated height is
                        // kept.
                        mainLayout.setLayoutParams(new ConstraintLayout.LayoutParams(activity.width, mainLayout.getLayoutParams().height));

                        ((ImageView) itemLayout.findViewById(R.id.view_holder_start_app_image)).setImageBitmap(ad.getImageBitmap());

                        ((TextView) itemLayout.findViewById(R.id.view_holder_start_app_title)).setText(ad.getTitle());
                        ((TextView) itemLayout.findViewById(R.id.view_holder_start_app_description)).setText(ad.getDescription());

                        View view = itemLayout.findViewById(R.id.view_holder_start_app_call_to_action);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                // Only the call-to-action view forwards the click to the ad.
                                ad.sendClick(context);
                            }
                        });
                        adSpace.addView(itemLayout);

                        // The impression is reported after the view has been added to the
                        // container.
                        ad.sendImpression(context);
                        adSpace.setVisibility(View.INVISIBLE);
                        adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "startApp", "startapp_home_banner");
                    }
                    break;
                case "applovin":
                    // Unlike the other cases, this one clears the activity's own ad space, sets
                    // adSpace VISIBLE at once with no animation and sets appLovingShowing on the
                    // activity.
                    if (activity.appLovingHomeLoaded) {
                        activity.adSpace.removeAllViews();
                        adSpace.removeAllViews();
                        adSpace.addView(activity.appLovinSmartLayout);

                        adSpace.setVisibility(View.VISIBLE);
                        activity.appLovingShowing = true;
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "appLovin", "appLoving_home_banner");
                    }
                    break;
                case "inmobi":
                    if (activity.inMobiHomeLoaded) {
                        adSpace.removeAllViews();
                        adSpace.addView(activity.inMobiHomeLayout);

                        adSpace.setVisibility(View.INVISIBLE);
                        adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(context, adSpace));
                        showAnother = false;

                        MethodsFirebase.logEvent(activity, "inMobi", "in_mobi_home_banner");
                    }
                    break;
                default:
                    // An unrecognised network string schedules the retry here, and clearing
                    // showAnother keeps the check below from posting a second callback.
                    handler.postDelayed(checkAdvert, 500);
                    showAnother = false;
                    break;
            }
        }

        // Reached when the selected network had nothing ready; the delayed recall picks a network
        // again.
        if (showAnother) {
            handler.postDelayed(checkAdvert, 500);
        }
    }

    /**
     * News tap entry; the fragment is passed to AdapterNewsHome, and this method stores the URL
     * and the team for the news screen before switching to drawer position 1.
     */
    void newsArticleClicked(String urlNews) {
        MethodsFirebase.logEvent(context, "From Home", "news_clicked_from_home");
        singleton.newsUrl = urlNews;
        ((Activity_Container) context).teamToChangeTo = singleton.mainTeam.getTeamId();
        singleton.newsId = singleton.homeId;
        ((Activity_Container) context).drawerPosition = 1;
        ((Activity_Container) context).animateOutFragment(1);
    }

    private void startAnimations() {
        ((Activity_Container) context).hideBannerAd();

        // Live scores and news slide in from the left, starting one frame width off-screen, while
        // next match and standings come from the right; all four end at the card margin and share
        // one duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(liveScoresCard, "x", -singleton.frameWidth, context.getResources().getDimension(R.dimen.marginHomeCardView));
        animator.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sizes the background image to the block's measured size at animation start,
                // which is valid because this runs after the first layout pass.
                liveScoresBackgroundImage.getLayoutParams().height = liveScoresBlock.getMeasuredHeight();
                liveScoresBackgroundImage.getLayoutParams().width = liveScoresBlock.getMeasuredWidth();
                liveScoresBackgroundImage.requestLayout();

                // The card becomes visible only when its slide begins, so it does not flash at its
                // resting position first.
                liveScoresCard.setVisibility(View.VISIBLE);

                super.onAnimationStart(animation);
            }
        });
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(nextMatchCard, "x", singleton.frameWidth, context.getResources().getDimension(R.dimen.marginHomeCardView));
        animator2.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                nextMatchBackgroundImage.getLayoutParams().height = nextMatchBlock.getMeasuredHeight();
                nextMatchBackgroundImage.getLayoutParams().width = nextMatchBlock.getMeasuredWidth();
                nextMatchBackgroundImage.requestLayout();

                nextMatchCard.setVisibility(View.VISIBLE);

                super.onAnimationStart(animation);
            }
        });
        animator2.start();

        // The news list has no background image to size, so its listener only makes it visible.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(latestNewsLayout, "x", -singleton.frameWidth, context.getResources().getDimension(R.dimen.marginHomeCardView));
        animator3.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                latestNewsLayout.setVisibility(View.VISIBLE);
                super.onAnimationStart(animator);
            }
        });
        animator3.start();

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(standingsCard, "x", singleton.frameWidth, context.getResources().getDimension(R.dimen.marginHomeCardView));
        animator4.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator4.setInterpolator(new DecelerateInterpolator());
        animator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                standingsBackgroundImage.getLayoutParams().height = standingsLayout.getMeasuredHeight();
                standingsBackgroundImage.getLayoutParams().width = standingsLayout.getMeasuredWidth();
                standingsBackgroundImage.requestLayout();

                standingsCard.setVisibility(View.VISIBLE);

                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ad check starts only when the standings slide has finished, so no ad is
                // added during the entry animation.
                showAdvert();
                super.onAnimationEnd(animation);
            }
        });
        animator4.start();
    }

    /**
     * Reverses the entry slides from the card margin to one frame width off-screen, each section
     * leaving on the side it came from.
     */
    public void animateOutToLoadNewFragment(final int fragmentID) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(liveScoresCard, "x", context.getResources().getDimension(R.dimen.marginHomeCardView), -singleton.frameWidth);
        animator.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(nextMatchCard, "x", context.getResources().getDimension(R.dimen.marginHomeCardView), singleton.frameWidth);
        animator2.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.start();

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(latestNewsLayout, "x", context.getResources().getDimension(R.dimen.marginHomeCardView), -singleton.frameWidth);
        animator3.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.start();

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(standingsCard, "x", context.getResources().getDimension(R.dimen.marginHomeCardView), singleton.frameWidth);
        animator4.setDuration(getResources().getInteger(R.integer.shortAnimation));
        animator4.setInterpolator(new DecelerateInterpolator());
        animator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((Activity_Container) context).loadNewFragment(fragmentID);
                super.onAnimationEnd(animation);
            }
        });
        animator4.start();

        // The ad container fades out only if an ad was shown; otherwise it is left as is.
        if (adSpace.getVisibility() == View.VISIBLE) {
            Animation animation2 = MethodsUIAnimations.scaleAndFadeOut(context, adSpace);
            animation2.setAnimationListener(new ListenerAnimationEnd(adSpace) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                }
            });
            adSpace.startAnimation(animation2);
        }
    }

    /**
     * Refreshes only the last match and the news grid; the next match and standings stay as first
     * built, and the returned kick-off time is not used.
     */
    public void updateViews() {
        setLastMatch();
        setLatestNews();
    }
}

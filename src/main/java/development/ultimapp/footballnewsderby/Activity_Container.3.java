package development.ultimapp.footballnewsderby;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.applovin.sdk.AppLovinAdSize;
import java.util.ArrayList;

public class Activity_Container extends FragmentActivity {

    CardView dialogCardView;
    ConstraintLayout menuBlock, hamburgerBlock, drawer, dialogMainView, selectTeamBlock, shirtBlock,
            backFromNewsBlock, welcomeLoadingView, containerLayout;
    FragmentManager manager;
    LinearLayout selectTeam;
    TextView teamName;
    ImageView shirt;
    AdapterPickTeam pickTeamAdapter;
    SharedPreferences preferences;
    DatabaseHandler databaseHandler;
    ConstraintLayout pickTeamMainLayout;
    boolean shirtIsOpen, shirtIsAnimating, animateAfterDrawerClosed, terminate, animateToManageTeams;
    int teamToChangeTo;
    AppLovinAdSize size;
    View darkBackground, darkBackgroundShirt;
    private ArrayList<ClassBillingItem> billingItems;
    Singleton singleton = Singleton.getInstance();
    int fragment;

    private void animateInDrawer() {
        final ObjectAnimator slide = ObjectAnimator.ofFloat(drawer, "x", -singleton.frameWidth + getResources().getDimension(R.dimen.hamburgerHeight), 0);
        MethodsUIAnimations.animateInAnimator(this, slide, drawer);
        Animation fadeIn = MethodsUIAnimations.fadeIn(this, darkBackground);
        fadeIn.setAnimationListener(new ListenerAnimationStart(darkBackground) {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                darkBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hamburgerBlock.performClick();
                    }
                });
            }
        });
        darkBackground.startAnimation(fadeIn);
    }

    private void animateOutDrawer() {
        final ObjectAnimator slideOut = ObjectAnimator.ofFloat(drawer, "x", 0, -singleton.frameWidth + getResources().getDimension(R.dimen.hamburgerHeight));
        MethodsUIAnimations.animateInAnimator(this, slideOut, drawer);
        Animation fadeOut = MethodsUIAnimations.fadeOut(this, darkBackground);
        final Activity_Container activity_container = this;
        fadeOut.setAnimationListener(new ListenerAnimationEnd(darkBackground) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                darkBackground.setOnClickListener(null);
                if (animateAfterDrawerClosed) {
                    animateOutFragment(drawerPosition);
                }
                if (animateToManageTeams) {
                    animateToManageTeams = false;
                    activity_container.animateOutToManageTeams();
                }
            }
        });
        darkBackground.startAnimation(fadeOut);
    }

    private void animateInSelectTeams() {
        shirtIsOpen = true;
        ObjectAnimator slide = ObjectAnimator.ofFloat(selectTeamBlock, "x", singleton.frameWidth, singleton.frameWidth - selectTeam.getMeasuredWidth());
        MethodsUIAnimations.animateInAnimator(this, slide, selectTeamBlock);
        Animation fadeIn = MethodsUIAnimations.fadeIn(this, darkBackgroundShirt);
        fadeIn.setAnimationListener(new ListenerAnimationStart(darkBackgroundShirt) {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                darkBackgroundShirt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shirtBlock.performClick();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                shirtIsAnimating = false;
            }
        });
        darkBackgroundShirt.startAnimation(fadeIn);
    }

    private void animateOutSelectTeams(final boolean animateOut) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(selectTeamBlock, "x", singleton.frameWidth - selectTeam.getMeasuredWidth(), singleton.frameWidth);
        MethodsUIAnimations.animateOutAnimator(this, slide, selectTeamBlock);
        Animation fadeOut = MethodsUIAnimations.fadeOut(this, darkBackgroundShirt);
        fadeOut.setAnimationListener(new ListenerAnimationEnd(darkBackgroundShirt) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                darkBackgroundShirt.setOnClickListener(null);
                shirtIsAnimating = false;
                shirtIsOpen = false;
                if (animateOut) {
                    animateOutFragment(drawerPosition);
                }
            }
        });
        darkBackgroundShirt.startAnimation(fadeOut);
    }

    int drawerPosition = 0;

    public void drawerTapped(int pos) {
        if (pos == drawerPosition) {
            hamburgerBlock.performClick();
        } else if (pos == 9) {
            hamburgerBlock.performClick();
            if (billingItems.size() == 0) {
                loadBillingDialog();
            } else {
                loadBillingDialog();
            }
            MethodsFirebase.logEvent(this, "From Drawer", "remove_ads_from_drawer");
        } else if (pos == 8) {
            if (!getResources().getBoolean(R.bool.amazon_build)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.app_package))));
            } else {
                loadRatePage();
            }
            hamburgerBlock.performClick();
            MethodsFirebase.logEvent(this, "RATE", "rate_from_draw");
        } else if (pos == 7) {
            animateToManageTeams = true;
            MethodsFirebase.logEvent(this, "MANAGE", "manage_teams_from_draw");
            hamburgerBlock.performClick();
        } else {
            animateAfterDrawerClosed = true;
            drawerPosition = pos;
            teamToChangeTo = singleton.mainTeam.getTeamId();
            hamburgerBlock.performClick();
        }
    }

    //Welcome Layout methods
    private void animateOutLoadingScreen() {
        preferences.edit().putBoolean("firstRun", false).apply();
        drawerPosition = 0;
        singleton.firstRun = false;
        Animation scaleFade = MethodsUIAnimations.scaleAndFadeOut(this, welcomeLoadingView);
        scaleFade.setAnimationListener(new ListenerAnimationEnd(welcomeLoadingView) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                containerLayout.setVisibility(View.VISIBLE);
                //load fragments
                if (preferences.getBoolean("loadingNew", false)) {
                    preferences.edit().putBoolean("loadingNew", false).apply();
                    ObjectAnimator slideMenu = ObjectAnimator.ofFloat(menuBlock, "y", -menuBlock.getMeasuredHeight(), 0.0f);
                    MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideMenu, menuBlock);
                    ObjectAnimator slideContent = ObjectAnimator.ofFloat(containerLayout, "y", singleton.frameHeight, 0.0f);
                    MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideContent, containerLayout);
                } else {
                    loadHomeFragment();
                }
                AppRater.app_launched(Activity_Container.this);
            }
        });
        welcomeLoadingView.startAnimation(scaleFade);
        setAppBarViews();
        if (preferences.getBoolean("loadingNew", false)) {
            loadHomeFragment();
        }
        menuBlock.startAnimation(MethodsUIAnimations.fadeIn(this, menuBlock));
        handler.postDelayed(checkConnectionRunnable, 30000);
    }

    final Handler handler;
    final Runnable checkConnectionRunnable;

    //Container methods
    public void animateOutFragment(int pos) {
        shirtIsAnimating = false;
        Fragment fragment = manager.findFragmentById(this.fragment);
        if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("HOME")) {
            singleton.homeId = teamToChangeTo;
            FragmentHome changeHome = (FragmentHome) fragment;
            changeHome.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("NEWS")) {
            singleton.newsId = teamToChangeTo;
            FragmentNews changeNews = (FragmentNews) fragment;
            changeNews.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("SCORES")) {
            singleton.scoresId = teamToChangeTo;
            singleton.scoresLeagueId = singleton.getTeamByTeamId(singleton.scoresId).getLeagueId();
            FragmentScores changeScores = (FragmentScores) fragment;
            changeScores.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("FIXTURES")) {
            singleton.fixturesId = teamToChangeTo;
            FragmentFixtures changeFixtures = (FragmentFixtures) fragment;
            changeFixtures.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("STANDINGS")) {
            singleton.standingsIdTeam = teamToChangeTo;
            singleton.standingsId = singleton.getTeamByTeamId(singleton.standingsIdTeam).getLeagueId();
            FragmentStandings changeStandings = (FragmentStandings) fragment;
            changeStandings.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("CHAT")) {
            FragmentChat changeChat = (FragmentChat) fragment;
            changeChat.animateOutToLoadNewFragment(pos);
        } else if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("SETTINGS")) {
            FragmentSettings changeSettings = (FragmentSettings) fragment;
            changeSettings.animateOutToLoadNewFragment(pos);
        }
        animateAfterDrawerClosed = false;
    }

    public void loadHomeFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.homeId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.homeId));
        FragmentHome fragmentHome = new FragmentHome();
        manager.beginTransaction().replace(fragment, fragmentHome, "HOME").commitAllowingStateLoss();
    }


    public void loadScoresFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.newsId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.newsId));
        shirtIsAnimating = true;
        FragmentScores fragmentScores = new FragmentScores();
        manager.beginTransaction().replace(fragment, fragmentScores, "SCORES").commitAllowingStateLoss();
    }

    public void loadNewsFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.newsId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.newsId));
        FragmentNews fragmentNews = new FragmentNews();
        manager.beginTransaction().replace(fragment, fragmentNews, "NEWS").commitAllowingStateLoss();
    }

    public void loadFixturesFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.fixturesId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.fixturesId));
        FragmentFixtures fragmentFixtures = new FragmentFixtures();
        manager.beginTransaction().replace(fragment, fragmentFixtures, "FIXTURES").commitAllowingStateLoss();
    }

    public void loadStandingsFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.standingsIdTeam).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.standingsIdTeam));
        FragmentStandings fragmentStandings = new FragmentStandings();
        manager.beginTransaction().replace(fragment, fragmentStandings, "STANDINGS").commitAllowingStateLoss();
    }

    public void loadChatFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.teamId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.teamId));
        FragmentChat fragmentChat = new FragmentChat();
        manager.beginTransaction().replace(fragment, fragmentChat, "CHAT").commitAllowingStateLoss();
    }

    public void loadSettingsFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.teamId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.teamId));
        FragmentSettings fragmentSettings = new FragmentSettings();
        manager.beginTransaction().replace(fragment, fragmentSettings, "SETTINGS").commitAllowingStateLoss();
    }

    public void loadNewFragment(int pos) {
        switch (pos) {
            case 0:
                MethodsFirebase.logEvent(this, "HOME", "returned_to_home");
                loadHomeFragment();
                break;
            case 1:
                MethodsFirebase.logEvent(this, "NEWS", "news_loaded");
                loadNewsFragment();
                break;
            case 2:
                MethodsFirebase.logEvent(this, "SCORES", "scores_loaded");
                loadScoresFragment();
                break;
            case 3:
                MethodsFirebase.logEvent(this, "FIXTURES", "fixtures_loaded");
                loadFixturesFragment();
                break;
            case 4:
                MethodsFirebase.logEvent(this, "STANDINGS", "standings_loaded");
                loadStandingsFragment();
                break;
            case 5:
                MethodsFirebase.logEvent(this, "CHAT", "chat_load");
                loadChatFragment();
                break;
            case 6:
                MethodsFirebase.logEvent(this, "SETTINGS", "settings_loaded");
                loadSettingsFragment();
                break;
        }
        if (singleton.newsUrl.length() < 2) {
            shouldIShowInterFragmentInterstitial();
        }
    }

    public void bringInBackButton() {
        backFromNewsBlock.bringToFront();
        backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeIn(this, backFromNewsBlock));
    }

    private void animateOutToManageTeams() {
        findViewById(R.id.pick_more_team_recycler_go).setEnabled(true);
        findViewById(R.id.pick_more_team_recycler_cancel).setEnabled(true);
        ObjectAnimator slideMenu = ObjectAnimator.ofFloat(menuBlock, "y", 0.0f, -menuBlock.getMeasuredHeight());
        MethodsUIAnimations.animateOutAnimator(this, slideMenu, menuBlock);
        ObjectAnimator slideContent = ObjectAnimator.ofFloat(containerLayout, "y", 0.0f, singleton.frameHeight);
        MethodsUIAnimations.animateOutAnimator(this, slideContent, containerLayout);
        showManageTeamsDialog();
    }

    private void showManageTeamsDialog() {
        handler.removeCallbacks(checkConnectionRunnable);
        terminate = true;
        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_manage_teams_dialog_start, true);
        findViewById(R.id.dialog_pick_more_neither).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                ObjectAnimator slideMenu = ObjectAnimator.ofFloat(menuBlock, "y", -menuBlock.getMeasuredHeight(), 0.0f);
                MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideMenu, menuBlock);
                ObjectAnimator slideContent = ObjectAnimator.ofFloat(containerLayout, "y", singleton.frameHeight, 0.0f);
                MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideContent, containerLayout);
                preferences.edit().putBoolean("loadingNew", false).apply();
                terminate = false;
                handler.postDelayed(checkConnectionRunnable, 30000);
            }
        });
        findViewById(R.id.dialog_pick_more_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backFromNewsBlock.getVisibility() == View.VISIBLE) {
                    backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(Activity_Container.this, backFromNewsBlock));
                }
                singleton.setTeamId(singleton.mainTeam.getTeamId());
                resetTimers();
                preferences.edit().putBoolean("loadingNew", true).apply();
                pickTeamMainLayout.setVisibility(View.VISIBLE);
                pickTeamAdapter.updateAdditionalTeamIds();
                pickTeamAdapter.notifyDataSetChanged();
                findViewById(R.id.pick_more_team_recycler_go).setVisibility(View.VISIBLE);
                findViewById(R.id.pick_more_team_recycler_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        databaseHandler.addAdditionalTeams(pickTeamAdapter.additionalClubIds);
                        MethodsUIAnimations.animateOutAnimator(Activity_Container.this, ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight), pickTeamMainLayout);
                        terminate = false;
                        if (pickTeamAdapter.additionalClubIds.size() > 0) {
                            showExtraChosenDialog();
                        } else {
                            new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
                findViewById(R.id.pick_more_team_recycler_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodsUIAnimations.animateOutAnimator(Activity_Container.this, ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight), pickTeamMainLayout);
                        terminate = false;
                        new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", -singleton.frameHeight, 0.0f);
                MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideIn, pickTeamMainLayout);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
    }

}

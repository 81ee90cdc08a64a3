package development.ultimapp.footballnewsderby;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.inmobi.sdk.InMobiSdk;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Container extends FragmentActivity {
    SharedPreferences preferences;
    Singleton singleton = Singleton.getInstance();
    //CheckInternet
    int connectionAttempts;
    final Handler handler;
    final Runnable checkConnectionRunnable;
    //Database
    DatabaseHandler databaseHandler;
    //Welcome View
    ConstraintLayout welcomeLoadingView;
    TextView progressText;
    String[] progressTextArray;
    int progressTextCounter = 0;
    //MANAGE TEAMS
    GridLayoutManager pickTeamManager;
    ConstraintLayout pickTeamMainLayout;
    RecyclerView pickTeamRecyclerView;
    AdapterPickTeam pickTeamAdapter;
    //GDPA
    ConsentForm form;
    StartAppAd startAppAd;
    boolean personalisedAds;
    AppLovinAdSize size;

    private void preparePickTeamView() {
        pickTeamManager = new GridLayoutManager(this, getResources().getInteger(R.integer.pickTeamNumberOfColumns), RecyclerView.VERTICAL, false);
        pickTeamRecyclerView.setLayoutManager(pickTeamManager);
        pickTeamAdapter = new AdapterPickTeam(this);
        pickTeamRecyclerView.setAdapter(pickTeamAdapter);
    }

    /**
     * On first run, record once which store the app was installed from, reset the request timers and fetch the team list;
     * otherwise collate the stored data
     */
    private void checkFirstRun() {
        if (singleton.firstRun) {
            //Check whether the app was downloaded via Play/Amazon and log it once
            if (preferences.getBoolean("amazonOrPlayChecked", false) == false) {
                if (getResources().getBoolean(R.bool.amazon_build)) {
                    MethodsFirebase.logEvent(this, "AMAZON", "am_install");
                } else {
                    MethodsFirebase.logEvent(this, "PLAY", "gp_install");
                }
                preferences.edit().putBoolean("amazonOrPlayChecked", true).apply();
            }
            singleton.showInterstitial = false;
            resetTimers();
            new GetTeamList(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CollateData(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reset the last request times of news, scores, fixtures and league tables
     */
    private void resetTimers() {
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putLong("latestNewsLastRequest", 0);
        prefEditor.putLong("latestScoresLastRequest", 0);
        prefEditor.putLong("fixturesLastRequest", 0);
        prefEditor.putLong("leagueTablesLastRequest", 0);
        prefEditor.apply();
    }

    ImageView ballLoader;

    private void showWelcomeDialog() {
        ballLoader.clearAnimation();
        progressText.setVisibility(View.INVISIBLE);
        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_pick_more_teams, true);
        String allTeamsString = getResources().getString(R.string.pick_more_description).replace("CLUBNAME", getResources().getString(R.string.club_name));
        TextView allTeamsDescription = (TextView) findViewById(R.id.dialog_pick_more_description);
        allTeamsDescription.setText(allTeamsString);
        findViewById(R.id.dialog_pick_more_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.dialog_pick_more_go).setEnabled(false);
                Animation welcomeDialogAnimation = MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView);
                welcomeDialogAnimation.setAnimationListener(new ListenerAnimationEnd(dialogMainView) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        //If the pick team views are missing, close the panel and continue collating data
                        try {
                            findViewById(R.id.pick_more_team_recycler_go).setVisibility(View.VISIBLE);
                            findViewById(R.id.pick_more_team_recycler_go).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    findViewById(R.id.pick_more_team_recycler_go).setEnabled(false);
                                    findViewById(R.id.pick_more_team_recycler_cancel).setEnabled(false);
                                    databaseHandler.addAdditionalTeams(pickTeamAdapter.additionalClubIds);
                                    ObjectAnimator panelAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight);
                                    MethodsUIAnimations.animateOutAnimator(Activity_Container.this, panelAnimation, pickTeamMainLayout);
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
                                    findViewById(R.id.pick_more_team_recycler_go).setEnabled(false);
                                    findViewById(R.id.pick_more_team_recycler_cancel).setEnabled(false);
                                    ObjectAnimator endAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight);
                                    MethodsUIAnimations.animateOutAnimator(Activity_Container.this, endAnimation, pickTeamMainLayout);
                                    terminate = false;
                                    new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                            pickTeamAdapter.updateAdditionalTeamIds();
                            pickTeamAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            ObjectAnimator endAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight);
                            MethodsUIAnimations.animateOutAnimator(Activity_Container.this, endAnimation, pickTeamMainLayout);
                            new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        ObjectAnimator panelAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", -singleton.frameHeight, 0);
                        MethodsUIAnimations.animateInAnimator(Activity_Container.this, panelAnimation, pickTeamMainLayout);
                    }
                });
                dialogMainView.startAnimation(welcomeDialogAnimation);
            }
        });
        findViewById(R.id.dialog_pick_more_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.dialog_pick_more_not_now).setEnabled(false);
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                ObjectAnimator endAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight);
                MethodsUIAnimations.animateOutAnimator(Activity_Container.this, endAnimation, pickTeamMainLayout);
                terminate = false;
                new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
    }

    private void showExtraChosenDialog() {
        MethodsFirebase.logEvent(Activity_Container.this, "Extra Chosen", "extra_teams_chosen");
        MethodsGeneral.prepareDialogView(Activity_Container.this, dialogCardView, R.layout.dialog_extra_chosen, true);
        findViewById(R.id.dialog_extra_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.dialog_extra_go).setEnabled(false);
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                new CollateData(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
    }

    boolean terminate;

    private void startDataCollection() {
        ballLoader.clearAnimation();
        MethodsUIAnimations.rotateLoader(ballLoader);
        if (preferences.getBoolean("loadingNew", false)) {
            //If loading new teams, clear the stored news first
            progressTextCounter = 0;
            databaseHandler.deleteNews();
            handler.removeCallbacks(checkConnectionRunnable);
            welcomeLoadingView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, welcomeLoadingView));
        }
        progressText.setVisibility(View.VISIBLE);
        updateProgressText();
        checkInternetConnectivity();
    }

    int teamToChangeTo;

    private void changeTeam(int teamId) {
        teamToChangeTo = teamId;
        animateOutSelectTeams(true);
    }

    /**
     * Check whether the network is available, retrying every half second until it is
     */
    private void checkInternetConnectivity() {
        if (singleton.isNetworkAvailable(Activity_Container.this)) {
            progressTextCounter = 1;
            updateProgressText();
            new GetLatestTeamList(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (connectionAttempts == 10) {
                if (manager.findFragmentById(fragment) == null) {
                    if (preferences.getBoolean("firstRun", true) || preferences.getBoolean("loadingNew", false)) {
                        Toast.makeText(Activity_Container.this, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Activity_Container.this, R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
                        animateOutLoadingScreen();
                    }
                }
            }
            connectionAttempts++;
            handler.postDelayed(checkConnectionRunnable, 500);
        }
    }

    private void updateProgressText() {
        if (progressTextArray.length > progressTextCounter) {
            progressText.setText(progressTextArray[progressTextCounter]);
            progressTextCounter++;
        }
    }

    private void showPrivacyPolicy() {
        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_privacy_policy, true);
        findViewById(R.id.dialog_privacy_policy_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsFirebase.logEvent(Activity_Container.this, "Not Viewed", "privacy_policy_not_viewed_at_start");
                findViewById(R.id.dialog_privacy_policy_go).setEnabled(false);
                findViewById(R.id.dialog_privacy_policy_view_policy).setEnabled(false);
                privacyDialogClosed();
            }
        });
        findViewById(R.id.dialog_privacy_policy_view_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsFirebase.logEvent(Activity_Container.this, "Viewed", "privacy_policy_viewed_at_start");
                MethodsGeneral.loadPrivacyPolicy(Activity_Container.this);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
        preferences.edit().putBoolean("privacyPolicyShown", true).apply();
    }

    private void privacyDialogClosed() {
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
        checkGDPA();
    }

    private void checkGDPA() {
        if (singleton.showAds) {
            StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
            StartAppSDK.setUserConsent(this,
                    "pas",
                    System.currentTimeMillis(),
                    personalisedAds);
            startAppAd = new StartAppAd(this);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
            AppLovinPrivacySettings.setHasUserConsent(personalisedAds, this);
            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put("gdpr_consent_available", personalisedAds);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiSdk.init(this, getResources().getString(R.string.in_mobi_account), consentObject);
            checkIfNeedGDPAConsent();
        } else {
            animateOutLoadingScreen();
        }
    }

    private void checkIfNeedGDPAConsent() {
        if (getResources().getBoolean(R.bool.testGDPA)) {
            ConsentInformation.getInstance(this).addTestDevice("F35CBA0BA2BAA4166C89CA5AFF1717AA");
            ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.admob_pub_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    getAdConsent();
                } else {
                    personalisedAds = consentStatus == ConsentStatus.PERSONALIZED;
                    StartAppSDK.setUserConsent(Activity_Container.this,
                            "pas",
                            System.currentTimeMillis(),
                            personalisedAds);
                    if (personalisedAds) {
                        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                    } else {
                        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                    }
                    AppLovinPrivacySettings.setHasUserConsent(personalisedAds, Activity_Container.this);
                    if (!adsRunning) {
                        collectAds();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (!adsRunning) {
                    collectAds();
                }
            }
        });
    }

    private void getAdConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            collectAds();
        }
        final Context context = this;
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                        personalisedAds = consentStatus == ConsentStatus.PERSONALIZED;
                        AppLovinPrivacySettings.setHasUserConsent(personalisedAds, Activity_Container.this);
                        if (personalisedAds) {
                            MethodsFirebase.logEvent(context, "GDPR", "personalised_ads_true");
                            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                        } else {
                            MethodsFirebase.logEvent(context, "GDPR", "personalised_ads_false");
                            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                        }
                        collectAds();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        personalisedAds = true;
                        AppLovinPrivacySettings.setHasUserConsent(personalisedAds, Activity_Container.this);
                        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                        collectAds();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    private void showForm() {
        form.show();
    }

    private void collectAds() {
        new PrepareAdverts(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    LinearLayout selectTeam;
    ImageView shirt;
    TextView teamName;

    private void setAppBarViews() {
        selectTeam.removeAllViews();
        teamName.setText(singleton.mainTeam.getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(Activity_Container.this, singleton.mainTeam.getTeamId()));
        View selectTeamView = getLayoutInflater().inflate(R.layout.view_holder_menu_select_team, selectTeam, false);
        //Get team and shirt views ready
        ((TextView) selectTeamView.findViewById(R.id.view_holder_menu_team)).setText(singleton.mainTeam.getTeamName());
        ((ImageView) selectTeamView.findViewById(R.id.view_holder_menu_shirt)).setImageDrawable(singleton.getShirt(Activity_Container.this, singleton.mainTeam.getShirtFilename()));
        selectTeam.addView(selectTeamView);
        selectTeamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backFromNewsBlock.getVisibility() == View.VISIBLE) {
                    backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(Activity_Container.this, backFromNewsBlock));
                }
                changeTeam(singleton.mainTeam.getTeamId());
            }
        });
        //Now the additional teams
        for (int teamId : singleton.additionalTeams) {
            ClassTeam team = singleton.getTeamByTeamId(teamId);
            if (team != null) {
                View anotherSelectTeamView = getLayoutInflater().inflate(R.layout.view_holder_menu_select_team, selectTeam, false);
                //Get team and shirt views ready
                ((TextView) anotherSelectTeamView.findViewById(R.id.view_holder_menu_team)).setText(team.getTeamName());
                ((ImageView) anotherSelectTeamView.findViewById(R.id.view_holder_menu_shirt)).setImageDrawable(singleton.getShirtByTeamId(Activity_Container.this, team.getTeamId()));
                selectTeam.addView(anotherSelectTeamView);
                anotherSelectTeamView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backFromNewsBlock.getVisibility() == View.VISIBLE) {
                            backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(Activity_Container.this, backFromNewsBlock));
                        }
                        changeTeam(team.getTeamId());
                    }
                });
            }
        }
        //Finally the 'manage teams' option
        findViewById(R.id.select_team_manage_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutSelectTeams(false);
                animateOutToManageTeams();
            }
        });
    }

    boolean adsRunning;
    CardView dialogCardView;
    ConstraintLayout dialogMainView;

    ConstraintLayout backFromNewsBlock;

    int fragment;

    FragmentManager manager;

}

package development.ultimapp.footballnewsderby;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amazon.device.ads.AdLayout;
import com.android.billingclient.api.BillingClient;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Container extends FragmentActivity {

    Singleton           singleton       = Singleton.getInstance();
    SharedPreferences   preferences;
    DatabaseHandler     databaseHandler;

    int         RC_SIGN_IN      = 565;
    int         fragment;

    //Define views
    ImageView           ballLoader, startIcon, shirt;
    TextView            progressText, teamName;
    RecyclerView        pickTeamRecyclerView;
    AdapterPickTeam     pickTeamAdapter;
    GridLayoutManager   pickTeamManager;
    ConstraintLayout    dialogMainView,
                        containerLayout,
                        welcomeLoadingView,
                        pickTeamMainLayout,
                        drawer,
                        menuBlock,
                        hamburgerBlock,
                        shirtBlock,
                        selectTeamBlock,
                        backFromNewsBlock;
    CardView            dialogCardView,
                        adSpace;
    RecyclerView        drawerRecycler;
    View                darkBackground, darkBackgroundShirt;
    LinearLayout        selectTeam;
    AppCompatImageView  hamburger;

    //Navigation items
    FragmentManager     manager;
    int                 drawerPosition = 0;
    boolean             menuOpen = false;
    boolean             menuIsAnimating = false;
    boolean             shirtIsOpen = false;
    boolean             shirtIsAnimating = false;
    int                 teamToChangeTo = 0;
    boolean             animateAfterDrawerClosed = false;
    boolean             animateToManageTeams = false;

    //Define handler information
    final int delayBetweenConnectionAttempts = 500;
    final int totalConnectionAttempts = 10;
    int connectionAttempts = 0;
    final Handler handler = new Handler();
    final Runnable checkConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            checkInternetConnectivity();
        }
    };
    final int retrieveDataDelay = 30000;
    String[] progressTextArray;
    int progressTextCounter = 0;
    boolean terminate = false;
    boolean alreadyShownToast = false;

    //Mediation
    ConsentForm form;
    boolean personalisedAds = true;
    StartAppAd startAppAd;
    StartAppNativeAd startAppHomeBanner, startAppSmartBanner;
    com.amazon.device.ads.InterstitialAd amazonInterstitial;
    AdLayout amazonHomeBanner, amazonSmartBanner;
    LinearLayout amazonHomeLayout, amazonSmartLayout;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    com.facebook.ads.AdView facebookHomeBanner, facebookSmartBanner;
    LinearLayout facebookHomeLayout, facebookSmartLayout;
    AdView admobHomeBanner, admobSmartBanner;
    InterstitialAd admobInterstitial;
    boolean adsRunning;
    AppLovinAd appLovinInterstitial = null;
    AppLovinAdView appLovinSmartBanner;
    LinearLayout appLovinSmartLayout;
    AppLovinAdSize size;
    InMobiInterstitial inMobiInterstitial;
    InMobiBanner inMobiSmartBanner, inMobiHomeBanner;
    LinearLayout inMobiSmartLayout, inMobiHomeLayout;
    boolean amazonHomeLoaded = false, amazonSmartLoaded = false,
            facebookSmartLoaded = false, facebookHomeLoaded = false,
            admobSmartLoaded = false, admobHomeLoaded = false,
            appLovingSmartLoaded = false, appLovingHomeLoaded = false, appLovingShowing = false,
            inMobiSmartLoaded = false, inMobiHomeLoaded = false;
    int interstitialCount = 0,
        width = 0,
        height = 0;

    //Retry runnables for each ad network
    final Runnable retryAdmobInterstitial = new Runnable() {
        @Override
        public void run() {
            loadMediatedInterstitial();
        }
    };
    final Runnable retryAdmobSmartBanner = new Runnable() {
        @Override
        public void run() {
            loadMediatedBanner(admobSmartBanner);
        }
    };
    final Runnable retryAdmobHomeBanner = new Runnable() {
        @Override
        public void run() {
            loadMediatedBanner(admobHomeBanner);
        }
    };
    final Runnable retryAmazonHomeBanner = new Runnable() {
        @Override
        public void run() {
            amazonHomeBanner.loadAd();
        }
    };
    final Runnable retryAmazonSmartBanner = new Runnable() {
        @Override
        public void run() {
            amazonSmartBanner.loadAd();
        }
    };
    final Runnable retryAmazonInterstitial = new Runnable() {
        @Override
        public void run() {
            amazonInterstitial.loadAd();
        }
    };
    final Runnable retryFacebookHomeBanner = new Runnable() {
        @Override
        public void run() {
            facebookHomeBanner.loadAd();
        }
    };
    final Runnable retryFacebookSmartBanner = new Runnable() {
        @Override
        public void run() {
            facebookSmartBanner.loadAd();
        }
    };
    final Runnable retryAppLovinSmartBanner = new Runnable() {
        @Override
        public void run() {
            appLovinSmartBanner.loadNextAd();
        }
    };
    final Runnable retryAppLovinInterstitial = new Runnable() {
        @Override
        public void run() {
            createAppLovinInterstitial();
        }
    };
    final Runnable retryInMobiHomeBanner = new Runnable() {
        @Override
        public void run() {
            inMobiHomeBanner.load();
        }
    };
    final Runnable retryInMobiSmartBanner = new Runnable() {
        @Override
        public void run() {
            inMobiSmartBanner.load();
        }
    };
    final Runnable retryInMobiInterstitial = new Runnable() {
        @Override
        public void run() {
            inMobiInterstitial.load();
        }
    };
    final Runnable retryFacebookInterstitial = new Runnable() {
        @Override
        public void run() {
            facebookInterstitial.loadAd();
        }
    };
    final Runnable resetShowInterstitial = new Runnable() {
        @Override
        public void run() {
            singleton.showInterstitial = true;
        }
    };
    final Runnable checkSmartBanner = new Runnable() {
        @Override
        public void run() {
            shouldIShowSmartBanner();
        }
    };
    final Runnable checkInterstitial = new Runnable() {
        @Override
        public void run() {
            askToShowInterstitial();
        }
    };

    //Billing
    private BillingClient billingClient;
    final Runnable retryBilling = new Runnable() {
        @Override
        public void run() {
            startBillingConnection();
        }
    };
    private int billingGap = 5000;
    private ArrayList<ClassBillingItem> billingItems = new ArrayList<>();
    private ClassBillingItem permanentAds = null;


    private static class PrepareForRun extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        PrepareForRun(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Activity_Container container = activity.get();

            container.defineClassVariables();

            container.initialiseSingleton();

            container.defineAllViews();

            container.setAllListeners();

            container.initialiseAdNetworkSDKs();

            container.preparePickTeamView();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            Activity_Container container = activity.get();

            if (container != null && !container.isFinishing()) {

                container.prepareMenuViews();

                container.setVisibilityOfNecessaryViews();

                if (!container.getResources().getBoolean(R.bool.amazon_build))
                    container.prepareBilling();

                container.checkFirstRun();

                super.onPostExecute(aVoid);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__container);

        defineMinimumInformation();

        new PrepareForRun(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

    }

    @Override
    protected void onDestroy() {

        handler.removeCallbacks(checkConnectionRunnable);
        handler.removeCallbacks(retryAdmobInterstitial);
        handler.removeCallbacks(retryAdmobSmartBanner);
        handler.removeCallbacks(retryAdmobHomeBanner);
        handler.removeCallbacks(resetShowInterstitial);
        handler.removeCallbacks(retryBilling);
        handler.removeCallbacks(retryAmazonHomeBanner);
        handler.removeCallbacks(retryAmazonInterstitial);
        handler.removeCallbacks(retryAmazonSmartBanner);
        handler.removeCallbacks(retryFacebookHomeBanner);
        handler.removeCallbacks(retryFacebookSmartBanner);
        handler.removeCallbacks(retryFacebookInterstitial);
        handler.removeCallbacks(retryAppLovinSmartBanner);
        handler.removeCallbacks(retryInMobiHomeBanner);
        handler.removeCallbacks(retryInMobiSmartBanner);
        handler.removeCallbacks(retryInMobiInterstitial);
        handler.removeCallbacks(checkInterstitial);

        if (amazonHomeBanner != null) {
            amazonHomeBanner.destroy();
        }

        if (amazonSmartBanner != null) {
            amazonSmartBanner.destroy();
        }

        if (facebookHomeBanner != null) {
            facebookHomeBanner.destroy();
        }

        if (facebookSmartBanner != null) {
            facebookSmartBanner.destroy();
        }

        if (facebookSmartBanner != null) {
            facebookSmartBanner.destroy();
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }

        if (appLovinSmartBanner != null) {
            appLovinSmartBanner.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Fragment fragment = manager.findFragmentById(this.fragment);

            if (fragment != null && fragment.getTag() != null) {
                if (fragment.getTag().equals("CHAT")) {
                    if (resultCode == RESULT_OK) {
                        ((FragmentChat) fragment).signedIn();
                    } else {
                        ((FragmentChat) fragment).notSignedIn();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        //Test to check if we are in news and showing a web view, if so, we want to use the back button to close the webView instead of backing out of news
        Fragment fragment = manager.findFragmentById(this.fragment);

        if (fragment != null && fragment.getTag() != null) {
            if (fragment.getTag().equals("NEWS")) {
                FragmentNews news = (FragmentNews) fragment;
                if (news.webViewHolder.getVisibility() == View.VISIBLE) {
                    //News fragment is displaying a web view, close the web view
                    news.animateOutWebview();
                    backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(this, backFromNewsBlock));
                    askToShowInterstitial();
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    private void defineMinimumInformation() {

        ballLoader = findViewById(R.id.start_screen_loader);

        MethodsUIAnimations.rotateLoader(ballLoader);

    }

    private void defineClassVariables() {
        preferences = getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);

        databaseHandler = new DatabaseHandler(this);

        progressTextArray = getResources().getStringArray(R.array.start_text_update_array);

        manager = getSupportFragmentManager();

        singleton.showInterFragmentInterstitialTime = System.currentTimeMillis();
    }

    private void initialiseSingleton() {

        singleton.setInitialVariables(getResources().getInteger(R.integer.team_id), preferences);

    }

    private void defineAllViews() {

        welcomeLoadingView = findViewById(R.id.welcome_loading_view);
        startIcon = findViewById(R.id.start_screen_icon);
        progressText = findViewById(R.id.start_progress_text);
        pickTeamRecyclerView = findViewById(R.id.pick_team_recycler_view);
        pickTeamMainLayout = findViewById(R.id.pick_team_main_view);
        dialogMainView = findViewById(R.id.dialog_main_view);
        dialogCardView = findViewById(R.id.dialog_card_view);
        adSpace = findViewById(R.id.adSpace);
        containerLayout = findViewById(R.id.container_layout);
        fragment = R.id.container_fragment;
        menuBlock = findViewById(R.id.menu_block);
        hamburger = findViewById(R.id.hamburger);
        hamburgerBlock = findViewById(R.id.hamburgerBlock);
        drawer = findViewById(R.id.drawer);
        darkBackground = findViewById(R.id.darkBackground);
        drawerRecycler =findViewById(R.id.drawerRecycler);
        teamName = findViewById(R.id.team_name);
        shirtBlock = findViewById(R.id.shirt_block);
        shirt = findViewById(R.id.shirt);
        darkBackgroundShirt = findViewById(R.id.darkBackgroundForTeamSelect);
        selectTeam = findViewById(R.id.team_select);
        selectTeamBlock = findViewById(R.id.select_team_block);
        backFromNewsBlock = findViewById(R.id.backBlock);

    }

    private void prepareMenuViews() {

        drawer.setVisibility(View.GONE);
        darkBackground.setVisibility(View.GONE);

        hamburger.setImageDrawable(AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.hamburger_animated));

        drawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        drawerRecycler.setAdapter(new AdapterDrawer(this));

    }

    private void setVisibilityOfNecessaryViews() {

        dialogMainView.setVisibility(View.INVISIBLE);

    }

    private void setAllListeners() {

        dialogMainView.setOnTouchListener(new ListenerOverrideTouchListener());

        hamburgerBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuIsAnimating)
                    return;

                //Hide keyboard incase it popped up during a messaging input
                MethodsGeneral.hideKeyboard(Activity_Container.this);

                menuIsAnimating = true;
                darkBackground.bringToFront();
                drawer.bringToFront();
                hamburgerBlock.bringToFront();

                Animatable2Compat icon = (Animatable2Compat) hamburger.getDrawable();

                icon.clearAnimationCallbacks();

                icon.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        menuOpen = !menuOpen;

                        if (menuOpen)
                            animateInDrawer();
                        else
                            animateOutDrawer();

                        super.onAnimationStart(drawable);
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        menuIsAnimating = false;
                        if (menuOpen)
                            hamburger.setImageDrawable(AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.back_animated));
                        else
                            hamburger.setImageDrawable(AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.hamburger_animated));
                        super.onAnimationEnd(drawable);
                    }
                });

                icon.start();
            }
        });

        shirtBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shirtIsAnimating)
                    return;

                //Hide keyboard incase it popped up during a messaging input
                MethodsGeneral.hideKeyboard(Activity_Container.this);

                shirtIsAnimating = true;
                darkBackgroundShirt.bringToFront();
                selectTeamBlock.bringToFront();
                shirtBlock.bringToFront();

                if (shirtIsOpen) {
                    animateOutSelectTeams(false);
                } else {
                    animateInSelectTeams();
                }
            }
        });

        backFromNewsBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initialiseAdNetworkSDKs() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        AppLovinSdk.initializeSdk(this);
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
    }

}

package development.ultimapp.footballnewsderby;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ApplicationDefaultPreferences;
import com.amazon.device.ads.DefaultAdListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.firebase.ui.auth.AuthUI;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.vungle.mediation.VungleConsent;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import me.grantland.widget.AutofitTextView;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Its public methods, such as drawerTapped, loadNewFragment, logOn, bringInBackButton and the ad
 * failure hooks, are entry points for the adapters and listener objects constructed with this
 * activity. Most fields are package-private so the nested static tasks can read and write them
 * through their weak reference.
 */
public class Activity_Container extends FragmentActivity {

    /**
     * Process-wide state shared with the nested tasks: the team id each section shows (homeId,
     * newsId, scoresId and so on), the ad flags showAds and showInterstitial, and the frame width
     * and height that the slide animations use as distances.
     */
    Singleton           singleton       = Singleton.getInstance();
    /**
     * Assigned by defineClassVariables on the background thread, so it is null until PrepareForRun
     * has run. Holds the per-feed LastRequest and LastRequestGap times, the firstRun, loadingNew
     * and showAds flags, and the ad settings written by GetAdMediation.
     */
    SharedPreferences   preferences;
    DatabaseHandler     databaseHandler;

    /**
     * Request code passed to startActivityForResult by logInAuth and matched in onActivityResult
     * to route the sign-in result to the chat fragment.
     */
    int         RC_SIGN_IN      = 565;
    /**
     * View id of the fragment container, not a fragment; it stays 0 until defineAllViews runs, and
     * every findFragmentById call in this class uses it to find the current section.
     */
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
    /**
     * Index of the section currently shown, in the numbering loadNewFragment uses (0 home to 6
     * settings); animateOutFragment receives it, so a team change reloads the same section.
     */
    int                 drawerPosition = 0;
    /**
     * menuOpen flips at the start of each hamburger icon animation; menuIsAnimating blocks further
     * taps until that animation ends.
     */
    boolean             menuOpen = false;
    boolean             menuIsAnimating = false;
    /**
     * shirtIsOpen records whether the team selector panel is out; shirtIsAnimating blocks shirt
     * taps and is cleared when the dim background finishes fading in either direction.
     */
    boolean             shirtIsOpen = false;
    boolean             shirtIsAnimating = false;
    /**
     * Team id the current section will switch to; animateOutFragment copies it into the singleton
     * field belonging to the shown section.
     */
    int                 teamToChangeTo = 0;
    /**
     * Both flags are set before the drawer closes and read in animateOutDrawer's fade-out end,
     * which then swaps the section or opens the manage-teams flow instead of only closing.
     */
    boolean             animateAfterDrawerClosed = false;
    boolean             animateToManageTeams = false;

    //Define handler information
    final int delayBetweenConnectionAttempts = 500;
    /**
     * The offline loop does not stop at this count: checkInternetConnectivity shows its toast only
     * on the pass where connectionAttempts equals it, and keeps re-posting every 500 ms
     * afterwards.
     */
    final int totalConnectionAttempts = 10;
    int connectionAttempts = 0;
    /**
     * Created with the activity on the main thread, so every runnable posted to it runs there;
     * onDestroy removes all of them.
     */
    final Handler handler = new Handler();
    /**
     * Posted both by the offline retry loop (500 ms apart) and by the periodic refresh (30 s apart
     * once content is showing); each run restarts the feed chain from the connectivity check.
     */
    final Runnable checkConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            checkInternetConnectivity();
        }
    };
    /**
     * Milliseconds between refresh passes once a section is showing: 30 000, half a minute.
     */
    final int retrieveDataDelay = 30000;
    /**
     * Status lines shown under the loader during startup; progressTextCounter is the next index to
     * show, and updateProgressText ignores calls past the end of the array.
     */
    String[] progressTextArray;
    int progressTextCounter = 0;
    /**
     * Set while the manage-teams dialog is open; CollateData and each feed task return from
     * onPostExecute without starting the next step when it is true, which halts the chain until it
     * is cleared.
     */
    boolean terminate = false;
    /**
     * Keeps the first-run connection toast from repeating on each 500 ms retry; nothing in this
     * class resets it, so that toast shows at most once per activity instance.
     */
    boolean alreadyShownToast = false;

    //Mediation
    ConsentForm form;
    /**
     * Starts true and stays so unless a stored consent status or the consent form says otherwise;
     * a consent form error also forces it back to true.
     */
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
    /**
     * Read only as a guard before collectAds in the consent-update callbacks.
     */
    boolean adsRunning;
    AppLovinAd appLovinInterstitial = null;
    AppLovinAdView appLovinSmartBanner;
    LinearLayout appLovinSmartLayout;
    AppLovinAdSize size;
    InMobiInterstitial inMobiInterstitial;
    InMobiBanner inMobiSmartBanner, inMobiHomeBanner;
    LinearLayout inMobiSmartLayout, inMobiHomeLayout;
    /**
     * The Smart flags are read by showBanner to decide whether the chosen network's banner can be
     * placed in adSpace; a false flag means no banner this round and a 250 ms recheck.
     */
    boolean amazonHomeLoaded = false, amazonSmartLoaded = false,
            facebookSmartLoaded = false, facebookHomeLoaded = false,
            admobSmartLoaded = false, admobHomeLoaded = false,
            appLovingSmartLoaded = false, appLovingHomeLoaded = false, appLovingShowing = false,
            inMobiSmartLoaded = false, inMobiHomeLoaded = false;
    /**
     * interstitialCount counts back-to-back 10 ms retries in askToShowInterstitial; width and
     * height are the banner size in pixels, computed by PrepareAdverts and used for every ad
     * wrapper layout.
     */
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
    /**
     * Posted by interstitialClosed after adRefreshRate ms, allowing the next interstitial once
     * that time has passed.
     */
    final Runnable resetShowInterstitial = new Runnable() {
        @Override
        public void run() {
            singleton.showInterstitial = true;
        }
    };
    /**
     * showBanner re-posts this every 250 ms while no loaded banner could be placed.
     */
    final Runnable checkSmartBanner = new Runnable() {
        @Override
        public void run() {
            shouldIShowSmartBanner();
        }
    };
    /**
     * askToShowInterstitial re-posts this every 10 ms while the chosen network has nothing ready,
     * at most 100 times in a row.
     */
    final Runnable checkInterstitial = new Runnable() {
        @Override
        public void run() {
            askToShowInterstitial();
        }
    };

    //Billing
    private BillingClient billingClient;
    /**
     * Posted billingGap ms after the billing service disconnects, reconnecting with the same
     * client.
     */
    final Runnable retryBilling = new Runnable() {
        @Override
        public void run() {
            startBillingConnection();
        }
    };
    private int billingGap = 5000;
    /**
     * Subscription offers, rebuilt by each successful subscription details query and sorted by
     * title; while it is empty the remove-ads entry points show the still-loading dialog instead
     * of the offers.
     */
    private ArrayList<ClassBillingItem> billingItems = new ArrayList<>();
    /**
     * One-time purchase offer; null until its details query succeeds, and loadBillingDialog leaves
     * it out while null.
     */
    private ClassBillingItem permanentAds = null;


    /**
     * First startup step: reads resources and finds views on a background thread, then finishes
     * setup on the main thread. The weak reference lets a destroyed activity be collected while
     * the task is queued.
     */
    private static class PrepareForRun extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        PrepareForRun(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        /**
         * Order matters: defineClassVariables creates preferences before initialiseSingleton reads
         * them, and defineAllViews must run before setAllListeners attaches listeners to those
         * views.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            Activity_Container container = activity.get();

            container.defineClassVariables();

            container.initialiseSingleton();

            container.defineAllViews();

            container.setAllListeners();

            container.initialiseAdNetworkSDKs();

            return null;
        }

        /**
         * Runs on the main thread; if the activity was collected or is finishing, every remaining
         * startup step is skipped, since checkFirstRun is what launches the rest.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            Activity_Container container = activity.get();

            if (container != null && !container.isFinishing()) {

                container.preparePickTeamView();

                container.prepareMenuViews();

                container.setVisibilityOfNecessaryViews();

                // Amazon builds never create the billing client, so billingClient stays null there
                // and checkBilling returns at its null check.
                if (!container.getResources().getBoolean(R.bool.amazon_build))
                    container.prepareBilling();

                // Runs last so the pick-team adapter and the menu exist before the welcome dialog
                // or data collation can use them.
                container.checkFirstRun();

                super.onPostExecute(aVoid);
            }
        }
    }

    /**
     * Only the layout and the spinning loader are set up here; fields such as preferences, manager
     * and the views stay null until PrepareForRun's background work completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__container);

        defineMinimumInformation();

        // The thread-pool executor lets this task run alongside others instead of queuing behind
        // them on AsyncTask's default serial executor; every task in this class is started the
        // same way.
        new PrepareForRun(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clearing after super drops everything the framework just saved, fragment state included, so
     * a recreated activity starts with an empty container and repeats the full startup, which is
     * the path handlePurchase's recreate goes through.
     */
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

    /**
     * Cancels all nineteen runnables this class posts on handler, so none fires against a
     * destroyed activity, then destroys whichever banner views were created.
     */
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
        handler.removeCallbacks(checkSmartBanner);
        handler.removeCallbacks(retryAppLovinInterstitial);

        // These fields stay null when PrepareAdverts never ran, for example when ads are off,
        // hence each null check.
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

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }

        if (appLovinSmartBanner != null) {
            appLovinSmartBanner.destroy();
        }

        super.onDestroy();
    }

    /**
     * Only RC_SIGN_IN is handled, and only when the chat fragment is the one in the container;
     * with any other section the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // this.fragment is the container id, shadowed here by the local Fragment.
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

    /**
     * Consumes the press only for the news web view; every other case falls through to super,
     * which finishes the activity because the replace transactions in this class never call
     * addToBackStack.
     */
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
                    // Closing an article is a point to offer an interstitial; it still shows only
                    // if showAds and showInterstitial allow it.
                    askToShowInterstitial();
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    /**
     * Runs on the main thread before the background setup, so the loader is already spinning while
     * views and variables are prepared.
     */
    private void defineMinimumInformation() {

        ballLoader = findViewById(R.id.start_screen_loader);

        MethodsUIAnimations.rotateLoader(ballLoader);

    }

    /**
     * Called on PrepareForRun's background thread.
     */
    private void defineClassVariables() {
        preferences = getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);

        databaseHandler = new DatabaseHandler(this);

        progressTextArray = getResources().getStringArray(R.array.start_text_update_array);

        manager = getSupportFragmentManager();

        // Starting the inter-fragment timer now means the first interstitial between sections
        // waits a full gapBetweenShowFragmentInterstitial after launch.
        singleton.showInterFragmentInterstitialTime = System.currentTimeMillis();
    }

    /**
     * Passes this build's team id resource and the preferences to the singleton; preferences must
     * already be set.
     */
    private void initialiseSingleton() {

        singleton.setInitialVariables(getResources().getInteger(R.integer.team_id), preferences);

    }

    /**
     * fragment is set here to the container's id rather than to a view, so every findFragmentById
     * in this class looks in the wrong place until this has run.
     */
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

    /**
     * Drawer and dim start hidden; animateInDrawer brings them in when the menu opens.
     */
    private void prepareMenuViews() {

        drawer.setVisibility(View.GONE);
        darkBackground.setVisibility(View.GONE);

        // Starts with the hamburger morph; the click handler swaps in the reverse morph after each
        // run.
        hamburger.setImageDrawable(AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.hamburger_animated));

        drawerRecycler.setLayoutManager(new LinearLayoutManager(this));
        drawerRecycler.setAdapter(new AdapterDrawer(this));

    }

    private void setVisibilityOfNecessaryViews() {

        dialogMainView.setVisibility(View.INVISIBLE);

    }

    private void setAllListeners() {

        dialogMainView.setOnTouchListener(new ListenerOverrideTouchListener());

        // The drawer is driven from the icon's animation callbacks, so the icon morph and the
        // drawer slide start together.
        hamburgerBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the current icon animation ends, because menuOpen flips
                // on each start and a second start would invert it mid-animation.
                if (menuIsAnimating)
                    return;

                //Hide keyboard incase it popped up during a messaging input
                MethodsGeneral.hideKeyboard(Activity_Container.this);

                menuIsAnimating = true;
                // bringToFront puts each view on top in call order, leaving the hamburger above
                // the drawer and the drawer above the dim.
                darkBackground.bringToFront();
                drawer.bringToFront();
                hamburgerBlock.bringToFront();

                Animatable2Compat icon = (Animatable2Compat) hamburger.getDrawable();

                // Removes the callback registered by the previous tap; otherwise each tap would
                // add another and the drawer would toggle several times per animation.
                icon.clearAnimationCallbacks();

                icon.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        // Flipping here rather than in onClick keeps menuOpen in step with the
                        // icon; drawerTapped and the dim background also toggle the menu through
                        // performClick, which lands in this same path.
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
                        // Each animated drawable plays one direction only, so after each run the
                        // opposite morph is installed: back arrow when open, hamburger when
                        // closed.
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

        // Toggles the team selector with the same guard pattern as the hamburger; shirtIsAnimating
        // is cleared by the fade listeners in animateInSelectTeams and animateOutSelectTeams.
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

        // Routes the on-screen back button through onBackPressed so it closes the news web view
        // the same way the system back key does.
        backFromNewsBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Called on the background thread; the ad SDK setup that depends on consent happens later in
     * checkGDPA and PrepareAdverts.
     */
    private void initialiseAdNetworkSDKs() {
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        AppLovinSdk.initializeSdk(this);
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
    }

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
        // animateOutLoadingScreen clears both this flag and the firstRun preference once the first
        // pass finishes; until then every launch takes this branch.
        if (singleton.firstRun) {
            //Check whether the app was downloaded via Play/Amazon and log it once
            if (preferences.getBoolean("amazonOrPlayChecked", false) == false) {
                // amazonOrPlayChecked makes the install event log once per install, even if an
                // unfinished first run is repeated on the next launch.
                if (getResources().getBoolean(R.bool.amazon_build)) {
                    MethodsFirebase.logEvent(this, "AMAZON", "am_install");
                } else {
                    MethodsFirebase.logEvent(this, "PLAY", "gp_install");
                }
                preferences.edit().putBoolean("amazonOrPlayChecked", true).apply();
            }
            // No interstitial may show during the first run; it is turned back on by checkBilling
            // once firstRun is false, or by resetShowInterstitial.
            singleton.showInterstitial = false;
            resetTimers();
            // First run parses the bundled club list into the database before showing the welcome
            // dialog; later runs skip straight to collating what is already stored.
            new GetTeamList(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CollateData(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reset the last request times of news, scores, fixtures and league tables
     */
    private void resetTimers() {
        // Zeroing each LastRequest makes now minus zero exceed any stored gap, so the next pass of
        // each of these four feeds fetches regardless of its gap. clubInfoLastRequest, the club
        // list time, is left untouched.
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putLong("latestNewsLastRequest", 0);
        prefEditor.putLong("latestScoresLastRequest", 0);
        prefEditor.putLong("fixturesLastRequest", 0);
        prefEditor.putLong("leagueTablesLastRequest", 0);
        prefEditor.apply();
    }

    /**
     * Welcome dialog offering to follow extra clubs. Go slides in the pick-team panel; Not now and
     * both panel buttons all end in CollateData, which continues startup.
     */
    private void showWelcomeDialog() {
        // The loader stops while the dialog waits for the user; startDataCollection restarts it.
        ballLoader.clearAnimation();
        progressText.setVisibility(View.INVISIBLE);
        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_pick_more_teams, true);
        // The description resource holds the placeholder CLUBNAME, replaced with this build's club
        // name.
        String allTeamsString = getResources().getString(R.string.pick_more_description).replace("CLUBNAME", getResources().getString(R.string.club_name));
        TextView allTeamsDescription = findViewById(R.id.dialog_pick_more_description);
        allTeamsDescription.setText(allTeamsString);
        findViewById(R.id.dialog_pick_more_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling each button on first tap keeps a double tap from starting two
                // animations and two CollateData tasks.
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
                                    // Saves the clubs ticked in the adapter before moving on, so
                                    // CollateData reads them back into singleton.additionalTeams.
                                    databaseHandler.addAdditionalTeams(pickTeamAdapter.additionalClubIds);
                                    // Slides the panel up off screen, from y 0 to minus
                                    // frameHeight.
                                    ObjectAnimator panelAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", 0, -singleton.frameHeight);
                                    MethodsUIAnimations.animateOutAnimator(Activity_Container.this, panelAnimation, pickTeamMainLayout);
                                    // Clearing terminate lets the CollateData started next,
                                    // directly or from the extra-chosen dialog, continue into
                                    // startDataCollection.
                                    terminate = false;
                                    // Picking at least one extra club shows a confirmation first;
                                    // an empty choice goes straight to collation.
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
                        // Slides the panel down from y minus frameHeight to 0, starting only once
                        // the welcome dialog has finished scaling out.
                        ObjectAnimator panelAnimation = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", -singleton.frameHeight, 0);
                        MethodsUIAnimations.animateInAnimator(Activity_Container.this, panelAnimation, pickTeamMainLayout);
                    }
                });
                dialogMainView.startAnimation(welcomeDialogAnimation);
            }
        });
        // Skipping extra clubs closes the dialog, slides the panel away and collates data at once.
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

    /**
     * Confirmation after extra clubs were picked; its only button closes it and continues startup
     * with CollateData.
     */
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

    /**
     * Runs after each CollateData; the loader is restarted because the welcome dialog stopped it.
     */
    private void startDataCollection() {
        ballLoader.clearAnimation();
        MethodsUIAnimations.rotateLoader(ballLoader);
        // When manage teams is reloading data, stale news is deleted, the progress text restarts
        // from the first line, and any pending refresh is cancelled since
        // checkInternetConnectivity below starts the chain itself; the loading view then scales
        // back in over the content.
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

    /**
     * Closes the selector first; its fade-out end calls animateOutFragment, which reloads the
     * current section for teamId.
     */
    private void changeTeam(int teamId) {
        teamToChangeTo = teamId;
        animateOutSelectTeams(true);
    }

    /**
     * Check whether the network is available, retrying every half second until it is
     */
    private void checkInternetConnectivity() {
        // Online: the progress text jumps to index 1 and the feed chain starts with the club list.
        if (singleton.isNetworkAvailable(Activity_Container.this)) {
            progressTextCounter = 1;
            updateProgressText();
            new GetLatestTeamList(Activity_Container.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The toast depends on the count equalling totalConnectionAttempts, so with 500 ms
            // spacing it fires on the eleventh check, about five seconds in; nothing here resets
            // the count, so it fires only once per activity instance.
            if (connectionAttempts == totalConnectionAttempts) {
                // No toast while a section fragment is already showing, as during a periodic
                // refresh.
                if (manager.findFragmentById(fragment) == null) {
                    // On first run or while reloading teams the loader stays up and checks
                    // continue; a returning user instead gets the stored data shown through
                    // animateOutLoadingScreen.
                    if (preferences.getBoolean("firstRun", true) || preferences.getBoolean("loadingNew", false)) {
                        Toast.makeText(Activity_Container.this, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Activity_Container.this, R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
                        animateOutLoadingScreen();
                    }
                }
            }
            // Counting and re-posting continue without limit until the network becomes available.
            connectionAttempts++;
            handler.postDelayed(checkConnectionRunnable, delayBetweenConnectionAttempts);
        }
    }

    /**
     * Shows entry progressTextCounter and advances it. Over one startup pass the index runs 0 in
     * startDataCollection, 1 after the connection check, then 2 to 6 from the club list, news,
     * league table, scores and fixtures tasks; calls past the end of the array change nothing.
     */
    private void updateProgressText() {
        if (progressTextArray.length > progressTextCounter) {
            progressText.setText(progressTextArray[progressTextCounter]);
            progressTextCounter++;
        }
    }

    /**
     * privacyPolicyShown is written as soon as the dialog appears, so GetAdMediation goes straight
     * to checkGDPA next time even if this dialog was never dismissed.
     */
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
                // Viewing the policy leaves the dialog up; only the Go button continues to the
                // consent step.
                MethodsGeneral.loadPrivacyPolicy(Activity_Container.this);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
        preferences.edit().putBoolean("privacyPolicyShown", true).apply();
    }

    /**
     * Consent and ad setup begin only once this dialog is dismissed.
     */
    private void privacyDialogClosed() {
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
        checkGDPA();
    }

    /**
     * Ad setup of the first pass. With ads off the loading screen is removed at once; otherwise
     * StartApp, AppLovin and InMobi get the current personalisedAds value now, and the consent
     * check may update some of them before PrepareAdverts loads anything.
     */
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
        // The testGDPA resource registers a test device and makes the consent SDK treat it as
        // being in the EEA.
        if (getResources().getBoolean(R.bool.testGDPA)) {
            ConsentInformation.getInstance(this).addTestDevice("F31E51E554AA550A6CAB780C47350CA2");
            ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.admob_pub_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // UNKNOWN means no choice is stored yet, so the form is loaded; any stored choice
                // is reapplied to StartApp, Vungle and AppLovin and ads load without asking.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    getAdConsent();
                } else {
                    // Only PERSONALIZED counts as consent; NON_PERSONALIZED sets it false.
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
                // If the consent lookup itself fails, ads are still collected with the existing
                // personalisedAds value.
                if (!adsRunning) {
                    collectAds();
                }
            }
        });
    }

    /**
     * Builds and loads a consent form offering personalised and non-personalised ads; it shows
     * itself from onConsentFormLoaded, and both a close and an error end in collectAds.
     */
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
                        // Stores the choice with the consent SDK so the next launch's status check
                        // finds it and skips the form.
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
                        // A form that fails falls back to personalised ads for AppLovin and
                        // Vungle.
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

    /**
     * Called from onConsentFormLoaded, once load has finished.
     */
    private void showForm() {
        form.show();
    }

    /**
     * Every consent path ends here; PrepareAdverts builds the ad views and, when it finishes,
     * removes the loading screen.
     */
    private void collectAds() {
        new PrepareAdverts(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the team selector with the main team first, then each stored extra club; tapping a row
     * reloads the current section for that team.
     */
    private void setAppBarViews() {
        // Clears rows from a previous call, so calling again after a teams reload does not
        // duplicate entries.
        selectTeam.removeAllViews();
        teamName.setText(singleton.mainTeam.getTeamName());
        // The app bar shirt comes from getShirtByTeamId, while the selector row uses getShirt with
        // the team's shirt filename.
        shirt.setImageDrawable(singleton.getShirtByTeamId(Activity_Container.this, singleton.mainTeam.getTeamId()));
        View selectTeamView = getLayoutInflater().inflate(R.layout.view_holder_menu_select_team, selectTeam, false);
        //Get team and shirt views ready
        ((TextView) selectTeamView.findViewById(R.id.view_holder_menu_team)).setText(singleton.mainTeam.getTeamName());
        ((ImageView) selectTeamView.findViewById(R.id.view_holder_menu_shirt)).setImageDrawable(singleton.getShirt(Activity_Container.this, singleton.mainTeam.getShirtFilename()));
        selectTeam.addView(selectTeamView);
        selectTeamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible back button is faded out because the section is about to reload.
                if (backFromNewsBlock.getVisibility() == View.VISIBLE) {
                    backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(Activity_Container.this, backFromNewsBlock));
                }
                changeTeam(singleton.mainTeam.getTeamId());
            }
        });
        //Now the additional teams
        for (int teamId : singleton.additionalTeams) {
            ClassTeam team = singleton.getTeamByTeamId(teamId);
            // Ids with no matching team in the singleton are skipped, so an extra club absent from
            // the club list gets no row.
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
                // Closes the selector without reloading, then slides the content away and opens
                // the manage dialog.
                animateOutSelectTeams(false);
                animateOutToManageTeams();
            }
        });
    }

    /**
     * Slides the drawer in from the left and fades in the dim; the dim becomes tap-to-close only
     * once its fade starts.
     */
    private void animateInDrawer() {
        // Start x is minus frameWidth plus hamburgerHeight: with a frameWidth of 1080 px and
        // hamburgerHeight of 150 px the drawer moves from x -930 to 0.
        final ObjectAnimator slide = ObjectAnimator.ofFloat(drawer, "x", -singleton.frameWidth + getResources().getDimension(R.dimen.hamburgerHeight), 0);
        MethodsUIAnimations.animateInAnimator(this, slide, drawer);
        Animation fadeIn = MethodsUIAnimations.fadeIn(this, darkBackground);
        fadeIn.setAnimationListener(new ListenerAnimationStart(darkBackground) {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // Tapping the dim replays the hamburger click, so the icon morph and menuOpen stay
                // in step with the drawer.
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

    /**
     * Reverse of animateInDrawer; once the dim has faded out it runs whatever drawerTapped queued,
     * a section change or the manage-teams flow.
     */
    private void animateOutDrawer() {
        final ObjectAnimator slideOut = ObjectAnimator.ofFloat(drawer, "x", 0, -singleton.frameWidth + getResources().getDimension(R.dimen.hamburgerHeight));
        MethodsUIAnimations.animateInAnimator(this, slideOut, drawer);
        Animation fadeOut = MethodsUIAnimations.fadeOut(this, darkBackground);
        fadeOut.setAnimationListener(new ListenerAnimationEnd(darkBackground) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                darkBackground.setOnClickListener(null);
                if (animateAfterDrawerClosed) {
                    animateOutFragment(drawerPosition);
                }
                // Cleared before use so a later drawer close does not reopen manage teams.
                if (animateToManageTeams) {
                    animateToManageTeams = false;
                    animateOutToManageTeams();
                }
            }
        });
        darkBackground.startAnimation(fadeOut);
    }

    private void animateInSelectTeams() {
        shirtIsOpen = true;
        // Slides in from the right edge by the measured width of the selectTeam list: with
        // frameWidth 1080 and a list width of 400 it moves from x 1080 to 680.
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
                // The shirt button accepts taps again only when this fade ends.
                shirtIsAnimating = false;
            }
        });
        darkBackgroundShirt.startAnimation(fadeIn);
    }

    /**
     * animateOut true means a team was picked: after the fade, animateOutFragment reloads the
     * current section for teamToChangeTo; false just closes the panel.
     */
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

    /**
     * Drawer rows 0 to 6 are sections in loadNewFragment's numbering, 7 is manage teams, 8 rate
     * the app, 9 remove ads. Tapping the section already shown just closes the drawer.
     */
    public void drawerTapped(int pos) {
        if (pos == drawerPosition) {
            hamburgerBlock.performClick();
        } else if (pos == 9) {
            // Remove ads closes the drawer and shows the offers, or the still-loading dialog when
            // no subscription details have arrived yet.
            hamburgerBlock.performClick();
            if (billingItems.size() == 0) {
                loadStillLoadingBillingDialog();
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
            // The manage flow starts from animateOutDrawer's fade-out end, after the drawer has
            // closed.
            animateToManageTeams = true;
            MethodsFirebase.logEvent(this, "MANAGE", "manage_teams_from_draw");
            hamburgerBlock.performClick();
        } else {
            // The new position and the main team are recorded so that, once the drawer closes,
            // animateOutFragment swaps to that section showing the main team.
            animateAfterDrawerClosed = true;
            drawerPosition = pos;
            teamToChangeTo = singleton.mainTeam.getTeamId();
            hamburgerBlock.performClick();
        }
    }

    //Welcome Layout methods
    private void animateOutLoadingScreen() {
        // Ends the loading phase: marks the first run done in both preferences and singleton,
        // scales out the loading view, fills the app bar, fades the menu in and schedules the next
        // refresh pass.
        preferences.edit().putBoolean("firstRun", false).apply();
        // Home is what appears after loading, so the drawer position returns to 0.
        drawerPosition = 0;
        singleton.firstRun = false;
        Animation scaleFade = MethodsUIAnimations.scaleAndFadeOut(this, welcomeLoadingView);
        scaleFade.setAnimationListener(new ListenerAnimationEnd(welcomeLoadingView) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // After a teams reload, home was already loaded below, so menu and content only
                // slide back in and loadingNew is cleared; otherwise home is loaded once the
                // loading view is gone.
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
        // In the reload case home is replaced before the fade ends, so it is in place while the
        // content slides back.
        if (preferences.getBoolean("loadingNew", false)) {
            loadHomeFragment();
        }
        menuBlock.startAnimation(MethodsUIAnimations.fadeIn(this, menuBlock));
        // Starts the periodic refresh: the check 30 s from now begins another feed pass, and
        // GetAdMediation schedules the one after it while a section is shown.
        handler.postDelayed(checkConnectionRunnable, retrieveDataDelay);
    }

    //Container methods
    public void animateOutFragment(int pos) {
        // Stores teamToChangeTo in the shown section's singleton field and asks that fragment to
        // animate out toward pos. Scores and standings also take their league id from the team;
        // chat and settings keep their team. With no fragment or an unknown tag nothing animates,
        // but the drawer flag is still cleared.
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
            // getTeamByTeamId must find the team here, since its league id is read straight from
            // the result.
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
        // Cleared on every call so the next drawer close does not trigger another swap.
        animateAfterDrawerClosed = false;
    }

    /**
     * Each loader sets the app bar name and shirt from that section's singleton id, then replaces
     * the container's fragment under a tag; onBackPressed, onActivityResult, logOn,
     * animateOutFragment and shouldIUpdateFragment identify the current section by that tag.
     */
    public void loadHomeFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.homeId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.homeId));
        FragmentHome fragmentHome = new FragmentHome();
        // commitAllowingStateLoss does not throw if the state has already been saved; these
        // loaders run from animation and task callbacks.
        manager.beginTransaction().replace(fragment, fragmentHome, "HOME").commitAllowingStateLoss();
    }


    public void loadScoresFragment() {
        teamName.setText(singleton.getTeamByTeamId(singleton.scoresId).getTeamName());
        shirt.setImageDrawable(singleton.getShirtByTeamId(this, singleton.scoresId));
        // Scores is the only section that sets shirtIsAnimating on load, blocking shirt taps until
        // animateOutFragment or a selector fade clears it.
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

    /**
     * Chat and settings show singleton.teamId rather than a per-section id.
     */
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

    /**
     * Maps a section index to its loader and logs the visit; an index outside 0 to 6 loads nothing
     * but still reaches the interstitial check.
     */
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

    /**
     * bringToFront first so the fading button sits above the container.
     */
    public void bringInBackButton() {
        backFromNewsBlock.bringToFront();
        backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeIn(this, backFromNewsBlock));
    }

    /**
     * Re-enables the panel buttons an earlier pass disabled, slides menu and content off screen,
     * and opens the manage dialog.
     */
    private void animateOutToManageTeams() {
        findViewById(R.id.pick_more_team_recycler_go).setEnabled(true);
        findViewById(R.id.pick_more_team_recycler_cancel).setEnabled(true);
        // The menu slides from y 0 to minus its measured height, the content from 0 down to
        // frameHeight.
        ObjectAnimator slideMenu = ObjectAnimator.ofFloat(menuBlock, "y", 0.0f, -menuBlock.getMeasuredHeight());
        MethodsUIAnimations.animateOutAnimator(this, slideMenu, menuBlock);
        ObjectAnimator slideContent = ObjectAnimator.ofFloat(containerLayout, "y", 0.0f, singleton.frameHeight);
        MethodsUIAnimations.animateOutAnimator(this, slideContent, containerLayout);
        showManageTeamsDialog();
    }

    /**
     * Pauses the refresh chain while the user decides: the pending refresh is cancelled and
     * terminate makes any task still running stop at its onPostExecute.
     */
    private void showManageTeamsDialog() {
        handler.removeCallbacks(checkConnectionRunnable);
        terminate = true;
        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_manage_teams_dialog_start, true);
        // Neither: slides menu and content back, clears loadingNew and terminate, and restarts the
        // periodic refresh 30 s later.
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
                handler.postDelayed(checkConnectionRunnable, retrieveDataDelay);
            }
        });
        // Go: resets to the main team, zeros the feed timers so the next pass refetches, sets
        // loadingNew and slides in the pick-team panel, whose buttons continue through
        // CollateData.
        findViewById(R.id.dialog_pick_more_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backFromNewsBlock.getVisibility() == View.VISIBLE) {
                    backFromNewsBlock.startAnimation(MethodsUIAnimations.fadeOut(Activity_Container.this, backFromNewsBlock));
                }
                singleton.setTeamId(singleton.mainTeam.getTeamId());
                resetTimers();
                // loadingNew makes startDataCollection clear old news and show the loading view,
                // and makes animateOutLoadingScreen load home before sliding content back.
                preferences.edit().putBoolean("loadingNew", true).apply();
                pickTeamMainLayout.setVisibility(View.VISIBLE);
                pickTeamAdapter.updateAdditionalTeamIds();
                pickTeamAdapter.notifyDataSetChanged();
                findViewById(R.id.pick_more_team_recycler_go).setVisibility(View.VISIBLE);
                findViewById(R.id.pick_more_team_recycler_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the picked clubs; the CollateData that follows reads them into
                        // singleton.additionalTeams.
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
                // The dialog scales out while the panel slides down from minus frameHeight to 0.
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(pickTeamMainLayout, "y", -singleton.frameHeight, 0.0f);
                MethodsUIAnimations.animateInAnimator(Activity_Container.this, slideIn, pickTeamMainLayout);
            }
        });
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, dialogMainView));
    }

    /**
     * First of the rating dialogs: like leads to the rate, maybe or no dialog, dislike to the
     * feedback dialog.
     */
    public void showAppRate() {

        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_app_rate_q1, true);

        // Builds the question from the description and app name resources with a trailing question
        // mark.
        String description = getResources().getString(R.string.app_rate_q1_description) + " " + getResources().getString(R.string.app_name_rater) + "?";
        ((TextView) findViewById(R.id.dialog_app_rate_q1_description)).setText(description);

        findViewById(R.id.dialog_app_rate_q1_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutToChoose(false);
                MethodsFirebase.logEvent(Activity_Container.this, "DISLIKE", "dislike_app");
            }
        });

        findViewById(R.id.dialog_app_rate_q1_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutToChoose(true);
                MethodsFirebase.logEvent(Activity_Container.this, "LIKE", "like_app");
            }
        });

        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
        // bringToFront keeps the dialog above sibling views raised earlier, such as the drawer.
        dialogMainView.bringToFront();

    }

    /**
     * Waits for the question dialog to scale out before loading the next layout, since both use
     * the same card in dialogMainView.
     */
    private void animateOutToChoose(final boolean like) {
        Animation animExit = MethodsUIAnimations.scaleAndFadeOut(this, dialogMainView);
        animExit.setAnimationListener(new ListenerAnimationEnd(dialogMainView) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                if (like) animateInLikeDialog();
                else animateInDislikeDialog();

            }
        });
        dialogMainView.startAnimation(animExit);
    }

    private void animateInLikeDialog() {

        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_app_rate_like, true);

        findViewById(R.id.dialog_app_rate_like_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutWithMessage(getResources().getString(R.string.no_rate_description));
                // dontshowagain is stored on No and Yes; Maybe later instead rewrites
                // date_firstlaunch with the current time.
                preferences.edit().putBoolean("dontshowagain", true).apply();
                MethodsFirebase.logEvent(Activity_Container.this, "NO RATE", "like_no_rate");
            }
        });

        findViewById(R.id.dialog_app_rate_like_maybe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutWithMessage(getResources().getString(R.string.maybe_later_description));
                preferences.edit().putLong("date_firstlaunch", System.currentTimeMillis()).apply();
                MethodsFirebase.logEvent(Activity_Container.this, "LATER", "like_rate_later");
            }
        });

        findViewById(R.id.dialog_app_rate_like_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));

                if (!getResources().getBoolean(R.bool.amazon_build)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.app_package))));
                } else {
                    loadRatePage();
                }

                preferences.edit().putBoolean("dontshowagain", true).apply();
                MethodsFirebase.logEvent(Activity_Container.this, "RATED", "like_rated");

            }
        });

        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
        dialogMainView.bringToFront();

    }

    /**
     * Tries the store app's URI first; if no activity handles it, the store's web page opens
     * instead. NEW_TASK starts the store in its own task.
     */
    private void loadRatePage() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + getString(R.string.app_package)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getString(R.string.app_package)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void animateInDislikeDialog() {

        // Disliking sets dontshowagain as soon as this dialog shows, whichever answer follows.
        preferences.edit().putBoolean("dontshowagain", true).apply();

        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_app_rate_dislike, true);

        findViewById(R.id.dialog_app_rate_dislike_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOutWithMessage(getResources().getString(R.string.no_feedback));
                MethodsFirebase.logEvent(Activity_Container.this, "NO FEEDBACK", "dislike_no_feedback");
            }
        });

        findViewById(R.id.dialog_app_rate_dislike_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                MethodsGeneral.sendEmail(Activity_Container.this);
                MethodsFirebase.logEvent(Activity_Container.this, "FEEDBACK", "dislike_feedback");
            }
        });

        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
        dialogMainView.bringToFront();

    }

    /**
     * Chains the thank-you dialog after the current one finishes scaling out, passing the message
     * for the chosen answer.
     */
    private void animateOutWithMessage(final String message) {

        Animation animExit = MethodsUIAnimations.scaleAndFadeOut(this, dialogMainView);
        animExit.setAnimationListener(new ListenerAnimationEnd(dialogMainView) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                animateInThankYouDialog(message);

            }
        });
        dialogMainView.startAnimation(animExit);
    }

    private void animateInThankYouDialog(String message) {

        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_app_rate_thank_you, true);

        ((TextView) findViewById(R.id.dialog_thank_description)).setText(message);

        findViewById(R.id.dialog_thank_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
            }
        });

        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
        dialogMainView.bringToFront();

    }

    /**
     * Reports sign-in state to the chat fragment without showing UI: an existing user counts as
     * signed in; otherwise a silent sign-in is tried unless the user signed out in settings. Each
     * outcome reaches chat only if it is still the current fragment when it arrives.
     */
    public void logOn() {

        final List<AuthUI.IdpConfig> providerList = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build()
        );

        if (FirebaseAuth.getInstance().getCurrentUser() == null) {

            // A sign-out through settings blocks silent sign-in, so the user stays signed out
            // until logInAuth.
            if (!preferences.getBoolean("signedOutThroughSettings", false)) {
                AuthUI.getInstance().silentSignIn(this, providerList).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {

                        final Fragment fragment = manager.findFragmentById(Activity_Container.this.fragment);

                        if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("CHAT")) {
                            ((FragmentChat) fragment).signedIn();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        final Fragment fragment = manager.findFragmentById(Activity_Container.this.fragment);

                        if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("CHAT")) {
                            ((FragmentChat) fragment).notSignedIn();
                        }

                    }
                });
            } else {
                final Fragment fragment = manager.findFragmentById(Activity_Container.this.fragment);

                if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("CHAT")) {
                    ((FragmentChat) fragment).notSignedIn();
                }
            }

        } else {
            Fragment fragment = manager.findFragmentById(Activity_Container.this.fragment);

            if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("CHAT")) {
                ((FragmentChat) fragment).signedIn();
            }
        }

    }

    /**
     * Interactive sign-in with Google and Facebook; enableAnonymousUsersAutoUpgrade links a
     * current anonymous account to the new one. The result returns through onActivityResult with
     * RC_SIGN_IN.
     */
    public void logInAuth() {

        final List<AuthUI.IdpConfig> providerList = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build()
        );

        startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(providerList)
                        .enableAnonymousUsersAutoUpgrade()
                        .setLogo(R.drawable.ic_logo_log_in)
                        .build(),
                RC_SIGN_IN);

    }

    /**
     * Called during ad setup and again from the Vungle play error callback in
     * askToShowInterstitial.
     */
    public void initialiseVungle() {

        Vungle.init(getResources().getString(R.string.vungle_app_id), getApplicationContext(), new ListenerVungleCallback(this));

    }

    /**
     * Wraps the banner in a LinearLayout of width by height pixels so showBanner can add the
     * wrapper to adSpace; size must already be chosen by setUpAppLovin.
     */
    public void createAppLovinBanner() {

        appLovinSmartBanner = new AppLovinAdView(size, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        appLovinSmartLayout = new LinearLayout(this);
        appLovinSmartLayout.setLayoutParams(params);
        appLovinSmartLayout.addView(appLovinSmartBanner, params);

        appLovinSmartBanner.setAdLoadListener(new ListenerAppLovinBanner(this, "SMART"));
        appLovinSmartBanner.setAdDisplayListener(new ListenerAppLovinBannerDisplay(this, "SMART"));
        appLovinSmartBanner.loadNextAd();

    }

    /**
     * askToShowInterstitial only plays an AppLovin interstitial while this field is non-null, so
     * clearing it marks the network unavailable until it is assigned again.
     */
    public void createAppLovinInterstitial() {

        appLovinInterstitial = null;
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new ListenerAppLovinInterstitial(this, ""));

    }

    /**
     * Attaches the Vungle placement id as mediation extras; the load only happens once
     * admobInterstitial exists and has a non-empty ad unit id.
     */
    public void loadMediatedInterstitial() {

        String[] placementIds = new String[] {getResources().getString(R.string.vungle_placement_id)};

        Bundle extras = new VungleExtrasBuilder(placementIds).build();

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, extras)
                .build();

        if (admobInterstitial != null && admobInterstitial.getAdUnitId() != null && admobInterstitial.getAdUnitId().length() != 0)
            admobInterstitial.loadAd(request);

    }

    public void loadMediatedBanner(AdView adView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Failure hooks that schedule a reload: the interstitial after 1 s, each banner after 5 s,
     * through runnables that onDestroy cancels.
     */
    public void admobMediationFailedToLoad() {

        handler.postDelayed(retryAdmobInterstitial, 1000);

    }

    public void admobSmartBannerMediationFailedToLoad() {

        handler.postDelayed(retryAdmobSmartBanner, 5000);

    }

    public void admobHomeBannerMediationFailedToLoad() {

        handler.postDelayed(retryAdmobHomeBanner, 5000);

    }

    /**
     * Banners appear only outside home; with home current, no fragment, or screenshot mode,
     * nothing is scheduled.
     */
    public void shouldIShowSmartBanner() {

        if (getResources().getBoolean(R.bool.screenshots)) return;

        final Fragment fragment = manager.findFragmentById(this.fragment);

        if (fragment != null && fragment.getTag() != null && !fragment.getTag().equals("HOME")) {
            showBanner();
        }

    }

    /**
     * Places one loaded banner in adSpace if the space is not visible and ads are on. With admob
     * mediation the admob banner is the only choice; otherwise chooseAdvertToView names one
     * network from the configured banner list and only that network is tried this round.
     */
    public void showBanner() {

        // Drops any pending recheck so only one is queued at a time.
        handler.removeCallbacks(checkSmartBanner);

        if (getResources().getBoolean(R.bool.screenshots)) return;

        if (adSpace.getVisibility() != View.VISIBLE && singleton.showAds) {

            // stays true while no banner was shown, so the check is retried
            boolean loaded = true;

            // testMediation keeps the per-network path even when the server has turned mediation
            // on.
            if (preferences.getBoolean("useAdmobMediation", false) && !getResources().getBoolean(R.bool.testMediation)) {

                if (admobSmartLoaded) {

                    adSpace.removeAllViews();
                    adSpace.setVisibility(View.INVISIBLE);
                    adSpace.addView(admobSmartBanner);
                    adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));

                    loaded = false;

                    MethodsFirebase.logEvent(this, "Admob Mediated", "mediated_banner");

                }

            } else {

                String nextNetwork = MethodsDataManipulation.chooseAdvertToView(SingletonForAdapter.getInstance().banners);

                switch (nextNetwork) {
                    case "admob":
                        if (admobSmartLoaded) {

                            adSpace.removeAllViews();
                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.addView(admobSmartBanner);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));

                            loaded = false;

                            MethodsFirebase.logEvent(this, "Admob", "admob_banner");

                        }
                        break;
                    case "facebook":
                        if (facebookSmartLoaded) {
                            adSpace.removeAllViews();
                            adSpace.addView(facebookSmartLayout);
                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));
                            loaded = false;

                            MethodsFirebase.logEvent(this, "Facebook", "facebook_banner");

                        }
                        break;
                    case "amazon":
                        if (amazonSmartLoaded) {
                            adSpace.removeAllViews();
                            adSpace.addView(amazonSmartLayout);
                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));
                            loaded = false;

                            MethodsFirebase.logEvent(this, "Amazon", "amazon_banner");

                        }
                        break;
                    case "startapp":
                        if (startAppSmartBanner.getNativeAds() != null && startAppSmartBanner.getNativeAds().size() != 0) {

                            // Picks one of the native ads StartApp loaded (up to three) at random;
                            // nextInt(size) gives an index from 0 to size minus 1.
                            final NativeAdDetails ad = startAppSmartBanner.getNativeAds().get(new Random().nextInt(startAppSmartBanner.getNativeAds().size()));

                            adSpace.removeAllViews();
                            View view = getLayoutInflater().inflate(R.layout.view_holder_start_app, adSpace, false);

                            ConstraintLayout layout = view.findViewById(R.id.view_holder_start_app_main);
                            // Forces the row to the computed banner width while keeping the
                            // layout's own height.
                            layout.setLayoutParams(new ConstraintLayout.LayoutParams(width, layout.getLayoutParams().height));

                            ((ImageView) view.findViewById(R.id.view_holder_start_app_image)).setImageBitmap(ad.getImageBitmap());

                            ((TextView) view.findViewById(R.id.view_holder_start_app_title)).setText(ad.getTitle());
                            ((TextView) view.findViewById(R.id.view_holder_start_app_description)).setText(ad.getDescription());

                            view.findViewById(R.id.view_holder_start_app_call_to_action).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ad.sendClick(Activity_Container.this);
                                }
                            });

                            adSpace.addView(view);

                            // The impression is reported as soon as the view is added; clicks are
                            // sent only from the call-to-action.
                            ad.sendImpression(this);

                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));

                            loaded = false;

                            MethodsFirebase.logEvent(this, "StartApp", "startapp_banner");


                        }
                        break;
                    case "applovin":
                        // AppLovin's banner is shown at once without the scale-and-fade, and
                        // flagged in appLovingShowing.
                        if (appLovingSmartLoaded) {
                            adSpace.removeAllViews();
                            adSpace.addView(appLovinSmartLayout);
                            adSpace.setVisibility(View.VISIBLE);
                            appLovingShowing = true;

                            loaded = false;

                            MethodsFirebase.logEvent(this, "AppLovin", "applovin_banner");
                        }
                        break;
                    case "inmobi":
                        if (inMobiSmartLoaded) {
                            adSpace.removeAllViews();
                            adSpace.addView(inMobiSmartLayout);
                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));
                            loaded = false;

                            MethodsFirebase.logEvent(this, "InMobi", "inmobi_banner");

                        }
                        break;
                }

            }

            // A network name with no case also leaves loaded true, so rechecks continue until a
            // banner shows, adSpace becomes visible, or ads are turned off.
            if (loaded)
                handler.postDelayed(checkSmartBanner, 250);


        }

    }

    /**
     * GONE frees the space, so showBanner's visibility check allows the next banner.
     */
    public void hideBannerAd() {

        adSpace.setVisibility(View.GONE);

    }

    /**
     * Chooses a random ad to view. If the ad is loaded, display it otherwise try again shortly.
     */
    public void askToShowInterstitial() {

        //Check app isn't running in screenshot mode
        if(getResources().getBoolean(R.bool.screenshots)){return;}

        // Each 10 ms retry re-enters from the top, so turning off showAds or showInterstitial also
        // ends a retry run.
        if (singleton.showAds) {

            //Make sure it is appropriate to show an interstitial
            if (singleton.showInterstitial) {

                // tryAgain decides whether checkInterstitial is re-posted after 10 ms;
                // interstitialCount caps this at 100 retries, at least a second in total, after
                // which the count resets and the request is dropped. Each retry asks
                // chooseAdvertToView again.
                boolean tryAgain;

                //Check if user wants to use Mediation (NOTE: if in testMediation mode, this must not run)
                if (preferences.getBoolean("useAdmobMediation", false) && !getResources().getBoolean(R.bool.testMediation)) {
                    //Use admob mediation

                    //Check ad is loaded
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        MethodsFirebase.logEvent(this, "Admob Mediated", "mediated_interstitial");
                        tryAgain = false;
                    } else {
                        //Ad isn't loaded, continue to try and load ad
                        tryAgain = true;
                    }
                } else {
                    //Don't use admob mediation

                    //Set string for deciding which ad to load
                    String nextNetwork = MethodsDataManipulation.chooseAdvertToView(SingletonForAdapter.getInstance().interstitials);
                    Log.e("interstitial", "interstitial: " + nextNetwork);

                    switch (nextNetwork) {
                        //FACEBOOK
                        case "facebook":
                            //Check ad is loaded
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                                tryAgain = false;
                                MethodsFirebase.logEvent(this, "Facebook", "facebook_interstitial");
                            } else {
                                //Ad isn't loaded, continue to try and load ad
                                tryAgain = true;
                            }
                            break;
                        //ADMOB
                        case "admob":
                            //check if admob ad is loaded
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                //Display an interstitial
                                admobInterstitial.show();
                                tryAgain = false;
                                MethodsFirebase.logEvent(this, "Admob", "admob_interstitial");
                            } else {
                                //Ad isn't loaded, continue to try and load ad
                                tryAgain = true;
                            }
                            break;
                        //AMAZON
                        case "amazon":
                            if (amazonInterstitial != null && amazonInterstitial.isReady()) {
                                //Display ad
                                amazonInterstitial.showAd();
                                tryAgain = false;
                                MethodsFirebase.logEvent(this, "Amazon", "amazon_interstitial");
                            } else {
                                //Ad isn't loaded, continue to try and load ad
                                tryAgain = true;
                            }
                            break;
                        //APPLOVIN
                        case "applovin":
                            // AppLovin needs only a stored ad; when the dialog hides, a new ad is
                            // requested and interstitialClosed runs.
                            if (appLovinInterstitial != null) {
                                //Create dialog
                                AppLovinInterstitialAdDialog interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
                                //Set listener
                                interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                    @Override
                                    public void adDisplayed(AppLovinAd appLovinAd) {

                                    }

                                    @Override
                                    public void adHidden(AppLovinAd appLovinAd) {
                                        //Prepare other AppLovin Ad
                                        createAppLovinInterstitial();
                                        //interstitial was successfully closed
                                        interstitialClosed();
                                    }
                                });

                                //Display interstitial
                                interstitialDialog.showAndRender(appLovinInterstitial);
                                tryAgain = false;
                            } else {
                                //Ad isn't loaded, continue to try and load ad
                                tryAgain = true;
                            }
                            break;
                        //INMOBI
                        case "inmobi":
                            if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
                                //display interstitial
                                inMobiInterstitial.show();
                                tryAgain = false;
                            } else {
                                //Ad isn't loaded
                                tryAgain = true;
                            }
                            break;
                        //STARTAPP
                        case "startapp":
                            if (startAppAd != null && startAppAd.isReady()) {
                                //Ad is loaded, display ad
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(Ad ad) {
                                        //interstitial was successfully closed
                                        interstitialClosed();
                                    }

                                    @Override
                                    public void adDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(Ad ad) {

                                    }
                                });
                                tryAgain = false;
                                MethodsFirebase.logEvent(this, "StartApp", "startapp_interstitial");
                            } else {
                                tryAgain = true;
                            }
                            break;
                        // interstitialClosed runs when the ad ends, whether or not it was watched
                        // to completion.
                        case "vungle":
                            //Check if ad can be displayed
                            if (Vungle.canPlayAd(getString(R.string.vungle_placement_id))) {
                                //Display ad
                                Vungle.playAd(getString(R.string.vungle_placement_id), null, new PlayAdCallback() {
                                    @Override
                                    public void onAdStart(String id) {
                                    }

                                    @Override
                                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                                        //interstitial was successfully closed
                                        //call interstitialClosed method to progress app
                                        interstitialClosed();
                                    }

                                    @Override
                                    public void onError(String id, Throwable cause) {
                                        try {
                                            //Check if error was because Vungle hasn't initialised (code 9)
                                            VungleException e = (VungleException) cause;
                                            if (e.getExceptionCode() == 9) {
                                                initialiseVungle();
                                            }
                                        } catch (ClassCastException ignored) {
                                        }
                                    }
                                });
                                MethodsFirebase.logEvent(this, "Vungle", "vungle_interstitial");
                                tryAgain = false;
                            } else {
                                //Ad isn't loaded, continue to try and load ad
                                tryAgain = true;
                            }
                            break;
                        // A network name with no case gives up at once instead of retrying.
                        default:
                            tryAgain = false;
                            break;
                    }
                }

                //Check if other ads should be sought
                //Ensure condition to avoid method repeating indefinitely
                if (tryAgain && interstitialCount < 100) {
                    //Update interstitial count
                    interstitialCount += 1;
                    //Try again in 10 milliseconds
                    handler.postDelayed(checkInterstitial, 10);
                } else {
                    //Reset interstitial count
                    interstitialCount = 0;
                }
            }
        }
    }

    /**
     * Determines whether it is due to display an interstitial between fragments.*/
    public void shouldIShowInterFragmentInterstitial() {

        /*Check app isn't in screenshot mode.
         * Check if ads can be shown. Make sure interFragment wasn't shown a short while ago.*/
        if(!getResources().getBoolean(R.bool.screenshots)) {
            // The gap is measured from showInterFragmentInterstitialTime, which startup and
            // interstitialClosed set to the current time: with a gap of 120000 ms, a section
            // change 90 s after the last close offers nothing.
            if (singleton.showAds && singleton.showInterstitial && ((System.currentTimeMillis() - singleton.showInterFragmentInterstitialTime) >= singleton.gapBetweenShowFragmentInterstitial)) {

                //Display interstitial
                askToShowInterstitial();
            }
        }
    }

    /**
     * This method is called when an interstitial is closed successfully. It is then appropriate to prepare for another ad request.
     */
    public void interstitialClosed() {

        //Check how many interstitials have been displayed.
        int interstitialsDisplayed = preferences.getInt("noOfInterstitialsClosed", 0);
        // Counts closes across launches and, outside Amazon builds, offers ad removal when the
        // count is a multiple of interstitialsBeforeAsk or equals firstIntertstitialToAsk: with 5
        // and 2 the offer appears after the 2nd, 5th, 10th and 15th close. Afterwards the
        // interstitial timer restarts and showInterstitial stays false for adRefreshRate ms, 60000
        // by default.
        interstitialsDisplayed += 1;
        //Apply the update
        preferences.edit().putInt("noOfInterstitialsClosed", interstitialsDisplayed).apply();
        //Check if dialog for ad removal shoud be displayed.
        if (((interstitialsDisplayed % (getResources().getInteger(R.integer.interstitialsBeforeAsk))) == 0 || interstitialsDisplayed == (getResources().getInteger(R.integer.firstIntertstitialToAsk))) && !getResources().getBoolean(R.bool.amazon_build)) {

            //Display dialog asking if the user wants the interstitials to stop
            //Bring dialog frame to front
            dialogMainView.bringToFront();
            //Load the appropriate view
            MethodsGeneral.prepareDialogView(Activity_Container.this, dialogCardView, R.layout.dialog_ask_for_in_app, true);
            //Provide listeners
            findViewById(R.id.dialog_ask_in_app_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The billing dialog loads only after this one finishes scaling out, as both
                    // use the same card.
                    Animation exit = MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView);
                    exit.setAnimationListener(new ListenerAnimationEnd(dialogMainView) {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            MethodsFirebase.logEvent(Activity_Container.this, "From Dialog", "remove_ads_from_dialog");
                            //Which version of the billing dialog should be Loaded
                            if (billingItems.size() == 0) {
                                //Load Up Dialog saying still loading
                                loadStillLoadingBillingDialog();
                            } else {
                                //Load Up Dialog With Options For User
                                loadBillingDialog();
                            }
                        }
                    });
                    dialogMainView.startAnimation(exit);
                }
            });
            findViewById(R.id.dialog_ask_in_app_view_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button only dismisses the dialog.
                    dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                }
            });
            //Display dialog
            dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
        }

        //Update switch holding time of interFragment interstitial
        singleton.showInterFragmentInterstitialTime = System.currentTimeMillis();

        //Reset show interstitial
        singleton.showInterstitial = false;

        //Allow the next interstitial after the refresh rate (a minute by default).
        handler.postDelayed(resetShowInterstitial, preferences.getInt("adRefreshRate", 60000));
    }

    /**
     * This method is called to set up in app purchasing.
     */
    private void prepareBilling() {
        //Create billing series and listeners
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            // Success hands each purchase to handlePurchase; a cancelled flow and every other
            // error code show the same failed-operation dialog.
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    loadFailedBillingOperation();
                } else {
                    // Handle any other error codes.
                    loadFailedBillingOperation();
                }
            }
        };
        //Create billing client
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).build();
        //Start checking billing
        startBillingConnection();
    }

    /**
     * This method is called to check if the app should continue showing ads.
     */
    private void checkBilling() {
        //Make sure there is actually a billing client
        if (billingClient == null) {
            // Billing may have failed to initialise yet (Unlikely) at which time the method should fail silently
            return;
        }

        // Both product types are queried synchronously; any subscription or one-time purchase
        // turns ads off and persists that in showAds.
        Purchase.PurchasesResult subscriptionPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        Purchase.PurchasesResult inAppPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        //Check If A Subscription Exists Or Permanent In App Purchase Exists
        if ((subscriptionPurchases != null && subscriptionPurchases.getPurchasesList() != null && subscriptionPurchases.getPurchasesList().size() != 0) || (inAppPurchases != null && inAppPurchases.getPurchasesList() != null && inAppPurchases.getPurchasesList().size() != 0)) {
            //Ads or ad removal has been purchased. Cancel ads
            singleton.showAds = false;
            singleton.showInterstitial = false;
            preferences.edit().putBoolean("showAds", false).apply();
        } else {
            //Continue with ads
            if (!preferences.getBoolean("firstRun", true)) {
                //Skipped on first run
                singleton.showAds = true;
                // With no purchase ads are switched back on, except during the first run, which
                // keeps showInterstitial false.
                singleton.showInterstitial = true;
                preferences.edit().putBoolean("showAds", true).apply();
            }
        }
    }

    /**
     * This method is called to begin a connection with the billing server.*/
    private void startBillingConnection() {
        //Start Billing Connection
        billingClient.startConnection(new BillingClientStateListener() {
            // Any response code leads to loadBillingDetails, which also refreshes the ads decision
            // through checkBilling.
            @Override
            public void onBillingSetupFinished(int responseCode) {
                //Carry Out Billing Operations
                loadBillingDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("BILLING", "DISCONNECTED");
                // Reconnects after billingGap, 5 s; retryBilling is cancelled in onDestroy.
                handler.postDelayed(retryBilling, billingGap);
            }
        });
    }

    /**
     * This method is called to inform the user that a billing operation has failed.*/
    private void loadFailedBillingOperation() {
        //Bring dialog frame to front
        dialogMainView.bringToFront();
        //Load the appropriate view
        MethodsGeneral.prepareDialogView(Activity_Container.this, dialogCardView, R.layout.dialog_billing_failed, true);
        //Provide listeners
        findViewById(R.id.dialog_billing_fail_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
            }
        });
        //Display dialog
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
    }

    /**
     * This method is called to load billing details from the google play store.*/
    private void loadBillingDetails() {
        // checkBilling runs first, so the ads decision is refreshed on every connection before the
        // offers load.
        checkBilling();
        //Load billing details
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(getResources().getString(R.string.inAppRemoveAds1Month));
        skuList.add(getResources().getString(R.string.inAppRemoveAds3Months));
        skuList.add(getResources().getString(R.string.inAppRemoveAds6Months));

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The three subscription lengths go in one SUBS request; the permanent item needs its own
        // INAPP request below. The two answers arrive asynchronously in either order.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        //Create listener that handles errors
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                //This listener response is for the subscriptions
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    // The list is rebuilt on each successful answer, so a reconnection does not
                    // duplicate offers.
                    billingItems.clear();
                    // Each known SKU id is mapped to a display title.
                    String title = "";
                    for (SkuDetails item : skuDetailsList) {
                        //Beautify product title
                        if (item.getSku().equals(getResources().getString(R.string.inAppRemoveAds1Month))) {
                            title = "1 Month";
                        } else if (item.getSku().equals(getResources().getString(R.string.inAppRemoveAds3Months))) {
                            title = "3 Months";
                        } else if (item.getSku().equals(getResources().getString(R.string.inAppRemoveAds6Months))) {
                            title = "6 Months";
                        }
                        //Add item to billing items list
                        ClassBillingItem temp = new ClassBillingItem(title, item.getSku(), item.getPrice(), item);
                        billingItems.add(temp);
                    }
                    //Sort items by title
                    Collections.sort(billingItems, new Comparator<ClassBillingItem>() {
                        // Sorting by title string orders the offers by their leading digit: 1
                        // Month, 3 Months, 6 Months.
                        @Override
                        public int compare(ClassBillingItem classInAppPurchase, ClassBillingItem t1) {
                            return classInAppPurchase.getTitle().compareTo(t1.getTitle());
                        }
                    });
                }
            }
        };
        //Query the Android Billing library
        billingClient.querySkuDetailsAsync(params.build(), listener);
        //Get details for 1 - one time purchase
        ArrayList<String> skuList2 = new ArrayList<>();
        skuList2.add(getResources().getString(R.string.inAppRemoveAdsPermanent));
        SkuDetailsParams.Builder params2 = SkuDetailsParams.newBuilder();
        params2.setSkusList(skuList2).setType(BillingClient.SkuType.INAPP);
        //Create listener that handles errors
        listener = new SkuDetailsResponseListener() {
            // Only the first returned detail becomes the permanent offer, titled Permanent.
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                //This listener response is for the permanent purchase
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null && skuDetailsList.size() != 0) {
                    //Create permanent removal item
                    permanentAds = new ClassBillingItem("Permanent", getResources().getString(R.string.inAppRemoveAdsPermanent), skuDetailsList.get(0).getPrice(), skuDetailsList.get(0));
                }
            }
        };
        billingClient.querySkuDetailsAsync(params2.build(), listener);
    }

    /**
     * This method loads a dialog displaying that billing information is still loading.*/
    private void loadStillLoadingBillingDialog() {
        //Bring dialog frame to front
        dialogMainView.bringToFront();
        //Load the appropriate view
        MethodsGeneral.prepareDialogView(Activity_Container.this, dialogCardView, R.layout.dialog_billing_not_ready, true);
        //Provide listeners
        findViewById(R.id.dialog_billing_fail_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
            }
        });
        //Display dialog
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
    }

    /**
     * This method is called to create a dialog offering billing items for purchase.*/
    private void loadBillingDialog() {
        //Bring dialog frame to front
        dialogMainView.bringToFront();
        //Load the appropriate view
        MethodsGeneral.prepareDialogView(Activity_Container.this, dialogCardView, R.layout.dialog_billing, true);
        //Dynamically load billing items into container
        LinearLayout container = findViewById(R.id.dialog_billing_container);
        // One row per subscription in sorted order, then the permanent offer if known; each buy
        // button closes the dialog and starts the purchase flow for that item.
        for (final ClassBillingItem item : billingItems) {
            View v = getLayoutInflater().inflate(R.layout.view_holder_in_app_purchase, container, false);
            //Set the title of the item
            ((AutofitTextView) v.findViewById(R.id.view_holder_in_app_purchase_title)).setText(item.getTitle());
            //Set the price of the item
            ((TextView) v.findViewById(R.id.view_holder_in_app_purchase_buy_button)).setText(item.getPrice());
            //Set a listener on the buy button
            v.findViewById(R.id.view_holder_in_app_purchase_buy_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                    launchInAppPurchaseWithPurchaseId(item.getSkuDetails());

                }
            });
            //Add item to container
            container.addView(v);
        }
        //Dynamically add in permanent item
        if (permanentAds != null) {
            View v = getLayoutInflater().inflate(R.layout.view_holder_in_app_purchase, container, false);
            //Set the title of the item
            ((AutofitTextView) v.findViewById(R.id.view_holder_in_app_purchase_title)).setText(permanentAds.getTitle());
            //Set the price of the item
            ((TextView) v.findViewById(R.id.view_holder_in_app_purchase_buy_button)).setText(permanentAds.getPrice());
            //Set a listener on the buy button
            v.findViewById(R.id.view_holder_in_app_purchase_buy_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
                    launchInAppPurchaseWithPurchaseId(permanentAds.getSkuDetails());
                }
            });
            //Add item to container
            container.addView(v);
        }
        //Provide listeners
        findViewById(R.id.dialog_billing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeOut(Activity_Container.this, dialogMainView));
            }
        });
        //Display dialog
        dialogMainView.startAnimation(MethodsUIAnimations.scaleAndFadeIn(Activity_Container.this, dialogMainView));
    }

    /**
     * This method is called to present the purchase flow screen to the user.
     * @param skuDetail The details of the item being purchased.*/
    private void launchInAppPurchaseWithPurchaseId(SkuDetails skuDetail) {
        //Create Launch Billing Flow Parameters
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();

        // The outcome arrives in the PurchasesUpdatedListener built in prepareBilling, not here.
        billingClient.launchBillingFlow(this, params);
    }

    /**
     * This method is called when a new purchase is made*
     * @param purchase The details of the purchase made.*/
    private void handlePurchase(Purchase purchase) {
        //Turn off ads
        singleton.showInterstitial = false;
        // Ads are switched off and persisted at once, then recreate rebuilds the activity;
        // GetAdMediation clears fromBilling and removes the loading screen when it finds a section
        // fragment present.
        singleton.showAds = false;
        preferences.edit().putBoolean("showAds", false).apply();
        //Recreate the activity to remove ads
        singleton.fromBilling = true;
        recreate();
    }

    /**
     * Method called to determine if it is possible to update a given fragment.
     * @param fragmentTag The tag for the fragment which it is to be determined if it can be updated */
    private void shouldIUpdateFragment(String fragmentTag) {
        //Check that new data isn't loading
        if (preferences.getBoolean("loadingNew", false)) {
            // Skipped entirely while loadingNew is set.
            return;
        }
        //Check the current fragment can be updated
        Fragment currentFragment = manager.findFragmentById(fragment);
        // Only the fragment in the container, and only when its tag matches, is refreshed;
        // FIXTURES and other tags fall to default.
        if (currentFragment != null && currentFragment.getTag() != null && currentFragment.getTag().equals(fragmentTag)) {

            //Update the content of the activity
            switch (fragmentTag) {
                case "HOME":
                    ((FragmentHome) currentFragment).updateViews();
                    break;
                case "NEWS":
                    ((FragmentNews) currentFragment).updateViews();
                    break;
                case "SCORES":
                    ((FragmentScores) currentFragment).updateViews();
                    break;
                case "STANDINGS":
                    ((FragmentStandings) currentFragment).updateViews();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the in-memory data from the database in the background, then starts the network
     * pass. Every startup path joins here: first run, returning user, and both manage-teams panel
     * buttons.
     */
    private static class CollateData extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        CollateData(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // additionalTeams is replaced first, then team information, league grouping and the
            // adapter-ready news, standings, scores and fixtures are rebuilt from the database.
            Activity_Container context = activity.get();

            //collate data into ready to print forms
            context.singleton.additionalTeams = new ArrayList<>(context.databaseHandler.getAdditionalTeams());
            context.singleton.setTeamInformation(context.databaseHandler);
            MethodsDataManipulation.sortTeamsIntoLeagues(context.databaseHandler);
            MethodsDataManipulation.collectNewsReadyForAdapter(context.databaseHandler);
            MethodsDataManipulation.collectStandingsReadyForAdapter(context, context.databaseHandler);
            MethodsDataManipulation.collectScoresReadyForAdapter(context, context.databaseHandler);
            MethodsDataManipulation.collectFixturesReadyForAdapter(context, context.databaseHandler);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // terminate can only have been set by showManageTeamsDialog, and it stops the network
            // pass from starting.
            Activity_Container context = activity.get();
            //Is activity active?
            if (context == null || context.isFinishing() || context.terminate) {
                return;
            }

            context.startDataCollection();

            super.onPostExecute(result);

        }

    }

    /**
     * First-run task: reads the club list bundled as a raw resource, stores leagues and teams,
     * then shows the welcome dialog. The current league and team are built up across parser
     * events.
     */
    private static class GetTeamList extends AsyncTask<Void, Void, Void> {

        private ArrayList<ClassLeague> leagues = new ArrayList<>();
        private ArrayList<ClassTeam> teams = new ArrayList<>();
        private ClassLeague currentLeague = new ClassLeague();
        private ClassTeam currentTeam = new ClassTeam();

        private WeakReference<Activity_Container> activity;

        GetTeamList(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container context = activity.get();

            try {
                //fetching team list from XML
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parserFactory.newPullParser();

                // The raw resource is looked up by name at run time rather than through a
                // generated R.raw constant.
                int resourceID = context.getResources().getIdentifier("list_of_teams", "raw", context.getPackageName());
                InputStream inputStream = context.getResources().openRawResource(resourceID);
                parser.setInput(inputStream, "UTF-8");

                int eventType = parser.getEventType();
                String text = "";
                // Pull-parser loop: a start tag may open a new object and clears text, a text
                // event records the latest text, and an end tag assigns that text to the open
                // object; an element with no text receives an empty string.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();
                    switch (eventType) {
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
                                processEndTag(name, text);
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                inputStream.close();

                //adding teams into database
                context.databaseHandler.addAllLeagues(leagues);
                // On success both lists are stored, empty or not; parse and IO errors are only
                // logged, and onPostExecute shows the welcome dialog either way.
                context.databaseHandler.addAllTeams(teams);
                MethodsDataManipulation.sortTeamsIntoLeagues(context.databaseHandler);

            } catch (XmlPullParserException ex) {
                Log.e("Error", ex.getMessage());
            } catch (IOException ex) {
                Log.e("Error2", ex.getMessage());
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            Activity_Container context = activity.get();
            //Is activity active?
            if (context == null || context.isFinishing()) {
                return;
            }

            // Shown even if parsing failed.
            context.showWelcomeDialog();
            super.onPostExecute(result);

        }

        /**
         * A team takes its league id when its start tag is read, so within a league the league id
         * element must come before its clubs.
         */
        private void processStartTag(String tagName) {
            switch (tagName) {
                case "club_data_league":
                    currentLeague = new ClassLeague();
                    break;
                case "club_data_club":
                    currentTeam = new ClassTeam();
                    currentTeam.setLeagueId(currentLeague.getLeagueId());
                    break;
            }
        }

        /**
         * An end tag on a container adds the finished object to its list; an end tag on a field
         * stores the text in the current object.
         */
        private void processEndTag(String tagName, String text) {
            switch (tagName) {
                case "club_data_league":
                    leagues.add(currentLeague);
                    break;
                case "club_data_league_id":
                    currentLeague.setLeagueId(Integer.valueOf(text));
                    break;
                case "club_data_league_name":
                    currentLeague.setLeagueName(text);
                    break;
                case "club_data_club":
                    teams.add(currentTeam);
                    break;
                case "club_data_club_id":
                    currentTeam.setTeamId(Integer.valueOf(text));
                    break;
                case "club_data_club_name":
                    currentTeam.setTeamName(text);
                    break;
                case "club_data_club_filename":
                    currentTeam.setShirtFilename(text);
                    break;
            }
        }

    }

    /**
     * Builds the ad views in the background, attaches listeners and starts loads on the main
     * thread, then removes the loading screen. With admob mediation on and testMediation off only
     * admob is set up; otherwise all networks are.
     */
    private static class PrepareAdverts extends AsyncTask<Void, Void, Void> {

        /**
         * width and height here are in dp; the activity's width and height hold the same size in
         * pixels.
         */
        int width = 0;
        int height = 0;
        float density = 0;

        private WeakReference<Activity_Container> activity;

        PrepareAdverts(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container context = activity.get();

            //calculate width of container transformed into density independent pixels
            density = context.getResources().getDisplayMetrics().density;
            // Each division truncates: with density 3.0, adHeight 150 px, frameWidth 1080 px and
            // marginHomeCardView 24 px, height is 50 dp, the container 360 dp and width 360 minus
            // 4 × 8 = 328 dp, giving the activity 984 × 150 px.
            height = (int) (context.getResources().getDimension(R.dimen.adHeight)/density);
            int widthOfContainer = (int) (context.singleton.frameWidth/density);
            width = widthOfContainer - (4*(int) (context.getResources().getDimension(R.dimen.marginHomeCardView)/density));
            context.width = (int) (width*density);
            context.height = (int) (height*density);

            setUpAdmob(context);

            // The same condition guards the finalise steps, which use what the setUp steps
            // created.
            if(!context.preferences.getBoolean("useAdmobMediation", false) || context.getResources().getBoolean(R.bool.testMediation)) {

                setUpVungle(context);
                setUpAmazon(context);
                setUpStartApp(context);
                setUpFacebook(context);
                setUpAppLovin(context);
                setUpInMobi(context);

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            Activity_Container context = activity.get();
            //Is activity active?
            if (context == null || context.isFinishing()) {
                return;
            }

            // The first ad loads start here on the main thread.
            finaliseAdmob(context);

            if(!context.preferences.getBoolean("useAdmobMediation", false) || context.getResources().getBoolean(R.bool.testMediation)) {

                finaliseAmazon(context);
                finaliseStartApp(context);
                finaliseFacebook(context);
                finaliseAppLovin(context);
                finaliseInMobi(context);

            }

            // The loading screen leaves once loads are triggered; it does not wait for any ad to
            // arrive.
            context.animateOutLoadingScreen();

            super.onPostExecute(result);

        }

        /**
         * Creates two admob banners and the interstitial at width by height dp; the testAds
         * resource selects fixed ad unit ids, otherwise the build's resource ids are used.
         */
        private void setUpAdmob(Activity_Container context) {

            context.admobSmartBanner = new AdView(context);
            context.admobSmartBanner.setAdSize(new AdSize(width, height));
            context.admobSmartBanner.setAdListener(new ListenerAdmobSmartBanner(context, "smart"));

            context.admobHomeBanner = new AdView(context);
            context.admobHomeBanner.setAdSize(new AdSize(width, height));
            context.admobHomeBanner.setAdListener(new ListenerAdmobSmartBanner(context, "home"));

            context.admobInterstitial = new InterstitialAd(context);
            if(context.getResources().getBoolean(R.bool.testAds)) {
                context.admobInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                context.admobSmartBanner.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                context.admobHomeBanner.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            }
            else {
                context.admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
                context.admobSmartBanner.setAdUnitId(context.getResources().getString(R.string.admob_smart_banner_id));
                context.admobHomeBanner.setAdUnitId(context.getResources().getString(R.string.admob_home_banner_id));
            }

        }

        /**
         * The loads go through the same activity methods the retry runnables call.
         */
        private void finaliseAdmob(Activity_Container context) {

            //adding listeners to adverts
            context.admobInterstitial.setAdListener(new ListenerAdmobInterstitial(context, context.admobInterstitial));

            //triggering adverts
            context.loadMediatedInterstitial();
            context.loadMediatedBanner(context.admobSmartBanner);
            context.loadMediatedBanner(context.admobHomeBanner);

        }

        private void setUpVungle(Activity_Container context) {

            context.initialiseVungle();

        }

        /**
         * Enables testing and logging when testAds is set, writes a consent key into the SDK's
         * default preferences, then creates two banners and an interstitial.
         */
        private void setUpAmazon(final Activity_Container context) {

            //setting up amazon testing
            if(context.getResources().getBoolean(R.bool.testAds)) {
                AdRegistration.enableTesting(true);
                AdRegistration.enableLogging(true);
            }

            //setting up GDPR
            ApplicationDefaultPreferences.initialize(context);
            SharedPreferences defaultPreferences = ApplicationDefaultPreferences.getDefaultPreferences();
            SharedPreferences.Editor editor = defaultPreferences.edit();
            editor.putString("aps_gdpr_pub_pref_li ", "1");
            editor.apply();

            //setting up adverts
            AdRegistration.setAppKey(context.getResources().getString(R.string.amazon_key));
            // 320x50 unless height is at least 90 dp, then 728x90 from 728 dp wide or 600x90 from
            // 600 dp; a 90 dp height under 600 dp wide stays at 320x50. The 328 by 50 dp example
            // above gets 320x50.
            com.amazon.device.ads.AdSize adSize = com.amazon.device.ads.AdSize.SIZE_320x50;
            if(height >= 90) {
                if(width >= 728) {
                    adSize = com.amazon.device.ads.AdSize.SIZE_728x90;
                }
                else if(width >= 600) {
                    adSize = com.amazon.device.ads.AdSize.SIZE_600x90;
                }
            }
            context.amazonSmartBanner = new AdLayout(context, adSize);
            context.amazonHomeBanner = new AdLayout(context, adSize);
            // Both wrappers share one LayoutParams of the pixel width and height; showBanner adds
            // the smart wrapper to adSpace.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.width, context.height);
            context.amazonSmartLayout = new LinearLayout(context);
            context.amazonSmartLayout.setLayoutParams(layoutParams);
            context.amazonSmartLayout.addView(context.amazonSmartBanner, layoutParams);
            context.amazonHomeLayout = new LinearLayout(context);
            context.amazonHomeLayout.setLayoutParams(layoutParams);
            context.amazonHomeLayout.addView(context.amazonHomeBanner, layoutParams);

            context.amazonInterstitial = new com.amazon.device.ads.InterstitialAd(context);

        }

        private void finaliseAmazon(final Activity_Container act) {

            //adding listeners to adverts
            act.amazonHomeBanner.setListener(new ListenerAmazonBanner(act, "HOME"));
            act.amazonHomeBanner.loadAd();
            act.amazonSmartBanner.setListener(new ListenerAmazonBanner(act, "SMART"));
            act.amazonSmartBanner.loadAd();
            // The counter lives as long as this listener: failures 1 to 6 each retry after 10 s,
            // the seventh and later stop. A dismissed ad reports interstitialClosed and loads the
            // next one.
            act.amazonInterstitial.setListener(new DefaultAdListener() {
                int counter = 0;
                @Override
                public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
                    //ad loaded. Ready to be displayed.
                }

                @Override
                public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, AdError adError) {
                    //ad failed to load: retry a limited number of times
                    counter++;
                    if (counter > 6) {
                        return;
                    }
                    act.handler.postDelayed(act.retryAmazonInterstitial, 10000 );
                }

                @Override
                public void onAdExpanded(com.amazon.device.ads.Ad ad) {

                }

                @Override
                public void onAdCollapsed(com.amazon.device.ads.Ad ad) {

                }

                @Override
                public void onAdDismissed(com.amazon.device.ads.Ad ad) {
                    act.interstitialClosed();
                    act.amazonInterstitial.loadAd();
                }
            });

            act.amazonInterstitial.loadAd();

        }

        /**
         * Two native ad requests of three ads each, with images downloaded automatically;
         * showBanner picks from the smart one.
         */
        private void setUpStartApp(Activity_Container context) {

            context.startAppSmartBanner = new StartAppNativeAd(context);
            NativeAdPreferences preferences = new NativeAdPreferences()
                    .setAdsNumber(3)							// Number of Native Ads to load
                    .setAutoBitmapDownload(true)		 		// For automatic loadings of images (Icon & Image)
                    .setPrimaryImageSize(2);
            context.startAppSmartBanner.loadAd(preferences);

            context.startAppHomeBanner = new StartAppNativeAd(context);
            preferences = new NativeAdPreferences()
                    .setAdsNumber(3)							// Number of Native Ads to load
                    .setAutoBitmapDownload(true)		 		// For automatic loadings of images (Icon & Image)
                    .setPrimaryImageSize(2);
            context.startAppHomeBanner.loadAd(preferences);

        }

        /**
         * startAppAd is created in checkGDPA, which runs before PrepareAdverts is started.
         */
        private void finaliseStartApp(Activity_Container context) {

            context.startAppAd.loadAd();

        }

        private void setUpFacebook(Activity_Container context) {

            // Banner height 50 unless the computed height reaches 90 dp.
            com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
            if(height >= 90) {
                adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
            }
            if(context.getResources().getBoolean(R.bool.testAds)) {
                context.facebookHomeBanner = new com.facebook.ads.AdView(context, "YOUR_PLACEMENT_ID", adSize);
                context.facebookSmartBanner = new com.facebook.ads.AdView(context, "YOUR_PLACEMENT_ID", adSize);
                context.facebookInterstitial = new com.facebook.ads.InterstitialAd(context, "YOUR_PLACEMENT_ID");
            }
            else {
                context.facebookHomeBanner = new com.facebook.ads.AdView(context,
                        context.getResources().getString(R.string.facebook_home_banner_id), adSize);
                context.facebookSmartBanner = new com.facebook.ads.AdView(context,
                        context.getResources().getString(R.string.facebook_smart_banner_id), adSize);
                context.facebookInterstitial = new com.facebook.ads.InterstitialAd(context,
                        context.getResources().getString(R.string.facebook_interstitial_id));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.width, context.height);
            context.facebookSmartLayout = new LinearLayout(context);
            context.facebookSmartLayout.setLayoutParams(layoutParams);
            context.facebookSmartLayout.addView(context.facebookSmartBanner, layoutParams);
            context.facebookHomeLayout = new LinearLayout(context);
            context.facebookHomeLayout.setLayoutParams(layoutParams);
            context.facebookHomeLayout.addView(context.facebookHomeBanner, layoutParams);

        }

        private void finaliseFacebook(Activity_Container context) {

            //adding listeners to adverts
            context.facebookSmartBanner.setAdListener(new ListenerFacebookBanner(context, "smart"));
            context.facebookHomeBanner.setAdListener(new ListenerFacebookBanner(context, "home"));
            context.facebookInterstitial.setAdListener(new ListenerFacebookInterstitial(context));

            //triggering adverts
            context.facebookSmartBanner.loadAd();
            context.facebookHomeBanner.loadAd();
            context.facebookInterstitial.loadAd();

        }

        /**
         * LEADER only when the space is at least 90 dp high and 728 dp wide; otherwise BANNER.
         */
        private void setUpAppLovin(Activity_Container context) {

            context.size = AppLovinAdSize.BANNER;
            if(height >= 90) {
                if(width >= 728) {
                    context.size = AppLovinAdSize.LEADER;
                }
            }

        }

        private void finaliseAppLovin(Activity_Container context) {

            context.createAppLovinBanner();
            context.createAppLovinInterstitial();

        }

        private void setUpInMobi(Activity_Container context) {
        }

        /**
         * InMobi placement ids are parsed from string resources with Long.parseLong; banners and
         * interstitial are created, wrapped and loaded here on the main thread.
         */
        private void finaliseInMobi(Activity_Container context) {

            context.inMobiHomeBanner = new InMobiBanner(context, Long.parseLong(context.getResources().getString(R.string.in_mobi_home_id)));
            context.inMobiSmartBanner = new InMobiBanner(context, Long.parseLong(context.getResources().getString(R.string.in_mobi_smart_id)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.width, context.height);
            context.inMobiHomeLayout = new LinearLayout(context);
            context.inMobiHomeLayout.setLayoutParams(layoutParams);
            context.inMobiHomeLayout.addView(context.inMobiHomeBanner, layoutParams);
            context.inMobiSmartLayout = new LinearLayout(context);
            context.inMobiSmartLayout.setLayoutParams(layoutParams);
            context.inMobiSmartLayout.addView(context.inMobiSmartBanner, layoutParams);

            context.inMobiSmartBanner.setListener(new ListenerInMobiBanner(context, "SMART"));
            context.inMobiHomeBanner.setListener(new ListenerInMobiBanner(context, "HOME"));
            context.inMobiHomeBanner.load();
            context.inMobiSmartBanner.load();

            context.inMobiInterstitial = new InMobiInterstitial(context, Long.parseLong(context.getResources().getString(R.string.in_mobi_interstitial_id)), new ListenerInMobiInterstitial(context, ""));
            context.inMobiInterstitial.load();

        }

    }

    //The following async task fetches advertisement data required from the server.
    private static class GetAdMediation extends AsyncTask<Void, Void, Void> {

        /**
         * Ad configuration task, last in the feed chain: fetches the network list and ad settings
         * for the main team, then either schedules the next refresh pass or, on the first pass,
         * moves on to the privacy and consent steps.
         */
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
            // Throttle shared by each feed task: the fetch is skipped while now minus the last
            // request is below the server-given gap. With a gap of 3600000 ms and a request
            // 1800000 ms ago, nothing is fetched, yet onPostExecute still runs and continues the
            // chain.
            if (curTime - adsLastRequest < adsLastRequestGap) {
                return null;
            }

            try {
                Random rand = new Random();
                // A random non-negative int is appended as r, so consecutive request URLs differ.
                int x = rand.nextInt(Integer.MAX_VALUE);

                // Settings are requested for the main team only, its id appended to the configured
                // URL.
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
                inputStream.close();

                // A non-empty network list is written to the database; the viewing lists are
                // rebuilt from the database either way.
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

                        // A teams reload or a return from billing also ends here, removing the
                        // loading screen after the next refresh is scheduled.
                        activity_container.handler.postDelayed(activity_container.checkConnectionRunnable, activity_container.retrieveDataDelay);

                        if (activity_container.preferences.getBoolean("loadingNew", false) || activity_container.singleton.fromBilling) {
                            activity_container.singleton.fromBilling = false;
                            activity_container.animateOutLoadingScreen();
                        }

                    } else {
                        // First pass: the privacy dialog appears until it has been shown once,
                        // after which launches go straight to consent and ad setup.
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

        /**
         * Text is parsed as both int and long up front; a numeric field with non-numeric text
         * keeps its previous value instead of failing.
         */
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
                // refresh sets adRefreshRate, the ms interstitialClosed waits before allowing
                // another interstitial.
                case "refresh":
                    if (numericValue != null) {
                        activity_container.preferences.edit().putInt("adRefreshRate", numericValue).apply();
                    }
                    break;
                // gap stores this feed's throttle and stamps the request time, so the throttle
                // counts from when the gap tag was parsed.
                case "gap":
                    if (longNumericValue != null) {
                        activity_container.preferences.edit().putLong("adsLastRequestGap", longNumericValue).apply();
                        activity_container.preferences.edit().putLong("adsLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
                // 0 turns admob mediation off and any other number turns it on; non-numeric text
                // leaves the setting unchanged. PrepareAdverts, showBanner and
                // askToShowInterstitial read it.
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

        /**
         * Fixtures task, fifth in the chain: fetches upcoming matches for all followed teams and
         * then starts GetAdMediation.
         */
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
                // The team list joins the main team and each extra club with underscores: main
                // team 12 with extras 5 and 9 gives 12_5_9.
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
                xmlInputStream.close();

                // Stored and re-collected only when at least one fixture arrived, so an empty
                // answer keeps the previous fixtures.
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

                    // The next step runs whether or not this fetch happened.
                    activity_container.updateProgressText();

                    new GetAdMediation(activity_container).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    super.onPostExecute(v);
                }
            }
        }

        /**
         * Each fixtures element starts a new match, and the same tag closing adds it to the list.
         */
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
                // Stores this feed's gap and stamps the request time read by the throttle in
                // doInBackground.
                case "gap":
                    if (longNumericValue != null) {
                        activity_container.preferences.edit().putLong("fixturesLastRequestGap", Long.valueOf(text)).apply();
                        activity_container.preferences.edit().putLong("fixturesLastRequest", System.currentTimeMillis()).apply();
                    }
                    break;
            }
        }
    }

    /**
     * Scores task, fourth in the chain: fetches recent and live matches for the followed teams,
     * refreshes the home, scores or standings fragment if one is showing, then starts GetFixtures.
     */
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
                xmlInputStream.close();

                // Each list is stored only when non-empty, but the scores collection is rebuilt
                // either way.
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

                    // Fragments are refreshed only when some match arrived; standings is included
                    // even though this task downloads no tables.
                    if (lastMatches.size() > 0 || liveMatches.size() > 0) {
                        activity_container.shouldIUpdateFragment("HOME");
                        activity_container.shouldIUpdateFragment("SCORES");
                        activity_container.shouldIUpdateFragment("STANDINGS");
                    }

                    // GetFixtures starts even when this fetch was throttled or failed.
                    new GetFixtures(activity_container).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    super.onPostExecute(v);
                }
            }
        }

        /**
         * Recent and live matches share every field tag (last_match_...); only the enclosing
         * element decides which list a match joins when it closes.
         */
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

    /**
     * First feed task: refreshes the club list from the server before any section is shown, then
     * starts GetLatestNews.
     */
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

            // Once a section fragment is showing, the club list is not refetched, so refresh
            // passes go straight on to news.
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
                stream.close();

                if (leagues.size() > 0)
                {
                    activity.databaseHandler.addAllLeagues(leagues);
                }

                if (teams.size() > 0)
                {
                    activity.databaseHandler.addAllTeams(teams);
                }

                // League grouping is rebuilt even when nothing new was stored.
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

            // The -1 default means no clubInfoLastRequest has ever been stored, i.e. no gap tag
            // was parsed; on first run the chain stops here with a single toast and retries the
            // connection check 500 ms later.
            if (activity.preferences.getLong("clubInfoLastRequest", -1) == -1 && activity.preferences.getBoolean("firstRun", true))
            {
                if (!activity.alreadyShownToast)
                {
                    Toast.makeText(activity, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    activity.alreadyShownToast = true;
                }

                activity.handler.postDelayed(activity.checkConnectionRunnable, activity.delayBetweenConnectionAttempts);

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

                // Stamps clubInfoLastRequest, which resetTimers leaves alone, so the club list
                // throttle survives a teams reload.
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

    /**
     * News task, second in the chain: fetches articles for all followed teams since the last
     * request, refreshes the home or news fragment when the new articles include its team, then
     * starts GetLeagueTables.
     */
    private static class GetLatestNews extends AsyncTask<Void, Void, Void>
    {
        private ArrayList<ClassNews> news = new ArrayList<>();
        private ClassNews currentNews = new ClassNews();
        /**
         * Set in the background when any fetched article belongs to the team shown on home or on
         * news.
         */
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
                // timein is the last request in whole seconds by integer division of the stored
                // ms: 90500 ms gives 90; after resetTimers it is 0.
                Long timeIn = (activity.preferences.getLong("latestNewsLastRequest", 0)) / 1000;
                String teamIds = String.valueOf(activity.singleton.teamId);

                for (Integer id : activity.singleton.additionalTeams)
                {
                    teamIds += ("_" + id);
                }

                int random = new Random().nextInt(Integer.MAX_VALUE);
                String baseUrl = activity.getResources().getString(R.string.latestNewsUrl);
                // The base URL must end ready for a query parameter, since team, timein and r are
                // appended directly to it.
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
                stream.close();

                if (news.size() > 0)
                {
                    // On first run stored news is replaced rather than added to, but only when at
                    // least one article arrived.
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

            // While reloading teams, a zero latestNewsLastRequest means no news gap has been
            // stored since resetTimers; the chain stops with at most one toast and retries the
            // connection check 500 ms later.
            if (activity.preferences.getLong("latestNewsLastRequest", 0) == 0 && activity.preferences.getBoolean("loadingNew", false))
            {
                if (!activity.alreadyShownToast)
                {
                    Toast.makeText(activity, R.string.checkInternetConnectionFirstRun, Toast.LENGTH_LONG).show();
                    activity.alreadyShownToast = true;
                }

                activity.handler.postDelayed(activity.checkConnectionRunnable, activity.delayBetweenConnectionAttempts);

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

                    // The league id is looked up when the club id element closes, using the team
                    // id as it stands even if this text failed to parse.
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

                // Stamps latestNewsLastRequest, which also supplies the next request's timein
                // value.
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

    /**
     * League table task, third in the chain: downloads the tables and their highlight bands,
     * rebuilds standings, then starts GetLatestScores.
     */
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
                // The request carries no team ids, only the random r value.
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
                stream.close();

                // Tables and highlights are stored separately, each only when non-empty; standings
                // are re-collected regardless.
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

        /**
         * Two independent record types share the stream: league_table rows and highlight entries,
         * each closed into its own list.
         */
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

                // Goal difference is kept as text rather than parsed.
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

                // league_id, not league_table_id, belongs to the highlight record; its band fields
                // promotion, playoff, midtable, halfway and bottomplayoff are set only when
                // numeric.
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

                // Stored as lastLeagueTableCheck; this class never reads it back.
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

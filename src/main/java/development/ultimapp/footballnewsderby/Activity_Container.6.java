package development.ultimapp.footballnewsderby;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ApplicationDefaultPreferences;
import com.amazon.device.ads.DefaultAdListener;
import com.applovin.sdk.AppLovinAdSize;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Activity_Container extends FragmentActivity {

    Singleton singleton = Singleton.getInstance();

    /* classes to manipulate data */
    DatabaseHandler databaseHandler;
    SharedPreferences preferences;

    /* ADVERTISING systems */
    InterstitialAd admobInterstitial;
    com.amazon.device.ads.InterstitialAd amazonInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    InMobiInterstitial inMobiInterstitial;
    StartAppAd startAppAd;

    AdView admobHomeBanner;
    AdView admobSmartBanner;
    AdLayout amazonHomeBanner;
    LinearLayout amazonHomeLayout;
    AdLayout amazonSmartBanner;
    LinearLayout amazonSmartLayout;
    com.facebook.ads.AdView facebookHomeBanner;
    LinearLayout facebookHomeLayout;
    com.facebook.ads.AdView facebookSmartBanner;
    LinearLayout facebookSmartLayout;
    InMobiBanner inMobiHomeBanner;
    LinearLayout inMobiHomeLayout;
    InMobiBanner inMobiSmartBanner;
    LinearLayout inMobiSmartLayout;
    StartAppNativeAd startAppHomeBanner;
    StartAppNativeAd startAppSmartBanner;
    AppLovinAdSize size;

    final Handler handler;
    boolean terminate;
    int width;
    int height;
    final Runnable retryAmazonInterstitial;

    private static class CollateData extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        CollateData(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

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

            Activity_Container context = activity.get();
            //Is activity active?
            if (context == null || context.isFinishing() || context.terminate) {
                return;
            }

            context.startDataCollection();

            super.onPostExecute(result);

        }

    }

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

                int resourceID = context.getResources().getIdentifier("list_of_teams", "raw", context.getPackageName());
                InputStream inputStream = context.getResources().openRawResource(resourceID);
                parser.setInput(inputStream, "UTF-8");

                int eventType = parser.getEventType();
                String text = "";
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

                //adding teams into database
                context.databaseHandler.addAllLeagues(leagues);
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

            context.showWelcomeDialog();
            super.onPostExecute(result);

        }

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

    private static class PrepareForRun extends AsyncTask<Void, Void, Void> {

        private WeakReference<Activity_Container> activity;

        PrepareForRun(Activity_Container context) {
            activity = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {

            Activity_Container context = activity.get();

            //initial setup
            context.defineClassVariables();
            context.initialiseSingleton();
            context.defineAllViews();
            context.setAllListeners();
            context.initialiseAdNetworkSDKs();
            context.preparePickTeamView();

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            Activity_Container context = activity.get();
            //Is activity active?
            if (context == null || context.isFinishing()) {
                return;
            }

            context.prepareMenuViews();
            context.setVisibilityOfNecessaryViews();
            if(!context.getResources().getBoolean(R.bool.amazon_build)) {
                context.prepareBilling();
            }
            context.checkFirstRun();

            super.onPostExecute(result);

        }

    }

    private static class PrepareAdverts extends AsyncTask<Void, Void, Void> {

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
            height = (int) (context.getResources().getDimension(R.dimen.adHeight)/density);
            int widthOfContainer = (int) (context.singleton.frameWidth/density);
            width = widthOfContainer - (4*(int) (context.getResources().getDimension(R.dimen.marginHomeCardView)/density));
            context.width = (int) (width*density);
            context.height = (int) (height*density);

            setUpAdmob(context);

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

            finaliseAdmob(context);

            if(!context.preferences.getBoolean("useAdmobMediation", false) || context.getResources().getBoolean(R.bool.testMediation)) {

                finaliseAmazon(context);
                finaliseStartApp(context);
                finaliseFacebook(context);
                finaliseAppLovin(context);
                finaliseInMobi(context);

            }

            context.animateOutLoadingScreen();

            super.onPostExecute(result);

        }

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

        private void finaliseStartApp(Activity_Container context) {

            context.startAppAd.loadAd();

        }

        private void setUpFacebook(Activity_Container context) {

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

}

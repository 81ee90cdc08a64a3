package development.ultimapp.footballnewsderby;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class Activity_Container extends FragmentActivity {

    //App Settings
    /**SharedPreferences to save variable states*/
    SharedPreferences preferences;
    /**Instance of FragmentManager*/
    FragmentManager manager;
    /**Id of the fragment container*/
    int fragment;
    /**Instance of Singleton to handle global variables*/
    Singleton singleton = Singleton.getInstance();

    //Responsible for the displaying of the billing dialog
    /**ConstraintLayout holding cardview*/
    ConstraintLayout dialogMainView;
    /**CardView that holds dialogs*/
    CardView dialogCardView;

    //Responsible for managing the billing service
    /**Delay before retrying to contact the billing service.*/
    private int billingGap;
    /**{@link BillingClient} instance to manage billing*/
    private BillingClient billingClient;
    /**{@link ArrayList} holding available in app purchases.*/
    private ArrayList<ClassBillingItem> billingItems;
    /**{@link ClassBillingItem} for permanent ad removal.*/
    private ClassBillingItem permanentAds;

    //Responsible for showing interstitial ads
    /**Admob Interstitial Ad*/
    InterstitialAd admobInterstitial;
    /**Facebook Interstitial Ad*/
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**AppLovin Interstitial Ad*/
    AppLovinAd appLovinInterstitial;
    /**Amazon Interstitial Ad*/
    com.amazon.device.ads.InterstitialAd amazonInterstitial;
    /**InMobi Interstitial Ad*/
    InMobiInterstitial inMobiInterstitial;
    /**StartApp Interstitial Ad*/
    StartAppAd startAppAd;
    /**AppLovin Interstitial Ad size*/
    AppLovinAdSize size;

    //Responsible for interstitial display management
    /**Number of attempts made to display an interstitial*/
    int interstitialCount;
    /**Posting runnable for interstitials.*/
    final Handler handler;
    /**Resets show interstitial*/
    final Runnable resetShowInterstitial;
    /**Posted to check again whether an interstitial can be shown*/
    final Runnable checkInterstitial;
    /**Posted to retry the billing connection*/
    final Runnable retryBilling;

    /**
     * Chooses a random ad to view. If the ad is loaded, display it otherwise try again shortly.
     */
    public void askToShowInterstitial() {

        //Check app isn't running in screenshot mode
        if(getResources().getBoolean(R.bool.screenshots)){return;}

        if (singleton.showAds) {

            //Make sure it is appropriate to show an interstitial
            if (singleton.showInterstitial) {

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
                    String test = MethodsDataManipulation.chooseAdvertToView(((SingletonForAdapter.getInstance()).interstitials));
                    Log.e("interstitial", "interstitial: " + test);

                    switch (test) {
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
                            if (appLovinInterstitial != null) {
                                //Create dialog
                                AppLovinInterstitialAdDialog myActivity = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
                                //Set listener
                                myActivity.setAdDisplayListener(new AppLovinAdDisplayListener() {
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
                                myActivity.showAndRender(appLovinInterstitial);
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
            @Override
            public void onBillingSetupFinished(int responseCode) {
                //Carry Out Billing Operations
                loadBillingDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("BILLING", "DISCONNECTED");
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
        checkBilling();
        //Load billing details
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(getResources().getString(R.string.inAppRemoveAds1Month));
        skuList.add(getResources().getString(R.string.inAppRemoveAds3Months));
        skuList.add(getResources().getString(R.string.inAppRemoveAds6Months));

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        //Create listener that handles errors
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                //This listener response is for the subscriptions
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    billingItems.clear();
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

        billingClient.launchBillingFlow(this, params);
    }

    /**
     * This method is called when a new purchase is made*
     * @param purchase The details of the purchase made.*/
    private void handlePurchase(Purchase purchase) {
        //Turn off ads
        singleton.showInterstitial = false;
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
            return;
        }
        //Check the current fragment can be updated
        Fragment currentFragment = manager.findFragmentById(fragment);
        if (currentFragment != null && currentFragment.getTag() != null && currentFragment.getTag().equals(fragmentTag)) {

            //Update the content of the activity
            int activityCode;

            switch (fragmentTag) {
                case "HOME":
                    activityCode = 0;
                    break;
                case "NEWS":
                    activityCode = 1;
                    break;
                case "SCORES":
                    activityCode = 2;
                    break;
                case "STANDINGS":
                    activityCode = 3;
                    break;
                default:
                    activityCode = -1;
                    break;
            }

            switch (activityCode) {
                case 0:
                    ((FragmentHome) currentFragment).updateViews();
                    break;
                case 1:
                    ((FragmentNews) currentFragment).updateViews();
                    break;
                case 2:
                    ((FragmentScores) currentFragment).updateViews();
                    break;
                case 3:
                    ((FragmentStandings) currentFragment).updateViews();
                    break;
                default:
                    break;
            }
        }
    }
}

package development.ultimapp.footballnewsderby;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;
import com.vungle.warren.Vungle;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Activity_Container extends FragmentActivity {

    Singleton singleton = Singleton.getInstance();

    SharedPreferences preferences;
    FragmentManager manager;

    final Handler handler;

    //sign in
    int RC_SIGN_IN = 565;

    //app rate
    CardView dialogCardView;

    //ads
    StartAppNativeAd startAppSmartBanner;
    AppLovinAdView appLovinSmartBanner;

    AdView admobSmartBanner;
    InterstitialAd admobInterstitial;
    AppLovinAd appLovinInterstitial;

    //general
    ConstraintLayout dialogMainView;
    CardView adSpace;

    int fragment;

    //screen
    int width,height;
    AppLovinAdSize size;

    //ad layouts
    LinearLayout inMobiSmartLayout, amazonSmartLayout, facebookSmartLayout, appLovinSmartLayout;

    //banner loaded flags
    boolean admobSmartLoaded, amazonSmartLoaded, facebookSmartLoaded, appLovingSmartLoaded, inMobiSmartLoaded;
    boolean appLovingShowing;

    final Runnable retryAdmobInterstitial;

    final Runnable retryAdmobSmartBanner;
    final Runnable retryAdmobHomeBanner;

    final Runnable checkSmartBanner;

    public void showAppRate() {

        MethodsGeneral.prepareDialogView(this, dialogCardView, R.layout.dialog_app_rate_q1, true);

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
        dialogMainView.bringToFront();

    }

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

    public void logOn() {

        final List<AuthUI.IdpConfig> providerList = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build()
        );

        if (FirebaseAuth.getInstance().getCurrentUser() == null) {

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

    public void initialiseVungle() {

        Vungle.init(getResources().getString(R.string.vungle_app_id), getApplicationContext(), new ListenerVungleCallback(this));

    }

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

    public void createAppLovinInterstitial() {

        appLovinInterstitial = null;
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new ListenerAppLovinInterstitial(this, ""));

    }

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

    public void admobMediationFailedToLoad() {

        handler.postDelayed(retryAdmobInterstitial, 1000);

    }

    public void admobSmartBannerMediationFailedToLoad() {

        handler.postDelayed(retryAdmobSmartBanner, 5000);

    }

    public void admobHomeBannerMediationFailedToLoad() {

        handler.postDelayed(retryAdmobHomeBanner, 5000);

    }

    public void shouldIShowSmartBanner() {

        if (getResources().getBoolean(R.bool.screenshots)) return;

        final Fragment fragment = manager.findFragmentById(this.fragment);

        if (fragment != null && fragment.getTag() != null && !fragment.getTag().equals("HOME")) {
            showBanner();
        }

    }

    public void showBanner() {

        handler.removeCallbacks(checkSmartBanner);

        if (getResources().getBoolean(R.bool.screenshots)) return;

        if (adSpace.getVisibility() != View.VISIBLE && singleton.showAds) {

            // stays true while no banner was shown, so the check is retried
            boolean loaded = true;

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

                            final NativeAdDetails ad = startAppSmartBanner.getNativeAds().get(new Random().nextInt(startAppSmartBanner.getNativeAds().size()));

                            adSpace.removeAllViews();
                            View view = getLayoutInflater().inflate(R.layout.view_holder_start_app, adSpace, false);

                            ConstraintLayout layout = view.findViewById(R.id.view_holder_start_app_main);
                            layout.setLayoutParams(new ConstraintLayout.LayoutParams(width, layout.getLayoutParams().height));

                            ((ImageView) view.findViewById(R.id.view_holder_start_app_image)).setImageBitmap(ad.getImageBitmap());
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

                            ad.sendImpression(this);

                            adSpace.setVisibility(View.INVISIBLE);
                            adSpace.startAnimation(MethodsUIAnimations.scaleAndFadeIn(this, adSpace));

                            loaded = false;

                            MethodsFirebase.logEvent(this, "StartApp", "startapp_banner");


                        }
                        break;
                    case "applovin":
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

            if (loaded)
                handler.postDelayed(checkSmartBanner, 250);


        }

    }

    public void hideBannerAd() {

        adSpace.setVisibility(View.GONE);

    }

}

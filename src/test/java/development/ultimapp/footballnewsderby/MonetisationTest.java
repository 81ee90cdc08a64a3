/*
 * Drives the whole app through Host for the rating prompt, the ads and the in-app purchase that
 * removes them, launching it again and again as a user would and checking dialogs by the texts on
 * screen. Time is simulated by timePasses, which moves stored request times and the first-launch
 * date back rather than moving the clock; each later launch reads those preferences.
 * BillingClient.setTestStore sets the products the store offers and the one it reports as bought,
 * and is reset to an empty store before and after each test. Ad tests swap the lists in
 * SingletonForAdapter, call the activity's ad methods directly, and wait on the preference
 * counting closed interstitials.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonetisationTest {

    /**
     * One day, 86,400,000 ms, computed as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Listed as 6 months, 1 month, permanent, 3 months; the purchase test expects the dialog to
     * show 1, 3, 6 months and then Permanent, so the order on screen does not come from this list.
     */
    private static final List<String> PRODUCTS = Arrays.asList(product("remove_ads_6_months", "subs", "£3.99"),
            product("remove_ads_1_month", "subs", "£0.99"), product("remove_ads_permanent", "inapp", "£5.99"),
            product("remove_ads_3_months", "subs", "£1.99"));

    /**
     * The app's own preference file, read to check the flags and counters it keeps and written to
     * fake elapsed time.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.preferences), Context.MODE_PRIVATE);

    /**
     * Runs both before and after every test, so a store set up by one test cannot reach the next;
     * tests that need products set them after this.
     */
    @Before
    @After
    public void storeWithoutProducts() throws Exception {
        BillingClient.setTestStore(Collections.<String>emptyList(), null);
    }

    /** Job 14: the 5th launch after 5 days asks for a rating; "like it", "yes" opens the store page; no more asking. */
    @Test
    public void ratingPromptOnFifthLaunchAfterFiveDaysOpensStorePage() throws Exception {
        // The first launch, through the first-run dialogs, stores the first-launch date that
        // timePasses then moves back.
        Host.home();
        timePasses(5 * DAY);
        // After five days, launches 2 to 4 still show no question; only the 5th does.
        for (int launch = 2; launch <= 4; launch++) assertNull(home(Host.launch()).findViewById(R.id.dialog_app_rate_q1_like));
        Activity_Container app = prompted(Host.launch());
        assertEquals("Do you enjoy using Football News Derby?\nLike it\nNot really\n", Host.texts(app.dialogCardView));
        Host.click(app, R.id.dialog_app_rate_q1_like);
        Host.click(app, R.id.dialog_app_rate_like_yes);
        assertEquals("market://details?id=" + app.getString(R.string.app_package), shadowOf(app).getNextStartedActivity().getDataString());
        // Once rated, the next launch asks no more.
        assertNull(home(Host.launch()).findViewById(R.id.dialog_app_rate_q1_like));
    }

    /** Job 14 rule: no prompt before 5 days have passed; "maybe later" thanks and starts the 5 days again. */
    @Test
    public void ratingPromptWaitsFiveDaysAndMaybeLaterWaitsAgain() throws Exception {
        Host.home();
        // One minute short of five days, launches 2 to 5, the fifth included, stay silent; after
        // the last minute passes, the sixth launch asks.
        timePasses(5 * DAY - 60000);
        for (int launch = 2; launch <= 5; launch++) assertNull(home(Host.launch()).findViewById(R.id.dialog_app_rate_q1_like));
        timePasses(60000);
        // Taken before the prompt, so the reset first-launch date can be checked against it.
        long maybeLater = System.currentTimeMillis();
        Activity_Container app = prompted(Host.launch());
        Host.click(app, R.id.dialog_app_rate_q1_like);
        Host.click(app, R.id.dialog_app_rate_like_maybe);
        thanked(app, R.string.maybe_later_description);
        // "Maybe later" rewrites the first-launch date to no earlier than the click, so the five
        // days start over and the next launch does not ask.
        assertTrue(prefs.getLong("date_firstlaunch", 0) >= maybeLater);
        assertNull(home(Host.launch()).findViewById(R.id.dialog_app_rate_q1_like));
    }

    /** Job 14 rule: "not really" offers the feedback e-mail and never asks again; each "no" ends in its thank-you. */
    @Test
    public void ratingDislikeOffersFeedbackMailAndNoesAreThanked() throws Exception {
        Host.home();
        Activity_Container app = promptedAgain();
        Host.click(app, R.id.dialog_app_rate_q1_dislike);
        Host.click(app, R.id.dialog_app_rate_dislike_yes);
        // The started intent is a chooser whose EXTRA_INTENT holds the mail intent itself.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + app.getString(R.string.emailAddress), mail.getDataString());
        // dontshowagain is set after the first "not really"; promptedAgain clears it so the
        // remaining answers can still be reached.
        assertTrue(prefs.getBoolean("dontshowagain", false));
        app = promptedAgain();
        Host.click(app, R.id.dialog_app_rate_q1_dislike);
        Host.click(app, R.id.dialog_app_rate_dislike_no);
        thanked(app, R.string.no_feedback);
        app = promptedAgain();
        Host.click(app, R.id.dialog_app_rate_q1_like);
        Host.click(app, R.id.dialog_app_rate_like_no);
        // "Like it" then "No" ends with its own thank-you and also sets dontshowagain.
        thanked(app, R.string.no_rate_description);
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }

    /** Job 15: a user back the next day gets banners, and an interstitial between screens 45 s after the start. */
    @Test
    public void returningUserGetsBannersAndAnInterstitialBetweenScreens() throws Exception {
        Host.home();
        // Moves every ad request time and the first-launch date back a day before the next launch.
        timePasses(DAY);
        final Activity_Container app = home(Host.launch());
        Host.runUntil(app, () -> Host.shown(app, R.id.home_ad_space));
        Host.drawer(app, 1);
        // A single child in adSpace shows that a banner was placed on the screen opened from
        // drawer position 1.
        Host.runUntil(app, () -> Host.shown(app, R.id.adSpace) && app.adSpace.getChildCount() == 1);
        assertEquals(0, prefs.getInt("noOfInterstitialsClosed", 0));
        // Moves the interstitial gate back 45 s instead of waiting, so the next screen change is
        // already past it.
        app.singleton.showInterFragmentInterstitialTime -= 45000;
        Host.drawer(app, 2);
        // Closing the interstitial bumps the stored count, which is what the wait watches.
        Host.runUntil(app, () -> prefs.getInt("noOfInterstitialsClosed", 0) == 1);
    }

    /** Job 15 rule: with AdMob mediation in the server's set-up, the banners and the interstitial are AdMob's alone. */
    @Test
    public void admobMediationShowsOnlyAdmobAds() throws Exception {
        Host.home();
        // Mediation is switched on with the request time set to now, and the app is launched again
        // to read it.
        prefs.edit().putBoolean("useAdmobMediation", true).putLong("adsLastRequest", System.currentTimeMillis()).apply();
        final Activity_Container app = home(Host.launch());
        Host.runUntil(app, () -> Host.shown(app, R.id.home_ad_space));
        // The home banner must be AdMob's own AdView.
        assertTrue(((ViewGroup) app.findViewById(R.id.home_ad_space)).getChildAt(0) instanceof AdView);
        Host.drawer(app, 1);
        Host.runUntil(app, () -> Host.shown(app, R.id.adSpace));
        assertTrue(app.adSpace.getChildAt(0) instanceof AdView);
        app.singleton.showInterFragmentInterstitialTime -= 45000;
        Host.drawer(app, 2);
        Host.runUntil(app, () -> prefs.getInt("noOfInterstitialsClosed", 0) == 1);
        // No Facebook interstitial object exists after the interstitial closes.
        assertNull(app.facebookInterstitial);
    }

    /** Job 15 rule: the set-up splits into banners and interstitials picked by ratio; each network shows its banner and interstitial. */
    @Test
    public void eachNetworkOfTheSetUpShowsItsBannerAndInterstitial() throws Exception {
        final Activity_Container app = Host.home();
        SingletonForAdapter ads = SingletonForAdapter.getInstance();
        List<ClassAd> banners = ads.banners, interstitials = ads.interstitials;
        // The set-up served at the start gives six banner networks and seven interstitial ones,
        // vungle only among the interstitials.
        assertEquals(Arrays.asList("admob", "facebook", "amazon", "startapp", "applovin", "inmobi"), titles(banners));
        assertEquals(Arrays.asList("admob", "facebook", "amazon", "startapp", "applovin", "inmobi", "vungle"), titles(interstitials));
        ArrayList<ClassAd> weighted = new ArrayList<>(Arrays.asList(ad("admob", 0), ad("vungle", 3), ad("inmobi", 0)));
        // With admob and inmobi at ratio 0, vungle has all the weight, so every one of the 50
        // picks must be vungle.
        for (int pick = 0; pick < 50; pick++) assertEquals("vungle", MethodsDataManipulation.chooseAdvertToView(weighted));
        Host.drawer(app, 1);
        Host.runUntil(app, () -> Host.shown(app, R.id.adSpace));
        // Each banner network in turn becomes the only one; hiding the current banner lets
        // showBanner place the new one, and the wait checks adSpace's child is that network's
        // view.
        for (ClassAd network : banners) {
            ads.banners = new ArrayList<>(Collections.singletonList(network));
            app.hideBannerAd();
            app.showBanner();
            Host.runUntil(app, () -> Host.shown(app, R.id.adSpace) && showsBannerOf(app, network.getTitle()));
        }
        // showInterstitial is set so askToShowInterstitial shows one; the closed counter is
        // expected to reach shown after each network's interstitial.
        for (int shown = 1; shown <= interstitials.size(); shown++) {
            ads.interstitials = new ArrayList<>(Collections.singletonList(interstitials.get(shown - 1)));
            app.singleton.showInterstitial = true;
            app.askToShowInterstitial();
            final int closed = shown;
            Host.runUntil(app, () -> prefs.getInt("noOfInterstitialsClosed", 0) == closed);
        }
    }

    /** Job 15 rule: the remove-ads offer follows closed interstitial number firstIntertstitialToAsk and every interstitialsBeforeAsk-th. */
    @Test
    public void removeAdsOfferAfterTheConfiguredClosedInterstitials() throws Exception {
        final Activity_Container app = Host.home();
        int first = app.getResources().getInteger(R.integer.firstIntertstitialToAsk);
        int every = app.getResources().getInteger(R.integer.interstitialsBeforeAsk);
        // Calls interstitialClosed directly 2 × every times. A new offer is told apart from one
        // still open by comparing view objects: it must exist and differ from the one before.
        // With, say, first 1 and every 3, offers would follow closes 1, 3 and 6.
        for (int closed = 1; closed <= 2 * every; closed++) {
            View before = app.findViewById(R.id.dialog_ask_in_app_go);
            app.interstitialClosed();
            View offer = app.findViewById(R.id.dialog_ask_in_app_go);
            assertEquals("closed " + closed, closed == first || closed % every == 0, offer != null && offer != before);
        }
        // Each direct call is counted in the stored total.
        assertEquals(2 * every, prefs.getInt("noOfInterstitialsClosed", 0));
        Host.click(app, R.id.dialog_ask_in_app_go);
        // The store is empty here, so accepting the offer leads to the billing-not-ready message.
        Host.runUntil(app, () -> Host.texts(app.dialogCardView).startsWith(app.getString(R.string.label_billing_not_ready)));
    }

    /** Job 16: "Remove ads" lists the subscriptions and the permanent option; a purchase turns the ads and the section off. */
    @Test
    public void purchaseFromTheDrawerTurnsAdsOff() throws Exception {
        BillingClient.setTestStore(PRODUCTS, null);
        final Activity_Container app = Host.home();
        // Drawer position 9 is the remove-ads section.
        Host.drawer(app, 9);
        Host.runUntil(app, () -> Host.shown(app, R.id.dialog_billing_cancel));
        assertEquals("Choose how long to remove the ads for:\n1 Month\n£0.99\n3 Months\n£1.99\n6 Months\n£3.99\nPermanent\n£5.99\nCancel\n",
                Host.texts(app.dialogCardView));
        // From now on the store reports the permanent product as bought, so the purchase below
        // goes through.
        BillingClient.setTestStore(PRODUCTS, "remove_ads_permanent");
        // The purchase leads to a new activity being created; the callback catches it so the test
        // can continue with that activity.
        final Created next = new Created();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(next);
        ViewGroup options = app.findViewById(R.id.dialog_billing_container);
        // Child 3 is the fourth option, Permanent, by the order the dialog showed.
        options.getChildAt(3).findViewById(R.id.view_holder_in_app_purchase_buy_button).performClick();
        Host.runUntil(app, () -> next.activity != null);
        Activity_Container restarted = home((Activity_Container) next.activity);
        assertFalse(prefs.getBoolean("showAds", true));
        assertFalse(Host.shown(restarted, R.id.home_ad_space));
        // The last drawer section now reads Rate, so the remove-ads section is gone.
        assertEquals("Rate\n", lastSection(restarted));
    }

    /** Job 16 rule: no products yet says "loading"; unpaid keeps ads; a cancelled purchase fails; one found at the start removes ads. */
    @Test
    public void unpaidKeepsAdsCancelledPurchaseFailsAndPurchaseFoundAtStartRemovesAds() throws Exception {
        // With the empty store from the reset, the section answers that billing is not ready.
        final Activity_Container loading = Host.home();
        Host.drawer(loading, 9);
        Host.runUntil(loading, () -> Host.texts(loading.dialogCardView).startsWith(loading.getString(R.string.label_billing_not_ready)));
        BillingClient.setTestStore(PRODUCTS, null);
        final Activity_Container app = home(Host.launch());
        assertTrue(prefs.getBoolean("showAds", false));
        Host.drawer(app, 9);
        // Clicks the first buy button, 1 Month by the dialog's order; the store reports no
        // purchase, so it ends in the failure dialog.
        Host.click(app, R.id.view_holder_in_app_purchase_buy_button);
        Host.runUntil(app, () -> Host.texts(app.dialogCardView).equals("The purchase did not go through.\nOK\n"));
        Host.click(app, R.id.dialog_billing_fail_go);
        assertTrue(prefs.getBoolean("showAds", false));
        // A 3-month purchase reported by the store at the next launch turns ads off without the
        // dialog being opened.
        BillingClient.setTestStore(PRODUCTS, "remove_ads_3_months");
        final Activity_Container paid = home(Host.launch());
        assertFalse(prefs.getBoolean("showAds", true));
        assertFalse(Host.shown(paid, R.id.home_ad_space));
        assertEquals("Rate\n", lastSection(paid));
    }

    /**
     * Moves every stored time whose key ends in LastRequest, and the first-launch date, back by
     * millis so the app sees that much time gone; each such value is cast to Long.
     */
    private void timePasses(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> stored : prefs.getAll().entrySet()) {
            if (stored.getKey().endsWith("LastRequest") || stored.getKey().equals("date_firstlaunch")) {
                editor.putLong(stored.getKey(), (Long) stored.getValue() - millis);
            }
        }
        editor.apply();
    }

    /**
     * Sets the state of a fourth launch, five days after the first, with asking allowed, so the
     * next launch is the fifth and prompts.
     */
    private Activity_Container promptedAgain() throws Exception {
        prefs.edit().putLong("launch_count", 4).putLong("date_firstlaunch", System.currentTimeMillis() - 5 * DAY)
                .putBoolean("dontshowagain", false).apply();
        return prompted(Host.launch());
    }

    /**
     * Waits for the rating dialog's first question.
     */
    private static Activity_Container prompted(final Activity_Container app) throws Exception {
        Host.runUntil(app, () -> Host.shown(app, R.id.dialog_app_rate_q1_like));
        return app;
    }

    /**
     * Waits for exactly the message followed by OK, then dismisses it, so any extra text on the
     * card keeps the wait going.
     */
    private static void thanked(final Activity_Container app, int message) throws Exception {
        Host.runUntil(app, () -> Host.texts(app.dialogCardView).equals(app.getString(message) + "\nOK\n"));
        Host.click(app, R.id.dialog_thank_go);
    }

    /**
     * Waits for the home screen's standings view.
     */
    private static Activity_Container home(final Activity_Container app) throws Exception {
        Host.runUntil(app, () -> Host.shown(app, R.id.home_league_standings_main_view));
        return app;
    }

    /**
     * Opens the drawer, scrolls to its last section, waits for the animation to end and the holder
     * to be bound, then returns its texts.
     */
    private static String lastSection(final Activity_Container app) throws Exception {
        Host.click(app, R.id.hamburgerBlock);
        final RecyclerView sections = app.findViewById(R.id.drawerRecycler);
        final int last = sections.getAdapter().getItemCount() - 1;
        sections.scrollToPosition(last);
        Host.runUntil(app, () -> !app.menuIsAnimating && sections.findViewHolderForAdapterPosition(last) != null);
        return Host.texts(sections.findViewHolderForAdapterPosition(last).itemView);
    }

    /**
     * startapp has no layout field here, so a network not in the list, startapp included, is
     * matched by its view holder inside the banner.
     */
    private static boolean showsBannerOf(Activity_Container app, String network) {
        View[] views = {app.admobSmartBanner, app.facebookSmartLayout, app.amazonSmartLayout, app.appLovinSmartLayout, app.inMobiSmartLayout};
        int index = Arrays.asList("admob", "facebook", "amazon", "applovin", "inmobi").indexOf(network);
        View shown = app.adSpace.getChildAt(0);
        return index < 0 ? shown.findViewById(R.id.view_holder_start_app_main) != null : shown == views[index];
    }

    private static List<String> titles(List<ClassAd> ads) {
        List<String> titles = new ArrayList<>();
        for (ClassAd ad : ads) titles.add(ad.getTitle());
        return titles;
    }

    /**
     * Only title and ratio are set; the type stays unset.
     */
    private static ClassAd ad(String network, int ratio) {
        ClassAd ad = new ClassAd();
        ad.setTitle(network);
        ad.setRatio(ratio);
        return ad;
    }

    /**
     * Builds the product JSON the test store takes: id, type (subs or inapp) and price text.
     */
    private static String product(String sku, String type, String price) {
        return "{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price + "\"}";
    }

    /**
     * Records the most recently created activity; volatile so the callback's write is seen by the
     * wait's condition.
     */
    private static final class Created implements Application.ActivityLifecycleCallbacks {
        volatile Activity activity;

        @Override public void onActivityCreated(Activity created, Bundle state) { activity = created; }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}

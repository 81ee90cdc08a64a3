/*
 * Covers the chat and settings screens of Activity_Container under Robolectric, using the same
 * Firebase Auth and Realtime Database instances the app uses. The post helper writes messages
 * straight to the database root, and the chat screen reads them from there. Sign-in is completed
 * by replaying the sign-in activity's result through finishSignIn, and screens are opened by
 * drawer position. Each test relies on the shared reset method leaving no user, no messages and no
 * purchases behind.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import com.android.billingclient.api.BillingClient;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    /**
     * Drawer positions passed to Host.drawer to open the chat and settings screens.
     */
    private static final int CHAT = 5, SETTINGS = 6;

    /**
     * Runs both before and after every test: it signs out, empties the database root and resets
     * the billing test store with no entries. Every test therefore starts signed out, with an
     * empty chat and nothing bought.
     */
    @Before
    @After
    public void signedOutEmptyChatUnpaid() throws Exception {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        BillingClient.setTestStore(Collections.<String>emptyList(), null);
    }

    /** Job 12: a sign-in button (kept by a cancel) signs in; the last chatMessages messages by time; own ones look different;
     *  after a pause and resume the list is still updated once a change, and not at all once the chat is left. */
    @Test
    public void chatSignsInShowsLatestMessagesByTimeAndSendsOwn() throws Exception {
        // Times run from 60 down to 1, so the push order is the reverse of the time order; the
        // list has to sort by message time, not by insertion.
        for (int i = 60; i >= 1; i--) post("Fan " + i, "Message " + i, i);
        final Activity_Container app = Host.home();
        Host.drawer(app, CHAT);
        Host.click(app, R.id.chat_sign_in_button);
        // The first attempt is cancelled. The sign-in button has to remain so that the second
        // click below can start a new request.
        finishSignIn(app, false);
        Host.click(app, R.id.chat_sign_in_button);
        // The input stays disabled until sign-in completes.
        assertFalse(app.findViewById(R.id.chat_text_input).isEnabled());
        finishSignIn(app, true);
        Host.runUntil(app, () -> app.findViewById(R.id.chat_text_input).isEnabled() && !Host.shown(app, R.id.chat_sign_in_button));
        final RecyclerView chat = app.findViewById(R.id.chat_recycler);
        assertEquals(app.getResources().getInteger(R.integer.chatMessages), chat.getAdapter().getItemCount());
        chat.scrollToPosition(0);
        // With 60 messages and only the newest chatMessages kept, a top row of Fan 11 matches a
        // chatMessages of 50: 60 - 50 + 1 = 11.
        Host.runUntil(app, () -> Host.texts(chat).startsWith("Fan 11\nMessage 11\n"));
        // Pause then resume, then drain the main looper, so that anything re-attached on resume is
        // in place before the observer below starts counting.
        Host.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous observer increment a count the test can read.
        // Only onChanged is counted, not item-range events.
        final int[] updates = {0};
        chat.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });
        ((EditText) app.findViewById(R.id.chat_text_input)).setText("Up the Rams");
        Host.click(app, R.id.chat_send);
        Host.runUntil(app, () -> Host.texts(chat).endsWith("Fan 60\nMessage 60\nLocal User\nUp the Rams\n"));
        // Sending clears the input field.
        assertEquals("", ((EditText) app.findViewById(R.id.chat_text_input)).getText().toString());
        int last = chat.getAdapter().getItemCount() - 1;
        // The own message in the last row must have a different background colour from the row
        // before it, which was written by another user.
        assertNotEquals(background(chat, last - 1), background(chat, last));
        // Exactly one full data change for the sent message; a listener attached twice after the
        // resume would make this 2.
        assertEquals(1, updates[0]);
        Host.drawer(app, SETTINGS);
        Host.runUntil(app, () -> Host.shown(app, R.id.settings_chat_username_input));
        post("Fan 61", "Message 61", 61);
        shadowOf(Looper.getMainLooper()).idle();
        // After the chat is left for settings, a new post triggers no change, so the chat's
        // listener is no longer attached.
        assertEquals(1, updates[0]);
    }

    /** Job 13: the chat name is kept and used, sign-out, the privacy policy and the contact e-mail. */
    @Test
    public void settingsKeepChatNameSignOutAndOpenPolicyAndMail() throws Exception {
        // The sign-in activity is set up once before Home opens. The chat step below then expects
        // an enabled input without any click on the sign-in button.
        Robolectric.buildActivity(KickoffActivity.class).setup();
        final Activity_Container app = Host.home();
        Host.drawer(app, SETTINGS);
        Host.runUntil(app, () -> Host.shown(app, R.id.settings_chat_username_input));
        ((EditText) app.findViewById(R.id.settings_chat_username_input)).setText("Ram Fan");
        // Typing alone stores the name under chatUsername; no save action is needed.
        assertEquals("Ram Fan", app.preferences.getString("chatUsername", ""));
        Host.drawer(app, CHAT);
        Host.runUntil(app, () -> Host.shown(app, R.id.chat_text_input) && app.findViewById(R.id.chat_text_input).isEnabled());
        ((EditText) app.findViewById(R.id.chat_text_input)).setText("Hello");
        Host.click(app, R.id.chat_send);
        // The database was emptied, so the only row is the sent message, labelled with the name
        // from settings.
        Host.runUntil(app, () -> Host.texts(app.findViewById(R.id.chat_recycler)).equals("Ram Fan\nHello\n"));
        Host.drawer(app, SETTINGS);
        Host.click(app, R.id.settings_sign_out_button);
        Host.runUntil(app, () -> Host.texts(app.findViewById(R.id.settings_sign_out_button)).equals("Signed out\n"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(app.preferences.getBoolean("signedOutThroughSettings", false));
        // Signing out leaves the stored chat name in its field.
        assertEquals("Ram Fan", ((EditText) app.findViewById(R.id.settings_chat_username_input)).getText().toString());
        Host.click(app, R.id.settings_view_privacy_policy);
        assertEquals(app.getString(R.string.privacyPolicyUrl), shadowOf(app).getNextStartedActivity().getDataString());
        Host.click(app, R.id.settings_contact_us);
        // The contact action starts a chooser. The mail intent travels as its EXTRA_INTENT extra,
        // a SENDTO with a mailto URI.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.emailAddress), mail.getDataString());
    }

    /** Job 13 rule: turning personalised ads off asks first; "leave on" keeps them; the choice is kept for the next start. */
    @Test
    public void personalisedAdsSwitchAsksBeforeTurningOffAndIsKept() throws Exception {
        Activity_Container app = Host.home();
        SwitchCompat personalised = openSettings(app);
        // The switch is off on a fresh install.
        assertFalse(personalised.isChecked());
        // The first click turns it on without a dialog; the second click asks before turning it
        // off.
        Host.click(app, R.id.settings_personalised_ads_switch);
        Host.click(app, R.id.settings_personalised_ads_switch);
        Host.click(app, R.id.dialog_personalised_ads_leave_on);
        assertTrue(personalised.isChecked());
        Host.click(app, R.id.settings_personalised_ads_switch);
        Host.click(app, R.id.dialog_personalised_ads_turn_off);
        assertFalse(personalised.isChecked());
        // A fresh launch reads the stored choice back.
        app = Host.launch();
        assertFalse(openSettings(app).isChecked());
        // Turning the switch on never asks, and the next launch shows it on.
        Host.click(app, R.id.settings_personalised_ads_switch);
        assertTrue(openSettings(Host.launch()).isChecked());
    }

    private static SwitchCompat openSettings(final Activity_Container app) throws Exception {
        // Waits for Home's standings, so the drawer is used only after start-up has finished.
        Host.runUntil(app, () -> Host.shown(app, R.id.home_league_standings_main_view));
        Host.drawer(app, SETTINGS);
        Host.runUntil(app, () -> Host.shown(app, R.id.settings_personalised_ads_switch));
        return app.findViewById(R.id.settings_personalised_ads_switch);
    }

    /**
     * Writes one message under a new push key at the database root, with the given time. The uid
     * is built from the name, so each fan counts as a different user.
     */
    private static void post(String user, String text, long time) {
        ClassChatMessage message = new ClassChatMessage(text, user, 200, "uid-" + user);
        message.setMessageTime(time);
        FirebaseDatabase.getInstance().getReference().push().setValue(message);
    }

    private static void finishSignIn(Activity_Container app, boolean signIn) {
        // Takes the latest intent started for a result and checks that it targets the sign-in
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(KickoffActivity.class.getName(), request.intent.getComponent().getClassName());
        if (signIn) {
            // Builds the sign-in activity from the same intent and hands its result code and data
            // back to the app.
            Activity screen = Robolectric.buildActivity(KickoffActivity.class, request.intent).setup().get();
            shadowOf(app).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } else {
            // A cancelled result with no data.
            shadowOf(app).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        }
    }

    private static int background(RecyclerView list, int position) {
        // The row must be laid out, because findViewHolderForAdapterPosition returns null for a
        // position that is not bound. Its background must also be a ColorDrawable, or the cast
        // throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}

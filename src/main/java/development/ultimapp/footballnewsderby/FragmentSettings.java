/*
 * Settings screen for the chat username, Firebase sign-out, personalised-ad consent, the privacy
 * policy and a feedback email. onViewCreated reads preferences and finds the views, builds the
 * consent dialog inside its card, then attaches the listeners. Because of that order, the starting
 * values of the switch and the text field trigger no listener. Turning personalised ads off only
 * opens the dialog. Consent for AdMob, AppLovin and Vungle is withdrawn only by the dialog's
 * turn-off button, while its other two buttons turn the switch back on. The username and a
 * sign-out flag go to the shared preferences file, and the switch mirrors personalisedAds on
 * Activity_Container.
 */
package development.ultimapp.footballnewsderby;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.auth.FirebaseAuth;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

public class FragmentSettings extends Fragment {

    //region Local Variables etc

    DatabaseHandler databaseHandler;
    SharedPreferences preferences;

    AppCompatEditText usernameInput;
    TextView signOutView;
    TextView viewPrivacyPolicy;

    SwitchCompat personalisedAdsSwitch;

    CardView dialogCardView;
    ConstraintLayout dialogMainView;

    Singleton singleton = Singleton.getInstance();

    Context context;
    View mainView;
    TextView contactUs;

    //endregion

    //region Override Methods & onCreate etc.

    @Override
    public void onAttach(Context context) {
        // Stored for the Activity_Container casts, resource lookups, preferences and ad SDK calls
        // made later. onAttach runs before onViewCreated, so it is set in time.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainView = view;

        setClassWideVariables();
        setViews();
        // prepareDialog needs dialogCardView, which setViews finds. setListeners comes last, so
        // the values setViews writes into the switch and the text field fire no listener.
        prepareDialog();
        setListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //endregion

    //region Setup

    private void setClassWideVariables() {
        preferences = context.getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        databaseHandler = new DatabaseHandler(getContext());
    }

    private void setViews() {
        usernameInput = mainView.findViewById(R.id.settings_chat_username_input);
        signOutView = mainView.findViewById(R.id.settings_sign_out_button);
        viewPrivacyPolicy = mainView.findViewById(R.id.settings_view_privacy_policy);
        contactUs = mainView.findViewById(R.id.settings_contact_us);
        personalisedAdsSwitch = mainView.findViewById(R.id.settings_personalised_ads_switch);

        // Restored before the TextWatcher is attached, so filling the field does not write the
        // same name straight back.
        usernameInput.setText(preferences.getString("chatUsername", ""));
        // Starts from the activity's current consent flag. The change listener is attached later,
        // so this call leaves all three SDKs untouched.
        personalisedAdsSwitch.setChecked(((Activity_Container) context).personalisedAds);

        dialogCardView = mainView.findViewById(R.id.dialog_card_view);
        dialogMainView = mainView.findViewById(R.id.dialog_main_view);

        // Hidden until the layout listener starts the fade-in.
        mainView.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {

        //region Listen for view tree to let me know when the view has been built

        //Listen for the mainView being built, then remove the listener and start animating in

        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every relayout, so the listener removes itself and the
                // fade-in runs once.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimations();
            }
        });

        //endregion

        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // With no signed-in user, the button is dimmed to half alpha and shows the signed-out
        // text. No click handler is set, so tapping it does nothing.
        if (firebaseAuth.getCurrentUser() == null) {
            signOutView.setAlpha(0.5f);
            signOutView.setText(context.getResources().getString(R.string.signed_out_text));
        } else {
            signOutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    singleton.animateButton(signOutView);
                    signOutView.setText(context.getResources().getString(R.string.signing_out_text));

                    // Registered before signOut is called so the change is seen. When a report has
                    // no user, the button is dimmed and disabled, this listener removes itself,
                    // and signedOutThroughSettings is stored as true. Any report that still has a
                    // user shows the sign-in text at full alpha.
                    firebaseAuth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
                        @Override
                        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                            if (firebaseAuth.getCurrentUser() == null) {
                                firebaseAuth.removeAuthStateListener(this);
                                signOutView.setAlpha(0.5f);
                                signOutView.setOnClickListener(null);
                                signOutView.setText(context.getResources().getString(R.string.signed_out_text));

                                preferences.edit().putBoolean("signedOutThroughSettings", true).apply();
                            } else {
                                signOutView.setAlpha(1f);
                                signOutView.setText(context.getResources().getString(R.string.sign_in_text));
                            }
                        }
                    });
                    FirebaseAuth.getInstance().signOut();
                }
            });

        }

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Saved after every edit, so the stored chatUsername follows the field, down to an
                // empty string when the field is cleared.
                preferences.edit().putString("chatUsername", editable.toString()).apply();
            }
        });

        viewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleton.animateButton(viewPrivacyPolicy);
                // The policy address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl)));
                startActivity(browserIntent);
            }
        });

        personalisedAdsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Unchecking only opens the dialog, and consent stays as it was. Checking sets the
                // activity flag and grants consent in AdMob, AppLovin and Vungle. For example, the
                // dialog's leave-on button calls setChecked(true), which runs this branch again.
                if (!isChecked) {
                    animateInDialog();
                } else {
                    ((Activity_Container) context).personalisedAds = true;

                    //  This is Admob's method to update consent status
                    ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                    consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);

                    //  This is AppLovin's method to update Consent Status
                    AppLovinPrivacySettings.setHasUserConsent(true, context);

                    //  This is Vungle's method to update consent status
                    VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                }
            }
        });

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Log firebase event
                MethodsFirebase.logEvent(context, "From Settings", "contact_us_settings");

                singleton.animateButton(contactUs);

                //Prepare a feedback email to the app's contact address
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // The subject is the app name followed by " - Feedback".
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " - Feedback");
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email
                // addresses.
                emailIntent.setData(Uri.parse("mailto:" + context.getResources().getString(R.string.emailAddress)));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If starting the chooser throws ActivityNotFoundException, a short toast is shown
                // instead of crashing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void prepareDialog() {
        // The card is cleared first, so it holds exactly one dialog view. The layout is inflated
        // unattached and then added once.
        dialogCardView.removeAllViews();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_personalised_ads, dialogCardView, false);
        dialogCardView.addView(dialogView);

        // Turn-off is the only path in this screen that withdraws consent. It sets the activity
        // flag to false and marks AdMob as non-personalised, AppLovin as without consent and
        // Vungle as opted out, then closes the dialog.
        dialogView.findViewById(R.id.dialog_personalised_ads_turn_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((Activity_Container) context).personalisedAds = false;

                //  This is Admob's method to update consent status
                ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                //  This is AppLovin's method to update Consent Status
                AppLovinPrivacySettings.setHasUserConsent(false, context);

                //  This is Vungle's method to update consent status
                VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");

                animateOutDialog();
            }
        });
        dialogView.findViewById(R.id.dialog_personalised_ads_view_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecking the switch runs its checked branch, which keeps consent granted in
                // all three SDKs before the policy page opens.
                animateOutDialog();
                personalisedAdsSwitch.setChecked(true);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyUrl)));
                startActivity(browserIntent);
            }
        });
        dialogView.findViewById(R.id.dialog_personalised_ads_leave_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving ads on rechecks the switch, which runs its checked branch again and
                // reasserts consent in AdMob, AppLovin and Vungle.
                animateOutDialog();
                personalisedAdsSwitch.setChecked(true);
            }
        });
    }

    private void animateInDialog() {
        // The dialog becomes visible as the scale-in starts, so it is never shown without the
        // animation.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dialogMainView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogMainView.startAnimation(animation);
    }

    private void animateOutDialog() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog leaves the layout only after the exit animation ends, so the
                // animation is seen to its end.
                dialogMainView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogMainView.startAnimation(animation);
    }

    //endregion

    //region Animations etc

    private void startAnimations() {
        ((Activity_Container) context).shouldIShowSmartBanner();
        // Fades from alpha 0 to 1. fillAfter keeps full opacity after the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mainView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainView.startAnimation(alphaAnimation);
    }

    public void animateOutToLoadNewFragment(final int newFragmentId) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden and the activity loads newFragmentId only once the fade-out
                // finishes.
                mainView.setVisibility(View.INVISIBLE);
                ((Activity_Container) context).loadNewFragment(newFragmentId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainView.startAnimation(alphaAnimation);
    }


    //endregion


}

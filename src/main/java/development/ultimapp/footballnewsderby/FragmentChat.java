/*
 * Shows a chat screen backed by a Firebase Realtime Database query: a RecyclerView lists the
 * newest messages, and an input box pushes new ones under the database root. onViewCreated sets
 * things up in a fixed order: preferences first, then views and the adapter, then listeners,
 * because the listeners use those fields. The public signedIn() and notSignedIn() set the screen
 * for the current sign-in state, and both swap the loading layout for the chat layout. Only
 * signedIn() starts the live message query; that listener is replaced on each call and removed in
 * onDestroy. Fade animations run on the first layout and before control passes to
 * Activity_Container to load another fragment.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FragmentChat extends Fragment {

    /**
     * XML views
     */
    View mainView;
    /**
     * This layout stays visible until signedIn() or notSignedIn() runs, and its visibility is what
     * those methods check to decide whether the swap animation still has to play.
     */
    ConstraintLayout loadingView;
    RecyclerView recyclerView;
    /**
     * The chat layout is hidden on the first layout pass and becomes visible only when its fade-in
     * animation starts.
     */
    ConstraintLayout chatView;

    /**
     * Class wide variables
     */
    Context context;
    SharedPreferences preferences;
    DatabaseHandler databaseHandler;
    /**
     * Shared state: teamId is read when a message is sent, and firebaseUid is written in
     * signedIn().
     */
    Singleton singleton = Singleton.getInstance();
    LinearLayoutManager layoutManager;
    AdapterChat adapter;

    /**
     * Firebase variables
     */
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    /**
     * The query and its listener are kept together so that this listener can be removed from this
     * same query before a new one is attached and when the fragment is destroyed. Without that,
     * each signedIn() call would add another live listener.
     */
    Query chatQuery;
    ValueEventListener chatListener;

    public FragmentChat() {
    }

    /**
     * Stores the host context. Later code casts it to Activity_Container, so the fragment only
     * works inside that activity.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    /**
     * The order matters: the listeners use preferences, chatView and the adapter, so
     * setClassWideVariables and setViews must run before setListeners.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view;
        setClassWideVariables();
        setViews();
        setListeners();
        prepareInformation();
    }

    /**
     * Calls the container's logOn() on every resume, before the superclass call.
     */
    @Override
    public void onResume() {
        ((Activity_Container) context).logOn();
        super.onResume();
    }

    /**
     * Removes the message listener so database updates stop reaching the adapter. chatQuery is
     * still null if signedIn() never ran.
     */
    @Override
    public void onDestroy() {
        if (chatQuery != null) chatQuery.removeEventListener(chatListener);
        super.onDestroy();
    }

    /**
     * Initialises class wide objects
     */
    private void setClassWideVariables() {
        preferences = context.getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        databaseHandler = new DatabaseHandler(getContext());
    }


    /**
     * Removes any earlier listener, then listens to the newest messages ordered by messageTime,
     * capped by the chatMessages integer resource. For example, with a cap of 50 and 80 stored
     * messages, only the last 50 by messageTime arrive. Every change delivers the whole capped set
     * again.
     */
    private void collectFirebaseData() {

        if (chatQuery != null) chatQuery.removeEventListener(chatListener);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        chatQuery = ref.orderByChild("messageTime").limitToLast(context.getResources().getInteger(R.integer.chatMessages));
        chatListener = chatQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch on each change, so the adapter gets the
                // complete current window of messages rather than only what changed.
                ArrayList<ClassChatMessage> messages = new ArrayList<>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Each child is mapped to a ClassChatMessage, and the children come in query
                    // order, oldest messageTime first.
                    ClassChatMessage message = data.getValue(ClassChatMessage.class);
                    messages.add(message);
                }
                adapter.updateList(messages);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Initialise XML views
     */
    private void setViews() {

        // The spinner starts before anything else so the loading layout animates while the screen
        // waits for the sign-in state.
        MethodsUIAnimations.rotateLoader(mainView.findViewById(R.id.chat_loading_loader));
        loadingView = mainView.findViewById(R.id.chat_loading_layout);
        chatView = mainView.findViewById(R.id.chat_main_layout);
        recyclerView = mainView.findViewById(R.id.chat_recycler);
        // The adapter starts with no data until the message listener calls updateList.
        adapter = new AdapterChat((Activity_Container) context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds layout, click and editor action listeners
     */
    private void setListeners() {

        // Runs once after the first layout pass. It removes itself first so later layouts do not
        // replay the intro, then hides the chat layout and fades the screen in.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                chatView.setVisibility(View.GONE);
                startAnimations();
            }
        });

        mainView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText textEditText = mainView.findViewById(R.id.chat_text_input);
                // Taps do nothing while the input is disabled, which notSignedIn() sets, or while
                // the text is empty.
                if (textEditText.isEnabled()) {
                    if (textEditText.getText().length() != 0) {
                        // The saved chat name wins. If it is empty and a user is signed in, the
                        // account display name is used instead, and if that lookup throws a
                        // NullPointerException the name becomes Guest.
                        String userName = preferences.getString("chatUsername", "");
                        try {
                            if (userName.equals("") && firebaseAuth.getCurrentUser() != null) {
                                userName = firebaseAuth.getCurrentUser().getDisplayName();
                            }
                        } catch (NullPointerException e) {
                            userName = "Guest";
                        }
                        // The message is pushed only when a user is signed in, but the input is
                        // cleared either way. push() adds a child with a new key under the
                        // database root, which is the same location the chat query reads.
                        if (firebaseAuth.getCurrentUser() != null) {
                            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                            ref.push().setValue(new ClassChatMessage(textEditText.getText().toString(), userName, singleton.teamId, firebaseAuth.getCurrentUser().getUid()));
                        }
                        textEditText.setText("");
                    }
                }
            }
        });

        ((EditText) mainView.findViewById(R.id.chat_text_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                // Only the Done action hides the keyboard. Returning false leaves the default
                // handling of the action in place.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    MethodsGeneral.hideKeyboard((Activity_Container) context);
                }
                return false;
            }
        });
    }

    /**
     * Fills the saved chat name from the account display name only when none is stored, and
     * records the uid in the singleton. It then starts the message listener, enables the input and
     * hides the sign-in button. The swap animation plays only while the loading layout is still
     * visible, and the signedOutThroughSettings flag is reset to false.
     */
    public void signedIn() {
        if (firebaseAuth.getCurrentUser() != null) {
            if (preferences.getString("chatUsername", "").equals("")) {
                preferences.edit().putString("chatUsername", firebaseAuth.getCurrentUser().getDisplayName()).apply();
            }
            singleton.firebaseUid = firebaseAuth.getCurrentUser().getUid();
        }
        collectFirebaseData();
        mainView.findViewById(R.id.chat_text_input).setEnabled(true);
        mainView.findViewById(R.id.chat_sign_in_button).setVisibility(View.GONE);
        if (loadingView.getVisibility() == View.VISIBLE) {
            animateOutLoadingInChatBox();
        }
        preferences.edit().putBoolean("signedOutThroughSettings", false).apply();
    }

    /**
     * Shows the sign-in button, wired to the container's logInAuth(), and disables the input so
     * the send handler ignores taps. It reveals the chat layout if the screen is still loading,
     * and it does not start the message query.
     */
    public void notSignedIn() {
        mainView.findViewById(R.id.chat_sign_in_button).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.chat_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Container) context).logInAuth();
            }
        });

        mainView.findViewById(R.id.chat_text_input).setEnabled(false);
        if (loadingView.getVisibility() == View.VISIBLE) {
            animateOutLoadingInChatBox();
        }
    }

    /**
     * Fades the loading layout out and the chat layout in at the same time. Each view's visibility
     * changes only at the matching edge of its animation: the loading layout is hidden at the end
     * of its fade-out and the chat layout is shown at the start of its fade-in.
     */
    private void animateOutLoadingInChatBox() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context,R.anim.scale_and_fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadingView.startAnimation(fadeOutAnimation);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_in);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                chatView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        chatView.startAnimation(fadeInAnimation);
    }


    private void prepareInformation(){

    }

    /**
     *  On First load - animates in transition
     */
    private void startAnimations(){

        ((Activity_Container)context).hideBannerAd();
        // After the banner ad is hidden, the whole view fades from transparent to opaque over the
        // shortAnimation duration. fillAfter keeps full opacity once the animation ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(getResources().getInteger(R.integer.shortAnimation));
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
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
        mainView.startAnimation(fadeIn);

    }

    /**
     * Animates out the base view then calls for container to load new fragment
     */
    public void animateOutToLoadNewFragment(final int viewId) {
        // loadNewFragment(viewId) runs only when the fade-out ends, so the switch waits for the
        // animation. The view is set to INVISIBLE just before the container is asked to load the
        // new fragment.
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(getResources().getInteger(R.integer.shortAnimation));
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainView.setVisibility(View.INVISIBLE);
                ((Activity_Container) context).loadNewFragment(viewId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainView.startAnimation(fadeOut);
    }
}

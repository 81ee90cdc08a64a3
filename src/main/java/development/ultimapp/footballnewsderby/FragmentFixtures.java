/*
 * Shows a list of fixtures in a RecyclerView whose adapter is built from singleton.fixturesId, and
 * fades in on the first layout. Before asking Activity_Container to load another fragment, it
 * fades out. onViewCreated runs in a fixed order: preferences, then the recycler lookup, then the
 * one-shot layout listener, then the adapter. That order is needed because prepareInformation uses
 * the recycler that setViews found.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FragmentFixtures extends Fragment {

    /**
     * Class wide objects
     */
    Context context;
    DatabaseHandler databaseHandler;
    SharedPreferences preferences;
    /**
     * fixturesId is read only in prepareInformation, when the adapter is built.
     */
    Singleton singleton = Singleton.getInstance();

    /**
     * XML views
     */
    View mainView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AdapterFixtures adapter;

    public FragmentFixtures() {
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fixtures, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainView = view;
        setClassWideVariables();
        setViews();
        setListeners();
        prepareInformation();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Initialises class wide objects
     */
    private void setClassWideVariables() {
        preferences = context.getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        databaseHandler = new DatabaseHandler(getContext());
    }

    /**
     * Initialise XML views
     */
    private void setViews() {
        // This lookup must happen before prepareInformation, which sets the layout manager and
        // adapter on this recycler.
        recyclerView = mainView.findViewById(R.id.fixtures_recycler);
    }

    /**
     * Adds the layout listener that starts the intro animation
     */
    private void setListeners() {

        // The listener removes itself before starting the intro, so later layout passes do not
        // replay the fade-in.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimations();
            }
        });
    }

    /**
     * Sets recycler view data
     */
    private void prepareInformation() {
        // recyclerView is null here unless setViews has already run. The adapter is given both the
        // container and this fragment.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterFixtures((Activity_Container)context, this, singleton.fixturesId);
        recyclerView.setAdapter(adapter);
    }

    /**
     *  On First load - animates in transition
     */
    private void startAnimations(){
        ((Activity_Container)context).shouldIShowSmartBanner();
        // After the container decides whether to show the smart banner, the view fades in over
        // shortAnimation. fillAfter keeps full opacity afterwards.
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
        // Navigation waits for the fade-out to end. Then the view is set to INVISIBLE and the
        // container loads the fragment for viewId.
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

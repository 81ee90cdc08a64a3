/*
 * Shows match scores in a vertical list backed by AdapterScores, and fades its root view in once
 * the layout is built. onViewCreated runs its steps in a fixed order. setViews creates the
 * adapter, so updateViews can only run after the view exists. Other code refreshes the list
 * through updateViews and leaves the screen through animateOutToLoadNewFragment. That method fades
 * the view out before asking Activity_Container to load the next fragment.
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

import java.util.ArrayList;

public class FragmentScores extends Fragment {

    //region Local Variables etc

    DatabaseHandler databaseHandler;
    SharedPreferences preferences;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AdapterScores adapter;

    ArrayList<ArrayList<ClassMatch>> leagueResults = new ArrayList<>();

    Singleton singleton = Singleton.getInstance();

    Context context;
    View mainView;

    //endregion

    //region Override Methods & onCreate etc.

    @Override
    public void onAttach(Context context) {
        // Stored for the Activity_Container casts and resource lookups made during setup and in
        // the animation callbacks. onAttach runs before onViewCreated, so it is set in time.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scores, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainView = view;

        setClassWideVariables();
        prepareData();
        setViews();
        setListeners();
        prepareInformation();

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
        recyclerView = mainView.findViewById(R.id.scores_recycler_view);

        // The adapter receives the activity and this fragment. Because it is created here,
        // updateViews relies on setViews having run.
        adapter = new AdapterScores((Activity_Container) context, this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Kept invisible until the fade-in starts, so the list does not appear before the
        // animation.
        mainView.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {

        //region Listen for view tree to let me know when the view has been built

        //Listen for the mainView being built, then remove the listener and start animating in
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every relayout, so the listener removes itself and the
                // fade-in runs only once.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimations();
            }
        });

        //endregion

    }

    private void prepareData() {
    }

    private void prepareInformation() {
    }

    //endregion

    //region Animations etc

    private void startAnimations() {
        ((Activity_Container) context).shouldIShowSmartBanner();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        // fillAfter keeps the view at full alpha after the fade instead of snapping back.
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
                // The view is hidden and handed over only when the fade-out finishes, so the next
                // fragment loads after the animation completes.
                mainView.setVisibility(View.INVISIBLE);
                ((Activity_Container) context).loadNewFragment(newFragmentId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainView.startAnimation(alphaAnimation);
    }

    public void updateViews() {
        // The refresh is left entirely to the adapter. This fragment holds no score data of its
        // own for the list.
        adapter.updateResults();
    }

    //endregion
}

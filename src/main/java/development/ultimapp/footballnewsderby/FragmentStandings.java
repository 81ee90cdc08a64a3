/*
 * Fragment that shows league standings in a vertical RecyclerView fed by AdapterStandings. It
 * fades the whole view in after the first layout, and fades it out before the host activity swaps
 * fragments. Order of events: onAttach keeps the context, onCreateView inflates the layout,
 * onViewCreated builds the list and hides the view, and a one-shot global layout listener starts
 * the fade-in. The context is cast to Activity_Container for the adapter, the banner check and the
 * fragment switch, so attaching to any other activity throws ClassCastException. updateViews
 * passes a refresh through to the adapter's getStandings.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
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

public class FragmentStandings extends Fragment {

    //region Local Variables etc

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AdapterStandings adapter;

    Context context;
    View mainView;

    //endregion

    //region Override Methods & onCreate etc.

    @Override
    public void onAttach(Context context) {
        // Kept for the casts to Activity_Container below. The lifecycle sets it before
        // onViewCreated runs, so setViews can rely on it.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_standings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainView = view;

        setViews();
        setListeners();

    }

    //endregion

    //region Setup

    private void setViews() {
        recyclerView = mainView.findViewById(R.id.standings_recycler);

        // The adapter gets both the host activity and this fragment.
        adapter = new AdapterStandings((Activity_Container) context, this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Hidden until the fade-in begins, so the list never shows at full opacity before the
        // animation runs. onAnimationStart makes it visible again.
        mainView.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {

        //Listen for the mainView being built, then remove the listener and start animating in
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because global layout fires on every layout pass. If the listener
                // stayed, each relayout of the list would restart the fade-in.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimations();
            }
        });

    }

    //endregion

    //region Animations etc

    private void startAnimations() {
        ((Activity_Container) context).shouldIShowSmartBanner();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Uses the shortAnimation integer resource, the same as the fade-out, so both directions
        // take the same time.
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        // Keeps the end alpha after the animation finishes: fully opaque after the fade-in, and
        // fully transparent after the fade-out until the swap.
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

    /**
     * The host's loadNewFragment runs only once this fade-out ends, about one shortAnimation
     * duration after the call, not straight away. newFragmentId is passed on unchanged.
     */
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
                // Made invisible before the host loads the next fragment, so this fragment's view
                // does not reappear when the animation is cleared.
                mainView.setVisibility(View.INVISIBLE);
                ((Activity_Container) context).loadNewFragment(newFragmentId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainView.startAnimation(alphaAnimation);
    }

    /**
     * The adapter is created in setViews, so calling this before onViewCreated hits a null
     * adapter.
     */
    public void updateViews() {
        adapter.getStandings();
    }

    //endregion
}

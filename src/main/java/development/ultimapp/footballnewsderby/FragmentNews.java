/*
 * Shows the news feed as a staggered grid and can lay an article page over it in an embedded
 * WebView. onViewCreated runs its setup in a fixed order: preferences and database handler, view
 * lookups and WebView settings, a one-shot layout listener, then the grid and its adapter. The
 * root view starts invisible and fades in once laid out. As the fade starts, an article URL
 * waiting in the shared Singleton opens the WebView pane. The attached context is cast to
 * Activity_Container, which is asked to show or hide banners, bring in a back button and load the
 * next fragment once this view has faded out.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FragmentNews extends Fragment {

    //region Local Variables etc

    TextView newArticles;
    ProgressBar progressBar;
    /**
     * Shared instance whose newsUrl, newsId and numberOfArticlesLoaded fields link this fragment
     * to the rest of the app.
     */
    Singleton singleton = Singleton.getInstance();
    DatabaseHandler databaseHandler;
    SharedPreferences preferences;

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    AdapterNews adapter;
    Context context;

    View mainView;

    ConstraintLayout webViewHolder;
    WebView webView;

    //endregion

    //region Override Methods & onCreate etc.

    @Override
    public void onAttach(Context context) {
        // Kept for the setup methods and animation callbacks, which cast it to Activity_Container.
        // onAttach runs before onViewCreated, so it is set before any setup step reads it.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainView = view;

        // Order matters: mainView must be assigned above before these run, and setViews must find
        // recyclerView before prepareInformation gives it a layout manager and adapter.
        setClassWideVariables();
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
        recyclerView = mainView.findViewById(R.id.news_recycler);
        newArticles = mainView.findViewById(R.id.new_articles);
        progressBar = mainView.findViewById(R.id.news_progress_bar);
        webView = mainView.findViewById(R.id.news_web_view);
        // Pages run JavaScript and lay out to a wide viewport. Pinch zoom works, but the on-screen
        // zoom buttons are not drawn.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            // Loads each followed link into this same WebView, so navigation stays inside the
            // article pane.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the spinner that animateInWebview showed when it started the load.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
        webViewHolder = mainView.findViewById(R.id.news_webview_holder);

        // Stays hidden until the layout listener starts the fade-in, so the view never appears at
        // full opacity before the animation.
        mainView.setVisibility(View.INVISIBLE);


    }

    private void setListeners() {

        //region Listen for view tree to let me know when the view has been built

        //Listen for the mainView being built, then remove the listener and start animating in
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every relayout, so the listener removes itself and the
                // fade-in runs once. The isDetached check keeps animations, and the
                // Activity_Container cast inside them, from running after the fragment has left
                // its activity.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isDetached()) {
                    startAnimations();
                }
            }
        });

        //endregion

    }

    private void prepareInformation() {
        // The column count comes from a resource integer, so it can differ between screen
        // configurations. Items are stacked vertically.
        layoutManager = new StaggeredGridLayoutManager(context.getResources().getInteger(R.integer.newsArticleWidth), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the activity, this fragment and the news id the Singleton holds at
        // the moment the view is built.
        adapter = new AdapterNews((Activity_Container) context, this, singleton.newsId, 5000);
        recyclerView.setAdapter(adapter);
    }

    //endregion

    //region Animations etc

    private void startAnimations() {

        ((Activity_Container) context).shouldIShowSmartBanner();

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        // fillAfter keeps the view at alpha 1 after the fade ends instead of snapping back.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mainView.setVisibility(View.VISIBLE);
                // A URL longer than one character means an article is waiting, and the pane opens
                // it over the feed. The Singleton field is then cleared, so the next time this
                // fragment fades in it shows the feed alone.
                if (singleton.newsUrl.length() > 1) {
                    webViewHolder.setVisibility(View.VISIBLE);
                    animateInWebview(singleton.newsUrl);
                    singleton.newsUrl = "";
                } else {
                    webViewHolder.setVisibility(View.GONE);
                }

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
        // Fades out first and asks the activity to load newFragmentId only in onAnimationEnd, so
        // the swap never cuts the fade short.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(getResources().getInteger(R.integer.shortAnimation));
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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

    public void updateViews() {

        // Shows the new-articles notice. A tap hides it again and tells the adapter to bring in
        // the new articles. Each call replaces the previous click listener.
        newArticles.setVisibility(View.VISIBLE);
        newArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newArticles.setVisibility(View.GONE);
                adapter.newArticles();
            }
        });
    }

    public void animateInWebview(String url) {
        ((Activity_Container) context).hideBannerAd();
        ((Activity_Container) context).bringInBackButton();
        // The counter lives in the Singleton, so it keeps counting across fragment instances. For
        // example, the third article opened logs the event no_articles_3 with the value 3.
        singleton.numberOfArticlesLoaded++;
        MethodsFirebase.logEvent(context, String.valueOf(singleton.numberOfArticlesLoaded), "no_articles_" + singleton.numberOfArticlesLoaded);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The page load starts together with the scale-in, and the spinner stays visible
                // until onPageFinished hides it.
                webViewHolder.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        webViewHolder.startAnimation(anim);
    }

    public void animateOutWebview() {
        ((Activity_Container) context).shouldIShowSmartBanner();
        // Any load in progress is stopped before the pane scales and fades out.
        webView.stopLoading();
        webView.loadUrl("");
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pane leaves the layout only after the exit animation ends, so the animation
                // stays visible to its end.
                webViewHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        webViewHolder.startAnimation(anim);
    }

}

/*
 * Works like the team news adapter but for the home screen: articles come from FragmentHome's
 * database handler, and taps go to that fragment's newsArticleClicked. Images are shown only when
 * the noArticlesOnHome integer resource equals 3; with any other value every card is drawn as text
 * only. When an image loads, viewRatio decides whether it is cropped or fitted over a second copy
 * in the background view. viewRatio is computed once in the constructor from the frame width and
 * the card dimensions. newArticles reloads from the fragment's handler and scrolls to the top,
 * which needs the RecyclerView captured at attach time.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class AdapterNewsHome extends RecyclerView.Adapter<AdapterNewsHome.ViewHolder> {
    /**
     * A plain Context is enough, because only resources are read from it; data and click handling
     * go through the fragment.
     */
    private Context context;
    private FragmentHome fragment;
    private ArrayList<ClassNews> news;
    RecyclerView recycler;
    int teamId;
    int noArticles = 0;
    float viewRatio = 0.0f;
    Singleton singleton = Singleton.getInstance();

    /**
     * viewRatio divides frameWidth by the newsArticleWidth integer, subtracts ten main margins,
     * then divides by the card height. For example, frame 1440, 2 across, margin 6 and height 330
     * give (720 - 60) / 330 = 2.0.
     */
    AdapterNewsHome(Context context, FragmentHome fragment, int teamId, int noArticles) {
        this.context = context;
        this.fragment = fragment;
        this.teamId = teamId;
        this.noArticles = noArticles;
        // Width-to-height ratio of the image area of one article card
        this.viewRatio = (((float) this.singleton.frameWidth / context.getResources().getInteger(R.integer.newsArticleWidth)) - (context.getResources().getDimension(R.dimen.newsArticleMarginMain) * 10.0f)) / context.getResources().getDimension(R.dimen.newsHeight);
        // Loaded once here; only newArticles replaces the list afterwards.
        this.news = fragment.databaseHandler.getLastXNewsArticlesByTeamId(noArticles, teamId);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recycler = recyclerView;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_news_image_for_background, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClassNews newsArticle = this.news.get(position);
        // Reset to CENTER on each bind, so a recycled row does not carry over its previous scale
        // type while the new image loads.
        holder.image.setScaleType(ImageView.ScaleType.CENTER);
        holder.title.setText(newsArticle.getTitle());
        holder.source.setText(newsArticle.getSource());
        // Images need both a URL longer than two characters and noArticlesOnHome equal to 3.
        // Otherwise the text-only branch runs, even for articles that have an image URL.
        if (newsArticle.getImage_url().length() > 2 && this.context.getResources().getInteger(R.integer.noArticlesOnHome) == 3) {
            holder.image.setVisibility(View.VISIBLE);
            holder.imageBack.setVisibility(View.VISIBLE);
            // Drops any earlier load into imageBack, so a reused row can't show another article's
            // background. It is reloaded only when the new image proves narrower than the card.
            GlideApp.with(this.fragment).clear(holder.imageBack);
            GlideApp.with(this.fragment).load(newsArticle.getImage_url()).placeholder(R.drawable.football_background_alpha).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Narrower images are fitted and shown over a copy of themselves as background
                    if ((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight() < AdapterNewsHome.this.viewRatio) {
                        // For example, a 400x300 image has ratio about 1.33. Below a viewRatio of
                        // 2.0 it is fitted whole, and a second copy fills imageBack behind it.
                        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        GlideApp.with(AdapterNewsHome.this.fragment).load(newsArticle.getImage_url()).placeholder(R.drawable.football_background_alpha).into(holder.imageBack);
                        // Returning false in both branches lets Glide still deliver the drawable
                        // into holder.image.
                        return false;
                    }
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide's normal handling, and the scale
                    // type stays CENTER.
                    return false;
                }
            }).into(holder.image);
            holder.image.setAlpha(1.0f);
        } else {
            // Text-only card: both image views are emptied and hidden, so nothing from a
            // previously bound article with an image stays visible.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageBack.setImageDrawable(this.context.getResources().getDrawable(R.drawable.football_background));
            holder.image.setImageDrawable(null);
            holder.image.setVisibility(View.GONE);
            holder.imageBack.setVisibility(View.GONE);
        }
        // The listener captures this bind's article and passes its link to the home fragment.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdapterNewsHome.this.fragment.newsArticleClicked(newsArticle.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.news.size();
    }

    /**
     * Reloads the list from the fragment's handler, redraws every row and scrolls to position 0.
     * recycler is set only on attach, so the adapter must be attached before this is called.
     */
    public void newArticles() {
        this.news = this.fragment.databaseHandler.getLastXNewsArticlesByTeamId(this.noArticles, this.teamId);
        notifyDataSetChanged();
        this.recycler.smoothScrollToPosition(0);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageBack;
        View mainView;
        TextView source;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.view_holder_news_image_for_background_imageView);
            this.imageBack = itemView.findViewById(R.id.view_holder_news_image_for_background_imageView_back);
            this.title = itemView.findViewById(R.id.view_holder_news_image_for_background_title);
            this.source = itemView.findViewById(R.id.view_holder_news_image_for_background_source);
            this.mainView = itemView;
        }
    }
}

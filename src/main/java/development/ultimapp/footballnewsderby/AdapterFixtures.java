/*
 * Lists one team's matches and the row to show first, both taken from the SingletonForAdapter
 * cache entry whose team id matches the one passed in. Each row is drawn from the viewpoint of the
 * team whose id is in Singleton.fixturesId. The row shows a home or away mark, the opponent's name
 * and shirt, and for finished matches a W/D/L result and a score with that team's goals first. The
 * RecyclerView is captured on attach and jumped to the stored start row, and scrollToStart
 * smooth-scrolls back to that row later.
 */
package development.ultimapp.footballnewsderby;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterFixtures extends RecyclerView.Adapter<AdapterFixtures.ViewHolder> {
    private Activity_Container context;
    private FragmentFixtures fragment;
    /**
     * Stays an empty list if no cache entry matches the team, and then the list shows no rows.
     */
    private ArrayList<ClassMatch> fixtures = new ArrayList<>();
    private Singleton singleton = Singleton.getInstance();
    private SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();
    /**
     * Row index to show first; it stays 0 when no cache entry matches.
     */
    private int scrollToPosition = 0;
    private RecyclerView recycler;

    AdapterFixtures(Activity_Container context, FragmentFixtures fragment, int teamId) {
        this.context = context;
        this.fragment = fragment;
        // Takes the first cache entry with a matching team id and ignores any later entry with the
        // same id.
        for (ClassAdapterFixturesData fix : this.singletonForAdapter.fixtures) {
            if (fix.getTeamId() == teamId) {
                this.fixtures = fix.getFixtures();
                this.scrollToPosition = fix.getScrollToPosition();
                break;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recycler = recyclerView;
        // Jumps without animation as soon as the adapter is attached, so the list opens at the
        // stored row.
        recyclerView.scrollToPosition(this.scrollToPosition);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_fixtures, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassMatch fixture = this.fixtures.get(position);
        // getKickOff is treated as seconds and multiplied into milliseconds for Date, e.g. 90
        // becomes 90000. The L suffix keeps the product in long arithmetic.
        Date date = new Date(fixture.getKickOff() * 1000L);
        // Shows two-digit day then month only, with no year. A formatter is built on each bind
        // with the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.getDefault());
        holder.date.setText(sdf.format(date));
        // Reset for recycled rows: only finished matches set a result letter, so without this a
        // reused row would keep the previous match's letter. The score likewise defaults to a
        // dash.
        holder.wdl.setText("");
        String score = "-";
        holder.comp.setText(fixture.getShortLeagueName());
        // Home view applies only when the fixturesId team is the home side. Any other match,
        // including one where neither id matches, takes the away branch.
        if (fixture.getHomeTeamId() == this.singleton.fixturesId) {
            holder.ha.setText("H");
            holder.mainView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.cardViewBackground));
            holder.shirt.setImageDrawable(this.singleton.getShirtByTeamId(this.context, fixture.getAwayTeamId()));
            holder.teamName.setText(fixture.getAwayTeamName());
            // A match counts as finished when its game time text contains FT. Otherwise the result
            // stays empty and the score stays a dash.
            if (fixture.getGameTime().contains("FT")) {
                if (fixture.getHomeTeamGoals() > fixture.getAwayTeamGoals()) {
                    holder.wdl.setText("W");
                } else if (fixture.getHomeTeamGoals() < fixture.getAwayTeamGoals()) {
                    holder.wdl.setText("L");
                } else {
                    holder.wdl.setText("D");
                }
                // The home view puts this team's goals first, e.g. 2 home and 1 away gives W and
                // 2-1.
                score = fixture.getHomeTeamGoals() + "-" + fixture.getAwayTeamGoals();
            }
        } else {
            holder.ha.setText("A");
            holder.mainView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.cardViewBackgroundDarker));
            holder.shirt.setImageDrawable(this.singleton.getShirtByTeamId(this.context, fixture.getHomeTeamId()));
            holder.teamName.setText(fixture.getHomeTeamName());
            if (fixture.getGameTime().contains("FT")) {
                if (fixture.getHomeTeamGoals() > fixture.getAwayTeamGoals()) {
                    holder.wdl.setText("L");
                } else if (fixture.getHomeTeamGoals() < fixture.getAwayTeamGoals()) {
                    holder.wdl.setText("W");
                } else {
                    holder.wdl.setText("D");
                }
                // The away view reverses the score so that this team's goals still come first,
                // e.g. home 2 and away 1 gives L and 1-2.
                score = fixture.getAwayTeamGoals() + "-" + fixture.getHomeTeamGoals();
            }
        }
        holder.score.setText(score);
    }

    @Override
    public int getItemCount() {
        return this.fixtures.size();
    }

    /**
     * Smooth-scrolls back to the row chosen in the constructor. recycler is set only in
     * onAttachedToRecyclerView, so the adapter must be attached before this is called.
     */
    public void scrollToStart() {
        this.recycler.smoothScrollToPosition(this.scrollToPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView comp;
        TextView date;
        TextView ha;
        LinearLayout mainView;
        ImageView shirt;
        TextView score;
        TextView teamName;
        TextView wdl;

        ViewHolder(View itemView) {
            super(itemView);
            this.shirt = itemView.findViewById(R.id.view_holder_fixtures_shirt);
            this.date = itemView.findViewById(R.id.view_holder_fixtures_date);
            this.ha = itemView.findViewById(R.id.view_holder_fixtures_ha);
            this.teamName = itemView.findViewById(R.id.view_holder_fixtures_team);
            this.wdl = itemView.findViewById(R.id.view_holder_fixtures_wdl);
            this.score = itemView.findViewById(R.id.view_holder_fixtures_score);
            this.comp = itemView.findViewById(R.id.view_holder_fixtures_competition);
            // mainView is the inner card found by id, not the row root, so the home and away
            // background colours go on the card.
            this.mainView = itemView.findViewById(R.id.view_holder_fixtures_cardview);
        }
    }
}

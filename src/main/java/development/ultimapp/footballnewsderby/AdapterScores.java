/*
 * Flattens the grouped results in SingletonForAdapter.scores into one scrolling list in which each
 * league gives a header row followed by one row per match. getItemCount, getItemViewType,
 * getMatchByPosition and getLeagueNameByPosition all walk leagueResults with the same running
 * counter, so a league with n matches takes n + 1 positions and the four must stay in step. Match
 * rows show a league-dependent background, names, goals, shirts, game time and scorer lines that
 * are rebuilt on each bind. The adapter works on its own copied list, so updateResults must be
 * called to pick up new scores.
 */
package development.ultimapp.footballnewsderby;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class AdapterScores extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity_Container context;
    private Fragment fragment;

    /**
     * One inner list per league, holding that league's matches; the outer order is the display
     * order.
     */
    private ArrayList<ArrayList<ClassMatch>> leagueResults;

    private Singleton singleton = Singleton.getInstance();
    private SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();

    //CONSTRUCTOR
    AdapterScores(Activity_Container context, Fragment fragment){
        this.context = context;
        this.fragment = fragment;

        //make copy of scores array
        leagueResults = new ArrayList<>(singletonForAdapter.scores);
    }

    //POINTS TO WHICH VIEWHOLDER TO USE
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a header and 1 for a match. With leagues of 2 and 3 matches, position 3
        // goes i=1, i=3, then i=4 and 3<4 gives a header; position 5 reaches i=7 and gives a
        // match.
        int i = 0;

        for(ArrayList<ClassMatch> matches : leagueResults){
            i++;

            if (position < i) {
                return 0;
            }

            i += matches.size();

            if (position < i) {
                return 1;
            }
        }

        // Only reached for positions past the last row, where it falls back to the base class's
        // default type.
        return super.getItemViewType(position);
    }

    //RETURNS VIEWHOLDER
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //league name header
        if (viewType == 0) {
            return new ViewHolderLeagueName(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_scores_league_name, parent, false));
        }
        //result
        else {
            return new ViewHolderResultName(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_scores_score, parent, false));
        }
    }

    //POPULATES VIEWHOLDER
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder.
        switch (getItemViewType(position)) {

            //league name header
            case 0: {
                ViewHolderLeagueName viewHolderLeagueName = (ViewHolderLeagueName) holder;
                viewHolderLeagueName.leagueName.setText(getLeagueNameByPosition(viewHolderLeagueName.getAdapterPosition()));

            } break;

            //result
            case 1: {
                ViewHolderResultName viewHolderResultName = (ViewHolderResultName) holder;

                //populate with match data
                final ClassMatch match = getMatchByPosition(viewHolderResultName.getAdapterPosition());

                //SET BACKGROUND BASED ON SELECTED LEAGUE
                switch (match.getLeagueId()) {
                    // The background is picked by league id, and any id not listed gets the
                    // default stadium image.
                    case 39: {
                        viewHolderResultName.background.setImageDrawable(context.getResources().getDrawable(R.drawable.soccer_players));
                        break;
                    }
                    case 38: {
                        viewHolderResultName.background.setImageDrawable(context.getResources().getDrawable(R.drawable.corner_pitch));
                        break;
                    }
                    case 2: {
                        viewHolderResultName.background.setImageDrawable(context.getResources().getDrawable(R.drawable.stadium_above));
                        break;
                    }
                    case 1: {
                        viewHolderResultName.background.setImageDrawable(context.getResources().getDrawable(R.drawable.football_background));
                        break;
                    }
                    //anything without a set background
                    default: {
                        viewHolderResultName.background.setImageDrawable(context.getResources().getDrawable(R.drawable.stadium));
                        break;

                    }
                }

                viewHolderResultName.homeTeam.setText(match.getHomeTeamName());
                viewHolderResultName.homeGoals.setText(String.valueOf(match.getHomeTeamGoals()));
                viewHolderResultName.awayTeam.setText(match.getAwayTeamName());
                viewHolderResultName.awayGoals.setText(String.valueOf(match.getAwayTeamGoals()));
                // Shirts are looked up through the Singleton by each team's id.
                viewHolderResultName.homeShirt.setImageDrawable(singleton.getShirtByTeamId(context, match.getHomeTeamId()));
                viewHolderResultName.awayShirt.setImageDrawable(singleton.getShirtByTeamId(context, match.getAwayTeamId()));
                viewHolderResultName.timeElapsed.setText(match.getGameTime());
                // Recycled holders still contain the previous match's scorer views; without
                // clearing them, lines would pile up on every rebind.
                viewHolderResultName.homeScorers.removeAllViews();
                viewHolderResultName.awayScorers.removeAllViews();

                View homeScorerLayout;
                AutofitTextView homeScorerTextView;
                for(ClassPlayer scorer : match.getHomeIncidents()){
                    // Incidents missing a name or a time are skipped entirely rather than shown in
                    // part.
                    if(scorer.getName() != null && scorer.getTime() != null) {

                        homeScorerLayout = context.getLayoutInflater().inflate(R.layout.view_holder_scores_scorer, viewHolderResultName.homeScorers, false);

                        // Home lines read name then time, while away lines read time then name,
                        // mirroring the two sides of the row.
                        final String homeScorerString = scorer.getName() + " " + scorer.getTime();

                        homeScorerTextView = homeScorerLayout.findViewById(R.id.view_holder_scores_scorers);
                        homeScorerTextView.setText(homeScorerString);

                        //IF SCORER WAS SENT OFF
                        if(scorer.isRed()){
                            // Only red incidents set a colour; the others keep the layout default,
                            // and no stale colour can carry over because each line is freshly
                            // inflated.
                            homeScorerTextView.setTextColor(ContextCompat.getColor(context, R.color.redCard));
                        }


                        viewHolderResultName.homeScorers.addView(homeScorerLayout);
                    }
                }


                View awayScorerLayout;
                AutofitTextView awayScorerTextView;
                for(ClassPlayer scorer : match.getAwayIncidents()){
                    if(scorer.getName() != null && scorer.getTime() != null) {
                        awayScorerLayout = context.getLayoutInflater().inflate(R.layout.view_holder_scores_scorer, viewHolderResultName.awayScorers, false);

                        final String awayScorerString = scorer.getTime() + " " + scorer.getName();

                        awayScorerTextView = awayScorerLayout.findViewById(R.id.view_holder_scores_scorers);
                        awayScorerTextView.setText(awayScorerString);

                        //IF PLAYER WAS SENT OFF
                        if(scorer.isRed()){
                            awayScorerTextView.setTextColor(ContextCompat.getColor(context, R.color.redCard));
                        }

                        viewHolderResultName.awayScorers.addView(awayScorerLayout);
                    }
                }

            } break;
        }
    }

    //RETURNS ITEM COUNT
    @Override
    public int getItemCount() {
        // Each league counts one header plus its matches, so leagues of 2 and 3 matches give 7
        // rows.
        int i = 0;

        for(ArrayList<ClassMatch> matches : leagueResults){
            i += 1 ;
            i += matches.size();
        }

        return i;
    }

    //RETURNS THE MATCH BY IT'S ADAPTER POSITION
    private ClassMatch getMatchByPosition(int position){
        // The counter first steps over the league header and then counts matches. With leagues of
        // 2 and 3 matches, position 4 is the first match of the second league, reached at i=4.
        int i = 0;

        for(ArrayList<ClassMatch> matches : leagueResults){
            i++;

            for(ClassMatch match : matches){

                if(i == position) {
                    return match;
                }
                i++;
            }
        }

        // Header or out-of-range positions get a new empty ClassMatch instead of null.
        return new ClassMatch();
    }

    //RETURNS THE LEAGUE NAME BY IT'S ADAPTER POSITION
    private String getLeagueNameByPosition(int position){
        //check if 'my team' section title is required
        if(position == 0 && singletonForAdapter.gamesInMyMatches){
            // When gamesInMyMatches is set, the first header shows the "my team" string instead of
            // that league's own name.
            return context.getResources().getString(R.string.scoresMyTeam);
        }

        // i holds each header's position: 0 for the first league, then 1 plus its match count
        // further on for each league after it (0 and 3 in the 2-and-3 example).
        int i = 0;

        for(ArrayList<ClassMatch> matches : leagueResults){

            if(position == i) {
                // The name is taken from the league's first match, so each league list needs at
                // least one match.
                return matches.get(0).getLeagueName();
            }

            i++;
            i += matches.size();
        }
        // Positions that are not headers give an empty string.
        return "";
    }

    class ViewHolderResultName extends RecyclerView.ViewHolder {
        View mainView;
        TextView homeTeam, homeGoals, awayTeam, awayGoals, timeElapsed;
        ImageView homeShirt, awayShirt, background;
        LinearLayout homeScorers, awayScorers;

        ViewHolderResultName(View view) {
            super(view);

            mainView = view;

            homeScorers = view.findViewById(R.id.scores_home_scorers);
            awayScorers = view.findViewById(R.id.scores_away_scorers);
            homeTeam = view.findViewById(R.id.scores_home_team);
            homeGoals = view.findViewById(R.id.scores_home_goals_text_view);
            awayTeam = view.findViewById(R.id.scores_away_team);
            awayGoals = view.findViewById(R.id.scores_away_goals_text_view);
            timeElapsed = view.findViewById(R.id.scores_time_elapsed);
            homeShirt = view.findViewById(R.id.scores_home_shirt);
            awayShirt = view.findViewById(R.id.scores_away_shirt);
            background = view.findViewById(R.id.scores_background_imageView);
        }
    }

    class ViewHolderLeagueName extends RecyclerView.ViewHolder {
        View mainView;
        TextView leagueName;

        ViewHolderLeagueName(View view) {
            super(view);

            mainView = view;
            leagueName = view.findViewById(R.id.view_holder_scores_league_name_title);
        }
    }

    //UPDATES ADAPTER WITH PROVIDED SCORES
    public void updateResults(){
        // Clearing affects only the adapter's previous copy; the copy was a separate ArrayList, so
        // singletonForAdapter.scores is untouched.
        leagueResults.clear();
        leagueResults = new ArrayList<>(singletonForAdapter.scores);

        // A full refresh is needed because both the row count and the row types can change.
        notifyDataSetChanged();
    }
}

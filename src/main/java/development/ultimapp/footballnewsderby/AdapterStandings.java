/*
 * Shows one league table taken from SingletonForAdapter.standings. Each row is coloured by its
 * position band from that league's ClassLeagueTableHighlight, the user's standings team gets its
 * own colour, and teams in play get their own text colour. getStandings sets standings, highlight
 * and anyGamesInPlay together and must run before any bind; the constructor calls it, and calling
 * it again reloads the table and refreshes. The row list used is the same object held by the
 * chosen ClassAdapterStandings entry.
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
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterStandings extends RecyclerView.Adapter<AdapterStandings.ViewHolder> {

    private Activity_Container context;
    private Fragment fragment;

    /**
     * Assigned only in getStandings, and only from an entry whose league id is below 100000; it
     * must be set before getItemCount or a bind runs.
     */
    private ArrayList<ClassLeagueTable> standings;
    private ClassLeagueTableHighlight highlight;

    private Singleton singleton = Singleton.getInstance();
    private SingletonForAdapter singletonForAdapter = SingletonForAdapter.getInstance();

    /**
     * Set by getStandings when any team in the loaded table is in play; it decides whether the
     * in-play text colour is used at all.
     */
    boolean anyGamesInPlay = false;

    //CONSTRUCTOR
    AdapterStandings(Activity_Container context, Fragment fragment){
        this.context = context;
        this.fragment = fragment;
        getStandings();
    }

    //RETURNS VIEWHOLDER
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_standings, parent, false));
    }

    //POPULATES VIEWHOLDER
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClassLeagueTable team = standings.get(position);
        holder.position.setText(String.valueOf(team.getPosition()));
        holder.shirt.setImageDrawable(singleton.getShirtByTeamId(context, team.getTeamId()));
        holder.teamName.setText(team.getTeamName());
        holder.played.setText(String.valueOf(team.getPlayed()));
        holder.won.setText(String.valueOf(team.getWon()));
        holder.drawn.setText(String.valueOf(team.getDrawn()));
        holder.lost.setText(String.valueOf(team.getLost()));
        holder.scored.setText(String.valueOf(team.getScored()));
        holder.against.setText(String.valueOf(team.getAgainst()));
        holder.goalDifference.setText(String.valueOf(team.getGoalDifference()));
        holder.points.setText(String.valueOf(team.getPoints()));

        //set background colours for positions
        if(position < highlight.getPromotion()) {
            // Bands are tested in order against the 0-based row position, each bound exclusive.
            // With promotion 4 and playOff 6, rows 0–3 get the promotion colour and rows 4–5 the
            // play-off colour; rows at or past bottomPlayOff get the relegation colour.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.promotionColor));
        }
        else if(position < highlight.getPlayOff()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.playOffColor));
        }
        else if(position < highlight.getMidTable()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.midTableColor));
        }
        else if(position < highlight.getHalfway()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.halfwayColor));
        }
        else if(position < highlight.getBottomPlayOff()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bottomPlayOffColor));
        }
        else{
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.relegationColor));
        }


        //set background colour if it is 'MY TEAM'
        if(team.getTeamId() == singleton.standingsIdTeam){
            // Applied after the band colour, so the user's team overrides its band.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ownClubColor));
        }

        //use the in-play text colour only for teams currently playing, when the league has games going on
        if(!anyGamesInPlay) {
            // Every branch sets a text colour, so a recycled row never keeps the colour of its
            // previous team.
            changeTextViewTextColor(holder, R.color.contrastTextColor);
        }
        else{
            if(team.isInPlay()) {
                changeTextViewTextColor(holder, R.color.inPlayText);
            }
            else {
                changeTextViewTextColor(holder, R.color.contrastTextColor);
            }
        }
    }

    //CHANGES ALL TEXTVIEW TEXT COLOUR
    private void changeTextViewTextColor(ViewHolder holder, int colourID){
        // The colour id is resolved through ContextCompat for each field on every call.
        holder.teamName.setTextColor(ContextCompat.getColor(context, colourID));
        holder.position.setTextColor(ContextCompat.getColor(context, colourID));
        holder.played.setTextColor(ContextCompat.getColor(context, colourID));
        holder.won.setTextColor(ContextCompat.getColor(context, colourID));
        holder.drawn.setTextColor(ContextCompat.getColor(context, colourID));
        holder.lost.setTextColor(ContextCompat.getColor(context, colourID));
        holder.teamName.setTextColor(ContextCompat.getColor(context, colourID));
        holder.scored.setTextColor(ContextCompat.getColor(context, colourID));
        holder.goalDifference.setTextColor(ContextCompat.getColor(context, colourID));
        holder.against.setTextColor(ContextCompat.getColor(context, colourID));
        holder.points.setTextColor(ContextCompat.getColor(context, colourID));
    }

    //RETURNS ITEM COUNT
    @Override
    public int getItemCount() {
        return standings.size();
    }

    //GETS STANDINGS ACCORDING TO LEAGUE SELECTED BY THE USER, AND NOTIFIES CHANGES
    public void getStandings(){
        // Every entry with an id below 100000 is loaded and overwrites the one before, and the
        // loop stops after the entry whose id equals singleton.standingsId. With ids 5, 200000, 7
        // and standingsId 200000, table 5 is shown; if no id matches, the last entry under 100000
        // wins.
        for(ClassAdapterStandings standings : singletonForAdapter.standings) {


            if(standings.getLeagueId() < 100000) {

                this.standings = standings.getStandings();
                this.highlight = standings.getHighlights();


                //check if there are games in this league to set which colour text for whole league it should be
                anyGamesInPlay = false;
                // The flag was reset just above, so a league with no games in play does not
                // inherit true from an earlier load.
                for (ClassLeagueTable team : this.standings) {
                    if (team.isInPlay()) {
                        anyGamesInPlay = true;
                        break;
                    }
                }
            }


            if (standings.getLeagueId() == singleton.standingsId) {
                break;
            }
        }

        // A full refresh, because the whole table may have been swapped.
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        TextView position, teamName, played, won, drawn, lost, scored, against, goalDifference, points;
        ImageView shirt;


        ViewHolder(View view) {
            super(view);

            mainView = view;
            shirt = view.findViewById(R.id.view_holder_standings_shirt);
            position = view.findViewById(R.id.view_holder_standings_position);
            played = view.findViewById(R.id.view_holder_standings_played);
            teamName = view.findViewById(R.id.view_holder_standings_team);
            goalDifference = view.findViewById(R.id.view_holder_standings_goal_difference);
            points = view.findViewById(R.id.view_holder_standings_points);

            won = view.findViewById(R.id.view_holder_standings_won);
            drawn = view.findViewById(R.id.view_holder_standings_drawn);
            lost = view.findViewById(R.id.view_holder_standings_lost);
            scored = view.findViewById(R.id.view_holder_standings_scored);
            against = view.findViewById(R.id.view_holder_standings_against);
        }
    }
}

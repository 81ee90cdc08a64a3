/*
 * Shows every team in the shared Singleton's team list as a tappable card and lets the user mark
 * up to three additional clubs besides the main one. The selection is held in additionalClubIds.
 * updateAdditionalTeamIds seeds it from singleton.otherTeams, leaving out the main team, and each
 * tap adds or removes one id and then redraws the list so the card colours follow. The main team
 * (singleton.teamId) gets its own colour and ignores taps. Other code can read the package-visible
 * id list; nothing in this adapter writes it back to the singleton.
 */
package development.ultimapp.footballnewsderby;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AdapterPickTeam extends RecyclerView.Adapter<AdapterPickTeam.ViewHolder> {

    private Activity_Container context;

    private Singleton singleton = Singleton.getInstance();

    /**
     * Ids picked besides the main team. The click handler caps it at three, and it only grows when
     * the tapped id is not already present.
     */
    ArrayList<Integer> additionalClubIds = new ArrayList<>();

    //CONSTRUCTOR
    AdapterPickTeam(Activity_Container context){
        this.context = context;

        //put any selected team incase they make changes (exclude main from list)
        updateAdditionalTeamIds();
    }

    //RETURNS VIEWHOLDER
    @NonNull
    @Override
    public AdapterPickTeam.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterPickTeam.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_pick_team_club, parent, false));
    }

    //POPULATES VIEWHOLDER
    @Override
    public void onBindViewHolder(@NonNull final AdapterPickTeam.ViewHolder holder, int position) {
        // Positions map one-to-one onto singleton.teams, the same list getItemCount sizes from.
        final ClassTeam team = singleton.teams.get(position);
        holder.teamName.setText(team.getTeamName());
        holder.teamShirt.setImageDrawable(singleton.getShirt(context, team.getShirtFilename()));

        //if is current main team
        if(team.getTeamId() == singleton.teamId){
            holder.teamView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.mainClubSelectedRecyclerView));
        }
        else{
            // Resets to the default colour first, because a recycled holder may still carry the
            // colour of the team bound to it before.
            holder.teamView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardViewBackground));

            //if is additional team
            if(additionalClubIds.contains(team.getTeamId())){
                holder.teamView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.additionalClubSelectedRecyclerView));
            }
        }

        // The listener captures this row's team and is replaced on every bind, so a recycled card
        // never acts on the previous team.
        holder.teamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //if already is main team
                if (team.getTeamId() == singleton.teamId) {
                    return;
                }

                boolean canAdd = false;
                boolean canRemove = false;

                //if already an additional team
                if(additionalClubIds.contains(team.getTeamId())){
                    canAdd = false;
                    canRemove = true;

                }
                //if add was selected
                else{
                    // The limit applies only to adding. With three ids held, tapping a fourth
                    // unselected club shows a toast and changes nothing, while removing stays
                    // allowed.
                    if(additionalClubIds.size() >= 3){
                        Toast.makeText(context, "Only 3 additional clubs allowed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    canAdd = true;
                    canRemove = false;
                }


                //if remove was selected
                if(canRemove) {
                    // Integer.valueOf selects remove(Object); passing the raw int would call
                    // remove(int index) and drop whatever sits at that index instead.
                    additionalClubIds.remove(Integer.valueOf(team.getTeamId()));

                    // A full refresh redraws every card's colour, not only the tapped one.
                    notifyDataSetChanged();
                }

                //if add was selected
                if(canAdd) {
                    additionalClubIds.add(team.getTeamId());

                    notifyDataSetChanged();
                }
            }
        });
    }

    //RETURNS ITEM COUNT
    @Override
    public int getItemCount() {
        return singleton.teams.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView teamName;
        ImageView teamShirt;
        CardView teamView;

        ViewHolder(View view) {
            super(view);

            teamName = view.findViewById(R.id.view_holder_pick_team_club_name);
            teamShirt = view.findViewById(R.id.view_holder_pick_team_club_shirt);
            teamView = view.findViewById(R.id.view_holder_pick_team_card_view);
        }
    }

    public void updateAdditionalTeamIds(){
        // Clearing first means a repeat call rebuilds the list after the singleton changes instead
        // of appending to it.
        additionalClubIds.clear();
        //put any selected team incase they make changes (exclude main from list)
        for(ClassTeam team : singleton.otherTeams) {
            if(team.getTeamId() != singleton.teamId) {
                additionalClubIds.add(team.getTeamId());
            }
        }
    }
}

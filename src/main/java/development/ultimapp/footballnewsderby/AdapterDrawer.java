/*
 * Fills the navigation drawer with one row per section title and pairs each row position with a
 * fixed icon. The titles come from one of two string arrays, chosen by the amazon_build boolean
 * resource. Taps are passed back to the hosting activity's drawerTapped with the row's current
 * adapter position. The row count reads the showAds preference on each call, so whether the last
 * section appears depends on that value when RecyclerView asks for the count.
 */
package development.ultimapp.footballnewsderby;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdapterDrawer extends RecyclerView.Adapter<AdapterDrawer.ViewHolder> {
    private Activity_Container context;
    private String[] sections;
    private Singleton singleton = Singleton.getInstance();

    AdapterDrawer(Activity_Container context) {
        this.context = context;
        // The titles come from one of two arrays, but the icons are chosen by index alone in
        // getResourceByPosition, so each array must list its sections in the order that switch
        // assumes.
        if (context.getResources().getBoolean(R.bool.amazon_build)) {
            this.sections = context.getResources().getStringArray(R.array.drawer_sections_array_amazon);
        } else {
            this.sections = context.getResources().getStringArray(R.array.drawer_sections_array);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.section.setText(this.sections[position]);
        holder.icon.setImageResource(getResourceByPosition(position));
        // A new listener is set on each bind. It reads getAdapterPosition at tap time instead of
        // capturing position, so the row's current index is passed even after items shift.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdapterDrawer.this.context.drawerTapped(holder.getAdapterPosition());
            }
        });
    }

    // The last section is left out when ads are disabled
    @Override
    public int getItemCount() {
        // For example, with 10 sections and showAds false, 9 rows are shown, at positions 0 to 8.
        // An unset preference counts as true, so all sections show.
        return !this.context.preferences.getBoolean("showAds", true) ? this.sections.length - 1 : this.sections.length;
    }

    /**
     * Maps a row position to its icon. Positions 0 to 9 each have an icon, and any other position
     * returns 0, which is not a valid resource id.
     */
    private int getResourceByPosition(int position) {
        switch (position) {
            case 0:
                return R.drawable.ic_home;
            case 1:
                return R.drawable.ic_news;
            case 2:
                return R.drawable.ic_scores;
            case 3:
                return R.drawable.ic_fixtures;
            case 4:
                return R.drawable.ic_standings;
            case 5:
                return R.drawable.ic_chat;
            case 6:
                return R.drawable.ic_settings;
            case 7:
                return R.drawable.ic_manage_clubs;
            case 8:
                return R.drawable.ic_rate;
            case 9:
                return R.drawable.ic_remove_ads;
            default:
                return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        View mainView;
        TextView section;

        ViewHolder(View itemView) {
            super(itemView);
            this.section = itemView.findViewById(R.id.view_holder_drawer_section);
            this.icon = itemView.findViewById(R.id.view_holder_drawer_icon);
            this.mainView = itemView;
        }
    }
}

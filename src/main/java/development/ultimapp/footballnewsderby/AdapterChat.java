/*
 * Shows chat messages in a RecyclerView and picks one of two row layouts by comparing each
 * message's user id with the signed-in uid held in the shared Singleton. updateList swaps in a
 * whole new message list, redraws every row and smooth-scrolls to the newest entry. That scroll
 * uses the RecyclerView captured in onAttachedToRecyclerView, so the adapter must be attached
 * before updateList is called.
 */
package development.ultimapp.footballnewsderby;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder> {
    private Activity_Container context;
    private RecyclerView recycler;
    private Singleton singleton = Singleton.getInstance();
    /**
     * Owned by the adapter: updateList copies the caller's elements into it, so later changes to
     * the caller's list don't reach the rows.
     */
    private ArrayList<ClassChatMessage> messages = new ArrayList<>();

    AdapterChat(Activity_Container context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Used by updateList's scroll; it stays null until the adapter is attached.
        this.recycler = recyclerView;
    }

    // 0 = message sent by the current user, 1 = message from someone else
    @Override
    public int getItemViewType(int position) {
        // A null user id counts as someone else's message (type 1), and the null check comes first
        // so equals is never called on null.
        return (this.messages.get(position).getUserId() == null || !this.messages.get(position).getUserId().equals(this.singleton.firebaseUid)) ? 1 : 0;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the layout for the user's own messages,
        // and any other value inflates the layout for others.
        return viewType == 0 ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_chat_message_mine, parent, false)) : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.user.setText(this.messages.get(position).getMessageUser());
        holder.message.setText(this.messages.get(position).getMessageText());
        // The shirt is looked up by the message's team id through the Singleton, so it shows the
        // sender's club.
        holder.shirt.setImageDrawable(this.singleton.getShirtByTeamId(this.context, this.messages.get(position).getTeamId()));
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    public void updateList(ArrayList<ClassChatMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        // Scrolls to the last index, e.g. 12 messages scroll to position 11. An empty list is
        // skipped because it would give position -1.
        notifyDataSetChanged();
        if (this.messages.size() != 0) {
            this.recycler.smoothScrollToPosition(this.messages.size() - 1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        View mainView;
        ImageView shirt;
        TextView user;

        ViewHolder(View itemView) {
            super(itemView);
            this.user = itemView.findViewById(R.id.view_holder_chat_user);
            this.message = itemView.findViewById(R.id.view_holder_chat_message);
            this.shirt = itemView.findViewById(R.id.view_holder_chat_shirt);
            this.mainView = itemView;
        }
    }
}

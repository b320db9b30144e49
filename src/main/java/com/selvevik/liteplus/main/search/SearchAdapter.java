/*
 * Shows a list of User objects as search rows in an UltimateViewAdapter. onCreateViewHolder
 * inflates a row and looks up its views, and onBindViewHolder fills in the avatar and display name
 * and wires two click listeners that post menu and profile events, carrying the user and its
 * position, on the default EventBus. The adapter keeps the list reference it is given rather than
 * a copy, so setData, append, appendMultiple and remove all act on that shared list.
 */
package com.selvevik.liteplus.main.search;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.search.busEvents.OpenMenuEvent;
import com.selvevik.liteplus.main.search.busEvents.OpenProfileEvent;
import com.selvevik.liteplus.rest.JSON.User;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends UltimateViewAdapter<SearchAdapter.UsersViewHolder> {

    private List<User> data;
    private Context context;

    public SearchAdapter(List<User> data, Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, final int position) {
        // Binding is skipped for holders made through getViewHolder, whose cardView stays null,
        // and for positions at or past the end of the list.
        if (position < data.size() && holder.cardView != null) {
            final User user = data.get(position);

            BitmapPool mPool = Glide.get(context).getBitmapPool();
            String avatar = user.getProfile().getProfilePicture();

            // A null or empty picture path falls back to the grey user drawable, with the same
            // circle crop but no cross-fade.
            if (avatar != null && !avatar.isEmpty()) {

                Glide.with(context).load(avatar).bitmapTransform(new CropCircleTransformation(mPool)).crossFade().into(holder.avatar);
            } else {
                Glide.with(context).load(R.drawable.ic_user_grey).bitmapTransform(new CropCircleTransformation(mPool)).into(holder.avatar);
            }

            holder.displayName.setText(user.getDisplayname());
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the event carries the index the row
                    // had when it was bound, not one shifted by later inserts or removals.
                    EventBus.getDefault().post(new OpenMenuEvent(user, position));
                }
            });
            holder.rl_searchRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OpenProfileEvent(user, position));
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns the same -1 for every position; this fits the null header holder and the empty
        // header bind below.
        return -1;
    }

    @Override
    public UsersViewHolder getViewHolder(View view) {
        // Holders from this path are built with isItem false, so none of their child views are
        // looked up and onBindViewHolder leaves them alone.
        return new UsersViewHolder(view, false);
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_fragment_search_row, parent, false);
        return new UsersViewHolder(v, true);
    }

    public User getItem(int position) {
        // Positions at or past the end give null instead of reaching List.get.
        return position < data.size() ? data.get(position) : null;
    }

    public void setData(List<User> data) {
        this.data = data;
        // Swaps the held list reference and redraws every row.
        notifyDataSetChanged();
    }

    public List<User> getData() {
        return data;
    }

    public void append(User user) {
        // A user equal to one already in the list is dropped, found by a linear scan; with [a, b],
        // append(b) finds index 1 and adds nothing, while append(c) gets -1 and inserts at index
        // 2.
        if (containsUser(user) == -1) {
            insert(data, user, data.size());
        }
    }

    public void appendMultiple(List<User> userList) {
        for (User user : userList) {
            append(user);
        }
    }

    public void remove(int position) {
        remove(data, position);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Check if data contains user. If yes return index, otherwise return -1
     */
    public int containsUser(User user) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(user))
                return i;
        }

        return -1;
    }

    public class UsersViewHolder extends UltimateRecyclerviewViewHolder {

        CardView cardView;
        RelativeLayout rl_searchRow;
        ImageView avatar;
        TextView displayName;
        ImageView menu;

        public UsersViewHolder(View itemView, boolean isItem) {
            super(itemView);

            // Only inflated rows look up their child views; with isItem false, all five view
            // fields stay null.
            if (isItem) {
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                rl_searchRow = (RelativeLayout) itemView.findViewById(R.id.rl_search_row);
                avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                displayName = (TextView) itemView.findViewById(R.id.tv_displayName);
                menu = (ImageView) itemView.findViewById(R.id.iv_menu);
            }
        }

        @Override
        public void onItemSelected() {

        }
    }

}

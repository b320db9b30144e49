/*
 * Binds Contact entries to home_fragment_contacts_row views for an UltimateRecyclerView, showing a
 * circle-cropped avatar, name, last message, HH:mm time, bold or blue decoration and an online
 * indicator. Row taps and long taps don't navigate themselves; they post OpenChatOrProfileEvent or
 * OpenContactMenuEvent on EventBus for a subscriber to act on. The contact list is held by
 * reference, so setData and the insert methods change what later binds and counts see.
 */
package com.selvevik.liteplus.main.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.selvevik.liteplus.main.home.busEvents.OpenChatOrProfileEvent;
import com.selvevik.liteplus.main.home.busEvents.OpenContactMenuEvent;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

/* Adapter for showing the contacts list*/

public class ContactsAdapter extends UltimateViewAdapter<ContactsAdapter.ContactsViewHolder> {

    /**
     * Held as passed in; setData swaps the reference without any notify call, so callers notify
     * the adapter themselves.
     */
    private List<Contact> data;
    private Context context;

    public ContactsAdapter(List<Contact> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {

        final Contact contact = data.get(position);
        BitmapPool pool = Glide.get(context).getBitmapPool();

        // A picture is loaded only when the profile exists and its path is non-null and non-empty,
        // decoded at 100x100; anything else gets the grey placeholder.
        if (contact.getContactProfile() != null  && contact.getContactProfile().getProfilePicture() != null && !contact.getContactProfile().getProfilePicture().isEmpty()) {
            Glide.with(context)
                    .load(contact.getContactProfile().getProfilePicture())
                    .override(100, 100)
                    .bitmapTransform(new CropCircleTransformation(pool))
                    .into(holder.avatar);
        } else {

            // The placeholder is cropped to a circle too, so every row's avatar has the same
            // shape.
            Glide.with(context)
                    .load(R.drawable.ic_user_grey)
                    .bitmapTransform(new CropCircleTransformation(pool))
                    .into(holder.avatar);

        }
        holder.displayName.setText(contact.getDisplayName());

        // A null message is written as empty text so a recycled row never keeps another contact's
        // message.
        holder.lastMsg.setText(contact.getLastMsg() != null ? contact.getLastMsg() : "");

        Date date = contact.getLastMsgTime();
        if (date != null) {
            // "HH" is the 0-23 hour field, so a message at 00:05 shows as "00:05"; a null time
            // clears the field so recycled rows show no stale value.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            final String time = sdf.format(date);
            holder.lastMsgTime.setText(time);
        } else {
            holder.lastMsgTime.setText("");
        }

        // apply the contact's last message decoration (colour and weight)
        String decoration = contact.getDecoration();
        // Styles are reset before the decoration is read because rows are recycled; without this a
        // row could keep bold or blue from an earlier contact.
        holder.lastMsg.setTextColor(Color.BLACK);
        holder.displayName.setTypeface(null, Typeface.NORMAL);
        holder.lastMsg.setTypeface(null, Typeface.NORMAL);
        holder.lastMsgTime.setTypeface(null, Typeface.NORMAL);

        if (decoration != null && !decoration.isEmpty()) {

            // Matching is a case-insensitive substring test, so a decoration such as "blue bold"
            // turns on both the blue colour and the bold weight.
            if (decoration.toUpperCase().contains("BLUE")) {
                holder.lastMsg.setTextColor(Color.BLUE);
            }

            if (decoration.toUpperCase().contains("BOLD")) {
                holder.displayName.setTypeface(null, Typeface.BOLD);
                holder.lastMsg.setTypeface(null, Typeface.BOLD);
                holder.lastMsgTime.setTypeface(null, Typeface.BOLD);
            }
        } else {
            holder.lastMsg.setTextColor(Color.BLACK);
            holder.displayName.setTypeface(null, Typeface.NORMAL);
            holder.lastMsg.setTypeface(null, Typeface.NORMAL);
            holder.lastMsgTime.setTypeface(null, Typeface.NORMAL);
        }

        //set online status
        String onlineStatus = contact.getOnlineStatus();
        // Upper-casing with Locale.ENGLISH keeps the comparison independent of the device
        // language; null or any value other than "online" in some case shows offline.
        if (onlineStatus != null && onlineStatus.toUpperCase(Locale.ENGLISH).equals("ONLINE")) {
            holder.onlineStatus.setBackgroundResource(R.drawable.online_circle);
            holder.onlineText.setText(context.getString(R.string.online));
        } else {
            holder.onlineStatus.setBackgroundResource(R.drawable.offline_circle);
            holder.onlineText.setText(context.getString(R.string.offline));
        }

        // Listeners are set again on every bind and capture that bind's contact, so a recycled row
        // posts events for the contact it now shows.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open chat
                EventBus.getDefault().post(new OpenChatOrProfileEvent(contact, OpenChatOrProfileEvent.NavigationExtra.CHAT));
            }
        });


        // The avatar has its own listener, so a tap on it posts PROFILE while taps elsewhere on
        // the row post CHAT.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open user profile
                EventBus.getDefault().post(new OpenChatOrProfileEvent(contact, OpenChatOrProfileEvent.NavigationExtra.PROFILE));

            }
        });

        holder.rl_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                EventBus.getDefault().post(new OpenContactMenuEvent(contact));
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });


    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public ContactsViewHolder getViewHolder(View view) {
        return new ContactsViewHolder(view);
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_contacts_row, parent, false);
        return new ContactsViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    /**
     * With a custom header, adapter position 1 maps to data index 0; a position past the end
     * returns null instead of throwing.
     */
    public Contact getItem(int position) {
        //offset by 1 if header view
        if (customHeaderView != null) {
            position--;
        }
        return position < data.size() ? data.get(position) : null;
    }

    public List<Contact> getData() {
        return data;
    }

    public void setData(List<Contact> newData) {
        this.data = newData;
    }


    public class ContactsViewHolder extends UltimateRecyclerviewViewHolder {
        RelativeLayout rl_main;
        ImageView avatar;
        View onlineStatus;
        TextView onlineText;
        TextView displayName;
        EmojiconTextView lastMsg;
        TextView lastMsgTime;

        public ContactsViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_contact_row_main);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            onlineStatus = view.findViewById(R.id.onlineCircle);
            onlineText = (TextView) view.findViewById(R.id.tv_onlineStatus);
            displayName = (TextView) view.findViewById(R.id.tv_displayName);
            lastMsg = (EmojiconTextView) view.findViewById(R.id.tv_lastMsg);
            lastMsgTime = (TextView) view.findViewById(R.id.tv_lastMsgTime);

        }

        @Override
        public void onItemSelected() {

        }

    }

    public void insert(Contact contact) {
        // Each contact goes in at index 0, so the newest insert appears at the top.
        insert(data, contact, 0);
    }

    public void insertMultiple(List<Contact> contactList) {
        // Because every item is inserted at the top, a list [A, B, C] ends up shown as C, B, A
        // above the old rows.
        for (Contact contact : contactList) {
            insert(contact);
        }
    }


}

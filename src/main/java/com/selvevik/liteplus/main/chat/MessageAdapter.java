/*
 * Feeds chat messages to a RecyclerView. Each message is drawn as a bubble for me or for the
 * contact, holding text, an image or a sticker according to its type. The list itself carries the
 * header and footer: index 0 is treated as the header and the last index as the footer, both bound
 * as empty views, which is why appends go before the last entry. Tapping a bubble toggles its
 * timestamp, and the expanded state is kept as a list of message ids so recycled rows show it
 * correctly. Tapping an image posts an OpenSwipeGalleryEvent with just that image.
 */
package com.selvevik.liteplus.main.chat;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/*
Header and footer are handled as their own view types: the first position is the header,
the last one the footer, and messages are in between.
 */
@SuppressWarnings("unused")
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * These constants serve as view types. ROW_HEADER is also compared directly against a position
     * in getItemViewType.
     */
    private static final int ROW_HEADER  = 0;
    private static final int ROW_CONTACT = 1;
    private static final int ROW_ME      = 2;
    private static final int ROW_FOOTER  = 3;

    private String                  myID;
    private List<Message>           data;
    private Context                 context;
    private SimpleDateFormat        dateFormat;
    /**
     * Ids of messages whose timestamp the user has expanded. Keying by id rather than position
     * keeps the state right as rows shift or are recycled.
     */
    private ArrayList<String>       openedMsgsTime;

    @Inject SharedPreferencesHelper sharedPreferencesHelper;

    public MessageAdapter(List<Message> data, Messenger application)
    {
        context   = application.getApplicationContext();
        // Injection must run before myID is read below, because sharedPreferencesHelper is null
        // until then.
        application.getDependencyComponent().inject(this);

        this.data  = data;
        myID       = sharedPreferencesHelper.getUserID();
        // Day and month names follow the device locale.
        dateFormat = new SimpleDateFormat("EEE d MMM HH:mm", Locale.getDefault());
        openedMsgsTime = new ArrayList<>();
    }

    @Override
    public int getItemCount()
    {
        // The count includes the header and footer entries, since they sit in data itself.
        return data.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Order matters. Position 0 is always the header, even when it is also the last position.
        // Otherwise the last position is the footer, and only positions in between are compared by
        // sender. With five entries, positions 1 to 3 are messages.
        if(position==ROW_HEADER)
            return ROW_HEADER;
        else if(position==getItemCount()-1)
            return ROW_FOOTER;
        else if(data.get(position).getSender().equals(myID))
            return ROW_ME;
        else
            return ROW_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        final View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder  viewHolder;
        switch (viewType)
        {
            case ROW_HEADER:
                v = inflater.inflate(R.layout.empty_view, parent, false);
                viewHolder = new MessageHeader(v);
                break;
            case ROW_CONTACT:
                v = inflater.inflate(R.layout.chat_fragment_chat_row_contact, parent, false);
                // Both message row types use the same holder; only the layout differs. The default
                // case falls back to the "me" layout for any unexpected type.
                viewHolder = new MessageViewHolder(v, true);
                break;
            case ROW_ME:
                v = inflater.inflate(R.layout.chat_fragment_chat_row_me, parent, false);
                viewHolder = new MessageViewHolder(v, true);
                break;
            case ROW_FOOTER:
                v = inflater.inflate(R.layout.empty_view, parent, false);
                viewHolder = new MessageFooter(v);
                break;
            default:
                v = inflater.inflate(R.layout.chat_fragment_chat_row_me, parent, false);
                viewHolder = new MessageViewHolder(v, true);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder generic, int position)
    {
        // Header and footer holders are skipped, and the bounds check ignores positions outside
        // the list.
        if(generic instanceof MessageViewHolder && position>=0 && position<data.size())
        {
            boolean         isMe;
            final MessageViewHolder   holder = (MessageViewHolder)generic;
            final Message           message = data.get(position);

            // The listener captures this message and holder. It is replaced on every bind, so a
            // recycled row toggles the correct message's id.
            holder.rlMain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.time.getVisibility()==View.GONE)
                    {
                        holder.time.setVisibility(View.VISIBLE);
                        // An id is added only when the time goes from hidden to shown, so each id
                        // appears at most once. remove(Object) then drops that entry.
                        openedMsgsTime.add(message.getMid());
                    }
                    else
                    {
                        holder.time.setVisibility(View.GONE);
                        openedMsgsTime.remove(message.getMid());
                    }
                }
            });

            // Visibility is reset from the id list on every bind, because a recycled holder keeps
            // the previous row's state.
            if(openedMsgsTime.contains(message.getMid()))
                holder.time.setVisibility(View.VISIBLE);
            else
                holder.time.setVisibility(View.GONE);

            // A missing local time is filled from the server time and saved through update(), so
            // my own messages always have a local time to format below.
            if(message.getLocalTime()==null)
            {
                message.setLocalTime(message.getServerTime());
                message.update();
            }

            // My own messages show the local time and start with the status hidden; INVISIBLE
            // keeps the space it takes. Contact messages show the server time and never touch the
            // status view.
            isMe = message.getSender().equals(myID);
            if(isMe)
            {
                holder.status.setVisibility(View.INVISIBLE);
                holder.time.setText(dateFormat.format(message.getLocalTime()));
            }
            else
                holder.time.setText(dateFormat.format(message.getServerTime()));

            switch(Message.Type.getByDesc(message.getType()))
            {
                case TEXT:
                    if(isMe)
                        holder.v.setBackgroundResource(R.drawable.rectangle_blue);
                    else
                        holder.v.setBackgroundResource(R.drawable.rectangle_gray);

                    holder.ll.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    holder.sticker.setVisibility(View.GONE);

                    // Get the dimensions of the display
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display        display = wm.getDefaultDisplay();
                    Point          size    = new Point();
                    display.getSize(size);

                    // Set max allowed text width to 3/5 of actual screen width
                    holder.text.setMaxWidth(size.x * 3 / 5);
                    holder.text.setText(message.getText());

                    if(isMe)
                        setStatus(holder, message);
                    break;
                case JPG:
                case PNG:
                    loadImage(holder, message, isMe);
                    if (isMe)
                        setStatus(holder, message);
                    break;
                case STICKER:
                    // Resource 0 removes the bubble background, so the sticker shows without a
                    // frame. The sticker is loaded from the message's text field.
                    holder.v.setBackgroundResource(0x0);
                    holder.ll.setVisibility(View.GONE);
                    holder.image.setVisibility(View.GONE);
                    holder.text.setVisibility(View.GONE);
                    holder.sticker.setVisibility(View.VISIBLE);
                    Glide.with(context).load(message.getText()).into(holder.sticker);
                    break;
            }
        }
    }

    public Message getItem(int position)
    {
        // Returns null past the end of the list. Negative positions are not checked and throw from
        // List.get.
        return position<data.size() ? data.get(position) : null;
    }

    public void setData(List<Message> data)
    {
        this.data = data;
        // Refreshes the whole list. The new list must also hold header and footer entries.
        notifyDataSetChanged();
    }

    public List<Message> getData()
    {
        return data;
    }

    /**
     * Inserts before the footer entry. Take a list of header, two messages and footer (size 4):
     * the message goes to index 3, the footer moves to 4, and 3 is returned. An empty list gives
     * index -1, and List.add throws.
     */
    public int append(Message message)
    {
        int newItemPos = data.size()-1; // Insert new item before last one.
        data.add(newItemPos, message);
        notifyDataSetChanged();
        return newItemPos;
    }

    /**
     * Each message goes in before the footer in turn, so input order is kept. Every append
     * triggers its own full refresh.
     */
    public void appendMultiple(List<Message> messages)
    {
        for(Message message : messages)
            append(message);
    }

    public void remove(int position)
    {
        data.remove(position);
        notifyDataSetChanged();
        // ToDo: Can be optimized by using only notifyItemRemoved
    }

    /**
     * Maps the status to an indicator drawable. For any other status nothing changes here, so the
     * status view keeps the INVISIBLE state set during bind.
     */
    private void setStatus(MessageViewHolder holder, Message message)
    {
        boolean     show = true;
        int         id   = -1;
        Message.Status status = Message.Status.getById(message.getStatus());

        if(status == Message.Status.SERVER_RECEIVED)
            id = R.drawable.circle_server_received;
        else if(status == Message.Status.RECIPIENT_RECEIVED)
            id = R.drawable.circle_recipient_received;
        else if(status == Message.Status.RECIPIENT_SEEN)
            id = R.drawable.circle_recipient_seen;
        else
            show = false;

        if(show && id!=-1)
        {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(ContextCompat.getDrawable(context, id));
        }
    }

    private void loadImage(MessageViewHolder holder, final Message message, boolean isMe)
    {
        if(isMe)
            holder.v.setBackgroundResource(R.drawable.rectangle_blue);
        else
            holder.v.setBackgroundResource(R.drawable.rectangle_gray);

        holder.ll.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.sticker.setVisibility(View.GONE);

        // The placeholder shows while the image named by the message text loads.
        Glide.with(context).load(message.getText())
                .placeholder(R.drawable.nophoto)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The gallery opens with only this one image, at index 0.
                EventBus.getDefault().post(new OpenSwipeGalleryEvent(new String[]{message.getText()}, 0));
            }
        });
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder
    {
        View            v;
        RelativeLayout  rlMain;
        LinearLayout    ll;
        ImageView       image;
        ImageView       status;
        ImageView       sticker;
        EmojiconTextView text;
        TextView        time;

        /**
         * With isItem false no child views are looked up and every field stays null. Every call in
         * this adapter passes true.
         */
        public MessageViewHolder(View view, boolean isItem)
        {
            super(view);
            if(isItem)
            {
                rlMain = (RelativeLayout) view.findViewById(R.id.rl_chatRowMain);
                v      = view.findViewById(R.id.view1);
                ll     = (LinearLayout) view.findViewById(R.id.linearLayout1);
                sticker= (ImageView) view.findViewById(R.id.iv_sticker);
                text   = (EmojiconTextView) view.findViewById(R.id.tv_msg);
                image  = (ImageView) view.findViewById(R.id.iv_image);
                status = (ImageView) view.findViewById(R.id.iv_messageStatus);
                time   = (TextView) view.findViewById(R.id.time);
            }
        }
    }

    public class MessageFooter extends RecyclerView.ViewHolder
    {
        public MessageFooter(View view)
        {
            super(view);
        }
    }

    public class MessageHeader extends RecyclerView.ViewHolder
    {
        public MessageHeader(View view)
        {
            super(view);
        }
    }
}

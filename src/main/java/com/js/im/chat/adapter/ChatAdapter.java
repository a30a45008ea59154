/*
 * Renders a chat conversation list. getItemViewType sorts each ChatMessage into an outgoing
 * bubble, an incoming bubble or a history-divider hint, and getView fills the row's content and
 * avatar text for that type. Set fromUser, toUser and the service flag before rows are drawn,
 * since both methods read them. destroy walks the rows still attached to the list and releases
 * EmotionAnimation objects kept as tags on their content views.
 */
package com.js.im.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.js.im.R;
import com.js.im.chat.emotion.utils.SpanStringUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.widget.emotion.EmotionAnimation;

import java.util.List;

public class ChatAdapter extends CommonAdapter<ChatMessage> {

    /**
     * The three type values match the positions in the layout array given to the superclass: 0 is
     * the right layout, 1 the left layout and 2 the hint layout.
     */
    public final static int TYPE_LEFT = 1;
    public final static int TYPE_RIGHT = 0;
    public final static int TYPE_HISTORY_MESSAGE_HINT_HISTORY = 2;
    private String toUserHeadName = "";

    private String fromUser;
    private String toUser;
    /**
     * Compared with 1 in getView to decide whether incoming rows show the service icon.
     */
    private int isService;

    public ChatAdapter(Context context, List<ChatMessage> data) {
        super(context, data, new int[]{R.layout.item_chat_right, R.layout.item_chat_left, R.layout.item_chat_hint});
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setService(int service) {
        isService = service;
    }

    /**
     * Keeps only the last four characters for the incoming avatar, e.g. "13812345678" gives "5678"
     * and "abc" stays "abc"; an empty or null value is stored as it is.
     */
    public void setToUser(String toUser) {
        this.toUser = toUser;
        if (!TextUtils.isEmpty(toUser)) {
            if (toUser.length() > 4) {
                toUserHeadName = toUser.substring(toUser.length() - 4, toUser.length());
            } else {
                toUserHeadName = toUser;
            }
        } else {
            toUserHeadName = toUser;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = getItem(position);
        if (message.isMessage()) {
            String mSender = getItem(position).getSender();
            // The sender is matched by substring and the fromUser test runs first, so a sender
            // containing both ids is drawn on the right. A sender matching neither still falls
            // back to the left.
            if (fromUser != null && mSender != null && mSender.contains(fromUser)) {
                return TYPE_RIGHT;
            } else if (toUser != null && mSender != null && mSender.contains(toUser)) {
                return TYPE_LEFT;
            }
            return TYPE_LEFT;
        } else if (message.isHistoryLine()) {
            return TYPE_HISTORY_MESSAGE_HINT_HISTORY;
        }
        // Rows that are neither messages nor history lines also get the left layout.
        return TYPE_LEFT;
    }

    @Override
    protected void getView(ViewHolder holder, ChatMessage message, int position, View convertView, boolean isScrolling, int itemViewType, ViewGroup parent) {
        if (message.isMessage()) {
            TextView contentTView = (TextView) holder.getView(R.id.contentTView);
            TextView headTView = (TextView) holder.getView(R.id.headTView);
            // Emotion codes in the body are converted by SpanStringUtils before display, for both
            // left and right rows.
            contentTView.setText(SpanStringUtils.getEmotionGifContent(1, contentTView, message.getContent()));
            switch (itemViewType) {
                case ChatAdapter.TYPE_LEFT:
                    // The service icon replaces the initials only when the chat is flagged as a
                    // service chat and the signed-in user is not a service account. Otherwise the
                    // green circle shows the last four characters of toUser.
                    if (isService == 1 && !UserSession.isCurrentService()) {
                        headTView.setBackgroundResource(R.drawable.ic_chat_service);
                        headTView.setText("");
                    } else {
                        headTView.setBackgroundResource(R.drawable.bg_circle_green);
                        headTView.setText(toUserHeadName);
                    }
                    break;
                case ChatAdapter.TYPE_RIGHT:
                    //设置头像
                    headTView.setText("我");
                    break;
            }
        } else if (message.isHistoryLine()) {
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 回收方法
     */
    public void destroy(ViewGroup listView) {
        // Only rows currently attached to listView are visited; views that are not among its
        // children are not released here.
        if (listView != null) {
            int listSize = listView.getChildCount();
            for (int i = 0; i < listSize; i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    View textView = view.findViewById(R.id.contentTView);
                    if (textView != null) {
                        Object tag = textView.getTag(R.id.tag_id);
                        // Each EmotionAnimation in the list is released, then the tag is cleared
                        // so a later pass finds nothing to release twice.
                        if (tag instanceof List) {
                            @SuppressWarnings("unchecked")
                            List<EmotionAnimation> cl = (List<EmotionAnimation>) textView.getTag(R.id.tag_id);
                            if (cl != null && !cl.isEmpty()) {
                                for (int j = 0; j < cl.size(); j++) {
                                    EmotionAnimation cont = cl.get(j);
                                    if (cont != null) {
                                        cont.release();
                                    }
                                }
                            }
                            textView.setTag(R.id.tag_id, null);
                        }
                    }
                }
            }
        }
    }
}

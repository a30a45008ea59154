/*
 * Lists the current user's chat conversations, loaded from the local database when the view is
 * built and then patched in memory from ChatChangedEvent posts. The records list is shared: the
 * adapter reads it, the event handler edits it, and row clicks open chats from it. Every change
 * ends with refresh so the list and the empty hint stay in step. The event subscription runs from
 * onCreateView until onDestroyView.
 */
package com.js.im.chat.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.js.im.IMDB;
import com.js.im.R;
import com.js.im.chat.ChatChangedEvent;
import com.js.im.chat.emotion.utils.SpanStringUtils;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表（消息页）：本地库里当前用户的每个会话一行，点击进入聊天；随 ChatChangedEvent 更新
 */
public class ChatRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView recordLView;
    private View emptyView;
    /**
     * Conversations in display order. The event handler matches rows by getToUserId and puts the
     * newest message at index 0.
     */
    private final List<ChatMessage> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_chat_record, container, false);
        recordLView = (ListView) root.findViewById(R.id.chatRecordLView);
        emptyView = root.findViewById(R.id.chatRecordEmptyTView);
        adapter = new RecordAdapter();
        recordLView.setAdapter(adapter);
        recordLView.setOnItemClickListener(this);
        loadRecords();
        // Registered only after the adapter and views exist, since onChatChanged calls refresh,
        // which uses both.
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    private void loadRecords() {
        records.clear();
        List<ChatMessage> list = IMDB.getChatMessagesFromDB();
        // A null result from the database counts as no conversations, which shows the empty hint.
        if (list != null) {
            records.addAll(list);
        }
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatChanged(ChatChangedEvent event) {
        ChatMessage message = event.getMessage();
        if (message == null) {
            return;
        }
        // Example: a new message for the partner in row 3 removes row 3 and inserts the message at
        // row 0, moving that chat to the top. A delete for a partner who is not listed changes
        // nothing but still refreshes.
        int index = indexOf(message.getToUserId());
        if (event.isDelete()) {
            if (index >= 0) {
                records.remove(index);
            }
        } else {
            if (index >= 0) {
                records.remove(index);
            }
            records.add(0, message);
        }
        refresh();
    }

    private int indexOf(String toUserId) {
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(records.get(i).getToUserId(), toUserId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerServiceHelper.openChat(context, records.get(position));
    }

    @Override
    public void onClick(View v) {

    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_record, parent, false);
            }
            ChatMessage message = getItem(position);
            TextView nameTView = (TextView) convertView.findViewById(R.id.nameTView);
            TextView contentTView = (TextView) convertView.findViewById(R.id.contentTView);
            View unreadView = convertView.findViewById(R.id.unreadView);
            // Service accounts show their nickname as is; any other nickname goes through
            // maskMobileNumber first.
            nameTView.setText(message.isService() ? message.getNickName() : CustomerServiceHelper.maskMobileNumber(message.getNickName()));
            // A null content becomes empty text before it reaches the emotion span helper.
            String content = message.getContent() == null ? "" : message.getContent();
            contentTView.setText(SpanStringUtils.getEmotionPicContent(1, contentTView, content));
            // Rows are recycled through convertView, so the unread dot is set in both directions
            // on every bind.
            unreadView.setVisibility(message.getIsRead() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}

/*
 * Runs a single XMPP text conversation screen between fromUser and toUser. Opening the screen, or
 * retargeting it through onNewIntent, goes through initChat. initChat checks that fromUser matches
 * the signed-in mobile or the unlogged guest name, loads server history, and only then binds
 * SmackService. Once the service connects, the list adapter is built, the SmackChat for toUser is
 * attached and the MessageModel input bar is enabled. Sent, failed and received messages come back
 * through the OnChatListener callbacks. Each becomes a ChatMessage row that is saved to IMDB and
 * announced on the event bus.
 */
package com.js.im.chat;

import retrofit2.Call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.js.im.IMDB;
import com.js.im.R;
import com.js.im.chat.adapter.ChatAdapter;
import com.js.im.network.Net;
import com.js.im.smack.SmackChat;
import com.js.im.smack.SmackService;
import com.js.im.smack.listener.OnChatListener;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CustomerServiceNoticeBean;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web.KeyboardResizeHelper;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.BareJid;

public class ChatActivity extends BaseFragmentActivity implements SmackService.OnSmackServiceListener, OnChatListener {
    /**
     * Intent extra keys written by newIntent and read back by initChat.
     */
    public static final String KEY_FROM_USER_NAME="fromUser";
    public static final String KEY_TO_USER_NAME="toUser";
    public static final String KEY_NICK_NAME="nickName";
    public static final String KEY_IS_SERVICE="isService";
    private String nickName, toUser, fromUser;
    private ListView chatLView;
    private TextView chatNoticeTView;
    private SmackService smackService;
    private ChatAdapter chatAdapter;
    /**
     * Backing list handed to ChatAdapter. It stays null until history loads or the service
     * connects.
     */
    private ArrayList<ChatMessage> chats;
    private MessageModel messageModel;
    private ServiceConnection smackConnection;
    private SmackChat chat;
    /**
     * Created in showNotice and ended in onDestroy.
     */
    private ObjectAnimator animatorIn,animatorOut;

    /**
     * Only the value 1 marks a service conversation. Any other value, including the default 0 used
     * when the extra is absent, counts as non-service.
     */
    private int isService;//0非客服会话 1：客服会话
    public static void start(Context context, String fromUser, String toUser, String nickName, int isService) {
        Intent intent = newIntent(context, fromUser, toUser, nickName, isService);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent newIntent(Context context, String fromUser, String toUser, String nickName, int isService) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(KEY_FROM_USER_NAME, fromUser);
        intent.putExtra(KEY_TO_USER_NAME, toUser);
        intent.putExtra(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_IS_SERVICE, isService);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        initStatusBar=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        KeyboardResizeHelper.attach(this);
        messageModel = new MessageModel(this);
        chatLView = (ListView) findViewById(R.id.chatLView);
        chatLView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger-down on the list hides the keyboard and the emotion panel. Returning
                // false leaves scrolling and item clicks to the ListView.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    messageModel.closeChatMenu();
                }
                return false;
            }
        });
        chatNoticeTView = (TextView)findViewById(R.id.chatNoticeTView);
        // Input stays disabled until onServiceConnected binds a chat. If history loading or login
        // fails, it is never enabled.
        messageModel.sendMessageModelEnable(false);
        chatNoticeTView.setVisibility(View.GONE);
        initChat(getIntent());
    }
    /**
     * The four predicates cover every combination of "current user is a service account" and
     * "isService == 1", so exactly one of them is true at a time.
     */
    public boolean csConversation() {//客服会话
        return !UserSession.isCurrentService() && isService == 1;
    }
    public boolean scConversation(){//服务对客户会话
        return UserSession.isCurrentService() && isService != 1;
    }
    public boolean sConversation(){//服务端会话
        return UserSession.isCurrentService() && isService == 1;
    }
    public boolean cConversation(){//客户端会话
        return !UserSession.isCurrentService() && isService != 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The previous peer's chat stops reporting here; its messages become notifications.
        if (chat != null) {
            chat.removeChatListener();
        }
        initChat(intent);
    }

    private void getChatHistory(){
        showLoading();
        Net.getChatHistory(fromUser, toUser, new RequestListener<BaseBean<ArrayList<ChatMessage>>>() {
            @Override
            public void onSuccess(Call<BaseBean<ArrayList<ChatMessage>>> request, BaseBean<ArrayList<ChatMessage>> result) {
                // A null data payload becomes an empty list, so the adapter always receives a
                // non-null list.
                chats = result.data;
                if (chats == null) {
                    chats = new ArrayList<>();
                }
                // The divider row goes only after a non-empty history, so live messages appended
                // later fall below it.
                if (!chats.isEmpty()) {//分割线
                    ChatMessage historyLineMessage = ChatMessage.getHistoryLineMessage();
                    chats.add(historyLineMessage);
                }
                // The waiting row is added only for a customer-to-service chat when
                // CustomerServiceHelper reports the service id changed.
                if(csConversation() && CustomerServiceHelper.isServiceIdChanged(new PrefStore(context))){
                    ChatMessage customerServiceWaitMessage = ChatMessage.getCustomerServiceWaitMessage(toUser, nickName);
                    chats.add(customerServiceWaitMessage);
                }
                // The service is bound only after history succeeds. On failure the loading dialog
                // closes and the screen stays read-only.
                initChatConnection();
                dismissLoading();
            }
            @Override
            public void onFailed(Call<BaseBean<ArrayList<ChatMessage>>> request, ErrorResponse errorResponse) {
                dismissLoading();
            }
        });
    }

    private void initChat(Intent intent) {
        nickName=intent.getStringExtra(KEY_NICK_NAME);
        toUser=intent.getStringExtra(KEY_TO_USER_NAME);
        fromUser=intent.getStringExtra(KEY_FROM_USER_NAME);
        // Every field is overwritten here, so a new intent fully replaces the previous peer.
        isService = intent.getIntExtra(KEY_IS_SERVICE, 0);

        String currentMobile;
        if (UserSession.isLoggedIn()) {
            currentMobile=UserSession.getCurrentMobile();
        } else {
            currentMobile= CustomerServiceHelper.getUnLoginUserName(PrefStore.getInstance());
        }
        // The screen only opens for the current account. Any other fromUser, or no current name at
        // all, shows a toast naming fromUser and closes before anything is loaded.
        if (TextUtils.isEmpty(currentMobile) || !currentMobile.equals(fromUser)) {
            UiUtils.showToast("该用户["+fromUser+"]尚未登录");
            finish();
            return;
        }
        messageModel.setIsService(isService);
        // Service chats show nickName as-is. All other kinds pass it through maskMobileNumber.
        setTitle(csConversation()?getString(R.string.chatting_with_cs, nickName):getString(R.string.chatting_with, CustomerServiceHelper.maskMobileNumber(nickName)));
        // Drops the previous peer's rows when onNewIntent retargets the screen, before the new
        // history arrives.
        if (chatAdapter != null) {
            chatAdapter.clear();
        }
        getChatHistory();
        getCustomerServiceNotice();
    }

    private void initChatConnection() {
        smackConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                smackService = ((SmackService.SmackBinder) service).getSmackService();
                // If checkLogged fails, the activity closes before any listener or adapter is set
                // up.
                if (!smackService.checkLogged()) {
                    UiUtils.showToast(getString(R.string.chat_exception));
                    finish();
                    return;
                }
                smackService.setOnSmackServiceListener(ChatActivity.this);
                if (chats == null) {
                    chats = new ArrayList<>();
                }
                // The adapter wraps the same chats list that setReaded later scans, so rows added
                // through addData and history rows share that list.
                chatAdapter = new ChatAdapter(context, chats);
                chatAdapter.setFromUser(smackService.getFromUser());
                chatAdapter.setService(isService);
                chatAdapter.setToUser(toUser);
                chatLView.setAdapter(chatAdapter);
                // Scrolls to the newest row, which is the divider or the waiting row when either
                // was appended.
                chatLView.setSelection(chatAdapter.getCount() - 1);
                chat = smackService.getChat(toUser);
                // From here on, send results and incoming messages for toUser arrive in this
                // activity's callbacks.
                chat.setChatListener(ChatActivity.this);
                messageModel.bindSmackChat(chat);
                messageModel.sendMessageModelEnable(true);
                // Runs once per connection and marks only the newest real message; see setReaded.
                setReaded();
                // If hasLogged reports false, a login is requested through the IM plugin entrance.
                // This happens only when a current name exists and the IM module is mountable.
                if (!smackService.hasLogged()) {
                    String currentMobile;
                    if (UserSession.isLoggedIn()) {
                        currentMobile=UserSession.getCurrentMobile();
                    } else {
                        currentMobile= CustomerServiceHelper.getUnLoginUserName(PrefStore.getInstance());
                    }
                    if (!TextUtils.isEmpty(currentMobile) && PluginManager.get().mountable(PluginManager.Module.IM)) {
                        ((IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM)).login(ChatActivity.this, currentMobile);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clears the chat and listener so callbacks from the lost service no longer reach
                // this screen.
                chat = null;
                smackService.setOnSmackServiceListener(null);
                smackService = null;
            }
        };
        SmackService.bind(context, smackConnection);
    }

    private void getCustomerServiceNotice() {
        // Same condition as csConversation(): a customer talking to customer service.
        if (!UserSession.isCurrentService() && isService == 1) {
            Net.getCustomerServiceNotice(new RequestListener<BaseBean<CustomerServiceNoticeBean>>() {
                @Override
                public void onSuccess(Call<BaseBean<CustomerServiceNoticeBean>> request, BaseBean<CustomerServiceNoticeBean> result) {
                    // The notice is shown only when the server says so. Failures are ignored and
                    // the notice stays hidden.
                    if (result.data.needShow()) {
                        showNotice(result.data.getCsWorkTime());
                    }
                }

                @Override
                public void onFailed(Call<BaseBean<CustomerServiceNoticeBean>> request, ErrorResponse errorResponse) {

                }
            });
        }
    }

    private void showNotice(String csTimeString) {
        String content=getString(R.string.chat_notice, csTimeString);
        SpannableString spanValue = new SpannableString(content);
        // Colours from character index 38 to the end in a fixed opaque colour. setSpan throws if
        // the formatted string is shorter than 38 characters.
        spanValue.setSpan(new ForegroundColorSpan(0xFFFF0D0D), 38, spanValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        chatNoticeTView.setText(spanValue);
        // Runs one second after the notice text is set.
        chatNoticeTView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatNoticeTView.setVisibility(View.VISIBLE);
                // The view was GONE until now and may not be laid out yet, so it is measured with
                // unconstrained specs to get a real height instead of 0.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                chatNoticeTView.measure(w, h);
                int height = chatNoticeTView.getMeasuredHeight();
                // Slides in from fully above its resting place (translationY -height) down to 0,
                // and later back out.
                animatorIn = ObjectAnimator.ofFloat(chatNoticeTView, "translationY", -height, 0);
                animatorOut = ObjectAnimator.ofFloat(chatNoticeTView, "translationY", 0, -height);
                animatorIn.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorIn.setDuration(700);
                animatorIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animatorOut.setDuration(1500);
                        // The time on screen grows with text length at 120 ms per character. For
                        // example, a 50-character notice waits 6000 ms, then slides out over 1500
                        // ms.
                        animatorOut.setStartDelay(chatNoticeTView.length() * 120);
                        animatorOut.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Hidden after sliding out, so it takes no space in the layout.
                                chatNoticeTView.setVisibility(View.GONE);
                            }
                        });
                        animatorOut.start();
                    }
                });
                animatorIn.start();
            }
        }, 1000);
    }

    private void addMessage(final Message message) {
        // Listener callbacks may arrive off the main thread, so the list is touched only inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages with an empty body, or arriving before the adapter exists, are neither
                // shown nor saved, because saving happens inside toChatMessage.
                if (TextUtils.isEmpty(message.getBody()) || chatAdapter == null) {
                    return;
                }
                ChatMessage chatMessage = toChatMessage(message);
                chatAdapter.addData(chatMessage);
                chatLView.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Besides converting, this saves the row to IMDB and posts ChatChangedEvent and MessageEvent.
     * Each call therefore persists a message.
     */
    public ChatMessage toChatMessage(Message message){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(message.getBody());
        String toUserName = null;
        String fromUserName = null;
        // When a from address exists, its bare localpart becomes both sender and toUserId. For
        // example, from "peer@host/res" gives "peer" for both. Otherwise only the to address's
        // localpart goes to toUserId, and the sender falls back to fromUser.
        if (message.getFrom() != null) {
            BareJid bareJid = message.getFrom().asBareJid();
            if (bareJid != null && bareJid.getLocalpartOrThrow() != null) {
                toUserName = bareJid.getLocalpartOrThrow().toString();
                fromUserName = toUserName;
            }
        } else if(message.getTo() != null){
            BareJid bareJid = message.getTo().asBareJid();
            if (bareJid != null && bareJid.getLocalpartOrThrow() != null) {
                toUserName = bareJid.getLocalpartOrThrow().toString();
            }
        }
        chatMessage.setSender(TextUtils.isEmpty(fromUserName) ? fromUser : fromUserName);
        chatMessage.setNickName(nickName);
        chatMessage.setBindUserId(UserSession.getCurrentUserId());
        chatMessage.setToUserId(toUserName);
        // The message is stored as read because it is displayed in the open conversation.
        chatMessage.setIsRead(true);
        chatMessage.setIsService(isService);
        IMDB.save(chatMessage);
        EventBusHelper.post(new ChatChangedEvent(chatMessage));
        EventBusHelper.post(new MessageEvent(0));
        return chatMessage;
    }

    /**
     * Stamps only the newest entry whose isMessage() is true with this conversation's peer,
     * nickname, kind, read flag and bound user id, then saves it and posts events.
     */
    public void setReaded() {
        if (chats == null || chats.isEmpty()) {
            return;
        }
        ChatMessage chatMessage;
        // Scans backwards so divider or waiting rows at the tail are skipped, and returns after
        // the first real message. For example, in [A, B, divider] only B is updated, as long as
        // the divider is not a message.
        for (int i = chats.size() - 1; i >= 0; i--) {
            chatMessage = chats.get(i);
            if (chatMessage != null && chatMessage.isMessage()) {
                chatMessage.setToUserId(toUser);
                chatMessage.setNickName(nickName);
                chatMessage.setIsService(isService);
                chatMessage.setIsRead(true);
                chatMessage.setBindUserId(UserSession.getCurrentUserId());
                IMDB.save(chatMessage);
                EventBusHelper.post(new ChatChangedEvent(chatMessage));
                EventBusHelper.post(new MessageEvent(0));
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // An open emotion panel takes the first back press. Only when MessageModel does not
        // consume it does the activity close.
        if(messageModel == null || !messageModel.onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatAdapter != null) {
            // onDestroy releases everything in order: the adapter, then the service listener and
            // binding, then the notice animators, then the input bar.
            chatAdapter.destroy(chatLView);
        }
        if (smackService != null) {
            smackService.setOnSmackServiceListener(null);
            smackService.unBind(context, smackConnection);
        }
        // end() jumps each animator to its final value and runs its end listeners.
        if (animatorIn != null && animatorIn.isRunning()) {
            animatorIn.end();
        }
        if (animatorOut != null && animatorOut.isRunning()) {
            animatorOut.end();
        }
        animatorIn=null;
        animatorOut=null;
        smackService = null;
        smackConnection = null;
        chat = null;
        if (messageModel != null) {
            messageModel.destroy();
        }
        // When this was the last activity in the stack and the main module is mountable, the main
        // app is started.
        if(ActivityStackManager.getInstance().getActivityCount()<=0 && PluginManager.get().mountable(PluginManager.Module.MAIN)){
            PluginManager.get().getMainAppEntrance().startApp(this);
        }
    }

    @Override
    public void onFragmentTrigger(int type, Bundle params) {

    }

    @Override
    public void onSendMessageResultSuccess(Message message) {
        // Success and failure are handled the same way, so a failed send is still listed and
        // saved.
        addMessage(message);
    }

    @Override
    public void onSendMessageResultFailed(Message message) {
        addMessage(message);
    }

    @Override
    public void onReceiveMessage(Message message) {
        // Only messages addressed to the current user are shown. See
        // ChatManager.verifyReceivedMessage.
        if (ChatManager.verifyReceivedMessage(message)) {
            addMessage(message);
        }
    }

    @Override
    public void onConnectionClosedOnConflictError() {
        // Shows the disconnect toast on the UI thread because this callback may come from the
        // connection's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast("连接已断开");
            }
        });
    }
}

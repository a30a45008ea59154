/*
 * Android Service that keeps one SmackConnection, logs in with the credentials from each start
 * intent, and routes incoming chat messages. Each start command clears the chat map and calls
 * login. The connection answers through the OnLoginListener methods here, and a fresh or reused
 * login opens ChatActivity when the intent asked for chat. After a fresh login, a ChatManager
 * delivers messages to newIncomingMessage. That method hands each message to the SmackChat
 * registered for the sender, or else posts a notification. Bound clients reach the instance
 * through SmackBinder and create chats with getChat.
 */
package com.js.im.smack;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.js.im.chat.ChatActivity;
import com.js.im.notification.SmackNotification;
import com.js.im.smack.listener.OnLoginListener;
import com.tl.commonlibrary.tool.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.EntityBareJid;

/**
 * Serves both as the login listener of its SmackConnection and as the incoming-message listener of
 * the ChatManager.
 */
public class SmackService extends Service implements OnLoginListener, IncomingChatMessageListener{

    private String fromUser;

    private String toUser;

    private String toUserNickName;

    private ChatManager chatManager;

    /**
     * Keyed by the peer username passed to getChat, which newIncomingMessage matches against the
     * sender's JID local part.
     */
    private HashMap<String, SmackChat> chatMap ;

    /**
     * Passed through unchanged to ChatActivity.start.
     */
    private int isService;

    /**
     * Set from each start intent. When true, login results open ChatActivity or show a failure
     * toast.
     */
    private boolean toChat=false;

    private SmackConnection smackConnection;

    private OnSmackServiceListener onSmackServiceListener;

    /**
     * Login-only start: the chat flag is false, so no screen opens after login.
     */
    public static void start(Context context,String userName,String password){
        Intent service = new Intent(context, SmackService.class);
        service.putExtra("kun",userName);
        service.putExtra("kpd",password);
        service.putExtra("kltc",false);// not towards to Chat
        context.startService(service);
    }

    /**
     * Also carries the chat target; ChatActivity opens once login succeeds or is found already in
     * place.
     */
    public static void start(Context context, String userName, String password, String toUser,String toUserNickName,int isService){
        Intent service = new Intent(context, SmackService.class);
        service.putExtra("kun",userName);
        service.putExtra("kpd",password);
        service.putExtra("kltc",true);// towards to Chat
        service.putExtra("kltu",toUser);// the user you want to chat
        service.putExtra("kln",toUserNickName);//nickName of user you want to chat
        service.putExtra("klis",isService);//isService of user you want to chat
        context.startService(service);
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed, so onCreate builds the connection, but login
     * still needs a start call.
     */
    public static void bind(Context context,ServiceConnection smackServiceConnection){
        Intent service = new Intent(context, SmackService.class);
        context.bindService(service,smackServiceConnection,BIND_AUTO_CREATE);
    }

    public static void stop(Context context){
        Intent service = new Intent(context, SmackService.class);
        context.stopService(service);
    }

    public void unBind(Context context,ServiceConnection smackServiceConnection) {
        context.unbindService(smackServiceConnection);
    }

    /**
     * Stopping runs onDestroy, which tears down the connection.
     */
    public static void logOff(Context context){
        stop(context);
    }


    public boolean checkLogged(){
        return null!=smackConnection&&smackConnection.isLogged();
    }

    public interface OnSmackServiceListener{
        /**
         * 账号在别处登陆了
         */
        public void onConnectionClosedOnConflictError();
    }



    public OnSmackServiceListener getOnSmackServiceListener() {
        return onSmackServiceListener;
    }

    public void setOnSmackServiceListener(OnSmackServiceListener onSmackServiceListener) {
        this.onSmackServiceListener = onSmackServiceListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initChatMap();
        if(null==smackConnection){
            // Created once per service instance. Later start commands reuse it, and login rebuilds
            // the session only for a different user.
            smackConnection=new SmackConnection(this);
            smackConnection.setLoginListener(this);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        init(intent);
        // The system may restart the service with a null intent, which init ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new SmackBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    public class SmackBinder extends Binder {
        public SmackService getSmackService(){
            return SmackService.this;
        }
    }

    /**
     * Takes every chat offline and drops the conflict listener. Returning true means a later bind
     * calls onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if(null!=chatMap&&!chatMap.isEmpty())
        for (Map.Entry<String,SmackChat> entry:chatMap.entrySet()) {
            SmackChat smackChat = entry.getValue();
            if(null!=smackChat){
                smackChat.offLine();
            }
        }
        onSmackServiceListener=null;
        return true;
    }

    /**
     * The chat target and fromUser are overwritten only when the intent asks for chat. A
     * login-only intent keeps the old target but sets toChat to false.
     */
    private void init(Intent intent){
        if(null!=intent){
            String userName = intent.getStringExtra("kun");
            String password = intent.getStringExtra("kpd");

            toChat=intent.getBooleanExtra("kltc",false);

            if(toChat){
                this.fromUser = userName;
                this.toUser = intent.getStringExtra("kltu");
                this.toUserNickName =intent.getStringExtra("kln");
                this.isService=intent.getIntExtra("klis",0);
            }

            initChatMap();

            smackConnection.login(userName,password);
        }
    }

    private synchronized void clearChatMap() {
        if(null!=chatMap)
        chatMap.clear();
    }

    /**
     * Clearing first, then creating only when null, keeps one map instance after the first call.
     */
    private void initChatMap() {
        clearChatMap();
        if(null==chatMap){
            chatMap = new HashMap<>();
        }
    }

    /**
     * ChatManager is per connection, so it is fetched again after each fresh login. Removing this
     * listener first keeps a reused manager from holding it twice.
     */
    private void initChatManager() {
        clearChatManager();
        this.chatManager=ChatManager.getInstanceFor(smackConnection.getConnection());
        chatManager.addIncomingListener(this);
    }

    private void clearChatManager() {
        if(null!=chatManager){
            chatManager.removeListener(this);
            chatManager=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearChatMap();
        clearChatManager();
        if(null!=smackConnection){
            smackConnection.onDestroy();
        }
    }

    /**
     * Looks up the sender's local part, so a sender of alice@host gives "alice". A registered chat
     * with a listener receives the message. A chat without a listener, or no registered chat,
     * leads to SmackNotification.send with ChatActivity.class instead.
     */
    @Override
    public synchronized void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        boolean hasReceived =false;
        if(null!=chatMap&&!chatMap.isEmpty()){
            String userName = from.getLocalpart().toString();
            if(chatMap.containsKey(userName)){
                SmackChat smackChat = chatMap.get(userName);
                if(null!=smackChat){
                    if(smackChat.getChatListener()!=null){
                        smackChat.getChatListener().onReceiveMessage(message);
                    }else{
                        SmackNotification.send(SmackService.this,message,ChatActivity.class);
                    }
                    hasReceived=true;
                }
            }
        }
        if(!hasReceived){
            SmackNotification.send(SmackService.this,message,ChatActivity.class);
        }
    }

    @Override
    public void onLogging() {

    }

    @Override
    public void onLoginSuccess() {
        initChatManager();
        if(toChat){
            ChatActivity.start(this,fromUser,toUser,toUserNickName,isService);
        }
    }

    @Override
    public void onLoginFailed() {
        if(toChat){
            UiUtils.showToast("启动聊天失败");
        }
    }

    @Override
    public void onLogged() {
        // Reused session: the ChatManager set up by the earlier fresh login stays in place.
        if(toChat){
            ChatActivity.start(this,fromUser,toUser,toUserNickName,isService);
        }
    }

    @Override
    public void onConnectionClosedOnConflictError() {
        if(null!=onSmackServiceListener){
            onSmackServiceListener.onConnectionClosedOnConflictError();
        }
    }

    public boolean hasLogged(){
        return smackConnection.isLogged();
    }

    /**
     * Returns the stored chat for toUser, or creates one bound to the current connection and user
     * and stores it. It is synchronized with newIncomingMessage, so map reads and writes do not
     * interleave.
     */
    public synchronized SmackChat getChat(@NonNull String toUser) {
        SmackChat smackChat =null;
        if(!chatMap.isEmpty()&&chatMap.containsKey(toUser)){
            smackChat = chatMap.get(toUser);
        }else{
            smackChat=new SmackChat(this,smackConnection.getConnection(),getFromUser(),toUser);
            chatMap.put(toUser,smackChat);
        }
        return smackChat;
    }
    public String getFromUser() {
        return smackConnection.getFromUser();
    }
}

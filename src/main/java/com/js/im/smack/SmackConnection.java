/*
 * Holds one XMPP TCP connection for a single user and reports login progress to an
 * OnLoginListener. login runs on a background thread. If the same user is already authenticated,
 * it reuses that session. Otherwise it tears down the old connection, builds and connects a new
 * one, then authenticates. It reports progress by posting numeric codes to a Handler, whose
 * callback turns them into listener calls on the Handler's thread. After a successful login,
 * Smack's ping and reconnection managers are attached. Failed logins, ping failures and error
 * closes other than a stream conflict also schedule a java.util.Timer retry of connect-and-login.
 * onDestroy must come last, because it drops the listener and the handler.
 */
package com.js.im.smack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.js.im.chat.ChatActivity;
import com.js.im.smack.listener.OnLoginListener;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The callbacks below act on the serviceConnection field, not on the connection object passed into
 * them.
 */
public class SmackConnection implements ConnectionListener,PingFailedListener{

    public static final String tag = "Smack";
    private final Context context;
    private OnLoginListener loginListener;
    /**
     * Username of the latest login attempt. It is set before connecting, so it holds the new name
     * even when that login fails. login compares against it to decide whether an existing session
     * can be kept.
     */
    private String fromUser;

    public XMPPTCPConnection getConnection() {
        return serviceConnection;
    }

    /**
     * Null until the first login and again after destroyServiceConnection. It is replaced by a
     * fresh object whenever login rebuilds the connection.
     */
    private XMPPTCPConnection serviceConnection;

    public SmackConnection(Context context) {
        this.context=context;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }


    public boolean isConnected(){
        return null!=serviceConnection&&serviceConnection.isConnected();
    }


    /**
     * Connected and authenticated; login uses this to decide whether the current session can be
     * reused.
     */
    public boolean isLogged() {
        return isConnected()&&serviceConnection.isAuthenticated();
    }


    /**
     * Returns at once, and the result arrives only through handler codes: 1 when the new
     * connection is created, 2 on success, 3 on failure, 4 when this user is already
     * authenticated. For example, if login("a") is called twice, the second call finds isLogged
     * true and fromUser equal to "a", so it posts 4 and keeps the connection.
     */
    public void login(@NonNull final String userName,@NonNull final String pwd){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isLogged()){
                        // A different user, or no recorded user, falls through and rebuilds the
                        // connection.
                        if(!TextUtils.isEmpty(fromUser)&&fromUser.equals(userName)){
                            if(null!=handler)
                            handler.sendEmptyMessage(4);
                            return;
                        }else{
                            LogUtils.logInfo(tag,"Start resetting ServiceConnection for new user["+userName+"]");

                        }
                    }
                    // Disconnects and drops any previous connection and cancels the pending retry
                    // before the new connection is configured.
                    destroyServiceConnection();

                    fromUser=userName;

                    XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();


                    builder.setUsernameAndPassword(userName,pwd);
                    try {
                        // Resolving the host does network I/O. An unknown host is rethrown, and
                        // since UnknownHostException is an IOException it ends in the IOException
                        // catch with code 3.
                        builder.setHostAddress(InetAddress.getByName(NetConfig.IM_HOST));
                        builder.setXmppDomain("localhost");
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (XmppStringprepException e) {
                        e.printStackTrace();
                    }
                    // 5222 is the standard XMPP client port.
                    builder.setPort(5222);
                    builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                    //是否显示调试信息
                    builder.setDebuggerEnabled(AppEnv.isDebuggable());

                    builder.setCompressionEnabled(false);
                    builder.setSendPresence(true);
                    builder.allowEmptyOrNullUsernames();
                    try {
                        builder.setResource("Spark");
                    } catch (XmppStringprepException e) {
                        e.printStackTrace();
                    }
                    serviceConnection = new XMPPTCPConnection(builder.build());

                    // Added before connect so that closes during this session reach
                    // connectionClosedOnError; destroyServiceConnection removes it again.
                    serviceConnection.addConnectionListener(SmackConnection.this);

                    if(handler!=null)
                    handler.sendEmptyMessage(1);

                    if(! serviceConnection.isConnected()){
                        serviceConnection.connect();
                        LogUtils.logInfo(tag,"Connection collected");
                    }



                    if(serviceConnection.isConnected()){

                        if(!serviceConnection.isAuthenticated()){

                            // A login that throws ends in the catch blocks with code 3. The else
                            // branch covers a login that returns without authenticating.
                            serviceConnection.login();

                            if(serviceConnection.isAuthenticated()){

                                LogUtils.logInfo(tag,"Connection logged");

                                // The 10-second default applies to ping managers created
                                // afterwards, including the one fetched on the next line.
                                // Registering this object makes pingFailed start the timer retry.
                                PingManager.setDefaultPingInterval(10);
                                PingManager.getInstanceFor(serviceConnection).registerPingFailedListener(SmackConnection.this);

                                ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(serviceConnection);
                                // Smack's automatic reconnection uses a fixed 3-second delay and
                                // is enabled only after a first successful login.
                                reconnectionManager.setFixedDelay(3);
                                reconnectionManager.enableAutomaticReconnection();

                                if(handler!=null)
                                handler.sendEmptyMessage(2);

                            }else{
                                serviceConnection.disconnect();
                                if(handler!=null)
                                handler.sendEmptyMessage(3);
                            }

                        }else{
                            if(handler!=null)
                            handler.sendEmptyMessage(4);
                        }

                    }else{
                        if(handler!=null)
                        handler.sendEmptyMessage(3);
                    }
                } catch (SmackException e) {
                    e.printStackTrace();
                    if(handler!=null)
                    handler.sendEmptyMessage(3);
                } catch (IOException e) {
                    e.printStackTrace();
                    if(handler!=null)
                    handler.sendEmptyMessage(3);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    if(handler!=null)
                    handler.sendEmptyMessage(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps login's codes to listener calls. Code 3 also schedules a timer retry, so a failed login
     * keeps retrying every delay milliseconds until a retry logs in or the connection is
     * destroyed.
     */
    private Handler.Callback callback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    LogUtils.logInfo(tag,"Logging ["+fromUser+"]");
                    if(null!=loginListener){
                        loginListener.onLogging();
                    }
                    break;
                case 2:
                    LogUtils.logInfo(tag,"Login Success");
                    if(null!=loginListener){
                        loginListener.onLoginSuccess();
                    }
                    break;
                case 3:
                    restartReConnectTimer();
                    LogUtils.logInfo(tag,"Login Failed");
                    if(null!=loginListener){
                        loginListener.onLoginFailed();
                    }
                    break;
                case 4:
                    LogUtils.logInfo(tag,"has already LoggedIn");
                    if(null!=loginListener){
                        loginListener.onLogged();
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    };

    /**
     * Bound to the Looper of the thread that constructs this object, so listener calls run there.
     * onDestroy sets it to null, which is why each post checks for null.
     */
    private Handler handler = new Handler(callback) ;

    public String getFromUser() {
        return fromUser;
    }

    /**
     * Recreated lazily after every cancel, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer reConnectTimer;
    /**
     * Retry delay in milliseconds. The log text shows it as delay / 1000, which is 3 seconds.
     */
    private int delay = 3000;

    private synchronized Timer getReConnectTimer(){
        if(reConnectTimer==null)
            reConnectTimer=new Timer();
        return reConnectTimer;
    }

    /**
     * PingManager calls this when the server stops answering pings. Disconnecting first makes the
     * timer task connect and log in from scratch.
     */
    @Override
    public void pingFailed() {
        LogUtils.logInfo(tag,"pingFailed");
        if(serviceConnection.isConnected()){
            serviceConnection.disconnect();
        }
        restartReConnectTimer();
    }

    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.logError(tag,"connected");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtils.logInfo(tag,"authenticated");
    }

    @Override
    public void connectionClosed() {
        LogUtils.logInfo(tag,"connectionClosed");
    }

    /**
     * A stream error containing a conflict element means the account was logged in elsewhere. In
     * that case the listener and the main app are told instead of retrying, and the app learns
     * whether a ChatActivity is on top. Any other error schedules a timer retry.
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils.logInfo(tag,"connectionClosedOnError "+e.toString());
        if(serviceConnection.isConnected()){
            serviceConnection.disconnect();
        }

        //重复登陆
        if(e.toString().contains("<stream:error><conflict")){
            if(null!=loginListener){
                loginListener.onConnectionClosedOnConflictError();
            }

            MainAppInterface mai = PluginManager.get().getMainAppEntrance();
            if(mai!=null){
                boolean isTalk=ActivityStackManager.getInstance().getCurrentActivity() instanceof ChatActivity;
                mai.tokenInvalid(isTalk);
            }

        }else{
            restartReConnectTimer();
        }
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.logInfo(tag,"reconnectionSuccessful");
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtils.logInfo(tag,"reconnectingIn");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.logInfo(tag,"reconnectionFailed");
    }

    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;

    /**
     * Returns NETWORN_NONE when there is no active network or it is neither connected nor
     * connecting. CONNECTING counts as available, and any type other than Wi-Fi is reported as
     * NETWORN_MOBILE.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 当前网络
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            return NETWORN_NONE;
        }
        NetworkInfo.State state = info.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
        }
        return NETWORN_NONE;
    }

    /**
     * Replacing the timer leaves at most one retry pending. For example, two failures one second
     * apart leave a single retry 3 seconds after the second.
     */
    private synchronized void restartReConnectTimer() {
        cancelReConnectTimer();
        LogUtils.logInfo("Smack","restartNewReConnect");
        getReConnectTimer().schedule(new ReConnectTimer(), delay);
    }

    /**
     * Setting the field to null makes the next getReConnectTimer build a fresh Timer.
     */
    private synchronized void cancelReConnectTimer() {
        LogUtils.logInfo("Smack","cancelReConnect");
        getReConnectTimer().cancel();
        reConnectTimer=null;
    }

    /**
     * Runs on the timer's thread. With no network it only reschedules itself. Otherwise it
     * connects and logs in as needed, and any exception reschedules. Calling restartReConnectTimer
     * from inside the task cancels the timer running it, and the new Timer gets its own thread.
     */
    class ReConnectTimer extends TimerTask {// 重连
        @Override
        public void run() {
            if (getNetworkState(context) == NETWORN_NONE) {
                Log.i("ReConnectTimer", "无网络连接，" + delay / 1000 + "s后重新连接");
                restartReConnectTimer();

            } else {
                try {
                    if (!serviceConnection.isConnected()) {
                        serviceConnection.connect();
                    }
                    if(!serviceConnection.isAuthenticated()){
                        serviceConnection.login();
                        cancelReConnectTimer();
                    }
                    Log.i("Smack", "重连成功");
                } catch (Exception e) {
                    Log.i("Smack", "重连失败，" + delay / 1000 + "s后重新连接");
                    e.printStackTrace();
                    restartReConnectTimer();
                }
            }
        }
    }

    /**
     * Needs a logged-in connection. It sends unavailable presence, fetches all stored messages,
     * deletes them from the server, then sends available presence again. On failure it still tries
     * to restore available presence and returns null, so callers must handle null as well as an
     * empty list.
     */
    public List<org.jivesoftware.smack.packet.Message> getOfflineMessages() {

        Presence pres = new Presence(Presence.Type.unavailable);
        try {
            serviceConnection.sendStanza(pres);
            OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
                    serviceConnection);
            List<org.jivesoftware.smack.packet.Message> it = offlineMessageManager
                    .getMessages();
            offlineMessageManager.deleteMessages();
            pres.setType(Presence.Type.available);
            serviceConnection.sendStanza(pres);

            return it;
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            pres.setType(Presence.Type.available);
            serviceConnection.sendStanza(pres);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The async form moves teardown to a new thread because disconnect does network I/O; onDestroy
     * uses it.
     */
    private void destroyServiceConnection(final boolean async) {
        if(async){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    destroyServiceConnection();
                }
            }).start();
        }else{
            destroyServiceConnection();
        }

    }

    /**
     * The listener is removed before disconnect, so the close this causes reaches none of this
     * object's callbacks. With no connection, only the timer is cancelled.
     */
    private void destroyServiceConnection() {
        if(serviceConnection!=null){
            serviceConnection.removeAllStanzaAcknowledgedListeners();
            serviceConnection.removeAllRequestAckPredicates();
            serviceConnection.removeConnectionListener(this);
            serviceConnection.disconnect();
            serviceConnection=null;
        }

        cancelReConnectTimer();
    }

    /**
     * Teardown may still be running on its own thread when this returns. Removing all handler
     * messages drops any queued codes, so no listener call runs from them.
     */
    public void onDestroy() {

        destroyServiceConnection(true);

        loginListener=null;
        cancelReConnectTimer();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }


}

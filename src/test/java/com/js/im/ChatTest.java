package com.js.im;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.js.im.chat.ChatActivity;
import com.js.im.chat.record.ChatRecordFragment;
import com.js.im.smack.Constant;
import com.js.im.smack.SmackService;
import com.tl.cn2401.main.MainActivity;
import com.tl.cn2401.main.NavigationItem;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.FragmentHost;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.libpay.ServerTestEnv;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with customer service over the XMPP server prosody (stubs/prosody, started here when it is not
 * running), with the chat accounts the stand-in server made: the backend allots the agent, the member's
 * text reaches the agent's own XMPP client and the answer shows in the chat; an answer that comes while
 * the chat is closed marks the 消息 tab and the conversation list until the conversation, reopened with
 * its history, is read; a chat turned to another peer leaves the first one's answers to notifications. A guest chats from a supply detail under a chat account of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String AGENT = "13900000001";

    private XMPPTCPConnection agent;
    private ServiceController<SmackService> service;

    /** Starts prosody with the repo's config unless one already listens on 5222. */
    static void ensureProsody() throws Exception {
        if (listening()) {
            return;
        }
        new File("/tmp/prosody-data").mkdirs();
        Process prosody = new ProcessBuilder("prosody", "--config", new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("/tmp/prosody-data/test-run.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 5222)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The agent's own XMPP client, logged in to the account the stand-in server made (name and password the mobile). */
    static XMPPTCPConnection client(String mobile) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(mobile, mobile).build());
        c.connect();
        c.login();
        return c;
    }

    @Before
    public void setUp() throws Exception {
        ensureProsody();
        ServerTestEnv.start("com.tl.demand.common.network.Net", "com.tl.cn2401.common.network.Net");
        assertEquals("127.0.0.1", NetConfig.IM_HOST);
    }

    @After
    public void tearDown() {
        if (agent != null) {
            agent.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** Runs SmackService as Android would for the start the app asked for last, bound to whoever binds it; logged in. */
    private SmackService runService() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> starts = new ArrayList<>(); // not the binds, which Robolectric lists too
        ServerTestEnv.waitUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.hasExtra(Constant.KEY_USER_NAME)) {
                    starts.add(next);
                }
            }
            return !starts.isEmpty();
        });
        Intent start = starts.get(starts.size() - 1);
        if (service != null) {
            return service.withIntent(start).startCommand(0, 2).get(); // a running service takes the next start
        }
        service = Robolectric.buildService(SmackService.class, start).create().startCommand(0, 1);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SmackService.class),
                new ComponentName(app, SmackService.class), service.get().onBind(start));
        ServerTestEnv.waitUntil(() -> service.get().checkLogged());
        return service.get();
    }

    @Test
    public void memberChatsWithTheAllottedAgentAndReadsTheConversationAgain() throws Exception {
        // signing up makes the member's chat account; the agent's exists from the server's start
        String mobile = ServerTestEnv.signIn().getMobile();
        agent = client(AGENT);
        List<String> agentGot = new CopyOnWriteArrayList<>();
        ChatManager.getInstanceFor(agent).addIncomingListener((from, message, chat) -> agentGot.add(message.getBody()));
        runService(); // the app logs the member into chat after sign-in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // its permission request
        View unread = null;
        for (NavigationItem item : main.getItems()) {
            if (item.getIndex() == 5) {
                unread = item.getView().findViewById(com.tl.cn2401.R.id.dotIView);
            }
        }

        FragmentHost host = FragmentHost.open(null);
        CustomerServiceHelper.startCustomerService(host);
        ServerTestEnv.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AGENT, open.getStringExtra(ChatActivity.KEY_TO_USER_NAME));
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = first.get();
        EditText input = (EditText) chat.findViewById(R.id.messageLayout).findViewWithTag("contentEText");
        ServerTestEnv.waitUntil(input::isEnabled);

        input.setText("你好，请问废铜今天什么价");
        chat.findViewById(R.id.sendBtn).performClick();
        ServerTestEnv.waitUntil(() -> agentGot.contains("你好，请问废铜今天什么价"));

        EntityBareJid member = JidCreate.entityBareFrom(mobile + "@localhost");
        ChatManager.getInstanceFor(agent).chatWith(member).send("今天报价52000元/吨");
        ListView messages = chat.findViewById(R.id.chatLView);
        ServerTestEnv.waitUntil(() -> contents(messages.getAdapter()).contains("今天报价52000元/吨"));
        assertEquals(View.GONE, unread.getVisibility());

        // the member leaves the chat; the agent's next answer is unread, on the 消息 tab and in the conversation list
        first.pause().stop().destroy();
        service.unbind();
        ChatManager.getInstanceFor(agent).chatWith(member).send("请问要多少吨");
        View mark = unread;
        ServerTestEnv.waitUntil(() -> mark.getVisibility() == View.VISIBLE);
        ChatRecordFragment records = new ChatRecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        ListView rows = records.getView().findViewById(R.id.chatRecordLView);
        assertEquals(1, rows.getAdapter().getCount());
        ChatMessage row = (ChatMessage) rows.getAdapter().getItem(0);
        assertEquals(AGENT, row.getToUserId());
        assertEquals("请问要多少吨", row.getContent());

        // reopened from the list, the conversation shows what the XMPP server carried, and is read
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView history = again.findViewById(R.id.chatLView);
        ServerTestEnv.waitUntil(() -> history.getAdapter() != null);
        assertEquals("你好，请问废铜今天什么价\n今天报价52000元/吨\n请问要多少吨\n", contents(history.getAdapter()));
        assertEquals(View.GONE, unread.getVisibility());
    }

    @Test
    public void aChatTurnedToAnotherPeerLeavesTheFirstPeersMessagesToNotifications() throws Exception {
        String mobile = ServerTestEnv.signIn().getMobile();
        agent = client(AGENT);
        runService();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(app, mobile, AGENT, AGENT, 0)).setup();
        ListView messages = screen.get().findViewById(R.id.chatLView);
        ServerTestEnv.waitUntil(() -> messages.getAdapter() != null);
        ListAdapter first = messages.getAdapter();

        screen.newIntent(ChatActivity.newIntent(app, mobile, "13900000002", "13900000002", 0));
        ServerTestEnv.waitUntil(() -> messages.getAdapter() != first);
        ChatManager.getInstanceFor(agent).chatWith(JidCreate.entityBareFrom(mobile + "@localhost")).send("旧会话的回复");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ServerTestEnv.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("", contents(messages.getAdapter()));
    }

    @Test
    public void guestChatsFromASupplyDetailUnderItsOwnName() throws Exception {
        UserSession.setCurrentUser(null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new com.tl.demand.LibEntrance().entranceSupplyDetailById(home, "1");
        Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        View floatingEntry = null; // the icon over the page (the page's loading view may be there too)
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                floatingEntry = decor.getChildAt(i);
            }
        }

        PrefStore store = new PrefStore(detail);
        floatingEntry.performClick();
        ServerTestEnv.waitUntil(() -> CustomerServiceHelper.getUnLoginUserName(store) != null);
        String guest = CustomerServiceHelper.getUnLoginUserName(store);
        SmackService chat = runService();
        assertEquals(guest, chat.getFromUser());
        ServerTestEnv.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(guest, open.getStringExtra(ChatActivity.KEY_FROM_USER_NAME));
        assertFalse(guest.equals(open.getStringExtra(ChatActivity.KEY_TO_USER_NAME)));
        assertFalse(Robolectric.buildActivity(ChatActivity.class, open).setup().get().isFinishing());

        // the same guest asks again: the server finds its chat account
        floatingEntry.performClick();
        runService();
        assertEquals(guest, CustomerServiceHelper.getUnLoginUserName(store));
        ServerTestEnv.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(guest, shadowOf(detail).getNextStartedActivity().getStringExtra(ChatActivity.KEY_FROM_USER_NAME));
    }

    private static String contents(ListAdapter adapter) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatMessage && ((ChatMessage) adapter.getItem(i)).isMessage()) {
                all.append(((ChatMessage) adapter.getItem(i)).getContent()).append('\n');
            }
        }
        return all.toString();
    }
}

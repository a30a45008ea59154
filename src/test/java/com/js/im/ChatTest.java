package com.js.im;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.js.im.chat.ChatActivity;
import com.js.im.chat.record.ChatRecordFragment;
import com.js.im.smack.SmackService;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.ui.FragmentHost;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with customer service over the XMPP server prosody (stubs/prosody, started here when it is not
 * running): the backend allots the agent, the user's text reaches the agent's own XMPP client, the
 * agent's answer shows in the chat, and the conversation is listed in ChatRecordFragment.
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

    /** An XMPP client as the app's server sees one: name and password are the mobile number. */
    static XMPPTCPConnection client(String mobile, boolean register) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(mobile, mobile).build());
        c.connect();
        if (register) {
            AccountManager accounts = AccountManager.getInstance(c);
            accounts.sensitiveOperationOverInsecureConnection(true);
            try {
                accounts.createAccount(Localpart.from(mobile), mobile);
            } catch (XMPPException.XMPPErrorException alreadyThere) {
                // registered by an earlier run
            }
            c.disconnect();
            return null;
        }
        c.login();
        return c;
    }

    @Before
    public void setUp() throws Exception {
        ensureProsody();
        ServerTestEnv.start();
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

    @Test
    public void userChatsWithTheAllottedAgentAndTheConversationIsListed() throws Exception {
        User user = ServerTestEnv.signIn();
        String mobile = user.getMobile();
        client(mobile, true);
        client(AGENT, true);
        agent = client(AGENT, false);
        List<String> agentGot = new CopyOnWriteArrayList<>();
        ChatManager.getInstanceFor(agent).addIncomingListener((from, message, chat) -> agentGot.add(message.getBody()));

        // the app logs the user into chat after sign-in; the service runs as Android would run it
        Application app = RuntimeEnvironment.getApplication();
        ((IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM)).login(app, mobile);
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(SmackService.class, start).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SmackService.class),
                new ComponentName(app, SmackService.class), service.get().onBind(start));
        ServerTestEnv.waitUntil(() -> service.get().checkLogged());

        FragmentHost host = FragmentHost.open(null);
        CustomerServiceHelper.startCustomerService(host);
        ServerTestEnv.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AGENT, open.getStringExtra(ChatActivity.KEY_TO_USER_NAME));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        EditText input = (EditText) chat.findViewById(R.id.messageLayout).findViewWithTag("contentEText");
        ServerTestEnv.waitUntil(input::isEnabled);

        input.setText("你好，请问废铜今天什么价");
        chat.findViewById(R.id.sendBtn).performClick();
        ServerTestEnv.waitUntil(() -> agentGot.contains("你好，请问废铜今天什么价"));

        ChatManager.getInstanceFor(agent).chatWith(JidCreate.entityBareFrom(mobile + "@localhost")).send("今天报价52000元/吨");
        ListView messages = chat.findViewById(R.id.chatLView);
        ServerTestEnv.waitUntil(() -> contents(messages.getAdapter()).contains("今天报价52000元/吨"));

        ChatRecordFragment records = new ChatRecordFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        ListAdapter rows = ((ListView) records.getView().findViewById(R.id.chatRecordLView)).getAdapter();
        assertEquals(1, rows.getCount());
        ChatMessage row = (ChatMessage) rows.getItem(0);
        assertEquals(AGENT, row.getToUserId());
        assertTrue(row.getContent(), row.getContent().contains("52000"));
    }

    private static String contents(ListAdapter adapter) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatMessage) {
                all.append(((ChatMessage) adapter.getItem(i)).getContent()).append('\n');
            }
        }
        return all.toString();
    }
}

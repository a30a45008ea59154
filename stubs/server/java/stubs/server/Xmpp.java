// Stand-in backend for the app (stubs/server): its side of chat on the XMPP server (prosody, stubs/prosody).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain XMPP client (no TLS, as stubs/prosody serves) at the setting {@code stub.xmppHost} (default localhost)
 * and {@code stub.xmppPort} (default 5222): makes accounts by in-band registration and reads a user's message
 * archive (XEP-0313, prosody's mod_mam) with that user's login. Accounts have the name as password, as the app
 * logs in (com.js.im.LibEntrance); the domain is the app's, localhost (com.js.im.smack.Constant).
 */
class Xmpp implements AutoCloseable {
    static final String DOMAIN = "localhost";
    private final Socket socket = new Socket();
    private final OutputStream out;
    private final InputStream in;
    private final ByteArrayOutputStream got = new ByteArrayOutputStream();
    private int at;

    private Xmpp() throws IOException {
        try {
            // refused at once when nothing listens; a short wait for a host that does not answer
            socket.connect(new InetSocketAddress(System.getProperty("stub.xmppHost", "localhost"), Integer.getInteger("stub.xmppPort", 5222)), 500);
            socket.setSoTimeout(5000);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            open();
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    private void open() throws IOException {
        send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='" + DOMAIN + "' version='1.0'>");
        until("</stream:features>|<stream:features/>");
    }

    private void send(String xml) throws IOException {
        out.write(xml.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads on until the pattern shows after what was read before; returns the text up to its end. */
    private String until(String regex) throws IOException {
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        byte[] b = new byte[8192];
        while (true) {
            String text = new String(got.toByteArray(), StandardCharsets.UTF_8);
            Matcher m = p.matcher(text);
            if (m.find(at)) {
                String part = text.substring(at, m.end());
                at = m.end();
                return part;
            }
            int n = in.read(b);
            if (n < 0) throw new IOException("stream closed");
            got.write(b, 0, n);
        }
    }

    /** Sends an iq and returns its answer (result or error). */
    private String iq(String id, String type, String payload) throws IOException {
        send("<iq type='" + type + "' id='" + id + "'>" + payload + "</iq>");
        return until("<iq[^>]*id=['\"]" + id + "['\"][^>]*?(/>|>.*?</iq>)");
    }

    @Override
    public void close() {
        try {
            send("</stream:stream>");
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Makes the account unless it exists; false, without waiting, when no XMPP server answers. */
    static boolean register(String name) {
        try (Xmpp x = new Xmpp()) {
            String a = x.iq("reg", "set", "<query xmlns='jabber:iq:register'><username>" + esc(name) + "</username><password>"
                    + esc(name) + "</password></query>");
            return a.matches("(?s)<iq[^>]*type=['\"]result['\"].*") || a.contains("<conflict");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The messages between user and peer that the XMPP server carried, oldest first (the last 50): {sender, body}.
     * Empty when no XMPP server answers or the login fails.
     */
    static List<String[]> archive(String user, String peer) {
        List<String[]> list = new ArrayList<>();
        try (Xmpp x = new Xmpp()) {
            x.send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.getEncoder().encodeToString(("\0" + user + "\0" + user).getBytes(StandardCharsets.UTF_8)) + "</auth>");
            if (!x.until("<success[^>]*(/>|>.*?</success>)|<failure.*?</failure>").startsWith("<success")) return list;
            x.open();
            x.iq("bind", "set", "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>stub-server</resource></bind>");
            String a = x.iq("mam", "set", "<query xmlns='urn:xmpp:mam:2' queryid='q'><x xmlns='jabber:x:data' type='submit'>"
                    + "<field var='FORM_TYPE' type='hidden'><value>urn:xmpp:mam:2</value></field><field var='with'><value>"
                    + esc(peer) + "@" + DOMAIN + "</value></field></x><set xmlns='http://jabber.org/protocol/rsm'><max>50</max><before/></set></query>");
            Matcher f = Pattern.compile("<forwarded[^>]*>(.*?)</forwarded>", Pattern.DOTALL).matcher(a);
            while (f.find()) {
                String from = find(f.group(1), "<message[^>]*\\sfrom=['\"]([^'\"@/]+)@"), body = find(f.group(1), "<body>([^<]*)</body>");
                if (from != null && body != null) list.add(new String[]{from, unesc(body)});
            }
        } catch (IOException ignored) {
        }
        return list;
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
    }
}

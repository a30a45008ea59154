// Stand-in backend (stubs/server): the listening socket in front of the JDK HttpServer.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The app sends GET requests as {@code ?data={"header":..}} with braces left as they are (as its HTTP
 * client writes them); the JDK HttpServer refuses such a request line (java.net.URI rejects the braces)
 * before any handler sees it. This front takes the connections, percent-encodes in each request line the
 * characters URI refuses, and passes every byte else through to the HttpServer and back.
 */
final class LineFront {
    private static final String REFUSED = "{}|\\^`\"<>";
    private final ServerSocket socket;

    private LineFront(ServerSocket socket) {
        this.socket = socket;
    }

    static LineFront start(int port, int backendPort) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        LineFront front = new LineFront(socket);
        daemon(() -> front.accept(backendPort), "stub-front");
        return front;
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run, String name) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }

    private void accept(int backendPort) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
                daemon(() -> requests(client, backend), "stub-front-in");
                daemon(() -> pipe(backend, client), "stub-front-out");
            } catch (IOException e) {
                // closed, or one connection failed: go on with the next
            }
        }
    }

    /** Client to server, one request at a time: head (request line mended), then its body. */
    private static void requests(Socket client, Socket backend) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = backend.getOutputStream();
            String head;
            while ((head = readHead(in)) != null) {
                int eol = head.indexOf("\r\n");
                out.write((mend(head.substring(0, eol)) + head.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                String lower = head.toLowerCase(Locale.ROOT);
                if (lower.contains("\r\ntransfer-encoding: chunked")) {
                    copy(in, out, Long.MAX_VALUE);
                    break;
                }
                copy(in, out, contentLength(lower));
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeBoth(client, backend);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream(), Long.MAX_VALUE);
        } catch (IOException ignored) {
        } finally {
            closeBoth(from, to);
        }
    }

    private static void closeBoth(Socket a, Socket b) {
        try {
            a.close();
        } catch (IOException ignored) {
        }
        try {
            b.close();
        } catch (IOException ignored) {
        }
    }

    /** Bytes up to and including the blank line, as ISO-8859-1 text; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, matched = 0;
        while ((b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                return head.toString("ISO-8859-1");
            }
        }
        return null;
    }

    /** "GET /a?data={..} HTTP/1.1": only the target between the two spaces is touched. */
    static String mend(String line) {
        int a = line.indexOf(' '), b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) {
            return line;
        }
        StringBuilder target = new StringBuilder();
        for (char c : line.substring(a + 1, b).toCharArray()) {
            if (REFUSED.indexOf(c) >= 0) {
                target.append('%').append(String.format("%02X", (int) c));
            } else {
                target.append(c);
            }
        }
        return line.substring(0, a + 1) + target + line.substring(b);
    }

    private static long contentLength(String lowerHead) {
        int at = lowerHead.indexOf("\r\ncontent-length:");
        if (at < 0) {
            return 0;
        }
        int end = lowerHead.indexOf("\r\n", at + 2);
        return Long.parseLong(lowerHead.substring(at + "\r\ncontent-length:".length(), end).trim());
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            out.flush();
            count -= n;
        }
    }
}

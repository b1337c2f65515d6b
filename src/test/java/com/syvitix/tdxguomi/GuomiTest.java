/*
 * Robolectric tests of the guomi networking layer against servers run on loopback threads inside
 * the test: one that accepts and closes, an echo server, a small HTTP/1.1 server and per-call
 * alert servers. Each server counts accepted connections, which shows whether a request reused a
 * pooled connection or whether refused input made none. setUp initialises the TdxCurlSDK singleton
 * and a cert host handle before every test; createCert then makes a container under that host,
 * whose handle the HTTP and SM-SSL socket calls need. The two shared servers start once and close
 * after all tests; servers created within a test are closed by that test.
 */
package com.syvitix.tdxguomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomi.JTdxCurlUtil;
import com.syvitix.guomi.TdxConnectPool;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomi.TdxOutBufferUtil;
import com.syvitix.guomisocket.TdxSocket;
import com.syvitix.guomisocket.TdxSocketUtil;
import com.syvitix.guomiutil.TdxCertInfo;
import com.syvitix.guomiutil.TdxSKFInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The guomi layer against servers on loopback started here: the test screen's connection test,
 * HTTPS through the curl stand-in with its keep-alive pool, the SM-SSL socket over an echo server,
 * and the certificate store.
 */
@RunWith(RobolectricTestRunner.class)
public class GuomiTest {
    /** Answers each connection the way a handler says, counting connections. */
    interface Handler {
        /**
         * Runs on its own thread for each accepted connection; the socket is closed once it
         * returns or throws.
         */
        void serve(Socket socket) throws IOException;
    }

    /**
     * Loopback server on a free port with a daemon accept thread; each accepted connection is
     * counted before its handler thread starts.
     */
    static class Server {
        final ServerSocket mServer;
        final AtomicInteger mConns = new AtomicInteger();

        Server(final Handler handler) throws IOException {
            // Port 0 lets the system pick a free port; backlog 50; bound to the loopback address
            // only.
            mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(() -> {
                while (!mServer.isClosed()) {
                    try {
                        final Socket socket = mServer.accept();
                        // The count rises when accept returns, not when the handler finishes, so
                        // it measures connections opened, not requests served.
                        mConns.incrementAndGet();
                        new Thread(() -> {
                            // try-with-resources closes the socket after the handler; handler
                            // IOExceptions are swallowed, so a client dropping early does not stop
                            // the accept loop.
                            try (Socket s = socket) {
                                handler.serve(s);
                            } catch (IOException e) {
                            }
                        }).start();
                    } catch (IOException e) {
                        // accept throws once mServer is closed, which is how closing the server
                        // ends this thread.
                        return;
                    }
                }
            });
            // A daemon thread does not keep the JVM alive if a server is left open.
            thread.setDaemon(true);
            thread.start();
        }

        int port() {
            return mServer.getLocalPort();
        }

        /**
         * The connections counted so far, after waiting at most 10 s for them to reach n: a client's
         * connect returns once the kernel queues the connection, before the accept thread counts it.
         */
        int waitConns(int n) throws InterruptedException {
            // 200 waits of 50 ms give the 10 s limit; the result can stay below n when time runs
            // out, which the caller's assertion then shows.
            for (int i = 0; i < 200 && mConns.get() < n; i++)
                Thread.sleep(50);
            return mConns.get();
        }
    }

    /**
     * Shared by all tests: sCount's handler returns at once, so each connection closes right after
     * accept; sEcho writes back all it reads.
     */
    private static Server sCount, sEcho;

    /** Plain HTTP/1.1: answers "METHOD path body", keep-alive unless the path is /close. */
    private static void serveHttp(Socket socket) throws IOException {
        InputStream is = socket.getInputStream();
        OutputStream os = socket.getOutputStream();
        // Serves requests on the same socket until the client closes or asks for /close, which
        // lets a pooled connection carry several requests.
        while (true) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int ch;
            // Reads one byte at a time until the head ends in a blank line, so no body byte is
            // consumed; ISO-8859-1 maps each byte to one char, and end of stream mid-head drops
            // the connection.
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                if ((ch = is.read()) == -1)
                    return;
                head.write(ch);
            }
            String[] lines = head.toString("UTF-8").split("\r\n");
            // substring(15) skips "content-length:", which is 15 chars; without that header len
            // stays 0, so a GET has an empty body.
            int len = 0;
            for (String line : lines)
                if (line.toLowerCase().startsWith("content-length:"))
                    len = Integer.parseInt(line.substring(15).trim());
            byte[] body = new byte[len];
            // read may return fewer bytes than asked, so it repeats until len bytes arrive; end of
            // stream first drops the request.
            for (int n = 0; n < len; ) {
                int r = is.read(body, n, len - n);
                if (r < 0)
                    return;
                n += r;
            }
            String path = lines[0].split(" ")[1];
            // Echoes method, path and body joined by spaces; a GET of /quote?code=600000 answers
            // "GET /quote?code=600000 " with a trailing space for the empty body.
            byte[] ans = (lines[0].split(" ")[0] + " " + path + " " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            boolean close = path.equals("/close");
            // Only /close answers add Connection: close; the rest leave it out, which HTTP/1.1
            // treats as keep-alive.
            os.write(("HTTP/1.1 200 OK\r\nContent-Length: " + ans.length + "\r\n" + (close ? "Connection: close\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(ans);
            os.flush();
            if (close)
                return;
        }
    }

    @BeforeClass
    public static void startServers() throws IOException {
        // Empty handler: the connection is counted, then closed at once.
        sCount = new Server(socket -> { });
        // Echoes each chunk as read until the client closes its side.
        sEcho = new Server(socket -> {
            byte[] buf = new byte[4096];
            int n;
            while ((n = socket.getInputStream().read(buf)) != -1)
                socket.getOutputStream().write(buf, 0, n);
        });
    }

    @AfterClass
    public static void stopServers() throws IOException {
        sCount.mServer.close();
        sEcho.mServer.close();
    }

    private long mHost;

    @Before
    public void setUp() {
        TdxCurlSDK sdk = TdxCurlSDK.getSingleInstance();
        // initSdk must return 1 here; the SDK root is files/gm, later read back by getRootDir,
        // with the given cafiles path.
        assertEquals(1, sdk.initSdk(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getFilesDir() + "/gm", "cafiles/twcx.cer"));
        HashMap<String, String> map = new HashMap<>();
        // The guomi.certhost system property overrides the host; otherwise a fixed address and
        // port is used.
        map.put("HOST", System.getProperty("guomi.certhost", "203.0.113.10:443"));
        map.put("DEV", "cms");
        mHost = sdk.tdxGMCertHostInit(map);
        // A zero handle means host init failed; every later cert call uses mHost.
        assertNotEquals(0, mHost);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the latest toast is the text, at most 10 s. */
    private static boolean waitToast(String text) throws InterruptedException {
        // Idles before each check so toasts posted back to the main looper appear; gives up after
        // 200 rounds of 50 ms.
        for (int i = 0; i < 200; i++) {
            idle();
            if (text.equals(ShadowToast.getTextOfLatestToast()))
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Fills the host and count fields and taps the test button; callers then idle or wait for the
     * toast to see the outcome.
     */
    private static TdxGuomiTestActivity runTest(String host, String count) {
        TdxGuomiTestActivity activity = Robolectric.buildActivity(TdxGuomiTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText2)).setText(host);
        ((EditText) activity.findViewById(R.id.editText3)).setText(count);
        activity.findViewById(R.id.btn_gmtest).performClick();
        return activity;
    }

    private TdxSKFInfo createCert(String name) {
        TdxSKFInfo info = new TdxSKFInfo();
        info.__SetContainerName(name);
        // Creates the container with PIN 123456 under mHost; a nonzero handle means success, and
        // the store test later opens it with the same PIN.
        long handle = TdxCurlSDK.getSingleInstance().tdxGMCertCreate(mHost, name, "123456", info, new JTdxBufferUtil());
        assertNotEquals(0, handle);
        // Keeping the handle on the info lets the send and connect calls find this container.
        info.setHandleContainer(handle);
        return info;
    }

    @Test
    public void testScreenRunsTheConnectionsAndRemembersItsInput() throws Exception {
        String host = "127.0.0.1:" + sCount.port();
        int before = sCount.mConns.get();
        runTest(host, "3");
        // waitConns covers the gap between a client's connect and the accept thread's count; three
        // runs must add exactly three connections to the earlier count.
        assertTrue(waitToast("测试已经完成！"));
        assertEquals(3, sCount.waitConns(before + 3) - before);
        // The screen writes a summary to GMTest/gmtest.txt under the SDK root; "count=3 ok=3"
        // shows all three connections succeeded.
        String result = new String(Files.readAllBytes(new File(TdxCurlSDK.getSingleInstance().getRootDir(), "GMTest/gmtest.txt").toPath()));
        assertTrue(result, result.contains("count=3 ok=3"));

        // A new activity shows the host and count of the last accepted run, so input persists
        // across instances.
        TdxGuomiTestActivity again = Robolectric.buildActivity(TdxGuomiTestActivity.class).setup().get();
        assertEquals(host, ((EditText) again.findViewById(R.id.editText2)).getText().toString());
        assertEquals("3", ((EditText) again.findViewById(R.id.editText3)).getText().toString());
    }

    @Test
    public void countOutsideOneToTenThousandIsRefused() {
        // 0 and 10001 lie just outside the 1 to 10000 range named by the toast; each is refused
        // with no connection made.
        for (String count : new String[]{"0", "10001"}) {
            int before = sCount.mConns.get();
            runTest("127.0.0.1:" + sCount.port(), count);
            idle();
            assertEquals("测试次数是1到10000", ShadowToast.getTextOfLatestToast());
            assertEquals(before, sCount.mConns.get());
        }
        // nothing was remembered: the count shows its default
        TdxGuomiTestActivity again = Robolectric.buildActivity(TdxGuomiTestActivity.class).setup().get();
        // After refusals the host is empty and the count shows 1000, so a refused run stores
        // nothing.
        assertEquals("", ((EditText) again.findViewById(R.id.editText2)).getText().toString());
        assertEquals("1000", ((EditText) again.findViewById(R.id.editText3)).getText().toString());
    }

    /**
     * getByteBuff holds the raw response with headers; cutting after the first blank line leaves
     * the body.
     */
    private static String body(TdxOutBufferUtil out) {
        String ans = new String(out.getByteBuff(), StandardCharsets.UTF_8);
        return ans.substring(ans.indexOf("\r\n\r\n") + 4);
    }

    @Test
    public void getAndPostReturnTheBodyOverOnePooledConnection() throws IOException {
        TdxSKFInfo info = createCert("http");
        Server http = new Server(GuomiTest::serveHttp);
        String base = "http://127.0.0.1:" + http.port();
        TdxOutBufferUtil out = new TdxOutBufferUtil();
        // 0 means success; the query string reaches the server unchanged.
        assertEquals(0, TdxCurlSDK.getSingleInstance().SendGetData(info, null, base + "/quote?code=600000", "", out, null, null));
        assertEquals("GET /quote?code=600000 ", body(out));
        out = new TdxOutBufferUtil();
        assertEquals(0, TdxCurlSDK.getSingleInstance().SendPostData(info, null, base + "/order", "", "price=10.5", out, null, null));
        assertEquals("POST /order price=10.5", body(out));
        // One connection for both requests: the handle from the GET was pooled by host and port
        // and reused for the POST.
        assertEquals(1, http.mConns.get());
        http.mServer.close();
    }

    @Test
    public void onlyKeepAliveAnswersArePooled() throws IOException {
        TdxSKFInfo info = createCert("close");
        Server http = new Server(GuomiTest::serveHttp);
        String url = "http://127.0.0.1:" + http.port() + "/close";
        for (int i = 0; i < 2; i++)
            assertEquals(0, TdxCurlSDK.getSingleInstance().SendGetData(info, null, url, "", new TdxOutBufferUtil(), null, null));
        // Each /close answer carries Connection: close, so the handle is not pooled and the second
        // GET opens a second connection.
        assertEquals(2, http.mConns.get());
        // no container: -1 without a request
        assertEquals(-1, TdxCurlSDK.getSingleInstance().SendGetData(new TdxSKFInfo(), null, url, "", null, null, null));
        // A TdxSKFInfo without a container handle returns -1 before sending, so the count stays 2
        // and the null output buffer is not used.
        assertEquals(2, http.mConns.get());
        http.mServer.close();
    }

    @Test
    public void poolHandsEachHandleOutOnce() {
        // get hands a handle out and removes it: a second get of a:80 returns null, and keys match
        // exactly, so b:80 misses.
        TdxConnectPool pool = new TdxConnectPool();
        JTdxCurlUtil curl = new JTdxCurlUtil();
        assertNull(pool.get("a:80"));
        pool.set("a:80", curl);
        assertNull(pool.get("b:80"));
        assertSame(curl, pool.get("a:80"));
        assertNull(pool.get("a:80"));
        // After delete(), setting the handle again does not make it available to get.
        curl.delete();
        pool.set("a:80", curl);
        assertNull(pool.get("a:80"));
    }

    @Test
    public void smSslSocketRoundTripsBytesThroughAnEchoServer() throws Exception {
        TdxSKFInfo info = createCert("socket");
        TdxSocket socket = TdxSocketUtil.getInstance().createTdxSocket();
        // Connects to the echo server with this container's handle for the handshake and a 5000
        // timeout; EN_CONNECTSUC means success.
        assertEquals(TdxSocketUtil.EN_CONNECTSUC, TdxSocketUtil.getInstance().connect(socket, "127.0.0.1", sEcho.port(), 5000, info.getHandleContainer()));
        byte[] data = "委托 600000 100股\n".getBytes(StandardCharsets.UTF_8);
        // a slice of a larger buffer goes out whole, and reads fill the rest of the array from an offset
        byte[] framed = new byte[data.length + 3];
        System.arraycopy(data, 0, framed, 3, data.length);
        // Writes data.length bytes from offset 3 of the larger array, checking the stream honours
        // offset and length.
        socket.getOutputStream().write(framed, 3, data.length);
        byte[] got = new byte[data.length];
        InputStream in = socket.getInputStream();
        // The message is 21 bytes in UTF-8; the first read takes at most 5, then the loop asks for
        // the rest from offset n, for example 16 bytes at offset 5.
        for (int n = in.read(got, 0, 5); n < got.length; ) {
            int r = in.read(got, n, got.length - n);
            assertTrue(r > 0);
            n += r;
        }
        assertArrayEquals(data, got);
        socket.close();
    }

    /** A server that reads the hello and answers an alert with this code. */
    private static int connectToAlert(int code, long container) throws IOException {
        // Reads up to 64 bytes of the client's hello, then writes the TDXGM-ALERT marker and one
        // byte with the code; write(int) sends only the low 8 bits.
        Server alert = new Server(socket -> {
            socket.getInputStream().read(new byte[64]);
            socket.getOutputStream().write("TDXGM-ALERT".getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().write(code);
            socket.getOutputStream().flush();
        });
        try {
            return TdxSocketUtil.getInstance().connect(TdxSocketUtil.getInstance().createTdxSocket(), "127.0.0.1", alert.port(), 5000, container);
        } finally {
            // Closing in finally stops this server's accept loop even when connect throws.
            alert.mServer.close();
        }
    }

    @Test
    public void handshakeErrorsMapToTheSocketCodes() throws Exception {
        long container = createCert("alert").getHandleContainer();
        // Each alert uses a new server and socket, so one failed handshake cannot affect the next;
        // code 99, matched by none of the others, checks the fallback to EN_SHAKEFAILED.
        assertEquals(TdxSocketUtil.EN_CERTERR, connectToAlert(21, container));
        assertEquals(TdxSocketUtil.EN_CERTERR, connectToAlert(22, container));
        assertEquals(TdxSocketUtil.EN_ERRSITE, connectToAlert(1, container));
        assertEquals(TdxSocketUtil.EN_ERRSITE, connectToAlert(20, container));
        assertEquals(TdxSocketUtil.EN_CERTEXPIRED, connectToAlert(23, container));
        assertEquals(TdxSocketUtil.EN_SHAKEFAILED, connectToAlert(99, container));
        // A zero container fails with EN_NULLCONTAINER, while container + 1000, a handle
        // createCert did not return, fails with EN_FETCHCERTFAILED.
        assertEquals(TdxSocketUtil.EN_NULLCONTAINER, TdxSocketUtil.getInstance().connect(TdxSocketUtil.getInstance().createTdxSocket(), "127.0.0.1", sEcho.port(), 5000, 0));
        assertEquals(TdxSocketUtil.EN_FETCHCERTFAILED, TdxSocketUtil.getInstance().connect(TdxSocketUtil.getInstance().createTdxSocket(), "127.0.0.1", sEcho.port(), 5000, container + 1000));
    }

    @Test
    public void certificateIsFoundEnumeratedOpenedAndDeleted() throws Exception {
        TdxCurlSDK sdk = TdxCurlSDK.getSingleInstance();
        TdxSKFInfo info = createCert("store");
        assertTrue(sdk.tdxGMCertIsExist(mHost, "store"));
        ArrayList<String> names = new ArrayList<>();
        // tdxGMCertEnum fills names and returns how many it found; the assertion expects "store"
        // to be the only container under this host.
        assertEquals(1, sdk.tdxGMCertEnum(mHost, names));
        assertEquals("[store]", names.toString());
        JTdxBufferUtil buf = new JTdxBufferUtil();
        // A wrong PIN returns handle 0 and leaves the error code in buf.getRet(); the right PIN
        // returns the handle from creation.
        assertEquals(0, sdk.tdxGMCertOpen(mHost, "store", "000000", info, buf));
        assertEquals(0x0A000024, buf.getRet());
        assertEquals(info.getHandleContainer(), sdk.tdxGMCertOpen(mHost, "store", "123456", info, buf));
        assertEquals(0, sdk.tdxCertFetchContainer(mHost, info.getHandleContainer()));
        assertEquals(0, sdk.tdxGMCertDelete(mHost, "store"));
        assertFalse(sdk.tdxGMCertIsExist(mHost, "store"));
        // Deleting again, or with host handle 0, gives the same error code as a missing container.
        assertEquals(0x0A000001, sdk.tdxGMCertDelete(mHost, "store"));
        assertEquals(0x0A000001, sdk.tdxGMCertDelete(0, "store"));
    }

    @Test
    public void certHelperRenewsShowsAndDeletesTheAccountCertificate() throws Exception {
        TdxCertHelpUtil helper = TdxCertHelpUtil.getInstance();
        // The container name is derived from the InputZh account; the renewed certificate's device
        // id must equal it and its subject must hold CN=880001.
        String name = helper.getContnainerNameFromJsonParam(new JSONObject("{\"InputZh\":\"880001\"}"));
        String info = helper.renewCert();
        TdxCertInfo cert = new TdxCertInfo(info);
        assertEquals(name, cert.getDevId());
        assertTrue(helper.getCertInfo(cert), helper.getCertInfo(cert).contains("CN=880001"));
        assertTrue(TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(mHost, name));
        // delCert returns true when it removed the container, and false on a second try once it is
        // gone.
        assertTrue(helper.delCert(cert));
        assertFalse(TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(mHost, name));
        assertFalse(helper.delCert(cert));
    }
}

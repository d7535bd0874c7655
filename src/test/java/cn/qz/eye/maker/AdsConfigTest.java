/*
 * Points the app's HTTP base URL, through a system property, at a MockWebServer on the loopback
 * address, so the request sent while the app is created reaches it. The tests read the recorded
 * request and pump the main looper until the parsed status appears. Static flags that parsing
 * changes are reset after each test, and the property is restored when the class ends.
 */
package cn.qz.eye.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.stat.AppUtils;
import cn.qz.eye.maker.app.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-config request at app start, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    private static MockWebServer server;

    static String previousBaseUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // There is text before the marker, and the tests expect status 13 to be read from
                // this body all the same.
                return new MockResponse().setBody("x AdsStatus: 13");
            }
        });
        // Port 0 lets the system pick a free port; server.url then gives the full address
        // including it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Kept so stopServer can put the property back; when none was set, the restore writes this
        // default.
        previousBaseUrl = System.getProperty(OkHttpUtils.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, previousBaseUrl);
        server.shutdown();
    }

    @After
    public void resetFlags() {
        // These statics outlive each test's application, so a status parsed in one test would
        // otherwise carry into the next.
        AppUtils.encrypted = true;
        AppUtils.enabled = true;
        BaseApplication.adsBlockedState = false;
    }

    private static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the stored status is the expected one (the answer comes from a background thread). */
    private static void awaitStatus(int expected) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; idling the main looper runs what the
        // background thread posted to it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (app().getAdsClickedStatus() == expected) {
                return;
            }
            Thread.sleep(20);
        }
        fail("status stayed " + app().getAdsClickedStatus() + ", expected " + expected);
    }

    @Test
    public void startPostsDeviceInfoAndStoresTheStatus() throws Exception {
        // Blocks for up to ten seconds and returns null if nothing arrived, which the next
        // assertion turns into a failure.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/app/AdsConfig.php", request.getPath());
        Set<String> keys = new HashSet<>();
        // The body is form-encoded: splitting on & and cutting each pair at its first = leaves
        // only the field names.
        for (String pair : request.getBody().readUtf8().split("&")) {
            keys.add(pair.substring(0, pair.indexOf('=')));
        }
        assertEquals(Set.of("DEVICE_ID", "OS_NAME", "PG_NAME"), keys);

        awaitStatus(13);
        // 13 = 8 + 4 + 1: bit 4 clears encrypted, bit 2 is not set so enabled stays
        assertFalse(AppUtils.encrypted);
        assertTrue(AppUtils.enabled);
    }

    @Test
    public void statusRepliesAndErrors() throws Exception {
        // Waits for the start-up answer first, so it cannot overwrite the statuses set below.
        awaitStatus(13);
        BaseApplication app = app();
        // no marker, or nothing after it: nothing is reported
        app.parseAdsStatus("no status here");
        app.parseAdsStatus("AdsStatus:");
        assertEquals(13, app.getAdsClickedStatus());
        // not a number: "0"
        app.parseAdsStatus("AdsStatus: abc");
        assertEquals(0, app.getAdsClickedStatus());
        // 6 = 4 + 2 clears both flags
        app.parseAdsStatus("AdsStatus: 6");
        assertEquals(6, app.getAdsClickedStatus());
        assertFalse(AppUtils.encrypted);
        assertFalse(AppUtils.enabled);

        // a server that is down: "0"
        int port;
        // Binding to port 0 and closing the socket at once leaves a port where nothing listens, so
        // the connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + port);
        try {
            app.requestAdsConfig();
            awaitStatus(0);
        } finally {
            // Restored in finally so later tests still reach the server.
            System.setProperty(OkHttpUtils.BASE_URL_PROPERTY, server.url("/").toString());
        }
    }
}

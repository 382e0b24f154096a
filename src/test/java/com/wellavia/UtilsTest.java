/*
 * Tests Utils against the service at Utils.url_sync and against a local HttpServer. Before each
 * test, the login name, password and group id are stored in preferences, which the sync calls
 * read. The sync calls return the service's "^"/"~" text, or a fixed "<name> error" string when no
 * connection can be made.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the public calls of Utils. */
public class UtilsTest extends App {
    Utils utils;

    @Before
    public void login() {
        utils = new Utils(RuntimeEnvironment.getApplication());
        utils.setPrefrences(constants.KEY_UNAME, "demo");
        utils.setPrefrences(constants.KEY_PASSWORD, "demo123");
        utils.setPrefrences(constants.GROUPID, "2");
    }

    @Test
    public void syncCallsReadTheServiceAndReportFailures() {
        // The result starts with the header record, whose field names begin AccountID~LoginID~.
        assertTrue(utils.loginsync().startsWith("AccountID~LoginID~"));
        assertEquals("GroupID~GroupName~Owner~GroupStatus~ProhibitHedgePositions~AutoClosedBuy_Sell~MarginCallLevel~StopOutLevel~LevelIn~OpenOnly~Premium^2~No Hedge~admin~1~1~0~80~50~Percent~false~0",
                utils.Getgroupdetail());
        assertTrue(utils.Getopenorderdetail().startsWith("StrOrderID~StrLoginID~"));
        // Record 0 is the header, so five "^"-separated pieces mean four symbols.
        assertEquals(4, utils.Getsymboldetail().split("\\^").length - 1);
        assertEquals("ImageID~ImageName~ImageURL^1~Banner~http://www.wellavia.example/images/banner.png", utils.getimg(Utils.url_sync));

        utils.setPrefrences(constants.KEY_PASSWORD, "wrong");
        // The wrong password stored above reaches the service, and its coded reply "2Invalid
        // Password." is returned unchanged.
        assertEquals("2Invalid Password.", utils.loginsync());
        // Nothing listens on port 1 of the loopback address, so every call below fails to connect.
        Utils.url_sync = "http://127.0.0.1:1/webservices/GetDetails.asmx";
        assertEquals("login error|group error|openorder error|symbol error|security error", utils.loginsync() + "|"
                + utils.Getgroupdetail() + "|" + utils.Getopenorderdetail() + "|" + utils.Getsymboldetail() + "|" + utils.Getsecuritydetail());
    }

    @Test
    public void postSendPostsTheCompanyAsJsonInRequestData() throws Exception {
        // Port 0 lets the system pick a free port. Binding to loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The server echoes the URL-decoded form body after "got ", so the assertion sees
            // exactly what postSend posted.
            byte[] reply = ("got " + URLDecoder.decode(form, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
            // The company id "7" arrives as the form field requestData holding {"CompanyId":"7"}.
            assertEquals("got requestData={\"CompanyId\":\"7\"}", Utils.postSend(url, "7"));
            // A refused connection makes postData give null instead of throwing.
            assertEquals(null, Utils.postData("http://127.0.0.1:1/closed", "{}"));
        } finally {
            // Stopping with 0 ends the server at once, even after a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void streamsPreferencesAndNetworkState() {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // 3000 bytes with a 7 in the last slot catch a copy that drops or truncates the tail.
        byte[] data = new byte[3000];
        data[2999] = 7;
        Utils.CopyStream(new ByteArrayInputStream(data), copy);
        assertEquals(3000, copy.toByteArray().length);
        assertEquals(7, copy.toByteArray()[2999]);
        // A preference never set reads as the empty string, not null.
        assertEquals("", utils.getPrefrence("unset"));
        assertTrue(Utils.isOnline(RuntimeEnvironment.getApplication()));
    }
}

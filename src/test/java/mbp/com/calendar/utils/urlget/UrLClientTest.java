/*
 * Exercises UrLClient's request methods against two servers: the app server at UrlVO.Host_Url for
 * registering, logging in and reading year data, and a local HttpServer, started once per class,
 * whose path chooses the status. Each call returns a result word or empty text, keeps the response
 * body for getInput and may show a toast. The cookie-saving and cookie-sending methods share the
 * JSESSIONID kept in UrlVO shared data. Static volatile fields carry what the server last received
 * back to the test thread.
 */
package mbp.com.calendar.utils.urlget;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import mbp.com.calendar.AppTestBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UrLClientTest extends AppTestBase {
    private static HttpServer own;
    private static String url;
    /**
     * Written on the server thread and read by the test, so volatile: the Cookie header and the
     * body of the latest request.
     */
    private static volatile String cookie;
    private static volatile byte[] sent;
    private final Context c = RuntimeEnvironment.getApplication();
    private final UrLClient client = new UrLClient();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Answers /CODE with that status, body "bCODE" and a JSESSIONID named after the method. */
    @BeforeClass
    public static void startOwnServer() throws Exception {
        // Port 0 lets the system pick a free port; url is then built from the port actually bound.
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            sent = ex.getRequestBody().readAllBytes();
            // Path /404 gives status 404 with body b404, and the Set-Cookie value names the
            // request method, so a test can tell whether a GET or a POST response was the one
            // saved.
            String code = ex.getRequestURI().getPath().substring(1);
            byte[] body = ("b" + code).getBytes(UTF_8);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + ex.getRequestMethod() + "; Path=/");
            ex.sendResponseHeaders(Integer.parseInt(code), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // A length of 0 selects chunked sending; one byte goes out, then the handler throws so the
        // exchange breaks in the middle of the body.
        own.createContext("/cut", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write('b');
            ex.getResponseBody().flush();
            throw new IOException("cut off");
        });
        own.start();
        url = "http://127.0.0.1:" + own.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopOwnServer() {
        own.stop(0);
    }

    /**
     * Builds the phone and password pairs that the form-posting methods encode.
     */
    private static List<NameValuePair> form(String phone) {
        return Arrays.asList(new BasicNameValuePair("phone", phone), new BasicNameValuePair("password", "pw"));
    }

    @Test
    public void registersLogsInAndSendsTheSession() throws Exception {
        assertEquals("success", client.PostHttp(UrlVO.Host_Url + "reg/", form("13900005000"), c));
        assertTrue(client.getInput().contains("\"success\":true"));
        // Logging in after registering leaves a session id of 32 word characters saved under
        // JSESSIONID, which getSendCookiesData must then send unchanged.
        assertEquals("success", client.Postlogin(UrlVO.Host_Url + "login/", form("13900005000"), c));
        assertTrue(client.getInput().contains("\"phone\":\"13900005000\""));
        String session = UrlVO.getShareData("JSESSIONID", c);
        assertTrue(session, session.matches("JSESSIONID=\\w{32}"));
        assertEquals("success", client.getData(UrlVO.Host_Url + "foryear/", c));
        assertTrue(client.getInput().startsWith("[["));
        assertEquals("success", client.getSendCookiesData(url + "200", c));
        assertEquals(session, cookie);
        assertEquals("b200", client.getInput());
    }

    @Test
    public void otherStatusesReturnWhatEachMethodSays() throws Exception {
        JSONObject json = new JSONObject().put("a", 1);
        // On 404 getData returns empty text, still keeps the body, and shows no toast; a 500 does
        // show one.
        assertEquals("", client.getData(url + "404", c));
        assertEquals("b404", client.getInput());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", client.getData(url + "500", c));
        assertEquals("b500", client.getInput());
        assertEquals("内部服务器错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", client.getJSONData(url + "404", c, json));
        assertEquals("b404", client.getInput());
        // Each failing status shows its own toast for the cookie and JSON methods: 403, 404 and
        // 503 each give a different message.
        assertEquals("", client.getCookiesData(url + "403", c));
        assertEquals("服务器禁止执行访问 ", ShadowToast.getTextOfLatestToast());
        assertEquals("", client.getSendCookiesData(url + "404", c));
        assertEquals("访问接口失效", ShadowToast.getTextOfLatestToast());
        assertEquals("", client.postJsonData(url + "503", json, c));
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", client.postCookiesData(url + "500", json, c));
        // postCookiesData records the failing status code for getWrongcode.
        assertEquals("500", client.getWrongcode());
        // From here up to the count check, none of these calls may show a toast.
        int toasts = ShadowToast.shownToastCount();
        // connectHttp answers failed for an error status and error for a broken body or a text
        // that is not a URL.
        assertEquals("failed", client.connectHttp(url + "404"));
        assertEquals("error", client.connectHttp(url + "cut"));
        assertEquals("error", client.connectHttp("no url"));
        assertEquals("failed", client.PostHttp(url + "500", form("1"), c));
        assertEquals("failed", client.Postlogin(url + "404", form("1"), c));
        // Nothing is expected to listen on port 1, so the connection fails and regHttp reports
        // error.
        assertEquals("error", client.regHttp("http://127.0.0.1:1/", form("1"), c));
        assertEquals("", client.postData(url + "404", json, c));
        // postFormsendCookiesData gives empty text on 404 but error on 500, keeping the body in
        // both cases.
        assertEquals("", client.postFormsendCookiesData(url + "404", form("1"), c));
        assertEquals("b404", client.getInput());
        assertEquals("error", client.postFormsendCookiesData(url + "500", form("1"), c));
        assertEquals("b500", client.getInput());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // postData does toast on 500, and getData toasts a network failure when the connection
        // itself fails.
        assertEquals("", client.postData(url + "500", json, c));
        assertEquals("内部服务器错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", client.getData("http://127.0.0.1:1/", c));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSavedSessionIsTheOneSent() throws Exception {
        JSONObject json = new JSONObject().put("name", "日历");
        // A saved value of "false" makes getSendCookiesData send no Cookie header at all.
        UrlVO.saveShareData("JSESSIONID", "false", c);
        assertEquals("success", client.getSendCookiesData(url + "200", c));
        assertNull(cookie);
        // getCookiesData saves the Set-Cookie of its GET response, replacing the "false" value.
        assertEquals("success", client.getCookiesData(url + "200", c));
        assertEquals("JSESSIONID=GET", UrlVO.getShareData("JSESSIONID", c));
        assertEquals("success", client.regHttp(url + "200", form("1"), c));
        assertEquals("success", client.postData(url + "200", json, c));
        // postData sent the saved GET session and, below, the JSON text as its raw body.
        assertEquals("JSESSIONID=GET", cookie);
        assertEquals(json.toString(), new String(sent, UTF_8));
        assertEquals("success", client.postCookiesData(url + "200", json, c));
        // postCookiesData replaces the saved session with the one from its POST response.
        assertEquals("JSESSIONID=POST", UrlVO.getShareData("JSESSIONID", c));
        assertEquals("success", client.postFormsendCookiesData(url + "200", form("13900005001"), c));
        assertEquals("JSESSIONID=POST", cookie);
        // The pairs are sent form-encoded in list order.
        assertEquals("phone=13900005001&password=pw", new String(sent, UTF_8));
    }

    @Test
    public void uploadSendsTheFileBytes() throws Exception {
        byte[] bytes = {0, 1, (byte) 0xff, 'a'};
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        // uploadmain returns empty text even on 200, while the server receives the file's bytes
        // unchanged, including 0 and 0xff.
        assertEquals("", client.uploadmain(url + "200", file, c));
        assertArrayEquals(bytes, sent);
        assertEquals("b200", client.getInput());
    }

    @Test
    public void streamKeepsCharactersSplitBetweenReads() throws Exception {
        // 3000 three-byte characters make 9000 bytes; any read boundary that falls inside a
        // character must not corrupt it.
        String text = "日".repeat(3000);
        assertEquals(text, UrLClient.convertStreamToString(new ByteArrayInputStream(text.getBytes(UTF_8))));
    }
}

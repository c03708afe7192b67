/*
 * Runs ApiClient against a SkinServer started before and stopped after each test, checking the
 * JSON it returns and the counts it keeps. Calls answer asynchronously, so Reply records whichever
 * callback fires and await waits until one has.
 */
package app.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.provider.Settings;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import java.io.IOException;
import java.net.ServerSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.SkinServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SkinServer server;
    private ApiClient api;

    private static final class Reply implements ApiClient.ResponseHandler {
        String body;
        VolleyError error;

        @Override
        public void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onError(VolleyError e) {
            error = e;
        }

        Reply await() {
            Await.until(() -> body != null || error != null);
            return this;
        }

        /**
         * Fails the test on an error, otherwise returns the data array of the body's JSON object.
         */
        JSONArray data() throws JSONException {
            assertNull(error);
            return new JSONObject(body).getJSONArray("data");
        }
    }

    @Before
    public void startServer() throws IOException {
        // a device has an ANDROID_ID, which the app-data call sends
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A new server for each test; stopServer ends it, and one test stops it early to see a
        // call that cannot connect.
        server = SkinServer.start(0);
        api = new ApiClient();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appDataIssuesTheTokenLaterCallsSend() throws JSONException {
        Reply reply = new Reply();
        api.sendViewApplication(context, reply);
        JSONObject data = new JSONObject(reply.await().body);
        // The auth handed out by the app-data call is the server's token, which the later calls
        // pass as their token argument; the reply also carries two subscriptions.
        assertEquals(server.apiToken(), data.getJSONObject("response").getString("auth"));
        assertEquals(2, data.getJSONArray("subscription").length());

        Reply info = new Reply();
        api.fetchAppInfo(context, server.apiToken(), "/view-application-data/", 1, info);
        assertEquals(server.apiToken(), new JSONObject(info.await().body).getJSONObject("response").getString("auth"));
    }

    @Test
    public void searchListsJustTheMatchingSkins() throws JSONException {
        Reply hoodies = new Reply();
        // The query matches regardless of case, as HOODIE finding names that contain hoodie once
        // lower-cased shows.
        api.searchSkins(context, server.apiToken(), "HOODIE", 50, hoodies);
        JSONArray found = hoodies.await().data();
        assertTrue(found.length() > 0);
        for (int i = 0; i < found.length(); i++) {
            assertTrue(found.getJSONObject(i).getString("skin_name").toLowerCase().contains("hoodie"));
        }
        Reply none = new Reply();
        api.searchSkins(context, server.apiToken(), "zzz-no-such-skin", 50, none);
        assertEquals(0, none.await().data().length());
        Reply limited = new Reply();
        // An empty query with a limit of 3 returns exactly three skins, so the number caps the
        // result.
        api.searchSkins(context, server.apiToken(), "", 3, limited);
        assertEquals(3, limited.await().data().length());
    }

    @Test
    public void likeUnlikeViewAndDownloadAreCounted() throws JSONException {
        // Counts are read from the server first, so the test holds whatever they start at: a like
        // returns likes + 1, and an unlike brings it back to likes.
        int likes = server.likes(1);
        Reply like = new Reply();
        api.likeSkin(context, server.apiToken(), 1, "Like", like);
        assertEquals(String.valueOf(likes + 1), like.await().data().getJSONObject(0).getString("skin_likes"));
        Reply unlike = new Reply();
        api.likeSkin(context, server.apiToken(), 1, "Unlike", unlike);
        unlike.await();
        assertEquals(likes, server.likes(1));

        int views = server.views(2);
        int downloads = server.downloads(2);
        // The view reply is not awaited; the view count is polled instead, while the download is
        // awaited before its count is read.
        api.fetchViewedData(context, server.apiToken(), "2", new Reply());
        Reply download = new Reply();
        api.fetchDownloadData(context, server.apiToken(), 2, download);
        download.await();
        Await.until(() -> server.views(2) == views + 1);
        assertEquals(downloads + 1, server.downloads(2));
    }

    @Test
    public void aBadTokenOrNoServerEndsInOnError() {
        Reply bad = new Reply();
        api.searchSkins(context, "wrong-token", "", 5, bad);
        assertNotNull(bad.await().error);
        // A wrong token gets an HTTP 401 answer, which Volley hands to onError with its
        // networkResponse.
        assertEquals(401, bad.error.networkResponse.statusCode);

        // With the server stopped the call cannot connect, so it ends in onError and no body is
        // set.
        server.stop();
        Reply down = new Reply();
        api.searchSkins(context, server.apiToken(), "", 5, down);
        assertNotNull(down.await().error);
        assertNull(down.body);
    }

    @Test
    public void aServerThatNeverAnswersEndsInOnError() throws IOException {
        try (ServerSocket stalled = new ServerSocket(0)) {
            // Nothing accepts or reads on stalled, so a new ApiClient made after server.port names
            // that port waits until Volley gives up with a TimeoutError; the socket closes at the
            // end of the try.
            System.setProperty("server.port", String.valueOf(stalled.getLocalPort()));
            Reply reply = new Reply();
            new ApiClient().searchSkins(context, server.apiToken(), "", 5, reply);
            assertTrue(reply.await().error instanceof TimeoutError);
        }
    }

    @Test
    public void appSignatureIsTheBase64Sha256OfEachSigningCertificate() {
        SigningInfo signing = new SigningInfo();
        shadowOf(signing).setSignatures(new Signature[] {new Signature("0102"), new Signature("0a0b")});
        // Replaces the signingInfo the package manager returns for this app, which getAppSignature
        // reads.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signing;
        // Two signatures give two encoded lines, in the order they were set, joined by a newline.
        assertEquals("oShx/uIQ+4YZKR6uoZRYHL0lMeSyN1nSJfaAaSP2MiI=\nvqC3LnG/5/FaiMJTBb+WqWgeNNOqvgyaG3CTyzLY/wU=", api.getAppSignature(context));
    }
}

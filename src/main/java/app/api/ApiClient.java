package app.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import decoder.HashDecoder;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;

/**
 * Two hosts are used: baseUrl for the search, app info, viewed, download and like requests, all
 * sending apiAuth; appBaseUrl only for sendViewApplication, which sends appAuth plus signature and
 * package headers.
 */
public final class ApiClient {

// Logging Import Error Tag
    private final String logTag = "ApiManager";

    /**
     * Shared by every request method; the response arrives as the raw body string, unparsed.
     */
    public interface ResponseHandler {
        void onSuccess(String response);
        void onError(VolleyError error);
    }

    /**
     * Fields initialize in textual order, and the decoded fields below read these strings, so they
     * must stay declared above them; a non-final string read before its own initializer would
     * still be null.
     */
    private String secretHash1 ="88BD.3E29.12A6.E818.E929.CACC.229B.32D8.FFE8.0684.CE8A.509F.4674.B90E.B244.5C58.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash2="6A1D.F968.F03F.B95B.BE0D.5E8F.C65E.3CF8.B67C.7B51.DB3A.05DD.2507.CE32.7AFC.C6AA.EBEE.4D98.3A1D.124A.D057.45D4.E7A1.DDE6.6320.BB43.75B7.9E95.DA6D.0241.EFE8.7E50.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash3="BE61.16BF.4600.A8F9.8DA4.CAC4.8406.276A.F9AA.6C74.AA0D.9BFD.CA3C.103F.C01B.4AB6.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash4="2F86.5D23.3831.5018.433B.1795.5D8B.8629.4436.90C6.7279.1D82.0114.A4D0.134C.7537.B234.3852.9300.70F2.3918.B82D.58B5.7D59.0C3D.4DA1.C088.3F0F.4312.4CDC.9EA0.E0E4.0935.61FE.B693.F0DD.53DB.67C0.7158.E6A4.8804.F066.3A3A.0ED9.7D6F.662C.A7E2.4D3A.5CD7.CD22.71D0.0AD4.C3FA.55D6.0E97.9664.2B63.6BA7.2236.32D1.A4C2.5FB6.518B.4734.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash5="0657.0D9E.8C04.9C71.8198.2B2D.609E.926A.CF3A.5924.ED82.769A.46F7.4CF4.FE4A.D9C4.7069.AD05.C12D.47C6.1A51.6093.6EAC.5768.A788.09BE.5067.074B.9956.7441.A32A.D68E.F388.87D0.253A.DEF6.E097.BECB.BE81.65B5.D772.EC03.C256.F6F2.DBCC.067D.24FB.448F.75BE.22CD.E9F4.DF48.1B7F.BD5C.8F9D.11B2.BB82.ED50.CD5D.C05D.D230.6A32.69C5.014D.9FC6.0F56.5C37.627C.806D.A85A.65EE.8185.2B04.5391.6066.F252.10B5.B70D.3D55.9126.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash6="7D8F.9AE8.19C8.3B4A.AF27.36DF.4C3A.CFA8.1696.781A.6F52.9D99.5128.40D9.13D6.11CB.93AC.3A16.42F9.3789.ECD7.C303.1DE2.8E6D.E5E4.ADE4.0358.1699.A8B9.842A.FF6E.B625.97F3.7723.F096.6B2D.0CE0.D4C3.D73A.B65E.004C.A0FF.DFB7.80EF.8208.CF7C.E70D.C695.58C1.28A1.3A1D.C073.1EE9.5F47.9B58.2961.5B25.00B5.7D39.6474.533D.60D4.8374.68C6.7968.8AB9.4058.9727.A8A1.7E45.4D60.ED18.AE7B.039B.6FE1.8FCF.1137.44F7.AE7B.EB87.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash7="0C65.ABCE.7849.674C.ECF0.193E.BFDC.FDA8.D86A.481A.5B8A.B3C0.5E06.7056.522F.38EC.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private String secretHash8="6AF0.0A4A.C8C0.3F73.D513.B2C3.75E5.B557.BBED.1729.D4A4.1FBD.DBFD.E63E.6B04.CFD8.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
   /**
    * Passed as the second argument to every decode call, so changing it changes every derived URL
    * and credential at once.
    */
   private String secretHash9 = "7022.BDE6.9CD5.020C.88A1.DE63.B09A.29EF.2A53.3695.F8E7.3F2C.0618.5F67.1BB5.D101";
    /**
     * Same text as secretHash1, but baseUrl reads this one and appBaseUrl reads secretHash1, so
     * either can be changed alone.
     */
    private final String secretHash10="88BD.3E29.12A6.E818.E929.CACC.229B.32D8.FFE8.0684.CE8A.509F.4674.B90E.B244.5C58.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private final String secretHash11="3DD2.FC06.3DD4.6EAF.6C36.6512.4F1B.0316.82B8.C9C3.B065.57E2.4CC3.6191.324F.082C.EBEE.4D98.3A1D.124A.D057.45D4.E7A1.DDE6.6320.BB43.75B7.9E95.DA6D.0241.EFE8.7E50.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private final String secretHash12="B72E.0249.F202.CBA1.1A3C.1272.B5FC.38A0.712A.0179.02CD.21C3.E431.AA79.7710.534A.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private final String secretHash13 ="7E8B.4A9C.C15E.FA7A.2ADF.F062.CE21.9F1F.52A8.0591.6F63.7720.994C.6EAE.AE0E.3B71.1C18.9501.784A.D07F.2495.70AE.5A78.B505.F820.3135.BEAA.B159.8923.2B10.F452.11BF.F913.CA16.0851.E879.3911.AEE7.19F3.47BE.DFCA.C77A.5282.3921.5863.B1E9.0481.49BF.D5E4.DB5E.F44E.A67C.F0DC.C90A.492F.6E34.7105.A1A7.B365.DA8A.6CA3.CAF4.AC4B.4314.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";
    private final String secretHash14 ="CC93.EF68.BAAD.2DD2.827C.4A88.A681.6755.A3FE.D939.2685.DAC0.A001.E5B1.55A8.25D0.2035.FD29.4107.3EA5.361E.804C.BD97.67FD.00BA.CDAD.EB22.84B8.2DF0.295F.09A2.FCB9.BF9D.48D3.0659.ACBE.9278.6670.F1AC.70AF.BD82.148F.EC47.23FC.0F5B.23C6.9644.0A02.EE43.0A5B.A4C9.E369.BE25.A25F.6F4F.F194.5542.320D.D72F.33B5.6BC8.7827.70B5.F176.A997.E55C.DCF6.87F9.E3B9.7456.8598.1C64.3596.49CF.6E90.EDC3.3A78.C708.199D.EDBB.6E4E.6C61.5BB8.F2B5.EF11.8261.1B10.357D";

    // Base url of the skin API, decoded from the secret hashes
    private final String baseUrl =HashDecoder.INSTANCE.decodeUrl("com.apps.roblox.shirts", secretHash9, secretHash10, secretHash11, secretHash12, secretHash13);

    // The auth key sent as api_auth with the skin requests
    private final String apiAuth = HashDecoder.INSTANCE.decodeToken("com.apps.roblox.shirts", secretHash9, secretHash14);

    // This is the retrieval of the baseUrl for getting app details
    private final String appBaseUrl = HashDecoder.INSTANCE.decodeUrl("com.apps.roblox.shirts", secretHash9, secretHash1, secretHash2, secretHash3, secretHash4);
    /**
     * These four feed only sendViewApplication: viewedAppId ends its URL path, and the other three
     * become its form fields.
     */
    private final String viewedAppId = HashDecoder.INSTANCE.decodeValue("com.apps.roblox.shirts", secretHash9, secretHash5);
    private final String appCode = HashDecoder.INSTANCE.decodeToken("com.apps.roblox.shirts", secretHash9, secretHash7);
    private final String appVersion = HashDecoder.INSTANCE.decodeValue("com.apps.roblox.shirts", secretHash9, secretHash8);
    private final String appAuth = HashDecoder.INSTANCE.decodeToken("com.apps.roblox.shirts", secretHash9, secretHash6);
    /**
     * Search skins and deliver the response via a handler.
     */
    public void searchSkins(Context context, String apiToken, String skinKeyword, Integer limit, ResponseHandler responseHandler) {
        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The end point url for searching skin
        String endpointUrl = baseUrl + "/json/rblx-search-data/" + limit;

        // Success listener delivering the response string
        Response.Listener<String> listener =  response ->deliverSearchSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverSearchError(responseHandler, error);

        // Build the POST request with its form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                // String.valueOf turns a null token or keyword into the text "null" rather than
                // dropping the field.
                headers.put("api_auth", getApiAuth());
                headers.put("api_token", String.valueOf(apiToken));
                headers.put("skin_name", String.valueOf(skinKeyword)); // Keyword for searching skins
                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    /**
     * Receives the body already cast to String in the listener lambda; the other deliver helpers
     * follow the same shape.
     */
    private static void deliverSearchSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverSearchError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }
    /**
     * Fetch app info from API and deliver the response via a handler.
     */
    public void fetchAppInfo( Context context, String apiToken, String endPoint, int appId,ResponseHandler responseHandler) {
        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // No separator is added, so endPoint must carry its own slashes: for endPoint "/a/" and
        // appId 7 the path ends in "/a/7".
        String endpointUrl = baseUrl + endPoint + appId;

        // Success listener delivering the response string
        Response.Listener<String> listener = response -> deliverAppSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverAppError(responseHandler, error);

        // Build the POST request with its form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                // The app id travels only in the URL, so the body carries just the two
                // credentials.
                headers.put("api_auth", getApiAuth());
                headers.put("api_token", String.valueOf(apiToken));
                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    private static void deliverAppSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverAppError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }
    /**
     * Send viewed data to get details of an application and deliver the response via a handler.
     */
    public void sendViewApplication(Context appContext, ResponseHandler responseHandler) {
        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(appContext);

        // The end point url for viewing application data
        String endpointUrl = appBaseUrl + "/view-application-data/" + viewedAppId;

        // Success listener delivering the response string
        Response.Listener<String> listener = response -> deliverViewAppSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverViewAppError(responseHandler, error);

        // Build the POST request with its headers and form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Headers to secure with signature and package name for authentication
            @Override
            public Map<String, String> getHeaders() {
                // Only this request adds headers of its own.
                Map<String, String> headers = new HashMap<>();

                // Add the app's signature to the header
                headers.put("X-App-Signature", String.valueOf(getAppSignature(appContext)));

                // Add the app's package name to the header
                headers.put("X-App-Package", "com.apps.roblox.shirts");
                // When getAppSignature returns null, String.valueOf sends the signature header as
                // the text "null".
                return headers;
            }

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                headers.put("app_code", getAppCode());
                headers.put("app_version", getAppVersion());
                headers.put("api_auth", getAppAuth());
                // This request sends no api_token; the device is identified by ANDROID_ID instead,
                // read each time the fields are built.
                headers.put("app_device", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));

                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    private static void deliverViewAppSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverViewAppError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }
    /**
     * Get the app signature hash for this whole project.
     */
    public String getAppSignature(Context context) {
        // Returns null when signing data is missing or any step throws; the exception is logged,
        // not rethrown.
        try {
            // Get the package manager
            PackageManager pm = context.getPackageManager();
            // Get the app's package info
            PackageInfo pInfo;
            // GET_SIGNING_CERTIFICATES exists only from API 28, so older releases fall back to the
            // deprecated GET_SIGNATURES flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                //noinspection deprecation
                pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            }
            // Get the signatures
            Signature[] signatures;
            // Must use the same version check as above: signingInfo is filled only when that flag
            // was requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = pInfo.signingInfo;
                if (signingInfo != null) {
                    // Current signers of the APK contents, not earlier certificates from key
                    // rotation.
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    return null;
                }
            } else {
                signatures = pInfo.signatures;
            }
            if (signatures == null) return null;

            // Hash each signature and join them line by line
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return ArraysKt.joinToString(signatures, "\n", "", "", -1, "...",
                    sig -> formatSignature(digest, sig));
        } catch (Exception e) {
            Log.e(logTag, "getAppSignature: " + e);
        }
        return null;
    }

    /**
     * Format the signature into a Base64 encoded SHA-256 hash.
     */
    private static CharSequence formatSignature(MessageDigest digest, Signature sig) {
        // digest() resets the MessageDigest after hashing, so the shared instance starts clean for
        // the next signature; calls must not overlap.
        digest.update(sig.toByteArray());
        // A SHA-256 hash is 32 bytes, which Base64 turns into 44 characters ending in one "=";
        // NO_WRAP keeps it on one line.
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    /**
     * Fetch viewed data from API and deliver the response via a handler.
     */
    public void fetchViewedData( Context context, String apiToken, String skinId, ResponseHandler responseHandler) {
        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The end point url used
        String endpointUrl = baseUrl + "/json/rblx-viewed-data";

        // Success listener delivering the response string
        Response.Listener<String> listener = response -> deliverViewedSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverViewedError(responseHandler, error);

        // Build the POST request with its form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                headers.put("api_auth", getApiAuth());
                headers.put("api_token", String.valueOf(apiToken));
                headers.put("skin_id", String.valueOf(skinId));
                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    private static void deliverViewedSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverViewedError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }

    /**
     * Fetch skin download data and deliver the response via a handler.
     */
    public  void fetchDownloadData( Context context, String apiToken, Integer skinId, ResponseHandler responseHandler) {

        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The end point url used
        String endpointUrl = baseUrl + "/json/rblx-download-data/";

        // Success listener delivering the response string
        Response.Listener<String> listener = response -> deliverDownloadSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverDownloadError(responseHandler, error);

        // Build the POST request with its form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                headers.put("api_auth", getApiAuth());
                headers.put("api_token", String.valueOf(apiToken));
                // The endpoint ends in "/", but the id goes in the skin_id field, not the path.
                headers.put("skin_id", String.valueOf(skinId));
                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    private static void deliverDownloadSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverDownloadError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }
    /**
     * Like skin favorites and deliver the response via a handler.
     */
    public void likeSkin( Context context, String apiToken, Integer skinId, String likeAction,
                          ResponseHandler responseHandler) {

        // Initializing the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The end point url used
        String endpointUrl = baseUrl + "/json/rblx-liked-data";

        // Success listener delivering the response string
        Response.Listener<String> listener = response -> deliverLikedSuccess(responseHandler, response);

        // The error listener for responses
        Response.ErrorListener errorListener = error -> deliverLikedError(responseHandler, error);

        // Build the POST request with its form parameters
        Request<String> request = new StringRequest(Request.Method.POST, endpointUrl, listener, errorListener) {

            // Form parameters of the request
            @Override
            protected Map<String, String> getParams() {
                // Set parameters for request
                Map<String, String> headers = new HashMap<>();
                headers.put("api_auth", getApiAuth());
                headers.put("api_token", String.valueOf(apiToken));
                headers.put("skin_id", String.valueOf(skinId));
                // Put without String.valueOf, so a null likeAction stays null in the map
                // instead of becoming "null".
                headers.put("skin_likes", likeAction);

                return headers;
            }
        };
        // Set a RetryPolicy
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, // Timeout in milliseconds
                1,      // Max retries
                1.0f    // Backoff multiplier
        ));
        // Adding the request to the queue
        requestQueue.add(request);
    }
    private static void deliverLikedSuccess(ResponseHandler h, String response) {
        h.onSuccess(response);
    }

    private static void deliverLikedError(ResponseHandler h, VolleyError error) {
        h.onError(error);
    }
    //-------------------------------ACCESS FUNCTIONS----------------------------------------//

    // This access the auth
    public String getAppAuth() {
        // Sent as api_auth only by sendViewApplication; the baseUrl requests send getApiAuth under
        // the same field name.
        return appAuth;
    }

    public String getAppCode() {
        return appCode;
    }

    /**
     * Each getter returns the value decoded once at construction; nothing here decodes again.
     */
    public String getApiAuth() {
        return apiAuth;
    }

    public String getAppVersion() {
        return appVersion;
    }
}

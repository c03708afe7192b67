// Stand-in for the app's decoder: decodes nothing. It ignores the hashed arguments and returns the
// settings (System properties, else server.properties, else the defaults here) that point the app
// at the stand-in server (server.SkinServer) on this machine.
package decoder;

import java.io.InputStream;
import java.util.Properties;

public final class HashDecoder {
    public static final HashDecoder INSTANCE = new HashDecoder();
    private static final Properties DEFAULTS = load();

    private HashDecoder() {
    }

    /** Base URL of the stand-in server, no trailing "/" (both of ApiClient's hosts). */
    public String decodeUrl(String pkg, String key, String h1, String h2, String h3, String h4) {
        return "http://" + setting("server.host") + ":" + setting("server.port");
    }

    /** One shared token for every token call (api_auth, app_code). */
    public String decodeToken(String pkg, String key, String h) {
        return setting("server.token");
    }

    /** One shared value for every value call (app id in the path, app_version). */
    public String decodeValue(String pkg, String key, String h) {
        return setting("server.value");
    }

    public static String setting(String name) {
        try {
            return System.getProperty(name, DEFAULTS.getProperty(name));
        } catch (RuntimeException e) {
            return DEFAULTS.getProperty(name);
        }
    }

    private static Properties load() {
        Properties p = new Properties();
        p.setProperty("server.host", "127.0.0.1");
        p.setProperty("server.port", "8765");
        p.setProperty("server.token", "local-token");
        p.setProperty("server.value", "1");
        try (InputStream in = HashDecoder.class.getResourceAsStream("server.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (Exception ignored) {
        }
        return p;
    }
}

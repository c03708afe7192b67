package support;

import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.SkinServer;

/** A test of the running app: the stand-in server in-process and a prepared device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SkinServer server;

    @Before
    public void startApp() throws IOException {
        server = SkinServer.start(0);
        AppRunner.prepareDevice();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}

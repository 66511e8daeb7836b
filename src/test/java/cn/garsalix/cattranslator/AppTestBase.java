package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.start.SplashActivity;
import cn.garsalix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;

/**
 * Each test: the server stand-in running, a new app state and the phone's media store, with the
 * clock moved by the test alone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected StubServer server;
    protected File uploads;

    @Before
    public void setUpApp() throws IOException {
        uploads = tmp.newFolder("uploads");
        server = AppDriver.startServer(uploads);
        AppDriver.resetSingletons();
        PhoneMedia.install();
        // Frames (animations, layout) run as the clock goes; they don't move the clock themselves.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app started after its first start: the splash screen leads to the main screen. */
    protected MainActivity startMain() {
        ProfileApp.getInstance().setFirstStart(false);
        Activity activity = AppDriver.start(SplashActivity.class);
        assertEquals(MainActivity.class, activity.getClass());
        return (MainActivity) activity;
    }

    protected static void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) AppDriver.find(activity, idName)).getText().toString();
    }

    protected static boolean shown(Activity activity, String idName) {
        return AppDriver.find(activity, idName).getVisibility() == View.VISIBLE;
    }
}

package cn.garsalix.cattranslator;

import static cn.garsalix.cattranslator.AppDriver.click;
import static cn.garsalix.cattranslator.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import cn.garsalix.cattranslator.module.start.SplashActivity;
import cn.garsalix.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app in Robolectric (not part of the test run; see README): from the screen named by
 * -Dapp.start (default SplashActivity), with the server stand-in running, then does the actions
 * of -Dapp.actions in order (comma separated: an id name to click, page:N for the screen's pager,
 * hold:ID:SECONDS, wait:SECONDS, restart) and prints each screen it lands on with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer server = AppDriver.startServer(new File("target/stub-uploads"));
        // The person using the phone allows the recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String start = System.getProperty("app.start", "SplashActivity");
        Class<? extends Activity> launcher = start.equals("SplashActivity") ? SplashActivity.class
                : Class.forName("cn.garsalix.cattranslator.module.test." + start).asSubclass(Activity.class);
        Activity screen = AppDriver.start(launcher);
        print(screen, "start");
        for (String action : System.getProperty("app.actions", "").split(",")) {
            String[] parts = action.trim().split(":");
            if (parts[0].isEmpty()) {
                continue;
            } else if (parts[0].equals("restart")) {
                screen = AppDriver.restart(SplashActivity.class);
            } else if (parts[0].equals("page")) {
                ((ViewPager) AppDriver.find(screen, "view_pager")).setCurrentItem(Integer.parseInt(parts[1]), false);
            } else if (parts[0].equals("hold")) {
                AppDriver.hold(screen, parts[1], Duration.ofSeconds(Long.parseLong(parts[2])));
            } else if (parts[0].equals("wait")) {
                AppDriver.settle(Duration.ofSeconds(Long.parseLong(parts[1])));
            } else {
                click(screen, parts[0]);
            }
            AppDriver.settle(Duration.ofSeconds(1));
            screen = follow(screen);
            print(screen, action.trim());
        }
        server.stop();
    }

    private static void print(Activity screen, String action) {
        System.out.println("== " + action + " -> " + AppDriver.name(screen));
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

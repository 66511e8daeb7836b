package cn.garsalix.cattranslator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.garsalix.cattranslator.module.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}

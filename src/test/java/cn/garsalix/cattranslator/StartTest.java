/*
 * Checks the start flow from SplashActivity: which screen it leads to before and after the guide's
 * OK, that a splash torn down early starts nothing, when the channel icon shows, and how a
 * language switch behaves. A language switch must be stored at once but change the texts only
 * after a restart. The restart checks rely on state that outlives an activity, namely ProfileApp's
 * first-start flag and the user language in V4PublicBeanManager.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.start.GuideActivity;
import cn.garsalix.cattranslator.module.start.SplashActivity;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start, the guide and the language switch.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartsOpenTheGuideUntilItIsDone() {
        // While the guide has not been confirmed, starting from the splash ends on GuideActivity.
        assertEquals(GuideActivity.class, AppDriver.start(SplashActivity.class).getClass());
        // The guide was left without OK: the next start shows it again.
        assertEquals(GuideActivity.class, AppDriver.restart(SplashActivity.class).getClass());
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensNothing() {
        // setup() takes the splash through create, start and resume. Destroying it and then
        // settling for 3 s runs past any delay it scheduled, so a start that survived destruction
        // would show up as a next started activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        AppDriver.settle(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void guideShowsThreePagesAndItsOkOpensTheMainScreenForGood() {
        Activity guide = AppDriver.start(SplashActivity.class);
        ViewPager pager = (ViewPager) AppDriver.find(guide, "view_pager");
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator's content description follows the page as a one-based "n/3", so page 0
        // gives "1/3" and page 2 gives "3/3".
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            assertEquals((page + 1) + "/3", AppDriver.find(guide, "circle_indicator_view").getContentDescription());
        }
        AppDriver.click(guide, "btn_ok");

        // OK clears the first-start flag, finishes the guide and leads to MainActivity, and from
        // then on a restart skips the guide.
        assertFalse(ProfileApp.getInstance().isFirstStart());
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class, AppDriver.follow(guide).getClass());
        assertEquals(MainActivity.class, AppDriver.restart(SplashActivity.class).getClass());
    }

    @Test
    public void channelIconShowsOnTheHuaweiChannelOnly() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the default package meta-data, the icon stays hidden.
        assertFalse(shown(splash, "iv_channel_icon"));

        // The package info is edited in place through the shadow package manager, so the splash
        // built afterwards reads the CHANNEL value set here.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "huawei");
        info.applicationInfo.metaData = metaData;
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(shown(splash, "iv_channel_icon"));
    }

    @Test
    public void switchedLanguageShowsAtTheNextStart() {
        // The language is set before the main screen starts, so the screen opens with English
        // texts such as "Other".
        V4PublicBeanManager.getInstance().setUserLanguage("en");
        MainActivity main = startMain();
        assertEquals("Other", text(main, "tv_type_name"));

        // The switch is stored at once as "zh", while the dialog only announces that it applies at
        // the next start.
        AppDriver.click(main, "sv_language");
        assertEquals("zh", V4PublicBeanManager.getInstance().getUserLanguage());
        assertEquals("The language is changed. It takes effect when the app starts again.", text(main, "tv_content"));
        AppDriver.click(main, "btn_ok");
        assertTrue(main.isFinishing());

        Activity again = AppDriver.restart(SplashActivity.class);
        // After the restart, the same views show the zh texts.
        assertEquals("其他", text(again, "tv_type_name"));
        assertEquals("翻译", text(again, "tab_translator"));

        AppDriver.click(again, "sv_language");
        assertEquals("en", V4PublicBeanManager.getInstance().getUserLanguage());
        // Switching back to "en" is checked the same way: after 1 s of settling, a further restart
        // shows "Other" again.
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals("Other", text(AppDriver.restart(SplashActivity.class), "tv_type_name"));
    }
}

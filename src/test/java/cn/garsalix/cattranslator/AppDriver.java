package cn.garsalix.cattranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.data.items.TeasingItem;
import cn.garsalix.cattranslator.data.profile.EmulateData;
import cn.garsalix.cattranslator.function.audio.AssertAudioPlayer;
import cn.garsalix.cattranslator.function.db.greendao.manager.EmojiPackageItemDbManager;
import cn.garsalix.cattranslator.function.img.select.ImageFileManager;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.stub.StubServer;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric as a person and the phone would: starts screens and follows the
 * ones they open, clicks and holds views, lets the main thread and the background work run. The
 * phone's decoder is given to MediaPlayer (each sound lasts one second) and the server stand-in is
 * started with cattranslator.server pointing at it.
 */
public class AppDriver {

    public static final int SOUND_MILLIS = 1000;

    public static StubServer startServer(File uploadDir) throws IOException {
        StubServer server = new StubServer(0, new File("src/main/assets/barking"), uploadDir);
        server.start();
        System.setProperty("cattranslator.server", server.getAddress());
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        return server;
    }

    /** Starts the screen and follows every screen it opens; returns the one it lands on. */
    public static Activity start(Class<? extends Activity> screen) {
        return follow(Robolectric.buildActivity(screen).setup().get());
    }

    public static Activity follow(Activity activity) {
        settle(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            try {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle(Duration.ofSeconds(3));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs the main thread for the given (app) time, and the background work for a while. */
    public static void settle(Duration appTime) {
        shadowOf(Looper.getMainLooper()).idleFor(appTime);
        waitFor(() -> false, 300);
    }

    /**
     * Runs the main thread, with the clock moving 5 ms a step, until the condition holds, for up to
     * the given real milliseconds.
     */
    public static boolean waitFor(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The view with that id name, in the dialog on top if one shows, else in the screen. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** A new app state for a test: the singletons that a new process would build again. */
    public static void resetSingletons() {
        for (Class<?> type : new Class<?>[]{EmojiPackageItemDbManager.class, ImageFileManager.class}) {
            try {
                Class<?> holder = Class.forName(type.getName() + "$SingletonHolder");
                Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance.set(null, constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        AssertAudioPlayer.getInstance().releaseMediaPlayer();
        // A new process: Glide's memory cache would otherwise answer for reused media ids.
        Glide.tearDown();
        for (TeasingItem item : EmulateData.getTeasingEmulateList()) {
            item.setPlaying(false);
        }
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The person's answer to the permission request the activity made last. */
    public static void answerPermissions(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    public static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Presses the view, keeps it pressed for the app time given from when the speech recogniser has
     * its token, and releases it.
     */
    public static void hold(Activity activity, String idName, Duration duration) {
        View view = find(activity, idName);
        touch(view, MotionEvent.ACTION_DOWN);
        waitFor(() -> V4PublicBeanManager.getInstance().isAliAccessTokenValid(
                V4PublicBeanManager.getInstance().getUserLanguage()), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** The texts a person sees: the screen's, then the showing dialog's. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String name(Activity activity) {
        return activity.getClass().getSimpleName()
                + (activity instanceof BaseActivity ? " (" + ((BaseActivity) activity).getName() + ")" : "");
    }

    /** A new start of the app: its state is read again from storage, then the launcher starts. */
    public static Activity restart(Class<? extends Activity> launcher) {
        BaseApplication.getInstance().onCreate();
        resetSingletons();
        return start(launcher);
    }
}

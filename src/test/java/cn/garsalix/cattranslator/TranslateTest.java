/*
 * Presses the speak button with raw touch events, then checks status texts, saved history and
 * toasts along the recording, translating and playing path. The words the recognizer gives back
 * are set through the nls.speech system property. forgetSpeech clears that property after each
 * test so one test's words cannot reach the next. idle describes the resting state that every
 * path, successful or failed, must return to. Besides the full path, the tests cover a cancelled
 * gesture, a token that arrives after the page is removed, speech that is too short or empty, a
 * refused permission, and a stopped or soundless server.
 */
package cn.garsalix.cattranslator;

import static cn.garsalix.cattranslator.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.garsalix.cattranslator.data.items.HistoryVoiceItem;
import cn.garsalix.cattranslator.function.db.greendao.manager.HistoryVoiceDbManager;
import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.main.fragment.TranslatorFragment;
import cn.garsalix.cattranslator.module.main.view.LongPressButton;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Translation: hold the button, speak, release; the words become a cat sound that is saved and
 * played.
 */
public class TranslateTest extends AppTestBase {

    @After
    public void forgetSpeech() {
        System.clearProperty("nls.speech");
    }

    /**
     * Resting means the default record icon shows, the ll_status panel is hidden and the speak
     * button is enabled again.
     */
    private static boolean idle(MainActivity main) {
        return shown(main, "iv_record_default") && !shown(main, "ll_status") && main.findViewById(R.id.btn_speak).isEnabled();
    }

    @Test
    public void holdingRecordsThenTranslatesSavesAndPlays() {
        // These words come back as the recognized text and end up as the saved history text.
        System.setProperty("nls.speech", "hello kitty");
        grantRecording();
        MainActivity main = startMain();
        View speak = main.findViewById(R.id.btn_speak);

        // ACTION_DOWN alone starts recording: the status, tip, animation and a 00:00 timer appear
        // before any release.
        touch(speak, MotionEvent.ACTION_DOWN);
        assertEquals("Recording…", text(main, "tv_status"));
        assertEquals("Release to translate", text(main, "tv_tips"));
        assertTrue(shown(main, "lottie_status"));
        assertEquals("00:00", text(main, "tv_time"));
        // Polls until the speech token for "en" from the server is valid, for up to 5000 ms,
        // before the timer is advanced.
        assertTrue(AppDriver.waitFor(() -> V4PublicBeanManager.getInstance().isAliAccessTokenValid("en"), 5000));
        // Each second of main-looper time adds one to the timer (00:00 to 00:01), and a further
        // second gives 2 s of speech before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(main, "tv_time"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(speak, MotionEvent.ACTION_UP);

        // Release leads to Translating…, and the button stays disabled during that step.
        assertTrue(AppDriver.waitFor(() -> text(main, "tv_status").equals("Translating…"), 5000));
        assertFalse(speak.isEnabled());
        assertTrue(AppDriver.waitFor(() -> text(main, "tv_status").equals("Playing…"), 5000));
        // Exactly one history row is saved, holding the recognized words and a voice id under
        // barking/.
        List<HistoryVoiceItem> history = new HistoryVoiceDbManager().loadAll();
        assertEquals(1, history.size());
        assertEquals("hello kitty", history.get(0).getHistoryText());
        assertTrue(history.get(0).getVoiceId().startsWith("barking/"));

        // The sound starts once the player is prepared and lasts SOUND_MILLIS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppDriver.SOUND_MILLIS));
        // Once the sound's SOUND_MILLIS have passed, the screen must come back to idle.
        assertTrue(AppDriver.waitFor(() -> idle(main), 2000));
    }

    @Test
    public void aCancelledTouchEndsTheRecordingAsAReleaseDoes() {
        System.setProperty("nls.speech", "hello kitty");
        grantRecording();
        MainActivity main = startMain();
        View speak = main.findViewById(R.id.btn_speak);
        touch(speak, MotionEvent.ACTION_DOWN);
        assertTrue(AppDriver.waitFor(() -> V4PublicBeanManager.getInstance().isAliAccessTokenValid("en"), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The system takes the gesture back while the finger is still on the button.
        RectF button = LongPressButton.calcViewScreenLocation(speak);
        assertFalse(button.isEmpty());
        long now = SystemClock.uptimeMillis();
        // ACTION_CANCEL after 2 s of recording must lead to the same Translating… state that a
        // release does.
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, button.centerX(), button.centerY(), 0));
        assertTrue(AppDriver.waitFor(() -> text(main, "tv_status").equals("Translating…"), 5000));
    }

    @Test
    public void aTokenThatArrivesAfterThePageIsGoneStartsNoRecording() throws Exception {
        grantRecording();
        MainActivity main = startMain();
        Fragment page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TranslatorFragment) {
                page = fragment;
            }
        }
        // The presenter's mAliNlsManager is read by reflection while the page still exists,
        // because the page is removed below and its recognizer is checked afterwards.
        Object nls = field(field(page, "mTranslatorPresenter"), "mAliNlsManager");
        long now = SystemClock.uptimeMillis();
        // A DOWN at (0, 0) requests the token; commitNow removes the fragment at once, so the
        // removal is complete before the answer can come.
        main.findViewById(R.id.btn_speak).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The token is asked for; the page is destroyed before the answer comes.
        main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        // Once the token is valid and 100 ms have settled, the recognizer field must still be
        // null, meaning no recording was started for the removed page.
        assertTrue(AppDriver.waitFor(() -> V4PublicBeanManager.getInstance().isAliAccessTokenValid("en"), 5000));
        AppDriver.settle(Duration.ofMillis(100));
        assertNull(field(nls, "mSpeechRecognizerWithRecorder"));
    }

    /**
     * Reads a private field declared on the object's own class; getDeclaredField does not search
     * superclasses, so a field declared by a parent class throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void speechUnderOneSecondOrEmptyIsTooLow() {
        grantRecording();
        MainActivity main = startMain();
        // 500 ms of speech is under one second, so even non-empty words give the too-low toast.
        System.setProperty("nls.speech", "hi");
        AppDriver.hold(main, "btn_speak", Duration.ofMillis(500));
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Voice too low or too short, please speak again", ShadowToast.getTextOfLatestToast());
        assertTrue(idle(main));

        // Clearing toasts lets the second wait see only the new one; empty words give the same
        // message even after 2 s of speech.
        ShadowToast.reset();
        System.setProperty("nls.speech", "");
        AppDriver.hold(main, "btn_speak", Duration.ofSeconds(2));
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Voice too low or too short, please speak again", ShadowToast.getTextOfLatestToast());
        assertTrue(idle(main));
        // Neither failed attempt may save a history row.
        assertTrue(new HistoryVoiceDbManager().loadAll().isEmpty());
    }

    @Test
    public void permissionIsAskedAndARefusalSaysItIsNeeded() {
        // Unlike the other tests, recording is not granted here, so the first press leads to a
        // permission request.
        System.setProperty("nls.speech", "hello");
        MainActivity main = startMain();
        View speak = main.findViewById(R.id.btn_speak);

        touch(speak, MotionEvent.ACTION_DOWN);
        touch(speak, MotionEvent.ACTION_UP);
        // Refusing shows the permission toast and leaves the screen idle.
        AppDriver.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("This feature needs the permission", ShadowToast.getTextOfLatestToast());
        assertTrue(idle(main));

        // Allowed while the finger is still on the button: the recording starts.
        touch(speak, MotionEvent.ACTION_DOWN);
        // Granting while the press is still held starts recording without a new touch.
        AppDriver.answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("Recording…", text(main, "tv_status"));
    }

    @Test
    public void tokenErrorIsShownAndTheButtonComesBack() {
        System.setProperty("nls.speech", "hello kitty");
        grantRecording();
        MainActivity main = startMain();
        // With the server stopped, the token request fails; the toast carries the exception's
        // text, checked only for "Exception".
        server.stop();
        AppDriver.hold(main, "btn_speak", Duration.ofSeconds(2));

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Exception"));
        assertTrue(idle(main));
    }

    @Test
    public void serverErrorIsShownAndTheButtonComesBack() throws Exception {
        System.setProperty("nls.speech", "hello kitty");
        grantRecording();
        MainActivity main = startMain();
        server.stop();
        // A server with no barking sound to choose from.
        server = new StubServer(0, tmp.newFolder("no-barking"), uploads);
        server.start();
        // The new server was bound with port 0 and so got a free port chosen at bind time; its
        // address is given in cattranslator.server before the press.
        System.setProperty("cattranslator.server", server.getAddress());
        AppDriver.hold(main, "btn_speak", Duration.ofSeconds(2));

        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        // With an empty barking folder, wordsToBarking answers ERROR_REQUEST_PARAM. The app then
        // shows this toast, returns to idle and saves no history.
        assertEquals("Translation failed, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(idle(main));
        assertTrue(new HistoryVoiceDbManager().loadAll().isEmpty());
    }
}

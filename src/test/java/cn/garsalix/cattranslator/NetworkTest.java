/*
 * Sends the app's request classes to the StubServer that AppTestBase starts, then checks what
 * comes back through their callbacks. One Callbacks object implements every callback interface and
 * appends each report to answers in arrival order. await polls until the first entry appears and
 * returns it, so a test sending a second request clears answers first. One test posts hand-signed
 * JSON straight to the words-to-barking endpoint to check the signature check. Others run
 * RequestExceptionsFixManager, and one turns the network off through the connectivity shadow.
 */
package cn.garsalix.cattranslator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import cn.garsalix.cattranslator.network.util.Md5Util;
import cn.garsalix.cattranslator.network.util.V4Util;
import cn.garsalix.cattranslator.network.v1.beans.AliAccessTokenBean;
import cn.garsalix.cattranslator.network.v1.beans.DefaultResultBean;
import cn.garsalix.cattranslator.network.v1.beans.WordsToBarkingBean;
import cn.garsalix.cattranslator.network.v1.execption.ProductInfoException;
import cn.garsalix.cattranslator.network.v1.execption.RequestExceptionsFixManager;
import cn.garsalix.cattranslator.network.v1.execption.ServerTimeInvalidException;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.cattranslator.network.v1.request.AliAccessTokenRequestV4;
import cn.garsalix.cattranslator.network.v1.request.WordsToBarkingRequestV4;
import cn.garsalix.cattranslator.network.v1.request.ok3req.EmojiImgUploadRequestOkio;
import cn.garsalix.cattranslator.network.v1.request.ok3req.PetAvatarUploadRequestOkio;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server-side repair calls and the app's requests (token, translation, uploads), against the
 * server stand-in.
 */
public class NetworkTest extends AppTestBase {

    /** Everything a request reported, in order. */
    private final List<Object> answers = new ArrayList<>();

    /**
     * An inner class, so every callback writes into this test instance's answers list.
     */
    private final Callbacks callbacks = new Callbacks();

    /**
     * The Robolectric application, used for its assets, content resolver and system services.
     */
    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls through AppDriver.waitFor for up to 10000 ms and fails with "no answer" if nothing
     * came. It returns only the first entry, whatever else arrived after it.
     */
    private Object await() {
        assertTrue("no answer", AppDriver.waitFor(() -> !answers.isEmpty(), 10000));
        return answers.get(0);
    }

    @Test
    public void tokenIsDecryptedAndCachedForTheLanguage() {
        // The token is cached per language argument; here only "en" is requested.
        new AliAccessTokenRequestV4(callbacks).setArgument("en").requestAliAccessToken();
        AliAccessTokenBean bean = (AliAccessTokenBean) await();

        // The token itself is the failure message, so a mismatch shows it. The pattern needs the
        // prefix followed by exactly 32 lowercase hex digits.
        assertTrue(bean.getAccess_token(), bean.getAccess_token().matches("stub-token-[0-9a-f]{32}"));
        assertTrue(V4PublicBeanManager.getInstance().isAliAccessTokenValid("en"));
        // No request was made for "zh", so nothing is cached under it even though an "en" token
        // exists.
        assertFalse(V4PublicBeanManager.getInstance().isAliAccessTokenValid("zh"));
        assertEquals(bean, V4PublicBeanManager.getInstance().getAliAccessTokenBean("en"));
    }

    @Test
    public void wordsToBarkingNamesABundledSound() throws Exception {
        new WordsToBarkingRequestV4(app(), callbacks).setArgument("hello kitty", 2000).requestWordsToBarking();
        String barking = ((WordsToBarkingBean) await()).getBarking();

        assertTrue(barking, barking.startsWith("barking/"));
        // openFd throws when the assets hold no file at that path, so this checks the named sound
        // ships with the app. Closing releases the descriptor.
        app().getAssets().openFd(barking).close();
    }

    @Test
    public void tamperedSignatureIsRefused() throws Exception {
        // A LinkedHashMap keeps the keys in the order they are put, and that order is the order
        // V4Util walks them in when building the string to hash.
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("uuid", V4PublicBeanManager.getInstance().getRadomUUID());
        args.put("timestamp", V4PublicBeanManager.getInstance().getServiceTime());
        args.put("nonce", V4PublicBeanManager.createRadomUUID());
        args.put("language", "en");
        args.put("words", "hello");
        args.put("duration", 2000);
        // The signature is the MD5 of the other six fields, computed before the signature key
        // itself is added to the map.
        args.put("signature", Md5Util.md5(V4Util.appendArgumentMapToMd5String(args)));
        // With every field as signed, the server answers code 0.
        assertEquals(0, post(args).get("code").getAsInt());

        // put replaces the value of an existing key in place. Order and the old signature stay, so
        // only the words disagree with what was signed, and the server answers 10704.
        args.put("words", "goodbye");
        assertEquals(10704, post(args).get("code").getAsInt());
    }

    /**
     * Posts the map as JSON straight to the server, bypassing the app's request classes. The call
     * runs synchronously, and try-with-resources closes the response.
     */
    private JsonObject post(Map<String, Object> args) throws Exception {
        Request request = new Request.Builder().url(server.getAddress() + "/api/v1/words-to-barking")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(args))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    @Test
    public void bothUploadsAreStoredUnderTheirNames() throws Exception {
        // The raw PNG bytes of a drawable, which storedPicture puts into the phone's media store.
        byte[] picture = PhoneMedia.picture("ic_dog_bosi");
        String uri = storedPicture(picture);

        // The second argument names the stored file: the server keeps it as avatar/Mimi.jpg,
        // checked below.
        new PetAvatarUploadRequestOkio(callbacks).setArgument(uri, "Mimi").request();
        assertEquals(0, ((DefaultResultBean) await()).getCode());
        // Cleared so the next await returns the emoji upload's answer, not the avatar's.
        answers.clear();
        new EmojiImgUploadRequestOkio(callbacks).setArgument(uri, "大笑").request();
        assertEquals(0, ((DefaultResultBean) await()).getCode());

        // Byte-for-byte equality shows both uploads send the stored picture unchanged, though it
        // is stored under a .jpg name.
        assertArrayEquals(picture, Files.readAllBytes(new File(uploads, "avatar/Mimi.jpg").toPath()));
        assertArrayEquals(picture, Files.readAllBytes(new File(uploads, "picture/大笑.jpg").toPath()));
    }

    @Test
    public void uploadOfAMissingPictureFails() {
        // Nothing was inserted into the media store in this test, so no file exists for id 99 and
        // opening it fails. The error message asserted below is what the request reports.
        new EmojiImgUploadRequestOkio(callbacks).setArgument("content://media/external/images/media/99", "x").request();
        assertEquals("上传失败:该图片不存在", await());
    }

    @Test
    public void uploadsAnsweredWithAnErrorPageSaySo() throws Exception {
        String uri = storedPicture(PhoneMedia.picture("ic_dog_bosi"));
        // A path the server doesn't serve: it answers with its HTML error page.
        System.setProperty("cattranslator.server", server.getAddress() + "/gone");

        new PetAvatarUploadRequestOkio(callbacks).setArgument(uri, "Mimi").request();
        // The error page is not the JSON the request expects, so both uploads report the same
        // parse-failure message.
        assertEquals("上传结果解析失败", await());
        answers.clear();
        new EmojiImgUploadRequestOkio(callbacks).setArgument(uri, "Mimi").request();
        assertEquals("上传结果解析失败", await());
    }

    /**
     * Inserts an empty entry into the PhoneMedia provider, which hands back the next numbered URI.
     * It then writes the bytes through a write-mode open, which creates the file. Returns the URI
     * as a string because the upload requests take it that way.
     */
    private String storedPicture(byte[] picture) throws Exception {
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            out.write(picture);
        }
        return uri.toString();
    }

    @Test
    public void serverTimeFixStoresTheServerTime() {
        // After AppTestBase resets the singletons, the stored server time starts out invalid.
        assertTrue(V4PublicBeanManager.getInstance().isServerTimeInvalid());
        RequestExceptionsFixManager fix = new RequestExceptionsFixManager(callbacks);
        // The fix runs asynchronously and reports back only through the callback, read by await.
        fix.fixRequestException(new ServerTimeInvalidException());

        assertEquals("fixed", await());
        // Keeps fix strongly reachable until here, so it cannot be collected while its request is
        // still running and its answer pending.
        Reference.reachabilityFence(fix);
        assertFalse(V4PublicBeanManager.getInstance().isServerTimeInvalid());
        // Both sides are in seconds. A skew of at most 2 seconds allows for the round trip and for
        // truncating the millisecond clock.
        long skew = V4PublicBeanManager.getInstance().getServiceTime() - System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(skew) <= 2);
    }

    @Test
    public void productInfoFixSendsItsRequestAndReportsTheAnswer() {
        RequestExceptionsFixManager fix = new RequestExceptionsFixManager(callbacks);
        fix.fixRequestException(new ProductInfoException());
        assertEquals("fixed", await());

        answers.clear();
        // With the server stopped, the second attempt cannot get an answer and must report failure
        // through onRequestExceptionsFixFail.
        server.stop();
        fix.fixRequestException(new ProductInfoException());
        assertEquals("not fixed", await());
        Reference.reachabilityFence(fix);
    }

    @Test
    public void withoutNetworkEveryRequestSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The picture is stored first, so the uploads fail for lack of network rather than for a
        // missing file.
        String uri = storedPicture(PhoneMedia.picture("ic_dog_bosi"));

        new AliAccessTokenRequestV4(callbacks).setArgument("en").requestAliAccessToken();
        new WordsToBarkingRequestV4(app(), callbacks).setArgument("hello", 2000).requestWordsToBarking();
        new PetAvatarUploadRequestOkio(callbacks).setArgument(uri, "Mimi").request();
        new EmojiImgUploadRequestOkio(callbacks).setArgument(uri, "Mimi").request();

        // Checked right after the four calls with no await, so each error must already be reported
        // when its call returns. The list also keeps call order.
        assertEquals(List.of("No network connection", "No network connection", "No network connection",
                "No network connection"), answers);
        // No avatar folder under uploads means the avatar upload never reached the server.
        assertFalse(new File(uploads, "avatar").exists());
    }

    /**
     * Every success adds its bean and every error adds its message string. The fix results add
     * "fixed" or "not fixed", so a test can compare answers by type or by equality.
     */
    private class Callbacks implements AliAccessTokenRequestV4.AliAccessTokenReqCallback,
            WordsToBarkingRequestV4.WrodsToBarkingReqCallback,
            PetAvatarUploadRequestOkio.PetAvatarUploadReqCallback,
            EmojiImgUploadRequestOkio.EmojiImgUploadReqCallback,
            RequestExceptionsFixManager.RequestExceptionsFixCallback {

        @Override
        public void onAliAccessTokenReqSuccess(AliAccessTokenBean bean) {
            answers.add(bean);
        }

        @Override
        public void onAliAccessTokenReqError(String desc) {
            answers.add(desc);
        }

        @Override
        public void onWordsToBarkingReqSuccess(String words, WordsToBarkingBean bean) {
            // The words argument is ignored; only the bean is recorded.
            answers.add(bean);
        }

        @Override
        public void onWordsToBarkingReqError(String desc) {
            answers.add(desc);
        }

        @Override
        public void onPetAvatarUploadReqError(String msg) {
            answers.add(msg);
        }

        @Override
        public void onPetAvatarUploadReqSuccess(DefaultResultBean bean) {
            answers.add(bean);
        }

        @Override
        public void onEmojiImgUploadReqError(String msg) {
            answers.add(msg);
        }

        @Override
        public void onEmojiImgUploadReqSuccess(DefaultResultBean bean) {
            answers.add(bean);
        }

        @Override
        public void onRequestExceptionsFixSuccess() {
            answers.add("fixed");
        }

        @Override
        public void onRequestExceptionsFixFail() {
            answers.add("not fixed");
        }
    }
}

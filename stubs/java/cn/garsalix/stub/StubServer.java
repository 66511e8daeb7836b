/*
 * Stand-in for the app's own servers (api.server.example, api.example, upload-server.example),
 * which can't be had here: one small HTTP server with every path the app calls. It checks each
 * signature by the app's rule (V4Util string, MD5), issues speech tokens DES-encrypted with the
 * key the app decrypts with, answers words-to-barking with one of the app's own barking assets and
 * stores uploaded pictures. Run it alone with `mvn -q exec:java` (see README); the app reaches it
 * through the system property cattranslator.server.
 */
package cn.garsalix.stub;

import cn.garsalix.cattranslator.network.util.V4Util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {

    /** The key AliAccessTokenRequestV4 decrypts the token with. */
    public static final String DES_KEY = "YOUR_DES_KEY";
    public static final String APP_KEY = "stub-app-key";
    public static final int ERROR_REQUEST_PARAM = 10422;
    public static final int ERROR_SIGNATURE_VERIFICATION = 10704;

    private final HttpServer mServer;
    private final File mBarkingDir;
    private final File mUploadDir;

    public StubServer(int port, File barkingDir, File uploadDir) throws IOException {
        mBarkingDir = barkingDir;
        mUploadDir = uploadDir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/v1/server/aliyun/access-token", exchange -> reply(exchange, () -> accessToken(json(exchange))));
        mServer.createContext("/api/v1/words-to-barking", exchange -> reply(exchange, () -> wordsToBarking(json(exchange))));
        mServer.createContext("/api/v1/server/timestamp", exchange -> reply(exchange, () -> timestamp()));
        mServer.createContext("/api/v4/memparm", exchange -> reply(exchange, () -> productInfo(form(exchange))));
        mServer.createContext("/api/v1/user/animal-picture/upload", exchange -> reply(exchange, () -> upload("picture", exchange)));
        mServer.createContext("/api/v1/user/animal-avatar/upload", exchange -> reply(exchange, () -> upload("avatar", exchange)));
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address to give cattranslator.server. */
    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private JsonObject accessToken(Map<String, String> args) throws Exception {
        if (!isSigned(args)) {
            return refused();
        }
        String token = "stub-token-" + UUID.randomUUID().toString().replace("-", "");
        JsonObject answer = result(0, "ok");
        answer.addProperty("access_token", desEncrypt(token));
        answer.addProperty("app_key", APP_KEY);
        answer.addProperty("language", args.get("language"));
        return answer;
    }

    /**
     * The barking sound: the app's barking assets in name order, picked by the number of words'
     * characters plus the whole seconds of speech.
     */
    private JsonObject wordsToBarking(Map<String, String> args) {
        if (!isSigned(args)) {
            return refused();
        }
        String words = args.get("words");
        String[] sounds = mBarkingDir.list();
        if (words == null || words.isEmpty() || sounds == null || sounds.length == 0) {
            return result(ERROR_REQUEST_PARAM, "no words");
        }
        Arrays.sort(sounds);
        int seconds = Integer.parseInt(args.getOrDefault("duration", "0")) / 1000;
        int index = (words.codePointCount(0, words.length()) + seconds) % sounds.length;
        JsonObject answer = result(0, "ok");
        answer.addProperty("barking", mBarkingDir.getName() + "/" + sounds[index]);
        return answer;
    }

    private JsonObject timestamp() {
        JsonObject answer = result(0, "ok");
        answer.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return answer;
    }

    private JsonObject productInfo(Map<String, String> args) {
        if (isEmpty(args.get("productid")) || isEmpty(args.get("softname"))) {
            return result(ERROR_REQUEST_PARAM, "productid and softname are needed");
        }
        return result(0, "ok");
    }

    private JsonObject upload(String kind, HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        Map<String, String> args = new LinkedHashMap<>();
        for (String key : new String[]{"uuid", "timestamp", "nonce", "name", "signature"}) {
            byte[] value = parts.get(key);
            args.put(key, value == null ? null : new String(value, StandardCharsets.UTF_8));
        }
        if (!isSigned(args)) {
            return refused();
        }
        byte[] image = parts.get("image");
        if (image == null || image.length == 0) {
            return result(ERROR_REQUEST_PARAM, "no image");
        }
        File dir = new File(mUploadDir, kind);
        dir.mkdirs();
        String name = args.get("name").replaceAll("[/\\\\]", "_");
        Files.write(new File(dir, name + ".jpg").toPath(), image);
        return result(0, "ok");
    }

    /** The app's rule: MD5 of V4Util's string of every argument but the signature. */
    private static boolean isSigned(Map<String, String> args) {
        String signature = args.remove("signature");
        Map<String, Object> signed = new LinkedHashMap<>(args);
        return signature != null && signature.equals(md5(V4Util.appendArgumentMapToMd5String(signed)));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES/ECB/NoPadding, padded with spaces (the app trims them), then Base64. */
    private static String desEncrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes())));
        return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject refused() {
        return result(ERROR_SIGNATURE_VERIFICATION, "signature verification failed");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> json(HttpExchange exchange) throws IOException {
        Map<String, String> args = new LinkedHashMap<>();
        JsonElement element = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8));
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                args.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        return args;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> args = new LinkedHashMap<>();
        for (String pair : new String(body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return args;
    }

    /** The parts of a multipart/form-data body by field name, as bytes. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so the body splits without changing its bytes.
        String body = new String(body(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private interface Answer {
        JsonObject get() throws Exception;
    }

    private static void reply(HttpExchange exchange, Answer answer) throws IOException {
        JsonObject json;
        try {
            json = answer.get();
        } catch (Exception e) {
            json = result(ERROR_REQUEST_PARAM, e.toString());
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "8088"));
        StubServer server = new StubServer(port, new File("src/main/assets/barking"),
                new File(System.getProperty("stub.uploads", "target/stub-uploads")));
        server.start();
        System.out.println("Stub server on " + server.getAddress());
    }
}

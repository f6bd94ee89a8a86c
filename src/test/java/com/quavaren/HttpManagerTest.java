package com.quavaren;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalberia.AppRun;
import com.model.UserInfo;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.IDownloadObserver;
import com.quavaren.net.IRespondObserver;
import com.quavaren.net.IUploadObserver;
import com.quavaren.net.JsonHelper;
import com.quavaren.net.UploadRequest;
import com.quavero.model.response.RespLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpManager against the backend stand-in: what the server received is seen in what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest extends AppRun {

    /** 按任务号记下回答，像界面那样接收 */
    static class Observer implements IRespondObserver, IUploadObserver, IDownloadObserver {
        /**
         * Concurrent maps, a synchronized list and volatile flags let callbacks from other threads
         * be read by the polling test thread.
         */
        final Map<String, String> ok = new ConcurrentHashMap<>();
        final Map<String, String> error = new ConcurrentHashMap<>();
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<Integer>());
        volatile boolean started;
        volatile boolean done;

        @Override
        public void updateSuccess(String taskId, String answer) {
            ok.put(taskId, answer);
        }

        @Override
        public void updateResponseError(String taskId, String message) {
            // ConcurrentHashMap rejects null values, so a null message is stored as the string
            // "null", and the error still counts as received.
            error.put(taskId, String.valueOf(message));
        }

        @Override
        public void onProgress(String taskId, int percent, long beReadKb, long totalKb, boolean done) {
            // This is the upload callback; it also records whether the upload reported itself
            // done.
            percents.add(percent);
            this.done = done;
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(String taskId, int percent, long beReadKb, long totalKb) {
            percents.add(percent);
        }

        @Override
        public void onDownloadSpeed(String taskId, long kbPerSecond) {
        }

        /**
         * Waits up to 10000 ms for either outcome, fails if an error came back, and returns the
         * success answer.
         */
        String await(String taskId) throws InterruptedException {
            assertTrue("no answer", runUntil(() -> ok.containsKey(taskId) || error.containsKey(taskId), 10000));
            assertNull(error.get(taskId));
            return ok.get(taskId);
        }
    }

    /**
     * HttpManager is a shared singleton, so the user set in one test stays for later calls. The
     * observer is created fresh with each test instance.
     */
    private final HttpManager http = HttpManager.getInstance();
    private final Observer observer = new Observer();

    private String post(String path, HashMap<String, String> params) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + path);
        request.setParams(params);
        // Returns the task id that the observer's maps are keyed by.
        return http.requestPost(request, observer);
    }

    private RespLogin.Data postAndParse(String path, HashMap<String, String> params) throws InterruptedException {
        // Every answer is parsed as RespLogin, even for userData, and the payload is taken from
        // nameValuePairs.
        return JsonHelper.getObjFromJson(observer.await(post(path, params)), RespLogin.class).nameValuePairs;
    }

    private UserInfo login() throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "13800138000");
        params.put("password", "123456");
        RespLogin.Data answer = postAndParse("/user/login", params);
        assertEquals("0000", answer.code);
        // requestPost writes "os" = "2" into the caller's own map, which is why the map can be
        // checked after the call.
        assertEquals("2", params.get("os"));
        return answer.data.nameValuePairs;
    }

    @Test
    public void requestPostAddsTheLoggedInUserAndItsAnswerParsesAsTheScreensParseIt() throws Exception {
        http.setUserInfo(null);
        // With no user set, userData answers with code 0103.
        assertEquals("0103", postAndParse("/user/userData", new HashMap<String, String>()).code);

        UserInfo user = login();
        assertFalse(user.token.isEmpty());
        http.setUserInfo(user);
        HashMap<String, String> params = new HashMap<>();
        RespLogin.Data me = postAndParse("/user/userData", params);
        assertEquals("0000", me.code);
        assertEquals("13800138000", me.data.nameValuePairs.phone);
        assertEquals("小明", me.data.nameValuePairs.userNick);
        // After setUserInfo, the request's map has gained the token, user id 1001 and the phone as
        // myPhone.
        assertEquals(user.token, params.get("token"));
        assertEquals("1001", params.get("userId"));
        assertEquals("13800138000", params.get("myPhone"));

        String missing = post("/user/noSuchThing", new HashMap<String, String>());
        // An unknown path ends in an error callback only, never in a success.
        assertTrue(runUntil(() -> observer.error.containsKey(missing), 10000));
        assertFalse(observer.ok.containsKey(missing));
    }

    @Test
    public void requstGetSendsItsParamsInTheQuery() throws Exception {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/cityList");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("startPages", "0");
        params.put("endPages", "3");
        request.setParams(params);
        JsonObject answer = new JsonParser().parse(observer.await(http.requstGet(request, observer))).getAsJsonObject();
        assertEquals("0000", answer.get("code").getAsString());
        JsonArray list = answer.getAsJsonObject("data").getAsJsonArray("list");
        // startPages 0 and endPages 3 give 3 entries out of 13 of levelType 2, so all three query
        // values reached the server.
        assertEquals(3, list.size());
        assertEquals(13, answer.getAsJsonObject("data").get("allNum").getAsInt());
        assertEquals("2", list.get(0).getAsJsonObject().get("levelType").getAsString());
    }

    @Test
    public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
        String token = login().token;
        byte[] bytes = new byte[64 * 1024];
        // The fixed seed 7 makes the 64 KiB payload the same on every run.
        new Random(7).nextBytes(bytes);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), bytes);

        UploadRequest upload = new UploadRequest();
        upload.setUrl(Config.URL + "/fileUp/upImage");
        HashMap<String, String> files = new HashMap<>();
        files.put("file", photo.getPath());
        upload.setFilePath(files);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("fileType", "png");
        upload.setParams(params);
        JsonObject answer = new JsonParser().parse(observer.await(http.upload(upload, observer))).getAsJsonObject();
        assertEquals("0000", answer.get("code").getAsString());
        String name = answer.get("data").getAsString();
        // The stored name embeds the logged-in user id 1001 and the png type sent in fileType.
        assertTrue(name, name.matches("img_1001_\\w+\\.png"));
        // Upload progress came in more than one step, ended at 100, and was reported done.
        assertTrue(observer.percents.size() > 1);
        assertEquals(100, (int) observer.percents.get(observer.percents.size() - 1));
        assertTrue(observer.done);

        Observer down = new Observer();
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/" + name);
        String task = http.download(Config.IMG_URL + name, saved.getPath(), down);
        // onStart has already run when download returns, so no wait is needed before this check.
        assertTrue(down.started);
        // A download's success answer is the absolute path of the saved file.
        assertEquals(saved.getAbsolutePath(), down.await(task));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals(100, (int) down.percents.get(down.percents.size() - 1));

        File none = new File(saved.getParentFile(), "none.png");
        String missing = http.download(Config.IMG_URL + "none.png", none.getPath(), down);
        assertTrue(runUntil(() -> down.error.containsKey(missing), 10000));
        assertTrue(down.error.get(missing), down.error.get(missing).startsWith("404"));
        // A 404 reports an error whose message starts with "404" and leaves no file behind.
        assertFalse(none.exists());

        // files is changed in place to point at a file that was never written; the test expects
        // this second upload to end in an error.
        files.put("file", none.getPath());
        String unreadable = http.upload(upload, observer);
        assertTrue(runUntil(() -> observer.error.containsKey(unreadable) || observer.ok.containsKey(unreadable), 10000));
        assertTrue(observer.error.containsKey(unreadable));
    }
}

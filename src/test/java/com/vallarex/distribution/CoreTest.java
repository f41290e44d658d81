package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.HttpInfo;
import com.vallarex.framework.net.bean.HttpResultModel;
import com.vallarex.framework.net.callback.ProgressCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The app's core against the stand-in backend: posts, failures, the saved user and uploads. */
public class CoreTest extends JobTestBase {

    @Test
    public void postRepliesOnTheMainThreadAndFailsWhenTheServerIsDown() {
        // One-element arrays let the anonymous callback hand its result back, since captured
        // locals must be effectively final.
        HttpEntity[] reply = new HttpEntity[1];
        Thread[] thread = new Thread[1];
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                reply[0] = response;
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onFailure(HttpEntity error) {
                reply[0] = error;
                thread[0] = Thread.currentThread();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "13800000004");
        ApiService.doPost(RuntimeEnvironment.getApplication(), ApiService.USER_URI, params, ApiManager.phone_checkCode, callback);
        waitFor(() -> reply[0] != null);
        // The callback must run on the main looper's thread, not on the thread that did the
        // request.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        assertTrue(reply[0].isSuccessful());
        assertEquals(200, reply[0].getDecodeRetDetail(reply[0].getRetDetail()).getRespcode());
        // The backend keeps the code it issued for that phone, six characters long.
        assertEquals(6, backend.store().lastSmsCode("13800000004").length());

        // With the backend stopped, the same post must reach onFailure, and its body decodes to
        // null rather than to a result.
        backend.stop();
        // Cleared so the wait below sees the second reply, not the first.
        reply[0] = null;
        ApiService.doPost(RuntimeEnvironment.getApplication(), ApiService.USER_URI, params, ApiManager.phone_checkCode, callback);
        waitFor(() -> reply[0] != null);
        assertFalse(reply[0].isSuccessful());
        assertNull(reply[0].getDecodeRetDetail(reply[0].getRetDetail()));
    }

    @Test
    public void theSavedLoginIsTheAppsUser() {
        // No user is saved before a login.
        assertNull(VallarexApp.getUser_2());
        UserInfoBean user = login("13800000002");
        assertEquals(user.getUserId(), VallarexApp.getUser_2().getUserId());
        HashMap<String, String> data = new HashMap<>();
        data.put("phone", "13800000002");
        // Picks a code that differs from the issued one, so the login has to be refused with 500.
        data.put("code", "000000".equals(backend.store().lastSmsCode("13800000002")) ? "111111" : "000000");
        assertEquals(500, post(ApiService.USER_URI, data, ApiManager.userLogin).getRespcode());
    }

    @Test
    public void anUploadReachesTheBackend() throws Exception {
        File picture = File.createTempFile("pic", ".png");
        // Four known bytes, so the stored copy can be checked by its length.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        HttpInfo[] reply = new HttpInfo[1];
        ApiService.uploadFile(RuntimeEnvironment.getApplication(), new HashMap<>(), Collections.singletonList(media), new ProgressCallback() {
            @Override
            public void onResponseMain(String url, HttpInfo info) {
                reply[0] = info;
            }
        });
        waitFor(() -> reply[0] != null);
        HttpResultModel result = reply[0].getDecodeRetDetail(reply[0].getRetDetail());
        assertEquals(200, result.getRespcode());
        // The result's json is an array of URLs, one per uploaded file; the first is fetched back.
        List<String> urls = JSON.parseArray(result.getJson(), String.class);
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
    }
}

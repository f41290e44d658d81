package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.vallarex.distribution.base.http.HttpCallback;
import com.vallarex.distribution.base.http.HttpEntity;
import com.vallarex.distribution.service.api.ApiService;
import com.vallarex.distribution.util.ToastUtil;
import com.vallarex.framework.api.ApiManager;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.net.bean.HttpResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Base of the job tests: a fresh stand-in backend per test, the app pointed at it, a login done
 * the way the login screen does it, and a wait that runs the main looper until replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected StubBackend backend;

    @Before
    public void startBackend() {
        // A new backend per test, so one test's data never reaches the next.
        backend = StubBackend.start().pointApp();
    }

    /** ToastUtil drops a toast equal to the last one within two seconds; each test starts afresh. */
    @Before
    public void freshToasts() throws Exception {
        // Relies on the private static field being named "instance".
        Field instance = ToastUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The first view of the type in a view tree, the view itself included. */
    protected static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most thirty seconds). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Queued main-thread work runs before each check, so a condition met by it passes
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so one that holds on the last pass still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The pause lets background threads deliver replies to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Posts one method through ApiService as the screens do and returns the decoded reply. */
    protected static HttpResultModel post(String uri, Map<String, String> params, String method) {
        // A one-element array, so the callback can set it.
        HttpEntity[] reply = new HttpEntity[1];
        ApiService.doPost(RuntimeEnvironment.getApplication(), uri, params, method, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(HttpEntity error) {
                // A failure ends the wait too and is decoded the same way, so callers judge by the
                // response code.
                reply[0] = error;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0].getDecodeRetDetail(reply[0].getRetDetail());
    }

    /** Logs in as LoginPhoneActivity does: the code the SMS brought, userLogin, the user saved. */
    protected UserInfoBean login(String phone) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        // The code must be sent before it can be read from the store.
        assertEquals(200, post(ApiService.USER_URI, data, ApiManager.phone_checkCode).getRespcode());
        data.put("code", backend.store().lastSmsCode(phone));
        HttpResultModel result = post(ApiService.USER_URI, data, ApiManager.userLogin);
        assertEquals(200, result.getRespcode());
        UserInfoBean user = JSON.parseObject(result.getJson(), UserInfoBean.class);
        // Saved so that screens opened afterwards see this user.
        VallarexApp.getUserInfoService().saveUser(user);
        return user;
    }
}

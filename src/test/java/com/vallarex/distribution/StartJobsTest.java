package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.distribution.activity.LoginPhoneActivity;
import com.vallarex.distribution.activity.MainActivity;
import com.vallarex.distribution.activity.StartActivity;
import com.vallarex.distribution.dialog.PrivacyDialog;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.widget.PageFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1 launch, J2 login and J3 phone check, from the screens the app opens. */
public class StartJobsTest extends JobTestBase {

    @Test
    public void theFirstRunGuidesAndLaterRunsCountDownToTheLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        PageFrameLayout guide = start.findViewById(R.id.contentFrameLayout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ViewPager pager = (ViewPager) guide.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.id_ok).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());

        StartActivity again = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.contentFrameLayout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.splash).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("点击跳过 2 秒", ((TextView) again.findViewById(R.id.load_time)).getText().toString());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewcomerAgreesAndLogsInWithTheSmsCode() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
        PrivacyDialog privacy = (PrivacyDialog) login.getSupportFragmentManager().findFragmentByTag("isDAgreePrivacy");
        assertTrue(privacy.getDialog().isShowing());
        tap(privacy.getDialog().findViewById(R.id.tv_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSharedPreferences("isDAgreePrivacy", 0).getBoolean("isDAgreePrivacy", false));

        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000004");
        tap(login.findViewById(R.id.btn_send_check));
        waitFor(() -> backend.store().lastSmsCode("13800000004") != null);
        ((EditText) login.findViewById(R.id.login_phone_check)).setText(backend.store().lastSmsCode("13800000004"));
        tap(login.findViewById(R.id.btn_pich_img));
        tap(login.findViewById(R.id.btn_lgoin));
        waitFor(() -> VallarexApp.getUser_2() != null);
        assertEquals(Long.valueOf(4), VallarexApp.getUser_2().getUserId());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static void tap(View view) {
        NoDoubleClickUtil.initLastClickTime();
        assertTrue(view.performClick());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.distribution.activity.LoginPhoneActivity;
import com.vallarex.distribution.activity.LoginPhoneCheckActivity;
import com.vallarex.distribution.activity.MainActivity;
import com.vallarex.distribution.activity.StartActivity;
import com.vallarex.distribution.activity.WebPageActivity;
import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.distribution.dialog.PrivacyDialog;
import com.vallarex.distribution.util.AppAction;
import com.vallarex.distribution.util.NoDoubleClickUtil;
import com.vallarex.distribution.widget.PageFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launch, login and the phone check, from the screens the app opens. */
public class StartJobsTest extends JobTestBase {

    /**
     * A first run shows four guide pages, and the OK button is on the last one.
     */
    @Test
    public void theFirstRunGuidesAndLaterRunsCountDownToTheLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        PageFrameLayout guide = start.findViewById(R.id.contentFrameLayout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ViewPager pager = (ViewPager) guide.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // This jumps to the last page without animation, and idling lets the change settle.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.id_ok).performClick();
        // Starts are read application-wide, so this sees what any activity started.
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The first run's finish is remembered, so later runs hide the guide and count down on the
        // splash.
        StartActivity again = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.contentFrameLayout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.splash).getVisibility());
        // After 1.1 s the label shows 2 seconds left, and nothing has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("点击跳过 2 秒", ((TextView) again.findViewById(R.id.load_time)).getText().toString());
        assertNull(nextStarted());
        // With no saved user, the countdown's end opens the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSavedUserSeesTheAreasSplashAndSkipsToTheMainScreen() {
        login("13800000001");
        // Clearing the first-use flag shows the splash instead of the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUSE", 0).edit().putBoolean("isFirstUse", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        // Only the splash of the user's area (230523100) takes taps.
        waitFor(() -> start.findViewById(R.id.splash).hasOnClickListeners());
        start.findViewById(R.id.load_time).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Idling past the countdown opens no second main screen, so the skip also stops the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());

        // A tap on the splash leads on as well, once.
        StartActivity tapped = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        waitFor(() -> tapped.findViewById(R.id.splash).hasOnClickListeners());
        tapped.findViewById(R.id.splash).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());

        // Leaving the splash during its countdown opens nothing later.
        Robolectric.buildActivity(StartActivity.class, launcher()).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
    }

    @Test
    public void aNewcomerAgreesAndLogsInWithTheSmsCode() {
        LoginPhoneActivity login = openLogin();
        // On a first open the consent shows as a fragment tagged isDAgreePrivacy.
        PrivacyDialog privacy = (PrivacyDialog) login.getSupportFragmentManager().findFragmentByTag("isDAgreePrivacy");
        assertTrue(privacy.getDialog().isShowing());
        tap(privacy.getDialog().findViewById(R.id.tv_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        // The agreement is stored, so later opens skip the dialog.
        assertTrue(login.getSharedPreferences("isDAgreePrivacy", 0).getBoolean("isDAgreePrivacy", false));

        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000004");
        tap(login.findViewById(R.id.btn_send_check));
        // The code stays null until the request reached the server.
        waitFor(() -> backend.store().lastSmsCode("13800000004") != null);
        ((EditText) login.findViewById(R.id.login_phone_check)).setText(backend.store().lastSmsCode("13800000004"));
        tap(login.findViewById(R.id.btn_pich_img));
        tap(login.findViewById(R.id.btn_lgoin));
        waitFor(() -> VallarexApp.getUser_2() != null);
        assertEquals(Long.valueOf(4), VallarexApp.getUser_2().getUserId());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK removes the login from the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void thePrivacyConsentOpensItsTwoPagesAndIsAskedUntilAgreed() {
        LoginPhoneActivity refused = openLogin();
        PrivacyDialog privacy = (PrivacyDialog) refused.getSupportFragmentManager().findFragmentByTag("isDAgreePrivacy");
        // Refusing the consent closes the login.
        tap(privacy.getDialog().findViewById(R.id.tv_cancel));
        assertTrue(refused.isFinishing());

        LoginPhoneActivity login = openLogin();
        privacy = (PrivacyDialog) login.getSupportFragmentManager().findFragmentByTag("isDAgreePrivacy");
        TextView message = privacy.getDialog().findViewById(R.id.message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(message);
            WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, nextStarted()).setup().get();
            String title = ((TextView) page.findViewById(R.id.web_title)).getText().toString();
            // The spans' order is not fixed, so each page may be either one.
            assertTrue(title, title.equals(login.getString(R.string.menu_privacy_protection))
                    || title.equals(login.getString(R.string.menu_protocol)));
            assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(".html"));
        }
        tap(privacy.getDialog().findViewById(R.id.tv_confirm));

        LoginPhoneActivity later = openLogin();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("isDAgreePrivacy"));
        // The tag holds the resource id of the box's picture; after agreeing, the box starts
        // ticked.
        assertEquals(R.mipmap.icon_pitch_on, later.findViewById(R.id.btn_pich_img).getTag());
    }

    @Test
    public void theLoginChecksTheNumberTheCodeAndTheAgreement() {
        // Storing the agreement beforehand keeps the dialog from opening.
        RuntimeEnvironment.getApplication().getSharedPreferences("isDAgreePrivacy", 0).edit()
                .putBoolean("isDAgreePrivacy", true).commit();
        LoginPhoneActivity login = openLogin();
        EditText phone = login.findViewById(R.id.login_phone);
        EditText code = login.findViewById(R.id.login_phone_check);

        // A mistyped number is marked and sends nothing; the corrected one gets its code.
        phone.setText("12800000004");
        tap(login.findViewById(R.id.btn_send_check));
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_error).getVisibility());
        phone.setText("13800000004");
        tap(login.findViewById(R.id.btn_send_check));
        waitFor(() -> backend.store().lastSmsCode("13800000004") != null);

        // A wrong code is marked and saves no user.
        String sent = backend.store().lastSmsCode("13800000004");
        // Changing only the first digit gives a code of the right length that differs from the one
        // sent.
        code.setText(sent.startsWith("0") ? "1" + sent.substring(1) : "0" + sent.substring(1));
        tap(login.findViewById(R.id.btn_lgoin));
        waitFor(() -> login.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertNull(VallarexApp.getUser_2());

        // Without the agreement the login asks for it.
        code.setText(sent);
        // The box starts ticked after the agreement, so this tap unticks it.
        tap(login.findViewById(R.id.btn_pich_img));
        tap(login.findViewById(R.id.btn_lgoin));
        assertEquals("请阅读并同意用户协议和隐私条款", lastToast());

        // A number the server does not know logs nobody in.
        tap(login.findViewById(R.id.btn_pich_img));
        phone.setText("13900000009");
        // Storing a valid code for the unknown number leaves the user lookup as the only failure.
        backend.store().sendSms("13900000009", sent);
        tap(login.findViewById(R.id.btn_lgoin));
        waitFor(() -> "用户不存在，登陆错误".equals(lastToast()));
        assertNull(VallarexApp.getUser_2());
        assertNull(nextStarted());
    }

    @Test
    public void thePhoneCheckReportsTheVerifiedNumberToItsCaller() {
        LoginPhoneCheckActivity check = openPhoneCheck("13800000002");
        EditText phone = check.findViewById(R.id.login_phone);
        assertEquals("13800000002", phone.getText().toString());
        // A number passed in cannot be edited.
        assertFalse(phone.isFocusable());
        assertEquals(R.mipmap.icon_pitch_on, shadowOf(((ImageView) check.findViewById(R.id.btn_pich_img)).getDrawable()).getCreatedFromResId());
        List<AppLiveEvent> events = new ArrayList<>();
        Observer<AppLiveEvent> observer = events::add;
        // An observer without a lifecycle owner has to be removed, hence the finally block;
        // otherwise it would see later tests' events.
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observeForever(observer);
        try {
            tap(check.findViewById(R.id.btn_send_check));
            waitFor(() -> backend.store().lastSmsCode("13800000002") != null);
            ((EditText) check.findViewById(R.id.login_phone_check)).setText(backend.store().lastSmsCode("13800000002"));
            tap(check.findViewById(R.id.btn_lgoin));
            waitFor(() -> !events.isEmpty());
        } finally {
            LiveEventBus.get("user_check_phone", AppLiveEvent.class).removeObserver(observer);
        }
        assertEquals("13800000002", events.get(0).getBusObject());
        // The type and fromAction come from the caller, and the logout screen matches on them.
        assertEquals(Integer.valueOf(1), events.get(0).getType());
        assertEquals("MerchantLogoutActivity", events.get(0).getFromAction());
        assertTrue(check.isFinishing());
    }

    @Test
    public void aNumberToBindIsCheckedAndAWrongCodeRefused() {
        // With no phone passed, the screen becomes the bind form with an editable number.
        LoginPhoneCheckActivity check = openPhoneCheck(null);
        EditText phone = check.findViewById(R.id.login_phone);
        assertEquals("绑定手机", ((TextView) check.findViewById(R.id.btn_submit)).getText().toString());
        // Ten digits are refused before any code is sent.
        phone.setText("1380000000");
        tap(check.findViewById(R.id.btn_send_check));
        assertEquals(View.VISIBLE, check.findViewById(R.id.phone_error).getVisibility());
        phone.setText("13800000005");
        tap(check.findViewById(R.id.btn_send_check));
        waitFor(() -> backend.store().lastSmsCode("13800000005") != null);

        String sent = backend.store().lastSmsCode("13800000005");
        ((EditText) check.findViewById(R.id.login_phone_check)).setText(sent.startsWith("0") ? "1" + sent.substring(1) : "0" + sent.substring(1));
        tap(check.findViewById(R.id.btn_lgoin));
        waitFor(() -> check.findViewById(R.id.check_error).getVisibility() == View.VISIBLE);
        assertFalse(check.isFinishing());
    }

    /** Opens the phone check as AppAction.checkPhoneCode does for the merchant cancellation. */
    private static LoginPhoneCheckActivity openPhoneCheck(String phone) {
        // A bare Activity is enough as the caller, since the start is read from the application.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppAction.checkPhoneCode(caller, phone, "MerchantLogoutActivity");
        return Robolectric.buildActivity(LoginPhoneCheckActivity.class, nextStarted()).setup().get();
    }

    private static LoginPhoneActivity openLogin() {
        return Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToast)).getText().toString();
    }

    private static void tap(View view) {
        NoDoubleClickUtil.initLastClickTime();
        // Unlike the shop tests' tap, this asserts that the view had a click listener.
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

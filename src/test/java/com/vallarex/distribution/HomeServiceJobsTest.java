package com.vallarex.distribution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mixpush.core.MixPushClient;
import com.vallarex.distribution.activity.MainActivity;
import com.vallarex.distribution.dialog.VersionDialog;
import com.vallarex.distribution.manager.VersionManager;
import com.vallarex.distribution.service.alive.HeartBeatService;
import com.vallarex.distribution.service.location.LocationService;
import com.vallarex.distribution.util.AppBusAction;
import com.vallarex.distribution.util.FileHelper;
import com.vallarex.framework.model.UserInfoBean;
import com.vallarex.framework.model.VersionBean;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The main screen's services: update, push notices, the home order tabs and the location upload. */
public class HomeServiceJobsTest extends JobTestBase {

    /**
     * messageId 7 is the id the notification is later looked up by, and the on-screen tip joins
     * title and content with a newline.
     */
    private static final String PUSHED = "{\"messageId\":7,\"title\":\"新订单\",\"content\":\"您有一个新订单\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every main screen opened by openMain, kept so closeScreens can destroy each one after the
     * test.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** Closes the main screens, so that their bus observers leave with them. */
    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private MainActivity openMain() {
        // setup() drives the screen to resumed, so its startup requests are already sent when this
        // returns.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void aNewVersionIsDownloadedAndItsInstallOffered() throws Exception {
        login("13800000004");
        // Granted before the screen opens, so they already hold when the screen checks the version
        // and downloads into the version directory.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reset before openMain, since the screen is what creates the manager.
        freshVersionManager();
        MainActivity activity = openMain();
        // The dialog appears only after the version reply arrives, so the main looper runs until
        // the fragment tagged "version" exists.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("version") != null);

        View dialog = ((VersionDialog) activity.getSupportFragmentManager().findFragmentByTag("version")).getView();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.version_title)).getText().toString());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        dialog.findViewById(R.id.btn_update_small).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.vallarex.distribution.fileprovider/version/app.apk", install.getDataString());
        // The provider hands out the downloaded package, which is the one the server serves.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null);
             InputStream served = new URL(backend.store().settings("version").getString("downloadUrl")).openStream()) {
            assertTrue(file.moveToFirst());
            assertEquals("app.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // Byte for byte, so a cut-off or different download fails here.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(FileHelper.getVersionDir() + "app.apk").toPath()));
        }
    }

    @Test
    public void onlyANewerVersionIsDownloadedAndOnlyOneNewerThanTheAppIsOffered() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The directory ends with a separator, since file names are appended to it directly.
        String dir = FileHelper.getVersionDir();
        // Before any download, a version no newer than the app (version code 1) fetches nothing.
        assertFalse(new VersionManager(app).isNewVersion(serverVersion(1, 0), app));
        // A downloaded package with version code 2, written beside its description before any
        // manager reads the directory.
        FileHelper.StringToFile(dir + "version", "{\"versionCode\":2,\"state\":2,\"type\":0}");
        FileHelper.StringToFile(dir + "app.apk", "package 2");
        // A new manager, so it reads the files just written.
        VersionManager manager = new VersionManager(app);
        assertEquals(2, manager.getInstallPage(app).getVersionCode().intValue());

        // The server's version is the one downloaded: nothing to fetch, the package stays.
        assertFalse(manager.isNewVersion(serverVersion(2, 0), app));
        assertEquals("package 2", Files.readString(new File(dir + "app.apk").toPath()));
        // A message is kept for showing and fetches nothing.
        assertFalse(manager.isNewVersion(serverVersion(3, 2), app));
        assertEquals(3, JSON.parseObject(Files.readString(new File(dir + "message").toPath()), VersionBean.class).getVersionCode().intValue());
        // A newer version replaces the package.
        boolean[] finished = {false};
        manager.addVersionListener(() -> finished[0] = true);
        assertTrue(manager.isNewVersion(serverVersion(3, 0), app));
        // The download finishes off the test thread; the listener marks its end.
        waitFor(() -> finished[0]);
        assertEquals(3, manager.getInstallPage(app).getVersionCode().intValue());
        // Read as ISO-8859-1 because the package is binary and every byte decodes in that charset.
        assertNotEquals("package 2", new String(Files.readAllBytes(new File(dir + "app.apk").toPath()), StandardCharsets.ISO_8859_1));

        // A downloaded version no newer than the installed app (version code 1) is not offered.
        FileHelper.StringToFile(dir + "version", "{\"versionCode\":1,\"state\":2,\"type\":0}");
        // A new manager again, so the rewritten description is read.
        assertNull(new VersionManager(app).getInstallPage(app));
    }

    @Test
    public void thePushRegistrationIsReportedAndAPushedMessageShown() {
        UserInfoBean user = login("13800000004");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = openMain();
        // The registration is reported after the screen opens, not during setup.
        waitFor(() -> backend.store().find("devices", "userId", user.getUserId()) != null);
        JSONObject device = backend.store().find("devices", "userId", user.getUserId());
        assertEquals("mixpush-local", device.getString("brand"));
        assertEquals("mixpush-local", device.getString("pBrand"));
        // Both brands are the same, yet the two registration ids must differ.
        assertNotEquals(device.getString("regId"), device.getString("pRegId"));
        assertEquals(String.valueOf(user.getUserArea().getAreaId()), device.getString("areaId"));

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message channel shows only what the push receiver posts.
        AppBusAction.sendAppMessageObject(PUSHED, "OtherSender");
        MixPushClient.getInstance().deliverPassThroughMessage(app, PUSHED);
        waitFor(() -> shadowOf(notices).size() > 0);
        // 7 is the messageId in PUSHED.
        Notification notice = shadowOf(notices).getNotification(7);
        assertEquals("新订单", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一个新订单", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shadowOf(notices).size());
        // Only visible views count, and exactly one must carry the tip.
        List<TextView> tips = texts(activity.getWindow().getDecorView(), "新订单\n您有一个新订单");
        assertEquals(1, tips.size());

        // Location granted only when asked for still brings the registration.
        backend.store().table("devices").clear();
        // Denied first, so the new screen has to ask rather than register at once.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity asked = openMain();
        // The home page is the nav host's primary navigation fragment, which gets the permission
        // result.
        Fragment home = asked.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant above comes first, so any permission check made on this result sees it.
        home.onRequestPermissionsResult(9000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> backend.store().find("devices", "userId", user.getUserId()) != null);
    }

    @Test
    public void theHomeTabsShowWhereOrdersWait() {
        login("13800000004");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No order is on its way.
        for (Object order : backend.store().table("orders")) {
            // Orders in status 6 move to 9, which is why the fourth badge is expected gone.
            if (((JSONObject) order).getIntValue("orderStatus") == 6) {
                ((JSONObject) order).put("orderStatus", 9);
            }
        }
        MainActivity activity = openMain();
        View home = activity.findViewById(R.id.magic_indicator);
        // Each tab: its title, then its badge.
        List<BadgePagerTitleView> tabs = tabs(home, new ArrayList<>());
        assertEquals(4, tabs.size());
        // Badges show only once the counts arrive, so the first one is waited for.
        waitFor(() -> tabs.get(0).getChildAt(1).getVisibility() == View.VISIBLE);
        String[] titles = {"预订单", "新订单", "待配送", "配送中"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.get(i).getChildAt(0)).getText().toString());
            assertEquals(titles[i], i < 3 ? View.VISIBLE : View.GONE, tabs.get(i).getChildAt(1).getVisibility());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager opens on the second tab.
        assertEquals(1, pager.getCurrentItem());
        tabs.get(2).getChildAt(0).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theDevicePositionIsUploadedByTheLocationAndHeartbeatServices() {
        UserInfoBean user = login("13800000004");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The heartbeat service is started at login, so it comes out of the queue before the one
        // the main screen starts.
        Intent heartbeat = shadowOf(app).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), heartbeat.getComponent().getClassName());
        openMain();
        Intent location = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());

        // Robolectric only records a started service, so it is built here from the recorded
        // intent.
        ServiceController<LocationService> locationService = Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);
        // The fix comes after create(), once the service is running.
        fix(45.75, 126.63);
        waitFor(() -> uploaded(user, 45.75, 126.63));
        // Destroyed first, so only the heartbeat service can upload the next fix.
        locationService.destroy();

        ServiceController<HeartBeatService> heartbeatService = Robolectric.buildService(HeartBeatService.class, heartbeat).create().startCommand(0, 1);
        // New coordinates, so the wait cannot pass on the earlier upload.
        fix(45.76, 126.64);
        waitFor(() -> uploaded(user, 45.76, 126.64));
        heartbeatService.destroy();
    }

    private VersionBean serverVersion(int versionCode, int type) {
        // Round-tripped through JSON to get a separate bean, so the setters leave the stored
        // settings as they are.
        VersionBean version = JSON.parseObject(backend.store().settings("version").toJSONString(), VersionBean.class);
        version.setVersionCode(versionCode);
        version.setType(type);
        return version;
    }

    /** VersionManager is one per process; a fresh one reads this test's storage. */
    private static void freshVersionManager() throws Exception {
        // Relies on the private static field being named "instance".
        Field instance = VersionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private boolean uploaded(UserInfoBean user, double latitude, double longitude) {
        JSONObject at = backend.store().find("users", "userId", user.getUserId()).getJSONObject("location");
        return at != null && at.getDoubleValue("lat") == latitude && at.getDoubleValue("lng") == longitude;
    }

    /**
     * Depth-first; a BadgePagerTitleView is collected without looking inside it.
     */
    private static List<BadgePagerTitleView> tabs(View view, List<BadgePagerTitleView> found) {
        if (view instanceof BadgePagerTitleView) {
            found.add((BadgePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<TextView> texts(View view, String text) {
        List<TextView> found = new ArrayList<>();
        // Hidden copies are skipped, so a tip that was shown and then hidden does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}

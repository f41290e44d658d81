package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarex.distribution.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.StubBackend;

/**
 * Stand-in for the device that hosts the app: starts the stand-in backend on 127.0.0.1, points
 * the app at it, launches StartActivity as the launcher would and lets the app run, with the
 * clock moving as on a device. Each screen the app opens is printed (the texts it shows) and
 * saved as a PNG screenshot in target/screens. The app is opened twice, as a person would: the
 * first run shows the guide, the next the splash and what follows. Run it with the README's start
 * command; the system property "seconds" sets how long each run lasts (default 8).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shots;

    @Test
    public void run() throws Exception {
        StubBackend backend = StubBackend.start().pointApp();
        // The first launch shows the guide; opening the app again shows the splash and what
        // follows it.
        launch();
        launch();
        backend.stop();
    }

    /** Opens the app from the launcher and lets it run, following each screen it opens. */
    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity current = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        show(current);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 8);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(current);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(current);
    }

    /** Prints the texts the screen shows and saves its picture. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("[screen " + (++shots) + "] " + name + ": " + String.join(" | ", texts));
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d_%s.png", shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen " + shots + "] saved " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

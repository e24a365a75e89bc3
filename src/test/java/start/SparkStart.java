package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command (scripts/start.sh runs it; the tests do not): starts the manifest's launcher activity
 * under Robolectric as a TV would, reads remote-control keys from standard input (up, down, left, right, ok, back,
 * menu, or a text to type), delivers each to the focused view, and after each writes a screenshot to
 * target/screens/ and prints the texts on screen and the focused view. {@code --no-pictures} runs it in the default
 * graphics without screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SparkStart {
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);
    private static final Map<Integer, Integer> DIRECTIONS = Map.of(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);

    public static void main(String[] args) {
        boolean pictures = !Arrays.asList(args).contains("--no-pictures");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.graphicsMode", pictures ? "NATIVE" : "LEGACY");
        Result result = new JUnitCore().run(SparkStart.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        boolean pictures = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // A TV's window is not in touch mode: focus follows the keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle(3000);
        show(activity, 0, pictures);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int count = 1;
        for (String line = in.readLine(); line != null && !activity.isFinishing(); line = in.readLine(), count++) {
            deliver(activity, line.trim());
            settle(1500);
            show(activity, count, pictures);
        }
    }

    /** Lets the main looper run for the given real time. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** A key as a remote control sends it; arrows nobody handles move the focus, as the window would. */
    private static void deliver(Activity activity, String line) {
        Integer code = KEYS.get(line);
        if (code == null) {
            KeyEvent[] typed = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.toCharArray());
            for (KeyEvent event : typed == null ? new KeyEvent[0] : typed) {
                activity.dispatchKeyEvent(event);
            }
            return;
        }
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        View focused = activity.getWindow().getDecorView().findFocus();
        if (!handled && focused != null && DIRECTIONS.containsKey(code)) {
            View next = focused.focusSearch(DIRECTIONS.get(code));
            if (next != null) next.requestFocus(DIRECTIONS.get(code));
        }
    }

    /** Writes the screenshot and prints the texts on screen and the focused view. */
    private static void show(Activity activity, int count, boolean pictures) throws Exception {
        View window = activity.getWindow().getDecorView();
        if (pictures) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target/screens", String.format("%03d.png", count));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        System.out.println("texts: " + String.join(" | ", texts));
        View focused = window.findFocus();
        System.out.println("focus: " + (focused == null ? "none" : name(focused)));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId()) + " ";
        } catch (Resources.NotFoundException e) {
            // a view without a named id
        }
        return id + "(" + view.getClass().getSimpleName() + ")";
    }
}

package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (scripts/start.sh runs it; the tests do not): starts the manifest's launcher activity
 * under Robolectric as a TV would, reads remote-control keys from standard input (up, down, left, right, ok, back,
 * menu, del, hold for a long press of OK, or a text to type), delivers each to the focused view of the window on top
 * (a dialog while one shows), and after each writes a screenshot to target/screens/ and prints the texts of every
 * shown window, the latest toast when a new one showed, and the focused view. {@code --no-pictures} runs it in the
 * default graphics without screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SparkStart {
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU, "del", KeyEvent.KEYCODE_DEL);
    private static final Map<Integer, Integer> DIRECTIONS = Map.of(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
    private static int toasts;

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

    /** The window that takes the keys, as the window manager gives them: the last shown one that can take focus. */
    private static View keyWindow(Activity activity) {
        View top = activity.getWindow().getDecorView();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            if (root.isShown() && (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = root;
        }
        return top;
    }

    /**
     * A key as a remote control sends it to the window on top; arrows nobody handles move the focus, as the window
     * would. Hold is OK held: the key goes down, repeats once the long-press time has passed, then comes up.
     */
    private static void deliver(Activity activity, String line) {
        View window = keyWindow(activity);
        if (line.equals("hold")) {
            long down = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(down, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
            window.dispatchKeyEvent(new KeyEvent(down, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
            return;
        }
        Integer code = KEYS.get(line);
        if (code == null) {
            KeyEvent[] typed = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.toCharArray());
            for (KeyEvent event : typed == null ? new KeyEvent[0] : typed) {
                window.dispatchKeyEvent(event);
            }
            return;
        }
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        View focused = window.findFocus();
        if (!handled && focused != null && DIRECTIONS.containsKey(code)) {
            View next = focused.focusSearch(DIRECTIONS.get(code));
            if (next != null) next.requestFocus(DIRECTIONS.get(code));
        }
    }

    /**
     * Writes the screenshot and prints the texts of each shown window (the activity's, then dialogs and popups; a
     * window of no size shows none on screen, its texts are printed all the same), the latest toast when a new one
     * showed, and the focused view.
     */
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
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!root.isShown()) continue;
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            String kind = root == window ? "texts" : type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup texts" : "dialog texts";
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts, root.getWidth() > 0 && root.getHeight() > 0);
            System.out.println(kind + ": " + String.join(" | ", texts));
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View focused = keyWindow(activity).findFocus();
        System.out.println("focus: " + (focused == null ? "none" : name(focused)));
    }

    private static void collectTexts(View view, List<String> texts, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, onScreen);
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
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts, false);
        String text = texts.isEmpty() ? "" : " \"" + String.join(" | ", texts) + "\"";
        return id + "(" + view.getClass().getSimpleName() + ")" + text;
    }
}

package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

import app.epg.AuthManager;
import app.player.PlayerConfig;
import server.ServiceServer;

/** Runs the app under Robolectric against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public abstract class SparkTest {
    private static ServiceServer server;

    /** The handler's steps, recorded in place of Spark's own handler. */
    public static final class Steps extends Handler {
        public final List<Integer> seen = new ArrayList<>();

        public Steps() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            seen.add(msg.what);
        }
    }

    public static ServiceServer server() throws IOException {
        if (server == null) server = ServiceServer.start(0);
        return server;
    }

    @Before
    public void pointAtServer() throws IOException {
        PlayerConfig.primaryServerUrl = server().url("/auth");
        PlayerConfig.secondaryServerUrl = server().url("/device");
        AuthManager.authInfo = null;
        SpkApplication.instance.getSharedPreferences("settings", 0).edit().clear().commit();
    }

    /**
     * Requests still under way belong to the test that made them: they are cancelled with it. Glide keeps the
     * test's application in a static instance, which the next test's images must not use.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().client.dispatcher().cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        Glide.tearDown();
    }

    public static Spark startSpark() {
        return Robolectric.buildActivity(Spark.class).setup().get();
    }

    /** Lets the main looper run until the condition holds (at most ten seconds). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Tests sign-in: a kept account signs in and the channels follow, refused codes show their message
 * and send step 10, a failing first address falls back to the backup, and a cached answer serves
 * when the server is down. keepAccount stores login type 1 with an account and password, and the
 * tests then start Spark or an AuthManager on that stored data.
 */
package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.utils.AppUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.player.PlayerConfig;
import app.player.PlayerStrings;
import server.ServiceServer;
import support.SparkTest;

public class SignInTest extends SparkTest {

    private static void keepAccount(String account) {
        AppUtils.putInt(1, PlayerStrings.loginTypeKey);
        AppUtils.putString(PlayerStrings.accountKey, account);
        AppUtils.putString(PlayerStrings.passwordKey, "secret");
    }

    @Test
    public void signsInWithTheKeptAccountAndFetchesTheChannels() {
        keepAccount("viewer");
        // Clearing the channels ties the wait to this start's fetch, and a set group adapter shows
        // that the live menu was built.
        ChannelGroups.channels = null;
        Spark spark = startSpark();
        waitFor(() -> ChannelGroups.channels != null && spark.channelFragment.groupAdapter != null);
        assertEquals(0, AuthManager.authInfo.code);
        assertEquals("spark-guest", AuthManager.authInfo.user.user_name);
        assertNotNull(ChannelGroups.groupsByType.get(-3));
    }

    @Test
    public void refusedCodesShowTheirMessageThenStepTen() {
        Steps steps = new Steps();
        Spark.handler = steps;
        AuthManager manager = new AuthManager(SpkApplication.instance);
        String[] expected = {"No such account", "Wrong password", "Expired"};
        // Codes -11, -10 and -3 pair with the three messages in order. Each code must send step 10
        // and not step 15, which code 0 sends below.
        int[] codes = {-11, -10, -3};
        for (int i = 0; i < codes.length; i++) {
            steps.seen.clear();
            AuthManager.handleAuthResponse(manager, "{\"code\":" + codes[i] + ",\"result\":\"Expired\"}", 200);
            // The toast text is passed as the assert message, so a failed check shows the text
            // that was actually shown.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(expected[i]));
            waitFor(() -> steps.seen.contains(10));
            assertFalse(steps.seen.contains(15));
        }
        AuthManager.handleAuthResponse(manager, "{\"code\":0}", 200);
        waitFor(() -> steps.seen.contains(15));
    }

    @Test
    public void aFailingFirstAddressIsTriedOnceMoreOnTheBackup() throws Exception {
        keepAccount(UUID.randomUUID().toString());
        startSpark();
        waitFor(() -> AuthManager.authInfo != null && AuthManager.authInfo.code == 0);
        Steps steps = new Steps();
        Spark.handler = steps;
        // With the first address missing, loading the credentials still reaches step 15, so the
        // backup address must have answered.
        PlayerConfig.primaryServerUrl = server().url("/missing");
        new AuthManager(SpkApplication.instance).loadCredentials();
        waitFor(() -> steps.seen.contains(15));
        AuthManager manager = new AuthManager(SpkApplication.instance);
        // Breaking the auth address in the kept answer as well leaves no fallback. The result is
        // step 10, a manager left at step 2, and a sign-in failure toast.
        AuthManager.authInfo.service.auth_url = server().url("/missing");
        manager.loadCredentials();
        waitFor(() -> steps.seen.contains(10));
        assertEquals(2, manager.step);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));
    }

    @Test
    public void withTheServerDownTheCachedAnswerIsUsed() throws Exception {
        keepAccount(UUID.randomUUID().toString());
        startSpark();
        Steps steps = new Steps();
        Spark.handler = steps;
        // A separate server on a free port answers the first sign-in and is then stopped, so the
        // second sign-in must use the cached answer. authInfo is nulled so that the value checked
        // has been set again.
        ServiceServer own = ServiceServer.start(0);
        PlayerConfig.primaryServerUrl = own.url("/auth");
        new AuthManager(SpkApplication.instance).loadCredentials();
        waitFor(() -> steps.seen.contains(15));
        own.stop();
        steps.seen.clear();
        AuthManager.authInfo = null;
        new AuthManager(SpkApplication.instance).loadCredentials();
        waitFor(() -> steps.seen.contains(15));
        assertEquals(0, AuthManager.authInfo.code);
    }
}

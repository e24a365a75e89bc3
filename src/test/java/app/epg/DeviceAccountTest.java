/*
 * Tests the device account path: a first start with no kept account, a registration answer that is
 * refused, empty or unreadable, a failed registration request, and the update check's answer or
 * failure. Each test either starts Spark and waits on shared static state, or swaps Spark.handler
 * for a Steps and waits for a step number to appear in its seen list.
 */
package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.lzy.okgo.model.Response;

import java.io.IOException;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;
import org.junit.Test;

import app.player.PlayerStrings;
import support.SparkTest;

public class DeviceAccountTest extends SparkTest {

    @Test
    public void aBoxWithoutAccountRegistersItselfAndSignsIn() {
        // Clearing the channels first means the wait below can end only after this start has
        // fetched them again.
        ChannelGroups.channels = null;
        startSpark();
        waitFor(() -> ChannelGroups.channels != null);
        String deviceId = AppUtils.getString(PlayerStrings.deviceIdKey, "");
        assertFalse(deviceId.isEmpty());
        // The registered device id is also kept as the account, and the login type becomes 2.
        assertEquals(deviceId, AppUtils.getString(PlayerStrings.accountKey, ""));
        assertEquals(2, AppUtils.getInt(0, PlayerStrings.loginTypeKey));
        assertEquals(0, AuthManager.authInfo.code);
    }

    @Test
    public void aRefusedRegistrationLeadsToStepTwelve() {
        Steps steps = new Steps();
        Spark.handler = steps;
        // A code of -1 in the registration answer must send step 12 and leave the login type
        // unset, which reads back as the default 0.
        new ServerResponseCallback(1).onSuccess(new Response<>("{\"code\":-1}", 200, "OK", null, null));
        waitFor(() -> !steps.seen.isEmpty());
        assertEquals(12, (int) steps.seen.get(0));
        assertEquals(0, AppUtils.getInt(0, PlayerStrings.loginTypeKey));
        // An empty or unreadable answer, or a failed request, is a failed registration too.
        for (String body : new String[] {"", "<html>"}) {
            steps.seen.clear();
            new ServerResponseCallback(1).onSuccess(new Response<>(body, 200, "OK", null, null));
            waitFor(() -> steps.seen.contains(12));
        }
        steps.seen.clear();
        new ServerResponseCallback(1).onError(new Response<>(null, 500, "Server Error", null, new IOException()));
        waitFor(() -> steps.seen.contains(12));
    }

    @Test
    public void theUpdateCheckKeepsTheAnswerOrFails() throws Exception {
        startSpark();
        waitFor(() -> AuthManager.authInfo != null);
        Steps steps = new Steps();
        Spark.handler = steps;
        UpdateChecker.updateInfo = null;
        new UpdateChecker().sendUpdateRequest("viewer");
        waitFor(() -> steps.seen.contains(60));
        assertNotNull(UpdateChecker.updateInfo);
        // Pointing the update address at a path the test server lacks turns the next check into a
        // failure, which is step 61.
        AuthManager.authInfo.service.update_url = server().url("/missing");
        new UpdateChecker().sendUpdateRequest("viewer");
        waitFor(() -> steps.seen.contains(61));
    }
}

/*
 * Checks the shared RequestCommonParams singleton under Robolectric: after init and updates the
 * map holds the expected _app and _t values plus the token, and re-init keeps the imei but drops
 * the token.
 */
package com.zenlenix.libnetworkcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCommonParamsTest {

    @Test
    public void commonParamsKeepTheImeiAcrossInitAndDropTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        RequestCommonParams params = RequestCommonParams.getInstance();
        params.onInit(app);
        params.updateImei("imei-1");
        params.updateToken("token-1");
        Map<String, String> map = params.getCommonParams();
        assertEquals("1", map.get("_app"));
        assertEquals("200", map.get("_t"));
        assertEquals("token-1", map.get("token"));

        // The assertions below read the map fetched before this call, so the test expects
        // getCommonParams to return a map that onInit changes in place rather than a copy.
        params.onInit(app);
        assertEquals("imei-1", map.get("imei"));
        assertFalse(map.containsKey("token"));
    }
}

/*
 * Stand-in server module (not the real ad server): the ad library's server (/ad/): issue K.
 * Answers from data/ad/adlist.json, which gives each app (by its app_key) its settings and the
 * waterfall of each placement.
 *   /ad/get_adlist.php  the app's settings and, in "data", its waterfalls as XwEncrypt-encoded
 *                       JSON; res_code 1 for an app_key it doesn't know, or for any while
 *                       StandInServer.adRefused is set; it waits for StandInServer.adListHeld
 *                       while a test holds that latch
 *   /ad/ads_hit.php     a statistics beacon (recorded hit)
 * app_key and user_key arrive XwEncrypt-encoded; the codec is the library's own class.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorratix.adfactory.internal.lib.XwEncrypt;

import java.util.concurrent.CountDownLatch;

final class AdBackend {
    private AdBackend() {}

    static void register(StandInServer s) {
        s.route("/ad/get_adlist.php", ex -> {
            CountDownLatch held = s.adListHeld;
            if (held != null) held.await();
            JsonElement app = s.adRefused ? null : new JsonParser().parse(s.text("ad/adlist.json")).getAsJsonObject()
                    .get(XwEncrypt.decodeText(ex.param("app_key")));
            if (app == null) {
                ex.json("{\"res_code\":1,\"res_msg\":\"unknown app_key\"}");
                return;
            }
            JsonObject answer = app.getAsJsonObject();
            answer.addProperty("res_code", 0);
            answer.addProperty("res_msg", "");
            answer.addProperty("data", XwEncrypt.encodeText(answer.remove("data").toString()));
            ex.json(answer.toString());
        });
        s.route("/ad/ads_hit.php", ex -> ex.json("{\"res_code\":0,\"res_msg\":\"\"}"));
    }
}

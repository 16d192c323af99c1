/*
 * Stand-in server module (not the real ad server): the ad library's house-ad (XwAds) endpoints
 * (/ad/): issue L. Answers from data/ad/xwads.json, whose "units" give each placement key (akey)
 * its ads' ad_seq and whose "ads" hold the ads.
 *   /ad/get_ad2.php     the akey's ads ({"res_code":0,"list":[...]}); res_code 1 for an unknown akey
 *   /ad/ad_exp.php      an exposure (recorded hit)
 *   /ad/ad_click.php    a click: answers the click_id sent, or a new one
 *   /ad/ad_act.php      an install of a clicked app: res_code 0 for a click_id this server gave
 *   /ad/house/img/..    the ads' images from data/ad/img/
 *   /ad/house/landing/  the ads' click urls
 * "${base}" in the data stands for this server's address.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class HouseAdBackend {
    private HouseAdBackend() {}

    static void register(StandInServer s) {
        AtomicInteger lastClickId = new AtomicInteger(1000);
        Set<String> clickIds = ConcurrentHashMap.newKeySet();
        s.route("/ad/get_ad2.php", ex -> {
            JsonObject data = new JsonParser().parse(s.text("ad/xwads.json").replace("${base}", ex.base())).getAsJsonObject();
            JsonElement unit = data.getAsJsonObject("units").get(ex.param("akey"));
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            if (unit != null) {
                for (JsonElement seq : unit.getAsJsonArray()) list.add(data.getAsJsonObject("ads").get(seq.getAsString()));
            }
            answer.addProperty("res_code", unit == null ? 1 : 0);
            answer.addProperty("res_msg", unit == null ? "unknown akey" : "");
            answer.add("list", list);
            ex.json(answer.toString());
        });
        s.route("/ad/ad_exp.php", ex -> ex.json("{\"res_code\":0,\"res_msg\":\"\"}"));
        s.route("/ad/ad_click.php", ex -> {
            String clickId = ex.param("click_id").isEmpty() ? String.valueOf(lastClickId.incrementAndGet()) : ex.param("click_id");
            clickIds.add(clickId);
            ex.json("{\"res_code\":0,\"res_msg\":\"\",\"click_id\":" + clickId + "}");
        });
        s.route("/ad/ad_act.php", ex -> ex.json(clickIds.contains(ex.param("click_id"))
                ? "{\"res_code\":0,\"res_msg\":\"\"}" : "{\"res_code\":1,\"res_msg\":\"unknown click_id\"}"));
        s.route("/ad/house/landing/", ex -> ex.send(200, "text/html", "<html><body>ad</body></html>".getBytes(StandardCharsets.UTF_8)));
        s.route("/ad/house/img/", ex -> {
            File f = new File(s.data, "ad/img/" + new File(ex.path).getName());
            if (!f.isFile()) {
                ex.send(404, "text/plain", new byte[0]);
                return;
            }
            ex.send(200, "image/png", Files.readAllBytes(f.toPath()));
        });
    }
}

/*
 * Stand-in server module (not the real SSP): the Wad SDK's host (/wad/): issue M.
 *   /wad/api/v1/ad?unit_id=..&ad_type=..  the unit's ad from data/wad/units.json as AdResponse
 *                                         JSON, or 204 (no fill) for an unknown unit or a unit of
 *                                         another ad type
 *   /wad/track/...                        impression and click trackers (recorded hits)
 *   /wad/img/<name>                       the ads' images from data/wad/img/
 *   /wad/landing/...                      the ads' links
 * "${base}" in the data stands for this server's address.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class WadBackend {
    private WadBackend() {}

    static void register(StandInServer s) {
        s.route("/wad/api/v1/ad", ex -> {
            JsonObject units = new JsonParser().parse(s.text("wad/units.json").replace("${base}", ex.base())).getAsJsonObject();
            JsonElement unit = units.get(ex.param("unit_id"));
            if (unit == null || !unit.getAsJsonObject().get("type").getAsString().equals(ex.param("ad_type"))) {
                ex.send(204, "application/json", new byte[0]);
                return;
            }
            ex.json(unit.getAsJsonObject().get("ad").toString());
        });
        s.route("/wad/track/", ex -> ex.send(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8)));
        s.route("/wad/landing/", ex -> ex.send(200, "text/html", "<html><body>ad</body></html>".getBytes(StandardCharsets.UTF_8)));
        s.route("/wad/img/", ex -> {
            File f = new File(s.data, "wad/img/" + new File(ex.path).getName());
            if (!f.isFile()) {
                ex.send(404, "text/plain", new byte[0]);
                return;
            }
            ex.send(200, "image/png", Files.readAllBytes(f.toPath()));
        });
    }
}

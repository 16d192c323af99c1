/*
 * Stand-in for the app's own servers (not the real ones), a module of StandInServer:
 *   /app/  the backend (config.Urls.zeroBaseUrl): app_run, get_list, drawer_menu, drawer_hit,
 *          get_sc_client, hit_sc_client, get_lynics, heartbeat, app_hit; push registration
 *          (server.ServerUrls.pushRegisterUrl); img/<file>, the art its answers point at
 *   /sc/   the stream resolver (config.Urls.soundCloudBaseUrl): resolve?url&client_id, then
 *          tracks/<id>/stream?secret_token&client_id -> {"url"}, and audio/<file>, the audio
 * It answers from the files in stubs/data/app ("{base}" in them stands for this server's address).
 * Login hands out user keys; a heartbeat succeeds for the app's key and a user key handed out.
 * get_sc_client hands out no client ids while StandInServer.systemCheck is set; heartbeat closes
 * the connection unanswered while StandInServer.heartbeatDropped is set.
 * Every request (heartbeats and hits among them) is recorded in StandInServer.hits.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import util.Base64Codec;

final class AppBackend {
    /** The app's key (device.DeviceInfo sends it, the push registration encodes it). */
    static final String APP_KEY = "DAE01";

    private AppBackend() {}

    static void register(StandInServer s) {
        Set<String> users = ConcurrentHashMap.newKeySet();
        s.route("/app/", ex -> app(s, users, ex));
        s.route("/sc/", ex -> streams(s, ex));
    }

    private static void app(StandInServer s, Set<String> users, StandInServer.Exchange ex) throws IOException {
        String name = ex.path.substring("/app/".length());
        boolean app = APP_KEY.equals(ex.param("app_key"));
        switch (name) {
            case "app_run.php": {
                if (!app) { ex.json(code(1, "unknown app").toString()); return; }
                String user = ex.param("user_key");
                boolean first = user.isEmpty();
                if (first) user = UUID.randomUUID().toString().replace("-", "");
                users.add(user);
                JsonObject login = data(s, ex, "login.json").getAsJsonObject();
                login.addProperty("user_key", user);
                login.addProperty("first_login", first ? 1 : 0);
                ex.json(login.toString());
                return;
            }
            case "get_list.php": {
                if (!app) { ex.json(code(1, "unknown app").toString()); return; }
                JsonObject list = data(s, ex, "catalogue.json").getAsJsonObject();
                list.addProperty("res_code", 0);
                list.addProperty("res_msg", "");
                ex.json(list.toString());
                return;
            }
            case "drawer_menu.php": {
                JsonArray menu = data(s, ex, "menu.json").getAsJsonArray();
                for (JsonElement item : menu) {
                    JsonObject row = item.getAsJsonObject();
                    row.addProperty("icon_url", Base64Codec.encode(row.get("icon_url").getAsString()));
                }
                ex.json(menu.toString());
                return;
            }
            case "drawer_hit.php": {
                for (JsonElement item : data(s, ex, "menu.json").getAsJsonArray()) {
                    if (item.getAsJsonObject().get("seq").getAsString().equals(ex.param("seq"))) {
                        ex.json(code(0, "").toString());
                        return;
                    }
                }
                ex.json(code(1, "unknown menu").toString());
                return;
            }
            case "get_sc_client.php": {
                JsonObject answer = code(0, "");
                String clients = s.systemCheck ? "{\"client_id1\": \"\", \"client_id2\": \"\"}" : s.text("app/clients.json").trim();
                answer.addProperty("data", Base64Codec.encode(clients));
                ex.json(answer.toString());
                return;
            }
            case "hit_sc_client.php":
                ex.json(code(client(s, ex) ? 0 : 1, "").toString());
                return;
            case "get_lynics.php": {
                JsonObject lyrics = data(s, ex, "lyrics.json").getAsJsonObject();
                String id;
                try {
                    id = Base64Codec.decode(ex.param("ly_id"));
                } catch (IllegalArgumentException e) {
                    id = "";
                }
                JsonObject answer = lyrics.has(id) ? lyrics.getAsJsonObject(id) : new JsonObject();
                JsonObject out = code(lyrics.has(id) ? 0 : 1, lyrics.has(id) ? "" : "no lyrics");
                for (String key : new String[] {"title", "singer", "lyrics1", "lyrics2", "lyrics3"}) {
                    out.addProperty(key, answer.has(key) ? answer.get(key).getAsString() : "");
                }
                ex.json(out.toString());
                return;
            }
            case "heartbeat.php":
                if (s.heartbeatDropped) { ex.http.close(); return; }
                ex.json((app && users.contains(ex.param("user_key")) ? code(0, "") : code(1, "unknown user")).toString());
                return;
            case "app_hit.php":
                ex.json(code(app ? 0 : 1, "").toString());
                return;
            case "push_register.php": {
                String key;
                try {
                    key = Base64Codec.decode(ex.param("app_key"));
                } catch (IllegalArgumentException e) {
                    key = "";
                }
                ex.json(code(APP_KEY.equals(key) ? 0 : 1, "").toString());
                return;
            }
            default:
                if (name.startsWith("img/")) {
                    file(s, ex, "image/png", name.substring("img/".length()));
                } else {
                    ex.send(404, "text/plain", new byte[0]);
                }
        }
    }

    private static void streams(StandInServer s, StandInServer.Exchange ex) throws IOException {
        String name = ex.path.substring("/sc/".length());
        if (name.startsWith("audio/")) {
            file(s, ex, "audio/wav", name.substring("audio/".length()));
            return;
        }
        if (!client(s, ex)) {
            ex.send(401, "application/json", code(401, "unknown client_id").toString().getBytes());
            return;
        }
        for (JsonElement item : data(s, ex, "tracks.json").getAsJsonArray()) {
            JsonObject track = item.getAsJsonObject();
            String id = track.get("id").getAsString();
            String token = track.get("secret_token").getAsString();
            if (name.equals("resolve") && track.get("url").getAsString().equals(ex.param("url"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("kind", "track");
                answer.addProperty("id", track.get("id").getAsInt());
                answer.addProperty("resource", "tracks/" + id + "/stream");
                answer.addProperty("secret_token", token);
                ex.json(answer.toString());
                return;
            }
            if (name.equals("tracks/" + id + "/stream") && token.equals(ex.param("secret_token"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("url", ex.base() + "/sc/audio/" + track.get("audio").getAsString());
                ex.json(answer.toString());
                return;
            }
        }
        ex.send(404, "application/json", code(404, "not found").toString().getBytes());
    }

    private static JsonObject code(int resCode, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("res_code", resCode);
        out.addProperty("res_msg", msg);
        return out;
    }

    /** A data file of stubs/data/app, with "{base}" put as this server's address. */
    private static JsonElement data(StandInServer s, StandInServer.Exchange ex, String name) throws IOException {
        return new JsonParser().parse(s.text("app/" + name).replace("{base}", ex.base()));
    }

    /** Whether the request's client_id is one that get_sc_client hands out. */
    private static boolean client(StandInServer s, StandInServer.Exchange ex) throws IOException {
        JsonObject clients = new JsonParser().parse(s.text("app/clients.json")).getAsJsonObject();
        String id = ex.param("client_id");
        return !id.isEmpty() && (id.equals(clients.get("client_id1").getAsString()) || id.equals(clients.get("client_id2").getAsString()));
    }

    private static void file(StandInServer s, StandInServer.Exchange ex, String type, String name) throws IOException {
        File f = new File(new File(s.data, "app"), new File(name).getName());
        if (f.isFile()) {
            ex.send(200, type, Files.readAllBytes(f.toPath()));
        } else {
            ex.send(404, "text/plain", new byte[0]);
        }
    }
}

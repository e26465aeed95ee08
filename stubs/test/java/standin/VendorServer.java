// Stands in for the vendor's HTTP server (see the class comment): on 127.0.0.1, for the start and the tests.
package standin;

import com.example.alinkforoffice.ui.utils.DESCoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the vendor's HTTP server on 127.0.0.1: the blt_alink API that NetRequest posts to (one form field
 * "params" holding DES + Base64 + URL-encoded JSON, answered the same way), the app update check and its APK,
 * and the cycle upload of NetLogic.sendDataToZWGC (plain JSON body).
 */
public class VendorServer {
    private static final String HEAD = "/blt_alink/";
    private static final String UPLOAD = "/central-console/uploadDataFromPlant";
    private static final String APK = "/apk/Alink.apk";

    private HttpServer server;
    private int version;
    private final byte[] apk = "PK\u0003\u0004stand-in apk".getBytes();
    private int nextPid = 1;
    private final Map<Integer, JsonObject> places = new LinkedHashMap<>();  // by pid
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();   // by meshId/groupId
    private final Map<String, JsonObject> scenes = new LinkedHashMap<>();   // by meshId/sceneId
    private final Map<String, JsonObject> lights = new LinkedHashMap<>();   // by meshId/lmac
    private final List<JsonObject> uploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    /** Serves versionCode 2, newer than the app's 1. */
    public VendorServer() {
        this(2);
    }

    public VendorServer(int version) {
        this.version = version;
    }

    public synchronized void setVersion(int version) {
        this.version = version;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for ui.Constant_Url.ALINK_URL_HEAD. */
    public String urlHead() {
        return base() + HEAD;
    }

    /** The value for zwgc.upload.url. */
    public String uploadUrl() {
        return base() + UPLOAD;
    }

    public String apkUrl() {
        return base() + APK;
    }

    public byte[] apk() {
        return apk.clone();
    }

    public synchronized List<JsonObject> places() {
        return new ArrayList<>(places.values());
    }

    public synchronized List<JsonObject> groups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized List<JsonObject> scenes() {
        return new ArrayList<>(scenes.values());
    }

    public synchronized List<JsonObject> lights() {
        return new ArrayList<>(lights.values());
    }

    public synchronized List<JsonObject> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Paths asked for, with repeated slashes folded. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        requests.add(path);
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        int status = 200;
        byte[] out;
        try {
            if (path.equals(APK) && ex.getRequestMethod().equals("GET")) {
                out = apk;
            } else if (path.equals(UPLOAD)) {
                uploads.add(new JsonParser().parse(body).getAsJsonObject());
                out = "{\"code\":\"0\"}".getBytes("UTF-8");
            } else if (path.startsWith(HEAD) && ex.getRequestMethod().equals("POST")) {
                JsonObject reply = answer(path.substring(HEAD.length() - 1), params(body));
                if (reply == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = encode(reply.toString()).getBytes("UTF-8");
                }
            } else {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            status = 400;
            out = e.toString().getBytes("UTF-8");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Form field params: form-decoded, URL-decoded again, Base64 (with line breaks), DES. */
    static JsonObject params(String form) throws Exception {
        for (String kv : form.split("&")) {
            if (kv.startsWith("params=")) {
                String b64 = URLDecoder.decode(URLDecoder.decode(kv.substring(7), "UTF-8"), "UTF-8");
                byte[] json = DESCoder.decrypt(Base64.getMimeDecoder().decode(b64));
                return new JsonParser().parse(new String(json, "UTF-8")).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no params field");
    }

    /** What NetRequest undoes: DES, Base64, URL-encode. */
    static String encode(String json) throws Exception {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(DESCoder.encrypt(json.getBytes("UTF-8"))), "UTF-8");
    }

    private JsonObject answer(String path, JsonObject p) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        String meshId = p.has("meshId") ? p.get("meshId").getAsString() : "";
        if (path.equals("/place/create.json")) {
            int placeId = 1;
            for (JsonObject pl : places.values()) {
                if (pl.get("meshId").getAsString().equals(meshId)) {
                    placeId = Math.max(placeId, pl.get("placeId").getAsInt());
                }
            }
            JsonObject place = new JsonObject();
            place.addProperty("pid", nextPid);
            place.addProperty("placeId", placeId + 1);
            place.addProperty("pname", p.get("pname").getAsString());
            place.addProperty("meshId", meshId);
            places.put(nextPid++, place);
            r.addProperty("place", place.toString());
        } else if (path.equals("/place/rename.json")) {
            JsonObject place = places.get(p.get("pid").getAsInt());
            if (place == null) {
                return refuse("no such place");
            }
            place.addProperty("pname", p.get("pname").getAsString());
        } else if (path.equals("/place/delete.json")) {
            int pid = p.get("pid").getAsInt();
            if (places.remove(pid) == null) {
                return refuse("no such place");
            }
            for (Iterator<JsonObject> it = groups.values().iterator(); it.hasNext(); ) {
                JsonObject g = it.next();
                if (g.has("pid") && g.get("pid").getAsInt() == pid) {
                    it.remove();
                }
            }
        } else if (path.equals("/adjust/groupOperation.json")) {
            JsonObject g = new JsonObject();
            g.addProperty("meshId", meshId);
            g.addProperty("groupId", p.get("groupId").getAsInt());
            g.addProperty("gname", p.get("gname").getAsString());
            g.addProperty("pid", p.get("pid").getAsInt());
            JsonObject place = places.get(p.get("pid").getAsInt());
            if (place != null) {
                g.addProperty("placeId", place.get("placeId").getAsInt());
            }
            groups.put(meshId + "/" + g.get("groupId").getAsInt(), g);
        } else if (path.equals("/adjust/moveGroup.json")) {
            int placeId = p.get("placeId").getAsInt();
            JsonObject place = null;
            for (JsonObject pl : places.values()) {
                if (pl.get("meshId").getAsString().equals(meshId) && pl.get("placeId").getAsInt() == placeId) {
                    place = pl;
                }
            }
            for (JsonElement e : new JsonParser().parse(p.get("groupList").getAsString()).getAsJsonArray()) {
                int groupId = e.getAsJsonObject().get("groupId").getAsInt();
                JsonObject g = groups.get(meshId + "/" + groupId);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("meshId", meshId);
                    g.addProperty("groupId", groupId);
                    groups.put(meshId + "/" + groupId, g);
                }
                g.addProperty("gname", p.get("gname").getAsString());
                g.addProperty("placeId", placeId);
                g.remove("pid");
                if (place != null) {
                    g.addProperty("pid", place.get("pid").getAsInt());
                }
            }
        } else if (path.equals("/adjust/saveScene.json")) {
            JsonObject s = new JsonObject();
            s.addProperty("meshId", meshId);
            s.addProperty("sceneId", p.get("sceneId").getAsInt());
            s.addProperty("sname", p.get("sname").getAsString());
            s.addProperty("pid", p.get("pid").getAsInt());
            s.add("lightList", p.get("lightList"));
            scenes.put(meshId + "/" + s.get("sceneId").getAsInt(), s);
            r.addProperty("sceneId", s.get("sceneId").getAsInt());
        } else if (path.equals("/adjust/accessNetUploadLightXY.json")) {
            for (JsonElement e : new JsonParser().parse(p.get("lightList").getAsString()).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("meshId", meshId);
                l.addProperty("lmac", in.get("lmac").getAsString());
                l.addProperty("x", in.get("x").getAsString());
                l.addProperty("y", in.get("y").getAsString());
                lights.put(meshId + "/" + l.get("lmac").getAsString(), l);
            }
        } else if (path.equals("/update/update_local_dlw.json")) {
            JsonObject data = new JsonObject();
            data.addProperty("update", version > p.get("versionCode").getAsInt());
            data.addProperty("version", String.valueOf(version));
            data.addProperty("apkUrl", apkUrl());
            data.addProperty("updateLog", "version " + version);
            r.add("data", data);
        } else {
            return null;
        }
        return r;
    }

    /** NetRequest calls rqFailure for a resultCode other than "000" (a non-zero "code" gets no callback at all). */
    private static JsonObject refuse(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", "001");
        r.addProperty("msg", msg);
        return r;
    }
}

// Stand-in for the app's sync server: login, sessions, contact and calendar containers, documents.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves http://127.0.0.1:PORT/ALIAS/. Its data is live and changes as clients write:
 * {"alias", "databaseName", "users": {user: {"pass", "Name"}},
 *  "containers": [{"oid", "syncType" (10 contacts, 20 events), "containerId", "contentId", "containerTitle",
 *      "owner", "readOnly", "revision", "records": [{"oid", "change", "tag", field: value...}], "deleted": [{"oid", "change"}]}],
 *  "documents": {oid: base64}, "sessions": {sessionId: {"user", "deviceId"}},
 *  "devices": {deviceID: {"resets", "containers": {containerId_contentId: {"updatedIDs", "deletedIDs"}}}}}.
 * Every write takes the next change number; a client gets what changed after its lastMarker, unless its
 * revision differs or the device has no state for the container (new, or reset): then everything.
 */
public class SyncServer {
    public static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    public final JSONObject data;
    public final SecureRandom random = new SecureRandom();
    public KeyPair keys;
    public HttpServer http;
    /** The last change number and the highest numeric oid handed out. */
    public long lastChange;
    public long lastOid;

    public SyncServer(JSONObject data) {
        this.data = data;
        try {
            obj(data, "sessions");
            obj(data, "devices");
            for (Iterator<String> oids = obj(data, "documents").keys(); oids.hasNext(); ) {
                lastOid = Math.max(lastOid, parseLong(oids.next()));
            }
            JSONArray containers = data.getJSONArray("containers");
            for (int i = 0; i < containers.length(); i++) {
                JSONObject c = containers.getJSONObject(i);
                lastOid = Math.max(lastOid, parseLong(c.optString("oid")));
                for (String list : new String[]{"records", "deleted"}) {
                    if (!c.has(list)) c.put(list, new JSONArray());
                    JSONArray items = c.getJSONArray(list);
                    for (int j = 0; j < items.length(); j++) {
                        lastChange = Math.max(lastChange, items.getJSONObject(j).optLong("change"));
                        lastOid = Math.max(lastOid, parseLong(items.getJSONObject(j).optString("oid")));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JSONObject loadData(File file) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + file, e);
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            http.start();
            return http.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("sync.server.port", "8080"));
        SyncServer server = new SyncServer(loadData(new File(args.length > 1 ? args[1] : "stubs/server/data.json")));
        port = server.start(port);
        System.out.println("Sync server on http://127.0.0.1:" + port + "/" + server.data.optString("alias") + "/");
    }

    public synchronized void handle(HttpExchange exchange) {
        int code = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            int at = Math.max(path.indexOf("/v1/"), path.indexOf("/v2/"));
            String alias = at <= 0 ? "" : path.substring(1, at);
            String call = at < 0 ? "" : path.substring(at + 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String sessionId = exchange.getRequestHeaders().getFirst("sessionId");
            if (at < 0 || !alias.equals(data.optString("alias"))) {
                code = 404;
                answer = status(404, "unknown database " + alias).toString();
            } else if (call.equals("v2/login/key")) {
                answer = status(0, "OK").put("data", new JSONObject().put("key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()))).toString();
            } else if (call.equals("v2/login")) {
                answer = login(new JSONObject(body));
            } else if (call.equals("v1/logout")) {
                boolean known = sessionId != null && data.getJSONObject("sessions").remove(sessionId) != null;
                answer = (known ? status(0, "logged out") : status(201, "session unknown")).toString();
            } else if (call.startsWith("v1/execute/")) {
                answer = execute(sessionId, new JSONObject(body)).toString();
            } else {
                code = 404;
                answer = status(404, "unknown call " + call).toString();
            }
        } catch (Exception e) {
            code = 500;
            answer = "{\"status\":{\"internalStatus\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}}";
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("internalStatus", code).put("message", message));
    }

    static JSONObject obj(JSONObject parent, String key) throws JSONException {
        JSONObject child = parent.optJSONObject(key);
        if (child == null) parent.put(key, child = new JSONObject());
        return child;
    }

    /**
     * The body holds the RSA-wrapped AES key, the iv and the AES/GCM login; the answer goes back as
     * Base64(iv + ciphertext) under the same AES key. A wrong password or unknown user gets an empty session.
     */
    String login(JSONObject body) throws Exception {
        Base64.Decoder b64 = Base64.getDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate(), OAEP);
        SecretKey aesKey = new SecretKeySpec(rsa.doFinal(b64.decode(body.getString("key"))), "AES");
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(128, b64.decode(body.getString("iv"))));
        JSONObject login = new JSONObject(new String(aes.doFinal(b64.decode(body.getString("data"))), StandardCharsets.UTF_8));

        String user = login.optString("user");
        JSONObject known = data.getJSONObject("users").optJSONObject(user);
        JSONObject answer;
        if (known != null && md5Hex(known.getString("pass")).equals(login.optString("pass"))) {
            String sessionId = UUID.randomUUID().toString();
            data.getJSONObject("sessions").put(sessionId, new JSONObject().put("user", user).put("deviceId", login.optString("deviceId")));
            answer = status(0, "OK").put("data", new JSONObject().put("sessionId", sessionId).put("token", sessionId)
                    .put("databaseName", data.getString("databaseName"))
                    .put("user", new JSONObject().put("Name", known.getString("Name"))));
        } else {
            answer = status(401, "wrong user or password").put("data", new JSONObject().put("sessionId", ""));
        }
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
    }

    static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Answers each request of syncRequest.requests under data.syncResponse.results.<request>. */
    JSONObject execute(String sessionId, JSONObject body) throws JSONException {
        JSONObject session = sessionId == null ? null : data.getJSONObject("sessions").optJSONObject(sessionId);
        if (session == null) {
            return status(201, "session unknown");
        }
        String user = session.getString("user");
        JSONObject syncRequest = body.getJSONObject("syncRequest");
        JSONObject device = obj(data.getJSONObject("devices"), syncRequest.optString("deviceID"));
        JSONObject results = new JSONObject();
        JSONArray requests = syncRequest.getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            for (Iterator<String> names = request.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject args = request.getJSONObject(name);
                if (name.equals("syncContacts") || name.equals("syncEvents")) {
                    results.put(name, sync(name.equals("syncContacts") ? 10 : 20, user, syncRequest.optString("deviceID"), device, args));
                } else if (name.equals("resetSyncContainers")) {
                    // The device's next sync of these containers starts from the beginning.
                    int syncType = args.optInt("syncType");
                    JSONArray containers = data.getJSONArray("containers");
                    for (int j = 0; j < containers.length(); j++) {
                        if (syncType == 0 || containers.getJSONObject(j).optInt("syncType") == syncType) {
                            JSONObject c = containers.getJSONObject(j);
                            obj(device, "containers").remove(c.getString("containerId") + "_" + c.getString("contentId"));
                        }
                    }
                    device.put("resets", device.optInt("resets") + 1);
                    results.put(name, new JSONObject().put("syncType", syncType));
                } else if (name.equals("getBinary")) {
                    String base64 = data.getJSONObject("documents").optString(args.optString("oid"), null);
                    results.put(name, base64 == null ? new JSONObject().put("error", "unknown document") : new JSONObject().put("oid", args.optString("oid")).put("base64", base64));
                } else {
                    results.put(name, new JSONObject().put("error", "unknown request"));
                }
            }
        }
        return status(0, "OK").put("data", new JSONObject().put("syncResponse", new JSONObject().put("results", results)));
    }

    /** One answer of syncContacts (10) or syncEvents (20): every container of that type, keyed by oid. */
    JSONObject sync(int syncType, String user, String deviceId, JSONObject device, JSONObject args) throws JSONException {
        int maxRecords = args.optInt("maxRecords", -1);
        JSONObject states = obj(device, "containers");
        JSONObject result = new JSONObject();
        StringBuilder all = new StringBuilder();
        Map<String, String> newOids = new HashMap<String, String>();
        JSONArray containers = data.getJSONArray("containers");
        for (int i = 0; i < containers.length(); i++) {
            JSONObject c = containers.getJSONObject(i);
            if (c.optInt("syncType") != syncType) continue;
            // The client names a container containerId_contentId.
            String name = c.getString("containerId") + "_" + c.getString("contentId");
            all.append(name).append(",");
            JSONObject sent = args.optJSONObject(name);
            long from = 0;
            if (sent != null) {
                takeIn(c, sent.optJSONArray(syncType == 10 ? "dirtyContacts" : "dirtyEvents"), deviceId, newOids);
                if (states.has(name) && c.optString("revision", "1").equals(String.valueOf(sent.optLong("revision")))) {
                    from = sent.optLong("lastMarker");
                }
            }
            states.put(name, new JSONObject().put("updatedIDs", sent == null ? "" : sent.optString("updatedIDs"))
                    .put("deletedIDs", sent == null ? "" : sent.optString("deletedIDs")));
            result.put(c.getString("oid"), answer(c, user, deviceId, from, maxRecords));
        }
        result.put("_allContainers", all.length() == 0 ? "-" : all.toString());
        return result;
    }

    /** The records and deletions after marker from, oldest first, at most maxRecords (-1: none). */
    JSONObject answer(JSONObject c, String user, String deviceId, long from, int maxRecords) throws JSONException {
        JSONArray records = c.getJSONArray("records");
        JSONArray deleted = c.getJSONArray("deleted");
        List<Long> changes = new ArrayList<Long>();
        long end = from;
        for (JSONArray list : new JSONArray[]{records, deleted}) {
            for (int i = 0; i < list.length(); i++) {
                long change = list.getJSONObject(i).optLong("change");
                end = Math.max(end, change);
                if (change > from) changes.add(change);
            }
        }
        Collections.sort(changes);
        int take = Math.min(Math.max(maxRecords, 0), changes.size());
        long next = take == 0 ? from : changes.get(take - 1);

        TreeSet<String> header = new TreeSet<String>(List.of("oid", "deviceID", "tag", "change"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.optLong("change") > from && r.optLong("change") <= next) {
                rows.add(r);
                for (Iterator<String> keys = r.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.startsWith("_")) header.add(key);
                }
            }
        }
        JSONArray dataRows = new JSONArray();
        for (JSONObject r : rows) {
            JSONArray row = new JSONArray();
            for (String key : header) {
                // deviceID is the record's local id on the device that wrote it, so only that device gets it.
                boolean own = !key.equals("deviceID") || deviceId.equals(r.optString("_device"));
                row.put(own ? r.optString(key) : "");
            }
            dataRows.put(row);
        }
        JSONArray deletedOids = new JSONArray();
        for (int i = 0; i < deleted.length(); i++) {
            JSONObject d = deleted.getJSONObject(i);
            if (d.optLong("change") > from && d.optLong("change") <= next) deletedOids.put(d.getString("oid"));
        }
        return new JSONObject().put("containerId", c.getString("containerId")).put("contentId", c.getString("contentId"))
                .put("containerTitle", c.getString("containerTitle")).put("readOnly", c.optBoolean("readOnly"))
                .put("userIsOwner", user.equals(c.optString("owner"))).put("count", rows.size())
                .put("revision", c.optString("revision", "1")).put("startMarker", String.valueOf(from))
                .put("endMarker", String.valueOf(end)).put("nextMarker", String.valueOf(next)).put("deleted", deletedOids)
                .put("classes", new JSONArray().put(new JSONObject().put("header", new JSONArray(header)).put("data", dataRows)))
                .put("dynamic", new JSONArray());
    }

    /**
     * Applies the records a device changed: "deleted": true removes the record; otherwise its fields (keys
     * "group|field|source|label|id" are stored as "field|source|label|id", empty trailing parts dropped)
     * replace the record's, or make a new record. An oid is the record's one identity: the record is changed in
     * whichever container holds it. A record without oid that the device already sent in this request under the
     * same deviceID (newOids: deviceID to oid) is that record. Fields naming a stored document are kept.
     */
    void takeIn(JSONObject c, JSONArray dirty, String deviceId, Map<String, String> newOids) throws JSONException {
        if (dirty == null) return;
        JSONArray containers = data.getJSONArray("containers");
        for (int i = 0; i < dirty.length(); i++) {
            JSONObject d = dirty.getJSONObject(i);
            String oid = d.optString("oid", d.optString("contactOID", d.optString("eventOID")));
            if (oid.isEmpty()) oid = newOids.getOrDefault(d.optString("deviceID"), "");
            JSONObject home = c;
            int index = -1;
            for (int k = 0; k < containers.length() && !oid.isEmpty(); k++) {
                JSONArray held = containers.getJSONObject(k).getJSONArray("records");
                for (int j = 0; j < held.length(); j++) {
                    if (!oid.equals(held.getJSONObject(j).optString("oid"))) continue;
                    home = containers.getJSONObject(k);
                    index = j;
                }
            }
            JSONArray records = home.getJSONArray("records");
            if (d.optBoolean("deleted")) {
                if (index >= 0) {
                    records.remove(index);
                    home.getJSONArray("deleted").put(new JSONObject().put("oid", oid).put("change", ++lastChange));
                }
                continue;
            }
            JSONObject r = new JSONObject();
            for (Iterator<String> keys = d.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (List.of("oid", "contactOID", "eventOID", "groupOID", "deviceID", "deleted").contains(key)) continue;
                String field = key.indexOf('|') < 0 ? key : key.substring(key.indexOf('|') + 1).replaceAll("\\|+$", "");
                r.put(field, d.get(key));
            }
            if (r.length() == 0) continue;
            if (index >= 0) {
                JSONObject old = records.getJSONObject(index);
                for (Iterator<String> keys = old.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!r.has(key) && data.getJSONObject("documents").has(old.optString(key))) r.put(key, old.get(key));
                }
                r.put("tag", old.optString("tag"));
            } else {
                oid = String.valueOf(++lastOid);
                if (!d.optString("deviceID").isEmpty()) newOids.put(d.optString("deviceID"), oid);
            }
            r.put("oid", oid).put("deviceID", d.optString("deviceID")).put("_device", deviceId).put("change", ++lastChange);
            if (index >= 0) records.put(index, r); else records.put(r);
        }
    }
}

// Local replacement of the app's backend server, written for this project: its in-memory store,
// seeded from the data file /localserver/data.json (stubs/resources/localserver/data.json).
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Users, sessions (signs), SMS codes and the files it hands out, plus the raw seed data for everything else. */
public final class Store {

    /** An account. Field names are those of the data file. */
    public static final class User {
        public String id = "";
        public String uuid = "";
        /** Login name; a user can also log in with phone or email. */
        public String username = "";
        public String phone = "";
        public String email = "";
        public String password = "";
        public String nickname = "";
        public String realName = "";
        public String headImg = "";
        public String ccUserId = "";
        public String ccApiKey = "";
        public String ccLiveUserId = "";
        public String ccLivePlaybackKey = "";
        /** Bound third-party accounts as "thirdType:identity" (5 QQ, 6 WeChat, 7 Weibo). */
        public List<String> thirdIds = new ArrayList<>();
    }

    private final JsonObject data;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> signs = new HashMap<>();      // sign -> user id
    private final Set<String> revoked = new HashSet<>();
    private final Map<String, String> validCodes = new HashMap<>(); // phone -> unused code
    private final Map<String, String> sentCodes = new HashMap<>();  // phone -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();      // path under the base URL -> bytes
    private final Random random = new Random();

    private Store(JsonObject data) {
        this.data = data;
        List<User> seeded = LocalServer.GSON.fromJson(data.get("users"), new TypeToken<List<User>>() { }.getType());
        if (seeded != null) {
            users.addAll(seeded);
        }
    }

    /** A fresh store from the data file on the class path. */
    public static Store load() {
        return new Store(seed("data.json"));
    }

    /** A seed data file of stubs/resources/localserver, read from the class path. */
    static JsonObject seed(String file) {
        try (InputStream in = Store.class.getResourceAsStream("/localserver/" + file)) {
            if (in == null) {
                throw new IllegalStateException("/localserver/" + file + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level object of the data file (e.g. "version"), or an empty object. */
    public synchronized JsonObject data(String name) {
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    // ---------------------------------------------------------------- users

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (User u : users) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** By login name, phone or email. */
    public synchronized User userByLogin(String name) {
        if (name.isEmpty()) return null;
        for (User u : users) {
            if (name.equals(u.username) || name.equals(u.phone) || name.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** By bound third-party account "thirdType:identity". */
    public synchronized User userByThird(String thirdKey) {
        for (User u : users) {
            if (u.thirdIds.contains(thirdKey)) return u;
        }
        return null;
    }

    /** Creates an account for a phone number; its login name is the phone. */
    public synchronized User addUser(String phone, String password) {
        long max = 10000;
        for (User u : users) {
            try {
                max = Math.max(max, Long.parseLong(u.id));
            } catch (NumberFormatException ignored) {
            }
        }
        User u = new User();
        u.id = String.valueOf(max + 1);
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.username = phone;
        u.phone = phone;
        u.password = password;
        u.nickname = "学员" + phone.substring(Math.max(0, phone.length() - 4));
        users.add(u);
        return u;
    }

    public synchronized void setPassword(User u, String password) {
        u.password = password;
    }

    public synchronized void bindThird(User u, String thirdKey) {
        if (!u.thirdIds.contains(thirdKey)) u.thirdIds.add(thirdKey);
    }

    // ---------------------------------------------------------------- signs (sessions)

    public synchronized String issueSign(User u) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        signs.put(sign, u.id);
        return sign;
    }

    /** The user of a live sign; null for an empty, unknown or revoked sign. */
    public synchronized User userBySign(String sign) {
        if (sign == null || revoked.contains(sign)) return null;
        String id = signs.get(sign);
        return id == null ? null : userById(id);
    }

    public synchronized void revokeSign(String sign) {
        revoked.add(sign);
    }

    public synchronized void revokeAllSigns() {
        revoked.addAll(signs.keySet());
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes a new 6-digit code for a phone; it replaces any unused one. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        validCodes.put(phone, code);
        sentCodes.put(phone, code);
        return code;
    }

    /** True if the code is the phone's unused code; the code is then used up. */
    public synchronized boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(validCodes.get(phone))) return false;
        validCodes.remove(phone);
        return true;
    }

    public synchronized String lastCodeSent(String phone) {
        return sentCodes.get(phone);
    }

    // ---------------------------------------------------------------- files

    /** Keeps a file that the server answers at {@code <base URL><path>} (e.g. "files/upload-1.jpg"). */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The bytes kept at the path, else the seed file stubs/resources/localserver/<path>, or null. */
    public synchronized byte[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        try (InputStream in = Store.class.getResourceAsStream("/localserver/" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- pages

    public synchronized Set<String> pageKeys() {
        return new HashSet<>(data("pages").keySet());
    }

    public synchronized JsonObject page(String key) {
        return data("pages").getAsJsonObject(key);
    }
}

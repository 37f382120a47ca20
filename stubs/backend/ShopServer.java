// Stand-in for the shop's PHP backend (app_api), used by the tests and the start.
// Keeps its data in memory, seeded from stubs/backend/data.json; serves stubs/backend/images/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    private static final String DATA_FILE = "stubs/backend/data.json";
    private static final String IMAGE_DIR = "stubs/backend/images/";
    private static final String[] PROFILE_FIELDS = {"id", "name", "email", "password", "phone_number",
            "address", "address1", "pin_code", "city", "state", "bank_acc_name", "bank_acc_number",
            "bank_ifsc_code", "bank_branch_name", "bank_doc_img"};

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int uploadCount = 0;

    private ShopServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static ShopServer start() throws Exception {
        byte[] seed = Files.readAllBytes(new File(DATA_FILE).toPath());
        ShopServer s = new ShopServer(new JSONObject(new String(seed, StandardCharsets.UTF_8)));
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = new URI(ex.getRequestURI().getRawPath()).normalize().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
            } else if (path.startsWith("/app_api/") && path.endsWith(".php")) {
                String name = path.substring("/app_api/".length(), path.length() - 4);
                Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("multipart/")) {
                    p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                String reply;
                synchronized (data) {
                    reply = api(name, p, type, body);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // Returns the reply text, or null for an unknown endpoint.
    private String api(String name, Map<String, String> p, String type, byte[] body) throws Exception {
        switch (name) {
            case "forgot_password_web_api": {
                JSONObject v = vendorByPhone(p.get("number"));
                if (v == null) return "0";
                System.out.println("SMS to " + v.getString("phone_number")
                        + ": your password is " + v.getString("password"));
                return "1";
            }
            case "login_api": {
                JSONObject v = vendorByPhone(p.get("mobile"));
                JSONArray out = new JSONArray();
                if (v == null || !v.getString("password").equals(p.get("password"))) return out.toString();
                JSONObject o = new JSONObject();
                if (v.optBoolean("active")) {
                    o.put("status", "1");
                } else {
                    o.put("status", "0");
                    o.put("admin_mobile", data.getString("admin_mobile"));
                }
                return out.put(o).toString();
            }
            case "get_state_api": {
                JSONArray states = data.getJSONArray("states");
                JSONArray out = new JSONArray();
                for (int i = 0; i < states.length(); i++) {
                    out.put(new JSONObject().put("name", states.getString(i)));
                }
                return out.toString();
            }
            case "get_profile_info": {
                JSONObject v = vendorByPhone(p.get("username"));
                JSONArray out = new JSONArray();
                if (v != null) out.put(pick(v, PROFILE_FIELDS));
                return out.toString();
            }
            case "update_profile_api":
                return updateProfile(p);
            case "profile_doc_upload_api":
                return upload(p.get("last_id"), type, body);
            case "get_category_api":
                return select("categories", null, null, "id", "name", "img").toString();
            case "get_sub_category_api": {
                String cat = p.get("cat_id");
                return select("sub_categories", "cat_id", cat == null || cat.isEmpty() ? null : cat,
                        "id", "name", "img", "new_count", "color").toString();
            }
            case "get_latest_product_api": {
                List<JSONObject> all = list("products");
                all.sort((a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
                JSONArray out = new JSONArray();
                for (int i = 0; i < all.size() && i < 6; i++) {
                    out.put(pick(all.get(i), "id", "title", "price", "img", "img1", "img2"));
                }
                return out.toString();
            }
            case "get_product_api": {
                String pro = p.get("pro_id");
                boolean one = pro != null && !pro.isEmpty();
                return select("products", one ? "id" : "sub_cat_id", one ? pro : str(p.get("sub_cat_id")),
                        "id", "title", "price", "desc", "qty", "commission", "img", "img1", "img2",
                        "img_id", "img_id1", "img_id2").toString();
            }
            case "get_size_chart_api":
                return select("sizes", "pro_id", str(p.get("pro_id")), "id", "name", "stock").toString();
            case "place_order_api":
                return placeOrder(p);
            case "get_order_details_api": {
                JSONArray out = new JSONArray();
                JSONObject order = orderById(p.get("order_id"));
                if (order != null) {
                    JSONArray lines = order.getJSONArray("lines");
                    for (int i = 0; i < lines.length(); i++) {
                        out.put(pick(lines.getJSONObject(i), "pro_id", "img", "title", "price", "size", "qty", "status"));
                    }
                }
                return out.toString();
            }
            case "set_cancel_request": {
                JSONObject order = orderById(p.get("order_id"));
                if (order == null || !order.getString("username").equals(p.get("username"))) {
                    return "Order not found";
                }
                JSONArray lines = order.getJSONArray("lines");
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    if (line.getString("pro_id").equals(p.get("pro_id"))) {
                        String t = str(p.get("type"));
                        line.put("status", t);
                        line.put("return_reason", str(p.get("return_reason")));
                        return ("return".equalsIgnoreCase(t) ? "Return" : "Cancel")
                                + " request submitted successfully";
                    }
                }
                return "Product not found in this order";
            }
            default:
                return null;
        }
    }

    private String updateProfile(Map<String, String> p) throws Exception {
        JSONObject v = vendorByPhone(p.get("username"));
        if (v == null) return "0";
        // vendor field <- request field
        String[][] map = {{"phone_number", "mobile"}, {"name", "name"}, {"email", "email"},
                {"address", "address"}, {"address1", "address1"}, {"pin_code", "pincode"},
                {"city", "city"}, {"state", "state"}, {"password", "password"},
                {"bank_acc_name", "bank_acc_name"}, {"bank_acc_number", "bank_acc_no"},
                {"bank_ifsc_code", "bank_acc_ifsc_code"}, {"bank_branch_name", "bank_acc_type"}};
        for (String[] m : map) {
            if (p.containsKey(m[1])) v.put(m[0], p.get(m[1]));
        }
        return "1";
    }

    private String upload(String phone, String type, byte[] body) throws Exception {
        JSONObject v = vendorByPhone(phone);
        String[] part = type == null ? null : multipartFile(type, body, "image");
        if (v == null || part == null) return "0";
        String ext = "jpg";
        int dot = part[0].lastIndexOf('.');
        if (dot >= 0 && dot < part[0].length() - 1) ext = part[0].substring(dot + 1).toLowerCase();
        String name = "doc_" + v.getString("id") + "_" + (++uploadCount) + "." + ext;
        uploads.put(name, part[1].getBytes(StandardCharsets.ISO_8859_1));
        v.put("bank_doc_img", name);
        return "1";
    }

    private String placeOrder(Map<String, String> p) throws Exception {
        String user = p.get("username");
        if (vendorByPhone(user) == null) return "[]";
        JSONArray cart;
        try {
            cart = new JSONArray(str(p.get("cart")));
        } catch (Exception e) {
            return "[]";
        }
        if (cart.length() == 0) return "[]";
        JSONArray lines = new JSONArray();
        for (int i = 0; i < cart.length(); i++) {
            JSONArray row = cart.optJSONArray(i);
            if (row == null || row.length() < 8) return "[]";
            lines.put(new JSONObject().put("pro_id", row.getString(0)).put("img", row.getString(1))
                    .put("title", row.getString(2)).put("price", row.getString(3))
                    .put("size", row.getString(4)).put("qty", row.getString(6))
                    .put("status", "placed").put("return_reason", ""));
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String today = fmt.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, 5);
        String id = String.valueOf(orders.size() + 1);
        orders.add(new JSONObject().put("id", id).put("username", user)
                .put("commission", str(p.get("vendor_commission"))).put("date", today).put("lines", lines));
        JSONObject o = new JSONObject().put("order_id", id).put("delivery_date", fmt.format(cal.getTime()));
        return new JSONArray().put(o).toString();
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (data) {
            bytes = uploads.get(name);
        }
        File f = new File(IMAGE_DIR + name);
        if (bytes == null && !name.isEmpty() && !name.contains("/") && f.isFile()) {
            bytes = Files.readAllBytes(f.toPath());
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : null;
        if (bytes == null || type == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    // --- data helpers

    private List<JSONObject> list(String table) throws Exception {
        JSONArray a = data.getJSONArray(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // Rows of a table whose key equals value (all rows when key is null), with the given fields.
    private JSONArray select(String table, String key, String value, String... fields) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : list(table)) {
            if (key == null || value == null || row.optString(key).equals(value)) out.put(pick(row, fields));
        }
        return out;
    }

    private static JSONObject pick(JSONObject row, String... fields) throws Exception {
        JSONObject o = new JSONObject();
        for (String f : fields) {
            Object val = row.opt(f);
            o.put(f, val == null || val == JSONObject.NULL ? JSONObject.NULL : String.valueOf(val));
        }
        return o;
    }

    private JSONObject vendorByPhone(String phone) throws Exception {
        if (phone == null) return null;
        for (JSONObject v : list("vendors")) {
            if (phone.equals(v.optString("phone_number"))) return v;
        }
        return null;
    }

    private JSONObject orderById(String id) {
        for (JSONObject o : orders) {
            if (o.optString("id").equals(id)) return o;
        }
        return null;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    // --- HTTP helpers

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    // Finds the multipart part with the given name: {filename, bytes as ISO-8859-1 text}, or null.
    private static String[] multipartFile(String type, byte[] body, String field) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = text.substring(start, headEnd);
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                boolean named = l.contains(" name=\"" + field + "\"") || l.contains(";name=\"" + field + "\"");
                if (l.startsWith("content-disposition:") && named) {
                    String filename = "";
                    int f = line.indexOf("filename=\"");
                    if (f >= 0) filename = line.substring(f + 10, line.indexOf('"', f + 10));
                    return new String[]{filename, text.substring(headEnd + 4, next)};
                }
            }
            pos = next + 2;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}

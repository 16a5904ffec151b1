/*
 * Stand-in for the app's booking backend (the server behind ApiConstant.BASE_URL), which can't be
 * had here. It answers every ApiInterface call from memory, seeded at start from seed.json beside
 * it, and stands in for the SMS gateway too: each one-time code is printed on its console.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *        -Dexec.mainClass=bookingbackend.BookingBackend -Dexec.args=8080
 */
package bookingbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BookingBackend {

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> resetAsked = new HashSet<>();
    private final Set<String> resetVerified = new HashSet<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] placeholderPng;

    private BookingBackend(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                BookingBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x6A1B9A));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholderPng = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/", this::answer);
        server.createContext("/images/", exchange -> send(exchange, "image/png", placeholderPng));
        server.start();
    }

    /** Starts the stand-in on the port (0: a free one). */
    public static BookingBackend start(int port) throws IOException {
        return new BookingBackend(port);
    }

    public static void main(String[] args) throws IOException {
        BookingBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Booking backend stand-in at " + backend.baseUrl()
                + " (run the app with -Dapi.base.url=" + backend.baseUrl() + ")");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/user/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS gateway would have sent to this phone, as printed on the console. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/user/".length());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply;
        try {
            reply = handle(call, form);
        } catch (RuntimeException e) {
            reply = refuse("Bad request: " + e.getMessage());
        }
        if (reply == null) {
            send(exchange, 404, "application/json", refuse("Unknown call " + call).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject handle(String call, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        JsonObject user = users.get(phone);
        switch (call) {
            case "register": {
                if (user != null) {
                    return refuse("This mobile number is already registered");
                }
                user = new JsonObject();
                user.addProperty("id", users.size() + 1);
                user.addProperty("phone", phone);
                user.addProperty("password", form.get("password"));
                user.addProperty("email", form.get("email"));
                user.addProperty("name", form.get("name"));
                user.addProperty("username", form.get("username"));
                user.addProperty("gender", form.get("Gender"));
                user.addProperty("GcmID", form.get("GcmID"));
                user.addProperty("DeviceToken", form.get("DeviceToken"));
                user.addProperty("isVerify", 0);
                users.put(phone, user);
                sendOtp(phone);
                return ok("Registered. Enter the code sent to " + phone, "user", withoutPassword(user));
            }
            case "verifyPhone": {
                if (user == null || !form.getOrDefault("otp", "").equals(otps.get(phone))) {
                    return refuse("Wrong code");
                }
                otps.remove(phone);
                user.addProperty("isVerify", 1);
                if (resetAsked.remove(phone)) {
                    resetVerified.add(phone);
                }
                return ok("Mobile number verified");
            }
            case "forgot_password":
            case "resend_otp": {
                if (user == null) {
                    return refuse("This mobile number is not registered");
                }
                if (call.equals("forgot_password")) {
                    resetAsked.add(phone);
                }
                sendOtp(phone);
                return ok("A new code was sent to " + phone);
            }
            case "login": {
                if (user == null) {
                    return refuse("This mobile number is not registered");
                }
                if (!user.get("password").getAsString().equals(form.get("password"))) {
                    return refuse("Wrong password");
                }
                return ok("Welcome " + user.get("name").getAsString(), "user", withoutPassword(user));
            }
            case "change_password": {
                if (user == null) {
                    return refuse("This mobile number is not registered");
                }
                String oldPassword = form.getOrDefault("old_password", "");
                if (oldPassword.isEmpty() ? !resetVerified.remove(phone) : !oldPassword.equals(user.get("password").getAsString())) {
                    return refuse(oldPassword.isEmpty() ? "Please verify your mobile number first" : "The old password is wrong");
                }
                user.addProperty("password", form.get("password"));
                return ok("Password changed");
            }
            case "get_user_profile":
            case "update_profile": {
                if (user == null) {
                    return refuse("This mobile number is not registered");
                }
                for (String field : new String[]{"gender", "email", "username", "name"}) {
                    if (form.get(field) != null) {
                        user.addProperty(field, form.get(field));
                    }
                }
                return ok(call.equals("update_profile") ? "Profile updated" : "Profile", "user", withoutPassword(user));
            }
            case "fetch_businesses": {
                JsonArray found = new JsonArray();
                for (JsonElement element : seed.getAsJsonArray("businesses")) {
                    JsonObject business = element.getAsJsonObject();
                    String gender = business.get("gender").getAsString();
                    if (matches(form.get("city"), business.get("city").getAsString())
                            && matches(form.get("area_code"), business.get("area_code").getAsString())
                            && (gender.equals("Unisex") || matches(form.get("gender"), gender))) {
                        JsonObject shown = business.deepCopy();
                        shown.remove("services");
                        shown.addProperty("image", imageUrl());
                        found.add(shown);
                    }
                }
                return ok(found.size() + " businesses found", "businesses", found);
            }
            case "fetch_services": {
                JsonObject business = business(form.get("Business_ID"));
                if (business == null) {
                    return refuse("No such business");
                }
                JsonArray services = business.getAsJsonArray("services").deepCopy();
                for (JsonElement service : services) {
                    service.getAsJsonObject().addProperty("image", imageUrl());
                }
                return ok("Services", "services", services);
            }
            case "add_to_cart": {
                List<JsonObject> services = services(form.get("order_details"));
                return services == null ? refuse("No such service") : ok("Added to cart", "total_price", money(total(services)));
            }
            case "fetch_coupons":
                return ok("Coupons", "coupons", seed.getAsJsonArray("coupons"));
            case "check_coupon": {
                JsonObject coupon = coupon(form.get("discount_code"));
                if (coupon == null) {
                    return refuse("Invalid coupon code");
                }
                double totalPrice = Double.parseDouble(form.get("total_price"));
                return ok("Coupon applied", "discounted_value", totalPrice - discount(coupon, totalPrice),
                        "coupon_value", coupon.get("value").getAsString() + (isPercent(coupon) ? "%" : ""));
            }
            case "place_order": {
                JsonObject customer = null;
                for (JsonObject candidate : users.values()) {
                    if (candidate.get("id").getAsString().equals(form.get("user_id"))) {
                        customer = candidate;
                    }
                }
                JsonObject business = business(form.get("Business_ID"));
                List<JsonObject> services = services(form.get("order_details"));
                String code = form.getOrDefault("DiscountCode", "");
                JsonObject coupon = coupon(code);
                if (customer == null || business == null || services == null || (!code.isEmpty() && coupon == null)) {
                    return refuse(customer == null ? "Please login again" : coupon == null && !code.isEmpty() ? "Invalid coupon code" : "Some error in cart");
                }
                double grandTotal = total(services);
                double discount = coupon == null ? 0 : discount(coupon, grandTotal);
                List<String> names = new ArrayList<>();
                for (JsonObject service : services) {
                    names.add(service.get("name").getAsString());
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(orders.size() + 1));
                order.addProperty("cart_id", "CART" + (1000 + orders.size() + 1));
                order.addProperty("phone", customer.get("phone").getAsString());
                order.addProperty("Business_ID", business.get("Business_ID").getAsString());
                order.addProperty("services", String.join(", ", names));
                order.addProperty("appointmentdate", form.get("appointmentdate"));
                order.addProperty("appointmenttime", form.get("appointmenttime"));
                order.addProperty("servicetype", form.get("servicetype"));
                order.addProperty("DiscountCode", code);
                order.addProperty("DiscountValue", money(discount));
                order.addProperty("grand_total", money(grandTotal));
                order.addProperty("total_price", money(grandTotal - discount));
                order.addProperty("status", "0");
                orders.add(order);
                return ok("Your order is placed", "order_id", order.get("id").getAsString());
            }
            case "my_orders": {
                JsonArray mine = new JsonArray();
                for (JsonObject order : orders) {
                    if (order.get("phone").getAsString().equals(phone)) {
                        JsonObject shown = order.deepCopy();
                        JsonObject business = business(order.get("Business_ID").getAsString());
                        for (String field : new String[]{"name", "address", "area_code", "city", "phone"}) {
                            shown.add("business_" + field, business.get(field));
                        }
                        mine.add(shown);
                    }
                }
                return ok(mine.size() + " bookings", "orders", mine);
            }
            case "change_order_status": {
                for (JsonObject order : orders) {
                    if (order.get("id").getAsString().equals(form.get("order_id"))
                            && business(order.get("Business_ID").getAsString()).get("phone").getAsString().equals(phone)) {
                        order.addProperty("status", form.get("status"));
                        return ok("Booking status changed");
                    }
                }
                return refuse("No such booking");
            }
            case "fetch_images": {
                JsonArray images = seed.getAsJsonArray("images").deepCopy();
                for (JsonElement image : images) {
                    image.getAsJsonObject().addProperty("image", imageUrl());
                }
                return ok("Gallery", "images", images);
            }
            case "fetch_expert_advice":
                return ok("Expert advice", "expert_advice", seed.getAsJsonArray("expert_advice"));
            case "fetch_career":
                return ok("Career", "career", seed.getAsJsonArray("career"));
            default:
                return null;
        }
    }

    private void sendOtp(String phone) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        System.out.println("SMS to " + phone + ": your code is " + otp);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    private JsonObject business(String id) {
        for (JsonElement element : seed.getAsJsonArray("businesses")) {
            if (element.getAsJsonObject().get("Business_ID").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The services of "id,id", or null when one is unknown or none is given. */
    private List<JsonObject> services(String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject service = null;
            for (JsonElement business : seed.getAsJsonArray("businesses")) {
                for (JsonElement candidate : business.getAsJsonObject().getAsJsonArray("services")) {
                    if (candidate.getAsJsonObject().get("Service_ID").getAsString().equals(id.trim())) {
                        service = candidate.getAsJsonObject();
                    }
                }
            }
            if (service == null) {
                return null;
            }
            found.add(service);
        }
        return found.isEmpty() ? null : found;
    }

    private static double total(List<JsonObject> services) {
        double total = 0;
        for (JsonObject service : services) {
            total += service.get("rate").getAsDouble();
        }
        return total;
    }

    private JsonObject coupon(String code) {
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isPercent(JsonObject coupon) {
        return coupon.get("type").getAsString().equals("percent");
    }

    /** The amount a coupon takes off the total, never more than the total. */
    private static double discount(JsonObject coupon, double total) {
        double value = coupon.get("value").getAsDouble();
        return Math.min(total, isPercent(coupon) ? Math.round(total * value) / 100.0 : value);
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private String imageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/images/placeholder.png";
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject ok(String message, Object... fields) {
        JsonObject json = refuse(message);
        json.addProperty("result", true);
        for (int i = 0; i < fields.length; i += 2) {
            json.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        return json;
    }

    private static JsonObject refuse(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("result", false);
        json.addProperty("message", message);
        return json;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

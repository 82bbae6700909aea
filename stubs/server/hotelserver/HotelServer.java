/*
 * STAND-IN for the hotel's JSON-RPC server, which is not available here: a small working
 * replacement that keeps users, rooms and tasks in memory, seeded from hotel.json beside it,
 * and answers the app's calls from that state. Tests and the start command run it in-process
 * on a free port of 127.0.0.1.
 */
package hotelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrazo.smartlockservant.Config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HotelServer {

    static final String OPEN = "0", CLAIMED = "1", DONE = "2";

    private final JsonArray users, rooms, tasks;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;

    public HotelServer() throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                HotelServer.class.getResourceAsStream("hotel.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        rooms = seed.getAsJsonArray("rooms");
        tasks = seed.getAsJsonArray("tasks");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rpc", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc";
    }

    public void stop() {
        server.stop(0);
    }

    static class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(
                exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", request.get("id"));
        try {
            reply.add("result", call(request.get("method").getAsString(), request.getAsJsonObject("params")));
        } catch (RpcError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            reply.add("error", error);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject lookup(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A query that finds nothing is answered with -32703. */
    private static JsonObject find(JsonArray array, String key, String value) throws RpcError {
        JsonObject found = lookup(array, key, value);
        if (found == null) {
            throw new RpcError(-32703, "暂无数据");
        }
        return found;
    }

    private JsonElement call(String method, JsonObject params) throws RpcError {
        if (method.equals("login")) {
            return login(text(params, "user_name"), text(params, "password"));
        }
        JsonObject user = sessions.get(text(params, "session_id"));
        if (user == null) {
            throw new RpcError(-32704, "登录已失效，请重新登录");
        }
        String userId = text(user, "id");
        switch (method) {
            case "get_room_list":
                return roomList();
            case "get_room_task_list":
                return roomTaskList(find(rooms, "room_id", text(params, "room_id")));
            case "get_Task":
                return taskInfo(find(tasks, "task_id", text(params, "task_id")));
            case "getPower":
                return power(text(params, "room_id"), text(params, "operation"));
            case "service_Unlock":
                return unlock(find(rooms, "room_id", text(params, "room_id")), text(params, "unlock_password"));
            case "collarNoAttendtask":
                return claim(find(tasks, "task_id", text(params, "task_id")), userId);
            case "set_attendant_task_done":
                return done(find(tasks, "task_id", text(params, "task_id")), userId);
            case "getAttendantTaskHistory":
                return history(userId, Integer.parseInt(text(params, "pageid")));
            default:
                throw new RpcError(-32601, "找不到执行方法");
        }
    }

    private JsonElement login(String userName, String password) throws RpcError {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "user_name").equals(userName) && text(user, "password").equals(password)) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, user);
                JsonObject result = new JsonObject();
                result.addProperty("session_id", session);
                for (String key : new String[]{"name", "chat_id", "is_boss_login", "is_on_duty"}) {
                    result.add(key, user.get(key));
                }
                return result;
            }
        }
        throw new RpcError(-32602, "用户名或密码错误");
    }

    private List<JsonObject> openTasks(String roomId) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            if (text(task, "room_id").equals(roomId) && !text(task, "task_state").equals(DONE)) {
                open.add(task);
            }
        }
        return open;
    }

    /** A room whose guest asked not to be disturbed is listed with status 7. */
    private JsonElement roomList() {
        JsonArray result = new JsonArray();
        for (JsonElement element : rooms) {
            JsonObject room = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("room_id", room.get("room_id"));
            item.add("room_no", room.get("room_no"));
            item.addProperty("status", room.get("no_disturb").getAsBoolean() ? "7" : text(room, "status"));
            item.addProperty("task_flag", openTasks(text(room, "room_id")).isEmpty() ? "0" : "1");
            item.addProperty("getPower", room.get("power").getAsBoolean() ? 1 : 0);
            result.add(item);
        }
        return result;
    }

    private JsonElement roomTaskList(JsonObject room) {
        JsonObject result = new JsonObject();
        result.add("ID", room.get("room_id"));
        for (String key : new String[]{"room_no", "status", "customer_list"}) {
            result.add(key, room.get(key));
        }
        JsonArray items = new JsonArray();
        for (JsonObject task : openTasks(text(room, "room_id"))) {
            items.add(task);
        }
        result.add("items", items);
        return result;
    }

    private JsonElement taskInfo(JsonObject task) throws RpcError {
        JsonObject room = find(rooms, "room_id", text(task, "room_id"));
        JsonObject result = task.deepCopy();
        result.add("name", room.get("customer_list"));
        result.add("room_no", room.get("room_no"));
        result.add("status", room.get("status"));
        return result;
    }

    private JsonElement power(String roomId, String operation) throws RpcError {
        JsonObject room = lookup(rooms, "room_id", roomId);
        if (room == null) {
            return powerReply("-1", "房间不存在");
        }
        if (!operation.equals("1") && !operation.equals("2")) {
            throw new RpcError(-32602, "传递的参数不正确");
        }
        boolean on = operation.equals("1");
        if (room.get("no_disturb").getAsBoolean()) {
            return powerReply("-2", "客人已设免打扰，不能操作电源");
        }
        if (room.get("power").getAsBoolean() == on) {
            return powerReply("-3", on ? "电源已是开启状态" : "电源已是关闭状态");
        }
        room.addProperty("power", on);
        return powerReply(operation, on ? "电源已开启" : "电源已关闭");
    }

    private static JsonElement powerReply(String code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.addProperty("return_value", code);
        return result;
    }

    private JsonElement unlock(JsonObject room, String password) {
        if (room.get("no_disturb").getAsBoolean()) {
            return new JsonPrimitive("3");
        }
        return new JsonPrimitive(text(room, "lock_password").equals(password) ? "1" : "2");
    }

    private JsonElement claim(JsonObject task, String userId) {
        if (!text(task, "attendant_id").equals("null") || text(task, "task_state").equals(DONE)) {
            return new JsonPrimitive(false);
        }
        task.addProperty("attendant_id", userId);
        task.addProperty("task_state", CLAIMED);
        return new JsonPrimitive(true);
    }

    /** An open task becomes the caller's when done; another attendant's task is refused. */
    private JsonElement done(JsonObject task, String userId) {
        String attendant = text(task, "attendant_id");
        if (text(task, "task_state").equals(DONE) || !(attendant.equals("null") || attendant.equals(userId))) {
            return new JsonPrimitive(false);
        }
        task.addProperty("attendant_id", userId);
        task.addProperty("task_state", DONE);
        return new JsonPrimitive(true);
    }

    /** The caller's done tasks, newest first, Config.PAGESIZE a page from page 1. */
    private JsonElement history(String userId, int page) throws RpcError {
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement element : tasks) {
            JsonObject task = element.getAsJsonObject();
            if (text(task, "attendant_id").equals(userId) && text(task, "task_state").equals(DONE)) {
                done.add(task);
            }
        }
        done.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * Config.PAGESIZE; i >= 0 && i < Math.min(done.size(), page * Config.PAGESIZE); i++) {
            JsonObject task = done.get(i), item = new JsonObject();
            item.add("ID", task.get("task_id"));
            item.add("create_time", task.get("create_time"));
            item.addProperty("task_content", text(task, "content_type").equals("1")
                    ? text(task, "content") : text(task, "service_type"));
            result.add(item);
        }
        if (result.size() == 0) {
            throw new RpcError(-32703, "暂无数据");
        }
        return result;
    }
}

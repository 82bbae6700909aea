/*
 * One task of a room, filled by hand from an org.json object rather than by Gson. parseToJson
 * copies seven values into string fields, and the getters then only read them back.
 */
package com.velrazo.smartlockservant.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间任务列表中的一项
 */
public class RoomTaskEntity {
    private String task_id;
    private String create_time;
    private String task_state;
    private String service_type;
    private String content_type;
    private String content;
    private String attendant_id;

    /**
     * Reads the seven keys in order. A missing key throws JSONException and leaves the fields read
     * before it already assigned. getString turns numbers and booleans into text, so 12 becomes
     * "12".
     */
    public void parseToJson(JSONObject object) throws JSONException {
        task_id = object.getString("task_id");
        create_time = object.getString("create_time");
        task_state = object.getString("task_state");
        service_type = object.getString("service_type");
        content_type = object.getString("content_type");
        content = object.getString("content");
        attendant_id = object.getString("attendant_id");
    }

    public String getTask_id() {
        return task_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTask_state() {
        return task_state;
    }

    public String getService_type() {
        return service_type;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getAttendant_id() {
        return attendant_id;
    }
}

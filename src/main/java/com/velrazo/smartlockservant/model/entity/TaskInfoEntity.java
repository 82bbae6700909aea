/*
 * Read-only holder of a task's detail: the task's own fields plus a name and the room it belongs
 * to, all kept as strings. With no setters, its fields are set only by reflection, such as Gson.
 */
package com.velrazo.smartlockservant.model.entity;

/**
 * 任务详情；status 为房间状态（1-6）
 */
public class TaskInfoEntity {
    private String name;
    private String room_no;
    private String room_id;
    private String create_time;
    /**
     * Kept as text, so callers compare the room state as a string, such as "3", rather than as a
     * number.
     */
    private String status;
    private String content_type;
    private String content;
    private String service_type;
    private String attendant_id;

    public String getName() {
        return name;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getService_type() {
        return service_type;
    }

    public String getAttendant_id() {
        return attendant_id;
    }
}

/*
 * Read-only holder of a history task's id, creation time and content. It has no setters or
 * constructor, so its private fields are set only by reflection, for example through Gson as
 * ResponseBean uses it.
 */
package com.velrazo.smartlockservant.model;

/**
 * 历史任务
 */
public class Task {
    private String ID;
    private String create_time;
    private String task_content;

    public String getID() {
        return ID;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTask_content() {
        return task_content;
    }
}

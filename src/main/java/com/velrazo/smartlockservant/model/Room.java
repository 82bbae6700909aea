/*
 * Holds one entry of the room-list reply, which Gson fills by field name. Power is the only value
 * that can change locally, through setGetPower.
 */
package com.velrazo.smartlockservant.model;

/**
 * 房间；getPower 为 1 时电源已开，openDoor 为 0 时可以开门
 */
public class Room {
    private String room_id;
    private String room_no;
    private String status;
    private String task_flag;
    private int getPower;
    private int openDoor;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_flag() {
        return task_flag;
    }

    public int getGetPower() {
        return getPower;
    }

    /**
     * Lets code change the power state on the Room object it already holds, without reloading the
     * list.
     */
    public void setGetPower(int getPower) {
        this.getPower = getPower;
    }

    public int getOpenDoor() {
        return openDoor;
    }
}

/*
 * Links a boundary, by its server id, to a child device. It carries an active flag, a weekday
 * string, a repeat flag and a daily start and end time.
 */
package com.melrevo.kidtracker.model;

import java.sql.Time;

public class ChildBoundaryObject {

    private boolean active;
    private String activeDays;
    private long boundaryId;
    private String childDeviceiD;
    private long id;
    private Time startTime;
    private Time endTime;
    private boolean repeat;

    /**
     * Starts inactive and non-repeating, with no active days and both times at 00:00:00.
     */
    public ChildBoundaryObject() {
	active = false;
	startTime = new Time(0, 0, 0);
	endTime = new Time(0, 0, 0);
	repeat = false;
	// Seven zeros, the same length as the day strings that BoundaryObject.setDays reads.
	activeDays = "0000000";
    }

    public boolean isActive() {
	return active;
    }

    public void setActive(boolean active) {
	this.active = active;
    }

    public String getActiveDays() {
	return activeDays;
    }

    public void setActiveDays(String activeDays) {
	this.activeDays = activeDays;
    }

    /**
     * Returns the server-side boundary id, which is stored in the boundaryId field.
     */
    public long getBoundaryIdServer() {
	return boundaryId;
    }

    public void setBoundaryIdServer(long boundaryId) {
	this.boundaryId = boundaryId;
    }

    public String getChildDeviceId() {
	return childDeviceiD;
    }

    public void setChildDeviceId(String childDeviceiD) {
	this.childDeviceiD = childDeviceiD;
    }

    public Time getEndTime() {
	return endTime;
    }

    public long getId() {
	return id;
    }

    public Time getStartTime() {
	return startTime;
    }

    public boolean isRepeat() {
	return repeat;
    }

    /**
     * Time.valueOf expects "hh:mm:ss", for example "08:30:00"; any other form throws
     * IllegalArgumentException.
     */
    public void setEndTime(String time) {
	this.endTime = Time.valueOf(time);
    }

    public void setEndTime(Time time) {
	this.endTime = time;
    }

    public void setId(long id) {
	this.id = id;
    }

    public void setRepeat(boolean repeat) {
	this.repeat = repeat;
    }

    /**
     * Parsed the same way as setEndTime(String), so the same format rule applies.
     */
    public void setStartTime(String time) {
	this.startTime = Time.valueOf(time);
    }

    public void setStartTime(Time time) {
	this.startTime = time;
    }

    public String toString() {
	final StringBuilder sb = new StringBuilder();
	sb.append("ChildBoundaryObject");
	sb.append("\nboundaryIdServer=").append(this.boundaryId);
	sb.append("\nchildDeviceId=").append(this.childDeviceiD);
	sb.append("\nactive=").append(this.active);
	return sb.toString();
    }

}

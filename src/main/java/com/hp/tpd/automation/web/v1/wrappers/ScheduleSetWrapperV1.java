/*
 * A mutable holder for the fields of a schedule change request: a type string, five integer lists
 * for minute, hour, month, day of month and day of week, a new name, a status, an alert flag and a
 * paused flag. Each setter stores the given reference as it is, with no copying or checking, and
 * each getter returns that same reference. A caller that changes a list after setting it therefore
 * changes what this object returns. No field is derived from another and no call order is
 * required.
 */
package com.hp.tpd.automation.web.v1.wrappers;

import com.hp.tpd.automation.web.v1.model.ScheduleSetV1;
import com.hp.tpd.automation.web.v1.model.ScheduleStatus;

import java.util.List;

public class ScheduleSetWrapperV1 implements ScheduleSetV1 {
    private String          type;
    private List<Integer>   minute;
    private List<Integer>   hour;
    private List<Integer>   month;
    private List<Integer>   dayOfMonth;
    private List<Integer>   dayOfWeek;
    private String          newName;
    private ScheduleStatus  status;
    /**
     * Boxed so that null can mean the alert setting was not supplied.
     */
    private Boolean         alert;
    /**
     * Primitive, so it is false until setPaused is called and can never be null.
     */
    private boolean         paused;

    @Override
    public Boolean isPaused() {
        // Autoboxes the primitive field, so this never returns null even though the return type is
        // Boolean.
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public ScheduleStatus getStatus() {
        return status;
    }

    public void setStatus(ScheduleStatus status) {
        this.status = status;
    }

    @Override
    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public String getNewName() {
        return newName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public List<Integer> getMinute() {
        // Returns the stored list itself, so edits by the caller reach this object.
        return minute;
    }

    @Override
    public List<Integer> getHour() {
        return hour;
    }

    @Override
    public List<Integer> getMonth() {
        return month;
    }

    @Override
    public List<Integer> getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public List<Integer> getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    public Boolean getAlert() {
        return alert;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setMinute(List<Integer> minute) {
        // Keeps the caller's list reference without copying it.
        this.minute = minute;
    }

    @Override
    public void setHour(List<Integer> hour) {
        this.hour = hour;
    }

    @Override
    public void setMonth(List<Integer> month) {
        this.month = month;
    }

    @Override
    public void setDayOfMonth(List<Integer> dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public void setDayOfWeek(List<Integer> dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public void setAlert(Boolean alert) {
        this.alert = alert;
    }
}

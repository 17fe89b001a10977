/*
 * A read-only REST view of a schedule task held as apiObject by the DeviceGetWrapper base; each
 * read casts that object to TPDScheduleTask and forwards to it. Several values are derived rather
 * than stored. The type comes from the task's command through WrapperUtil.getScheduleType, and the
 * status comes from the paused flag through WrapperUtil.getScheduleStatus. The array serial number
 * and the denied-operation info are not read from the task; they stay null until a caller sets
 * them on this wrapper.
 */
package com.hp.tpd.automation.web.v1.wrappers;

import com.hp.tpd.automation.web.v1.model.ScheduleStatus;
import com.hp.tpd.automation.web.v1.model.ScheduleType;
import com.hp.tpd.automation.web.v1.model.ScheduleV1;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.v1.model.OperationDeniedInfoV1;
import com.hp.tpd.share.web.wrappers.base.DeviceGetWrapper;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.sysreporter.schedule.TPDScheduleObjectType;
import com.tpd.inform.data.task.TPDScheduleTask;

import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate("{UID}")
public class ScheduleWrapperV1 extends DeviceGetWrapper implements ScheduleV1 {

    /**
     * Package-private and null until setArraySerialNumber is called; nothing in this class fills
     * it from the wrapped task.
     */
    String arraySerialNumber = null;
    /**
     * Null until setDeniedInfo is called; both constructors reset it to null explicitly.
     */
    private OperationDeniedInfoV1 deniedInfo;

    public ScheduleWrapperV1() {
        this.deniedInfo = null;
    }

    public ScheduleWrapperV1(TPDScheduleObjectType apiObject) {
        super(apiObject);
        this.deniedInfo = null;
    }

    private TPDScheduleTask getWrappedObj() {
        return (TPDScheduleTask) this.apiObject;
    }

    @Override
    public String getCreateUser() {
        return ((TPDScheduleTask) this.apiObject).getCreateUser();
    }

    @Override
    public String getCommand() {
        return ((TPDScheduleTask) this.apiObject).getCommand();
    }

    @Override
    public Boolean isAlert() {
        return ((TPDScheduleTask) this.apiObject).isAlert();
    }

    @Override
    public Boolean isPaused() {
        return ((TPDScheduleTask) this.apiObject).isPaused();
    }

    @Override
    public String getRecurrence() {
        // Expects the task to have a recurrence, because a null recurrence makes toString throw
        // NullPointerException.
        return getWrappedObj().getRecurrence().toString();
    }

    @Override
    public LocalizedCalendar getNextRun() {
        // Builds a new LocalizedCalendar on every call, so callers do not share one calendar
        // instance.
        return new LocalizedCalendar(((TPDScheduleTask) this.apiObject).getNextRun());
    }

    @Override
    public String getType() {
        // The name returned by WrapperUtil.getScheduleType must match a ScheduleType constant, or
        // valueOf throws IllegalArgumentException; only the localized text reaches the caller.
        return ScheduleType.valueOf(WrapperUtil.getScheduleType(getCommand())).getLocalizedString();
    }

    @Override
    public String getTypeEnum() {
        // Returns the same name that getType passes to ScheduleType.valueOf, but without
        // localizing it.
        return WrapperUtil.getScheduleType(getCommand());
    }

    /**
     * @return the arraySerialNumber
     */
    @Override
    public String getArraySerialNumber() {
        return arraySerialNumber;
    }

    /**
     * @param arraySerialNumber
     *            the arraySerialNumber to set
     */
    @Override
    public void setArraySerialNumber(String arraySerialNumber) {
        this.arraySerialNumber = arraySerialNumber;
    }

    @Override
    public ScheduleStatus getScheduleStatus() {
        // Maps the paused flag through WrapperUtil to a status name and then to the ScheduleStatus
        // value; getScheduleState follows the same chain, so change the two together.
        return ScheduleStatus.getScheduleStatus(WrapperUtil.getScheduleStatus(isPaused()));
    }

    public String getCategory() {
        return "schedules";
    }

    @Override
    public String getScheduleState() {
        // The same paused-to-status chain as getScheduleStatus, returned as localized text.
        return ScheduleStatus.getScheduleStatus(WrapperUtil.getScheduleStatus(isPaused())).getLocalizedString();
    }

    public void setDeniedInfo(OperationDeniedInfoV1 deniedInfo) {
        this.deniedInfo = deniedInfo;
    }

    @Override
    public OperationDeniedInfoV1 getdeniedInfo() {
        return this.deniedInfo;
    }
}

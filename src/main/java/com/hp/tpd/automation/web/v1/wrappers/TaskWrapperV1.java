/*
 * An abstract base for task views that wrap a TPDTask. It converts the start and end times into
 * new LocalizedCalendar objects on each call and reports the parent UID as the system WWN.
 * Subclasses pass the task in through the protected constructor.
 */
package com.hp.tpd.automation.web.v1.wrappers;

import com.hp.tpd.automation.web.v1.model.TaskV1;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.wrappers.base.DeviceGetWrapper;
import com.tpd.inform.data.task.TPDTask;

public abstract class TaskWrapperV1 extends DeviceGetWrapper implements TaskV1 {

    protected TaskWrapperV1() {
        super();
    }

    protected TaskWrapperV1(final TPDTask apiObject) {
        super(apiObject);
    }

    @Override
    public LocalizedCalendar getStartTime() {
        return new LocalizedCalendar(((TPDTask) this.apiObject).getStartTime());
    }

    @Override
    public LocalizedCalendar getFinishTime() {
        // The finish time is read from the task's end time.
        return new LocalizedCalendar(((TPDTask) this.apiObject).getEndTime());
    }

    public String getSystemWWN() {
        // Uses the parent UID of the wrapped object as the WWN, with no cast.
        return apiObject.getParentUID();
    }
}

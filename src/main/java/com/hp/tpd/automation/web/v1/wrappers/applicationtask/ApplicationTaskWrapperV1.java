/*
 * A read-only REST view of an application task, built on TaskWrapperV1 for its start and finish
 * times. Each getter casts the base apiObject to TPDApplicationTask and forwards to it. The type
 * and state are converted to API strings through WrapperUtil. The duration is computed from the
 * inherited start and finish calendars.
 */
package com.hp.tpd.automation.web.v1.wrappers.applicationtask;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.automation.web.v1.wrappers.TaskWrapperV1;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.TPDApplicationTask;

import java.util.List;

import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate("{UID}")
public class ApplicationTaskWrapperV1 extends TaskWrapperV1 implements ApplicationTaskV1 {

    public ApplicationTaskWrapperV1() {
        super();
    }

    public ApplicationTaskWrapperV1(final TPDApplicationTask apiObject) {
        super(apiObject);
    }

    @Override
    public String getType() {
        // Maps the internal task type to its API string, the same mapping that the create wrapper
        // uses in reverse.
        return WrapperUtil.getTaskType(((TPDApplicationTask) super.apiObject).getType());
    }

    public OverallState getState() {
        return null;
    }

    @Override
    public String getTaskState() {
        // Converts the internal state to the API state string, matching the conversion in the
        // update wrapper.
        return WrapperUtil.getTaskState(((TPDApplicationTask) super.apiObject).getState());
    }

    @Override
    public Boolean isHidden() {
        return ((TPDApplicationTask) super.apiObject).isHidden();
    }

    @Override
    public String getUser() {
        return ((TPDApplicationTask) super.apiObject).getUser();
    }

    @Override
    public Integer getStep() {
        // Returned as stored; unlike the update wrapper, this does not turn 0 into null.
        return ((TPDApplicationTask) super.apiObject).getStep();
    }

    @Override
    public Integer getMaxStep() {
        return ((TPDApplicationTask) super.apiObject).getMaxStep();
    }

    @Override
    public String getDuration() {
        // Computed from the inherited start and finish calendars, each of which is rebuilt from
        // the task on every call.
        return WrapperUtil.getDuration(this.getStartTime(), this.getFinishTime());
    }

    @Override
    public List<String> getShortMessages() {
        return ((TPDApplicationTask) super.apiObject).getShortMessages();
    }

    @Override
    public String getParentTaskUri() {
        // Returns the parent task UID as stored, not a built URI.
        return ((TPDApplicationTask) super.apiObject).getParentTaskUID();
    }

    @Override
    public List<String> getShadowResourceURIs() {
        return ((TPDApplicationTask) super.apiObject).getShadowResourceURIs();
    }

    @Override
    public Boolean isPauseSupported() {
        return ((TPDApplicationTask) super.apiObject).isPauseSupported();
    }

    @Override
    public Boolean isResumeSupported() {
        return ((TPDApplicationTask) super.apiObject).isResumeSupported();
    }

    @Override
    public Boolean isStopSupported() {
        return ((TPDApplicationTask) super.apiObject).isStopSupported();
    }

    @Override
    public String getPauseCustomAuthCheck() {
        return ((TPDApplicationTask) super.apiObject).getPauseCustomAuthCheck();
    }

    @Override
    public String getResumeCustomAuthCheck() {
        return ((TPDApplicationTask) super.apiObject).getResumeCustomAuthCheck();
    }

    @Override
    public String getStopCustomAuthCheck() {
        return ((TPDApplicationTask) super.apiObject).getStopCustomAuthCheck();
    }
}

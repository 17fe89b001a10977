/*
 * Gives a read-only REST view of a TPDInternalTask on top of TaskWrapperV1, whose apiObject holds
 * the task. Type and task state are turned into strings by WrapperUtil. Result and HTTP fields are
 * returned as stored. Duration is computed from the start and finish times the base class
 * supplies.
 */
package com.hp.tpd.automation.web.v1.wrappers.apptask;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;
import com.hp.tpd.automation.web.v1.wrappers.TaskWrapperV1;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.TPDInternalTask;

import java.util.Collection;

import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * The URI of each resource is built from the UID property.
 */
@URITemplate("{UID}")
public class ApplicationTaskWrapperV1 extends
				      TaskWrapperV1 implements
						   ApplicationTaskV1 {

    /* ============================== Public Methods ============================== */    
    public ApplicationTaskWrapperV1()
    {
    
    }
    
    /**
     * The task is handed to the base class, which stores it as apiObject for the casts below.
     */
    public ApplicationTaskWrapperV1(TPDInternalTask appTask){
        super(appTask);
    }
    
    @Override
    public String getType()
    {
        return WrapperUtil.getTaskType(((TPDInternalTask)super.apiObject).getType());
    }

    public OverallState getState()
    {
        // No overall state is reported
        return null;
    }

    @Override
    public Collection<String> getResult()
    {
        return ((TPDInternalTask)super.apiObject).getResult();
    }

    @Override
    public int getHTTPStatusCode()
    {
        return ((TPDInternalTask)super.apiObject).getHttpStatusCode();
    }

    @Override
    public String getHTTPLocation()
    {
        return ((TPDInternalTask)super.apiObject).getHttpLocation();
    }

    @Override
    public String getHTTPBody()
    {
        return ((TPDInternalTask)super.apiObject).getHttpBody();
    }

    @Override
    public String getTaskState()
    {
        // The per-task state string is reported here, while getState returns null.
        return WrapperUtil.getTaskState(((TPDInternalTask)super.apiObject).getState());
    }

    @Override
    public String getDuration()
    {
        // Both times come from the inherited getters on the same wrapped task.
        return WrapperUtil.getDuration(getStartTime(), getFinishTime());
    }

}

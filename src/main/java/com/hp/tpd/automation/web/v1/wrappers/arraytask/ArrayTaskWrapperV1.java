/*
 * Presents a TPDArrayTask as the REST array task model on top of TaskWrapperV1.
 * WrapperUtil.makeXlat wraps type and priority as XlatGet values, and state becomes a string.
 * Phase and step counters, user and system flag are read straight from the wrapped task. Duration
 * comes from the inherited start and finish times. The serial number and task details are held in
 * wrapper fields set by callers.
 */
package com.hp.tpd.automation.web.v1.wrappers.arraytask;

import com.hp.tpd.automation.web.v1.model.arraytask.ArrayTaskV1;
import com.hp.tpd.automation.web.v1.wrappers.TaskWrapperV1;
import com.hp.tpd.share.web.model.base.XlatGet;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.TPDArrayTask;

import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * The URI of each resource is built from the UID property.
 */
@URITemplate("{UID}")
public class ArrayTaskWrapperV1 extends TaskWrapperV1
        implements ArrayTaskV1
{

    /* ============================== Member Variables ============================== */
    String arraySerialNumber = null;   
    /**
     * Both fields stay null until their setters are called.
     */
    String arrayTaskDetails = null;
    
    /* ============================== Public Methods ============================== */
    public ArrayTaskWrapperV1()
    {}

    /**
     * The base class stores the task as apiObject, which the getters below cast back to
     * TPDArrayTask.
     */
    public ArrayTaskWrapperV1(TPDArrayTask arrayTask)
    {
        super(arrayTask);
    }
    
    private TPDArrayTask getWrappedObj()
    {
        return (TPDArrayTask) super.apiObject;
    }

    @Override
    public XlatGet getType()
    {
        // The raw type is wrapped as a translatable XlatGet value, not as a plain string.
        return WrapperUtil.makeXlat(((TPDArrayTask)super.apiObject).getType());
    }

    @Override
    public String getTaskState()
    {
        return WrapperUtil.getTaskState(((TPDArrayTask)super.apiObject).getState());
    }

    @Override
    public String getProgress()
    {
        // No progress value is reported for array tasks.
        return null;
    }

    @Override
    public Integer getMaxPhase()
    {
        return ((TPDArrayTask)super.apiObject).getMaxPhase();
    }

    @Override
    public Integer getMaxStep()
    {
        return ((TPDArrayTask)super.apiObject).getMaxStep();
    }

    @Override
    public Integer getPhase()
    {
        return ((TPDArrayTask)super.apiObject).getPhase();
    }

    @Override
    public XlatGet getPriority()
    {
        return WrapperUtil.makeXlat(((TPDArrayTask)super.apiObject).getPriority());
    }

    @Override
    public Integer getStep()
    {
        return ((TPDArrayTask)super.apiObject).getStep();
    }

    @Override
    public String getUser()
    {
        return ((TPDArrayTask)super.apiObject).getUser();
    }

    @Override
    public Boolean isSystem()
    {
        return ((TPDArrayTask)super.apiObject).isSystem();
    }

    @Override
    public String getDuration()
    {
        // Computed from the inherited start and finish times, as in the application task wrapper.
        return WrapperUtil.getDuration(getStartTime(), getFinishTime());
    }

    @Override
    public void setArraySerialNumber(String serial)
    {
        // The serial number is stored on the wrapper only; the wrapped task is not changed.
        this.arraySerialNumber = serial;
    }

    @Override
    public String getArraySerialNumber()
    {
        return this.arraySerialNumber;
    }

    @Override
    public void setArrayTaskDetails(String arrayTaskDetails)
    {
        // Like the serial number, these details are stored on the wrapper only.
        this.arrayTaskDetails = arrayTaskDetails;       
    }

    @Override
    public String getArrayTaskDetails()
    {
        return this.arrayTaskDetails;
    }

   

}

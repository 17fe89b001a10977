/*
 * Adapts a TPDCreateInternalTask to the REST create model. The task type passes through
 * WrapperUtil.getTaskType in both directions and is kept on the wrapped object. The parameter list
 * is kept only in the wrapper. getCreateObject returns the wrapped task and is skipped by Jackson.
 */
package com.hp.tpd.automation.web.v1.wrappers.apptask;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskCreateV1;
import com.hp.tpd.share.web.wrappers.base.BaseSetWrapper;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.op.TPDCreateInternalTask;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ApplicationTaskCreateWrapperV1 extends BaseSetWrapper implements ApplicationTaskCreateV1
{

    /* ============================== Member Variables ============================== */
    private List<ApplicationTaskParameterWrapperV1> parameters = null;

    /* ============================== Public Methods ============================== */
        public ApplicationTaskCreateWrapperV1()
    {       
        // A fresh backend object is needed so that setType has something to write into.
        super.apiObject = new TPDCreateInternalTask();      
    }
    
    public ApplicationTaskCreateWrapperV1(TPDCreateInternalTask internalTask)
    {
        super.apiObject = internalTask;     
    }

    /**
     * The string name is converted to the backend task type before it is stored, and getType
     * reverses that mapping.
     */
    @Override
    public void setType(String taskType)
    {
        ((TPDCreateInternalTask) apiObject).setTaskType(WrapperUtil.getTaskType(taskType));
    }

    @Override
    public String getType()
    {
        return WrapperUtil.getTaskType(((TPDCreateInternalTask) super.apiObject).getTaskType());
    }

    @Override
    public void setParameters(List<ApplicationTaskParameterWrapperV1> parameters)
    {
        // The list is kept on the wrapper only; getCreateObject returns the backend task without
        // it.
        this.parameters = parameters;
        
    }

    @Override
    public List<ApplicationTaskParameterWrapperV1> getParameters()
    {
        return this.parameters;
    }

    /**
     * Jackson skips this getter, so the backend object stays out of the JSON form.
     */
    @JsonIgnore
    public TPDCreateInternalTask getCreateObject(){
         return (TPDCreateInternalTask) super.apiObject;
    }
}

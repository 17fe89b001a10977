/*
 * Exposes a TPDModifyInternalTask as the REST update model. Every property goes straight to the
 * held object, except state. WrapperUtil.getTaskState converts state between its string form and
 * the backend value. The no-argument constructor gives the setters a fresh modify object to fill,
 * and the other constructor wraps an existing one. getUpdateObject returns that same instance and
 * is ignored by Jackson.
 */
package com.hp.tpd.automation.web.v1.wrappers.apptask;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskUpdateV1;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.op.TPDModifyInternalTask;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ApplicationTaskUpdateWrapperV1 implements ApplicationTaskUpdateV1
{

    /* ============================== Member Variables ============================== */
    protected TPDModifyInternalTask apiObject = null;

    /* ============================== Public Methods ============================== */
    public ApplicationTaskUpdateWrapperV1()
    {

        apiObject = new TPDModifyInternalTask();
    }

    public ApplicationTaskUpdateWrapperV1(TPDModifyInternalTask apiObject)
    {
        // The given object is used as is; a null argument makes every later accessor throw
        // NullPointerException.
        this.apiObject = apiObject;
    }

    @Override
    public void setState(String state)
    {
        // State is stored in backend form; getState converts it back to a string with the same
        // utility.
        apiObject.setState(WrapperUtil.getTaskState(state));
    }

    @Override
    public String getState()
    {
        return WrapperUtil.getTaskState(apiObject.getState());
    }

    @Override
    public void setResult(String result)
    {
        apiObject.setResult(result);

    }

    @Override
    public String getResult()
    {
        return apiObject.getResult();
    }

    @Override
    public void setHTTPStatusCode(int httpStatusCode)
    {
        // The code is passed through without any range check.
        apiObject.setHTTPStatusCode(httpStatusCode);

    }

    @Override
    public int getHTTPStatusCode()
    {
        return apiObject.getHTTPStatusCode();
    }

    @Override
    public void setHTTPLocation(String httpLocation)
    {
        apiObject.setHTTPLocation(httpLocation);

    }

    @Override
    public String getHTTPLocation()
    {
        return apiObject.getHTTPLocation();
    }

    @Override
    public void setHTTPBody(String httpBody)
    {
        apiObject.setHTTPBody(httpBody);
    }

    @Override
    public String getHTTPBody()
    {
        return apiObject.getHTTPBody();
    }
    
   
    /**
     * Kept out of JSON output; callers use it to obtain the filled-in modify object.
     */
    @JsonIgnore
    public TPDModifyInternalTask getUpdateObject()
    {
        return apiObject;
    }
}

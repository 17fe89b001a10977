/*
 * A request body for creating an application task. Every property is stored directly in a
 * TPDCreateApplicationTask held as the base class's apiObject, so this wrapper keeps no state of
 * its own. The task type and application type are converted between API strings and internal
 * values through WrapperUtil in both directions. The pause, resume and stop actions are copied
 * into new TPD action objects on set, and are rewrapped in ApplicationTaskActionWrapper on each
 * get. The service reaches the filled request through getCreateObject, which Jackson ignores.
 */
package com.hp.tpd.automation.web.v1.wrappers.applicationtask;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskAction;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskCreateV1;
import com.hp.tpd.share.web.wrappers.base.BaseSetWrapper;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ApplicationTaskCreateWrapperV1 extends BaseSetWrapper implements ApplicationTaskCreateV1 {

    /**
     * Starts with an empty create request so that setters can be called at once after JSON
     * binding.
     */
    public ApplicationTaskCreateWrapperV1() {
        super.apiObject = new TPDCreateApplicationTask();
    }

    /**
     * Wraps an existing create request; later setters modify that same object.
     */
    public ApplicationTaskCreateWrapperV1(final TPDCreateApplicationTask apiObject) {
        super.apiObject = apiObject;
    }

    @Override
    public void setType(String taskTypeConstant) {
        // Converts the API type string into the internal task type before storing it; getType
        // applies the reverse mapping.
        getCreateObject().setTaskType(WrapperUtil.getTaskType(taskTypeConstant));
    }

    @Override
    public String getType() {
        // Converts the stored internal type back into its API string.
        return WrapperUtil.getTaskType(getCreateObject().getTaskType());
    }

    @Override
    public void setHidden(Boolean hidden) {
        getCreateObject().setHidden(hidden);
    }

    @Override
    public Boolean isHidden() {
        return getCreateObject().isHidden();
    }

    @Override
    public void setUser(String user) {
        getCreateObject().setUser(user);
    }

    @Override
    public String getUser() {
        return getCreateObject().getUser();
    }

    @Override
    public void setMaxStep(Integer maxStep) {
        getCreateObject().setMaxStep(maxStep);
    }

    @Override
    public Integer getMaxStep() {
        return getCreateObject().getMaxStep();
    }

    /**
     * Unlike most flags here this is a primitive boolean, so it cannot be left null by the caller.
     */
    @Override
    public void setShowOnlyToSession(boolean showOnlyToSession) {
        getCreateObject().setShowOnlyToSession(showOnlyToSession);
    }

    @Override
    public boolean isShowOnlyToSession() {
        return getCreateObject().isShowOnlyToSession();
    }

    @Override
    public void setSessionToken(final String sessionToken) {
        getCreateObject().setSessionToken(sessionToken);
    }

    @Override
    public String getSessionToken() {
        return getCreateObject().getSessionToken();
    }

    @Override
    public void setParentTaskUID(final String parentTaskUID) {
        getCreateObject().setParentTaskUID(parentTaskUID);
    }

    @Override
    public String getApplicationType() {
        // The stored application type is internal; WrapperUtil maps it back to the API string,
        // mirroring setApplicationType.
        return WrapperUtil.getApplicationType(getCreateObject().getApplicationType());
    }

    @Override
    public void setApplicationType(final String applicationType) {
        // Maps the API string into the internal application type before storing it.
        getCreateObject().setApplicationType(WrapperUtil.getApplicationType(applicationType));
    }

    @Override
    public List<String> getShadowResourceURIs() {
        return getCreateObject().getShadowResourceURIs();
    }

    @Override
    public void setShadowResourceURIs(final List<String> shadowResourceURIs) {
        getCreateObject().setShadowResourceURIs(shadowResourceURIs);
    }

    @Override
    public Boolean isPauseSupported() {
        return getCreateObject().isPauseSupported();
    }

    @Override
    public void setPauseSupported(final Boolean pauseSupported) {
        getCreateObject().setPauseSupported(pauseSupported);
    }

    @Override
    public Boolean isResumeSupported() {
        return getCreateObject().isResumeSupported();
    }

    @Override
    public void setResumeSupported(final Boolean resumeSupported) {
        getCreateObject().setResumeSupported(resumeSupported);
    }

    @Override
    public Boolean isStopSupported() {
        return getCreateObject().isStopSupported();
    }

    @Override
    public void setStopSupported(final Boolean stopSupported) {
        getCreateObject().setStopSupported(stopSupported);
    }

    @Override
    public String getPauseCustomAuthCheck() {
        return getCreateObject().getPauseCustomAuthCheck();
    }

    @Override
    public void setPauseCustomAuthCheck(final String pauseCustomAuthCheck) {
        getCreateObject().setPauseCustomAuthCheck(pauseCustomAuthCheck);
    }

    @Override
    public String getResumeCustomAuthCheck() {
        return getCreateObject().getResumeCustomAuthCheck();
    }

    @Override
    public void setResumeCustomAuthCheck(final String resumeCustomAuthCheck) {
        getCreateObject().setResumeCustomAuthCheck(resumeCustomAuthCheck);
    }

    @Override
    public String getStopCustomAuthCheck() {
        return getCreateObject().getStopCustomAuthCheck();
    }

    @Override
    public void setStopCustomAuthCheck(final String stopCustomAuthCheck) {
        getCreateObject().setStopCustomAuthCheck(stopCustomAuthCheck);
    }

    @Override
    public ApplicationTaskAction getStopAction() {
        // Returns null when no stop action is set. Otherwise it returns a new wrapper around the
        // stored action on each call.
        if (getCreateObject().getStopAction() != null) {
            return new ApplicationTaskActionWrapper(getCreateObject().getStopAction());
        }
        return null;
    }

    @Override
    public void setStopAction(final ApplicationTaskAction action) {
        // Copies the name, URI and view into a new TPD action, so later changes to the passed
        // object do not reach the request. A null action throws NullPointerException.
        TPDApplicationTaskAction tpdAction = new TPDApplicationTaskAction(action.getName(), action.getUri(), action.getView());
        getCreateObject().setStopAction(tpdAction);
    }

    @Override
    public Boolean isStopActionCustom() {
        return getCreateObject().isStopActionCustom();
    }

    @Override
    public void setStopActionCustom(final Boolean custom) {
        getCreateObject().setStopActionCustom(custom);
    }

    @Override
    public ApplicationTaskAction getPauseAction() {
        // The same null handling and fresh wrapper as getStopAction, for the pause action.
        if (getCreateObject().getPauseAction() != null) {
            return new ApplicationTaskActionWrapper(getCreateObject().getPauseAction());
        }
        return null;
    }

    @Override
    public void setPauseAction(final ApplicationTaskAction action) {
        // Copies the fields as setStopAction does; a null action throws.
        TPDApplicationTaskAction tpdAction = new TPDApplicationTaskAction(action.getName(), action.getUri(), action.getView());
        getCreateObject().setPauseAction(tpdAction);
    }

    @Override
    public Boolean isPauseActionCustom() {
        return getCreateObject().isPauseActionCustom();
    }

    @Override
    public void setPauseActionCustom(final Boolean custom) {
        getCreateObject().setPauseActionCustom(custom);
    }

    @Override
    public ApplicationTaskAction getResumeAction() {
        // Returns null when unset; otherwise it returns a new wrapper on each call.
        if (getCreateObject().getResumeAction() != null) {
            return new ApplicationTaskActionWrapper(getCreateObject().getResumeAction());
        }
        return null;
    }

    @Override
    public void setResumeAction(final ApplicationTaskAction action) {
        // Copies the fields into a new TPD action, as the other action setters do.
        TPDApplicationTaskAction tpdAction = new TPDApplicationTaskAction(action.getName(), action.getUri(), action.getView());
        getCreateObject().setResumeAction(tpdAction);
    }

    @Override
    public Boolean isResumeActionCustom() {
        return getCreateObject().isResumeActionCustom();
    }

    @Override
    public void setResumeActionCustom(final Boolean custom) {
        getCreateObject().setResumeActionCustom(custom);
    }

    @Override
    public Boolean isSticky() {
        return getCreateObject().isSticky();
    }

    @Override
    public void setSticky(final Boolean sticky) {
        getCreateObject().setSticky(sticky);
    }

    @Override
    public boolean isScheduledTask() {
        // Primitive boolean, so it defaults to whatever the create object holds and is never null.
        return getCreateObject().isScheduledTask();
    }

    @Override
    public void setScheduledTask(boolean scheduledTask) {
        getCreateObject().setScheduledTask(scheduledTask);
    }

    @Override
    public void setResourceUID(final String resourceUID) {
        getCreateObject().setResourceUID(resourceUID);
    }

    @Override
    public String getResourceUID() {
        return getCreateObject().getResourceUID();
    }

    @Override
    public void setResourceClass(final Class resourceClass) {
        // Takes a raw Class and stores it unchanged on the create request.
        getCreateObject().setResourceClass(resourceClass);
    }

    @Override
    public Class getResourceClass() {
        return getCreateObject().getResourceClass();
    }

    /**
     * Getter for the UID of the parent task.
     * 
     * @return the parent task UID
     */
    @Override
    public String getParentTaskUID() {
        return getCreateObject().getParentTaskUID();
    }

    /**
     * Ignored by Jackson so that the internal request object is not serialized. It casts
     * apiObject, which both constructors set to a TPDCreateApplicationTask.
     */
    @JsonIgnore
    public TPDCreateApplicationTask getCreateObject() {
        return (TPDCreateApplicationTask) super.apiObject;
    }

}

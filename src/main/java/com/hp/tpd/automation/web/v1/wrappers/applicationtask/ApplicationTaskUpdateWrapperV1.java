/*
 * A request body for updating an application task. Each setter writes into a
 * TPDModifyApplicationTask that this class owns, and each getter reads back from it. The task
 * state is mapped between API strings and internal values through WrapperUtil. Custom actions are
 * copied into TPD actions on set and wrapped again on get. A step of 0 is reported as unset. The
 * service takes the filled request from getUpdateObject.
 */
package com.hp.tpd.automation.web.v1.wrappers.applicationtask;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskAction;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.op.TPDModifyApplicationTask;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ApplicationTaskUpdateWrapperV1 implements ApplicationTaskUpdateV1 {

    /**
     * The modify request that every accessor reads and writes; it is replaced only by the
     * constructors.
     */
    protected TPDModifyApplicationTask apiObject = null;

    /**
     * Default constructor.
     */
    public ApplicationTaskUpdateWrapperV1() {
        this.apiObject = new TPDModifyApplicationTask();
    }

    /**
     * Construct this wrapper around an api object.
     *
     * @param apiObject
     *            must not be null
     */
    public ApplicationTaskUpdateWrapperV1(final TPDModifyApplicationTask apiObject) {

        // Not checked for null; with a null argument every later accessor throws
        // NullPointerException.
        this.apiObject = apiObject;
    }

    @Override
    public void setTaskState(String taskState) {
        // Converts the API state string into the internal task state; getTaskState reverses it.
        apiObject.setState(WrapperUtil.getTaskState(taskState));
    }

    @Override
    public String getTaskState() {
        return WrapperUtil.getTaskState(apiObject.getState());
    }

    @Override
    public void setStep(Integer step) {
        apiObject.setStep(step);
    }

    @Override
    public Integer getStep() {
        // Treats 0 as "no step", so after setStep(3) this returns 3, but after setStep(0) it
        // returns null.
        if (apiObject.getStep() != 0) {
            return apiObject.getStep();
        }
        return null;
    }

    @Override
    public void setDetailMessage(String detailMessage) {
        apiObject.setDetailMessage(detailMessage);
    }

    @Override
    public String getDetailMessage() {
        return apiObject.getDetailMessage();
    }

    @Override
    public void setShortMessage(String shortMessage) {
        apiObject.setShortMessage(shortMessage);
    }

    @Override
    public String getShortMessage() {
        return apiObject.getShortMessage();
    }

    @Override
    public void setRefUID(String refUID) {
        apiObject.setRefUID(refUID);
    }

    @Override
    public String getRefUID() {
        return apiObject.getRefUID();
    }

    @Override
    public void setActions(List<ApplicationTaskAction> actions) {
        // A null list is ignored and leaves any existing custom actions in place; an empty list
        // replaces them with an empty list.
        if (actions == null) {
            return;
        }
        List<TPDApplicationTaskAction> tpdActions = new ArrayList<TPDApplicationTaskAction>();
        for (ApplicationTaskAction action : actions) {
            // Copies each action's name, URI and view, so the stored list does not reference the
            // caller's objects.
            tpdActions.add(new TPDApplicationTaskAction(action.getName(), action.getUri(), action.getView()));
        }
        apiObject.setCustomActions(tpdActions);
    }

    @Override
    public List<ApplicationTaskAction> getActions() {
        List<TPDApplicationTaskAction> tpdActions = apiObject.getCustomActions();
        // Returns null rather than an empty list when no custom actions were set.
        if (tpdActions == null) {
            return null;
        }
        List<ApplicationTaskAction> actions = new ArrayList<>();

        for (TPDApplicationTaskAction tpdAction : tpdActions) {
            // Builds a new list of fresh wrappers on every call, so changing the returned list
            // does not change the request.
            actions.add(new ApplicationTaskActionWrapper(tpdAction));
        }
        return actions;

    }

    @Override
    public Boolean isSticky() {
        return apiObject.isSticky();
    }

    @Override
    public void setSticky(Boolean sticky) {
        apiObject.setSticky(sticky);
    }

    @Override
    public void setResourceUID(String resourceUID) {
        apiObject.setResourceUID(resourceUID);
    }

    @Override
    public String getResourceUID() {
        return apiObject.getResourceUID();
    }

    @Override
    public void setResourceClass(Class resourceClass) {
        apiObject.setResourceClass(resourceClass);
    }

    @Override
    public Class getResourceClass() {
        return apiObject.getResourceClass();
    }

    /**
     * Hidden from Jackson; this is the object handed on to carry out the update.
     */
    @JsonIgnore
    public TPDModifyApplicationTask getUpdateObject() {
        return apiObject;
    }

}

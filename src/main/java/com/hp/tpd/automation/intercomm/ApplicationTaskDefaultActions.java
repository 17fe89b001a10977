/*
 * Holds, for one application task, the stop, pause and resume actions, whether each action was
 * flagged as custom, whether each operation is supported, and an optional auth-check string per
 * operation. The action setters record an action and its custom flag together and return this, so
 * calls can be chained. The support-flag setters also return this. The auth-check setters return
 * nothing, so they cannot be part of a chain.
 */
package com.hp.tpd.automation.intercomm;

import com.tpd.inform.data.task.TPDApplicationTaskAction;

/**
 * This class represents the default actions of an application task.
 */
public class ApplicationTaskDefaultActions {
    /**
     * Null until setStopAction is called. Its custom flag is written in the same call, so the
     * setters keep the two in step.
     */
    private TPDApplicationTaskAction stopAction = null;
    private boolean stopActionCustom = false;
    private TPDApplicationTaskAction pauseAction = null;
    private boolean pauseActionCustom = false;
    private TPDApplicationTaskAction resumeAction = null;
    private boolean resumeActionCustom = false;
    /**
     * Support flags are independent of the actions. For example, a pause action can be set while
     * pauseSupported stays false, and nothing here checks one against the other.
     */
    private boolean pauseSupported = false;
    private boolean resumeSupported = false;
    private boolean stopSupported = false;

    /**
     * These stay null unless set, and nothing in this class reads or interprets them.
     */
    private String pauseCustomAuthCheck = null;
    private String resumeCustomAuthCheck = null;
    private String stopCustomAuthCheck = null;

    /**
     * Leaves every action and auth check null and every flag false.
     */
    public ApplicationTaskDefaultActions() {

    }

    /**
     * Sets only the three support flags. Actions, custom flags and auth checks keep their defaults
     * of null and false.
     */
    public ApplicationTaskDefaultActions(boolean pauseSupported, boolean resumeSupported, boolean stopSupported) {
        this.pauseSupported = pauseSupported;
        this.resumeSupported = resumeSupported;
        this.stopSupported = stopSupported;
    }

    public TPDApplicationTaskAction getStopAction() {
        return stopAction;
    }

    public ApplicationTaskDefaultActions setStopAction(TPDApplicationTaskAction stopAction, boolean isCustom) {
        this.stopAction = stopAction;
        this.stopActionCustom = isCustom;
        return this;
    }

    public TPDApplicationTaskAction getPauseAction() {
        return pauseAction;
    }

    public ApplicationTaskDefaultActions setPauseAction(TPDApplicationTaskAction pauseAction, boolean isCustom) {
        this.pauseAction = pauseAction;
        this.pauseActionCustom = isCustom;
        return this;
    }

    public TPDApplicationTaskAction getResumeAction() {
        return resumeAction;
    }

    public ApplicationTaskDefaultActions setResumeAction(TPDApplicationTaskAction resumeAction, boolean isCustom) {
        this.resumeAction = resumeAction;
        this.resumeActionCustom = isCustom;
        return this;
    }

    public boolean isPauseSupported() {
        return pauseSupported;
    }

    public boolean isResumeSupported() {
        return resumeSupported;
    }

    public ApplicationTaskDefaultActions setPauseSupported(boolean supported) {
        this.pauseSupported = supported;
        return this;
    }

    public ApplicationTaskDefaultActions setResumeSupported(boolean supported) {
        this.resumeSupported = supported;
        return this;
    }

    public boolean isStopSupported() {
        return stopSupported;
    }

    public ApplicationTaskDefaultActions setStopSupported(boolean supported) {
        this.stopSupported = supported;
        return this;
    }

    public boolean isStopActionCustom() {
        return stopActionCustom;
    }

    public boolean isPauseActionCustom() {
        return pauseActionCustom;
    }

    public boolean isResumeActionCustom() {
        return resumeActionCustom;
    }

    public String getPauseCustomAuthCheck() {
        return pauseCustomAuthCheck;
    }

    /**
     * Unlike the action and support setters, this returns void, so it has to be its own statement
     * rather than a link in a setter chain.
     */
    public void setPauseCustomAuthCheck(String pauseCustomAuthCheck) {
        this.pauseCustomAuthCheck = pauseCustomAuthCheck;
    }

    public String getResumeCustomAuthCheck() {
        return resumeCustomAuthCheck;
    }

    public void setResumeCustomAuthCheck(String resumeCustomAuthCheck) {
        this.resumeCustomAuthCheck = resumeCustomAuthCheck;
    }

    public String getStopCustomAuthCheck() {
        return stopCustomAuthCheck;
    }

    public void setStopCustomAuthCheck(String stopCustomAuthCheck) {
        this.stopCustomAuthCheck = stopCustomAuthCheck;
    }

}

/*
 * Stand-in for the storage-array API's operation that creates an application task
 * (com.tpd.inform.data.task.op), written from its callers.
 */
package com.tpd.inform.data.task.op;

import com.tpd.inform.data.base.op.TPDBaseOp;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDTaskType;

import java.util.List;

/**
 * What an application task is created with. The setters the callers chain return this.
 */
public class TPDCreateApplicationTask extends TPDBaseOp {

	private TPDTaskType taskType;
	private Boolean hidden;
	private String user;
	private Integer maxStep;
	private String parentTaskUID;
	private boolean showOnlyToSession;
	private String sessionToken;
	private TPDApplicationType applicationType;
	private List<String> shadowResourceURIs;
	private Boolean pauseSupported;
	private Boolean resumeSupported;
	private Boolean stopSupported;
	private String pauseCustomAuthCheck;
	private String resumeCustomAuthCheck;
	private String stopCustomAuthCheck;
	private TPDApplicationTaskAction stopAction;
	private Boolean stopActionCustom;
	private TPDApplicationTaskAction pauseAction;
	private Boolean pauseActionCustom;
	private TPDApplicationTaskAction resumeAction;
	private Boolean resumeActionCustom;
	private Boolean sticky;
	private boolean scheduledTask;
	private String resourceUID;
	private Class resourceClass;

	public TPDCreateApplicationTask() {
	}

	public TPDCreateApplicationTask(String name, TPDTaskType taskType, boolean hidden, String user, int maxStep, String parentTaskUID) {
		super(name);
		this.taskType = taskType;
		this.hidden = hidden;
		this.user = user;
		this.maxStep = maxStep;
		this.parentTaskUID = parentTaskUID;
	}

	public TPDTaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TPDTaskType taskType) {
		this.taskType = taskType;
	}

	public Boolean isHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Integer getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(Integer maxStep) {
		this.maxStep = maxStep;
	}

	public String getParentTaskUID() {
		return parentTaskUID;
	}

	public void setParentTaskUID(String parentTaskUID) {
		this.parentTaskUID = parentTaskUID;
	}

	public boolean isShowOnlyToSession() {
		return showOnlyToSession;
	}

	public void setShowOnlyToSession(boolean showOnlyToSession) {
		this.showOnlyToSession = showOnlyToSession;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public TPDApplicationType getApplicationType() {
		return applicationType;
	}

	public TPDCreateApplicationTask setApplicationType(TPDApplicationType applicationType) {
		this.applicationType = applicationType;
		return this;
	}

	public List<String> getShadowResourceURIs() {
		return shadowResourceURIs;
	}

	public TPDCreateApplicationTask setShadowResourceURIs(List<String> shadowResourceURIs) {
		this.shadowResourceURIs = shadowResourceURIs;
		return this;
	}

	public Boolean isPauseSupported() {
		return pauseSupported;
	}

	public void setPauseSupported(Boolean pauseSupported) {
		this.pauseSupported = pauseSupported;
	}

	public Boolean isResumeSupported() {
		return resumeSupported;
	}

	public void setResumeSupported(Boolean resumeSupported) {
		this.resumeSupported = resumeSupported;
	}

	public Boolean isStopSupported() {
		return stopSupported;
	}

	public void setStopSupported(Boolean stopSupported) {
		this.stopSupported = stopSupported;
	}

	public String getPauseCustomAuthCheck() {
		return pauseCustomAuthCheck;
	}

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

	public TPDApplicationTaskAction getStopAction() {
		return stopAction;
	}

	public TPDCreateApplicationTask setStopAction(TPDApplicationTaskAction stopAction) {
		this.stopAction = stopAction;
		return this;
	}

	public Boolean isStopActionCustom() {
		return stopActionCustom;
	}

	public TPDCreateApplicationTask setStopActionCustom(Boolean stopActionCustom) {
		this.stopActionCustom = stopActionCustom;
		return this;
	}

	public TPDApplicationTaskAction getPauseAction() {
		return pauseAction;
	}

	public TPDCreateApplicationTask setPauseAction(TPDApplicationTaskAction pauseAction) {
		this.pauseAction = pauseAction;
		return this;
	}

	public Boolean isPauseActionCustom() {
		return pauseActionCustom;
	}

	public TPDCreateApplicationTask setPauseActionCustom(Boolean pauseActionCustom) {
		this.pauseActionCustom = pauseActionCustom;
		return this;
	}

	public TPDApplicationTaskAction getResumeAction() {
		return resumeAction;
	}

	public TPDCreateApplicationTask setResumeAction(TPDApplicationTaskAction resumeAction) {
		this.resumeAction = resumeAction;
		return this;
	}

	public Boolean isResumeActionCustom() {
		return resumeActionCustom;
	}

	public TPDCreateApplicationTask setResumeActionCustom(Boolean resumeActionCustom) {
		this.resumeActionCustom = resumeActionCustom;
		return this;
	}

	public Boolean isSticky() {
		return sticky;
	}

	public void setSticky(Boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isScheduledTask() {
		return scheduledTask;
	}

	public void setScheduledTask(boolean scheduledTask) {
		this.scheduledTask = scheduledTask;
	}

	public String getResourceUID() {
		return resourceUID;
	}

	public void setResourceUID(String resourceUID) {
		this.resourceUID = resourceUID;
	}

	public Class getResourceClass() {
		return resourceClass;
	}

	public void setResourceClass(Class resourceClass) {
		this.resourceClass = resourceClass;
	}
}

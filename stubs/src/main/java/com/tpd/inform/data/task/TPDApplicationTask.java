/*
 * Stand-in for the storage-array API's application task (com.tpd.inform.data.task), written from its
 * callers.
 */
package com.tpd.inform.data.task;

import com.tpd.inform.data.task.op.TPDCreateApplicationTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A task that an application of the server runs and reports on. What it was created with stays in
 * its create operation; its progress, messages, actions and resource change as it runs.
 */
public class TPDApplicationTask extends TPDTask {

	private final TPDCreateApplicationTask createOperation;
	private int step;
	private final List<String> detailMessages = new CopyOnWriteArrayList<>();
	private final List<String> shortMessages = new CopyOnWriteArrayList<>();
	private String refUID;
	private List<TPDApplicationTaskAction> customActions;
	private Boolean sticky;
	private String associatedResourceUID;
	private Class associatedResourceClass;

	public TPDApplicationTask(TPDCreateApplicationTask createOperation) {
		this.createOperation = createOperation;
		setName(createOperation.getName());
		setUser(createOperation.getUser());
		this.sticky = createOperation.isSticky();
		this.associatedResourceUID = createOperation.getResourceUID();
		this.associatedResourceClass = createOperation.getResourceClass();
	}

	public TPDCreateApplicationTask getCreateOperation() {
		return createOperation;
	}

	public TPDTaskType getType() {
		return createOperation.getTaskType();
	}

	public Boolean isHidden() {
		return createOperation.isHidden();
	}

	public Integer getMaxStep() {
		return createOperation.getMaxStep();
	}

	public String getParentTaskUID() {
		return createOperation.getParentTaskUID();
	}

	public List<String> getShadowResourceURIs() {
		return createOperation.getShadowResourceURIs();
	}

	public Boolean isPauseSupported() {
		return createOperation.isPauseSupported();
	}

	public Boolean isResumeSupported() {
		return createOperation.isResumeSupported();
	}

	public Boolean isStopSupported() {
		return createOperation.isStopSupported();
	}

	public String getPauseCustomAuthCheck() {
		return createOperation.getPauseCustomAuthCheck();
	}

	public String getResumeCustomAuthCheck() {
		return createOperation.getResumeCustomAuthCheck();
	}

	public String getStopCustomAuthCheck() {
		return createOperation.getStopCustomAuthCheck();
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * @return every detail message the task was given, oldest first
	 */
	public List<String> getDetailMessages() {
		return detailMessages;
	}

	public List<String> getShortMessages() {
		return shortMessages;
	}

	public String getRefUID() {
		return refUID;
	}

	public void setRefUID(String refUID) {
		this.refUID = refUID;
	}

	public List<TPDApplicationTaskAction> getCustomActions() {
		return customActions;
	}

	public void setCustomActions(List<TPDApplicationTaskAction> customActions) {
		this.customActions = customActions;
	}

	public Boolean isSticky() {
		return sticky;
	}

	public void setSticky(Boolean sticky) {
		this.sticky = sticky;
	}

	public String getAssociatedResourceUID() {
		return associatedResourceUID;
	}

	public Class getAssociatedResourceClass() {
		return associatedResourceClass;
	}

	public void setAssociatedResource(String uid, Class resourceClass) {
		this.associatedResourceUID = uid;
		this.associatedResourceClass = resourceClass;
	}
}

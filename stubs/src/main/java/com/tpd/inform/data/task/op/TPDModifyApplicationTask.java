/*
 * Stand-in for the storage-array API's operation that updates an application task
 * (com.tpd.inform.data.task.op), written from its callers.
 */
package com.tpd.inform.data.task.op;

import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDTaskState;

import java.util.List;

/**
 * The fields of an application task to change; what is left null, and a step of 0, is not changed.
 */
public class TPDModifyApplicationTask {

	private TPDTaskState state;
	private int step;
	private String detailMessage;
	private String shortMessage;
	private String refUID;
	private List<TPDApplicationTaskAction> customActions;
	private Boolean sticky;
	private String resourceUID;
	private Class resourceClass;

	public TPDModifyApplicationTask() {
	}

	public TPDModifyApplicationTask(TPDTaskState state) {
		this.state = state;
	}

	public TPDModifyApplicationTask(TPDTaskState state, String detailMessage) {
		this.state = state;
		this.detailMessage = detailMessage;
	}

	public TPDModifyApplicationTask(int step, String detailMessage) {
		this.step = step;
		this.detailMessage = detailMessage;
	}

	public TPDModifyApplicationTask(TPDTaskState state, int step, String detailMessage) {
		this.state = state;
		this.step = step;
		this.detailMessage = detailMessage;
	}

	public TPDTaskState getState() {
		return state;
	}

	public void setState(TPDTaskState state) {
		this.state = state;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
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

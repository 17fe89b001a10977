/*
 * Stand-in for the storage-array API's operation that updates an internal task (com.tpd.inform.data.task.op),
 * written from its callers.
 */
package com.tpd.inform.data.task.op;

import com.tpd.inform.data.task.TPDTaskState;

/**
 * The fields of an internal task to change; the HTTP setters return this for chaining. A status of
 * 0 means none is given.
 */
public class TPDModifyInternalTask {

	private TPDTaskState state;
	private String result;
	private int httpStatusCode;
	private String httpLocation;
	private String httpBody;

	public TPDModifyInternalTask() {
	}

	public TPDModifyInternalTask(TPDTaskState state) {
		this.state = state;
	}

	public TPDModifyInternalTask(TPDTaskState state, String result) {
		this.state = state;
		this.result = result;
	}

	public TPDTaskState getState() {
		return state;
	}

	public void setState(TPDTaskState state) {
		this.state = state;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getHTTPStatusCode() {
		return httpStatusCode;
	}

	public TPDModifyInternalTask setHTTPStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
		return this;
	}

	public String getHTTPLocation() {
		return httpLocation;
	}

	public TPDModifyInternalTask setHTTPLocation(String httpLocation) {
		this.httpLocation = httpLocation;
		return this;
	}

	public String getHTTPBody() {
		return httpBody;
	}

	public TPDModifyInternalTask setHTTPBody(String httpBody) {
		this.httpBody = httpBody;
		return this;
	}
}

/*
 * Stand-in for the storage-array API's internal task of the server (com.tpd.inform.data.task), written from
 * its callers.
 */
package com.tpd.inform.data.task;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A task the server runs itself, with the parameters it was created with, the results it gave and
 * the HTTP answer that tells where its object is now.
 */
public class TPDInternalTask extends TPDTask {

	private final TPDTaskType type;
	private final Map<String, String> parameters;
	private final List<String> result = new CopyOnWriteArrayList<>();
	private int httpStatusCode;
	private String httpLocation;
	private String httpBody;

	public TPDInternalTask(TPDTaskType type, Map<String, String> parameters) {
		this.type = type;
		this.parameters = parameters;
	}

	public TPDTaskType getType() {
		return type;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public List<String> getResult() {
		return result;
	}

	public void addResult(String text) {
		result.add(text);
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public String getHttpLocation() {
		return httpLocation;
	}

	public void setHttpLocation(String httpLocation) {
		this.httpLocation = httpLocation;
	}

	public String getHttpBody() {
		return httpBody;
	}

	public void setHttpBody(String httpBody) {
		this.httpBody = httpBody;
	}
}

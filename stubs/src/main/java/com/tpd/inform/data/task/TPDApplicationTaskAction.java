/*
 * Stand-in for the storage-array API's action of an application task (com.tpd.inform.data.task).
 */
package com.tpd.inform.data.task;

/**
 * An action a user can take on a task: its name, the URI it calls and the view that shows it.
 */
public class TPDApplicationTaskAction {

	private final String name;
	private final String uri;
	private final String view;

	public TPDApplicationTaskAction(String name, String uri, String view) {
		this.name = name;
		this.uri = uri;
		this.view = view;
	}

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}

	public String getView() {
		return view;
	}
}

package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;

/**
 * Response from the executor where a single tasks has been started
 *
 */
@Deprecated
public class SingleTaskResponse extends TaskResponse {

	private ApplicationTaskV1 task;

	/**
	 * Create a response
	 * @param taskURI The URI of the task just started
	 */
	public SingleTaskResponse(String taskURI) {
		// The task stays null here; only its URI is known.
		super(taskURI);
	}

	/**
	 * Create a response
	 * @param task The task just started
	 */
	public SingleTaskResponse(ApplicationTaskV1 task, String taskURI) {
		super(taskURI);
		// The task may be null; the URI is stored by the superclass either way.
		this.setTask(task);
	}

	/**
	 * Get the task being returned
	 * @return The ApplicationTask
	 */
	public ApplicationTaskV1 getTask() {
		return task;
	}

	/**
	 * Set the task being returned
	 * @param task The ApplicationTask
	 */
	public void setTask(ApplicationTaskV1 task) {
		this.task = task;
	}
}

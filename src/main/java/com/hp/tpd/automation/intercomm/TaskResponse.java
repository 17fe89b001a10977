package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * TaskResponse is a base class for return objects from an operation, which is executing in a
 * separate task or thread.
 * 
 * @deprecated
 */
@Deprecated
public abstract class TaskResponse {

	/*
	 * Default task response time of 2 seconds or 2000 milliseconds.
	 */
	public static final int TASK_DEFAULT_RESPONSE_TIME_MS = 2000;

	/*
	 * taskURI represents the URI of the task this response is related to.
	 */
	protected String taskURI;

	/*
	 * isComplete is a simple boolean to let the caller know if the operation is complete.
	 */
	protected boolean isComplete = false;

	/*
	 * messages holds error details in case the operation executes into error situation
	 */
	protected ExtendedErrorMessages messages;

	/*
	 * Constructor of this task response.
	 * 
	 * @param taskURI URI of the created task.
	 */
	public TaskResponse(String taskURI) {

		// Stored as given; a null URI is not rejected here.
		this.taskURI = taskURI;
	}

	/*
	 * Get the task URI.
	 * 
	 * @return taskURI.
	 */
	@JsonProperty("taskURI")
	public String getTaskURI() {
		return taskURI;
	}

	/*
	 * Set the task URI.
	 * 
	 * @param taskURI.
	 */
	public void setTaskURI(String taskURI) {
		this.taskURI = taskURI;
	}

	/*
	 * Is task complete?
	 * 
	 * @return isComplete.
	 */
	public boolean isComplete() {
		// Starts false and only turns true through setComplete().
		return this.isComplete;
	}

	/*
	 * Method used to set the isComplete and also easy for its use.
	 */
	public TaskResponse setComplete() {

		// Returns this so the call can be chained. Nothing in this class clears the flag once it
		// is set.
		isComplete = true;
		return this;
	}

	/*
	 * Get task messages in case there is a failure.
	 * 
	 * @return messages.
	 */
	public ExtendedErrorMessages getMessages() {
		return messages;
	}

	/*
	 * Set the task messages.
	 * 
	 * @param messages
	 */
	public void setMessages(ExtendedErrorMessages messages) {
		this.messages = messages;
	}
}

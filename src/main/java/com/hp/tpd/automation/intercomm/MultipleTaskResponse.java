package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;

import java.util.ArrayList;
import java.util.List;

/**
 * Response from the executor where multiple tasks have been started
 *
 */
@Deprecated
public class MultipleTaskResponse extends TaskResponse {

	/**
	 * Starts empty so addTask() works without a prior setTasks().
	 */
	private List<ApplicationTaskV1> tasks = new ArrayList<>();

	public MultipleTaskResponse() {
		// There is no single task URI; the started tasks are carried in the list.
		super(null);
	}
	
	/**
	 * Get the started tasks
	 * @return The ApplicationTasks
	 */
	public List<ApplicationTaskV1> getTasks() {
		return tasks;
	}
	/**
	 * Add a started task
	 * @param task The ApplicationTask
	 */
	public void addTask(ApplicationTaskV1 task) {
		this.tasks.add(task);
	}
	/**
	 * Set the started tasks
	 * @param tasks The ApplicationTasks
	 */
	public void setTasks(List<ApplicationTaskV1> tasks) {
		// The list is stored as given, not copied; passing null makes a later addTask() throw.
		this.tasks = tasks;
	}
}

package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.util.TPDI18N;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs a set of sub-operations under one controller task, either one after another or in parallel.
 * Subclasses start them in executeTasks() and wait with the helpers below.
 */
public abstract class UserOperationController extends UserOperationExecutor {

	/*
	 * This attribute defines the processing of the sub-operations consecutively, that is one has to
	 * finish before the next on is executed.
	 */
	private boolean consecutive = false;

	/*
	 * Constructor for the global User Operation controller.
	 * 
	 * @param reqBaseURI
	 *            the base URI for the user operation.
	 */
	protected UserOperationController(URI reqBaseURI, String sessionToken, boolean consecutive)
			throws BaseException {

		super(reqBaseURI, sessionToken, "GLOBAL-ALL");
		this.consecutive = consecutive;
	}

	/*
	 * Is the processing of the sub operations consecutive.
	 * 
	 * @returns true if consecutive.
	 */
	protected boolean isConsecutive() {
		return consecutive;
	}

	/*
	 * @see UserOperationExecutor#_run()
	 */
	@Override
	protected void _run() {
		// The base implementation executes the operations.
		try {
			setApplicationTaskRunning();
			boolean allPassed = executeTasks();
			// A false result from executeTasks() still ends the task as done. Only a thrown
			// exception goes to updateApplicationTask(ex).
			setApplicationTaskDone(allPassed);
		}
		catch (Exception ex) {
			logger.error("Exception occurred executing tasks", ex);
			updateApplicationTask(ex);
		}
	}

	/*
	 * Execute user operations with default application task actions.
	 * 
	 * @param taskName the name of the task.
	 * 
	 * @param maxSteps the maximum number of steps.
	 * 
	 * @return ApplicationTaskResponse
	 * 
	 * @throws BaseException
	 */
	protected ApplicationTaskResponse execute(String taskName, int maxSteps)
			throws BaseException {

		return execute(taskName, maxSteps, new ApplicationTaskDefaultActions());
	}

	/*
	 * Execute user operations. Stop is always supported; pause and resume are not supported for
	 * parallel processing.
	 * 
	 * @param taskName the name of the task.
	 * 
	 * @param maxSteps the maximum number of steps.
	 * 
	 * @param defaultActions
	 * 
	 * @return ApplicationTaskResponse
	 * 
	 * @throws BaseException
	 */
	protected ApplicationTaskResponse execute(String taskName, int maxSteps,
			ApplicationTaskDefaultActions defaultActions)
			throws BaseException {

		// Changes the caller's defaultActions object in place. Stop is always enabled, whatever
		// the caller set.
		defaultActions.setStopSupported(true);
		if (consecutive) {
			return execute(taskName, TPDTaskType.USER_OPERATION_CONTROLLER_CONSECUTIVE,
					maxSteps, null, TPDApplicationType.GENERAL, null, defaultActions);
		} else {
			// Parallel mode switches pause and resume off, overriding any earlier setting on
			// defaultActions.
			defaultActions.setPauseSupported(false).setResumeSupported(false);
			return execute(taskName, TPDTaskType.USER_OPERATION_CONTROLLER_PARALLEL, maxSteps,
					null, TPDApplicationType.GENERAL, null, defaultActions);
		}
	}

	/*
	 * Implement this method to execute your user operations.
	 */
	abstract protected boolean executeTasks()
			throws Exception;

	/*
	 * Wait for the provided sub tasks to complete.
	 * 
	 * @param subTasks
	 * 
	 * @returns true if all the sub tasks are OK.
	 * 
	 * @throwns BaseException
	 */
	protected boolean waitForSubTasksToComplete(Map<String, UserOperationExecutor> subTasks)
			throws BaseException {

		// Once any sub task fails, this stays false even if the remaining ones complete.
		boolean allPass = true;
		// Loop over all the task executors.
		// A copy of the keys is used so remove is supported (happens in iterateAndRemove)
		List<String> subTaskUIDs = new ArrayList<>(subTasks.keySet());

		// Exits only when every sub task reaches a final state or this controller is cancelled.
		// There is no timeout, so a sub task that never finishes keeps this loop polling.
		while (!subTaskUIDs.isEmpty()) {
			// Check if this controller task was cancelled.
			if (isCancelled()) {
				// Set all the remaining sub tasks to be cancelled.
				for (String subTaskUID : subTaskUIDs) {
					// Only unfinished sub tasks are cancelled; finished ones were already removed
					// from subTaskUIDs.
					subTasks.get(subTaskUID).setTaskCanceled();
				}
				super.setApplicationTaskCancelled();
				return false;
			}
			// Iterate over the remaining tasks and remove the ones completed
			if (!iterateAndRemove(subTaskUIDs)) {
				allPass = false;
			}
			try {
				// Polls every TASK_WAIT_SLEEP ms. The interrupt is swallowed and its flag is not
				// restored, so interrupting the thread does not end the wait.
				Thread.sleep(TASK_WAIT_SLEEP);
			}
			catch (InterruptedException e) {

				// Ignore the interrupt and continue the loop.
			}
		}
		return allPass;
	}

	/**
	 * Iterates over the list and removes any UIDs from the list whose task identified by the UID
	 * has completed.
	 * 
	 * @returns true if all tasks that could be set to remove are ok
	 */
	private boolean iterateAndRemove(List<String> subTaskUIDs)
			throws BaseException {
		boolean pass = true;

		Iterator<String> it = subTaskUIDs.iterator();
		while (it.hasNext()) {
			String subTaskUID = it.next();
			Boolean completed = checkIfCompleted(subTaskUID);
			if (completed != null) {
				// Removal goes through the iterator; calling subTaskUIDs.remove inside this loop
				// would throw ConcurrentModificationException.
				it.remove();
				// Only change a pass value if it was true.
				if (!completed) {
					// completed is false here, so pass can only move from true to false.
					pass = completed;
				}
			}
		}
		return pass;
	}

	/*
	 * Wait for the provided sub task id to complete.
	 * 
	 * @param subTaskUID
	 * 
	 * @return true if sub task is OK.
	 * 
	 * @throws BaseException
	 */
	protected boolean waitForSubTaskToComplete(String subTaskUID)
			throws BaseException {
		// Wait for the task with the parameter id to complete.
		while (true) {
			// Check if this controller task was cancelled.
			if (isCancelled()) {
				setApplicationTaskCancelled();
				return false;
			}
			Boolean complete = checkIfCompleted(subTaskUID);
			if (complete != null) {
				// A final failed state returns false; null means still running, so polling goes
				// on.
				return complete;
			}
			try {
				// Same polling and interrupt handling as waitForSubTasksToComplete.
				Thread.sleep(TASK_WAIT_SLEEP);
			}
			catch (InterruptedException e) {

				// Ignore the interrupt and continue the loop.
			}
		}
	}

	/**
	 * Returns a boolean flag of the task status if it is completed.
	 * <code>True</code> indicating that the task executed correctly. If the task has
	 * not completed <code>null</code> is returned.
	 * 
	 * @param subTaskUID
	 * @return
	 * @throws BaseException
	 */
	private Boolean checkIfCompleted(String subTaskUID)
			throws BaseException {
		// A null state would throw NullPointerException at the switch.
		TPDTaskState taskState = TaskCommunicator.getApplicationTaskResult(subTaskUID);

		switch (taskState) {
			case SUSPENDED:
			case INTERRUPTED:
			case KILLED:
			case EXCEPTION:
			case TERMINATED:
				return Boolean.FALSE;
			case COMPLETED:
				return Boolean.TRUE;
			// Every other state counts as still running and yields null, which keeps the callers
			// polling.
			default:
				break;
		}
		return null;
	}

	protected void setApplicationTaskExecSubTasks(int subTasksCount) {
		updateApplicationTask(TPDI18N.formatWithBundle(getResourceFileName(),
				"TPDAppTaskMessage.EXEC_SUBTASKS", subTasksCount));
	}

	protected void setApplicationTaskWait4SubTasks() {
		updateApplicationTask(TPDI18N.getString(getResourceFileName(),
				"TPDAppTaskMessage.WAIT_FOR_SUBTASKS"));
	}

	protected void setApplicationTaskWait4SubTask(int index) {
		updateApplicationTask(TPDI18N.formatWithBundle(getResourceFileName(),
				"TPDAppTaskMessage.WAIT_FOR_SUBTASK_X", index));
	}

	public void setApplicationTaskPausedByUser() {
		updateApplicationTaskMessage(TPDI18N.getString(getResourceFileName(),
				"TPDAppTaskMessage.TASK_PAUSED_BY_USER"));
	}

	public void setApplicationTaskPausedByController() {
		updateApplicationTaskMessage(TPDI18N.getString(getResourceFileName(),
				"TPDAppTaskMessage.TASK_PAUSED_BY_CTRL"));
	}

	public void setApplicationTaskResumed() {
		updateApplicationTaskMessage(TPDI18N.getString(getResourceFileName(),
				"TPDAppTaskMessage.TASK_RESUMED"));
	}
}

package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for a controller which executes sub-task executors in parallel
 * 
 */
public abstract class ParallelOperationController extends UserOperationController {

	/**
	 * Constructor 
	 * 
	 * @param reqBaseURI base URI of the request
	 * @param sessionToken user session token to use for all activities by this controller
	 * @throws BaseException
	 */
	protected ParallelOperationController(URI reqBaseURI, String sessionToken) throws BaseException {
		super(reqBaseURI, sessionToken, false);
		
	}

	/**
	 * Method called from the concrete subclass implementation. Starts all
	 * executors and waits for their sub-tasks to complete.
	 * @param executors
	 *            list of executors that need to be executed in parallel
	 * @return the result of waiting for the sub-tasks to complete
	 * @throws BaseException
	 */
	protected boolean executeParallel(List<UserOperationExecutor> executors) throws BaseException {

		// The sub-task count is recorded before any executor is started.
		this.setApplicationTaskExecSubTasks(executors.size());

		Map<String, UserOperationExecutor> subTasks = new HashMap<String, UserOperationExecutor>();

		// Executors are started one after another. If one execute() throws, those already started
		// are left running and this method does not wait for them.
		for (UserOperationExecutor executor : executors) {
			ApplicationTaskResponse response = executor.execute();
			// Keyed by application task UID, so the wait can map each finished sub-task back to
			// its executor.
			subTasks.put(response.getApplicationTask().getUID(), executor);
		}
		// The task state changes to waiting only after every executor has been started.
		this.setApplicationTaskWait4SubTasks();

		return waitForSubTasksToComplete(subTasks);

	}

}

package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;

import java.net.URI;

/**
 * Runs one update as an application task. Subclasses put the work in executeUpdate(), and _run()
 * handles the task state and the audit action.
 */
public abstract class UpdateOperationExecutor extends UserOperationExecutor {

	/*
	 * Constructor for the update operation executor, with the URI used for the update BaseURI.
	 * 
	 * @param reqBaseURI
	 *            the base URI for the update operation.
	 */
	protected UpdateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, String objectUid)
			throws BaseException {

		super(reqBaseURI, sessionToken, systemWWN, objectUid);
	}

	protected UpdateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, String objectUid,
			boolean sticky) throws BaseException {
		super(null, reqBaseURI, sessionToken, systemWWN, objectUid, sticky, false);
	}

	protected UpdateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN) throws BaseException {
		super(reqBaseURI, sessionToken, systemWWN, null);
	}

	protected UpdateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, boolean sticky)
			throws BaseException {
		super(null, reqBaseURI, sessionToken, systemWWN, null, sticky, false);
	}

	/*
	 * @see UserOperationExecutor#_run()
	 */
	@Override
	protected void _run() {

		try {
			setApplicationTaskRunning();
			executeUpdate();
			// Only reached if executeUpdate() returns normally. Any exception marks the task
			// through updateApplicationTask(ex) instead.
			setApplicationTaskDone(true);
		}
		catch (Exception ex) {
			logger.error("Exception occurred updating object", ex);
			updateApplicationTask(ex);
		}
		finally {
			// If an action string was not set for the Audit entry, use UPDATE.
			if (auditEntry.getAction() == null) {
				auditEntry.setAction("UPDATE");
			}
		}
	}

	/*
	 * Subclasses must implement this method to execute the user operation.
	 */
	public abstract void executeUpdate() throws Exception;
}

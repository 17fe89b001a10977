package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.base.TPDBaseObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for object removal operations
 */

public abstract class RemoveOperationExecutor extends UserOperationExecutor {

	/**
	 * The list containing the list of one or more uids/names of objects to delete
	 */
	protected List<String> deleteUIDs = null;

	/**
	 * The list containing the list of one or more objects to delete
	 */
	protected List<TPDBaseObject> deleteObjects = null;
	
	/**
	 * The constructor variant to use when the object to delete exists
	 * @param deleteUID the UID of the object that we need to wait for to be removed
	 */
	protected RemoveOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, String deleteUID) throws BaseException {
		// A null UID gives an empty list rather than a list holding null.
		super(reqBaseURI, sessionToken, systemWWN);
		List<String> ids = new ArrayList<String>();
		if(deleteUID != null) {
			ids.add(deleteUID);
		}
		deleteUIDs = ids;

	}
	/**
	 * The constructor variant to use when one or more objects to delete exist
	 * @param deleteUIDs
	 * @throws BaseException
	 */
	protected RemoveOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, List<String> deleteUIDs) throws BaseException {
		super(reqBaseURI, sessionToken, systemWWN);
		// A null list becomes empty. A non-null list is stored as given, not copied.
		if(deleteUIDs == null) {
			this.deleteUIDs = new ArrayList<String>();
		} else {
			this.deleteUIDs = deleteUIDs;
		}

	}
	
	/**
	 * The constructor variant to use when the object to be deleted doesn't
	 * exist
	 * 
	 * @throws BaseException
	 */
	protected RemoveOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN) throws BaseException {
		// deleteUIDs stays null with this constructor and the next one.
		super(reqBaseURI, sessionToken, systemWWN);
	}
	
	/**
	 * The constructor variant to use when the object to be deleted doesn't
	 * exist
	 * 
	 * @param parentTaskUID
	 *            The UID of the task to use as the parent when creating the
	 *            application task for this executor
	 * @throws BaseException
	 */
	protected RemoveOperationExecutor(String parentTaskUID, URI reqBaseURI, String sessionToken, String systemWWN)
			throws BaseException {
		super(parentTaskUID, reqBaseURI, sessionToken, systemWWN);
	}
	
	/**
	 * This method is the major heart of the asynchronously process.
	 * 
	 * This method is invoked when this executor is ran on a thread.
	 */
	@Override
	protected void _run() {

		// The boolean from executeRemove() decides the done state; an exception goes to
		// updateApplicationTask() instead.
		try {
			setApplicationTaskRunning();
			boolean success = executeRemove();
			setApplicationTaskDone(success);

		} catch (Exception ex) {
			logger.error("Exception occurred removing object", ex);
			
			updateApplicationTask(ex);
			
		} finally {
			// default the audit action if the subclass didn't already provide one
			if (auditEntry.getAction() == null) {
				// Runs on both success and failure, so an action set by the subclass during
				// executeRemove() is kept.
				auditEntry.setAction("DELETE");
			}
		}
	}

	/**
	 * Execute the removal operation
	 * @return true if the operation succeeded
	 * @throws Exception
	 */
	protected abstract boolean executeRemove() throws Exception ;
}

package com.hp.tpd.automation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.base.TPDBaseObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for estimating dedup rates
 */
public abstract class DedupEstimateOperationExecutor extends UserOperationExecutor {

	/**
	 * The list containing the list of one or more uids/names of objects to estimate
	 */
	protected List<String> dedupEstimateUIDs = null;

	/**
	 * The list containing the list of one or more objects to estimate
	 */
	protected List<TPDBaseObject> dedupEstimateObjects = null;
	
	/**
	 * The constructor variant to use when a single object to estimate is given
	 * @param dedupEstimateUID the UID of the object to estimate
	 */
	protected DedupEstimateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, String dedupEstimateUID) throws BaseException {
		// A null UID gives an empty list rather than a list holding null.
		super(reqBaseURI, sessionToken, systemWWN);
		List<String> ids = new ArrayList<String>();
		if(dedupEstimateUID != null) {
			ids.add(dedupEstimateUID);
		}
		dedupEstimateUIDs = ids;

	}
	/**
	 * The constructor variant to use when one or more objects to estimate are given
	 * @param dedupEstimateUIDs
	 * @throws BaseException
	 */
	protected DedupEstimateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, List<String> dedupEstimateUIDs) throws BaseException {
		super(reqBaseURI, sessionToken, systemWWN);
		// A null list becomes empty. A non-null list is stored as given, not copied.
		if(dedupEstimateUIDs == null) {
			this.dedupEstimateUIDs = new ArrayList<String>();
		} else {
			this.dedupEstimateUIDs = dedupEstimateUIDs;
		}

	}
	
	/**
	 * The constructor variant to use when no object UIDs are given
	 * 
	 * @throws BaseException
	 */
	protected DedupEstimateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN) throws BaseException {
		// dedupEstimateUIDs stays null with this constructor and the next one.
		super(reqBaseURI, sessionToken, systemWWN);
	}
	
	/**
	 * The constructor variant to use when no object UIDs are given
	 * 
	 * @param parentTaskUID
	 *            The UID of the task to use as the parent when creating the
	 *            application task for this executor
	 * @throws BaseException
	 */
	protected DedupEstimateOperationExecutor(String parentTaskUID, URI reqBaseURI, String sessionToken, String systemWWN)
			throws BaseException {
		super(parentTaskUID, reqBaseURI, sessionToken, systemWWN);
	}
	
	/**
	 * Unlike the create and remove executors, there is no audit default and no shadow cleanup. The
	 * boolean result goes straight to setApplicationTaskDone(), while exceptions go to
	 * updateApplicationTask().
	 */
	@Override
	protected void _run() {

		try {
			setApplicationTaskRunning();
			boolean success = executeDedupEstimate();
			setApplicationTaskDone(success);

		} catch (Exception ex) {
			logger.error("Exception occurred dedup estimating object", ex);

			updateApplicationTask(ex);

		}
	}

	/**
	 * Execute the dedup estimate operation
	 * @return true if the operation succeeded
	 * @throws Exception
	 */
	protected abstract boolean executeDedupEstimate() throws Exception ;

}

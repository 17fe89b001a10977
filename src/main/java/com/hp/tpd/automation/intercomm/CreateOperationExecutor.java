package com.hp.tpd.automation.intercomm;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.tpd.inform.api.direct.TPDApiAdapter;
import com.tpd.inform.api.internal.poll.TPDNotificationUtil;
import com.tpd.inform.api.internal.tracker.TPDNotificationTracker;
import com.tpd.inform.api.internal.util.TPDPollExecutorUtil;
import com.tpd.inform.data.base.Shadowable;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.base.op.TPDBaseOp;
import com.tpd.inform.data.event.internal.TPDEventComponentType;
import com.tpd.inform.data.notification.TPDNotificationSubType;
import com.tpd.inform.data.notification.TPDUpdateNotification;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.data.util.TPDMapUtil;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.IList;
import com.tpd.inform.util.TPDI18N;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.UriBuilder;

import org.jboss.resteasy.specimpl.ResteasyUriBuilder;

/**
 * Base class for object creation operations
 * 
 * Scenario:
 * 
 * 1. The execute() method creates the shadow objects (unless shadow object support is off), caches them and
 *    delegates to the super class to create the application task.
 * 
 * 2. Once the _run() method is called, it sets the application task status to running and calls the subclass's executeCreate() method.
 * 
 * 3. If the creation fails, the shadow objects are removed from the cache again.
 * 
 */
public abstract class CreateOperationExecutor extends UserOperationExecutor {

	/**
	 * The list of shadow objects
	 */
	private List<TPDBaseObject> shadowObjects = Collections.synchronizedList(new ArrayList<>());
	
	/**
	 * The notification sub type associated with the shadow object(s)
	 */
	private TPDNotificationSubType shadowNotificationSubType = null;
	
	/**
	 * The constructor variant to use when the object to be created doesn't require a shadow object
	 * @throws BaseException
	 */
	protected CreateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN) throws BaseException {
		// Delegates with no parent task and no notification subtype; the subtype is only ever
		// handed to the notification builders when caching or removing shadow objects.
		this(null, reqBaseURI, sessionToken, systemWWN, null);
	}

    /**
	 * The constructor variant to use when the object to be created doesn't
	 * exist
	 * 
	 * @param shadowNotificationSubType The subType of notification to use for the shadow object
	 * @throws BaseException
	 */
	protected CreateOperationExecutor(URI reqBaseURI, String sessionToken, String systemWWN, TPDNotificationSubType shadowNotificationSubType)
			throws BaseException {
		this(null, reqBaseURI, sessionToken, systemWWN, shadowNotificationSubType);
	}

	/**
	 * The constructor variant to use when the object to be created doesn't
	 * exist
	 * 
	 * @param parentTaskUID
	 *            The UID of the task to use as the parent when creating the
	 *            application task for this executor
	 * @param shadowNotificationSubType The subType of notification to use for the shadow object
	 * @throws BaseException
	 */
	protected CreateOperationExecutor(String parentTaskUID, URI reqBaseURI, String sessionToken, String systemWWN, TPDNotificationSubType shadowNotificationSubType)
			throws BaseException {
		// The subtype is stored for later use by cacheShadowObjects() and removeShadowObjects();
		// it may be null.
		super(parentTaskUID, reqBaseURI, sessionToken, systemWWN);
		this.shadowNotificationSubType = shadowNotificationSubType;
	}

	/**
	 * This method is the major heart of the asynchronously process.
	 * 
	 * This method is invoked when this executor is ran on a thread.
	 */
	@Override
	protected void _run() {
		
		// The task is marked running before executeCreate() and marked done only if
		// executeCreate() returns without throwing.
		try {
			setApplicationTaskRunning();
			executeCreate();
			setApplicationTaskDone(true);
		} catch (Exception ex) {
			
			// Shadow cleanup runs only when shadow support is on, the same condition execute()
			// used to create them. The before-hook sees the shadow objects still listed and
			// cached; the after-hook runs once the list has been cleared.
			if (!ServerConfig.isShadowObjectsSupportOff()) {
				shadowObjectsExtraBeforeRemove();
				removeShadowObjects();
				shadowObjectsExtraAfterRemove();
			}
			
			// The task failure is reported only after the shadow objects have been removed from
			// cache.
			logger.error("Exception occurred creating object", ex);
			updateApplicationTask(ex);
		} finally {
			// default the audit action if the subclass didn't already provide one
			if (auditEntry.getAction() == null) {
				auditEntry.setAction("CREATE");
			}
		}
	}

	/**
	 * Execute the creation operation
	 * @throws Exception 
	 */
	protected abstract void executeCreate() throws Exception;

	/**
	 * Execute the operation, creating and caching the shadow objects first unless shadow object support is off
	 * 
	 * @param taskName
	 *            Display name of task
	 * @param taskType
	 *            The type of task
	 * @param maxSteps
	 *            The number of steps for this task
	 * @param resource
	 * 			The object the application task is being created for. If a shadow object is needed, that object will be the first in the list, otherwise, this is the existing resource
	 * @param applicationType
	 *            The type of application task
	 * @param shadowResourceURIs
	 *            The (optional) list of URIs for the "shadow" resources of the
	 *            parent resource or an empty list
	 * @param defaultActions
	 *            The default actions of the application task, a new instance is used if null
	 * @return ApplicationTaskResponse The returned object from the create call including the contained application task resource and convenience properties
	 * @throws BaseException
	 *             If the opration cannot be performed or cannot even be started
	 */
	@Override
	public ApplicationTaskResponse execute(String taskName, TPDTaskType taskType, int maxSteps, TPDBaseObject resource, TPDApplicationType applicationType,
			List<String> shadowResourceURIs, ApplicationTaskDefaultActions defaultActions) throws BaseException {
		
		// Both branches below pass defaultActions to super, so it is never null there.
		if (defaultActions == null) {
			defaultActions = new ApplicationTaskDefaultActions();
		}
		
		//If we're not going to be creating a shadow object, then don't, and just delegate to super
		if (ServerConfig.isShadowObjectsSupportOff()) {
			// With shadow support off, no shadow objects are created and null is passed for the
			// shadow URIs.
			return super.execute(taskName, taskType, maxSteps, resource, applicationType, null, defaultActions);
		} else {
			//Create a shadow object (if any are specified) and cache it
			createShadowObjects();
			cacheShadowObjects();
			shadowObjectsExtraAfterCreate();
			
			// Stays null when no shadow objects remain after caching.
			List<String> shadowURIs = null;
			if (!shadowObjects.isEmpty()) {
				shadowURIs = new ArrayList<>();
				for(TPDBaseObject shadowObject : shadowObjects) {
					String shadowURI = buildShadowObjectURI(shadowObject);
					// Only an empty string is skipped; a null URI is still added to the list.
					if (shadowURI != null && shadowURI.isEmpty()) {
						continue;
					}
					shadowURIs.add(shadowURI);
				}
			}
			
			//Use the first created shadow object instead of the original one passed in
			if (!shadowObjects.isEmpty()) {
				// The first listed shadow object becomes the task's resource, so subclasses that
				// create several should add the primary one first.
				resource = shadowObjects.get(0);
			}

			return super.execute(taskName, taskType, maxSteps, resource, applicationType, shadowURIs, defaultActions);
		}
	}
	
	/**
	 * Use this to create shadow objects in the cache that represent the objects being created by this run() invocation
	 * @throws BaseException 
	 */
	protected abstract void createShadowObjects() throws BaseException;
	
	/**
	 * Use this to do any additional work needed after the creation of a shadow object in cache.
	 */
	protected abstract void shadowObjectsExtraAfterCreate();

	/**
	 * Use this to do any additional work needed after the creation failed
	 * but before the shadow object is removed from cache.
	 */
	protected abstract void shadowObjectsExtraBeforeRemove();
	
	/**
	 * Use this to do any additional work needed after the creation failed
	 * and after the shadow object is removed from cache.
	 */
	protected void shadowObjectsExtraAfterRemove() {
	}
	
	/**
	 * Build the shadow object URI
	 * 
	 * @return The String (possibly null if the final string can not be built
	 * @throws BaseException
	 */
	protected abstract String buildShadowObjectURI(TPDBaseObject baseShadowObject) throws BaseException;

	/**
	 * The params needed to grab hold of the objects we expect to be added to cache.
	 */
	protected class CacheValidationParams {
		/**
		 * objectNames drives the name-based wait; method2value is used by the single-object wait
		 * only when objectNames is empty; a maxCacheWait of -1 keeps the inherited wait time.
		 */
		public List<String> objectNames;
		public Map<String, Object> method2value;
		public long maxCacheWait;
		
		/**
		 * Collections start empty so callers can test isEmpty() without null checks.
		 */
		public CacheValidationParams() {
			objectNames = new ArrayList<>();
			method2value = new HashMap<>();
			maxCacheWait = -1;
		}
	}
	
	/**
	 * Return the parameters that need to be used in the validation step to grab hold of the objects we expect to be added to cache
	 */
	protected abstract CacheValidationParams getWaitForObjectValidationParams();
	
	/**
	 * Build the shadow object URI
	 * 
	 * @return The String (possibly null if the final string can not be built
	 * @throws BaseException
	 */
	protected String buildShadowObjectURI(String pluginName, String serviceName, String relLinkName, String systemWWN, String resourceUID) throws BaseException  {
		
		//get the service plugin registration
		RegisteredServerItemV1 registration = RegistrationUtil.getInstance().getServerPluginService(pluginName, serviceName);
		
		//grab the registrations link REL templates so you get the current self link
		Collection<HypermediaLink> relTemplates = registration.getLinkRelTemplates();
		// A registration without templates aborts; templates that lack the requested rel instead
		// end in a null return below.
		if(relTemplates == null) {
			throw new BaseException("Failed to find link REL templates for application task");
		}

		// The first template whose rel matches wins.
		for (HypermediaLink relTemplate : relTemplates) {
			if(relLinkName.equals(relTemplate.getRel())) {
				
				//fill in values to prepare the uri
				String href = relTemplate.getHref();
				UriBuilder builder = ResteasyUriBuilder.fromTemplate(href);
				
				// Need to sometimes build a server or plugin uid based uri
				// so we have to handle the special case where systemWWN can be null.
				List<String> resourceUIDs = new ArrayList<>();
				// Template variables are filled by position. With systemWWN, it fills the first
				// variable and resourceUID the second, e.g. "/systems/{a}/volumes/{b}" with ("S1",
				// "7") gives "/systems/S1/volumes/7". Without it, resourceUID fills the first
				// variable.
				if (systemWWN != null) {
					resourceUIDs.add(systemWWN);
				}
				resourceUIDs.add(resourceUID);

				// UriBuilder.build() throws IllegalArgumentException when the template has more
				// variables than values supplied.
				return builder.build(resourceUIDs.toArray()).toString();
			}
		}
		
		return null;
	}
	
	/**
	 * Init all the base properties necessary for a shadow object
	 * @param baseOp - base operation with all of the base properties needed to build the shadow object
	 * @param domain - the domain of the shadow object
	 * @param baseShadowObject - the shadow object to init
	 */
	public void initShadowObject(TPDBaseOp baseOp, String domain, Shadowable baseShadowObject) {
		
		// The shadow flag lets checkForRealObjects() tell the real object apart when it later
		// appears under the same UID.
		baseShadowObject.setShadowObject(true);
		baseShadowObject.setName(baseOp.getName());
		baseShadowObject.setDomain(domain);
		// The array name and array UID both come from this executor's systemWWN.
		baseShadowObject.setArrayName(TPDApiAdapter.getInstance().getArrayName(systemWWN));
		
		try {
		    baseShadowObject.setOverallState(TPDOverallState.UNKNOWN);
		} catch (RuntimeException ex) {
		    // the overall state is optional, ignore
		}
		
		baseShadowObject.setArrayUID(systemWWN);
		// Creation time is stamped when the shadow is built, not when it is cached.
		baseShadowObject.setAtlasCreated(Calendar.getInstance());
		
		//Now that all the params are here, add it to the list
		addShadowObject((TPDBaseObject) baseShadowObject);
	}
	
	/**
	 * Add the shadow object to the list
	 * @param baseShadowObject The base shadow object to add
	 */
	public void addShadowObject(TPDBaseObject baseShadowObject) {
		// The list is synchronized because the polling loop and the task thread both change it.
		shadowObjects.add(baseShadowObject);
	}
	
	/**
	 * Remove the shadow object from the list
	 * @param baseShadowObject The base shadow object to remove
	 */
	public void removeShadowObject(TPDBaseObject baseShadowObject) {
		shadowObjects.remove(baseShadowObject);
	}
	
	/**
	 * Add the shadow objects to the cache
	 */
	private void cacheShadowObjects() {
		// Caching is done per group returned by parent2Objects, with one notification for each
		// group.
		if (!shadowObjects.isEmpty()) {
		    
		    //select by array with the shadow object
		    Map<String, List<TPDBaseObject>> arrayUid2Objects = TPDMapUtil.parent2Objects(shadowObjects);
		    for (Map.Entry<String, List<TPDBaseObject>> entry : arrayUid2Objects.entrySet()) {
		    
		        Set<String> perSystemShadowUIDs = new HashSet<>();
		        
		        for (TPDBaseObject shadowObject : entry.getValue()) {
	              //Only use for adds...
	                if (TPDDataStore.getInstance().contains(shadowObject.getClass(), shadowObject.getUID())) {
	                    // A UID already in the data store leaves that entry untouched. The shadow
	                    // is dropped from the list, so it is never notified as added or removed on
	                    // failure.
	                    shadowObjects.remove(shadowObject);
	                    continue;
	                }
	                
	                TPDDataStore.getInstance().put(shadowObject);
	                perSystemShadowUIDs.add(shadowObject.getUID());
		        }
		        
	            // Only UIDs actually put are notified. An empty set can produce an empty
	            // notification, which the check below skips.
	            TPDUpdateNotification notification = TPDNotificationUtil.makeNotificationUid(entry.getKey(), shadowNotificationSubType, null, perSystemShadowUIDs, null, null);
	            if (notification != null && !notification.isEmpty()) {
	                 TPDNotificationTracker.getInstance().addNotification(notification);
	            }
		    }
		}
	}
	
	/**
	 * Remove the shadow object(s) from the cache and send a notification about it
	 */
	private void removeShadowObjects() {
		// A no-op once the list is empty, so the call from _run() after a timeout in
		// waitForRealMULTIPLEObjectsToAppear() does nothing more.
		if (!shadowObjects.isEmpty()) {
			for(TPDBaseObject shadowObject : shadowObjects) {
				TPDDataStore.getInstance().remove(shadowObject);
			}
			
			//since we're removing the shadow object, which has a uid on it,
			//we need to make sure to accurately populate the notification based 
			//on the object like above.
			TPDUpdateNotification notification = TPDNotificationUtil.makeNotificationObj(systemWWN, shadowNotificationSubType, shadowObjects, null, null, null);
			if (notification != null && !notification.isEmpty()) {
				TPDNotificationTracker.getInstance().addNotification(notification);
			}
			
			// After clearing, the shadow getters throw RuntimeException.
			shadowObjects.clear();
		}
	}
	
	
	/**
	 * Indicate that we are just checking for the actual object 
	 */
	private void setApplicationTaskCheckIfRealAdded() {
		updateApplicationTask(TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.CHECK_REAL_IN_CACHE"));
	}
	
	/**
	 * Return the shadow object that was previously created.  If there are no shadow objects, RuntimeException is thrown.
	 * @param type The class name to cast it to
	 * @return The cached shadow object
	 */
	protected <T extends TPDBaseObject> T getSINGLEShadowObject(Class<T> type) {
		if (shadowObjects.isEmpty()) {
			throw new RuntimeException("getSINGLEShadowObject() called without shadow objects being created");
		}
		
		// Returns the first listed shadow object. type.cast() throws ClassCastException if it is
		// not of that type.
		return type.cast(shadowObjects.get(0));
	}
	
	/**
	 * Return all shadow objects that were previously created.  If there are no shadow objects, RuntimeException is thrown.
	 * @param type The class name to cast them to
	 * @return The cached shadow objects
	 */
	protected <T extends TPDBaseObject> List<T> getMULTIPLEShadowObjects(Class<T> type) {
		if (shadowObjects.isEmpty()) {
			throw new RuntimeException("waitForRealMULTIPLEObjectsToAppear() called without shadow objects being created");
		}
		
		List<T> objects = new ArrayList<>();
		// Every element must be of the given type, or ClassCastException is thrown part way
		// through.
		shadowObjects.stream().forEach(s -> objects.add(type.cast(s)));
		
		return objects;
	}	
	
	/**
	 * Attempt to retrieve the actual object from array (wait until it is present).
	 * @param type The class name to cast it to
	 * @return The real object from the array
	 * @throws Exception
	 */
	protected <T extends TPDBaseObject> T waitForRealSINGLEObjectToAppear(Class<T> type) throws Exception {
		// With shadow support off, objectNames takes priority over method2value; with it on, the
		// first real object found is returned.
		if (ServerConfig.isShadowObjectsSupportOff()) {
			CacheValidationParams validationParams = getWaitForObjectValidationParams();
			if(!validationParams.objectNames.isEmpty()) {
				return waitForRealMULTIPLEObjectsToAppear(type).get(0);
			} else if(!validationParams.method2value.isEmpty()) {
				super.setApplicationTaskCheckIfAdded();
				
				// The inherited cache wait is only replaced when the subclass gives an explicit
				// value.
				if(validationParams.maxCacheWait != -1) {
					super.setMaxCacheWait(validationParams.maxCacheWait);
				}
				
				TPDBaseObject baseObject = super.waitForObjectToAppear(validationParams.method2value, type);	
				return type.cast(baseObject);
			} else {
				throw new RuntimeException("waitForRealSINGLEObjectToAppear() called without validation parameters returning method2value properties of objects to wait for");
			}
		} else {
			if (shadowObjects.isEmpty()) {
				throw new RuntimeException("waitForRealSINGLEObjectToAppear() called without shadow objects being created");
			}
			
			return waitForRealMULTIPLEObjectsToAppear(type).get(0);
		}
	}	
	
	/**
	 * Attempt to retrieve the actual objects from array (wait until they are present).
	 * @param type The class name to cast it to
	 * @return The real objects from the array
	 * @throws Exception
	 */
	public <T extends TPDBaseObject> List<T> waitForRealMULTIPLEObjectsToAppear(Class<T> type) throws Exception {
		if (ServerConfig.isShadowObjectsSupportOff()) {
			CacheValidationParams validationParams = getWaitForObjectValidationParams();
			if(!validationParams.objectNames.isEmpty()) {
				// The wait time must be set before waiting, because waitForObjectsToAppear() runs
				// after it.
				super.setApplicationTaskCheckIfAdded();
				
				if(validationParams.maxCacheWait != -1) {
					super.setMaxCacheWait(validationParams.maxCacheWait);
				}
				
				IList<TPDBaseObject> baseObjects = super.waitForObjectsToAppear(validationParams.objectNames, type);
				
				List<T> realObjects = new ArrayList<>();
				for(TPDBaseObject baseObject : baseObjects) {
					realObjects.add(type.cast(baseObject));
				}
				
				return realObjects;
			} else {
				throw new RuntimeException("waitForRealMULTIPLEObjectsToAppear() called without validation parameters returning name(s) of objects to wait for");
			}
		} else {
			if (shadowObjects.isEmpty()) {
				throw new RuntimeException("waitForRealMULTIPLEObjectsToAppear() called without shadow objects being created");
			}
			
			// Found shadows are removed from the list as their real objects appear, so an empty
			// list means all were found.
			setApplicationTaskCheckIfRealAdded();
			List<T> realObjects = waitForRealObjects(type);

			//if we found them before the force poll, then return
			if (shadowObjects.isEmpty()) {
				return realObjects;
			}
			
			//Now force a poll of that component
			TPDPollExecutorUtil.executePoll(this.systemWWN, TPDEventComponentType.getComponentType(type), 0);
			
			//One more shot to rule out race
			checkForRealObjects(type, realObjects);
			if (shadowObjects.isEmpty()) {
				return realObjects;
			}
			
			//Remove the shadow object / Unlock user
			removeShadowObjects();
			
			throw new Exception(TPDI18N.getString(resourceFileName, "TPDAppTaskMessage.TIMED_OUT_NO_REAL"));
		}
	}
	
	/**
	 * Wait until the real objects have been added to the cache.  
	 */
	private <T extends TPDBaseObject> List<T> waitForRealObjects(Class<T> type) {
		// With a max cache wait of 60000 ms, one poll is forced after about 30000 ms, and the loop
		// gives up after 60000 ms, or when the thread is interrupted. The last sleep can run past
		// the deadline.
		Long timeout = System.currentTimeMillis() + this.getMaxCacheWait();
		Long timeToPoll = System.currentTimeMillis() + this.getMaxCacheWait()/2;
		List<T> objects = new ArrayList<>();
		
		while (System.currentTimeMillis() < timeout) {
			checkForRealObjects(type, objects);
			
			//All present, get out
			if (shadowObjects.isEmpty()) {
				break;
			}
			
			//Wait for more
			try {
				Thread.sleep(CACHE_WAIT_SLEEP);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			
			//check if we need to force a poll
			if (System.currentTimeMillis() > timeToPoll) {
				TPDPollExecutorUtil.executePoll(this.systemWWN, TPDEventComponentType.getComponentType(type), 0);
				
				//don't force it again
				timeToPoll = Long.MAX_VALUE;
			}
		}
		
		// The result can be partial; callers check whether shadowObjects is empty to know whether
		// everything was found.
		return objects;
	}
	
	/**
	 * Check if the real objects for the shadow objects are in the cache; the ones found are added
	 * to the list and their shadow objects are removed from the shadow object list
	 * @param type
	 * @param objects
	 */
	private <T extends TPDBaseObject> void checkForRealObjects(Class<T> type, List<T> objects) {
		// An explicit iterator lets found shadows be removed while looping.
		for (Iterator<TPDBaseObject> it = shadowObjects.iterator(); it.hasNext();) {
			TPDBaseObject shadowObject = it.next();
		    TPDBaseObject object = TPDDataStore.getInstance().get(shadowObject.getUID());
		    
		    logger.debugf("Looking for real object to appear, array = %s, name = %s, uid = %s", shadowObject.getArrayUID(), shadowObject.getName(), shadowObject.getUID());
		    // null means nothing is cached yet for that UID; a shadow flag means the data store
		    // still holds the shadow itself.
		    if ((object != null) && !object.isShadowObject()) {
		    	objects.add(type.cast(object));
		    	it.remove();
		    }
		}
		

	}
}

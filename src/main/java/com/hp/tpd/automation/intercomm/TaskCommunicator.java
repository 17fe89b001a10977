/*
 * Sends task create and update requests to the automation REST service through a Resteasy proxy of
 * TaskClient, then reads the resulting task straight from the local TPDApi task manager to build
 * the response it returns. There are two parallel families: internal tasks, sent to apptasks and
 * returned as SingleTaskResponse, and application tasks, sent to applicationtasks and returned as
 * ApplicationTaskResponse. Each public overload builds one TPD create or modify operation, wraps
 * it in the matching web model and hands it to a private method. That method makes the HTTP call,
 * checks the status and does the local lookup, in that order. Returned URIs are assembled from the
 * @Path annotations declared on TaskClient, read by reflection.
 */
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskCreateV1;
import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskUpdateV1;
import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskCreateWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskParameterWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskUpdateWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskWrapperV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.URIUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDApplicationType;
import com.tpd.inform.data.task.TPDInternalTask;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.TPDTaskType;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;
import com.tpd.inform.data.task.op.TPDCreateInternalTask;
import com.tpd.inform.data.task.op.TPDModifyApplicationTask;
import com.tpd.inform.data.task.op.TPDModifyInternalTask;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public abstract class TaskCommunicator
{
	/**
	 * Suffix added to the incoming request URI to reach the automation service; every REST call in
	 * this class starts from it.
	 */
	private final static String BASE_REST_PATH = "automation/REST";

	/**
	 * Runs once when the class is loaded, so the providers are registered before any static method
	 * below creates a proxy client.
	 */
	static
	{
		// This is required to register the built in Resteasy providers like ByteArrayProvider
		// (byte[]), StringProvider, JAXB etc.
		RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
	}

	/**
	 * Convenience form that passes a null parent UID, so the task gets no parent UID parameter.
	 */
	public static TaskResponse createObjectAddedTask(final URI requestURI, final String sessionToken, String systemWWN, Class<?> objectClass, String objectName,
			String objectBaseURI) throws BaseException
	{
		return createObjectAddedTask(requestURI, sessionToken, systemWWN, objectClass, objectName, null, objectBaseURI);
	}

	/**
	 * Builds an OBJECT_ADDED_DATASTORE internal task whose name embeds the simple class name and
	 * the object name; for example, class Foo and name vol1 give "Object in DataStore Foo(vol1)".
	 */
	public static TaskResponse createObjectAddedTask(final URI requestURI, final String sessionToken, String systemWWN, Class<?> objectClass, String objectName,
			String objectParentUID, String objectBaseURI) throws BaseException
	{
		// create the TPD data store task
		TPDCreateInternalTask task = new TPDCreateInternalTask(String.format("Object in DataStore %s(%s)", objectClass.getSimpleName(), objectName),
				TPDTaskType.OBJECT_ADDED_DATASTORE);

		ApplicationTaskCreateV1 createTaskWrapper = new ApplicationTaskCreateWrapperV1(task);

		// Parameters go in a fixed order: the fully qualified class name from getName, the object
		// name, the parent UID only when it is non-null, and then the result URI.
		List<ApplicationTaskParameterWrapperV1> taskParams = new ArrayList<>();
		taskParams.add(new ApplicationTaskParameterWrapperV1(ApplicationTaskCreateV1.CLASS_PARAMETER, objectClass.getName()));
		taskParams.add(new ApplicationTaskParameterWrapperV1(ApplicationTaskCreateV1.NAME_PARAMETER, objectName));
		if (objectParentUID != null)
		{
			taskParams.add(new ApplicationTaskParameterWrapperV1(ApplicationTaskCreateV1.PARENT_UID_PARAMETER, objectParentUID));
		}

		// add the object URI to the parameters
		taskParams.add(new ApplicationTaskParameterWrapperV1(ApplicationTaskCreateV1.RESULT_URI_PARAMETER, objectBaseURI));

		// The list must be set on the wrapper before createNewTask posts it, since the wrapper is
		// what gets sent.
		createTaskWrapper.setParameters(taskParams);
		
		return createNewTask(requestURI, sessionToken, systemWWN, createTaskWrapper);
	}

	/**
	 * Uses the same posting path as object-added tasks, with a caller-chosen name and type and no
	 * parameters.
	 */
	public static TaskResponse createCustomTask(final URI requestURI, final String sessionToken, String systemWWN, String taskName,
			TPDTaskType taskType) throws BaseException
	{
		TPDCreateInternalTask newTpdTask = new TPDCreateInternalTask(taskName, taskType);

		ApplicationTaskCreateV1 createTaskWrapper = new ApplicationTaskCreateWrapperV1(newTpdTask);
		
		return createNewTask(requestURI, sessionToken, systemWWN, createTaskWrapper);
	}

	/**
	 * Shared by both create methods. It POSTs to apptasks, takes the new UID from the reply and
	 * then loads the task locally.
	 */
	private static TaskResponse createNewTask(final URI requestURI, final String sessionToken, String systemWWN,
			ApplicationTaskCreateV1 createTaskWrapper) throws BaseException
	{
		URI automationUri = URIUtil.buildServiceURI(requestURI, BASE_REST_PATH);
		TaskClient taskClient = ResteasyClientHelper.getProxyClient(TaskClient.class, automationUri);

		Response response = taskClient.createAppTask(createTaskWrapper, sessionToken, systemWWN);
		// The status is checked before the body is read, so the uid lookup below only runs on a
		// POST that passed the check.
		ResponseUtil.checkPostResponseStatus(response);

		// The body is read as a generic map and only its "uid" entry is used; the cast requires
		// that entry to be a String.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> object = ResponseUtil.getObjectFromGet(response, HashMap.class);

		String taskUID = (String)object.get("uid");

		// get the TPD internally created task so that we have access to all the data directly
		TPDInternalTask internalTask = (TPDInternalTask)TPDApi.getInstance().getTaskManager().getObject(taskUID);

		// The local lookup happens only after the POST has returned. Its result is cast to
		// TPDInternalTask, so the created task must be stored as that type. The response pairs its
		// wrapper with the apptasks URI from getObjectUri.
		return new SingleTaskResponse(new ApplicationTaskWrapperV1(internalTask), getObjectUri(automationUri, systemWWN, taskUID));
	}
	
	/**
	 * State-only update; the two overloads below add a result string and then HTTP status,
	 * location and body.
	 */
	public static TaskResponse updateTask(URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState) throws BaseException
	{
		TPDModifyInternalTask modifyTask = new TPDModifyInternalTask(taskState);

		ApplicationTaskUpdateV1 updateTaskWrapper = new ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	public static TaskResponse updateTask(URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState,
			String taskResult) throws BaseException
	{
		TPDModifyInternalTask modifyTask = new TPDModifyInternalTask(taskState, taskResult);

		ApplicationTaskUpdateV1 updateTaskWrapper = new ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	public static TaskResponse updateTask(URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState,
			String taskResult, int httpStatusCode, String httpLocation, String httpBody) throws BaseException
	{
		// The setters can be chained because each returns the modify operation itself.
		TPDModifyInternalTask modifyTask = new TPDModifyInternalTask(taskState, taskResult)
				.setHTTPStatusCode(httpStatusCode)
				.setHTTPLocation(httpLocation)
				.setHTTPBody(httpBody);

		ApplicationTaskUpdateV1 updateTaskWrapper = new ApplicationTaskUpdateWrapperV1(modifyTask);
		
		return updateTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	/**
	 * Unlike the other calls, this passes the request URI and BASE_REST_PATH separately to
	 * getProxyClient and sends ApiVersion.V1 as the X-API-Version header. The response goes to
	 * ResponseUtil.getObject together with the session token.
	 */
	public static ApplicationTaskV1 getTaskResult(final URI requestURI, final String sessionToken, String systemWWN, String taskUID)
			throws BaseException
	{
		TaskClient client = ResteasyClientHelper.getProxyClient(TaskClient.class, requestURI, BASE_REST_PATH);

		Response response = client.getAppTaskResult(ApiVersion.V1.toString(), sessionToken, systemWWN, taskUID);

		return ResponseUtil.getObject(response, ApplicationTaskV1.class, sessionToken);
	}

	/**
	 * PUT counterpart of createNewTask. The caller already knows the task UID, so the reply body
	 * is not parsed; after the status check the task is read locally under that UID.
	 */
	private static TaskResponse updateTask(URI requestURI, final String sessionToken, String systemWWN, String taskUID,
			ApplicationTaskUpdateV1 updateTaskWrapper) throws BaseException
	{
		URI automationUri = URIUtil.buildServiceURI(requestURI, BASE_REST_PATH);
		TaskClient taskClient = ResteasyClientHelper.getProxyClient(TaskClient.class, automationUri);

		Response response = taskClient.updateAppTask(updateTaskWrapper, sessionToken, systemWWN, taskUID);
		ResponseUtil.checkPutResponseStatus(response);

		// get the TPD internally created task so that we have access to all the data directly
		TPDInternalTask internalTask = (TPDInternalTask)TPDApi.getInstance().getTaskManager().getObject(taskUID);

		return new SingleTaskResponse(new ApplicationTaskWrapperV1(internalTask), getObjectUri(automationUri, systemWWN, taskUID));
	}

	private static String getObjectUri(URI automationUri, String systemWWN, String objectUID) throws BaseException
	{
		StringBuilder objectUri = new StringBuilder(automationUri.toString());

		// append the base service REST path
		Path servicePath = TaskClient.class.getAnnotation(Path.class);
		objectUri.append(servicePath.value());

		// getMethods returns methods in no set order, but only one TaskClient method has this
		// name, so the result does not depend on the order.
		Method[] methods = TaskClient.class.getMethods();
		for (Method method : methods)
		{
			// get the specific update method for the object being created
			if (method.getName().equalsIgnoreCase("updateAppTask"))
			{
				Path objectPath = method.getAnnotation(Path.class);
				String pathTemplate = objectPath.value();

				// append the object path and replace the parameter values in the path
				objectUri.append(pathTemplate.replace("{SystemWWN}", systemWWN).replace("{TaskUID}", objectUID));
				
				// Stops at the first match. If no method matched, only the service path would be
				// appended, with no task segment.
				break;
			}
		}

		return objectUri.toString();
	}
	
	/**
	 * Shorter form that passes false for both sticky and scheduledTask.
	 */
	public static ApplicationTaskResponse createApplicationTask(URI requestURI, final String sessionToken, String systemWWN, String taskName,
			TPDTaskType taskType, boolean hidden, int maxStep, TPDBaseObject resource, String parentTaskUID, TPDApplicationType applicationType, List<String> shadowResourceURIs, ApplicationTaskDefaultActions defaultActions) throws BaseException
	{
		return createApplicationTask(requestURI, sessionToken, systemWWN, taskName, taskType, hidden, maxStep, resource, parentTaskUID, applicationType, shadowResourceURIs, defaultActions, false, false);
	}

	public static ApplicationTaskResponse createApplicationTask(URI requestURI, final String sessionToken, String systemWWN, String taskName,
			TPDTaskType taskType, boolean hidden, int maxStep, TPDBaseObject resource, String parentTaskUID, TPDApplicationType applicationType, List<String> shadowResourceURIs, ApplicationTaskDefaultActions defaultActions, boolean sticky, boolean scheduledTask) throws BaseException
	{
		// The user name is fetched by a separate call with the same session token before the task
		// is built, and it becomes the task's user.
		String userName = SessionCommunicator.getSessionUserName(requestURI, sessionToken);

		// create the TPD application task
		TPDCreateApplicationTask createTask = new TPDCreateApplicationTask(taskName, taskType, hidden, userName, maxStep, parentTaskUID);
		createTask.setApplicationType(applicationType).setShadowResourceURIs(shadowResourceURIs);

		//Set the default actions for the application task.
		createTask.setPauseSupported(defaultActions.isPauseSupported());
		createTask.setResumeSupported(defaultActions.isResumeSupported());
		createTask.setStopSupported(defaultActions.isStopSupported());

		// Stop, pause and resume each copy their action and custom flag from defaultActions.
		// defaultActions is dereferenced without a check, so it must not be null.
		createTask.setStopAction(defaultActions.getStopAction()).setStopActionCustom(defaultActions.isStopActionCustom());
		createTask.setPauseAction(defaultActions.getPauseAction()).setPauseActionCustom(defaultActions.isPauseActionCustom());
		createTask.setResumeAction(defaultActions.getResumeAction()).setResumeActionCustom(defaultActions.isResumeActionCustom());

		createTask.setPauseCustomAuthCheck(defaultActions.getPauseCustomAuthCheck());
		createTask.setResumeCustomAuthCheck(defaultActions.getResumeCustomAuthCheck());
		createTask.setStopCustomAuthCheck(defaultActions.getStopCustomAuthCheck());

		createTask.setSticky(sticky);
		createTask.setScheduledTask(scheduledTask);
		
		// A null resource leaves the resource UID and class unset. Otherwise the object's runtime
		// class is recorded, not its declared type.
		if (resource != null)
		{
			createTask.setResourceUID(resource.getUID());
			createTask.setResourceClass(resource.getClass());
		}

		// Fully qualified names are needed because the applicationtask model and wrapper share
		// simple names with the imported apptask ones.
		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskCreateV1 createTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskCreateWrapperV1(createTask);

		URI automationUri = URIUtil.buildServiceURI(requestURI, BASE_REST_PATH);
		TaskClient taskClient = ResteasyClientHelper.getProxyClient(TaskClient.class, automationUri);

		Response response = taskClient.createApplicationTask(createTaskWrapper, sessionToken, systemWWN);
		ResponseUtil.checkPostResponseStatus(response);

		// Unlike createNewTask, the body is parsed as an ApplicationTaskV1 and only its UID is
		// passed on; the task itself is then reread locally.
		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1 object = ResponseUtil.getObjectFromGet(response, com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1.class);

		return makeApplicationTaskResponse(automationUri, systemWWN, object.getUID());
	}
	
	/**
	 * Sets a new state with a detail message; the short message is set separately on the same
	 * operation.
	 */
	public static ApplicationTaskResponse updateApplicationTask(final URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState, String detailMessage, String shortMessage) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask(taskState, detailMessage);
		modifyTask.setShortMessage(shortMessage);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}
	
	/**
	 * Step-based form of the overload above, with no state argument.
	 */
	public static ApplicationTaskResponse updateApplicationTask(final URI requestURI, final String sessionToken, String systemWWN, String taskUID, int step, String detailMessage, String shortMessage) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask(step, detailMessage);
		modifyTask.setShortMessage(shortMessage);
		
		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}
	
	/**
	 * Combines a state, a step and both messages in one modify operation.
	 */
	public static ApplicationTaskResponse updateApplicationTask(final URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState, int step, String detailMessage, String shortMessage) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask(taskState, step, detailMessage);
		modifyTask.setShortMessage(shortMessage);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}
	
	public static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN, String taskUID, TPDTaskState taskState) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask(taskState);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	/**
	 * This overload and the three after it each start from an empty modify operation and set one
	 * thing: a reference UID, custom actions, the sticky flag or the associated resource.
	 */
	public static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN,
			String taskUID, String refUID) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask();
		modifyTask.setRefUID(refUID);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	public static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN,
			String taskUID, List<TPDApplicationTaskAction> actions) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask();
		modifyTask.setCustomActions(actions);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}
	
	public static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN,
			String taskUID, boolean stickyTask) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask();
		modifyTask.setSticky(stickyTask);

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	/**
	 * Unlike createApplicationTask, this dereferences associatedResource without a null check, so
	 * it must be non-null.
	 */
	public static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN,
			String taskUID, TPDBaseObject associatedResource) throws BaseException
	{
		TPDModifyApplicationTask modifyTask = new TPDModifyApplicationTask();
		modifyTask.setResourceUID(associatedResource.getUID());
		modifyTask.setResourceClass(associatedResource.getClass());

		com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper = new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskUpdateWrapperV1(modifyTask);

		return updateApplicationTask(requestURI, sessionToken, systemWWN, taskUID, updateTaskWrapper);
	}

	/**
	 * Same sequence as the private updateTask, but against the applicationtasks endpoint. The
	 * response is built from the UID passed in.
	 */
	private static ApplicationTaskResponse updateApplicationTask(URI requestURI, final String sessionToken, String systemWWN,
			String taskUID, com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 updateTaskWrapper) throws BaseException
	{
		URI automationUri = URIUtil.buildServiceURI(requestURI, BASE_REST_PATH);
		TaskClient taskClient = ResteasyClientHelper.getProxyClient(TaskClient.class, automationUri);

		Response response = taskClient.updateApplicationTask(updateTaskWrapper, sessionToken, systemWWN, taskUID);
		ResponseUtil.checkPutResponseStatus(response);

		return makeApplicationTaskResponse(automationUri, systemWWN, taskUID);
	}

	/**
	 * Mirrors getObjectUri but matches updateApplicationTask, so W1 and T7 give
	 * /taskservice/systems/W1/applicationtasks/T7. The whole name is compared, so updateAppTask
	 * does not match here.
	 */
	private static String getApplicationTaskUri(URI automationUri, String systemWWN, String objectUID) throws BaseException
	{
		StringBuilder objectUri = new StringBuilder(automationUri.toString());

		// append the base service REST path
		Path servicePath = TaskClient.class.getAnnotation(Path.class);
		objectUri.append(servicePath.value());

		Method[] methods = TaskClient.class.getMethods();
		for (Method method : methods)
		{
			// get the specific update method for the object being created
			if (method.getName().equalsIgnoreCase("updateApplicationTask"))
			{
				Path objectPath = method.getAnnotation(Path.class);
				String pathTemplate = objectPath.value();

				// append the object path and replace the parameter values in the path
				objectUri.append(pathTemplate.replace("{SystemWWN}", systemWWN).replace("{TaskUID}", objectUID));
				
				break;
			}
		}

		return objectUri.toString();
	}

	/**
	 * Shared by create and update. It reads the task from the local task manager and casts it to
	 * TPDApplicationTask, so the stored task must be of that type.
	 */
	private static ApplicationTaskResponse makeApplicationTaskResponse(URI automationUri, String systemWWN, String taskUID)
			throws BaseException
	{
		TPDApplicationTask applicationTask = (TPDApplicationTask)TPDApi.getInstance().getTaskManager().getObject(taskUID);

		return new ApplicationTaskResponse(new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskWrapperV1(applicationTask), getApplicationTaskUri(automationUri,
				systemWWN, taskUID));
	}

	/**
	 * Reads the state directly from the local task manager, with no REST call, URI or session
	 * token.
	 */
	public static TPDTaskState getApplicationTaskResult(String taskUID) throws BaseException
	{
		TPDApplicationTask applicationTask = (TPDApplicationTask)TPDApi.getInstance().getTaskManager().getObject(taskUID);
		return applicationTask.getState();
	}
}

/*
 * Stand-in for the host's task service: it keeps the tasks of the plug-ins in the storage-array API's task
 * manager. Any system WWN is taken.
 */
package com.hp.tpd.host;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskAction;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskCreateV1;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskParameterWrapperV1;
import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskWrapperV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.task.TPDApplicationTask;
import com.tpd.inform.data.task.TPDApplicationTaskAction;
import com.tpd.inform.data.task.TPDInternalTask;
import com.tpd.inform.data.task.TPDTask;
import com.tpd.inform.data.task.TPDTaskState;
import com.tpd.inform.data.task.op.TPDCreateApplicationTask;

import java.io.IOException;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * An update changes only the fields it gives; a final state ends the task.
 */
@Path("/automation/REST/taskservice/systems/{SystemWWN}")
@Consumes("application/json")
@Produces("application/json")
public class TaskService {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final EnumSet<TPDTaskState> FINAL_STATES = EnumSet.of(TPDTaskState.COMPLETED, TPDTaskState.TERMINATED,
			TPDTaskState.EXCEPTION, TPDTaskState.INTERRUPTED, TPDTaskState.KILLED);

	@POST
	@Path("/applicationtasks")
	public Response createApplicationTask(String body, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN) throws BaseException {
		SessionCommunicator.getSessionUserName(null, sessionToken);
		JsonNode json = read(body);
		ApplicationTaskCreateV1 request = ResponseUtil.toModel(json, ApplicationTaskCreateV1.class);
		TPDCreateApplicationTask create = new TPDCreateApplicationTask();
		create.setName(json.path("name").getTextValue());
		create.setTaskType(WrapperUtil.getTaskType(request.getType()));
		create.setHidden(request.isHidden());
		create.setUser(request.getUser());
		create.setMaxStep(request.getMaxStep());
		create.setParentTaskUID(request.getParentTaskUID());
		create.setShowOnlyToSession(request.isShowOnlyToSession());
		create.setSessionToken(request.getSessionToken());
		create.setApplicationType(WrapperUtil.getApplicationType(request.getApplicationType()))
				.setShadowResourceURIs(request.getShadowResourceURIs());
		create.setPauseSupported(request.isPauseSupported());
		create.setResumeSupported(request.isResumeSupported());
		create.setStopSupported(request.isStopSupported());
		create.setPauseCustomAuthCheck(request.getPauseCustomAuthCheck());
		create.setResumeCustomAuthCheck(request.getResumeCustomAuthCheck());
		create.setStopCustomAuthCheck(request.getStopCustomAuthCheck());
		create.setStopAction(action(request.getStopAction())).setStopActionCustom(request.isStopActionCustom());
		create.setPauseAction(action(request.getPauseAction())).setPauseActionCustom(request.isPauseActionCustom());
		create.setResumeAction(action(request.getResumeAction())).setResumeActionCustom(request.isResumeActionCustom());
		create.setSticky(request.isSticky());
		create.setScheduledTask(request.isScheduledTask());
		create.setResourceUID(request.getResourceUID());
		create.setResourceClass(request.getResourceClass());
		TPDApplicationTask task = new TPDApplicationTask(create);
		add(task, systemWWN);
		return Response.status(Response.Status.CREATED)
				.entity(new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskWrapperV1(task)).build();
	}

	@PUT
	@Path("/applicationtasks/{TaskUID}")
	public Response updateApplicationTask(String body, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN, @PathParam("TaskUID") String taskUID) throws BaseException {
		TPDApplicationTask task = find(sessionToken, taskUID, TPDApplicationTask.class);
		ApplicationTaskUpdateV1 request = ResponseUtil.toModel(read(body), ApplicationTaskUpdateV1.class);
		setState(task, WrapperUtil.getTaskState(request.getTaskState()));
		if (request.getStep() != null) {
			task.setStep(request.getStep());
		}
		if (request.getDetailMessage() != null) {
			task.getDetailMessages().add(request.getDetailMessage());
		}
		if (request.getShortMessage() != null) {
			task.getShortMessages().add(request.getShortMessage());
		}
		if (request.getRefUID() != null) {
			task.setRefUID(request.getRefUID());
		}
		if (request.getActions() != null) {
			task.setCustomActions(request.getActions().stream().map(TaskService::action).collect(Collectors.toList()));
		}
		if (request.isSticky() != null) {
			task.setSticky(request.isSticky());
		}
		if (request.getResourceUID() != null) {
			task.setAssociatedResource(request.getResourceUID(), request.getResourceClass());
		}
		return Response.ok(new com.hp.tpd.automation.web.v1.wrappers.applicationtask.ApplicationTaskWrapperV1(task)).build();
	}

	@POST
	@Path("/apptasks")
	public Response createAppTask(String body, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN) throws BaseException {
		String user = SessionCommunicator.getSessionUserName(null, sessionToken);
		com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskCreateV1 request = ResponseUtil.toModel(read(body),
				com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskCreateV1.class);
		Map<String, String> parameters = new LinkedHashMap<>();
		if (request.getParameters() != null) {
			for (ApplicationTaskParameterWrapperV1 parameter : request.getParameters()) {
				parameters.put(parameter.getName(), parameter.getValue());
			}
		}
		TPDInternalTask task = new TPDInternalTask(WrapperUtil.getTaskType(request.getType()), parameters);
		task.setName(request.getName());
		task.setUser(user);
		add(task, systemWWN);
		return Response.status(Response.Status.CREATED).entity(new ApplicationTaskWrapperV1(task)).build();
	}

	@PUT
	@Path("/apptasks/{TaskUID}")
	public Response updateAppTask(String body, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN, @PathParam("TaskUID") String taskUID) throws BaseException {
		TPDInternalTask task = find(sessionToken, taskUID, TPDInternalTask.class);
		com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskUpdateV1 request = ResponseUtil.toModel(read(body),
				com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskUpdateV1.class);
		setState(task, WrapperUtil.getTaskState(request.getState()));
		if (request.getResult() != null) {
			task.addResult(request.getResult());
		}
		if (request.getHTTPStatusCode() != 0) {
			task.setHttpStatusCode(request.getHTTPStatusCode());
		}
		if (request.getHTTPLocation() != null) {
			task.setHttpLocation(request.getHTTPLocation());
		}
		if (request.getHTTPBody() != null) {
			task.setHttpBody(request.getHTTPBody());
		}
		return Response.ok(new ApplicationTaskWrapperV1(task)).build();
	}

	@DELETE
	@Path("/apptasks/{TaskUID}")
	public Response removeAppTask(@HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
			@PathParam("TaskUID") String taskUID) throws BaseException {
		find(sessionToken, taskUID, TPDInternalTask.class);
		TPDApi.getInstance().getTaskManager().removeTask(taskUID);
		return Response.noContent().build();
	}

	@GET
	@Path("/apptasks/{TaskUID}/result")
	public Response getAppTaskResult(@HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN,
			@PathParam("TaskUID") String taskUID) throws BaseException {
		return Response.ok(new ApplicationTaskWrapperV1(find(sessionToken, taskUID, TPDInternalTask.class))).build();
	}

	private static JsonNode read(String body) throws BaseException {
		try {
			return MAPPER.readTree(body);
		} catch (IOException e) {
			throw new BaseException("Not a JSON body: " + e.getMessage(), 400);
		}
	}

	private static TPDApplicationTaskAction action(ApplicationTaskAction action) {
		return action == null ? null : new TPDApplicationTaskAction(action.getName(), action.getUri(), action.getView());
	}

	/**
	 * Gives the new task its UID, its system, its start time, and puts it in the task manager.
	 */
	private static void add(TPDTask task, String systemWWN) {
		task.setUID(UUID.randomUUID().toString());
		task.setArrayUID(systemWWN);
		task.setParentUID(systemWWN);
		task.setStartTime(Calendar.getInstance());
		TPDApi.getInstance().getTaskManager().addTask(task);
	}

	/**
	 * @throws BaseException
	 *             401 for an unknown session, 404 for an unknown task
	 */
	private static <T extends TPDTask> T find(String sessionToken, String taskUID, Class<T> type) throws BaseException {
		SessionCommunicator.getSessionUserName(null, sessionToken);
		Object task = TPDApi.getInstance().getTaskManager().getObject(taskUID);
		if (!type.isInstance(task)) {
			throw new BaseException("No task " + taskUID, 404);
		}
		return type.cast(task);
	}

	private static void setState(TPDTask task, TPDTaskState state) {
		if (state != null) {
			task.setState(state);
			if (FINAL_STATES.contains(state)) {
				task.setEndTime(Calendar.getInstance());
			}
		}
	}
}

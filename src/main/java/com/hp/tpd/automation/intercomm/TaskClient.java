/*
 * Declares, as a JAX-RS interface, the task service's REST endpoints under /taskservice, which
 * TaskCommunicator calls through a Resteasy proxy. It covers two resource families, apptasks and
 * applicationtasks, and each endpoint takes the Authorization header and the SystemWWN path
 * parameter and exchanges UTF-8 JSON.
 */
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskCreateV1;
import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskUpdateV1;
import com.hp.tpd.share.BaseException;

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

/**
 * TaskCommunicator reads this class-level path by reflection to build the task URIs it returns, so
 * changing it changes those URIs too.
 */
@Path("/taskservice")
public interface TaskClient
{
	@POST
	@Consumes( { "application/json;charset=UTF-8" })
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/apptasks")
	public Response createAppTask(ApplicationTaskCreateV1 TaskCreateRequest, @HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN) throws BaseException;

	/**
	 * TaskCommunicator.getObjectUri finds this method by name and reuses its path template, so
	 * renaming it or changing its path changes the returned apptask URIs.
	 */
	@PUT
	@Consumes( { "application/json;charset=UTF-8" })
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/apptasks/{TaskUID}")
	public Response updateAppTask(ApplicationTaskUpdateV1 TaskUpdateRequest, @HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN,
			@PathParam("TaskUID") String TaskUID) throws BaseException;
	
	@DELETE
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/apptasks/{TaskUID}")
	public Response removeAppTask(@HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN,
			@PathParam("TaskUID") String TaskUID) throws BaseException;
	
	/**
	 * The X-API-Version header carries the version string chosen by the caller.
	 */
	@GET
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/apptasks/{TaskUID}/result")
	public Response getAppTaskResult(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN,
			@PathParam("TaskUID") String TaskUID) throws BaseException;

	/**
	 * The model class is fully qualified because it shares its simple name with the imported
	 * apptask model.
	 */
	@POST
	@Consumes( { "application/json;charset=UTF-8" })
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/applicationtasks")
	public Response createApplicationTask(com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskCreateV1 TaskCreateRequest, @HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN) throws BaseException;

	/**
	 * TaskCommunicator.getApplicationTaskUri finds this method by name and reuses its path
	 * template.
	 */
	@PUT
	@Consumes( { "application/json;charset=UTF-8" })
	@Produces({ "application/json;charset=UTF-8" })
	@Path("/systems/{SystemWWN}/applicationtasks/{TaskUID}")
	public Response updateApplicationTask(com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskUpdateV1 TaskUpdateRequest, @HeaderParam("Authorization") String Authorization, @PathParam("SystemWWN") String SystemWWN,
			@PathParam("TaskUID") String TaskUID) throws BaseException;
}

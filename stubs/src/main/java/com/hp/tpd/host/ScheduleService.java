/*
 * Stand-in for the host's schedule service: the schedules of the arrays, as the object cache holds them.
 */
package com.hp.tpd.host;

import com.hp.tpd.automation.web.v1.model.ScheduleV1;
import com.hp.tpd.automation.web.v1.wrappers.ScheduleWrapperV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.task.TPDScheduleTask;
import com.tpd.inform.datastore.TPDDataStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/automation/REST/scheduleservice")
public class ScheduleService {

	/**
	 * @return the collection of the system's schedules: "total", "memberType" (the model of the
	 *         members) and "members"
	 */
	@GET
	@Path("/systems/{SystemWWN}/schedules")
	@Produces("application/json")
	public Response getSystemSchedules(@HeaderParam("Authorization") String sessionToken, @PathParam("SystemWWN") String systemWWN)
			throws BaseException {
		SessionCommunicator.getSessionUserName(null, sessionToken);
		if (!(TPDDataStore.getInstance().get(systemWWN) instanceof TPDStorageArray)) {
			throw new BaseException("No system " + systemWWN, 404);
		}
		List<ScheduleWrapperV1> members = TPDDataStore.getInstance().getAll(TPDScheduleTask.class).stream()
				.filter(schedule -> systemWWN.equals(schedule.getArrayUID())).map(ScheduleWrapperV1::new).collect(Collectors.toList());
		Map<String, Object> collection = new LinkedHashMap<>();
		collection.put("total", members.size());
		collection.put("memberType", ScheduleV1.class.getName());
		collection.put("members", members);
		return Response.ok(collection).build();
	}
}

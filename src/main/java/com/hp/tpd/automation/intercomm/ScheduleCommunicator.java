package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.ScheduleV1;
import com.hp.tpd.foundation.web.response.ResponseUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.web.ResteasyClientHelper;

import java.net.URI;
import java.util.List;

import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * A helper that makes use of the <code>ScheduleClient</code> defined remote
 * interface to define the communication between the TPD scheduling service and
 * another TPD service implementation.
 * 
 */
public class ScheduleCommunicator {

	static {
		// Built-in providers are registered once, at class load, before any proxy client is built,
		// so JSON responses can be read.
		RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
	}

	/**
	 * Joined to the request URI to reach the schedule service.
	 */
	private static final String BASE_REST_PATH = "automation/REST";

	/**
	 * Retrieve the schedules of the given system.
	 * 
	 * @param requestURI
	 *            the request URI
	 * @param sessionToken
	 *            the session token
	 * @param systemWWN
	 *            the system unique identifier
	 * 
	 * @return the schedules of the system
	 * @throws BaseException
	 *             the tPD exception
	 */
	public static List<ScheduleV1> getSystemSchedules(URI requestURI, String sessionToken,
			String systemWWN) throws BaseException {

		ScheduleClient client = ResteasyClientHelper.getProxyClient(
				ScheduleClient.class, requestURI, BASE_REST_PATH);
		// The API version header is always V1. The session token is sent unchanged as the
		// Authorization header.
		Response response = client.getSystemSchedules(ApiVersion.V1.toString(),
				sessionToken, systemWWN);
		// Only the collection members are returned, not the response wrapper.
		return ResponseUtil.getFilterableCollectionMembers(response);
	}
}

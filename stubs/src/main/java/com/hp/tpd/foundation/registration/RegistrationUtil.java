/*
 * Stand-in for the larger server's plug-in registry (com.hp.tpd.foundation.registration): the services come
 * from the data file plugin-registry.json and from register calls.
 */
package com.hp.tpd.foundation.registration;

import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.BaseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public final class RegistrationUtil {

	private static final RegistrationUtil INSTANCE = new RegistrationUtil();

	private final Map<String, RegisteredServerItemV1> services = new ConcurrentHashMap<>();

	private RegistrationUtil() {
		try (InputStream in = RegistrationUtil.class.getResourceAsStream("/plugin-registry.json")) {
			List<RegisteredServerItemV1> items = new ObjectMapper().readValue(in, new TypeReference<List<RegisteredServerItemV1>>() {
			});
			items.forEach(this::register);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read plugin-registry.json", e);
		}
	}

	public static RegistrationUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Registers a plug-in's service, in place of an earlier one of the same names.
	 */
	public void register(RegisteredServerItemV1 item) {
		services.put(item.getPluginName() + "/" + item.getServiceName(), item);
	}

	public RegisteredServerItemV1 getServerPluginService(String pluginName, String serviceName) throws BaseException {
		RegisteredServerItemV1 item = services.get(pluginName + "/" + serviceName);
		if (item == null) {
			throw new BaseException("No service " + serviceName + " registered for plug-in " + pluginName, 404);
		}
		return item;
	}
}

/*
 * Stand-in for the larger server's hypermedia helper (com.hp.tpd.foundation.web), written from its callers.
 */
package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;

import java.net.URI;

import org.jboss.resteasy.specimpl.ResteasyUriBuilder;

public final class HypermediaUtil {

	private HypermediaUtil() {
	}

	/**
	 * @return the href template of the relation of a registered plug-in service, with the query
	 *         filter appended when it is not empty
	 */
	public static String getURITemplate(URI reqBaseURI, String pluginName, String serviceName, String relName, String queryFilter)
			throws BaseException {
		for (HypermediaLink link : RegistrationUtil.getInstance().getServerPluginService(pluginName, serviceName).getLinkRelTemplates()) {
			if (relName.equals(link.getRel())) {
				return queryFilter.isEmpty() ? link.getHref() : link.getHref() + "?" + queryFilter;
			}
		}
		throw new BaseException("No relation " + relName + " registered for " + pluginName + "/" + serviceName, 404);
	}

	/**
	 * Fills the template's variables with the values, in order.
	 */
	public static String populateTemplate(String uriTemplate, String... values) {
		return ResteasyUriBuilder.fromTemplate(uriTemplate).build((Object[]) values).toString();
	}
}

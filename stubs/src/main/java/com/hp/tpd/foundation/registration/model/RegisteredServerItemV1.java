/*
 * Stand-in for the larger server's plug-in service registration (com.hp.tpd.foundation.registration.model),
 * written from its callers.
 */
package com.hp.tpd.foundation.registration.model;

import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;

import java.util.Collection;

/**
 * A service a plug-in registered, with the link templates of its relations.
 */
public class RegisteredServerItemV1 {

	private String pluginName;
	private String serviceName;
	private Collection<HypermediaLink> linkRelTemplates;

	public RegisteredServerItemV1() {
	}

	public RegisteredServerItemV1(String pluginName, String serviceName, Collection<HypermediaLink> linkRelTemplates) {
		this.pluginName = pluginName;
		this.serviceName = serviceName;
		this.linkRelTemplates = linkRelTemplates;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Collection<HypermediaLink> getLinkRelTemplates() {
		return linkRelTemplates;
	}

	public void setLinkRelTemplates(Collection<HypermediaLink> linkRelTemplates) {
		this.linkRelTemplates = linkRelTemplates;
	}
}

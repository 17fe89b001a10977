/*
 * Stand-in for the larger server's base of object wrappers (com.hp.tpd.share.web.wrappers.base), written
 * from its callers.
 */
package com.hp.tpd.share.web.wrappers.base;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.tpd.inform.data.base.TPDBaseObject;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Shows a cached array object through a model.
 */
public abstract class DeviceGetWrapper implements DeviceGet {

	protected TPDBaseObject apiObject;

	protected DeviceGetWrapper() {
	}

	protected DeviceGetWrapper(TPDBaseObject apiObject) {
		this.apiObject = apiObject;
	}

	@Override
	public String getUID() {
		return apiObject.getUID();
	}

	@Override
	public String getName() {
		return apiObject.getName();
	}

	/**
	 * Written as "overallState", so that a model's own "state" stays free.
	 */
	@JsonProperty("overallState")
	public OverallState getState() {
		return apiObject.getOverallState() == null ? null : OverallState.valueOf(apiObject.getOverallState().name());
	}
}

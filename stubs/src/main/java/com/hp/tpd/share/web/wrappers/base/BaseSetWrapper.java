/*
 * Stand-in for the larger server's base of request wrappers (com.hp.tpd.share.web.wrappers.base), written
 * from its callers.
 */
package com.hp.tpd.share.web.wrappers.base;

import com.hp.tpd.share.web.model.base.BaseSet;
import com.tpd.inform.data.base.op.TPDBaseOp;

/**
 * Shows an array operation through a request model; the request's name is the operation's.
 */
public abstract class BaseSetWrapper implements BaseSet {

	protected TPDBaseOp apiObject;

	@Override
	public String getName() {
		return apiObject.getName();
	}
}

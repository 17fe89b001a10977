package com.hp.tpd.automation.intercomm;

import com.tpd.inform.data.base.TPDBaseObject;

/**
 * Subclasses judge one object at a time and return true only when it shows the expected update.
 */
public abstract class ObjectUpdateValidator {
	/**
	 * Implement this in order to check if an object has been updated
	 * @param baseObject The object to check that it has been updated appropriately
	 * @return @true if everything is a-okay, @false if it's not valid
	 */
	public abstract boolean isObjectUpdated(TPDBaseObject baseObject);
}

/*
 * Stand-in for the storage-array API's shadow object type (com.tpd.inform.data.base), written from its
 * callers.
 */
package com.tpd.inform.data.base;

import java.util.Calendar;

/**
 * An object that can stand in the cache for one being created on the array, until the real one
 * appears.
 */
public interface Shadowable {

	void setShadowObject(boolean shadowObject);

	void setName(String name);

	void setDomain(String domain);

	void setArrayName(String arrayName);

	void setOverallState(TPDOverallState overallState);

	void setArrayUID(String arrayUID);

	void setAtlasCreated(Calendar atlasCreated);
}

/*
 * Stand-in for the storage-array API's remote copy manager (com.tpd.inform.api), written from its callers.
 */
package com.tpd.inform.api;

import com.tpd.inform.data.base.TPDBaseObject;

public interface TPDRemoteCopyManagerIfc {

	TPDBaseObject getObject(String uid);
}

/*
 * Stand-in for the storage-array API's port (com.tpd.inform.data.port).
 */
package com.tpd.inform.data.port;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDPort extends TPDBaseObject {
}

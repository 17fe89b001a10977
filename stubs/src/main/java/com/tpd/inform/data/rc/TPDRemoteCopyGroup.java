/*
 * Stand-in for the storage-array API's remote copy group (com.tpd.inform.data.rc).
 */
package com.tpd.inform.data.rc;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDRemoteCopyGroup extends TPDBaseObject {
}

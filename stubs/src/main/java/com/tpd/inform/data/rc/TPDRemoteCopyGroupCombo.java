/*
 * Stand-in for the storage-array API's remote copy group combination, as the remote copy manager holds it (com.tpd.inform.data.rc).
 */
package com.tpd.inform.data.rc;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDRemoteCopyGroupCombo extends TPDBaseObject {
}

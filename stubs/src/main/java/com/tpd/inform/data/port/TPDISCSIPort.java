/*
 * Stand-in for the storage-array API's iSCSI port (com.tpd.inform.data.port).
 */
package com.tpd.inform.data.port;

public class TPDISCSIPort extends TPDPort {
}

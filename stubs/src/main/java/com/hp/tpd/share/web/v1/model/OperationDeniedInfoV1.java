/*
 * Stand-in for the larger server's model of why an operation is denied (com.hp.tpd.share.web.v1.model); its
 * callers use only the type.
 */
package com.hp.tpd.share.web.v1.model;

public interface OperationDeniedInfoV1 {
}

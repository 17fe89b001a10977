/*
 * Stand-in for the larger server's audit record (com.hp.tpd.foundation.audit), written from its callers.
 */
package com.hp.tpd.foundation.audit;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;

import java.net.URI;

/**
 * One entry of the audit log: who did what, to which object, on which system, and how it ended.
 */
public class AuditEntry {

	private String user;
	private String userSession;
	private String clientIP;
	private String systemName;
	private String actionName;
	private String action;
	private String msg;
	private String objectName;
	private String objectType;
	private String result;
	private String severity;

	/**
	 * Sets the user to the one the session belongs to.
	 */
	public void setUserFromSessionToken(String sessionToken, URI reqBaseURI) throws BaseException {
		this.user = SessionCommunicator.getSessionUserName(reqBaseURI, sessionToken);
	}

	public String getUser() {
		return user;
	}

	public String getUserSession() {
		return userSession;
	}

	public void setUserSession(String userSession) {
		this.userSession = userSession;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
}

/*
 * Defines the JSON body for creating an application task, mapped by Jackson 1.x annotations. Each
 * property has a setter and a getter bound to the same key, so a create request reads and writes
 * under one name. Besides type, user and step limit, it carries session scoping, a parent task
 * UID, shadow resource URIs, per-operation support flags with auth-check URIs, stop, pause and
 * resume action descriptors of type ApplicationTaskAction, and the resource the task concerns.
 */
package com.hp.tpd.automation.web.v1.model.applicationtask;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public interface ApplicationTaskCreateV1 {

	@JsonProperty("type")
	public void setType(String type);

	@JsonProperty("type")
	public String getType();

	/**
	 * Boolean wrapper, so the flag can be null when a request leaves it out; the same holds for
	 * the other Boolean properties here.
	 */
	@JsonProperty("hidden")
	public void setHidden(Boolean hidden);

	@JsonProperty("hidden")
	public Boolean isHidden();

	@JsonProperty("user")
	public void setUser(String user);

	@JsonProperty("user")
	public String getUser();

	@JsonProperty("maxStep")
	public void setMaxStep(Integer maxStep);

	@JsonProperty("maxStep")
	public Integer getMaxStep();
	
	/**
	 * Primitive boolean, unlike most flags here: it cannot be null, so an absent value and false
	 * look the same to callers.
	 */
	@JsonProperty("showOnlyToSession")
	public boolean isShowOnlyToSession();
	
	@JsonProperty("showOnlyToSession")
	public void setShowOnlyToSession(boolean showOnlyToSession);
	
	@JsonProperty("sessionToken")
	public String getSessionToken();
	
	@JsonProperty("sessionToken")
	public void setSessionToken(String token);
	
	@JsonProperty("parentTaskUID")
	public String getParentTaskUID();
	
	@JsonProperty("parentTaskUID")
	public void setParentTaskUID(String parentTaskUID);
	
	@JsonProperty("applicationType")
	public String getApplicationType();
	
	@JsonProperty("applicationType")
	public void setApplicationType(String applicationType);
	
	@JsonProperty("shadowResourceURIs")
	public List<String> getShadowResourceURIs();
	
	@JsonProperty("shadowResourceURIs")
	public void setShadowResourceURIs(List<String> resourceUris);
	
	@JsonProperty("pauseSupported")
	public Boolean isPauseSupported();
	
	@JsonProperty("pauseSupported")
	public void setPauseSupported(Boolean pauseSupported);
	
	@JsonProperty("resumeSupported")
	public Boolean isResumeSupported();
	
	@JsonProperty("resumeSupported")
	public void setResumeSupported(Boolean resumeSupported);
	
	@JsonProperty("stopSupported")
	public Boolean isStopSupported();
	
	@JsonProperty("stopSupported")
	public void setStopSupported(Boolean stopSupported);
	
	/**
	 * The setters for the three custom auth checks take a parameter named uri, which holds a URI
	 * as a plain String.
	 */
	@JsonProperty("pauseCustomAuthCheck")
	public String getPauseCustomAuthCheck();
	
	@JsonProperty("pauseCustomAuthCheck")
	public void setPauseCustomAuthCheck(String uri);
	
	@JsonProperty("resumeCustomAuthCheck")
	public String getResumeCustomAuthCheck();
	
	@JsonProperty("resumeCustomAuthCheck")
	public void setResumeCustomAuthCheck(String uri);
	
	@JsonProperty("stopCustomAuthCheck")
	public String getStopCustomAuthCheck();
	
	@JsonProperty("stopCustomAuthCheck")
	public void setStopCustomAuthCheck(String uri);
	
	/**
	 * Each of stop, pause and resume has an action object and a separate Boolean custom flag under
	 * its own key.
	 */
	@JsonProperty("stopAction")
	public ApplicationTaskAction getStopAction();
	
	@JsonProperty("stopAction")
	public void setStopAction(ApplicationTaskAction action);
	
	@JsonProperty("stopActionCustom")
	public Boolean isStopActionCustom();
	
	@JsonProperty("stopActionCustom")
	public void setStopActionCustom(Boolean isCustom);
	
	@JsonProperty("pauseAction")
	public ApplicationTaskAction getPauseAction();
	
	@JsonProperty("pauseAction")
	public void setPauseAction(ApplicationTaskAction action);
	
	@JsonProperty("pauseActionCustom")
	public Boolean isPauseActionCustom();
	
	@JsonProperty("pauseActionCustom")
	public void setPauseActionCustom(Boolean isCustom);
	
	@JsonProperty("resumeAction")
	public ApplicationTaskAction getResumeAction();
	
	@JsonProperty("resumeAction")
	public void setResumeAction(ApplicationTaskAction action);
	
	@JsonProperty("resumeActionCustom")
	public Boolean isResumeActionCustom();
	
	@JsonProperty("resumeActionCustom")
	public void setResumeActionCustom(Boolean isCustom);
	
	@JsonProperty("sticky")
	public Boolean isSticky();
	
	@JsonProperty("sticky")
	public void setSticky(Boolean isSticky);
	
	/**
	 * Also a primitive boolean, so it always serializes as true or false.
	 */
	@JsonProperty("scheduledTask")
	public boolean isScheduledTask();
	
	@JsonProperty("scheduledTask")
	public void setScheduledTask(boolean isScheduledTask);
	
	@JsonProperty("resourceUID")
	public void setResourceUID(String resourceUID);
	
	@JsonProperty("resourceUID")
	public String getResourceUID();
	
	/**
	 * Raw Class type; Jackson writes a Class value as its class name.
	 */
	@JsonProperty("resourceClass")
	public void setResourceClass(Class resourceClass);
	
	@JsonProperty("resourceClass")
	public Class getResourceClass();
}

package com.hp.tpd.automation.web.v1.model.apptask;

import com.hp.tpd.automation.web.v1.wrappers.apptask.ApplicationTaskParameterWrapperV1;
import com.hp.tpd.share.web.model.base.BaseSet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Deprecated. Parameters are name/value wrappers, and the *_PARAMETER constants below give the
 * names used for the well-known entries.
 */
@Deprecated
public interface ApplicationTaskCreateV1 extends BaseSet {

	/**
	 * Contains the UID this task is running against
	 */
	public static final String PARENT_UID_PARAMETER = "OBJECT_PARENT_UID";

	/**
	 * Contains the type of task that should be running
	 */
	public static final String CLASS_PARAMETER = "OBJECT_CLASS";

	/**
	 * Optional - name for the thing that matches the UID
	 */
	public static final String NAME_PARAMETER = "OBJECT_NAME";

	/**
	 * Parameter containing the base URI where task should assign result
	 * resources
	 */
	public static final String RESULT_URI_PARAMETER = "BASE_RESULT_URI";

	@JsonProperty("type")
	public void setType(String type);

	@JsonProperty("type")
	public String getType();

	/**
	 * Entries are matched by the string names in the constants, such as OBJECT_PARENT_UID.
	 */
	@JsonProperty("parameters")
	public void setParameters(
			List<ApplicationTaskParameterWrapperV1> parameters);

	@JsonProperty("parameters")
	public List<ApplicationTaskParameterWrapperV1> getParameters();

}

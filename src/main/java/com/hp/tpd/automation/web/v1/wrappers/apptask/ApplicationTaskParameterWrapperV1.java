/*
 * Holds one parameter's name and value as plain strings; both stay null until the two-argument
 * constructor or a setter fills them.
 */
package com.hp.tpd.automation.web.v1.wrappers.apptask;

import com.hp.tpd.automation.web.v1.model.apptask.ApplicationTaskParameterV1;

/**
 * One name/value parameter of an app task create request. Jackson uses the no-argument constructor.
 */
public class ApplicationTaskParameterWrapperV1 implements ApplicationTaskParameterV1
{

    /* ============================== Member Variables ============================== */
    private String name = null;
    private String value = null;

    /* ============================== Public Methods ============================== */
    public ApplicationTaskParameterWrapperV1()
    {
    }

    /**
     * Sets both fields at once with no checks, so a null argument stays null.
     */
    public ApplicationTaskParameterWrapperV1(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String getValue()
    {
        return this.value;
    }
}

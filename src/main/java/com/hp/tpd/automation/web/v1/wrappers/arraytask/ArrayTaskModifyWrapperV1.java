/*
 * Holds the state and type strings of an array task modify request. The type is returned exactly
 * as given. getState maps the state name, ignoring case, to a TPDTaskState.
 */
package com.hp.tpd.automation.web.v1.wrappers.arraytask;

import com.hp.tpd.automation.web.v1.model.arraytask.ArrayTaskModifyV1;
import com.tpd.inform.data.task.TPDTaskState;

public class ArrayTaskModifyWrapperV1 implements ArrayTaskModifyV1
{

    /* ============================== Member Variables ============================== */
    private String taskState = null;
    private String taskType = null;

    /* ============================== Public Methods ============================== */    
    
    
    @Override
    public void setState(String state)
    {
        // Any string is accepted here; the name is only checked when getState runs.
        this.taskState = state;
    }
    
    @Override
    public TPDTaskState getState()
    {
        // Names match without regard to case, so "cancelled" yields TERMINATED and "Paused" yields
        // SUSPENDED; an unknown name such as "Stopped", or a null state, matches no branch and
        // returns null.
        TPDTaskState returnState = null;    
        if("Running".equalsIgnoreCase(taskState)){
            returnState = TPDTaskState.RUNNING;            
        }else if("Completed".equalsIgnoreCase(taskState)){
            returnState = TPDTaskState.COMPLETED;
        }else if("Cancelled".equalsIgnoreCase(taskState)){
            returnState = TPDTaskState.TERMINATED;
        }else if("Exception".equalsIgnoreCase(taskState)){
            returnState = TPDTaskState.EXCEPTION;
        }else if("Paused".equalsIgnoreCase(taskState)){
            returnState = TPDTaskState.SUSPENDED;
        }
        return returnState;
    }
    
    @Override
    public void setType(String taskType)
    {
        this.taskType = taskType;
    }
    
    @Override
    public String getType(){
        return this.taskType;
    }   
}

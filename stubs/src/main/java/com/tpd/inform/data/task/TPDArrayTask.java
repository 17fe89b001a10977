/*
 * Stand-in for the storage-array API's task of an array (com.tpd.inform.data.task), written from its
 * callers.
 */
package com.tpd.inform.data.task;

/**
 * A task an array runs, known there by its number.
 */
public class TPDArrayTask extends TPDTask {

	private long id;
	private TPDArrayTaskType type;
	private TPDTaskPriority priority;
	private Integer phase;
	private Integer maxPhase;
	private Integer step;
	private Integer maxStep;
	private Boolean system;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public TPDArrayTaskType getType() {
		return type;
	}

	public void setType(TPDArrayTaskType type) {
		this.type = type;
	}

	public TPDTaskPriority getPriority() {
		return priority;
	}

	public void setPriority(TPDTaskPriority priority) {
		this.priority = priority;
	}

	public Integer getPhase() {
		return phase;
	}

	public void setPhase(Integer phase) {
		this.phase = phase;
	}

	public Integer getMaxPhase() {
		return maxPhase;
	}

	public void setMaxPhase(Integer maxPhase) {
		this.maxPhase = maxPhase;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public Integer getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(Integer maxStep) {
		this.maxStep = maxStep;
	}

	public Boolean isSystem() {
		return system;
	}

	public void setSystem(Boolean system) {
		this.system = system;
	}
}

/*
 * Stand-in for AndBase's com.ab.task.AbTaskItem, written for this project: only the members the
 * app calls.
 */
package com.ab.task;

/** One job for AbTaskQueue. */
public class AbTaskItem {
	private AbTaskListener listener;

	public AbTaskListener getListener() {
		return listener;
	}

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}

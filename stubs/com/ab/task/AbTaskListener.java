/*
 * Stand-in for AndBase's com.ab.task.AbTaskListener, written for this project: only the members
 * the app calls.
 */
package com.ab.task;

/**
 * The work of an AbTaskItem: get() runs on the queue's background thread, update() afterwards on
 * the main thread.
 */
public class AbTaskListener {
	public void get() {
	}

	public void update() {
	}
}

/*
 * Stand-in for Umeng update's com.umeng.update.UpdateResponse, written for this project: only
 * what the update stand-in hands on, the version on offer.
 */
package com.umeng.update;

public class UpdateResponse {
	/** The version code on offer. */
	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}

/*
 * Stand-in for Umeng update's com.umeng.update.UpdateResponse, written for this project: the app
 * only passes it along, and no update is ever offered, so it has no members.
 */
package com.umeng.update;

public class UpdateResponse {
}

/*
 * Declares one custom permission name as a compile-time string constant.
 */
package com.zm;

public final class Manifest {
  public static final class permission {
    public final static String JPUSH_MESSAGE="com.zm.permission.JPUSH_MESSAGE";
  }
}

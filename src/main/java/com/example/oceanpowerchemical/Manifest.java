/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.example.oceanpowerchemical;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.oceanpowerchemical.permission.JPUSH_MESSAGE";
  }
}

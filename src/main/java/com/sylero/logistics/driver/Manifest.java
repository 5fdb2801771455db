/*
 * Holds this app's custom permission name as a string constant.
 */
package com.sylero.logistics.driver;

public final class Manifest { 
  public static final class permission {
    public static final String driver="getui.permission.GetuiService.com.sylero.logistics.driver";
  }
}

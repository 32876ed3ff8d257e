package com.torlatra.xcode.pro205;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated holder for the app's C2D_MESSAGE permission string, and it is not edited by hand.
   */
  public static final class permission {
    /**
     * Thuộc tính được sử dụng để bảo vệ việc truyền các tin nhắn từ đăng ký dịch vụ của Google.
     */
    public static final String C2D_MESSAGE = "com.torlatra.xcode.pro205.permission.C2D_MESSAGE";
  }
}

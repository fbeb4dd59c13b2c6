package com.zaltero.jode;

import java.awt.Frame;

import netscape.security.ForbiddenTargetException;

/**
 * Handler for exceptions under Netscape.
 */
public final class NetscapeExceptionHandler
{
  /**
   * Returns <code>true</code> iff the program runs
   * in Netscape Navigator.
   */
  public static final boolean isNetscape()
  {
    return 
      System.getProperty("java.vendor")
      .substring(0, 8).equals("Netscape");
  }
  

  /**
   * Called to display an exception message from within
   * a privileged catch
   */
  public void handleException(Frame frame, Exception e)
  {
    if(e instanceof ForbiddenTargetException)
      new SecurityDialog(frame, e.getMessage());
    else
      new OKDialog(frame, "Not able to print: " + e.getMessage(), false);
    e.printStackTrace();
  }

}

package com.zaltero.jode;

import java.awt.Frame;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 * Handler for Netscape, at the moment. This is primarily to deal with
 * Security.
 */
public final class NetscapeHandler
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
  public static void handleException(Frame frame, Exception e)
  {
    if(e instanceof ForbiddenTargetException)
      new SecurityDialog(frame, e.getMessage());
    else
      new OKDialog(frame, "Not able to print: " + e.getMessage(), false);
    e.printStackTrace();
  }

  /**
   * Enables arbitrary priviledge when running in Netscape.
   *@return <code>false</code> if enabling the privilege failed,
   * <code>true</code> otherwise
   */
  public static final boolean enablePrivilege(Frame frame, String priv)
  {
    if (NetscapeExceptionHandler.isNetscape())
      try 
    {
      PrivilegeManager.enablePrivilege(priv);
    }
    catch(Exception e)
    {
      handleException(frame, e);
      return false;
    }

    return true;
  }

  /**
   * Enables UniversalPrintJobAccess privilege.
   */
  public static final boolean enableUniversalPrintJobAccess(Frame frame)
  {
    return enablePrivilege(frame, "UniversalPrintJobAccess");
  }

}

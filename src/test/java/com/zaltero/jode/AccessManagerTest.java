/*
 * Checks that, with the java.vendor property set to a short value, AccessManager does not report
 * Netscape and handleException completes without throwing; the real vendor is put back afterwards.
 */
package com.zaltero.jode;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AccessManagerTest
{
  @Test
  public void handleExceptionWorksUnderAShortVendorName()
  {
    String vendor = System.getProperty("java.vendor");
    System.setProperty("java.vendor", "Debian");
    try
    {
      assertFalse(AccessManager.isNetscape());
      AccessManager.handleException("Unable to print", new Exception("no printer"));
    }
    finally
    {
      System.setProperty("java.vendor", vendor);
    }
  }
}

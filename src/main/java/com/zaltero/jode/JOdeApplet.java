package com.zaltero.jode;

import java.applet.Applet;

/**
 * A phase diagram applet. See JOde for more information.
 */
public class JOdeApplet extends Applet
{

  static final long serialVersionUID = 5394718889641910260L;

  /* Applet version string */
  private static final String version = 
    "$Id: JOdeApplet.java,v 6.3 2005/05/02 08:01:08 jdoe Exp $";

  /**
   * The actual utility behind the scene.
   */
  private JOde jode;

  /**
   * @see JOde#options
   */
  private String options = null;

  /**
   * This is meant to create the once-created GUI 
   * element(s) only.
   */
  public void init()
  {
    // First we need to set the applet.
    AccessManager.setApplet(this);
    initParameters();
    jode = new JOde(null, this, options, getSize());
  }
  
  /**
   * When starting the applet, just start the JOde.
   */
  public void start()
  {
    jode.start();
  }
  
  /**
   * When stopping, stop JOde.
   */
  public void stop()
  {
    jode.stop();
  }

  public String[][] getParameterInfo()
  {
    return ParameterInfo.docstrings;
  }

  public String getAppletInfo()
  {
    return 
      "JOde Applet.\n" +
      "Copyright (c) 1999, 2003 John Doe (jdoe@mail.example)";
  }

  /**
   * Gets the initialization parameters.
   */
  private void initParameters()
  {
    String arg = null;

    // Initialize the options parameter
    if ((arg = getParameter("options")) != null)
      options = arg;
  }
}

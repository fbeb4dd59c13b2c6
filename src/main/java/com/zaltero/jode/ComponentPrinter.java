package com.zaltero.jode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

/**
 * Utility to allow printing of arbitrary components.
 * The component is printed through the Frame containing it.
 */
public final class ComponentPrinter
{

  public final void print(Component comp, String title)
  {
    if (!AccessManager.enableUniversalPrintJobAccess())
      return; // We failed.

    Frame frame = FrameFinder.findFrame(comp);
    if(frame == null)
    {
      System.err.println("No frame.");
      return;
    }
    PrintJob prnjob = null;
    // First get us a print job
    try
    { prnjob = frame.getToolkit().getPrintJob(frame, title, null); }
    catch(Exception e)
    {
      AccessManager.handleException("Unable to print", e);
      return;
    }
    if (prnjob == null)
      return; // You just don't want to print it or something
    Graphics g = prnjob.getGraphics();
    if(g != null)
    {
      Dimension pageDim = prnjob.getPageDimension();
      int resolution = prnjob.getPageResolution();
      Dimension oldDim = comp.getSize();

      // One inch margin on every side
      g.translate(resolution, resolution);
      comp.setBounds(0, 
		     0, 
		     pageDim.width - resolution * 2, 
		     pageDim.height - resolution * 2);
      g.setClip(0, 0, 
		pageDim.width - resolution * 2, 
		pageDim.height - resolution * 2);  
      comp.printAll(g);
      g.dispose();
      prnjob.end();
      comp.setSize(oldDim);
      if (comp.getParent() != null)
	comp.getParent().invalidate();
      frame.validate();
    }
    else
      System.err.println("Null graphics.");
  }

}

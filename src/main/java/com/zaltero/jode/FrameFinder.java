package com.zaltero.jode;

import java.awt.Component;
import java.awt.Frame;

/**
 * Class to find a Frame from a Component up the
 * execution tree. If for some reason the task is impossible
 * we return <CODE>null</CODE>.
 */
public final class FrameFinder
{
  /**
   * Gets the frame context.
   *@return Frame - a frame which is a parent, or
   *<CODE>null</CODE>, if no found any.
   */
  public static final Frame findFrame(Component                        comp)
  {
    Component currentComp = comp;
    while(currentComp != null)
    {
      if(currentComp instanceof Frame)
	return (Frame) currentComp;
      currentComp = currentComp.getParent();
    }
    return null;
  }
}

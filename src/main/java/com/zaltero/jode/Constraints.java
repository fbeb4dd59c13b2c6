package com.zaltero.jode;

/** 
	Used to perform a test if a given point in the phase plane 
	satisfies arbitrary set of constraints. 
*/

public interface Constraints 
{

    public boolean satisfies( double[] p);
    
}

/*
 * Stores one double vector per point of a multi-dimensional grid, flattened into a single array.
 */
package com.zaltero.jode;

public class VectorField {
  private double [][] store;
  private int[] gridSizes;

  public VectorField(int vectorDim, int [] givenGridSizes) {
    gridSizes = givenGridSizes.clone();
    store = new double[size()][];
    for(int i = 0; i < size(); i++)
      store[i] = new double[vectorDim];
  }

  private int size() {
    int r = 1;
    for(int i = 0; i < gridSizes.length; i++)
      r *= gridSizes[i];
    return r;
  }
    
  /**
   * Row-major index: for sizes {3,4}, point {2,1} maps to 2*4+1 = 9.
   */
  private int arrayRef(int []x) {
    int r =  x[0];
    for(int i = 1; i < x.length; i++)
      r = r*gridSizes[i] + x[i];
    return r;
  }
    
  public double[] elementAt(int []x) {
    return store[arrayRef(x)];
  }
    
  public void setElementAt(int [] x, double [] val) {
    // Stores a copy, so later changes to val leave the field unchanged.
    store[arrayRef(x)] = val.clone();
  }
}

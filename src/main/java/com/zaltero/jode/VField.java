/*
 * Defines one method that takes two double arrays and returns a boolean.
 */
package com.zaltero.jode;

public interface VField {
  public boolean evaluateAt(double[] y, double[] e);
}

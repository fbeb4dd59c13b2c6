/*
 * Constraints that accept every point: satisfies returns true for any array, including null.
 */
package com.zaltero.jode;

class TrivialConstraints implements Constraints{
    public boolean satisfies(double x[]) {
	return true;
    }
}

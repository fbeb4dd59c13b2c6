/*
 * Exercises ODESolver.integrate on y' = y from (0, 1) with each algorithm, checks that Constraints
 * can reject a start or end a run, that the RKF error message is set and later cleared, that names
 * and aliases map to algorithm numbers, and that TickLabel.round trims floating-point noise.
 */
package com.zaltero.jode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ODESolverTest
{
  /**
   * Writes only e[1] = y[1], so from (0, 1) the exact value at x = 1 is e.
   */
  private final VField growth = (y, e) -> { e[1] = y[1]; return true; };

  @Test
  public void everyAlgorithmApproximatesEToItsOrder()
  {
    // One tolerance per algorithm index; a first-order method with step 0.001 over [0, 1] errs by
    // about e * 0.001 / 2 ≈ 1.4e-3, inside 2e-3.
    double[] tolerance = {2e-3, 1e-6, 1e-6, 1e-12, 1e-6};
    for (int a = 0; a < ODESolver.getAlgorithmNumber(); a++)
    {
      boolean rkf = a == ODESolver.RUNGE_KUTTA_FEHLBERG;
      Vector points = ODESolver.integrate(a, growth, new double[] {0, 1},
                                          rkf ? 0.1 : 0.001, rkf ? 10 : 1000);
      double[] last = (double[]) points.lastElement();
      assertEquals(ODESolver.getAlgorithmName(a), 1, last[0], 1e-9);
      assertEquals(ODESolver.getAlgorithmName(a), Math.E, last[1], tolerance[a]);
    }
  }

  @Test
  public void constraintsRejectTheStartOrEndTheRun()
  {
    Constraints below2 = p -> p[1] <= 2;
    // The start already has y = 3 > 2, so no run is produced.
    assertNull(ODESolver.integrate(ODESolver.EULER, growth, new double[] {0, 3}, 0.1, 10, below2));
    Vector points = ODESolver.integrate(ODESolver.RUNGE_KUTTA_4, growth, new double[] {0, 1},
                                        0.01, 1000, below2);
    double[] last = (double[]) points.lastElement();
    // The run must end within one step of where e^x passes 2, at x = ln 2.
    assertTrue(last[1] <= 2 && last[0] > Math.log(2) - 0.01);
  }

  @Test
  public void rkfReportsTheMinimalStep()
  {
    // A rate of 1e8 forces the step size down to its minimum.
    VField stiff = (y, e) -> { e[1] = 1e8 * y[1]; return true; };
    ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, stiff, new double[] {0, 1}, 0.1, 10);
    assertTrue(ODESolver.getErrorMessage().startsWith("RKF algorithm: Minimal step reached"));
    ODESolver.integrate(ODESolver.EULER, growth, new double[] {0, 1}, 0.1, 10);
    // The message is stored across calls and cleared by the next integration that has no error.
    assertNull(ODESolver.getErrorMessage());
  }

  @Test
  public void rkfStoresNoPointTwiceAfterARejectedStep()
  {
    // One step of size 1 forces RKF to reject and shrink it; x must rise strictly, so no point is
    // stored twice.
    Vector points = ODESolver.integrate(ODESolver.RUNGE_KUTTA_FEHLBERG, growth,
                                        new double[] {0, 1}, 1, 1);
    for (int n = 1; n < points.size(); n++)
      assertTrue(((double[]) points.elementAt(n))[0] > ((double[]) points.elementAt(n - 1))[0]);
  }

  @Test
  public void algorithmNamesAndAliases()
  {
    assertEquals(ODESolver.RUNGE_KUTTA_4, ODESolver.getAlgorithm("rk4"));
    assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm("ModifiedEuler"));
    assertEquals(ODESolver.MODIFIED_EULER, ODESolver.getAlgorithm(ODESolver.getAlgorithmName(1)));
    assertEquals(ODESolver.ILLEGAL, ODESolver.getAlgorithm("Leapfrog"));
  }

  @Test
  public void tickLabelsAreRounded()
  {
    assertEquals("0.1", TickLabel.round("0.10003"));
    assertEquals("0.3", TickLabel.round("0.30000000000000004"));
    assertEquals("-4", TickLabel.round("-3.9999999999999996"));
    // Rounding can carry into a new digit, giving 10 and -10, and "2.0" stays unchanged.
    assertEquals("10", TickLabel.round("9.99"));
    assertEquals("-10", TickLabel.round("-9.99"));
    assertEquals("1E-5", TickLabel.round("1.0000001E-5"));
    assertEquals("2.0", TickLabel.round("2.0"));
  }
}

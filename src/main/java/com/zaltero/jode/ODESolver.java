package com.zaltero.jode;

import java.util.Arrays;
import java.util.Vector;

/**
 * This is a driver class of a collection of numerical solvers
 * of systems of ordinary differential equations.
 */
public class ODESolver {


  /**
   * Each value is a row index into algorithmNames. ILLEGAL is what getAlgorithm returns when no
   * name matches.
   */
  public static final int ILLEGAL = -1;
  public static final int EULER = 0;
  public static final int MODIFIED_EULER = 1;
  public static final int MIDPOINT_RULE = 2;
  public static final int RUNGE_KUTTA_4 = 3;
  public static final int RUNGE_KUTTA_FEHLBERG = 4;


  /**
   * The first name in each row is the display name. The other names are aliases that getAlgorithm
   * also accepts, ignoring case.
   */
  private static final String[][] algorithmNames =
  {  {"Euler"},
     {"Mod. Euler", "Modified Euler", "ModifiedEuler"},
     {"Midpoint"},
     {"RK4", "Runge-Kutta"},
     {"RKF", "Runge-Kutta-Fehlberg"}
  };

  /**
   * All calls share this field. integrate clears it and only rungeKuttaFehlberg sets it, so a
   * direct call to another solver keeps an earlier message.
   */
  private static String errorMessage = null;

  private static TrivialConstraints defaultConstraints =
      new TrivialConstraints();

  /**
   * number must lie in 0..getAlgorithmNumber()-1; any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  static public final String getAlgorithmName(int number) {
      return algorithmNames[number][0];
  }

  /**
   * This is the count of algorithms, one past the highest valid number.
   */
  static public final int getAlgorithmNumber() {
      return algorithmNames.length;
  }

  /**
   * A null name throws NullPointerException. The scan never stops early, so an alias listed in two
   * rows maps to the later row. For example, "rk4" gives 3.
   */
  static public final int getAlgorithm(String name) {
    int result = ILLEGAL;
    for(int i = 0; i < algorithmNames.length; i++)
      for(int k=0; k<algorithmNames[i].length; k++)
        if ( name.equalsIgnoreCase(algorithmNames[i][k]))
          result = i;
    return result;
  }

  /**
   * The Runge-Kutta4 algorithm
   */
  static public Vector rungeKutta4
     (VField field, double[]initialStep, double step, int nPts, Constraints cond){
    // Component 0 moves by exactly step; only the later components use the field. Returns null if
    // the start fails cond. Otherwise at most nPts+1 points, fewer if an evaluation or cond fails.
    Vector points = new Vector();
    int dimension = initialStep.length;
    // where is updated in place, so it and every stored point are copies. The caller's array is
    // never changed.
    double[] where = initialStep.clone();
    double[] auxStep = new double[dimension];
    double[] k1 = new double[dimension];
    double[] k2 = new double[dimension];
    double[] k3 = new double[dimension];
    double[] k4 = new double[dimension];

    //add the initial step (provided it meets the conditions)
    if(cond.satisfies(where))
      points.addElement(where.clone());
    else
      return null;

    for(int i=0; i<nPts; i++) { //main loop
        //   k1 = step*field(where);
        if(!field.evaluateAt(where, k1)) break;
        // k1..k4 hold raw derivatives. The step factor is applied here and in the final update,
        // not when they are computed.
        auxStep[0] = where[0]+step/2.0;
        for(int k=1; k<dimension; k++)
          auxStep[k] = where[k] + step/2.0*k1[k];

        //   k2 = step*field(where+k1/2.0);
        if(!field.evaluateAt(auxStep, k2)) break;

        auxStep[0] = where[0]+step/2.0;
        for(int k=1; k<dimension; k++)
          auxStep[k] = where[k] + step/2.0*k2[k];

        //   k3 = step*field(where+k2/2.0);
        if(!field.evaluateAt(auxStep, k3)) break;

        auxStep[0]=where[0]+step;
        for(int k=1; k<dimension; k++)
          auxStep[k] = where[k] + step*k3[k];

        //   k4 = step*field(where+k3);
        if(!field.evaluateAt(auxStep, k4)) break;

        //  Update the position:
        //   where = where+(k1+k2*2.0+k3*2.0+k4)/6.0;
        where[0] += step;
        for(int k=1; k<dimension; k++)
	  where[k] += step/6.0*(k1[k]+2.0*k2[k]+2.0*k3[k]+k4[k]);

	// The first point that fails cond ends the run and is not stored.
	if(!cond.satisfies(where)) break;
	points.addElement(where.clone());

    }
    return points;
  }

  /**
   * The Euler algorithm
   */
  static public Vector euler(VField field, double[] initialStep,
                             double step, int nPts, Constraints cond){
      Vector points = new Vector();
      int dimension = initialStep.length;
      double[] where = initialStep.clone();
      double[] k1 = new double[dimension];

      //add the initial step
      if(cond.satisfies(where))
          points.addElement(where.clone());
      else
          return null;
      for(int i=0; i<nPts; i++) { //main loop
          //   k1 = field(where);
          if(!field.evaluateAt(where, k1)) break;

          //   where = where+step*k1;
          where[0] += step;
          for(int k=1; k<dimension; k++)
              where[k] += step*k1[k];

          if(!cond.satisfies(where)) break;
          points.addElement(where.clone());
      }
      return points;
  }

  /**
   * The Modified Euler algorithm
   */
  static public Vector modifiedEuler
      (VField field, double[] initialStep, double step, int nPts,
       Constraints cond){
      Vector points = new Vector();
      int dimension = initialStep.length;
      double[] where = initialStep.clone();
      double[] k3 = new double[dimension];
      double[] k2 = new double[dimension];
      double[] k1 = new double[dimension];

      //add the initial step
      if(cond.satisfies(where))
          points.addElement(where.clone());
      else
          return null;
      for(int i=0; i<nPts; i++) { //main loop
          //   k1 = field(where);
          if(!field.evaluateAt(where, k1)) break;

          //   k2 = field(where+k1*step);
          //   where = where+(k1+k2)/2.0*step;
          k2[0] = where[0] + step;
          // Here k2 is reused as the predictor point rather than a derivative, and where already
          // receives the first half of the averaged slope.
          for(int k=1; k<dimension; k++) {
              k2[k] = where[k] + k1[k]*step;
              where[k] += step*k1[k]/2.0;
          }

          // k1 is overwritten with the slope at the predictor. The old k1 is no longer needed
          // because its half is already in where.
          if(!field.evaluateAt(k2, k1)) break;

          where[0] += step;
          // Example with y'=y, y=1 and step 0.1: the predictor is 1.1, and y becomes 1 + 0.05 +
          // 0.055 = 1.105.
          for(int k=1; k<dimension; k++)
              where[k] += step*k1[k]/2.0;

          if(!cond.satisfies(where)) break;
          points.addElement(where.clone());
      }
      return points;
  }

  /**
   * The Midpoint algorithm
   */
  static public Vector midpointRule
    (VField field, double[] initialStep, double step, int nPts,
     Constraints cond){

      Vector points = new Vector();
      int dimension = initialStep.length;
      double[] where = initialStep.clone();
      double[] aux = new double[dimension];
      double[] k1 = new double[dimension];

      //add the initial step
      if(cond.satisfies(where))
          points.addElement(where.clone());
      else
          return null;
      for(int i=0; i<nPts; i++) { //main loop
          //   k1 = field(where);
          if(!field.evaluateAt(where, k1)) break;

          //   k2 = field(where+k1*step/2.0);
          aux[0] = where[0] + step/2.0;
          for(int k=1; k<dimension; k++)
              aux[k] = where[k] + k1[k]*step/2.0;
          // k1 now holds the slope at the midpoint. Example with y'=y, y=1 and step 0.1: the
          // midpoint is 1.05 and the new y is 1.105.
          if(!field.evaluateAt(aux, k1)) break;

          //   where = where+k2*step;
          where[0] += step;
          for(int k=1; k<dimension; k++)
              where[k] += step*k1[k];

          if(!cond.satisfies(where)) break;
          points.addElement(where.clone());
      }
      return points;
  }

  /**
   * A convenience method for the Runge-Kutta4 algorithm.
   * This assumes no constraints on the calculated solution
   */
  static public Vector rungeKutta4
      (VField field, double[]initialStep, double step, int nPts){
      return rungeKutta4(field, initialStep, step, nPts, defaultConstraints);
  }

  /**
   * A convenience method for the Euler algorithm.
   * This assumes no constraints on the calculated solution
   */
  static public Vector euler
      (VField field, double[]initialStep, double step, int nPts){
      return euler(field, initialStep, step, nPts, defaultConstraints);
  }

  /**
   * A convenience method for the Modified Euler algorithm.
   * This assumes no constraints on the calculated solution
   */
  static public Vector modifiedEuler
      (VField field, double[]initialStep, double step, int nPts){
      return modifiedEuler(field, initialStep, step, nPts, defaultConstraints);
  }

  /**
   * A convenience method for the Midpoint Rule algorithm.
   * This assumes no constraints on the calculated solution
   */
  static public Vector midpointRule
    (VField field, double[]initialStep, double step, int nPts){
      return midpointRule(field, initialStep, step, nPts, defaultConstraints);
  }

  /**
   * A convenience method for the Runge-Kutta-Fehlberg algorithm.
   * This assumes no constraints on the calculated solution
   */
  static public Vector rungeKuttaFehlberg
      (VField field, double[]initialStep, double step, int maxLength){
      return rungeKuttaFehlberg(field, initialStep, step, maxLength,
                                defaultConstraints);
  }

  /**
   * An unconventional substitute for an exception
   */
  static public String getErrorMessage(){
    return errorMessage;
  }

    /**
     * Numerically solves a system of ODE using one of the known algorithms.
     *@param algorithm is one of the constants below
     *@param vf is a vector field, the right-hand sides of the ODE's to be solved.
     *@param initialStep is a vector of initial values of <I>x<sub>0</sub>, x<sub>1</sub>,..., x<sub>dim</sub></I>. In particular, <I>x<sub>0</sub></I> would be the initial value of the time variable. This vector also determines the dimension.
     *@param step is the integration step (negative values of step are allowed)
     *@param nPts is the maximal number of steps
     *@param cond numerical constraints on <I>x<sub>i</sub></I>'s and derivatives, checked at every calculated point
     *@see ODESolver#ILLEGAL
     *@see ODESolver#EULER
     *@see ODESolver#MODIFIED_EULER
     *@see ODESolver#MIDPOINT_RULE
     *@see ODESolver#RUNGE_KUTTA_4
     *@see ODESolver#RUNGE_KUTTA_FEHLBERG
     *@return A vector of calculated points. Each "point" is an array of doubles, and the array has form <I>x<sub>0</sub>, x<sub>1</sub>,..., x<sub>dim</sub></I>. The length of the vector is at most <I>nPts</I>+1, but smaller if one of the conditions was violated.If initial conditions were rejected, the vector is null. If an error occured, an error message may be set.
     *@see ODESolver#getErrorMessage
     */
    public static Vector integrate(int algorithm, VField vf,
                                   double[] initialStep, double step,
                                   int nPts,
                                   Constraints cond) {
        errorMessage = null; // reset the errorStatus

        switch (algorithm) {
        case EULER:
            return euler(vf, initialStep, step, nPts, cond);
        case MODIFIED_EULER:
            return modifiedEuler(vf, initialStep, step, nPts, cond);
        case MIDPOINT_RULE:
            return midpointRule(vf, initialStep, step, nPts, cond);
        case RUNGE_KUTTA_4:
            return rungeKutta4(vf, initialStep, step, nPts, cond);
        case RUNGE_KUTTA_FEHLBERG:
            return rungeKuttaFehlberg(vf, initialStep, step, nPts, cond);
        // Any other number, ILLEGAL included, runs RK4 with a note on standard error, and
        // errorMessage stays null.
        default:
            System.err.println("ODESOlver::integrate: Method defaults to "+
                               "Runge-Kutta 4");
            return rungeKutta4(vf, initialStep, step, nPts, cond);
        }
    }

  /**
   * A version of the <I>integrate</I> method with trivial (always satisfield) constraints
   */
     public static Vector integrate(int algorithm, VField vf,
                                   double[] initialStep, double step,
                                   int nPts) {
        return integrate(algorithm, vf, initialStep, step, nPts,
                         defaultConstraints);
    }
  /**
   * The Runge-Kutta-Fehlberg algorithm with an adaptive step size.
   */
  static public Vector rungeKuttaFehlberg
      (VField field, double[]initialStep, double step, int maxLength,
       Constraints cond){
    Vector points = new Vector();
    int dimension = initialStep.length;
    double[] k = new double[dimension];
    double[] where = initialStep.clone();
    double[] auxStep = new double[dimension];
    double[] k1 = new double[dimension];
    double[] k2 = new double[dimension];
    double[] k3 = new double[dimension];
    double[] k4 = new double[dimension];
    double[] k5 = new double[dimension];
    double[] k6 = new double[dimension];
    // Example: x0 = 0, step 0.1 and maxLength 100 give endPoint 10. A negative step runs backward
    // to -10.
    double endPoint = where[0] + step*maxLength;
    boolean go = true;

    // This is an absolute bound on the estimated local error per unit step.
    double eps = 1.0e-6; //tolerance
    // Step sizes stay between |step|/10 and |step|. Falling below the lower bound ends the run.
    double minSize = Math.abs(step)/10.0;
    double maxSize = Math.abs(step);

    //we always initially start with maxSize
    double direction = step/Math.abs(step);
    // direction is +1 or -1. A zero step makes it NaN, so step must be nonzero.
    double h = maxSize*direction;
    double H;
    int iter = 0;


    //add the initial step
    if(cond.satisfies(where))
        points.addElement(where.clone());
    else {
        errorMessage="Initial condition "+Arrays.toString(where)+" out of range.";
        return null;
    }

    // k is a scratch buffer refilled by each evaluation, and unlike in RK4, k1..k6 include the
    // factor h. The loop also ends when the current point cannot be evaluated.
    while(go && field.evaluateAt(where, k)){

      //   k1 = h*field(where);
      for(int i = 1; i < dimension; i++)
          k1[i] = h * k[i];

      // k2 = h*field(where+k1/4.0);
      auxStep[0] = where[0] + h/4.0;
      for( int i = 1; i < dimension; i++)
          auxStep[i] = where[i] + k1[i]/4.0;
        if(!field.evaluateAt(auxStep, k)) break;

      for( int i = 1; i < dimension; i++)
          k2[i] = h*(k[i]);

      //   k3 = h*field(where+3.0*k1/32.0 + 9.0*k2/32.0);
      auxStep[0] = where[0]+3.0*h/8.0;
      for( int i = 1; i < dimension; i++)
          auxStep[i] = where[i]+3.0*k1[i]/32.0+9.0*k2[i]/32.0;
      if(!field.evaluateAt(auxStep, k)) break;

      for( int i = 1; i < dimension; i++)
          k3[i] = h*(k[i]);

      //   k4 = h*field(where+1932.0*k1/2197.0 - 7200.0*k2/2197.0
      //                +7296.0*k3/2197.0);
      auxStep[0] = where[0]+12.0*h/13.0;
      for( int i = 1; i < dimension; i++)
          auxStep[i] = where[i]+1932.0*k1[i]/2197.0 - 7200.0*k2[i]/2197.0
              +7296.0*k3[i]/2197.0;
      if(!field.evaluateAt(auxStep, k)) break;

      for( int i = 1; i < dimension; i++)
          k4[i] = h*(k[i]);

      //   k5 = h*field(where+439.0*k1/216.0 - 8.0*k2
      //                +3680.0*k3/513.0 - 845.0*k4/4104.0);
      auxStep[0]=where[0]+h;
      for( int i = 1; i < dimension; i++)
          auxStep[i] = where[i]+439.0*k1[i]/216.0 - 8.0*k2[i]
              +3680.0*k3[i]/513.0 - 845.0*k4[i]/4104.0;
        if(!field.evaluateAt(auxStep, k)) break;

      for( int i = 1; i < dimension; i++)
          k5[i] = h*k[i];

      //   k6 = h*field(where-8.0*k1/27.0 + 2.0*k2 - 3544.0*k3/2565.0
      //                +1859.0*k4/4104.0 - 11.0*k5/40.0);
      auxStep[0]=where[0]+h/2.0;
      for( int i = 1; i < dimension; i++)
          auxStep[i] = where[i]-8.0*k1[i]/27.0 + 2.0*k2[i]
              - 3544.0*k3[i]/2565.0+1859.0*k4[i]/4104.0 - 11.0*k5[i]/40.0;
      if(!field.evaluateAt(auxStep, k)) break;

      for( int i = 1; i < dimension; i++)
          k6[i] = h * k[i];

      //estimate the local error per unit step
      double phi=0.0;
      // Each coefficient is the difference between the fifth- and fourth-order weights, e.g. 1/360
      // = 16/135 - 25/216. phi is the largest such component.
      for( int i = 1; i < dimension; i++)
    	  phi=Math.max(phi,
    			       Math.abs(
    	                        k1[i]/360.0 - 128.0*k3[i]/4275.0 - 2197.0*k4[i]/75240.0+k5[i]/50.0 + 2.0*k6[i]/55.0
    	                       )
    	          	   );
      phi /= Math.abs(h);

      // A step with phi above eps is rejected: where stays put and only h shrinks before the
      // retry.
      if(phi<=eps) {
        //  where = where+k1*25.0/216.0 + 1408.0*k3/2565.0 
        //      + 2197.0*k4/4104.0 - k5/5.0;
        where[0] += h;
        for( int i = 1; i < dimension; i++)
            where[i] += k1[i]*25.0/216.0 + 1408.0*k3[i]/2565.0
                + 2197.0*k4[i]/4104.0 - k5[i]/5.0;
      }

    //calculate a new step size, according to the algorithm:
    H=0.84*Math.pow(eps/phi,0.25);
    // The scale factor 0.84*(eps/phi)^(1/4) is clamped to [0.1, 4]. Example: phi = 16*eps gives
    // 0.42, while phi = 0 gives infinity, so h grows by 4.
    if(H <= 0.1)
        h *= 0.1;
    else if(H >= 4.0)
        h *= 4.0;
    else
        h *= H;

      // The initial step is also the largest step allowed.
      if(Math.abs(h) > maxSize){
      //correct the step size, if necessary
          h = maxSize*direction;
      }
      // Clipping the last step onto endPoint comes before the minimal-step test, so a short final
      // step raises no error.
      if(h>0.0 && where[0] >= endPoint || h<0.0 && where[0]<=endPoint)
        go = false;
      else if(h>0.0 && where[0]+h > endPoint || h<0.0 && where[0]+h<endPoint)
          h = endPoint - where[0];
      else if (Math.abs(h) < minSize ){
          errorMessage = "RKF algorithm: Minimal step reached: " + minSize
                         + " (step " + iter + ")";
          go = false;
      }

      // A new point that fails cond ends the run unstored. After a rejected step where is
      // already stored.
      if(phi<=eps) {
        if(cond.satisfies(where))
            points.addElement(where.clone());
        else
            break;
      }
      iter++;
    }
    return points;
  }

}

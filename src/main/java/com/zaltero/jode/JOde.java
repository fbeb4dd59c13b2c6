/*
 * Builds an AWT panel that draws the phase diagram of a system of ordinary differential equations,
 * with a slope grid, solution curves through initial conditions, and curves of given functions.
 * The constructor merges parameters, reads the system and runs librarycode and initcode in one
 * StackMachine, compiles each equation and function into it, then builds the widgets. Every
 * per-variable array has dimension+1 entries; index 0 is the independent variable. The start
 * method, the Draw button and the choices all lead to redraw, which recomputes slopes and
 * solutions before the canvas paints through drawDiagram. The machine is shared by the compiled
 * code, one-off evaluations and the integrator's calls to evaluateAt.
 */
package com.zaltero.jode;

import com.zaltero.calculator.StackMachine;
import com.zaltero.calculator.parser.Calculator;
import com.zaltero.calculator.parser.ParseException;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * JOde, a phase diagram of a system of ordinary differential equations:
 * the slope field, the solutions through given initial conditions and
 * the graphs of given functions. The equations are evaluated by the
 * calculator's StackMachine. See ParameterInfo for the parameters.
 */
public class JOde extends Panel
  implements VField, Constraints, ActionListener, ItemListener
{
  static final long serialVersionUID = 6720934158823409877L;

  /**
   * Names that stand for others: {alias, name}.
   */
  private static final String[][] aliases =
  {  {"parameter", "variable0"},
     {"minparameter", "min0"},
     {"maxparameter", "max0"},
     {"parametersegments", "segments0"},
     {"equation0", "initcode"},
     {"formula", "equation1"},
     {"minx", "min0"},
     {"maxx", "max0"},
     {"miny", "min1"},
     {"maxy", "max1"},
     {"xsegments", "segments0"},
     {"ysegments", "segments1"}
  };

  // Room around the plot for the tick labels
  private static final int LEFT = 45;
  private static final int RIGHT = 15;
  private static final int TOP = 10;
  private static final int BOTTOM = 25;

  /**
   * Parameters from the options and the arguments, by lower-case name;
   * the options win.
   */
  private final Hashtable parameters = new Hashtable();

  /**
   * Null when standalone; param then has no PARAM fallback, and showFrame has nothing to put the
   * panel back into.
   */
  private transient Applet applet;
  private transient JOdeFrame frame;
  private transient MessageConsole console;
  /**
   * Frame size; null means the frame is packed to its preferred size.
   */
  private final Dimension size;
  private String title;

  /**
   * The machine in which the equations are compiled and evaluated.
   */
  private final StackMachine sm = new StackMachine();
  // Program size after librarycode and initcode
  private int codeBase;

  /**
   * Number of dependent variables; variable0 is the independent one, so arrays below are sized
   * dimension+1.
   */
  private int dimension;
  private String[] variables;
  /**
   * Machine addresses of the variables, assigned before each run of equation or function code.
   */
  private int[] addresses;
  private String[] equations;
  /**
   * Start of each compiled equation, or -1 if it did not parse; index 0 is always -1 because
   * variable0' is fixed at 1.
   */
  private int[] equationCode;
  private String[] functions;
  /**
   * Start of each compiled function, or -1 if none was given or it did not parse.
   */
  private int[] functionCode;
  private double[] min;
  private double[] max;
  /**
   * Grid cells per variable; the slope grid has segments+1 nodes on each axis.
   */
  private int[] segments;
  /**
   * Kept as text and evaluated on every compute, so it may be any expression.
   */
  private String step;
  private int nStepsLimit;
  /**
   * An ODESolver index, matching the item order of algorithmChoice.
   */
  private int algorithm;
  /**
   * Variable indices shown on the horizontal and vertical axes, capped at dimension.
   */
  private int abscissa;
  private int ordinate;
  /**
   * Each row is a full point of dimension+1 values.
   */
  private double[][] initialConditions;

  private boolean showSlopes;
  private boolean showTickmarks;
  private boolean showSolutions;
  private boolean showFunctions;
  private boolean showInitConditions;
  private boolean showLines;
  private boolean showPoints;

  // What is drawn; computed again when needed.
  transient VectorField slopes;
  /**
   * Vectors of double[] points, one forward and one backward per initial condition when integrate
   * returns points.
   */
  transient Vector solutions;

  /**
   * Painting goes to drawDiagram, which computes the diagram itself if nothing has been computed
   * yet.
   */
  private final Canvas canvas = new Canvas()
  {
    public Dimension getPreferredSize()
    {
      return new Dimension(420, 420);
    }

    public void paint(Graphics g)
    {
      drawDiagram(g);
    }
  };
  /**
   * The canvas with the axis choices and range labels; this is what printPhaseDiagram prints.
   */
  private final Panel diagram = new Panel(new BorderLayout());
  private final Choice abscissaChoice = new Choice();
  private final Choice ordinateChoice = new Choice();
  private final Choice algorithmChoice = new Choice();
  private final Label abscissaRange = new Label();
  private final Label ordinateRange = new Label();
  private final Button drawButton = new Button("Draw");
  /**
   * Created only when editable; actionPerformed reads them, and it is reached only through
   * drawButton, which exists only then too.
   */
  private TextField[] equationFields;
  private TextField[] minFields;
  private TextField[] maxFields;
  private TextField initcondsField;

  /**
   * Order matters: parameters first, readSystem before compile, since compile clears back to the
   * codeBase that readSystem sets, and buildPanel last, as it shows variables and ranges.
   */
  public JOde(String[] args, Applet applet, String options, Dimension size)
  {
    this.applet = applet;
    this.size = size;
    if (args != null)
      for (int i = 0; i < args.length; i++)
        readList(args[i], parameters);
    // Read after the arguments, so a name given in both takes the options' value when put replaces
    // it.
    if (options != null)
      readList(options, parameters);
    title = param("label");
    readSystem();
    compile();
    buildPanel();
  }

  /**
   * Reads "name=value" pairs separated by ";" into a table. A piece
   * without "=" goes on the value before it, as in initconds=0,0;1,2.
   *@return <code>false</code> if the list does not start with a pair.
   */
  static boolean readList(String list, Hashtable table)
  {
    // Kept across pieces, so a piece without "=" is appended to the last named value:
    // "initconds=0,0;1,2" stores "0,0" and then becomes "0,0;1,2".
    String name = null;
    StringTokenizer st = new StringTokenizer(list, ";");
    while (st.hasMoreTokens())
    {
      String piece = st.nextToken().trim();
      int eq = piece.indexOf('=');
      // A piece starting with "=" has eq 0 and is treated as a continuation, not a pair.
      if (eq > 0)
      {
        name = piece.substring(0, eq).trim().toLowerCase();
        // Names are lower-cased and resolved before storing, so "minX=-5" is stored under "min0".
        for (int i = 0; i < aliases.length; i++)
          if (aliases[i][0].equals(name))
            name = aliases[i][1];
        table.put(name, piece.substring(eq + 1).trim());
      }
      else if (name != null)
        table.put(name, table.get(name) + ";" + piece);
      else if (piece.length() > 0)
        return false;
    }
    return true;
  }

  /**
   * The value of a parameter, or <code>null</code>. In an applet, a name
   * not given in the options is looked up in its PARAMs.
   */
  private String param(String name)
  {
    // Stored names are already lower-case and de-aliased; only the PARAM lookup tries the aliases
    // that map to this name, taking the first one found.
    String value = (String) parameters.get(name);
    if (value == null && applet != null)
    {
      value = applet.getParameter(name);
      for (int i = 0; value == null && i < aliases.length; i++)
        if (aliases[i][1].equals(name))
          value = applet.getParameter(aliases[i][0]);
    }
    return value;
  }

  private boolean flag(String name, boolean def)
  {
    String value = param(name);
    // Any value other than "true" in any case gives false, not the default.
    return value == null ? def : value.equalsIgnoreCase("true");
  }

  private int intParam(String name, int def)
  {
    String value = param(name);
    try
    {
      return value == null ? def : Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      // A bad number is reported and the default used, so reading goes on.
      message(name + ": not a whole number: " + value);
      return def;
    }
  }

  private Color color(String name)
  {
    String value = param(name);
    try
    {
      // Six hex digits rrggbb, so "ff0000" is red.
      return value == null ? null : new Color(Integer.parseInt(value, 16));
    }
    catch (NumberFormatException e)
    {
      message(name + ": not a color rrggbb: " + value);
      return null;
    }
  }

  private void readSystem()
  {
    dimension = intParam("dimension", 1);
    // Only changes the default axes, from variables 0 and 1 to 1 and 2.
    boolean autonomous = flag("autonomous", false);
    variables = new String[dimension + 1];
    addresses = new int[dimension + 1];
    equations = new String[dimension + 1];
    equationCode = new int[dimension + 1];
    functions = new String[dimension + 1];
    functionCode = new int[dimension + 1];
    min = new double[dimension + 1];
    max = new double[dimension + 1];
    segments = new int[dimension + 1];
    for (int i = 0; i <= dimension; i++)
    {
      variables[i] = param("variable" + i);
      if (variables[i] == null)
        variables[i] = dimension == 1 ? (i == 0 ? "x" : "y")
          : (i == 0 ? "t" : "x" + i);
      // Created before librarycode and initcode run, so those texts can refer to the variables.
      addresses[i] = sm.createVariable(variables[i]).getAddress();
      equations[i] = param("equation" + i);
      if (equations[i] == null)
        equations[i] = "0";
      functions[i] = param("function" + i);
      segments[i] = intParam("segments" + i, 10);
    }
    // function0 defaults to variable0 itself, so with abscissa 0 and function1 given the curve
    // plotted is (t, function1(t)).
    if (functions[0] == null)
      functions[0] = variables[0];
    run(param("librarycode"), "librarycode");
    run(param("initcode"), "initcode");
    // Taken after librarycode and initcode, so compile() clears only equation and function code
    // and keeps whatever those texts defined.
    codeBase = sm.getProgramBase();

    for (int i = 0; i <= dimension; i++)
    {
      // Evaluated as expressions after initcode has run, so ranges may use what it defines, such
      // as 2*PI.
      min[i] = value(param("min" + i), -10, "min" + i);
      max[i] = value(param("max" + i), 10, "max" + i);
    }
    step = param("step");
    nStepsLimit = intParam("nstepslimit", 100000);
    String name = param("algorithm");
    // Defaults to RK4; an unknown name is reported and falls back to RUNGE_KUTTA_4.
    algorithm = ODESolver.getAlgorithm(name == null ? "RK4" : name);
    if (algorithm == ODESolver.ILLEGAL)
    {
      message("Unknown algorithm: " + name);
      algorithm = ODESolver.RUNGE_KUTTA_4;
    }
    // Capped at dimension, so the choices can select it.
    abscissa = Math.min(intParam("abscissa", autonomous ? 1 : 0), dimension);
    ordinate = Math.min(intParam("ordinate", autonomous ? 2 : 1), dimension);
    initialConditions = readInitialConditions(param("initconds"));

    showSlopes = flag("showslopes", true);
    showTickmarks = flag("showtickmarks", true);
    showSolutions = flag("showsolutions", true);
    showFunctions = flag("showfunctions", true);
    showInitConditions = flag("showinitconditions", true);
    showLines = flag("showlines", true);
    showPoints = flag("showpoints", false);
  }

  private ByteArrayInputStream stream(String text)
  {
    // Bytes in the platform's default charset.
    return new ByteArrayInputStream(text.getBytes());
  }

  /**
   * Runs a text of statements once in the machine.
   */
  private void run(String text, String what)
  {
    if (text != null)
      try
      {
        // Parse errors are reported in the console, not thrown, so one bad text does not stop the
        // others.
        new Calculator(stream(text), sm).runProgram();
      }
      catch (ParseException e)
      {
        message(what + ": " + e.getMessage());
      }
  }

  /**
   * Compiles an expression into the machine.
   *@return where its code starts, or -1 if it does not parse.
   */
  private int compile(String text, String what)
  {
    try
    {
      // The compiled code stays in the machine until a clearProgram below its start.
      return new Calculator(stream(text), sm).compileExpression();
    }
    catch (ParseException e)
    {
      message(what + ": " + e.getMessage());
      return -1;
    }
  }

  /**
   * Compiles the equations and the functions again.
   */
  private void compile()
  {
    // Drops earlier equation and function code, so recompiling after Draw does not grow the
    // program.
    sm.clearProgram(codeBase);
    for (int i = 0; i <= dimension; i++)
    {
      equationCode[i] = i == 0 ? -1
        : compile(equations[i], variables[i] + "' = " + equations[i]);
      functionCode[i] = functions[i] == null ? -1
        : compile(functions[i], "function" + i + " = " + functions[i]);
    }
  }

  /**
   * The value of an expression, or NaN if it does not parse.
   */
  private double value(String text, String what)
  {
    // Compiles at the current top, runs from there and pops the result; finally clears back to
    // base on success or failure, so compiled equations keep their addresses.
    int base = sm.getProgramBase();
    try
    {
      new Calculator(stream(text), sm).compileExpression();
      sm.execute(base);
      return sm.popDouble();
    }
    catch (ParseException e)
    {
      message(what + ": " + e.getMessage());
      return Double.NaN;
    }
    finally
    {
      sm.clearProgram(base);
    }
  }

  private double value(String text, double def, String what)
  {
    // Null text, parse failure and a NaN result such as 0/0 all give def.
    double v = text == null ? def : value(text, what);
    return Double.isNaN(v) ? def : v;
  }

  /**
   * Reads "0,0;1.2,1;1,2" or "(0,0),(1.2,1),(1,2)". A condition gives
   * variables 0..dimension, or 1..dimension with variable0 at min0.
   */
  private double[][] readInitialConditions(String text)
  {
    Vector conditions = new Vector();
    // "(", ")" and ";" are all separators, so "(0,0),(1.2,1)" gives "0,0", "," and "1.2,1"; the
    // lone comma is skipped below.
    StringTokenizer st = new StringTokenizer(text == null ? "" : text, "();");
    while (st.hasMoreTokens())
    {
      String condition = st.nextToken().trim();
      if (condition.length() == 0 || condition.equals(","))
        continue;
      StringTokenizer values = new StringTokenizer(condition, ",");
      int n = values.countTokens();
      // With dimension 1, "1,2" gives the point {1, 2} and "2" gives {min0, 2}; any other count is
      // reported and skipped.
      if (n != dimension && n != dimension + 1)
      {
        message("Initial condition (" + condition + ") needs "
                + (dimension + 1) + " values");
        continue;
      }
      double[] point = new double[dimension + 1];
      point[0] = min[0];
      boolean parses = true;
      // Starts at 0 for a full point and at 1 when variable0 is left at min0.
      for (int i = dimension + 1 - n; i <= dimension; i++)
      {
        point[i] = value(values.nextToken(), "initial condition (" + condition + ")");
        parses = parses && !Double.isNaN(point[i]);
      }
      // A condition with any value that does not parse is dropped whole.
      if (parses)
        conditions.addElement(point);
    }
    double[][] result = new double[conditions.size()][];
    conditions.copyInto(result);
    return result;
  }

  private void buildPanel()
  {
    setLayout(new BorderLayout());
    Color background = color("background");
    if (background != null)
      setBackground(background);
    Color foreground = color("foreground");
    if (foreground != null)
      setForeground(foreground);
    boolean editable = flag("editable", false);

    String label = param("label");
    if (label != null)
      add("North", new Label(label, Label.CENTER));

    diagram.add("Center", canvas);
    for (int i = 0; i <= dimension; i++)
    {
      abscissaChoice.add(variables[i]);
      ordinateChoice.add(variables[i]);
    }
    // Item i is variable i, so the indices agree both ways.
    abscissaChoice.select(abscissa);
    ordinateChoice.select(ordinate);
    abscissaChoice.addItemListener(this);
    ordinateChoice.addItemListener(this);
    if (flag("showranges", true))
    {
      Panel south = new Panel();
      south.add(abscissaChoice);
      south.add(abscissaRange);
      diagram.add("South", south);
      Panel west = new Panel(new GridLayout(0, 1));
      west.add(ordinateChoice);
      west.add(ordinateRange);
      Panel border = new Panel();
      border.add(west);
      diagram.add("West", border);
    }
    add("Center", diagram);

    Panel controls = new Panel(new GridLayout(0, 1));
    controls.add(new Label("Algorithm"));
    // Items are added in ODESolver index order, so select(algorithm) and getSelectedIndex map back
    // to the algorithm number.
    for (int i = 0; i < ODESolver.getAlgorithmNumber(); i++)
      algorithmChoice.add(ODESolver.getAlgorithmName(i));
    algorithmChoice.select(algorithm);
    algorithmChoice.addItemListener(this);
    controls.add(algorithmChoice);
    if (editable)
    {
      controls.add(drawButton);
      drawButton.addActionListener(this);
    }
    Panel side = new Panel();
    side.add(controls);
    add(flag("lefthanded", false) ? "West" : "East", side);

    Panel south = new Panel(new GridLayout(0, 1));
    if (editable)
    {
      equationFields = new TextField[dimension + 1];
      minFields = new TextField[dimension + 1];
      maxFields = new TextField[dimension + 1];
      // From 1 because variable0 has no equation; the range rows below include variable0.
      for (int i = 1; i <= dimension; i++)
      {
        equationFields[i] = new TextField(equations[i], 40);
        south.add(row(variables[i] + "' =", equationFields[i], null, null));
      }
      // Starts with the raw parameter text.
      initcondsField = new TextField(param("initconds"), 40);
      south.add(row("Initial conditions", initcondsField, null, null));
      for (int i = 0; i <= dimension; i++)
      {
        minFields[i] = new TextField(round(min[i]), 8);
        maxFields[i] = new TextField(round(max[i]), 8);
        south.add(row(variables[i] + " from", minFields[i], "to", maxFields[i]));
      }
    }
    else if (flag("showequations", true))
      for (int i = 1; i <= dimension; i++)
        south.add(new Label(variables[i] + "' = " + equations[i]));
    add("South", south);
  }

  private Panel row(String label, TextField field, String label2, TextField field2)
  {
    Panel row = new Panel();
    row.add(new Label(label));
    row.add(field);
    // The second label is added only with a second field.
    if (field2 != null)
    {
      row.add(new Label(label2));
      row.add(field2);
    }
    return row;
  }

  private static String round(double v)
  {
    return TickLabel.round(String.valueOf(v));
  }

  private String range(int i)
  {
    return round(min[i]) + " <= " + variables[i] + " <= " + round(max[i]);
  }

  /**
   * Shows the message in the console.
   */
  private void message(String msg)
  {
    // Created on the first message and shown on every one; messages from readSystem can make it
    // before the panel exists.
    if (console == null)
      console = new MessageConsole("JOde Messages", applet);
    console.addMessage(msg);
    console.setVisible(true);
  }

  /**
   * The vector field of the equations, variable0' being 1.
   *@return <code>false</code> if a value is not finite or cannot be
   * calculated.
   */
  public boolean evaluateAt(double[] y, double[] e)
  {
    // Every variable is assigned before any equation runs, so each equation sees the whole point;
    // with equation1 "-y" and y = {0, 2}, e becomes {1, -2}.
    try
    {
      for (int i = 0; i <= dimension; i++)
        sm.assign(addresses[i], y[i]);
      // variable0 advances at rate 1, like time.
      e[0] = 1;
      for (int i = 1; i <= dimension; i++)
      {
        if (equationCode[i] < 0)
          return false;
        sm.execute(equationCode[i]);
        e[i] = sm.popDouble();
        // A non-finite slope stops the caller's use of the point as well as a missing equation or
        // a machine error.
        if (Double.isNaN(e[i]) || Double.isInfinite(e[i]))
          return false;
      }
      return true;
    }
    catch (ParseException ex)
    {
      return false;
    }
  }

  /**
   * Every variable stays in its range.
   */
  public boolean satisfies(double[] p)
  {
    // Written as a negated range test so that a NaN coordinate also fails, since every comparison
    // with NaN is false.
    for (int i = 0; i <= dimension; i++)
      if (!(p[i] >= min[i] && p[i] <= max[i]))
        return false;
    return true;
  }

  private double function(int i, double t)
  {
    try
    {
      // Only variable0 is set; the other variables keep whatever was last assigned to them.
      sm.assign(addresses[0], t);
      sm.execute(functionCode[i]);
      return sm.popDouble();
    }
    catch (ParseException e)
    {
      return Double.NaN;
    }
  }

  private double node(int i, int n)
  {
    // With min -10, max 10 and 10 segments, node 3 is -10 + 3*20/10 = -4.
    return min[i] + n * (max[i] - min[i]) / segments[i];
  }

  /**
   * Calculates the slope field and the solutions.
   */
  private void compute()
  {
    // The other variables are held at their minimum at every grid node; a node where evaluateAt
    // fails gets a NaN pair, which drawDiagram skips.
    slopes = new VectorField(2, new int[] {segments[abscissa] + 1,
                                           segments[ordinate] + 1});
    double[] p = new double[dimension + 1];
    double[] e = new double[dimension + 1];
    for (int i = 0; i <= segments[abscissa]; i++)
      for (int j = 0; j <= segments[ordinate]; j++)
      {
        System.arraycopy(min, 0, p, 0, dimension + 1);
        p[abscissa] = node(abscissa, i);
        p[ordinate] = node(ordinate, j);
        slopes.setElementAt(new int[] {i, j}, evaluateAt(p, e)
                            ? new double[] {e[abscissa], e[ordinate]}
                            : new double[] {Double.NaN, Double.NaN});
      }

    solutions = new Vector();
    // Without a step, a range of -10 to 10 for variable0 gives h = 0.02.
    double h = value(step, (max[0] - min[0]) / 1000, "step");
    for (int k = 0; k < initialConditions.length; k++)
      for (int direction = 1; direction >= -1; direction -= 2)
      {
        // Each condition is integrated forward with h and backward with -h; this is passed in both
        // roles the class implements, VField and Constraints.
        Vector points = ODESolver.integrate(algorithm, this,
                                            initialConditions[k],
                                            direction * h, nStepsLimit,
                                            this);
        // The error message is read after every call, so each run's error is reported.
        if (ODESolver.getErrorMessage() != null)
          message(ODESolver.getErrorMessage());
        if (points != null)
          solutions.addElement(points);
      }
  }

  /**
   * Calculates again what is drawn and draws it.
   */
  private void redraw()
  {
    compute();
    abscissaRange.setText(range(abscissa));
    ordinateRange.setText(range(ordinate));
    // Range label texts change length, so the layout is validated before repainting.
    diagram.validate();
    canvas.repaint();
  }

  private int x(double v, int width)
  {
    // Linear map to pixels: with range -10..10 and width 400, v = 0 gives 45 + 200 = 245.
    return LEFT + (int) Math.round((v - min[abscissa])
                                   / (max[abscissa] - min[abscissa]) * width);
  }

  private int y(double v, int height)
  {
    // Inverted because screen y grows downward: min maps to the bottom edge TOP+height.
    return TOP + height - (int) Math.round((v - min[ordinate])
                                           / (max[ordinate] - min[ordinate])
                                           * height);
  }

  private boolean inRange(double a, double o)
  {
    return a >= min[abscissa] && a <= max[abscissa]
      && o >= min[ordinate] && o <= max[ordinate];
  }

  private void drawDiagram(Graphics g)
  {
    if (slopes == null)
      compute();
    // Plot box inside the margins kept for tick labels.
    int width = canvas.getSize().width - LEFT - RIGHT;
    int height = canvas.getSize().height - TOP - BOTTOM;
    int na = segments[abscissa];
    int no = segments[ordinate];
    FontMetrics fm = g.getFontMetrics();
    g.setColor(getForeground());
    g.drawRect(LEFT, TOP, width, height);

    if (showTickmarks)
    {
      for (int i = 0; i <= na; i++)
      {
        int x = x(node(abscissa, i), width);
        String s = round(node(abscissa, i));
        g.drawLine(x, TOP + height, x, TOP + height + 4);
        g.drawString(s, x - fm.stringWidth(s) / 2, TOP + height + 4 + fm.getAscent());
      }
      for (int j = 0; j <= no; j++)
      {
        int y = y(node(ordinate, j), height);
        String s = round(node(ordinate, j));
        g.drawLine(LEFT - 4, y, LEFT, y);
        g.drawString(s, LEFT - 6 - fm.stringWidth(s), y + fm.getAscent() / 2);
      }
    }

    if (showSlopes)
    {
      // Half a segment, a third of the smaller cell side
      double half = Math.min((double) width / na, (double) height / no) / 3;
      for (int i = 0; i <= na; i++)
        for (int j = 0; j <= no; j++)
        {
          double[] s = slopes.elementAt(new int[] {i, j});
          // Slopes are scaled to pixels so that the direction matches the on-screen axes even when
          // the two ranges differ.
          double dx = s[0] * width / (max[abscissa] - min[abscissa]);
          double dy = s[1] * height / (max[ordinate] - min[ordinate]);
          double length = Math.sqrt(dx * dx + dy * dy);
          if (Double.isNaN(length) || Double.isInfinite(length))
            continue;
          // Each arrow is scaled to half pixels each side of its node; a zero slope stays zero and
          // is drawn as a point.
          if (length > 0)
          {
            dx *= half / length;
            dy *= half / length;
          }
          int x = x(node(abscissa, i), width);
          int y = y(node(ordinate, j), height);
          // y is subtracted and added the other way because screen y is inverted.
          g.drawLine((int) (x - dx), (int) (y + dy), (int) (x + dx), (int) (y - dy));
        }
    }

    // Sampled at 401 values of variable0 from min0 to max0; the NaN start makes the first sample
    // draw nothing.
    if (showFunctions && functionCode[abscissa] >= 0
        && functionCode[ordinate] >= 0)
    {
      g.setColor(Color.red);
      double a0 = Double.NaN, o0 = Double.NaN;
      for (int k = 0; k <= 400; k++)
      {
        double t = min[0] + k * (max[0] - min[0]) / 400;
        double a = function(abscissa, t);
        double o = function(ordinate, t);
        // A segment is drawn only when both ends are inside the ranges.
        if (inRange(a0, o0) && inRange(a, o))
          g.drawLine(x(a0, width), y(o0, height), x(a, width), y(o, height));
        a0 = a;
        o0 = o;
      }
    }

    if (showSolutions)
    {
      g.setColor(Color.blue);
      for (int k = 0; k < solutions.size(); k++)
      {
        Vector points = (Vector) solutions.elementAt(k);
        for (int n = 0; n < points.size(); n++)
        {
          double[] p = (double[]) points.elementAt(n);
          int x = x(p[abscissa], width);
          int y = y(p[ordinate], height);
          // Consecutive points are joined; points outside the box are not clipped here.
          if (showLines && n > 0)
          {
            double[] q = (double[]) points.elementAt(n - 1);
            g.drawLine(x(q[abscissa], width), y(q[ordinate], height), x, y);
          }
          if (showPoints)
            g.fillRect(x - 1, y - 1, 3, 3);
        }
      }
    }

    if (showInitConditions)
    {
      g.setColor(getForeground());
      for (int k = 0; k < initialConditions.length; k++)
      {
        double[] p = initialConditions[k];
        int x = x(p[abscissa], width);
        int y = y(p[ordinate], height);
        // The label lists every coordinate of the condition, not only the two on the axes.
        String s = "(" + round(p[0]);
        for (int i = 1; i <= dimension; i++)
          s += ", " + round(p[i]);
        g.drawOval(x - 3, y - 3, 6, 6);
        g.drawString(s + ")", x + 5, y - 5);
      }
    }
  }

  /**
   * The Draw button applies the equations, initial conditions and ranges.
   */
  public void actionPerformed(ActionEvent ev)
  {
    // Bad range text keeps the old value; initial conditions are read after the ranges so a short
    // condition takes the new min0.
    for (int i = 0; i <= dimension; i++)
    {
      if (i > 0)
        equations[i] = equationFields[i].getText();
      min[i] = value(minFields[i].getText(), min[i], "min" + i);
      max[i] = value(maxFields[i].getText(), max[i], "max" + i);
    }
    initialConditions = readInitialConditions(initcondsField.getText());
    // Recompiles from codeBase before redraw, since equations may have changed.
    compile();
    redraw();
  }

  /**
   * Another axis variable or algorithm was chosen.
   */
  public void itemStateChanged(ItemEvent ev)
  {
    // All three choices are read whatever changed, as their indices equal the variable and
    // algorithm numbers.
    abscissa = abscissaChoice.getSelectedIndex();
    ordinate = ordinateChoice.getSelectedIndex();
    algorithm = algorithmChoice.getSelectedIndex();
    redraw();
  }

  /**
   * Shows the panel in its frame, or hides the frame and, in an applet,
   * puts the panel back in it.
   */
  public void showFrame(boolean show)
  {
    if (show)
    {
      if (frame == null)
      {
        // Created once and sized once; later shows reuse it.
        frame = new JOdeFrame(this, title, applet != null);
        frame.add("Center", this);
        if (size == null)
          frame.pack();
        else
          frame.setSize(size);
      }
      // In an applet the panel may have gone back into the page.
      frame.add("Center", this);
      // Re-adding moves the panel, as an AWT component has one parent.
      frame.validate();
      frame.setVisible(true);
    }
    else
    {
      if (frame != null)
        frame.setVisible(false);
      if (applet != null)
      {
        // The applet is emptied and given the panel back as its only component.
        applet.removeAll();
        applet.setLayout(new BorderLayout());
        applet.add("Center", this);
        applet.validate();
      }
    }
  }

  public void start()
  {
    // Computes before showing; standalone always uses a frame, an applet only with isframed true.
    redraw();
    showFrame(applet == null || flag("isframed", false));
    if (console != null)
      console.toFront();
  }

  public void stop()
  {
    if (frame != null)
      frame.setVisible(false);
  }

  /**
   * Closes the windows of this JOde.
   */
  public void quit()
  {
    if (frame != null)
      frame.dispose();
    if (console != null)
      console.dispose();
  }

  public Applet getApplet()
  {
    return applet;
  }

  public void setApplet(Applet applet)
  {
    this.applet = applet;
  }

  public String getTitle()
  {
    // Once there is a frame, its title is the current one.
    return frame == null ? title : frame.getTitle();
  }

  public void setTitle(String title)
  {
    this.title = title;
    if (frame != null)
      frame.setTitle(title);
  }

  public void printCanvas()
  {
    new ComponentPrinter().print(canvas, "JOde Print (Canvas)");
  }

  public void printPhaseDiagram()
  {
    new ComponentPrinter().print(diagram, "JOde Print (Phase Diagram)");
  }

  public void printPanel()
  {
    new ComponentPrinter().print(this, "JOde Print (Panel)");
  }

  /**
   * The standalone JOde. Each argument is name=value, or a list of them
   * separated by ";".
   */
  public static void main(String[] args)
  {
    // Each argument is checked into a throwaway table first; a bad one prints the synopsis and
    // nothing is built, and the constructor then reads the arguments again.
    for (int i = 0; i < args.length; i++)
      if (!readList(args[i], new Hashtable()))
      {
        ParameterInfo.synopsis();
        return;
      }
    new JOde(args, null, null, null).start();
  }
}

/*
 * Drives the plotter end to end. Each test starts it through JOde.main or as a JOdeApplet under a
 * stub host, then inspects its slopes grid, its solutions vector, the console window or the drawn
 * canvas. Helpers find the new JOde by comparing frame lists, walk the component tree to reach
 * controls, and fire item events as a user would. Every frame is disposed after each test, so
 * frame counts and lookups in the next test are not affected by earlier windows.
 */
package com.zaltero.jode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class JOdeTest
{
  /**
   * JUnit's array comparison treats NaN as equal to NaN, so expected NaN slopes can be written
   * directly.
   */
  private static final double NaN = Double.NaN;

  // The host's part: PARAMs by name, any case.
  static class Stub implements AppletStub
  {
    /**
     * Keys must be stored in lower case, because getParameter lowercases the name before looking
     * it up.
     */
    final Hashtable params = new Hashtable();
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
    public String getParameter(String name)
    {
      return (String) params.get(name.toLowerCase());
    }
  }

  @After
  public void closeWindows()
  {
    // Disposing every frame, including consoles and dialogs, keeps the next test's before/after
    // frame comparison meaningful.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].dispose();
  }

  // Starts JOde as its main does and returns the new one.
  private JOde main(String... args)
  {
    // Snapshot taken before main, so the only JOdeFrame missing from it is the one this call
    // opened; its first component is taken as the JOde, and null comes back if no such frame
    // appeared.
    List before = Arrays.asList(Frame.getFrames());
    JOde.main(args);
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i] instanceof JOdeFrame && !before.contains(frames[i]))
        return (JOde) frames[i].getComponent(0);
    return null;
  }

  // The n-th component of a class in the tree under c, or null.
  private Component find(Container c, Class type, int[] n)
  {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      // n is one counter shared by the whole depth-first walk and decremented at each match, so n
      // = {0} returns the first match and {2} the third; a matching container counts before its
      // own children.
      if (type.isInstance(children[i]) && n[0]-- == 0)
        return children[i];
      if (children[i] instanceof Container)
      {
        Component found = find((Container) children[i], type, n);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  // Chooses an item of the n-th Choice (abscissa, ordinate, algorithm) as a user does.
  private void choose(JOde jode, int n, final int item) throws Exception
  {
    final Choice choice = (Choice) find(jode, Choice.class, new int[] {n});
    // Choice.select fires no ItemEvent by itself, so one is dispatched on the event thread to
    // reach the listeners as a real click would.
    EventQueue.invokeAndWait(() -> {
      choice.select(item);
      choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED,
                                         choice.getSelectedItem(), ItemEvent.SELECTED));
    });
  }

  private double[] slope(JOde jode, int i, int j)
  {
    // Returns the field vector stored at grid node (i, j), counted from the minimum corner.
    return jode.slopes.elementAt(new int[] {i, j});
  }

  private String console()
  {
    // Empty text when no console is showing, so the contains-checks fail and print what was found.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i] instanceof MessageConsole && frames[i].isVisible())
        return ((TextArea) frames[i].getComponent(0)).getText();
    return "";
  }

  @Test
  public void solutionOfYPrimeEqualsYReachesEAtOne()
  {
    // One initial condition gives two solutions, which the later tests read as forward at index 0
    // and backward at index 1.
    JOde jode = main("formula=y", "initconds=0,1");
    assertEquals(2, jode.solutions.size());
    Vector forward = (Vector) jode.solutions.elementAt(0);
    // Point 50 is expected at x = 1, a step of 0.02; y' = y from y(0) = 1 should give e there.
    double[] p = (double[]) forward.elementAt(50);
    assertEquals(1.0, p[0], 1e-9);
    assertEquals(Math.E, p[1], 1e-6);
  }

  @Test
  public void slopeNodesOfAGridWithOtherSegmentCountsPerAxis()
  {
    JOde jode = main("formula=x*y; xsegments=4; ysegments=1");
    // The expectations assume x and y both run from -10 to 10: node (4,1) is x = 10, y = 10,
    // giving (1, 100); node (1,0) is x = -5, y = -10, giving 50.
    assertArrayEquals(new double[] {1, 100}, slope(jode, 4, 1), 0);
    assertArrayEquals(new double[] {1, 50}, slope(jode, 1, 0), 0);
    assertArrayEquals(new double[] {1, -100}, slope(jode, 0, 1), 0);
  }

  @Test
  public void choosingAnotherAxisRedraws() throws Exception
  {
    JOde jode = main("dimension=2; equation1=x2; equation2=-x1");
    assertArrayEquals(new double[] {1, -10}, slope(jode, 3, 0), 0);
    choose(jode, 0, 2);
    // Item 2 puts x2 on the abscissa with x1 on the ordinate; at node (0,0), x2 = x1 = -10, so the
    // vector (x2', x1') = (-x1, x2) = (10, -10).
    assertArrayEquals(new double[] {10, -10}, slope(jode, 0, 0), 0);
    assertArrayEquals(new double[] {-10, -10}, slope(jode, 0, 10), 0);
  }

  @Test
  public void optionsWinOverParamsAndAliasesStandForTheirNames()
  {
    JOdeApplet applet = new JOdeApplet();
    Stub stub = new Stub();
    // The options line overrides formula with equation1 = x+y and sets minx = -1; with maxx 3 over
    // 4 segments and y from 0 to 1 over 1 segment, node (4,1) is x = 3, y = 1, giving 4, and node
    // (0,0) gives -1.
    stub.params.put("options", "equation1 = x+y ;\tminx=-1; initconds=0,0;1,1");
    stub.params.put("formula", "y");
    stub.params.put("maxx", "3");
    stub.params.put("xsegments", "4");
    stub.params.put("miny", "0");
    stub.params.put("maxy", "1");
    stub.params.put("ysegments", "1");
    stub.params.put("label", "In a page");
    applet.setStub(stub);
    Frame host = new Frame();
    host.add(applet);
    host.setSize(600, 600);
    host.setVisible(true);
    // No browser runs here, so the lifecycle calls are made by hand after the applet is shown.
    applet.init();
    applet.start();
    JOde jode = (JOde) applet.getComponent(0);
    assertArrayEquals(new double[] {1, 4}, slope(jode, 4, 1), 0);
    assertArrayEquals(new double[] {1, -1}, slope(jode, 0, 0), 0);
    assertEquals(4, jode.solutions.size());
    assertEquals("In a page", jode.getTitle());
  }

  @Test
  public void badArgumentPrintsTheSynopsisAndOpensNoWindow()
  {
    // Comparing the frame count before and after shows that the bad argument opened no window.
    int frames = Frame.getFrames().length;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Output is captured with autoflush and restored in finally, so a failure cannot leave
    // System.out redirected.
    System.setOut(new PrintStream(printed, true));
    try
    {
      JOde.main(new String[] {"formula=y", "nonsense"});
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(printed.toString().startsWith("Synopsis of arguments:"));
    assertEquals(frames, Frame.getFrames().length);
  }

  @Test
  public void badEquationReachesTheConsoleWhileTheRestDraws() throws Exception
  {
    JOde jode = main("formula=y+", "function1=x", "initconds=0,1");
    assertTrue(console(), console().contains("y' = y+: "));
    // The malformed equation leaves every slope node without a value, e.g. (5,5).
    assertArrayEquals(new double[] {NaN, NaN}, slope(jode, 5, 5), 0);
    // The first Canvas in the tree is taken as the plot and painted into an offscreen image on the
    // event thread.
    final Canvas canvas = (Canvas) find(jode, Canvas.class, new int[] {0});
    final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                                                  BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> canvas.paint(image.getGraphics()));
    // The graph of function1 over function0 is the red diagonal.
    int x = canvas.getWidth() / 2, y;
    for (y = 0; y < image.getHeight(); y++)
      if (image.getRGB(x, y) == 0xffff0000 || image.getRGB(x + 1, y) == 0xffff0000)
        break;
    assertTrue(y < image.getHeight());
  }

  @Test
  public void saveThenLoadKeepsTheEquationsAndTitle() throws Exception
  {
    JOde jode = main("formula=x*y; label=Saved");
    // The title is changed before writing, so the check shows the object's current title travels
    // with it.
    jode.setTitle("Renamed");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(jode);
    out.close();
    final JOde loaded = (JOde) new ObjectInputStream
      (new ByteArrayInputStream(bytes.toByteArray())).readObject();
    EventQueue.invokeAndWait(() -> loaded.showFrame(true));
    Frame frame = FrameFinder.findFrame(loaded);
    assertTrue(frame != jode.getParent() && frame.isVisible());
    assertEquals("Renamed", frame.getTitle());
    // A second registration of the closing listener would show up here as two listeners.
    assertEquals(1, frame.getWindowListeners().length);
    choose(loaded, 0, 1);
    // This slope can only change if the loaded copy still reacts to its own controls after
    // deserialization.
    assertArrayEquals(new double[] {-100, -100}, slope(loaded, 10, 10), 0);
  }

  @Test
  public void changeTitleFromTheEditMenu() throws Exception
  {
    JOde jode = main("formula=y");
    final JOdeFrame frame = (JOdeFrame) FrameFinder.findFrame(jode);
    final Object item = frame.getMenuBar().getMenu(1).getItem(0);
    // invokeLater lets the test go on while the handler opens the dialog; the loop below polls
    // until it is visible.
    EventQueue.invokeLater(() -> frame.actionPerformed
                           (new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
    while (!frame.titleDialog.isVisible())
      Thread.sleep(20);
    final TextField field = (TextField) frame.titleDialog.getComponent(0);
    // The field starts with the default title.
    assertEquals("JOde", field.getText());
    EventQueue.invokeAndWait(() -> {
      field.setText("Decay");
      field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
    });
    // An empty task on the event thread runs only after the events queued by the field's handler,
    // so the title is set by then.
    EventQueue.invokeAndWait(() -> { });
    assertEquals("Decay", frame.getTitle());
  }

  @Test
  public void initialConditionsAndRanges()
  {
    JOde jode = main("formula=y", "initconds=0,1;0.5;(2,3,4)", "miny=-2; maxy=2");
    // Conditions are (0,1), a bare 0.5 for y, and (2,3,4), which is rejected because a first-order
    // equation needs two values.
    assertTrue(console(), console().contains("Initial condition (2,3,4) needs 2 values"));
    assertEquals(4, jode.solutions.size());
    Vector forward = (Vector) jode.solutions.elementAt(0);
    double[] last = (double[]) forward.lastElement();
    // With maxy = 2, y = e^x must stop just before x = ln 2.
    assertTrue(last[0] < Math.log(2) && last[0] > Math.log(2) - 0.02);
    // Given without variable0, a condition starts at min0.
    Vector backward = (Vector) jode.solutions.elementAt(3);
    assertEquals(1, backward.size());
    assertArrayEquals(new double[] {-10, 0.5}, (double[]) backward.elementAt(0), 0);
  }

  @Test
  public void solutionsStopWhereTheFieldIsNotFinite()
  {
    JOde jode = main("formula=sqrt(x)", "initconds=(-1,0),(1,0)");
    assertArrayEquals(new double[] {NaN, NaN}, slope(jode, 0, 0), 0);
    // sqrt is undefined for x < 0, so the run from (-1, 0) keeps only its starting point; the
    // other backward run stops once x would go negative.
    assertEquals(1, ((Vector) jode.solutions.elementAt(0)).size());
    Vector backward = (Vector) jode.solutions.elementAt(3);
    assertTrue(((double[]) backward.lastElement())[0] >= 0);
  }
}

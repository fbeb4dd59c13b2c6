/*
 * Main window of a JOde instance: a menu bar with File, Edit and Help menus whose items all send
 * their events to actionPerformed, which prints, saves, loads, retitles or shows About. Save and
 * Load write or read the whole JOde object with Java object streams, after a permission check
 * through AccessManager and a FileDialog that supplies the path. Closing the window only hides it
 * through the JOde when running in an applet, and ends the JVM otherwise; the Exit item is added
 * only outside an applet. The menu fields are declared below the constructor, but their
 * initializers run before its body, so they already exist when it wires them.
 */
package com.zaltero.jode;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The menu to control the JOde program.
 */
public class JOdeFrame extends Frame implements ActionListener
{
  /**
   * @serial exclude
   */
  static final long serialVersionUID = 4832511041258071289L;

  /**
   * Used by the constructor whenever the caller passes a null title.
   */
  private static final String DEFAULT_TITLE = "JOde";
  // Dialogs, etc.
  private final Frame aboutFrame = new AboutFrame();

  /**
   * The actual utility behind the scene.
   * @serial include
   */
  private final JOde jode;

  // Constructor
  public JOdeFrame(JOde jode, String title, boolean isInAnApplet)
  {
    super(title == null? DEFAULT_TITLE : title);
    this.jode = jode;
    
    // In the applet mode, closing the JOdeFrame does not mean quitting,
    // just shutting the window.
    if(isInAnApplet)
      this.addWindowListener
	(new WindowAdapter()
	  {
	    public void windowClosing(WindowEvent ev)
	    {
	      // In an applet, closing the window only calls showFrame(false) on the JOde; the program
	      // keeps running.
	      JOdeFrame.this.jode.showFrame(false);
	    }
	  }
	  );
    // For the independent JOde, closing the JOdeFrame means quitting.
    else
      this.addWindowListener
	(new WindowAdapter()
	  {
	    public void windowClosing(WindowEvent ev)
	    {
	      // In a standalone program, closing the window ends the JVM through doExit.
	      JOdeFrame.this.doExit();
	    }
	  }
	  );

    // The Frame has the menu bar
    setMenuBar(menuBar);
    menuBar.add(fileMenu);
    menuBar.add(editMenu);
    menuBar.add(helpMenu);
    
    fileMenu.add(printItem);
    printItem.addActionListener(this);
    fileMenu.add(printCanvasItem);
    printCanvasItem.addActionListener(this);
    fileMenu.add(printPanelItem);
    printPanelItem.addActionListener(this);
    fileMenu.add(printPhaseDiagramItem);
    printPhaseDiagramItem.addActionListener(this);
    fileMenu.add(saveItem);
    saveItem.addActionListener(this);
    fileMenu.add(loadItem);
    loadItem.addActionListener(this);

    // In an applet, exitItem is never added to a menu and gets no listener, so it can never fire.
    if(!isInAnApplet)
    {
      fileMenu.add(exitItem);
      exitItem.addActionListener(this);
    }

    editMenu.add(changeTitleItem);
    changeTitleItem.addActionListener(this);

    helpMenu.add(aboutItem);
    aboutItem.addActionListener(this);
  }

  private void doPrint()
  {
    ComponentPrinter prn = new ComponentPrinter();
    // ComponentPrinter resizes the frame to the page area between one-inch margins and then
    // restores the old size; invalidate followed by validate makes the layout recompute for the
    // restored size.
    prn.print(this, "JOde Print (Frame + Decorations)");
    invalidate();
    validate();
  }

  private FileDialog createFileDialog(String title, int type)
  {
    try
    {
      // AWT FileDialog is modal, so setVisible(true) below returns only after the user picks a
      // file or cancels. The name defaults to JOdeSave.ser and the filter accepts names whose
      // lowercased extension is "ser".
      final FileDialog dialog = new FileDialog(this, title, type);
      dialog.setFile("JOdeSave.ser");
      dialog.setFilenameFilter(new ExtensionFilenameFilter("ser"));
      dialog.setVisible(true);
      return dialog;
    }
    catch(Exception e)
    {
      // Returning null on failure tells doSave and doLoad to stop without doing anything.
      AccessManager.handleException("Unable to create a file dialog", e);
      return null;
    }
  }

  private void doSave()
  {
    if (!AccessManager.enableUniversalFileAccess())
      return;

    FileDialog dialog = createFileDialog("Save to File", FileDialog.SAVE);
    if(dialog == null)
      return;
    String filename;
    // getFile returns null when the user cancels, in which case nothing is written.
    if((filename = dialog.getFile()) != null)
      try
      {
	ObjectOutputStream strm =
	  
	  new ObjectOutputStream
	    (new FileOutputStream(new File(dialog.getDirectory(), filename)));
	try
	{
	  // This serializes the JOde and everything it references, so that graph must be serializable
	  // or writeObject throws and the error dialog below is shown.
	  strm.writeObject(jode);
	}
	finally
	{
	  // Closing in finally releases the file even when writeObject throws.
	  strm.close();
	}
      }
      catch(Exception e)
      {
	new OKDialog(this, "Could not Save: " + e.getMessage(), false);
	e.printStackTrace();
      }
  }

  private void doLoad()
  {
    // Loading needs only read access, unlike saving.
    if (!AccessManager.enableUniversalFileRead())
      return; // We are done.

    FileDialog dialog = createFileDialog("Load from File", FileDialog.LOAD);

    if(dialog == null)
      return;
    try
    {
      String filename;
      if((filename = dialog.getFile()) != null)
      {
	ObjectInputStream strm = 
	  new ObjectInputStream
	    (new FileInputStream(new File(dialog.getDirectory(), filename))
	    );
	JOde new_jode;
	try
	{
	  new_jode = (JOde) strm.readObject();
	}
	finally
	{
	  strm.close();
	}
	// Now we have a new JOde
	if(jode.getApplet() != null)
	{
	  // The JOde is a part of an applet.
	  // We should transfer it to another frame
	  new_jode.setApplet(jode.getApplet());
	  // In an applet, the loaded JOde takes over the applet, the old one quits, and this frame is
	  // disposed. Standalone, the new JOde opens its own frame while the old one and this window
	  // stay open.
	  jode.quit(); // quit old instance.
	  // Attach intrinsically only if in applet.
	  new_jode.showFrame(false);
	  // Dispose this window
	  dispose();
	}
	else
	  new_jode.showFrame(true);
      }
    }
    catch(ClassNotFoundException cnfe)
    {
      // readObject throws this when the file names a class that cannot be found; any other
      // failure, including a failed cast, goes to the next catch.
      new OKDialog(this, "Incompatible format: " + cnfe.getMessage(), false);
    }
    catch(Exception e)
    {
      new OKDialog(this, "Could not Load: " + e.getMessage(), false);
    }
  }

  // Client requests to quit the program
  private void doExit()
  {
    System.exit(0);
  }

  /**
   * Created once per frame and reused for every title change.
   */
  TextDialog titleDialog = new TextDialog(this, "New Title Dialog");

  private void doChangeTitle()
  {
    titleDialog.setText(jode.getTitle());
    titleDialog.setVisible(true);
    // A null text leaves the JOde's title unchanged.
    String text = titleDialog.getText();
    if (text != null)
      jode.setTitle(text);
  }

  // Client requests to see some information about the program
  private void doAbout()
  {
    // Each time, the same AboutFrame instance is shown again.
    aboutFrame.setVisible(true);
  }

  private final MenuBar menuBar = new MenuBar();
  private final Menu fileMenu = new Menu("File");
  private final Menu editMenu = new Menu("Edit");
  private final Menu helpMenu = new Menu("Help");

  // The printing
  private final MenuItem printItem = new MenuItem("Print This Frame");
  private final MenuItem saveItem = new MenuItem("Save");
  private final MenuItem loadItem = new MenuItem("Load");
  private final MenuItem printCanvasItem = new MenuItem("Print Canvas");
  private final MenuItem printPanelItem = new MenuItem("Print Panel");
  private final MenuItem printPhaseDiagramItem = new MenuItem("Print Phase Diagram");

  // The exit option
  private final MenuItem exitItem = new MenuItem("Exit");

  // The About option
  private final MenuItem aboutItem = new MenuItem("About");

  private final MenuItem changeTitleItem = new MenuItem("Change Title");


  /**
   * The action listener, 
   *@param ev - An action event
   */
  public void actionPerformed(ActionEvent ev)
  {
    // Every menu item shares this listener, so the source is matched by identity against the item
    // fields; a source that matches none of them is ignored.
    if (ev.getSource() == printItem)
      doPrint();
    else if (ev.getSource() == printCanvasItem)
      jode.printCanvas();
    else if (ev.getSource() == printPanelItem)
      jode.printPanel();
    else if (ev.getSource() == printPhaseDiagramItem)
      jode.printPhaseDiagram();
    else if (ev.getSource() == aboutItem)
      doAbout();
    else if (ev.getSource() == exitItem) 
      doExit();
    else if (ev.getSource() == saveItem) 
      doSave();
    else if (ev.getSource() == loadItem) 
      doLoad();
    else if (ev.getSource() == changeTitleItem) 
      doChangeTitle();
  }
}

/*
 * A window that collects text messages in a TextArea, with Clear and Dismiss buttons and a File >
 * Print menu item, all handled by actionPerformed. addMessage appends each message on a new line,
 * and clearMessages empties the area. Dismiss and the window's close box only hide the window, so
 * the text survives until it is next shown. Printing splits the text into lines and draws them
 * page by page in a 10-point font inside one-inch margins.
 */
package com.zaltero.jode;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * A console to show messages.
 * @serial exclude
 */
public class MessageConsole extends Frame implements ActionListener
{
	static final long serialVersionUID = 2894534190647526737L;
  private final TextArea messageArea = new TextArea();

  private final Button clearButton = new Button("Clear");
  private final Button dismissButton = new Button("Dismiss");

  private final MenuBar menuBar = new MenuBar();
  private final Menu fileMenu = new Menu("File");
  private final MenuItem printItem = new MenuItem("Print");

  private Applet applet = null;

  public MessageConsole(String title, Applet applet)
  {
    super(title);
    this.applet = applet;
    setMenuBar(menuBar);
    menuBar.add(fileMenu);
    fileMenu.add(printItem);
    printItem.addActionListener(this);
    setLayout(new BorderLayout());
    // The text area fills the center, with Clear along the bottom and Dismiss on the right.
    add("Center", messageArea);
    add("South", clearButton);
    clearButton.addActionListener(this);
    add("East", dismissButton);
    dismissButton.addActionListener(this);
    addWindowListener
	(new WindowAdapter()
	 {
	   public void windowClosing(WindowEvent ev)
	   {
	     // The window is hidden rather than disposed, so its messages are kept.
	     MessageConsole.this.setVisible(false);
	   }
	 }
	 );
    pack();
  }

 /**
  * The action listener
  *@param ev - An action event
  */
  public void actionPerformed(ActionEvent ev)
  {
    if (ev.getSource() == dismissButton)
      setVisible(false);
    else if (ev.getSource() == clearButton)
      clearMessages();
    else if (ev.getSource() == printItem)
      doPrint();
  }

  public void clearMessages()
  {
    messageArea.setText("");
  }

  public void addMessage(String msg)
  {
    // Each message is prefixed with a newline. For example, after clearMessages, addMessage("a")
    // leaves the text "\na", with a blank first line.
    messageArea.append("\n" + msg);
  }

  private void doPrint()
  {
    // First get us a print job
    Toolkit toolkit = getToolkit();
    try
    {
      AccessManager.enableUniversalPrintJobAccess();
      // getPrintJob shows the platform print dialog and returns null if the user cancels.
      PrintJob prnjob = 
	toolkit.getPrintJob(this, "JOde (Table of values)", null);
      if (prnjob == null)
      {
	System.err.println("Print Job cancelled or not able to print.");
	return;
      }
      // Printing each page in a separate loop:
      StringTokenizer st = 
	new StringTokenizer(messageArea.getText(), "\n");
      while(st.hasMoreTokens())
      {
	// Each pass of the outer loop takes a new Graphics from the job, which starts a new page.
	Graphics graphics = prnjob.getGraphics();
	Dimension pageDim = prnjob.getPageDimension();
	int resolution = prnjob.getPageResolution();
	// The printable area is the page minus one inch, resolution pixels, on every side. For
	// example, a 792-pixel-high page at 72 per inch gives a height of 648.
	Dimension clipDim = 
	  new Dimension(pageDim.width - 2 * resolution,
			pageDim.height - 2 * resolution); 
	graphics.translate(resolution, resolution);   
	// Find the font
	Font font = new Font("Monospaced", Font.PLAIN, 10);
	if(font == null)
	  font = new Font("Serif", Font.PLAIN, 10);
	graphics.setFont(font);
	graphics.setColor(Color.black);
		  
	// The first baseline sits at the font's maximum ascent, so the tallest glyph fits on the page.
	// With an ascent of 10 and a line height of 12, the baselines are 10, 22 and so on while below
	// 648, which gives 54 lines per page.
	int y = graphics.getFontMetrics().getMaxAscent();
	int increment = graphics.getFontMetrics().getHeight();
	while(st.hasMoreTokens() && y < clipDim.height) 
	 {
	    graphics.drawString(st.nextToken(), 0, y);
	    y += increment;
	 } 
	// Disposing the page Graphics finishes that page; end then completes the job after the last
	// page.
	graphics.dispose();
      }
      prnjob.end();
    }
    catch(Exception e)
    {
      AccessManager.handleException("Unable to print", e);
    }
  }
}

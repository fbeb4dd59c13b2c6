package com.zaltero.jode;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A dialog showing "About" message. Uses no libraries.
 * @serial exclude
 */
class AboutFrame extends Frame implements ActionListener
{
  // Serial version
  static final long serialVersionUID = -8514272943637763414L;

  // Fonts used in this class
  final private static Font boldFont = new Font("Serif", Font.BOLD, 18);
  final private static Font italicFont = new Font("Serif", Font.ITALIC, 18);
  final private static Font mediumFont = new Font("Serif", Font.BOLD, 12);
  final private static Font smallFont = new Font("Serif", Font.PLAIN, 10);
    
  /**
   * Kept as a field because the frame registers itself as this button's listener at the end of the
   * constructor.
   */
  private final Button dismissButton = new Button("Dismiss");

  public AboutFrame()
  {
    super("About JOde");
    setLayout(new GridBagLayout());

    GridBagConstraints gbcons;

    gbcons = new GridBagConstraints();
    gbcons.fill = GridBagConstraints.NONE;
    gbcons.anchor = GridBagConstraints.CENTER;
    // REMAINDER makes each added component end its row, so components stack top to bottom in the
    // order they are added. GridBagLayout copies the constraints on each add, so this one object
    // serves every component.
    gbcons.gridwidth = GridBagConstraints.REMAINDER;

    // Program name
    Label label = new Label("JOde");
    label.setFont(boldFont);
    label.setForeground(Color.blue);
    add(label, gbcons);

    label = new Label("A tool for analyzing Ordinary Differential Equations.");
    label.setFont(boldFont);
    label.setForeground(Color.blue);
    add(label, gbcons);

    label = new Label("Copyright (C) John Doe, 1999, 2001 - All rights reserved.");
    label.setFont(mediumFont);
    label.setForeground(Color.black);
    add(label, gbcons);
	
    // Version of the software
    label = new Label("Version $Id: Version.java,v 6.7 2004/07/22 03:30:48 jdoe Exp $");
    label.setFont(smallFont);
    // No color is set here, so the version line keeps the frame's default foreground.
    add(label, gbcons);

    // License and contact information
    TextArea apology = 
      new TextArea("LICENSE: " +
		   "THIS SOFTWARE IS PROVIDED FREE OF CHARGE, AS IS. " +
		   "THE AUTHOR BEARS NO LIABILITY FOR DAMAGES " +
		   "WHICH MAY RESULT FROM THE USE OF THIS SOFTWARE. " +
		   "DISASSEMBLING AND " +
		   "DERIVATION OF OTHER SOFTWARE FROM THIS " +
		   "SOFTWARE IS PROHIBITED " +
		   "WITHOUT AN EXPLICIT CONSENT OF THE AUTHOR." +
		   "\n\n" +
		   "CONTACT INFORMATION: " +
		   "JOHN DOE, EXAMPLE UNIVERSITY, " +
		   "DEPARTMENT OF MATHEMATICS," +
		   "SPRINGFIELD, XX 00000, USA. \n" +
		   "FAX: +1 (555) 010-0000," + "\n" +
		   "E-MAIL: JDOE@MAIL.EXAMPLE." + 
		   "", 10, 65, TextArea.SCROLLBARS_NONE);

    // The area is 10 rows by 65 columns with no scrollbars, and it is made read-only so the
    // license text is only displayed.
    apology.setEditable(false);
    apology.setBackground(Color.white);
    apology.setForeground(Color.black);
    add(apology, gbcons);

    add(dismissButton, gbcons);
    dismissButton.addActionListener(this);
    // pack must come after every add, because it sizes the frame from the preferred sizes of the
    // stacked components.
    pack();
  }

  /**
   * Only dismissButton registers this listener, so Dismiss is the only source. A disposed AWT
   * frame can be shown again with setVisible(true), which lets one instance be reused.
   */
  public void actionPerformed(ActionEvent ev)
  {
    dispose();
  }
}

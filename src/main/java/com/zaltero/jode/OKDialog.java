/*
 * Shows a one-line message in a dialog whose single Dismiss button hides and disposes it; building
 * the dialog is enough to display it, so callers need not keep the reference.
 */
package com.zaltero.jode;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A dialog displaying simple messages, closed by pressing the "Dismiss" button.
 */

public class OKDialog extends Dialog implements ActionListener {
        static final long serialVersionUID=1093470918118851932L;

private final static Font messageFont=new Font("Serif", Font.PLAIN, 12);
private final Button okButton = new Button("Dismiss");

public OKDialog(Frame owner, String message, boolean modal){
        super(owner,"JOde Message", modal);
 setFont(messageFont);
 add("Center", new Label(message));
 okButton.addActionListener(this);
 add("South", okButton);

 // When modal is true, setVisible blocks here until the button closes the dialog.
 pack();
 setVisible(true);
}

/**
 * An event listener for this class.
 */
public void actionPerformed(ActionEvent e){
        setVisible(false);
	dispose();
}
}

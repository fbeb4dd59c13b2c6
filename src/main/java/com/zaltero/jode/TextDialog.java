/*
 * Prompts for one line of text in a modal dialog and reports whether it was accepted. Callers may
 * prefill it with setText, show it with setVisible(true), which blocks until the dialog is hidden,
 * and then read getText. That returns null after Cancel or a window close, and the field's
 * contents after OK or Enter.
 */
package com.zaltero.jode;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextDialog extends Dialog implements ActionListener {
    static final long serialVersionUID = 1504967579541903019L;
    private final static Font messageFont = new Font("Serif", Font.PLAIN, 14);
    private final Button okButton     = new Button("OK");
    private final Button clearButton  = new Button("Clear");
    private final Button cancelButton = new Button("Cancel");
    /**
     * Centers the buttons with 30-pixel horizontal and 5-pixel vertical gaps.
     */
    private final Panel  southPanel   = new Panel(new FlowLayout(FlowLayout.CENTER,
								 30, 5));
    private final TextField textField = new TextField("", 60);
    /**
     * Every call to the overridden setVisible sets this flag: showing clears it and hiding marks
     * the dialog canceled.
     */
    private boolean isCanceled = false;
	  
    public TextDialog(Frame parent, String title) {
	super(parent, title, true);
	setFont(messageFont);
	add("Center", textField);
	textField.addActionListener(this);
	okButton.addActionListener(this);
	clearButton.addActionListener(this);
	cancelButton.addActionListener(this);
	southPanel.add(okButton);
	southPanel.add(clearButton);
	southPanel.add(cancelButton);
	add("South", southPanel);
	// Closing the window goes through the overridden setVisible, so it counts as Cancel.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) { setVisible(false); }
	});
	// Sizes the dialog to its components' preferred sizes.
	pack();
    }

    public void setVisible(boolean flag) {
	isCanceled = !flag;
	super.setVisible(flag);
    }

    public String getText() {
	return isCanceled ? null : textField.getText();
    }

    public void setText(String str) { textField.setText(str); }

    public void actionPerformed(ActionEvent e) {
	// OK and Enter hide the dialog without marking it canceled.
	if (e.getSource() == okButton)
	    super.setVisible(false);
	// Enter pressed in the text field arrives here as an action event.
	if (e.getSource() == textField)
	    super.setVisible(false);
	if (e.getSource() == clearButton) {
	    setText("");
	}
	if (e.getSource() == cancelButton) {
	    isCanceled = true;
	    setVisible(false);
	}
    }
}

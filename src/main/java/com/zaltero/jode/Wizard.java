/*
 * Builds and shows a modal dialog owned by a new frame. It asks with a checkbox whether the
 * equations are autonomous and offers Continue and Back buttons.
 */
package com.zaltero.jode;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class Wizard implements ActionListener {

  public static void setParameters(Hashtable h) {
    Frame f = new Frame("JOde Wizard");
    Panel p = new Panel();
    p.setLayout(new BorderLayout());
    Dialog w = new Dialog(f, "Dimension", true);
    p.add(new Label("Are your equations autonomous?"), "Center");
    p.add(new Checkbox(), "East");
    Panel pn = new Panel();
    pn.add(new Button("Continue"));
    pn.add(new Button("Back"));
    p.add(pn, "South");
    w.add(p);
    // The dialog is modal, so this call blocks until it is hidden.
    w.setVisible(true);
  }

public void actionPerformed(ActionEvent e) {
}
}

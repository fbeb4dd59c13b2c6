/*
 * Shows a fixed text about denied print or file access with three buttons it handles itself:
 * Dismiss closes it, and the other two ask the browser to open a page next to the applet's
 * document, or show an OKDialog when no applet is available. Building the dialog shows it; it is
 * not modal, so the constructor returns at once.
 */
package com.zaltero.jode;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A dialog displaying messages with buttons who may be helpful in certain
 * security critical situations. It is closed by pressing the "Dismiss"
 * button.
 */
public class SecurityDialog extends Dialog implements ActionListener {
    static final long serialVersionUID=8315749230743641212L;

    private final Font messageFont=new Font("Serif", Font.PLAIN, 14);
private final Button okButton = new Button("Dismiss");
private final Button certificateButton =
       new Button("Install certificate");
private final Button downloadButton =
         new Button("Download the applet for local installation");
private final TextArea textArea =
       new TextArea("Print/file access denied by you or your Netscape browser."+
       	    "In order to print or access files, when the applet is run in the browser, it is necessary to download and install a security certificate from the applet site. Another option is to run the applet locally. NOTE: After you install the certificate, you must either reload the applet by holding SHIFT key during reloading the HTML document, or you must restart your browser. This means that all changes that you made to the applet will be lost.",
           8, 65, TextArea.SCROLLBARS_NONE);


 /**
  * Owner frame, reused as the owner of any OKDialog raised from actionPerformed.
  */
 private final Frame frame;

public SecurityDialog(Frame ownerApp, String message){
	super(ownerApp,"JOde Security Dialog", false);
	textArea.setEditable(false);
	frame = ownerApp;
 setLayout( new GridBagLayout());
 GridBagConstraints c = new GridBagConstraints();
 // One constraints object serves every add; since gridwidth is set to REMAINDER before the first
 // add and never reset, each component ends its row, giving a single column whose cells all
 // stretch both ways.
 c.fill = GridBagConstraints.BOTH;

 c.weightx = 1.0;
 c.weighty = 1.0;

 setFont(messageFont);
 c.gridwidth = GridBagConstraints.REMAINDER; //end row
 add(textArea, c);

 add(okButton, c);

 add(certificateButton, c);

 c.gridwidth = GridBagConstraints.REMAINDER; //end row
 add(downloadButton, c);
 okButton.addActionListener(this);
 certificateButton.addActionListener(this);
 downloadButton.addActionListener(this);

 pack();
 setVisible(true);
}

/**
 * An event listener for this class.
 */
public void actionPerformed(ActionEvent e){
          // AccessManager supplies the running applet, or null when there is none; both link
          // buttons check for null and show an OKDialog instead.
          Applet applet = AccessManager.getApplet();
          AppletContext ac;

          if(e.getSource()==okButton){
		     setVisible(false);
		     dispose();
	  }else if(e.getSource()==certificateButton){
		    if(applet!=null){
		       ac = applet.getAppletContext();

		       try{
			 // The certificate file is resolved relative to the page holding the applet and opened
			 // in the same window with "_self"; the download link below uses "_blank" for a new
			 // window.
			 ac.showDocument(new URL(applet.getDocumentBase(),
			                              "x509.cacert"), "_self" );
 		       }catch(MalformedURLException ue){
                              // A malformed URL only prints a stack trace and the dialog stays
                              // open.
                              ue.printStackTrace();
                       }
		    }else{
                             new OKDialog(frame, "You must run JOde as an applet"+
                               " to download a certificate.", false);
	    	    }
	  }else if(e.getSource() == downloadButton){
		    if(applet!=null){
		       ac = applet.getAppletContext();

		       try{
			 ac.showDocument(new URL(applet.getDocumentBase(),
			                        "manual.html#downloading"), "_blank" );
 		       }catch(MalformedURLException ue){
                              ue.printStackTrace();
                       }
		    }else{
                             new OKDialog(frame, "You must run JOde as an applet"+
                                   " to download the applet.", false);

	      }
          }
}
}

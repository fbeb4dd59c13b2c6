// The applet's host: a Frame holding a JOdeApplet, doing the part of a
// browser's applet viewer and no more. Its only PARAM is "options".
//
// java -cp target/classes examples/JOdeAppletHost.java "<options>"

import com.zaltero.jode.JOdeApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class JOdeAppletHost implements AppletStub
{
  private final String options;

  JOdeAppletHost(String options)
  {
    this.options = options;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(int width, int height) { }

  public String getParameter(String name)
  {
    return name.equalsIgnoreCase("options") ? options : null;
  }

  public static void main(String[] args)
  {
    final JOdeApplet applet = new JOdeApplet();
    applet.setStub(new JOdeAppletHost(args.length > 0 ? args[0] : null));
    Frame frame = new Frame("JOde Applet");
    frame.add("Center", applet);
    frame.setSize(700, 620);
    frame.setVisible(true);
    applet.init();
    applet.start();
    frame.validate();
    frame.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent ev)
        {
          applet.stop();
          System.exit(0);
        }
      });
  }
}

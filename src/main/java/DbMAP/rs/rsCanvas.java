package DbMAP.rs;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * An RS pyramid seen through its call address: call + "RS.properties" when the address ends with
 * "/", the address itself otherwise.
 */
public class rsCanvas
{
  private final Component owner;
  private final String call;

  public rsCanvas(Component owner, String call)
  {
    this.owner = owner;
    this.call = call;
  }

  /** The extent written in RS.properties by rsBuilder. */
  public viewRect getRsExtent() throws Exception
  {
    Properties p = new Properties();
    try (InputStream in = new URL(call.endsWith("/") ? call + "RS.properties" : call).openStream())
    {
      p.load(in);
    }
    // Every value is read as text from the file; a missing key makes the parse throw and ends the
    // call.
    double x = Double.parseDouble(p.getProperty("XTL")), y = Double.parseDouble(p.getProperty("YTL"));
    // Far corner is the top-left plus size times pixel size, e.g. XTL 100, WIDTH 200, PIXELX 0.5
    // gives 200. A negative PIXELY still works because viewRect sorts the corners.
    return new viewRect(x, y, x + Integer.parseInt(p.getProperty("WIDTH")) * Double.parseDouble(p.getProperty("PIXELX")),
                        y + Integer.parseInt(p.getProperty("HEIGHT")) * Double.parseDouble(p.getProperty("PIXELY")));
  }
}

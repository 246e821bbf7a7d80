package DbMAP.utils.controls;

import java.awt.Color;
import javax.swing.JTextArea;

/**
 * Text area used by the dialogs; mouseColor is the shared highlight colour, cleared at start.
 */
public class JZoomableTextArea extends JTextArea
{
  /**
   * Static, so a change applies to every instance at once; null means none.
   */
  public static Color mouseColor = null;
}

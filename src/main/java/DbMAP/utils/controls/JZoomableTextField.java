package DbMAP.utils.controls;

import java.awt.Color;
import javax.swing.JTextField;

/**
 * Text field used by the dialogs; mouseColor is the shared highlight colour, cleared at start.
 */
public class JZoomableTextField extends JTextField
{
  /**
   * Static, so a change applies to every instance at once; null means none.
   */
  public static Color mouseColor = null;

  public JZoomableTextField()
  {
    super();
  }

  public JZoomableTextField(String text)
  {
    super(text);
  }
}

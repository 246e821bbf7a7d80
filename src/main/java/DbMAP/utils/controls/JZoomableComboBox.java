package DbMAP.utils.controls;

import java.awt.Color;
import javax.swing.JComboBox;

/**
 * Combo box of the dialogs; mouseColor is the shared highlight colour, cleared at start.
 */
public class JZoomableComboBox extends JComboBox
{
  /**
   * Static, so a change applies to every instance at once; null means none.
   */
  public static Color mouseColor = null;
}

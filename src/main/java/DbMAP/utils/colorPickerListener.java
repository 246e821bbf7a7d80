package DbMAP.utils;

import java.awt.Color;

/**
 * Told of the colour chosen in a colorPicker; identifier is the id the picker was built with.
 */
public interface colorPickerListener
{
  /**
   * The index variant; colorPicker calls only the Color one.
   */
  public void colorPicked(int identifier, int index);

  public void colorPicked(int identifier, Color color);
}

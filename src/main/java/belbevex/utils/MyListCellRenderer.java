package belbevex.utils;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a MyListItem in its own colour (red marks a geometry or key field, or an unsupported
 * column); the selection keeps the list's colours and other values render as usual.
 */
public class MyListCellRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // The base call resets the foreground every time, so one item's colour does not carry over to
    // the next row.
    Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Selected rows keep the list's selection colours.
    if (value instanceof MyListItem && !isSelected)
      c.setForeground(((MyListItem) value).getForeColor());
    return c;
  }
}

/*
 * Label that repaints itself immediately when its text changes instead of waiting for the normal
 * repaint queue.
 */
package belbevex.utils;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * JLabel that repaints itself immediately when its text is set
 */
public class syncJLabel extends JLabel
{
 protected void paintChildren(Graphics g){}
 
 public void setText(String aText)
 {
      super.setText(aText);
      try
      {
        // getGraphics is null while the label is not displayable, and then only the text is
        // stored.
        Graphics g = getGraphics();
        if (g != null)
        {
          g.setColor(getBackground());
          // Erases the old text with the background colour, starting two pixels before the insets,
          // before update redraws the label.
          g.fillRect(getInsets().left-2,getInsets().bottom-2,getBounds().width-getInsets().right,getBounds().height-getInsets().top);
          update(g);
          g.dispose();
        }
      }
      catch (Exception e) {}
 }
}

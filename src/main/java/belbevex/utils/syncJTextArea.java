/*
 * Text area that repaints itself immediately when its text is set instead of waiting for the
 * normal repaint queue.
 */
package belbevex.utils;

import java.awt.Graphics;

import javax.swing.JTextArea;

/**
 * JTextArea that repaints itself immediately when its text is set
 */
public class syncJTextArea extends JTextArea
{
 protected void paintChildren(Graphics g){}
 
 public void setText(String aText)
 {
      super.setText(aText);
      try
      {
        // No graphics context exists before the area is shown, so painting is skipped until then.
        Graphics g = getGraphics();
        if (g != null)
        {
          g.setColor(getBackground());
          // Covers the whole bounds from the inset origin so old text is erased before update
          // paints the new text.
          g.fillRect(getInsets().left,getInsets().bottom,getBounds().width,getBounds().height);
          update(g);
          g.dispose();
        }
      }
      catch (Exception e) {}
 }
}

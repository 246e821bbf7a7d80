/*
 * Pairs display text with a colour, and toString returns the text, so list components show it
 * directly.
 */
package belbevex.utils;

import java.awt.Color;

public class MyListItem
{
   private String text;
   private Color color;
   
   public MyListItem(String dataString, Color color)
   {
      this.text = dataString;
      this.color = color;
   }
   
   public Color getForeColor()
   {
      return this.color;
   }
   
   /**
    * Returns the same colour as getForeColor.
    */
   public Color getBackColor()
   {
      return this.color;
   }

   public String toString()
   {
      return this.text;
   }
   
}

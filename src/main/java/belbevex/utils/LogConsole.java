/*
 * Output stream that shows text written as byte arrays in a Swing text area and keeps the view
 * scrolled to the end.
 */
package belbevex.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * This class provides an output stream for a log console
 */
public class LogConsole extends FilterOutputStream
{
  JTextArea TheTextArea;
    
  public LogConsole(OutputStream aStream, JTextArea aTextArea)
  {
    super(aStream);
    this.TheTextArea = aTextArea;
   }
  
  public void write(byte[] b) throws IOException
  {
    // The bytes are decoded with the platform default charset, and the wrapped stream does not
    // receive these array writes.
    String aString = new String(b);
    TheTextArea.append(aString);
    // Putting the caret one character before the end of the document makes the area scroll to the
    // newest text.
    TheTextArea.setCaretPosition(TheTextArea.getDocument().getLength()-1);
  }
  
  public void write(byte[] b,int off,int len) throws IOException
  {
    String aString = new String(b,off,len);
    TheTextArea.append(aString);
    TheTextArea.setCaretPosition(TheTextArea.getDocument().getLength()-1);
  }
  
  
}

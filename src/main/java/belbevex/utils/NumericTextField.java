package belbevex.utils;

import DbMAP.utils.controls.JZoomableTextField;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

/**
 * This class represents a JTextField that only allows the input of
 * numerical characters (0-9), the minus sign and the decimal point (.) character
 */
public class NumericTextField extends JZoomableTextField
{
  /**
   * Default constructor
   */
  public NumericTextField()
  {
    super();
    // Key events must be enabled for processKeyEvent to receive them.
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }
  /**
   * Create a object initialized with the given string
   * @param aNum starting display string
   */
  public NumericTextField(String aNum)
  {
    super(aNum);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  /**
   * Process key events.  This verifies that only numbers, the minus sign and
   * the decimal point are inserted into the JTextField.
   * If an invalid character has been hit, the system beep will sound.
   */
  public void processKeyEvent(KeyEvent ke)
  {
     // Control combinations such as copy and paste pass unfiltered, so pasted text is not checked.
     if (ke.isControlDown())
     {
       // let modifiers pass on
       super.processKeyEvent(ke);
       return;
     }
    
    switch (ke.getKeyChar())
      {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
        case KeyEvent.VK_BACK_SPACE:
        case KeyEvent.VK_TAB:
        case KeyEvent.VK_ENTER:
        case KeyEvent.VK_ESCAPE:
        case KeyEvent.VK_DELETE:
        // Key presses without a character report this value and must pass so that arrow and
        // navigation keys work.
        case KeyEvent.CHAR_UNDEFINED:
        case '.':
        case '-':
        super.processKeyEvent(ke);
        break;

        // A comma is turned into a point so both decimal separators give the same text.
        case ',': // treat as decimal point
        ke.setKeyChar('.');
        super.processKeyEvent(ke);
        break;

        default:
          Toolkit.getDefaultToolkit().beep();
          break;
      }
  }
}

/*
 * Contract a worker thread uses to report progress as a current value and text within a min/max
 * range, along with a returned value, a returned message and an exception.
 */
package belbevex.interfaces;

/**
* Useable by working Threads as interface for reporting
*/

public interface MyWorkingInterface
{
  public void SetValues(int MyValue, String MyText);
  public void SetMinMaxValues(int MyMin, int MyMax);
  public int getMinValue();
  public int getMaxValue();
  public int getCurrentValue();
  public String getCurrentText();
  public void setReturnedValue(int ThisValue);
  public void setReturnedMessage(String ThisMessage);
  public void setException(Exception theException);
  
}

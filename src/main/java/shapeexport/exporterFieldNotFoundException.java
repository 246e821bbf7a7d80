package shapeexport;

/**
 * The geometry column is not among the columns of the result.
 */
public class exporterFieldNotFoundException extends Exception
{
  /**
   * The message is the only detail this exception carries; no cause is kept.
   */
  public exporterFieldNotFoundException(String message)
  {
    super(message);
  }
}

package DbMAP.spatial_objects.exception;

/**
 * Thrown for an SDA geometry whose type code is not 1 (point), 3 (line), 5 (polygon) or 8
 * (multipoint).
 */
public class unsupportedEntityTypeException extends Exception
{
  /**
   * The message carries the rejected type code.
   */
  public unsupportedEntityTypeException(String message)
  {
    super(message);
  }
}

package shapeexport;

/**
 * Told of each record the exporter writes; returning false stops the export.
 */
public interface exportProgressObserver
{
  /**
   * recno counts from 1, and the record is already written when this is called.
   */
  public boolean addingRecord(long recno);
}

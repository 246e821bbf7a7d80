package DbMAP.rs;

/**
 * A world rectangle; the corners may be given in any order.
 */
public class viewRect
{
  private final double xMin, yMin, xMax, yMax;

  public viewRect(double x1, double y1, double x2, double y2)
  {
    // Sorting here means every getter holds min <= max, whatever order the corners came in.
    xMin = Math.min(x1, x2);
    xMax = Math.max(x1, x2);
    yMin = Math.min(y1, y2);
    yMax = Math.max(y1, y2);
  }

  public double getXMin() { return xMin; }
  public double getXMax() { return xMax; }
  public double getYMin() { return yMin; }
  public double getYMax() { return yMax; }

  /** The smallest rectangle holding both. */
  public viewRect mergeWith(viewRect r)
  {
    return new viewRect(Math.min(xMin, r.xMin), Math.min(yMin, r.yMin), Math.max(xMax, r.xMax), Math.max(yMax, r.yMax));
  }

  /** The common part, null when the two are apart. */
  public viewRect intersectWith(viewRect r)
  {
    double x1 = Math.max(xMin, r.xMin), y1 = Math.max(yMin, r.yMin), x2 = Math.min(xMax, r.xMax), y2 = Math.min(yMax, r.yMax);
    // Rectangles that only share an edge, or overlap with zero width or height, count as apart and
    // give null.
    return (x1 >= x2 || y1 >= y2) ? null : new viewRect(x1, y1, x2, y2);
  }
}

/*
 * Flattens a JTS geometry into one vertex list plus the start index of each part. Polygons give
 * their exterior ring and then each interior ring, and lines give one part each. Points are
 * appended as vertices without a part of their own.
 */
package shapedisplist;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a JTS geometry into parts (each line, or each ring of each polygon, shell first) and the
 * list of all its vertices in part order.
 */
public class geometry_importer
{
  private final List points = new ArrayList();
  /**
   * Start index in points of each part; for a polygon with a 5-point shell and a 4-point hole it
   * is {0, 5} over 9 points.
   */
  private final List offsets = new ArrayList();

  public geometry_importer(Geometry g)
  {
    for (int i=0; i<g.getNumGeometries(); i++)
    {
      Geometry part = g.getGeometryN(i);
      if (part instanceof Polygon)
      {
        Polygon p = (Polygon) part;
        add(p.getExteriorRing());
        for (int r=0; r<p.getNumInteriorRing(); r++)
          add(p.getInteriorRingN(r));
      }
      else if (part instanceof LineString)
        add((LineString) part);
      else if (part instanceof Point)
        points.add(part);
    }
  }

  private void add(LineString line)
  {
    offsets.add(Integer.valueOf(points.size()));
    for (int i=0; i<line.getNumPoints(); i++)
      points.add(line.getPointN(i));
  }

  public int getNumPoints()
  {
    return points.size();
  }

  public int getNumParts()
  {
    return offsets.size();
  }

  /**
   * A new array on each call, so changing it does not touch the importer.
   */
  public int[] getOffsets()
  {
    int[] o = new int[offsets.size()];
    for (int i=0; i<o.length; i++)
      o[i] = ((Integer) offsets.get(i)).intValue();
    return o;
  }

  public Point[] getPoints()
  {
    return (Point[]) points.toArray(new Point[0]);
  }
}

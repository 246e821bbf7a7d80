package DbMAP.utils;

import DbMAP.spatial_objects.SpatialObject;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory shape of a pocket-layer record, or of a geometry on its way to a spatial database.
 * Type is 1 point (one point, or a multipoint), 8 multipoint (of any number of points), 2 line,
 * 3 polygon; 999 marks a record to skip.
 *
 * A .dbmap pocket file is a sequence of records written with java.io.DataOutputStream:
 *   int Type, double xmin, ymin, xmax, ymax,
 *   int count, then count UTF strings with the field values in the order of the .dbmap_props
 *   names (dates as yyyyMMdd, date-times as yyyyMMddHHmmss),
 *   UTF string with the geometry in SDA text (see SpatialObject).
 */
public class MemShape
{
  public int Type;
  public double xmin, ymin, xmax, ymax;
  public String[] FieldValues;
  public String FieldValue;
  /** Points of each part (line or polygon ring), and the coordinates of all parts in order. */
  public int[] PartSizes;
  public double[] X, Y;
  private String sda;

  /**
   * Reads the next record of a .dbmap file; returns the bytes read, 0 at the end of the file.
   */
  public int ReadData(InputStream is, int a, int b, int c) throws IOException
  {
    // DataInputStream adds no buffer, so exactly one record is taken and the stream is left just
    // after it.
    DataInputStream in = new DataInputStream(is);
    try
    {
      // End of file before a record starts is the normal end; an end inside a record still throws.
      Type = in.readInt();
    }
    catch (EOFException e)
    {
      return 0;
    }
    // Type 4 bytes, four doubles 32, field count 4: 40 bytes before the strings.
    int read = 4 + 32 + 4;
    xmin = in.readDouble();
    ymin = in.readDouble();
    xmax = in.readDouble();
    ymax = in.readDouble();
    FieldValues = new String[in.readInt()];
    for (int i=0; i<FieldValues.length; i++)
    {
      FieldValues[i] = in.readUTF();
      // Adds 2 for the length prefix that writeUTF puts before each string.
      read += 2 + FieldValues[i].getBytes("UTF-8").length;
    }
    // The first field value, or null when the record has none.
    FieldValue = FieldValues.length > 0 ? FieldValues[0] : null;
    sda = in.readUTF();
    read += 2 + sda.getBytes("UTF-8").length;
    // Cleared first, so a record whose SDA does not parse keeps none of the previous record's
    // points.
    PartSizes = null;
    X = Y = null;
    try
    {
      SpatialObject so = SpatialObject.readSpatialObject(sda);
      PartSizes = so.partSizes;
      X = so.x;
      Y = so.y;
    }
    catch (Exception e)
    {
      // the text stays as read: the record fails when it is loaded
    }
    return read;
  }

  public String GetSDAString()
  {
    // Without parsed points, the text is returned exactly as read.
    if (X == null)
      return sda;
    StringBuffer s = new StringBuffer("#" + xmin + "|#" + ymin + "|#" + xmax + "|#" + ymax);
    // A single point (1,2) with that box gives "#1.0|#2.0|#1.0|#2.0|&1|&2|#1.0|#2.0". A Type 1
    // with more points is written as multipoint 8.
    if (Type == 1 && X.length == 1)
      return s.append("|&1|&2|#" + X[0] + "|#" + Y[0]).toString();
    if (Type == 1)
      s.append("|&8|&2|&" + X.length);
    else
    {
      s.append("|&" + (Type == 2 ? 3 : 5) + "|&2|&" + PartSizes.length + "|&" + X.length);
      for (int i=0; i<PartSizes.length; i++)
        s.append("|&" + PartSizes[i]);
    }
    for (int i=0; i<X.length; i++)
      s.append("|#" + X[i] + "|#" + Y[i]);
    return s.toString();
  }

  /**
   * Drops repeated consecutive points of each part and closes polygon rings; the field values
   * stay as they are.
   */
  public void cleanUp()
  {
    // Points and multipoints keep their duplicate points; only lines and polygons are cleaned.
    if (X == null || Type == 1 || Type == 8)
      return;
    List xs = new ArrayList(), ys = new ArrayList();
    int[] sizes = new int[PartSizes.length];
    int start = 0;
    for (int p=0; p<PartSizes.length; p++)
    {
      // first marks where this part starts in the output, so a point is only compared with the
      // last point kept for the same part.
      int first = xs.size();
      for (int i=start; i<start+PartSizes[p]; i++)
      {
        // Exact equality: points that are only nearly equal are kept.
        if (xs.size() > first && X[i] == ((Double) xs.get(xs.size()-1)).doubleValue() && Y[i] == ((Double) ys.get(ys.size()-1)).doubleValue())
          continue;
        xs.add(Double.valueOf(X[i]));
        ys.add(Double.valueOf(Y[i]));
      }
      // Polygon rings are closed by repeating their first kept point, e.g. A,B,C becomes A,B,C,A.
      // An already closed ring is left as it is.
      if (Type == 3 && xs.size() > first && !(xs.get(first).equals(xs.get(xs.size()-1)) && ys.get(first).equals(ys.get(ys.size()-1))))
      {
        xs.add(xs.get(first));
        ys.add(ys.get(first));
      }
      // A part can shrink, e.g. A,A,B becomes 2 points, and an empty part stays at 0.
      sizes[p] = xs.size() - first;
      // start walks the input using the old sizes.
      start += PartSizes[p];
    }
    PartSizes = sizes;
    X = new double[xs.size()];
    Y = new double[ys.size()];
    for (int i=0; i<X.length; i++)
    {
      X[i] = ((Double) xs.get(i)).doubleValue();
      Y[i] = ((Double) ys.get(i)).doubleValue();
    }
  }

  /**
   * The shape as a JTS geometry: a ring inside an earlier ring is a hole of it, any other ring
   * starts a new polygon.
   */
  public Geometry toGeometry(GeometryFactory gf)
  {
    // Needs PartSizes, X and Y from parsed SDA.
    Coordinate[][] parts = new Coordinate[PartSizes.length][];
    int start = 0;
    for (int p=0; p<parts.length; p++)
    {
      parts[p] = new Coordinate[PartSizes[p]];
      for (int i=0; i<PartSizes[p]; i++)
        parts[p][i] = new Coordinate(X[start+i], Y[start+i]);
      start += PartSizes[p];
    }
    if (Type == 1 || Type == 8)
      return X.length == 1 && Type == 1 ? (Geometry) gf.createPoint(parts[0][0]) : gf.createMultiPoint(parts[0]);
    if (Type == 2)
    {
      LineString[] lines = new LineString[parts.length];
      for (int p=0; p<parts.length; p++)
        lines[p] = gf.createLineString(parts[p]);
      // A single part stays a LineString rather than a one-line MultiLineString.
      return lines.length == 1 ? (Geometry) lines[0] : gf.createMultiLineString(lines);
    }
    List shells = new ArrayList(), holes = new ArrayList();
    for (int p=0; p<parts.length; p++)
    {
      int owner = -1;
      // A ring is tested only against earlier shells, using its first vertex. The first shell that
      // holds it takes it as a hole, so each shell must come before its holes.
      for (int s=0; s<shells.size() && owner == -1; s++)
        if (CGAlgorithms.isPointInRing(parts[p][0], ((LinearRing) shells.get(s)).getCoordinates()))
          owner = s;
      if (owner == -1)
      {
        // createLinearRing rejects an open or too short ring; cleanUp closes rings.
        shells.add(gf.createLinearRing(parts[p]));
        holes.add(new ArrayList());
      }
      else
        ((List) holes.get(owner)).add(gf.createLinearRing(parts[p]));
    }
    Polygon[] polygons = new Polygon[shells.size()];
    for (int s=0; s<polygons.length; s++)
      polygons[s] = gf.createPolygon((LinearRing) shells.get(s), (LinearRing[]) ((List) holes.get(s)).toArray(new LinearRing[0]));
    return polygons.length == 1 ? (Geometry) polygons[0] : gf.createMultiPolygon(polygons);
  }
}

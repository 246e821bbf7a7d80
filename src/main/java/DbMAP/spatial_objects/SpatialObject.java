package DbMAP.spatial_objects;

import DbMAP.spatial_objects.exception.unsupportedEntityTypeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A geometry in the "SDA" form. The text form is pipe separated, '#' marks a double and '&' an int:
 * #minX|#minY|#maxX|#maxY|&type|&2 and then
 *   type 1 (point):       #x|#y
 *   type 8 (multipoint):  &nPoints|#x|#y...
 *   type 3 (line) and 5 (polygon): &nParts|&nPoints|&points of each part...|#x|#y...
 * The binary form (getBytes, stored in a DBType 2 geometry column) is big endian, as written by
 * DataOutputStream: int type, double minX, minY, maxX, maxY, int nParts, int nPoints,
 * nParts ints with the points of each part, then nPoints pairs of doubles x, y.
 * A point has one part of one point; a multipoint has one part with all its points.
 */
public class SpatialObject
{
  public int type;
  public double minX, minY, maxX, maxY;
  public int[] partSizes;
  public double[] x, y;

  public static SpatialObject readSpatialObject(String sda) throws unsupportedEntityTypeException, IOException
  {
    try
    {
      StringTokenizer st = new StringTokenizer(sda, "|");
      SpatialObject so = new SpatialObject();
      so.minX = readDouble(st);
      so.minY = readDouble(st);
      so.maxX = readDouble(st);
      so.maxY = readDouble(st);
      so.type = readInt(st);
      // The '&2' after the type is read and ignored, but it must be there because the tokens are
      // read by position.
      readInt(st);
      int nPoints;
      if (so.type == 1)
      {
        // A point has no count field: its one x, y pair follows directly.
        nPoints = 1;
        so.partSizes = new int[] {1};
      }
      else if (so.type == 8)
      {
        nPoints = readInt(st);
        so.partSizes = new int[] {nPoints};
      }
      else if (so.type == 3 || so.type == 5)
      {
        // The part count comes before the total point count, and the size of each part follows
        // both.
        so.partSizes = new int[readInt(st)];
        nPoints = readInt(st);
        for (int i=0; i<so.partSizes.length; i++)
          so.partSizes[i] = readInt(st);
      }
      else
        throw new unsupportedEntityTypeException("Unsupported entity type: " + so.type);
      // nPoints comes from the text. A negative value makes the allocation throw, which is
      // reported below as an IOException.
      so.x = new double[nPoints];
      so.y = new double[nPoints];
      for (int i=0; i<nPoints; i++)
      {
        so.x[i] = readDouble(st);
        so.y[i] = readDouble(st);
      }
      return so;
    }
    catch (RuntimeException e)
    {
      // Missing tokens, bad numbers and wrong markers are all RuntimeExceptions and become one
      // IOException. unsupportedEntityTypeException passes through unchanged.
      throw new IOException("Invalid SDA string: " + e.getMessage());
    }
  }

  private static double readDouble(StringTokenizer st)
  {
    // StringTokenizer skips empty tokens, so "||" yields no empty field.
    String t = st.nextToken();
    if (!t.startsWith("#"))
      throw new IllegalArgumentException("'#' expected at " + t);
    return Double.parseDouble(t.substring(1));
  }

  private static int readInt(StringTokenizer st)
  {
    String t = st.nextToken();
    if (!t.startsWith("&"))
      throw new IllegalArgumentException("'&' expected at " + t);
    return Integer.parseInt(t.substring(1));
  }

  public byte[] getBytes() throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(type);
    out.writeDouble(minX);
    out.writeDouble(minY);
    out.writeDouble(maxX);
    out.writeDouble(maxY);
    out.writeInt(partSizes.length);
    out.writeInt(x.length);
    for (int i=0; i<partSizes.length; i++)
      out.writeInt(partSizes[i]);
    // y is indexed by x's length, so both arrays must be the same length.
    for (int i=0; i<x.length; i++)
    {
      out.writeDouble(x[i]);
      out.writeDouble(y[i]);
    }
    // Closing flushes the DataOutputStream before the bytes are taken.
    out.close();
    return bos.toByteArray();
  }

  /**
   * Reads back the binary form written by getBytes.
   */
  public static SpatialObject fromBytes(byte[] bytes) throws IOException
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
    SpatialObject so = new SpatialObject();
    so.type = in.readInt();
    so.minX = in.readDouble();
    so.minY = in.readDouble();
    so.maxX = in.readDouble();
    so.maxY = in.readDouble();
    // Both counts are read before any part sizes, matching getBytes. A truncated array throws
    // EOFException.
    so.partSizes = new int[in.readInt()];
    so.x = new double[in.readInt()];
    so.y = new double[so.x.length];
    for (int i=0; i<so.partSizes.length; i++)
      so.partSizes[i] = in.readInt();
    for (int i=0; i<so.x.length; i++)
    {
      so.x[i] = in.readDouble();
      so.y[i] = in.readDouble();
    }
    return so;
  }
}

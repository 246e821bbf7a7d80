package shapedisplist;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the header of a shapefile, given its path without the ".shp" extension.
 */
public class shapefile2displist
{
  private static ByteBuffer header(String pathWithoutExt) throws IOException
  {
    RandomAccessFile f = new RandomAccessFile(pathWithoutExt + ".shp", "r");
    try
    {
      // The main file header is 100 bytes; a shorter file throws EOFException.
      byte[] b = new byte[100];
      f.readFully(b);
      // The type and box are little endian; the big-endian header fields are not read here.
      return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
    finally
    {
      f.close();
    }
  }

  /** {minX, minY, maxX, maxY} */
  public static double[] getExtension(String pathWithoutExt) throws IOException
  {
    ByteBuffer h = header(pathWithoutExt);
    // The bounding box doubles start at byte 36: Xmin, Ymin, Xmax, Ymax.
    return new double[] {h.getDouble(36), h.getDouble(44), h.getDouble(52), h.getDouble(60)};
  }

  /** 1 point, 2 line, 3 polygon, 4 multipoint, -1 anything else. */
  public static int getType(String pathWithoutExt) throws IOException
  {
    // % 10 maps the Z and M variants onto the base type, e.g. 15 and 25 both give 5, 28 gives 8.
    switch (header(pathWithoutExt).getInt(32) % 10)
    {
      case 1: return 1;
      case 3: return 2;
      case 5: return 3;
      case 8: return 4;
      default: return -1;
    }
  }
}

package org.geotools.data.shapefile.shp;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the old GeoTools shapefile reader (no registry serves it): reads the .shp of an
 * ESRI shapefile into JTS geometries, with only the members the loaders call.
 */
public class ShapefileReader
{
  private final ByteBuffer buffer;
  private final Header header;
  private static final GeometryFactory factory = new GeometryFactory();

  public ShapefileReader(ReadableByteChannel channel) throws IOException
  {
    InputStream in = Channels.newInputStream(channel);
    // The whole .shp is copied into memory before any record is read, where GeoTools reads the
    // channel through a buffer as records are asked for.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] b = new byte[65536];
    for (int n; (n = in.read(b)) > 0; )
      bos.write(b, 0, n);
    in.close();
    buffer = ByteBuffer.wrap(bos.toByteArray());
    if (buffer.limit() < 100 || buffer.getInt(0) != 9994)
      throw new IOException("Not a shapefile");
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    header = new Header(buffer.getInt(32), buffer.getDouble(36), buffer.getDouble(44), buffer.getDouble(52), buffer.getDouble(60));
    buffer.position(100);
  }

  public Header getHeader()
  {
    return header;
  }

  /** The next record, or null after the last one. */
  public Record nextRecord()
  {
    if (buffer.remaining() < 8)
      return null;
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.getInt();
    int length = buffer.getInt() * 2;
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    ByteBuffer content = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
    content.limit(length);
    buffer.position(buffer.position() + length);
    return new Record(content);
  }

  public static class Header
  {
    private final ShapeType type;
    private final double minX, minY, maxX, maxY;

    Header(int type, double minX, double minY, double maxX, double maxY)
    {
      this.type = new ShapeType(type);
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;
    }

    public ShapeType getShapeType() { return type; }
    public double minX() { return minX; }
    public double minY() { return minY; }
    public double maxX() { return maxX; }
    public double maxY() { return maxY; }
  }

  public static class ShapeType
  {
    public final int id;
    public final String name;

    ShapeType(int id)
    {
      this.id = id;
      // Z and M variants fall to their base name in this stub, so 13 gives "Arc", while GeoTools
      // names them apart, as in "ArcZ".
      switch (id % 10)
      {
        case 0: name = "NullShape"; break;
        case 1: name = "Point"; break;
        case 3: name = "Arc"; break;
        case 5: name = "Polygon"; break;
        case 8: name = "MultiPoint"; break;
        default: name = "Undefined";
      }
    }
  }

  public static class Record
  {
    public double minX, minY, maxX, maxY;
    private final ByteBuffer content;
    private final int type;

    Record(ByteBuffer content)
    {
      this.content = content;
      // Only X and Y are read for every variant; Z values, which GeoTools puts into the
      // coordinates of Z shapes, are skipped.
      type = content.getInt(0) % 10;
      if (type == 1)
      {
        minX = maxX = content.getDouble(4);
        minY = maxY = content.getDouble(12);
      }
      else if (type != 0)
      {
        minX = content.getDouble(4);
        minY = content.getDouble(12);
        maxX = content.getDouble(20);
        maxY = content.getDouble(28);
      }
    }

    /** Point, MultiPoint, (Multi)LineString or (Multi)Polygon; null for a null shape. */
    public Object shape()
    {
      if (type == 0)
        return null;
      if (type == 1)
        return factory.createPoint(new Coordinate(minX, minY));
      if (type == 8)
        return factory.createMultiPoint(points(40, content.getInt(36)));
      int numParts = content.getInt(36), numPoints = content.getInt(40);
      Coordinate[] all = points(44 + 4 * numParts, numPoints);
      Coordinate[][] parts = new Coordinate[numParts][];
      for (int p = 0; p < numParts; p++)
      {
        int from = content.getInt(44 + 4 * p);
        int to = p == numParts - 1 ? numPoints : content.getInt(48 + 4 * p);
        parts[p] = new Coordinate[to - from];
        System.arraycopy(all, from, parts[p], 0, to - from);
      }
      if (type == 3)
      {
        LineString[] lines = new LineString[numParts];
        for (int p = 0; p < numParts; p++)
          lines[p] = factory.createLineString(parts[p]);
        // One part gives a LineString in this stub, where GeoTools gives a MultiLineString for
        // every arc.
        return lines.length == 1 ? (Geometry) lines[0] : factory.createMultiLineString(lines);
      }
      // Shells are clockwise, holes counter-clockwise; each hole goes to the shell holding it.
      List shells = new ArrayList(), holes = new ArrayList();
      for (int p = 0; p < numParts; p++)
        (CGAlgorithms.isCCW(parts[p]) ? holes : shells).add(factory.createLinearRing(parts[p]));
      if (shells.isEmpty())
      {
        shells.addAll(holes);
        holes.clear();
      }
      List[] holesOf = new List[shells.size()];
      for (int s = 0; s < holesOf.length; s++)
        holesOf[s] = new ArrayList();
      for (int h = 0; h < holes.size(); h++)
      {
        LinearRing hole = (LinearRing) holes.get(h);
        int owner = 0;
        for (int s = 0; s < shells.size(); s++)
          if (CGAlgorithms.isPointInRing(hole.getCoordinateN(0), ((LinearRing) shells.get(s)).getCoordinates()))
            owner = s;
        holesOf[owner].add(hole);
      }
      Polygon[] polygons = new Polygon[shells.size()];
      for (int s = 0; s < polygons.length; s++)
        polygons[s] = factory.createPolygon((LinearRing) shells.get(s), (LinearRing[]) holesOf[s].toArray(new LinearRing[0]));
      // Likewise one shell gives a Polygon here, where GeoTools gives a MultiPolygon.
      return polygons.length == 1 ? (Geometry) polygons[0] : factory.createMultiPolygon(polygons);
    }

    private Coordinate[] points(int offset, int count)
    {
      Coordinate[] c = new Coordinate[count];
      for (int i = 0; i < count; i++)
        c[i] = new Coordinate(content.getDouble(offset + 16 * i), content.getDouble(offset + 16 * i + 8));
      return c;
    }
  }
}

/*
 * Exports a query result as a shapefile triple. The constructor maps each non-geometry column to a
 * dBase field and opens the .dbf. export writes attributes straight to the .dbf and buffers every
 * shape record in memory while tracking the shape type and bounds. close then writes the .shp
 * header with those totals, the buffered records, and the .shx index, so it must follow export.
 */
package shapeexport;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.spatial_objects.SpatialObject;
import DbMAP.utils.MemShapeFromSpatialObjects;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKBReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes shapeBase.shp, .shx and .dbf from a query result, one record per row. The geometry
 * column holds SpatialObject bytes (database type 2) or WKB (the select expression of the other
 * types); every other column becomes a dBase field, written by javadbf.
 */
public class exporter
{
  private final PrintStream log;
  private final String shapeBase;
  private final int geometryIndex;
  /**
   * 1-based JDBC indices of the other columns, in the order of the dBase fields.
   */
  private final List columns = new ArrayList();
  private final DBFWriter dbf;
  private final FileOutputStream dbfOut;
  private final GeometryFactory factory = new GeometryFactory();
  /**
   * Every .shp record, header and content, without the 100-byte file header.
   */
  private final ByteArrayOutputStream records = new ByteArrayOutputStream();
  /**
   * Offset of each record in 16-bit words from the start of the .shp, counting the 100-byte file
   * header as 50 words.
   */
  private final List offsets = new ArrayList();
  /**
   * Shapefile type code of the first non-null shape; it stays 0 until one is seen and, if none
   * ever is, in the headers.
   */
  private int shapeType = 0;
  private Envelope bounds = new Envelope();

  public exporter(PrintStream log, ResultSetMetaData rsmd, String shapeBase, String geometryColumn) throws SQLException, IOException, exporterFieldNotFoundException
  {
    this.log = log;
    this.shapeBase = shapeBase;
    int geom = -1;
    List fields = new ArrayList();
    List names = new ArrayList();
    for (int i=1; i<=rsmd.getColumnCount(); i++)
    {
      // Only the first column whose label matches, case ignored, is the geometry; a later one with
      // the same label is exported as a field.
      if (geom == -1 && rsmd.getColumnLabel(i).equalsIgnoreCase(geometryColumn))
      {
        geom = i;
        continue;
      }
      String name = rsmd.getColumnLabel(i).toUpperCase();
      // dBase field names hold at most 10 characters, so longer labels are cut.
      name = name.length() > 10 ? name.substring(0, 10) : name;
      // A clash gets a numeric suffix within the 10 characters: a second DESCRIPTION_B cut to
      // DESCRIPTIO becomes DESCRIPTI1, and DESCRIPTI2 if that is taken too.
      for (int n=1; names.contains(name); n++)
        name = name.substring(0, Math.min(name.length(), 10 - String.valueOf(n).length())) + n;
      names.add(name);
      DBFField f = new DBFField();
      f.setName(name);
      switch (rsmd.getColumnType(i))
      {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
          f.setType(DBFDataType.NUMERIC);
          f.setLength(18);
          break;
        case Types.DECIMAL: case Types.NUMERIC: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
          f.setType(DBFDataType.NUMERIC);
          f.setLength(19);
          boolean exact = rsmd.getColumnType(i) == Types.DECIMAL || rsmd.getColumnType(i) == Types.NUMERIC;
          // Exact decimals keep their scale, held between 0 and 15; floating types get 8 decimals.
          f.setDecimalCount(exact ? Math.max(0, Math.min(rsmd.getScale(i), 15)) : 8);
          break;
        case Types.DATE: case Types.TIMESTAMP:
          f.setType(DBFDataType.DATE);
          break;
        case Types.BIT: case Types.BOOLEAN:
          f.setType(DBFDataType.LOGICAL);
          break;
        default:
          f.setType(DBFDataType.CHARACTER);
          int size = rsmd.getColumnDisplaySize(i);
          // A display size of 0 or less, or of 254 and more, gives the 254-character maximum.
          f.setLength(size > 0 && size < 254 ? size : 254);
      }
      fields.add(f);
      columns.add(Integer.valueOf(i));
    }
    // Checked before the .dbf is opened, so a missing geometry column creates no file.
    if (geom == -1)
      throw new exporterFieldNotFoundException("Geometry field " + geometryColumn + " not found!");
    geometryIndex = geom;
    dbfOut = new FileOutputStream(shapeBase + ".dbf");
    dbf = new DBFWriter(dbfOut);
    dbf.setFields((DBFField[]) fields.toArray(new DBFField[0]));
  }

  public void export(Connection conn, ResultSet rset, spatialDbConfiguration sdc, exportProgressObserver observer) throws SQLException, IOException
  {
    long recno = 0;
    while (rset.next())
    {
      recno++;
      Object[] row = new Object[columns.size()];
      for (int c=0; c<row.length; c++)
      {
        Object o = rset.getObject(((Integer) columns.get(c)).intValue());
        // Values are reduced to a few kinds: dates become plain java.util.Date, numbers other than
        // Double become Double, and other non-null values except Boolean become text.
        if (o instanceof java.util.Date)
          o = new java.util.Date(((java.util.Date) o).getTime());
        else if (o instanceof Number && !(o instanceof Double))
          o = Double.valueOf(((Number) o).doubleValue());
        else if (o != null && !(o instanceof Double) && !(o instanceof Boolean))
          o = o.toString();
        row[c] = o;
      }
      byte[] g = rset.getBytes(geometryIndex);
      Geometry geometry = null;
      if (g != null && g.length > 0)
      {
        try
        {
          // Type 2 columns hold SpatialObject bytes, decoded through MemShape; every other type
          // selects WKB.
          geometry = sdc.getDbType() == 2
              ? MemShapeFromSpatialObjects.fromSpatialObject(SpatialObject.fromBytes(g)).toGeometry(factory)
              : new WKBReader(factory).read(g);
          // A plain GeometryCollection of one member, as the MySQL GIS interface stores, is
          // unwrapped; the exact class check leaves MultiPoint and the other subclasses alone.
          if (geometry instanceof GeometryCollection && geometry.getNumGeometries() == 1 && geometry.getClass() == GeometryCollection.class)
            geometry = geometry.getGeometryN(0);
        }
        catch (Exception e)
        {
          // A bad geometry still gives a record, so the .shp, .shx and .dbf keep the same row
          // count.
          log.println("Record " + recno + ": unreadable geometry written as a null shape (" + e.getMessage() + ")");
        }
      }
      writeShape(geometry);
      dbf.addRecord(row);
      // The observer is asked after the row is fully written, so a false return keeps that row and
      // stops before the next.
      if (!observer.addingRecord(recno))
        break;
    }
    log.println("Exported " + recno + " records to " + shapeBase + ".shp");
  }

  private static int typeOf(Geometry g)
  {
    if (g instanceof Point) return 1;
    if (g instanceof MultiPoint) return 8;
    if (g instanceof LineString || g.getGeometryType().equals("MultiLineString")) return 3;
    if (g instanceof Polygon || g.getGeometryType().equals("MultiPolygon")) return 5;
    return 0;
  }

  private void writeShape(Geometry g) throws IOException
  {
    int type = (g == null || g.isEmpty()) ? 0 : typeOf(g);
    if (type != 0 && shapeType == 0)
      shapeType = type;
    // A shapefile holds one shape type, so a later shape of another type is written as a null
    // shape.
    if (type != shapeType)
      type = 0;
    ByteBuffer b;
    if (type == 0)
      b = le(4).putInt(0);
    else if (type == 1)
    {
      Coordinate c = g.getCoordinate();
      b = le(20).putInt(1).putDouble(c.x).putDouble(c.y);
    }
    else
    {
      List parts = new ArrayList();
      for (int i=0; i<g.getNumGeometries(); i++)
      {
        Geometry part = g.getGeometryN(i);
        if (part instanceof Polygon)
        {
          Polygon p = (Polygon) part;
          parts.add(ring(p.getExteriorRing().getCoordinates(), false));
          for (int h=0; h<p.getNumInteriorRing(); h++)
            parts.add(ring(p.getInteriorRingN(h).getCoordinates(), true));
        }
        else
          parts.add(part.getCoordinates());
      }
      Coordinate[] all = g.getCoordinates();
      // Multipoint content has no part count or part starts; for a polygon with one 5-point ring
      // the content is 4+32+8+4+80 = 128 bytes.
      int partsLength = type == 8 ? 0 : 4 + 4 * parts.size();
      b = le(4 + 32 + partsLength + 4 + 16 * all.length).putInt(type);
      Envelope e = g.getEnvelopeInternal();
      b.putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
      if (type != 8)
        b.putInt(parts.size());
      b.putInt(all.length);
      int start = 0;
      for (int p=0; type != 8 && p<parts.size(); p++)
      {
        b.putInt(start);
        start += ((Coordinate[]) parts.get(p)).length;
      }
      for (int p=0; p<parts.size(); p++)
      {
        Coordinate[] cs = (Coordinate[]) parts.get(p);
        for (int i=0; i<cs.length; i++)
          b.putDouble(cs[i].x).putDouble(cs[i].y);
      }
    }
    if (type != 0)
      bounds.expandToInclude(g.getEnvelopeInternal());
    // The record number, counted from 1, and the content length in words are big endian, as
    // DataOutputStream writes them, while the content itself is little endian.
    offsets.add(Integer.valueOf(50 + records.size() / 2));
    DataOutputStream out = new DataOutputStream(records);
    out.writeInt(offsets.size());
    out.writeInt(b.capacity() / 2);
    out.write(b.array());
  }

  /** Shells clockwise and holes counter-clockwise, as shapefiles want. */
  private static Coordinate[] ring(Coordinate[] cs, boolean ccw)
  {
    if (CGAlgorithms.isCCW(cs) == ccw)
      return cs;
    Coordinate[] r = new Coordinate[cs.length];
    for (int i=0; i<cs.length; i++)
      r[i] = cs[cs.length - 1 - i];
    return r;
  }

  private static ByteBuffer le(int size)
  {
    return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
  }

  private ByteBuffer header(int fileLengthWords)
  {
    ByteBuffer h = ByteBuffer.allocate(100);
    // File code and file length are big endian; from byte 28 on, version, type and bounding box
    // are little endian, and the Z and M ranges stay zero.
    h.putInt(9994).position(24);
    h.putInt(fileLengthWords);
    h.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
    if (bounds.isNull())
      bounds = new Envelope(0, 0, 0, 0);
    h.putDouble(bounds.getMinX()).putDouble(bounds.getMinY()).putDouble(bounds.getMaxX()).putDouble(bounds.getMaxY());
    return h;
  }

  public void close() throws IOException
  {
    dbf.close();
    dbfOut.close();
    FileOutputStream shp = new FileOutputStream(shapeBase + ".shp");
    shp.write(header(50 + records.size() / 2).array());
    records.writeTo(shp);
    shp.close();
    ByteBuffer index = ByteBuffer.allocate(8 * offsets.size());
    byte[] data = records.toByteArray();
    for (int i=0; i<offsets.size(); i++)
    {
      int offset = ((Integer) offsets.get(i)).intValue();
      // Each .shx entry repeats the record's offset and reads its content length back from bytes 4
      // to 7 of that record's header.
      index.putInt(offset).putInt(ByteBuffer.wrap(data, (offset - 50) * 2 + 4, 4).getInt());
    }
    FileOutputStream shx = new FileOutputStream(shapeBase + ".shx");
    shx.write(header(50 + 4 * offsets.size()).array());
    shx.write(index.array());
    shx.close();
  }
}

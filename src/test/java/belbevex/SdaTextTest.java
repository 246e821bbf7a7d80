/*
 * Turns one GeoJSON geometry at a time into a single-feature shapefile and reads it back with
 * GeoTools. SpatialLoader then converts the record into a SpatialObject, whose type code, part
 * sizes, bounds and conversion back to a JTS geometry are checked. A null geometry must give null,
 * and an unsupported type in the text form must throw.
 */
package belbevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import DbMAP.spatial_objects.SpatialObject;
import DbMAP.utils.MemShapeFromSpatialObjects;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.io.FileInputStream;

import org.geotools.data.shapefile.shp.ShapefileReader;
import org.junit.Test;

/** The SDA geometry of each kind the shapefile loader reads, and its way back to a geometry. */
public class SdaTextTest
{
  /**
   * Each call writes into a fresh temporary folder, so the shapefile name g never collides; only
   * the first record is read.
   */
  static SpatialObject sda(String geojsonGeometry) throws Exception
  {
    File dir = java.nio.file.Files.createTempDirectory("sda").toFile();
    String shp = TestSupport.shapefile(dir, "g", ShapefileImportTest.collection(
        ShapefileImportTest.feature(geojsonGeometry, "x", 1, "1", "2020-01-01", true)));
    ShapefileReader reader = new ShapefileReader(new FileInputStream(shp).getChannel());
    ShapefileReader.Record record = reader.nextRecord();
    return new SpatialLoader().getSpatialObject((Geometry) record.shape(), record);
  }

  static String wkt(SpatialObject so)
  {
    return MemShapeFromSpatialObjects.fromSpatialObject(so).toGeometry(new GeometryFactory()).toText();
  }

  @Test
  public void everyGeometryKindBecomesItsSdaTypeWithPartsAndBounds() throws Exception
  {
    SpatialObject point = sda("{\"type\":\"Point\",\"coordinates\":[3,4]}");
    assertEquals(1, point.type);
    assertArrayEquals(new double[] {3, 4, 3, 4}, new double[] {point.minX, point.minY, point.maxX, point.maxY}, 0);

    SpatialObject multipoint = sda("{\"type\":\"MultiPoint\",\"coordinates\":[[1,1],[2,5]]}");
    assertEquals(8, multipoint.type);
    assertEquals("MULTIPOINT ((1 1), (2 5))", wkt(multipoint));

    SpatialObject lines = sda("{\"type\":\"MultiLineString\",\"coordinates\":[[[0,0],[1,1]],[[2,2],[3,3],[4,2]]]}");
    assertEquals(3, lines.type);
    assertArrayEquals(new int[] {2, 3}, lines.partSizes);
    assertEquals("MULTILINESTRING ((0 0, 1 1), (2 2, 3 3, 4 2))", wkt(lines));

    // partSizes counts the vertices of each ring, closing point included: 5 for the outer ring and
    // 5 for the hole.
    SpatialObject holed = sda("{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[10,0],[10,10],[0,10],[0,0]],[[2,2],[2,4],[4,4],[4,2],[2,2]]]}");
    assertEquals(5, holed.type);
    assertArrayEquals(new int[] {5, 5}, holed.partSizes);
    // The area shows that the hole survives: 100 for the outer square minus 4 for the hole gives
    // 96 on both sides.
    assertEquals(new WKTReader().read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (2 2, 2 4, 4 4, 4 2, 2 2))").getArea(),
        MemShapeFromSpatialObjects.fromSpatialObject(holed).toGeometry(new GeometryFactory()).getArea(), 1e-9);
    // The byte form must keep all 10 coordinates through getBytes and fromBytes.
    assertEquals(holed.x.length, SpatialObject.fromBytes(holed.getBytes()).x.length);

    assertNull("no geometry, no SDA", new SpatialLoader().getSpatialObject(null, null));
  }

  @Test(expected = DbMAP.spatial_objects.exception.unsupportedEntityTypeException.class)
  public void anUnknownSdaTypeIsRejected() throws Exception
  {
    SpatialObject.readSpatialObject("#0|#0|#1|#1|&7|&2|#0|#0");
  }
}

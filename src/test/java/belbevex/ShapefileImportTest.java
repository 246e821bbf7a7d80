/*
 * Builds small shapefiles with ogr2ogr from GeoJSON features, each carrying text, integer,
 * decimal, date and boolean attributes. It loads them through the wait dialog's shapefile loader
 * into each database kind and checks the stored columns and geometries. HSQLDB and plain
 * PostgreSQL keep the geometry as SDA bytes, read back with SpatialObject.fromBytes. PostGIS and
 * MySQL GIS keep native geometries and get a spatial index when MyUtils.AutoCreateIndex is set.
 * The last two tests check the project handed to a viewer script.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DbMAP.spatial_objects.SpatialObject;
import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShapefileImportTest
{
  static File dir;
  static String polygons, points, lines;

  /**
   * QTY goes in unquoted as an integer, AREA as the decimal text given, and OK as JSON true or
   * false; NAME and BORN are quoted strings.
   */
  static final String PROPS = "\"NAME\":\"%s\",\"QTY\":%d,\"AREA\":%s,\"BORN\":\"%s\",\"OK\":%s";

  static String feature(String geometry, String name, int count, String area, String day, boolean ok)
  {
    return "{\"type\":\"Feature\",\"properties\":{" + String.format(PROPS, name, count, area, day, ok) + "},\"geometry\":" + geometry + "}";
  }

  static String collection(String... features)
  {
    return "{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", features) + "]}";
  }

  @BeforeClass
  public static void makeShapefiles() throws Exception
  {
    dir = Files.createTempDirectory("shp").toFile();
    polygons = TestSupport.shapefile(dir, "parcels", collection(
        feature("{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[10,0],[10,10],[0,10],[0,0]],[[2,2],[2,4],[4,4],[4,2],[2,2]]]}", "holed", 3, "96.5", "2020-01-31", true),
        feature("{\"type\":\"MultiPolygon\",\"coordinates\":[[[[20,0],[30,0],[30,5],[20,0]]],[[[40,0],[50,0],[50,5],[40,0]]]]}", "it's two", 12, "50.25", "2021-12-01", false)));
    points = TestSupport.shapefile(dir, "wells", collection(
        feature("{\"type\":\"Point\",\"coordinates\":[1.5,2.5]}", "w1", 1, "1.5", "2019-05-05", true)));
    lines = TestSupport.shapefile(dir, "roads", collection(
        feature("{\"type\":\"LineString\",\"coordinates\":[[0,0],[5,5],[10,0]]}", "r1", 7, "0.5", "2018-02-03", false)));
  }

  static boolean load(driverContainer dc, MyConnector c, String shp, String table, boolean create, boolean empty) throws Exception
  {
    DlgWait wait = new DlgWait(TestSupport.frame(), "Loading...", TestSupport.frame().PBOperation);
    // The primary key and geometry columns are always named GID and GEOM. The tests assert false
    // from every load they expect to complete.
    return wait.LoadShapeFile(TestSupport.frame(), c, dc, shp, table, create, empty, "GID", "GEOM",
        dc.getTheDriver().getDBType(), dc.getTheDriver().getSridToUse(), false);
  }

  static void checkSdaImport(driverContainer dc, MyConnector c) throws Exception
  {
    assertFalse(load(dc, c, polygons, "SHP_PARCELS", true, false));
    // create false with empty true clears the table before loading again, so only the two features
    // remain, as the final rs.next() check confirms.
    assertFalse("empty the table, then load again", load(dc, c, polygons, "SHP_PARCELS", false, true));
    ResultSet rs = c.GetConnection().createStatement().executeQuery("SELECT GID, NAME, QTY, AREA, BORN, OK, GEOM FROM SHP_PARCELS ORDER BY GID");
    java.sql.ResultSetMetaData md = rs.getMetaData();
    assertEquals("dBase C, N, N with decimals, D", Arrays.asList(java.sql.Types.VARCHAR, java.sql.Types.INTEGER, java.sql.Types.DOUBLE, java.sql.Types.VARCHAR),
        Arrays.asList(md.getColumnType(2), md.getColumnType(3), md.getColumnType(4), md.getColumnType(5)));
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));
    assertEquals("holed", rs.getString(2));
    assertEquals(3, rs.getInt(3));
    assertEquals(96.5, rs.getDouble(4), 1e-9);
    // The dBase date field comes back as VARCHAR in YYYYMMDD form, so 2020-01-31 becomes 20200131;
    // the boolean comes back as the text 1.
    assertEquals("20200131", rs.getString(5));
    assertEquals("1", rs.getString(6));
    SpatialObject so = SpatialObject.fromBytes(rs.getBytes(7));
    assertEquals(5, so.type);
    assertEquals(2, so.partSizes.length);
    // The 10 coordinates are the 5 vertices of each of the two rings, closing points included.
    assertEquals(10, so.x.length);
    assertTrue(rs.next());
    assertEquals("it's two", rs.getString(2));
    assertEquals(2, SpatialObject.fromBytes(rs.getBytes(7)).partSizes.length);
    assertFalse(rs.next());
    rs.close();
  }

  @Test
  public void hsqldbStoresTheGeometryAsSdaBytesAndKeepsThemOnDiskAfterDisconnect() throws Exception
  {
    driverContainer dc = TestSupport.container("hsqldb");
    mainFrame f = TestSupport.frame();
    TestSupport.connectFrame(f, dc);
    // The frame's connector field is private, so reflection reads it; the load then runs through
    // the same connection the frame opened.
    java.lang.reflect.Field connector = mainFrame.class.getDeclaredField("connector");
    connector.setAccessible(true);
    checkSdaImport(dc, (MyConnector) connector.get(f));
    // 5000000000 exceeds the int maximum of 2147483647. Replacing "QTY":1 in the feature text puts
    // it in, and the check below expects it stored exactly.
    String big = TestSupport.shapefile(dir, "big", collection(feature("{\"type\":\"Point\",\"coordinates\":[1,2]}", "b", 1, "1.5", "2019-05-05", true).replace("\"QTY\":1", "\"QTY\":5000000000")));
    assertFalse(load(dc, (MyConnector) connector.get(f), big, "SHP_BIG", true, false));
    assertEquals(Arrays.asList("5000000000"), TestSupport.column(((MyConnector) connector.get(f)).GetConnection(), "SELECT QTY FROM SHP_BIG"));
    f.BtnDisconnect.doClick();
    // A new start of the program reads the database's files: open a copy of them.
    File copy = Files.createTempDirectory("hsqlcopy").toFile();
    // Lock files are not copied. The copy must still hold both parcels rows after the disconnect,
    // which shows they reached disk.
    for (File file : new File(dc.getParameter(1)).getParentFile().listFiles())
      if (!file.getName().endsWith(".lck"))
        Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
    assertEquals(Arrays.asList("2"), TestSupport.column(
        java.sql.DriverManager.getConnection("jdbc:hsqldb:" + copy + "/db", "sa", ""), "SELECT COUNT(*) FROM SHP_PARCELS"));
  }

  @Test
  public void postgresqlStoresTheGeometryAsSdaBytes() throws Exception
  {
    driverContainer dc = TestSupport.container("postgresql");
    MyConnector c = TestSupport.connect(dc);
    checkSdaImport(dc, c);
    c.closeConnection();
  }

  @Test
  public void postgisStoresMultiGeometriesAndCreatesTheSpatialIndex() throws Exception
  {
    TestSupport.frame();
    MyUtils.AutoCreateIndex = true;
    driverContainer dc = TestSupport.container("postgis");
    MyConnector c = TestSupport.connect(dc);
    assertFalse(load(dc, c, polygons, "shp_parcels", true, false));
    // Both features come back as MULTIPOLYGON, the single polygon included, with their rings in
    // clockwise shapefile order.
    assertEquals(Arrays.asList("MULTIPOLYGON(((0 0,0 10,10 10,10 0,0 0),(2 2,4 2,4 4,2 4,2 2)))", "MULTIPOLYGON(((20 0,30 5,30 0,20 0)),((40 0,50 5,50 0,40 0)))"),
        TestSupport.column(c.GetConnection(), "SELECT ST_AsText(geom) FROM shp_parcels ORDER BY gid"));
    assertEquals(Arrays.asList("holed|3|96.5|20200131|1", "it's two|12|50.25|20211201|0"),
        TestSupport.column(c.GetConnection(), "SELECT name||'|'||qty||'|'||area||'|'||born||'|'||ok FROM shp_parcels ORDER BY gid"));
    // AutoCreateIndex, set at the start, makes the load add the gist index counted here.
    assertEquals(1, TestSupport.column(c.GetConnection(), "SELECT indexname FROM pg_indexes WHERE tablename='shp_parcels' AND indexdef LIKE '%gist%'").size());
    assertFalse(load(dc, c, points, "shp_wells", true, false));
    // A single point is stored as POINT and is not turned into a multi type.
    assertEquals(Arrays.asList("POINT(1.5 2.5)"), TestSupport.column(c.GetConnection(), "SELECT ST_AsText(geom) FROM shp_wells"));
    String multipoints = TestSupport.shapefile(dir, "springs", collection(
        feature("{\"type\":\"MultiPoint\",\"coordinates\":[[1,1],[2,5]]}", "s1", 2, "0.5", "2019-05-05", true),
        feature("{\"type\":\"MultiPoint\",\"coordinates\":[[3,4]]}", "s2", 1, "0.5", "2019-05-05", true)));
    assertFalse(load(dc, c, multipoints, "shp_springs", true, false));
    // A one-member MultiPoint stays MULTIPOINT; ordering by name puts s1 first.
    assertEquals(Arrays.asList("MULTIPOINT((1 1),(2 5))", "MULTIPOINT((3 4))"), TestSupport.column(c.GetConnection(), "SELECT ST_AsText(geom) FROM shp_springs ORDER BY name"));
    c.closeConnection();
  }

  @Test
  public void mysqlGisStoresAGeometryCollectionAndCreatesTheSpatialIndex() throws Exception
  {
    TestSupport.frame();
    MyUtils.AutoCreateIndex = true;
    driverContainer dc = TestSupport.container("mysqlgis");
    MyConnector c = TestSupport.connect(dc);
    assertFalse(load(dc, c, lines, "SHP_ROADS", true, false));
    // MySQL GIS wraps the loaded geometry in a GEOMETRYCOLLECTION, for a line here as for the
    // multipoint below.
    assertEquals(Arrays.asList("GEOMETRYCOLLECTION(LINESTRING(0 0,5 5,10 0))"),
        TestSupport.column(c.GetConnection(), "SELECT ST_AsText(GEOM) FROM SHP_ROADS"));
    assertEquals(Arrays.asList("r1|7|0.5|20180203|0"),
        TestSupport.column(c.GetConnection(), "SELECT CONCAT_WS('|', NAME, QTY, AREA, BORN, OK) FROM SHP_ROADS"));
    assertEquals(1, TestSupport.column(c.GetConnection(), "SHOW INDEX FROM SHP_ROADS WHERE Index_type='SPATIAL'").size());
    String multipoints = TestSupport.shapefile(dir, "taps", collection(
        feature("{\"type\":\"MultiPoint\",\"coordinates\":[[1,1],[2,5]]}", "t1", 2, "0.5", "2019-05-05", true)));
    assertFalse(load(dc, c, multipoints, "SHP_TAPS", true, false));
    assertEquals(Arrays.asList("GEOMETRYCOLLECTION(MULTIPOINT(1 1,2 5))"), TestSupport.column(c.GetConnection(), "SELECT ST_AsText(GEOM) FROM SHP_TAPS"));
    c.closeConnection();
  }

  @Test
  public void commandLineImportOffersViewResultWhichHandsTheProjectToTheViewer() throws Exception
  {
    File viewed = new File(dir, "viewed.xml");
    TestSupport.frame();
    // While the frame connects, the answerer presses OK in DlgLoadShape and the second button in
    // message boxes; both settings are reset right afterwards.
    TestSupport.pressInDialogs.put("DlgLoadShape", "BtnOK");
    mainFrame f = new mainFrame("IMPORT", "SHP", polygons);
    MyUtils.TestViewer = TestSupport.viewer(viewed);
    driverContainer dc = TestSupport.container("postgis");
    // Parameter row 5 holds the servlet address; the project's InfoURL is that address with info
    // appended.
    dc.setValueAt("http://localhost/DbMAP/servlet/DbMAP", 5, 1);
    TestSupport.answer = 1;
    TestSupport.connectFrame(f, dc);
    TestSupport.answer = 0;
    TestSupport.pressInDialogs.remove("DlgLoadShape");
    for (int i = 0; i < 50 && !viewed.exists(); i++)
      Thread.sleep(100);
    assertTrue(TestSupport.messages.toString(), viewed.exists());
    String project = Files.readString(viewed.toPath());
    // x2 50.0 is the largest x among the parcels: the right corner of the second triangle.
    assertTrue(project, project.contains("<name>parcels.shp (Source)</name>") && project.contains("<name>parcels (Result)</name>")
        && project.contains("<x2>50.0</x2>") && project.contains("<InfoURL>http://localhost/DbMAP/servlet/DbMAPinfo</InfoURL>"));
    f.BtnDisconnect.doClick();
    f.dispose();
  }

  @Test
  public void previewHandsTheShapefilesToTheViewer() throws Exception
  {
    File viewed = new File(dir, "previewed.xml");
    MyUtils.TestViewer = TestSupport.viewer(viewed);
    // Only the shapefile path is set, and null is passed as the second argument; the preview
    // project must still name wells.shp.
    DlgLoadShape dlg = new DlgLoadShape(TestSupport.frame(), null, false, MyUtils.DbTypeForReservedWords_STD, false);
    dlg.TxtShapeName.setText(points);
    dlg.BtnPreview.doClick();
    for (int i = 0; i < 50 && !viewed.exists(); i++)
      Thread.sleep(100);
    assertTrue(Files.readString(viewed.toPath()).contains("<name>wells.shp</name>"));
  }
}

/*
 * Exports query results to shapefiles through the wait dialog and inspects the files with the GDAL
 * ogrinfo tool. exportBothModes covers the standard form, where the geometry comes through the
 * database's select expression. It also covers the advanced form, where the query itself returns
 * the geometry as binary. The dialog tests drive DlgExportShape and DlgExportShapeAdv through
 * static MyUtils settings, the TestSupport answerer and a viewer script that copies the project it
 * receives.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.utils.spatial.SpatialDatabaseTypes;
import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ShapefileExportTest
{
  static String ogrinfo(String shp) throws Exception
  {
    Process p = new ProcessBuilder("ogrinfo", "-al", "-q", shp).redirectErrorStream(true).start();
    // The output is read to the end before waitFor, so a full pipe cannot stall the process;
    // stderr is merged in, so GDAL errors show up in assertion messages.
    String out = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    return out;
  }

  static String export(driverContainer dc, MyConnector c, String sql, String geomField) throws Exception
  {
    ResultSet rs = c.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
    String base = Files.createTempDirectory("exp").toString() + File.separator + "out";
    new DlgWait(TestSupport.frame(), "Downloading...", TestSupport.frame().PBOperation)
        .ExportShapefile(rs, base, geomField, dc.getTheDriver().getDBType(), dc.getTheDriver().getSridToUse(), c);
    rs.close();
    return ogrinfo(base + ".shp");
  }

  /** The standard mode's select: the geometry through the database's expression, as dbm_g_dbm. */
  static String standardSelect(driverContainer dc, MyConnector c, String table) throws Exception
  {
    DbMAP.utils.spatial.SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(
        new spatialDbConfigurationLite(dc.getTheDriver().getDBType(), false, dc.getTheDriver().getSridToUse()), c.GetConnection());
    // If the driver's type has no spatial interface, the stored GEOM column is selected as it is.
    // Otherwise it goes through the interface's expression under the alias dbm_g_dbm.
    return "SELECT GID, NAME, QTY, AREA, " + (sdi == null ? "GEOM" : "(" + sdi.getGeometryExprForSelect("GEOM") + ") as dbm_g_dbm") + " FROM " + table;
  }

  static void exportBothModes(String kind) throws Exception
  {
    // Called directly because the @BeforeClass of ShapefileImportTest runs only for that class.
    ShapefileImportTest.makeShapefiles();
    driverContainer dc = TestSupport.container(kind);
    MyConnector c = TestSupport.connect(dc);
    ShapefileImportTest.load(dc, c, ShapefileImportTest.polygons, "EXP_PARCELS", true, false);
    // QTY > 5 keeps only the "it's two" multipolygon (QTY 12), and QTY < 5 below keeps only
    // "holed" (QTY 3). For type 2 the geometry field is GEOM; for the other types it is dbm_g_dbm.
    String standard = export(dc, c, standardSelect(dc, c, "EXP_PARCELS") + " WHERE QTY > 5", dc.getTheDriver().getDBType() == 2 ? "GEOM" : "dbm_g_dbm");
    // Feature 0 present and feature 1 absent means exactly one row was written. The expected rings
    // follow the shapefile's clockwise outer-ring order, so their vertex order differs from the
    // GeoJSON.
    assertTrue(kind + standard, standard.contains("OGRFeature(out):0") && !standard.contains("OGRFeature(out):1") && standard.contains("NAME (String) = it's two") && standard.contains("QTY (Integer64) = 12")
        && standard.contains("MULTIPOLYGON (((20 0,30 5,30 0,20 0)),((40 0,50 5,50 0,40 0)))"));
    // For type 2 the query stays as written. Otherwise replace turns ", GEOM" into ",
    // ST_AsBinary(GEOM) AS SHAPE", so the geometry arrives as binary in the field SHAPE.
    String advanced = export(dc, c, "SELECT NAME, GEOM FROM EXP_PARCELS WHERE QTY < 5".replace(", GEOM", dc.getTheDriver().getDBType() == 2 ? ", GEOM" : ", ST_AsBinary(GEOM) AS SHAPE"), dc.getTheDriver().getDBType() == 2 ? "GEOM" : "SHAPE");
    assertTrue(kind + advanced, advanced.contains("OGRFeature(out):0") && !advanced.contains("OGRFeature(out):1") && advanced.contains("NAME (String) = holed")
        && advanced.contains("POLYGON ((0 0,0 10,10 10,10 0,0 0),(2 2,4 2,4 4,2 4,2 2))"));
    c.closeConnection();
  }

  @Test
  public void hsqldbExportsStandardAndAdvanced() throws Exception
  {
    exportBothModes("hsqldb");
  }

  @Test
  public void postgisExportsStandardAndAdvanced() throws Exception
  {
    exportBothModes("postgis");
  }

  @Test
  public void mysqlGisExportsStandardAndAdvanced() throws Exception
  {
    exportBothModes("mysqlgis");
  }

  static DlgExportShape showingExportDialog() throws Exception
  {
    // Polls up to 100 times with 100 ms pauses, about ten seconds in all; the sleep sits in the
    // loop's update part, so it runs after each pass that finds nothing.
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof DlgExportShape && w.isShowing())
          return (DlgExportShape) w;
    throw new AssertionError("the export dialog did not open");
  }

  @Test
  public void standardModeReopensWithTheGivenGeometryFieldAfterAnSqlError() throws Exception
  {
    ShapefileImportTest.makeShapefiles();
    driverContainer dc = TestSupport.container("postgis");
    MyConnector c = TestSupport.connect(dc);
    ShapefileImportTest.load(dc, c, ShapefileImportTest.polygons, "EXP_RETRY", true, false);
    c.closeConnection();
    mainFrame f = TestSupport.frame();
    TestSupport.connectFrame(f, dc);
    String shp = Files.createTempDirectory("retry").toString() + File.separator + "out.shp";
    MyUtils.ExpShpShapefile = shp;
    MyUtils.ExpShpStdTable = "EXP_RETRY";
    MyUtils.ExpShpStdGeomField = "geom";
    // In PostgreSQL, QTY >> 5 is a bit shift that yields an integer, so the WHERE clause fails
    // with an error containing "must be type boolean".
    MyUtils.ExpShpStdWhereCond = "QTY >> 5";
    File viewed = new File(Files.createTempDirectory("viewed").toFile(), "viewed.xml");
    MyUtils.TestViewer = TestSupport.viewer(viewed);
    dc.setValueAt("http://localhost/DbMAP/servlet/DbMAP", 5, 1);
    SwingUtilities.invokeLater(() -> f.MnuExportStdMode.doClick());
    DlgExportShape dlg = showingExportDialog();
    SwingUtilities.invokeAndWait(() -> dlg.BtnOK.doClick());
    // After the error the dialog shows again; this wait ends once it does, or after about ten
    // seconds.
    for (int i = 0; i < 100 && !dlg.isShowing(); i++)
      Thread.sleep(100);
    assertTrue(TestSupport.messages.toString(), TestSupport.messages.toString().contains("must be type boolean"));
    assertEquals("geom", dlg.getGeometryField());
    // From here on, message boxes get their second button pressed, until answer is reset after the
    // viewer has written its copy.
    TestSupport.answer = 1;
    SwingUtilities.invokeAndWait(() -> { dlg.TxtWhere.setText("QTY > 5"); dlg.BtnOK.doClick(); });
    for (int i = 0; i < 100 && !viewed.exists(); i++)
      Thread.sleep(100);
    TestSupport.answer = 0;
    assertEquals("Export operation executed.\nSee log messages for more details.", TestSupport.lastMessage());
    // The project escapes > in the where clause as &gt; and names the field GEOM, while the stored
    // MyUtils setting keeps the given lower-case geom.
    assertTrue(Files.readString(viewed.toPath()), Files.readString(viewed.toPath()).contains("<default_view_computed>\n\t\t<table>EXP_RETRY</table>\n\t\t<shape_field>GEOM</shape_field>\n\t\t<where>QTY &gt; 5</where>"));
    assertTrue(ogrinfo(shp).contains("NAME (String) = it's two"));
    assertEquals("geom", MyUtils.ExpShpStdGeomField);
    f.BtnDisconnect.doClick();
  }

  @Test
  public void previewHandsAViewerInAFolderWithASpaceAWellFormedProject() throws Exception
  {
    File viewed = new File(Files.createTempDirectory("preview").toFile(), "viewed.xml");
    MyUtils.TestViewer = TestSupport.viewer(viewed);
    // The where text holds <, & and >, which must arrive escaped in the project, which the viewer
    // receives in a folder whose name contains a space.
    DlgExportShape dlg = new DlgExportShape(TestSupport.frame(), null, "http://localhost/DbMAP/servlet/DbMAP");
    dlg.TxtTable.setText("T");
    dlg.TxtGeom.setText("G");
    dlg.OptWhere.doClick();
    dlg.TxtWhere.setText("A < 5 & B > 1");
    dlg.BtnPreview.doClick();
    for (int i = 0; i < 50 && !viewed.exists(); i++)
      Thread.sleep(100);
    assertTrue(Files.readString(viewed.toPath()).contains("<where>A &lt; 5 &amp; B &gt; 1</where>"));
  }

  @Test
  public void closingTheOverwriteWarningKeepsTheExistingShapefile() throws Exception
  {
    DlgExportShapeAdv dlg = new DlgExportShapeAdv(TestSupport.frame(), null);
    // An existing file as the target makes the dialog ask before overwriting; answer -1 closes
    // that box without choosing a button.
    dlg.TxtShapeName.setText(File.createTempFile("old", ".shp").getPath());
    dlg.TxtSQL.setText("SELECT 1");
    dlg.TxtGeom.setText("G");
    MyUtils.ExpShpShapefile = "before";
    TestSupport.answer = -1;
    try
    {
      SwingUtilities.invokeAndWait(() -> dlg.BtnOK.doClick());
    }
    finally
    {
      // Reset in finally, so that a failure here does not leave later message boxes being closed.
      TestSupport.answer = 0;
    }
    // The unchanged value shows that the dialog did not store the new shapefile path.
    assertEquals("before", MyUtils.ExpShpShapefile);
  }

  @Test
  public void abortDeletesThePartialShapefile() throws Exception
  {
    driverContainer dc = TestSupport.container("postgis");
    MyConnector c = TestSupport.connect(dc);
    // Three million rows keep the export running long enough for the answerer, which polls every
    // 150 ms, to press Abort in DlgWait.
    ResultSet rs = c.GetConnection().createStatement().executeQuery("SELECT g AS ID, ST_AsBinary(ST_MakePoint(g, g)) AS SHAPE FROM generate_series(1, 3000000) g");
    String base = Files.createTempDirectory("abort").toString() + File.separator + "out";
    TestSupport.pressInDialogs.put("DlgWait", "BtnAbort");
    try
    {
      new DlgWait(TestSupport.frame(), "Downloading...", TestSupport.frame().PBOperation).ExportShapefile(rs, base, "SHAPE", 3, "", c);
    }
    finally
    {
      TestSupport.pressInDialogs.remove("DlgWait");
    }
    assertTrue(!new File(base + ".shp").exists() && !new File(base + ".dbf").exists() && !new File(base + ".shx").exists());
    c.closeConnection();
  }
}

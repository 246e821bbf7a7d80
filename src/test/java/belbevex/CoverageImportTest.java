/*
 * Loads rasters and a drawing through DlgWait.LoadCoverage into four database kinds, then reads
 * each table back with that database's own SQL to check file names and rectangles. makeRasters
 * builds every input once in the shared folder, and load fixes the "maps/" prefix and the GID,
 * GEOM and FILENAME columns. gdal_translate must be on the path.
 */
package belbevex;

import static org.junit.Assert.assertEquals;

import DbMAP.spatial_objects.SpatialObject;
import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoverageImportTest
{
  /**
   * Set by makeRasters before any test runs and read by each test.
   */
  static File dir;

  static void write(File f, String text) throws Exception
  {
    try (FileWriter w = new FileWriter(f)) { w.write(text); }
  }

  static void gdal(String... args) throws Exception
  {
    // Runs the command with this process's console streams and waits for it; a non-zero exit code
    // fails setup, and the message holds the whole command line.
    if (new ProcessBuilder(args).inheritIO().start().waitFor() != 0)
      throw new IllegalStateException(String.join(" ", args));
  }

  /** Rasters of 20 x 10 pixels of 0.5 units, top-left corner (100, 200), with their georeferencing. */
  @BeforeClass
  public static void makeRasters() throws Exception
  {
    dir = Files.createTempDirectory("cov").toFile();
    File png = new File(dir, "source.png");
    ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
    for (String ecw : new String[] {"north.ecw", "south.ecw"})
    {
      Files.copy(png.toPath(), new File(dir, ecw).toPath());
      // Six-line world file: pixel width, two rotation terms, negative pixel height, then the
      // centre of the top-left pixel. For north, 100.25 - 0.25 = 100 and 199.75 + 0.25 = 200 give
      // the corner. South's 194.75 puts its top at 195 and its bottom at 190.
      write(new File(dir, ecw.replace(".ecw", ".eww")), "0.5\n0\n0\n-0.5\n" + (ecw.startsWith("n") ? "100.25\n199.75\n" : "100.25\n194.75\n"));
    }
    // Holds plain text under an .ecw name; the ECW test expects no row for it.
    write(new File(dir, "notes.ecw"), "not a raster");
    gdal("gdal_translate", "-q", "-of", "JP2OpenJPEG", png.getPath(), new File(dir, "tile.jp2").getPath());
    write(new File(dir, "tile.j2w"), "0.5\n0\n0\n-0.5\n100.25\n199.75\n");
    // -a_ullr gives the upper-left (100, 200) and lower-right (110, 195) corners directly, the
    // same extent the world files give.
    gdal("gdal_translate", "-q", "-a_ullr", "100", "200", "110", "195", png.getPath(), new File(dir, "colour.tif").getPath());
    // Keeps band 1 only, written with one bit per sample.
    gdal("gdal_translate", "-q", "-b", "1", "-co", "NBITS=1", "-a_ullr", "100", "200", "110", "195", png.getPath(), new File(dir, "mono.tif").getPath());
    // Its $EXTMIN and $EXTMAX give the corners (100, 195) and (110, 200) as group-code pairs, 10
    // for x and 20 for y.
    write(new File(dir, "plan.dwg"), "0\nSECTION\n2\nHEADER\n9\n$EXTMIN\n10\n100.0\n20\n195.0\n9\n$EXTMAX\n10\n110.0\n20\n200.0\n0\nENDSEC\n0\nEOF\n");
  }

  static int load(driverContainer dc, MyConnector c, String type, String path, boolean singleFile, String table) throws Exception
  {
    DlgWait wait = new DlgWait(TestSupport.frame(), "Loading...", TestSupport.frame().PBOperation);
    // The two booleans after the table name are the create-table and empty-table flags; the
    // single-file DWG call below fills the same places from getCreateTable and getEmptyTable.
    return wait.LoadCoverage(TestSupport.frame(), c, dc, type, path, "maps/", table, true, false, "GID", "GEOM", "FILENAME",
        singleFile, dc.getTheDriver().getDBType(), dc.getTheDriver().getSridToUse());
  }

  @Test
  public void ecwFolderLoadsOneRectanglePerReadableFileIntoSdaBytes() throws Exception
  {
    driverContainer dc = TestSupport.container("hsqldb");
    MyConnector c = TestSupport.connect(dc);
    assertEquals(4, load(dc, c, "ECW", dir.getPath(), false, "COV_ECW"));
    ResultSet rs = c.GetConnection().createStatement().executeQuery("SELECT FILENAME, GEOM FROM COV_ECW ORDER BY FILENAME");
    rs.next();
    assertEquals("maps/north", rs.getString(1));
    SpatialObject so = SpatialObject.fromBytes(rs.getBytes(2));
    assertEquals(Arrays.asList(100.0, 195.0, 110.0, 200.0), Arrays.asList(so.minX, so.minY, so.maxX, so.maxY));
    rs.next();
    assertEquals("maps/south", rs.getString(1));
    assertEquals(190.0, SpatialObject.fromBytes(rs.getBytes(2)).minY, 1e-9);
    // Only north and south give rows.
    assertEquals(false, rs.next());
    c.closeConnection();
  }

  @Test
  public void jp2SingleFileLoadsIntoPostgresql() throws Exception
  {
    driverContainer dc = TestSupport.container("postgresql");
    MyConnector c = TestSupport.connect(dc);
    assertEquals(4, load(dc, c, "JP2", new File(dir, "tile.jp2").getPath(), true, "COV_JP2"));
    assertEquals(Arrays.asList("maps/tile"), TestSupport.column(c.GetConnection(), "SELECT FILENAME FROM COV_JP2"));
    c.closeConnection();
  }

  @Test
  public void tifFolderLoadsIntoPostgisWithTheConnectionSridAndTellsMonochrome() throws Exception
  {
    driverContainer dc = TestSupport.container("postgis");
    // Row 6 is set to 4326, which the query below expects as ST_SRID of the stored geometry.
    dc.setValueAt("4326", 6, 1);
    MyConnector c = TestSupport.connect(dc);
    assertEquals(4, load(dc, c, "TIF", new File(dir, "colour.tif").getPath(), true, "cov_tif"));
    assertEquals(Arrays.asList("4326|POLYGON((100 195,100 200,110 200,110 195,100 195))"),
        TestSupport.column(c.GetConnection(), "SELECT ST_SRID(geom)||'|'||ST_AsText(ST_GeometryN(geom,1)) FROM cov_tif"));
    // The one-bit raster is expected to return 5, where the colour raster returned 4.
    assertEquals(5, load(dc, c, "TIF", new File(dir, "mono.tif").getPath(), true, "cov_tif"));
    c.closeConnection();
  }

  @Test
  public void dwgFolderLoadsIntoMysqlGis() throws Exception
  {
    driverContainer dc = TestSupport.container("mysqlgis");
    MyConnector c = TestSupport.connect(dc);
    assertEquals(5, load(dc, c, "DWG", dir.getPath(), false, "COV_DWG"));
    assertEquals(Arrays.asList("maps/plan|GEOMETRYCOLLECTION(POLYGON((100 195,100 200,110 200,110 195,100 195)))"),
        TestSupport.column(c.GetConnection(), "SELECT CONCAT_WS('|', FILENAME, ST_AsText(GEOM)) FROM COV_DWG"));
    DlgLoadCoverage single = new DlgLoadCoverage(TestSupport.frame(), c, "DWG", true, MyUtils.DbTypeForReservedWords_STD);
    // With the empty-table box ticked, the next single-file load clears COV_DWG first, so one plan
    // row remains.
    single.CkEmptyTable.doClick();
    new DlgWait(TestSupport.frame(), "Loading...", TestSupport.frame().PBOperation).LoadCoverage(TestSupport.frame(), c, dc, "DWG", new File(dir, "plan.dwg").getPath(), "maps/",
        "COV_DWG", single.getCreateTable(), single.getEmptyTable(), "GID", "GEOM", "FILENAME", true, dc.getTheDriver().getDBType(), dc.getTheDriver().getSridToUse());
    assertEquals("emptied before the single file", Arrays.asList("maps/plan"), TestSupport.column(c.GetConnection(), "SELECT FILENAME FROM COV_DWG"));
    single.TxtPath.setText("plan.dwg");
    single.keyReleased(new java.awt.event.KeyEvent(single.TxtPath, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_G, 'g'));
    assertEquals("a file name alone has no folder to add", "", single.getPathToAdd());
    DlgLoadCoverage folder = new DlgLoadCoverage(TestSupport.frame(), c, "DWG", false, MyUtils.DbTypeForReservedWords_STD);
    folder.focusLost(new java.awt.event.FocusEvent(folder.TxtPath, java.awt.event.FocusEvent.FOCUS_LOST));
    assertEquals("an empty folder stays empty", "", folder.TxtPath.getText());
    c.closeConnection();
  }
}

/*
 * Builds a raster tile pyramid from one small georeferenced image and checks where the tiles go:
 * level folders, a database table with a properties row, or both. makeEcwFolder prepares the
 * source folder once. load runs the wait dialog's raster loader on that folder with fixed tiling
 * settings and a mode, and tiles counts the stored tile rows.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class RsImportTest
{
  static File ecwDir;

  @BeforeClass
  public static void makeEcwFolder() throws Exception
  {
    // The folder holds a 40×20 RGB image written as PNG under the name a.ecw, with a.eww beside it
    // in the six-line world-file layout. Pixel sizes 1 and -1 and an upper-left pixel centre of
    // (0.5, 19.5) make the image cover x 0 to 40 and y 0 to 20, which is the extent filesOnlyMode
    // asserts.
    ecwDir = Files.createTempDirectory("rs").toFile();
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(ecwDir, "a.ecw"));
    CoverageImportTest.write(new File(ecwDir, "a.eww"), "1\n0\n0\n-1\n0.5\n19.5\n");
  }

  static boolean load(driverContainer dc, MyConnector c, String table, String out, int mode) throws Exception
  {
    DlgWait wait = new DlgWait(TestSupport.frame(), "Loading...", TestSupport.frame().PBOperation);
    return wait.LoadDbMapRS(TestSupport.frame(), c, dc, ecwDir.getPath(), 10, 3, 0.8, Color.white, table, out, mode);
  }

  static int tiles(MyConnector c, String table) throws Exception
  {
    // Rows at RES_LEVEL -1 are left out, because the properties row is stored there with column
    // and row -1.
    return TestSupport.column(c.GetConnection(), "SELECT RES_LEVEL FROM " + table + " WHERE RES_LEVEL >= 0").size();
  }

  @Test
  public void filesOnlyModeWritesTheLevelFoldersWithoutATable() throws Exception
  {
    driverContainer dc = TestSupport.container("mysqlgis");
    MyConnector c = TestSupport.connect(dc);
    File out = Files.createTempDirectory("rsout").toFile();
    // The output folder is passed with a trailing separator here, and without one in
    // tableAndFilesModeDoesBoth.
    assertTrue(load(dc, c, "RS_NONE", out.getPath() + File.separator, DlgLoadDbMapRS.MODE_DIR));
    assertEquals(8, new File(out, "0").list().length);
    assertTrue(new File(out, "1/1_0.jpg").exists());
    // The extent is read back from the written folder through its URI, without the database.
    DbMAP.rs.viewRect extent = new DbMAP.rs.rsCanvas(null, out.toURI().toString()).getRsExtent();
    assertEquals(java.util.Arrays.asList(0.0, 0.0, 40.0, 20.0), java.util.Arrays.asList(extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax()));
    c.closeConnection();
  }

  @Test
  public void buildWithoutAStorerWritesEveryTile() throws Exception
  {
    File out = Files.createTempDirectory("rsout").toFile();
    DbMAP.rs.processor.rsBuilder.build(new java.util.Vector<>(java.util.List.of(new File(ecwDir, "a.ecw").getPath())), out.getPath(), 10, 3, 0.8f, null, Color.white);
    assertEquals(8, new File(out, "0").list().length);
  }

  @Test
  public void tableModeStoresTilesAndPropertiesRow() throws Exception
  {
    for (String kind : new String[] {"hsqldb", "postgresql", "mysqlgis"})
    {
      driverContainer dc = TestSupport.container(kind);
      MyConnector c = TestSupport.connect(dc);
      // All three database kinds reuse the same table name; the kind is passed as the assertion
      // message, so a failure names it.
      assertTrue(kind, load(dc, c, "RS_TILES", "", DlgLoadDbMapRS.MODE_TABLE));
      assertEquals(kind, 10, tiles(c, "RS_TILES"));
      assertEquals(kind, 1, TestSupport.column(c.GetConnection(), "SELECT CELL_DATA FROM RS_TILES WHERE RES_LEVEL=-1 AND CELL_COL=-1 AND CELL_ROW=-1").size());
      assertTrue("the temporary tiles are deleted", !new File(System.getProperty("java.io.tmpdir"), "DataManagerRsBuilderTempPath").exists());
      c.closeConnection();
    }
  }

  @Test
  public void tableAndFilesModeDoesBoth() throws Exception
  {
    driverContainer dc = TestSupport.container("postgis");
    MyConnector c = TestSupport.connect(dc);
    File out = Files.createTempDirectory("rsout").toFile();
    assertTrue(load(dc, c, "rs_both", out.getPath(), DlgLoadDbMapRS.MODE_TABLE_DIR));
    assertEquals(10, tiles(c, "rs_both"));
    // findWithinHorizon with horizon 0 searches the whole file, and substring(6) drops "WIDTH=",
    // leaving the image width 40.
    assertEquals("40", new java.util.Scanner(new File(out, "RS.properties")).findWithinHorizon("WIDTH=\\d+", 0).substring(6));
    c.closeConnection();
  }
}

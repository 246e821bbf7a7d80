/*
 * Writes a small pocket layer of three files, loads it into MySQL through DlgWait.LoadShapeFile,
 * and then checks the rows, the column types and the spatial index. record appends one record to
 * the binary data file, and pocketLayer builds the layer and returns the path of its props file.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class PocketImportTest
{
  static void record(DataOutputStream out, int type, String sda, String... values) throws Exception
  {
    // Record layout: type as an int, four zero doubles, the value count, each value in modified
    // UTF-8, then the geometry string.
    out.writeInt(type);
    for (int i = 0; i < 4; i++)
      out.writeDouble(0);
    out.writeInt(values.length);
    for (String v : values)
      out.writeUTF(v);
    out.writeUTF(sda);
  }

  /** A pocket layer: points, a line, a polygon, a skipped record and one whose number is wrong. */
  static String pocketLayer() throws Exception
  {
    File dir = Files.createTempDirectory("pocket").toFile();
    // The props file lists field names separated by '|', and the fields file pairs each name with
    // a type letter.
    try (FileWriter w = new FileWriter(new File(dir, "sites.dbmap_props"))) { w.write("SITE NAME|HEIGHT|SURVEYED|SEEN|VISITS\n"); }
    try (FileWriter w = new FileWriter(new File(dir, "sites.dbmap_fields"))) { w.write("SITE NAME|X\nHEIGHT|N\nSURVEYED|D\nSEEN|T\nVISITS|C\n"); }
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "sites.dbmap"))))
    {
      // Type 999 takes no GID, since the square after it gets GID 1.
      record(out, 999, "", "skipped", "", "", "", "");
      record(out, 3, "#0|#0|#4|#4|&5|&2|&1|&5|&5|#0|#0|#0|#4|#4|#4|#4|#0|#0|#0", "square", "12.5", "20200131", "20200131235959", "3");
      // "high" is not a number for the numeric HEIGHT field, so this record fails; it still uses
      // GID 2, and the triangle gets 3.
      record(out, 3, "#0|#0|#1|#1|&5|&2|&1|&4|&4|#0|#0|#0|#1|#1|#1|#0|#0", "bad", "high", "20200101", "20200101000000", "1");
      record(out, 3, "#5|#5|#6|#6|&5|&2|&1|&4|&4|#5|#5|#5|#6|#6|#6|#5|#5", "triangle", "", "", "", "");
    }
    return new File(dir, "sites.dbmap_props").getPath();
  }

  @Test
  public void pocketLayerLoadsIntoMysqlGisSkippingTheFailingRecordAndIndexes() throws Exception
  {
    TestSupport.frame();
    MyUtils.AutoCreateIndex = true;
    driverContainer dc = TestSupport.container("mysqlgis");
    MyConnector c = TestSupport.connect(dc);
    DlgWait wait = new DlgWait(TestSupport.frame(), "Loading...", TestSupport.frame().PBOperation);
    assertFalse(wait.LoadShapeFile(TestSupport.frame(), c, dc, pocketLayer(), "PCK_SITES", true, false, "GID", "GEOM", 4, "", true));
    // 20200131 becomes 2020-01-31 00:00:00 and 20200131235959 becomes 23:59:59 of that day; the
    // triangle's empty values come back as NULL.
    assertEquals(Arrays.asList("1|square|12.5|2020-01-31 00:00:00|2020-01-31 23:59:59|3|GEOMETRYCOLLECTION(POLYGON((0 0,0 4,4 4,4 0,0 0)))",
                               "3|triangle|||||GEOMETRYCOLLECTION(POLYGON((5 5,5 6,6 6,5 5)))"),
        TestSupport.column(c.GetConnection(), "SELECT CONCAT_WS('|', GID, SITE_NAME, IFNULL(HEIGHT,''), IFNULL(SURVEYED,''), IFNULL(SEEN,''), IFNULL(VISITS,''), ST_AsText(GEOM)) FROM PCK_SITES ORDER BY GID"));
    // Type letters map N to double, D and T to datetime, C to int and X to varchar, and SITE NAME
    // becomes the column SITE_NAME.
    assertEquals(Arrays.asList("double", "datetime", "datetime", "int", "varchar"),
        TestSupport.column(c.GetConnection(), "SELECT DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_NAME='pck_sites' AND COLUMN_NAME IN ('HEIGHT','SURVEYED','SEEN','VISITS','SITE_NAME') ORDER BY FIELD(COLUMN_NAME,'HEIGHT','SURVEYED','SEEN','VISITS','SITE_NAME')"));
    // AutoCreateIndex, set to true above, gives one SPATIAL index.
    assertEquals(1, TestSupport.column(c.GetConnection(), "SHOW INDEX FROM PCK_SITES WHERE Index_type='SPATIAL'").size());
    c.closeConnection();
  }
}

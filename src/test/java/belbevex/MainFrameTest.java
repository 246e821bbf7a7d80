/*
 * Drives mainFrame through its controls: reading and writing saved connections in the properties
 * file in APP_DIR, connecting and disconnecting, reporting bad parameters, and running a
 * command-line operation. Confirm prompts are answered through TestSupport.answer, and every
 * message shown is read back from TestSupport.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belbevex.drivers.driverContainer;
import belbevex.drivers.implementations.OracleConfig;
import belbevex.drivers.implementations.genericConfig;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.security.Permission;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class MainFrameTest
{
  static File props()
  {
    // The file mainFrame reads its saved connections from when it starts and writes on exit.
    return new File(TestSupport.APP_DIR, "DbMAP_Data_Manager.properties");
  }

  /** Presses File - Exit, keeping the JVM: System.exit is refused once. */
  @SuppressWarnings("removal")
  static void exit(mainFrame f)
  {
    System.setSecurityManager(new SecurityManager()
    {
      // Every other permission is granted, so exit is the only call refused while this manager is
      // installed.
      public void checkPermission(Permission p) { }
      public void checkExit(int status) { throw new SecurityException("exit"); }
    });
    try
    {
      f.MnuFileExit.doClick();
    }
    catch (SecurityException e) { }
    finally
    {
      System.setSecurityManager(null);
    }
  }

  @Test
  public void startListsTheSavedConnectionsAndExitSavesThemWithoutPasswords() throws Exception
  {
    TestSupport.frame();
    try (FileWriter w = new FileWriter(props()))
    {
      // Two connections in the file's key layout: ConnName_i, ConnType_i, and ConnParVal_i_j for
      // parameter row j.
      w.write("ConnName_0=saved\nConnType_0=HSQLDB (Standalone / In-Process)\nConnParVal_0_0=/tmp/saved/db\nConnParVal_0_1=sa\nConnParVal_0_2=\nConnParVal_0_3=\n"
          + "ConnName_1=other\nConnType_1=PostGIS (JDBC)\nConnParVal_1_0=127.0.0.1\nConnParVal_1_1=5432\nConnParVal_1_2=gis\nConnParVal_1_3=u\nConnParVal_1_4=\nConnParVal_1_5=\nConnParVal_1_6=\n");
    }
    mainFrame f = new mainFrame("", "", "");
    assertEquals(Arrays.asList("saved", "other"), Arrays.asList(f.ConnListItems.toArray()));
    assertEquals(0, f.ConnList.getSelectedIndex());
    assertEquals("/tmp/saved/db", f.ParamTable.getValueAt(0, 1));
    assertTrue(f.BtnConnect.isEnabled());

    // A value typed into row 2 must come back empty in the saved file.
    f.ParamTable.setValueAt("secret", 2, 1);
    TestSupport.answer = 0;
    // With answer 0 the Delete key leaves both entries; answer 1 then lets the delete button
    // remove the selected second one.
    f.keyPressed(new KeyEvent(f.ConnList, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
    assertEquals("No keeps it", 2, f.ConnListItems.size());
    f.ConnList.setSelectedIndex(1);
    TestSupport.answer = 1;
    f.BtnDelConnection.doClick();
    TestSupport.answer = 0;
    assertEquals(Arrays.asList("saved"), Arrays.asList(f.ConnListItems.toArray()));

    // Exit runs with user.dir pointing elsewhere, so the reads below check the file in APP_DIR
    // rather than one in the working directory.
    System.setProperty("user.dir", java.nio.file.Files.createTempDirectory("elsewhere").toString());
    exit(f);
    System.setProperty("user.dir", TestSupport.APP_DIR.getPath());
    Properties saved = new Properties();
    try (FileInputStream in = new FileInputStream(props())) { saved.load(in); }
    assertEquals("saved", saved.getProperty("ConnName_0"));
    assertEquals("/tmp/saved/db", saved.getProperty("ConnParVal_0_0"));
    assertEquals("", saved.getProperty("ConnParVal_0_2"));
    assertNull(saved.getProperty("ConnName_1"));
    // Besides connections, the saved file holds CommitCount and AutoCreateIndex, the latter as Y
    // or N.
    assertEquals(String.valueOf(MyUtils.CommitCount), saved.getProperty("CommitCount"));
    assertEquals(MyUtils.AutoCreateIndex ? "Y" : "N", saved.getProperty("AutoCreateIndex"));
    f.dispose();
  }

  @Test
  public void connectAndDisconnectSwitchTheControlsAndTheLog() throws Exception
  {
    TestSupport.frame();
    mainFrame f = new mainFrame("", "", "");
    TestSupport.connectFrame(f, TestSupport.container("hsqldb"));
    assertEquals(f.IcoStatConnected, f.ConnStatIcon.getIcon());
    // Once connected, the import/export and web.xml menus are enabled and the connection list is
    // locked.
    assertTrue(f.MnuImpExp.isEnabled() && f.MnuToolsWebxml.isEnabled() && !f.ConnList.isEnabled());
    assertTrue(Arrays.asList(f.MnuTools.getMenuComponents()).contains(f.MnuToolsWebxml));
    assertTrue(f.TxtLog.getText().contains("### Connected to jdbc:hsqldb:"));
    f.MnuFileExit.doClick();
    // Exit is refused while connected, so no security manager is needed here.
    assertEquals("Connected!\nCan't exit now!", TestSupport.lastMessage());
    f.BtnDisconnect.doClick();
    assertEquals(f.IcoStatDisconnected, f.ConnStatIcon.getIcon());
    assertFalse(f.MnuImpExp.isEnabled());
    assertTrue(f.TxtLog.getText().contains("### Disconnected from jdbc:hsqldb:"));

    f.MnuLogClear.doClick();
    assertEquals("", f.TxtLog.getText());

    // Rows 0 to 3 take driver class, URL, user and password, and the loop fills rows 4 to 15 with
    // the twelve type strings.
    driverContainer generic = new driverContainer(new genericConfig());
    generic.setValueAt("org.postgresql.Driver", 0, 1);
    generic.setValueAt("jdbc:postgresql://" + TestSupport.HOST + "/dbmap_pg", 1, 1);
    generic.setValueAt("dbmap", 2, 1);
    generic.setValueAt("dbmap", 3, 1);
    String[] types = {"DOUBLE PRECISION", "INTEGER", "VARCHAR", "DATE", "'_year_-_month_-_day_'", "TIMESTAMP", "'_year_-_month_-_day_ _hour_:_minute_:_second_'", "BYTEA", "N", "", "BIGINT", "BYTEA"};
    for (int i = 0; i < types.length; i++)
      generic.setValueAt(types[i], 4 + i, 1);
    TestSupport.connectFrame(f, generic);
    assertEquals(f.IcoStatConnected, f.ConnStatIcon.getIcon());
    f.BtnDisconnect.doClick();
    f.dispose();
  }

  @Test
  public void missingParametersAndMissingDriversAreReported() throws Exception
  {
    mainFrame f = TestSupport.frame();
    driverContainer postgis = TestSupport.container("postgis");
    // An empty required row 2 stops the connect with a prompt to complete the fields.
    postgis.setValueAt("", 2, 1);
    TestSupport.connectFrame(f, postgis);
    assertEquals("Please complete the required fields!", TestSupport.lastMessage());
    driverContainer oracle = new driverContainer(new OracleConfig());
    // Every row is filled, so the failure comes from the missing Oracle driver class, and the
    // frame stays disconnected.
    for (int i = 0; i < oracle.getRowCount(); i++)
      oracle.setValueAt("x", i, 1);
    TestSupport.connectFrame(f, oracle);
    assertTrue(TestSupport.lastMessage(), TestSupport.lastMessage().contains("Class 'oracle.jdbc.OracleDriver' not found!"));
    assertEquals(f.IcoStatDisconnected, f.ConnStatIcon.getIcon());
  }

  @Test
  public void commandLineOperationsRunOnceAfterConnecting() throws Exception
  {
    TestSupport.frame();
    TestSupport.closeDialogs.add("DlgLoadShape");
    // An unknown operation name is reported while the frame is being built.
    new mainFrame("ERROR", "", "").dispose();
    assertEquals("Invalid application parameters!", TestSupport.lastMessage());

    mainFrame f = new mainFrame("IMPORT", "SHP", "/data/roads.shp");
    // An operation given before connecting waits; the first connect then opens DlgLoadShape with
    // the given path.
    assertEquals("Please connect to database to perform the required operation!", TestSupport.lastMessage());
    driverContainer dc = TestSupport.container("hsqldb");
    TestSupport.connectFrame(f, dc);
    assertEquals("[DlgLoadShape /data/roads.shp]", TestSupport.lastMessage());
    f.BtnDisconnect.doClick();
    int before = TestSupport.messages.size();
    // Reconnecting shows nothing new, because the pending operation ran only once.
    f.BtnConnect.doClick();
    assertEquals("held once", before, TestSupport.messages.size());
    f.MnuImportShpSingle.doClick();
    // The menu opens the same dialog without the command-line path.
    assertFalse("no operation: remembered values", TestSupport.lastMessage().contains("roads"));
    f.BtnDisconnect.doClick();
    f.dispose();
  }
}

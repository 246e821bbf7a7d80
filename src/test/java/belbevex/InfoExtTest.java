/*
 * Checks how mainFrame and MyInfoExtRecordManager create and validate extended-information tables
 * on HSQLDB, PostgreSQL and MySQL connections. run executes one statement and commits it. Prompt
 * answers and buttons to press are queued in TestSupport before each call, and its message list is
 * read afterwards.
 */
package belbevex;

import static org.junit.Assert.assertEquals;

import belbevex.drivers.driverContainer;

import java.sql.Connection;

import org.junit.Test;

public class InfoExtTest
{
  static void run(Connection conn, String sql) throws Exception
  {
    conn.createStatement().executeUpdate(sql);
    conn.commit();
  }

  @Test
  public void createNewTableAsksAgainForAnEmptyNameThenOpensTheManager() throws Exception
  {
    mainFrame f = TestSupport.frame();
    // The assertion below expects opening the manager to show up as the bracketed dialog name.
    TestSupport.closeDialogs.add("MyInfoExtManager");
    for (String kind : new String[] {"hsqldb", "postgresql", "mysqlgis"})
    {
      driverContainer dc = TestSupport.container(kind);
      TestSupport.connectFrame(f, dc);
      MyConnector c = TestSupport.connect(dc);
      // The tables may not exist yet. A failed drop is rolled back so the connection is left
      // without an aborted transaction, and the detail table is dropped before its main table.
      try { run(c.GetConnection(), "DROP TABLE INFO_NEW_DETAIL"); run(c.GetConnection(), "DROP TABLE INFO_NEW"); } catch (Exception e) { c.GetConnection().rollback(); }
      c.closeConnection();
      TestSupport.answer = 1;
      // A blank name comes first, so the prompt must be shown once more; the second answer is
      // expected back upper-cased as INFO_NEW.
      TestSupport.inputs.add(" ");
      TestSupport.inputs.add("info_new");
      int before = TestSupport.messages.size();
      String created = f.createNewInfoExtTable();
      assertEquals(kind, "INFO_NEW", created);
      assertEquals("asked twice", before + 2, TestSupport.messages.size());
      f.addInfoExtConfiguration(created);
      assertEquals(kind, "[MyInfoExtManager]", TestSupport.lastMessage());
      TestSupport.answer = 0;
      f.BtnDisconnect.doClick();
    }
  }

  @Test
  public void aMissingDetailTableOrColumnIsReported() throws Exception
  {
    mainFrame f = TestSupport.frame();
    driverContainer dc = TestSupport.container("postgresql");
    MyConnector c = TestSupport.connect(dc);
    for (String t : new String[] {"info_half_detail", "info_half", "info_lone"})
      run(c.GetConnection(), "DROP TABLE IF EXISTS " + t);
    run(c.GetConnection(), "CREATE TABLE info_lone (id varchar(10))");
    // info_half has a detail table that lacks ID_MAIN_LINK, while info_lone has no detail table at
    // all; each gives its own message.
    run(c.GetConnection(), "CREATE TABLE info_half (id varchar(10), description varchar(255), select_stmt varchar(255), rec_per_page int, content_header varchar(255), content_footer varchar(255))");
    run(c.GetConnection(), "CREATE TABLE info_half_detail (id_main varchar(10), field_name varchar(50), description varchar(255))");
    c.closeConnection();
    TestSupport.connectFrame(f, dc);
    f.addInfoExtConfiguration("info_lone");
    assertEquals("Can't add a new configuration for extended information!\nTable [INFO_LONE_DETAIL] is missing!", TestSupport.lastMessage());
    f.addInfoExtConfiguration("info_half");
    assertEquals("Can't add a new configuration for extended information!\nField [ID_MAIN_LINK] of table [INFO_HALF_DETAIL] is missing!", TestSupport.lastMessage());
    // Closes the frame's own connection through reflection so the catalog can't be read; the
    // missing-table message is still expected, with the schema prefix kept and upper-cased.
    java.lang.reflect.Field connector = mainFrame.class.getDeclaredField("connector");
    connector.setAccessible(true);
    ((MyConnector) connector.get(f)).GetConnection().close();
    f.addInfoExtConfiguration("public.info_lone");
    assertEquals("a catalog that can't be read", "Can't add a new configuration for extended information!\nTable [PUBLIC.INFO_LONE_DETAIL] is missing!", TestSupport.lastMessage());
    f.BtnDisconnect.doClick();
  }

  @Test
  public void editingAStatementSavesItAsItWas() throws Exception
  {
    MyConnector c = TestSupport.connect(TestSupport.container("hsqldb"));
    run(c.GetConnection(), "CREATE TABLE INFO_EDIT (ID VARCHAR(10), DESCRIPTION VARCHAR(255), SELECT_STMT VARCHAR(255), REC_PER_PAGE INT, CONTENT_HEADER VARCHAR(255), CONTENT_FOOTER VARCHAR(255))");
    run(c.GetConnection(), "INSERT INTO INFO_EDIT (ID) VALUES ('1')");
    // DATEFROM holds FROM inside a word, and SELECT_STMT must be saved exactly as given.
    String stmt = "SELECT DATEFROM FROM T WHERE A=1";
    TestSupport.pressInDialogs.put("MyInfoExtRecordManager", "BtnOk");
    try
    {
      new MyInfoExtRecordManager(null, c, "INFO_EDIT").showDlg("1", "d", stmt, "10", "", "", false);
    }
    finally
    {
      // Removed in finally so later dialogs of this type are not pressed automatically.
      TestSupport.pressInDialogs.remove("MyInfoExtRecordManager");
    }
    assertEquals(java.util.Arrays.asList(stmt), TestSupport.column(c.GetConnection(), "SELECT SELECT_STMT FROM INFO_EDIT"));
    c.closeConnection();
  }
}

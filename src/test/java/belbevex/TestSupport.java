package belbevex;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;
import belbevex.drivers.implementations.HsqldbStandaloneConfig;
import belbevex.drivers.implementations.MysqlGISConfig;
import belbevex.drivers.implementations.PostGISConfig;
import belbevex.drivers.implementations.PostgreSQL_JDBCConfig;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared by the tests: the main window, connections to the databases of this machine (address from
 * -Ddb.host, default localhost) and an answerer for the message boxes the jobs open.
 */
public class TestSupport
{
  static final String HOST = System.getProperty("db.host", "localhost");
  static mainFrame frame;
  /** Texts of the message boxes answered so far. */
  static final List<String> messages = new ArrayList<String>();
  /** Index of the button pressed in the next message boxes; -1 closes them. */
  static volatile int answer = 0;
  /** Texts typed, one per message box, into the boxes that hold a text field. */
  static final java.util.Deque<String> inputs = new java.util.concurrent.ConcurrentLinkedDeque<String>();
  /** Dialogs of these classes are closed when they open; their names go to messages. */
  static final java.util.Set<String> closeDialogs = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
  /** Dialogs of these classes get the button of the given field pressed when they open. */
  static final java.util.Map<String, String> pressInDialogs = new java.util.concurrent.ConcurrentHashMap<String, String>();
  /** The folder the program keeps its properties in, as beside its jar. */
  static final File APP_DIR;

  /**
   * The program sees app.jar in APP_DIR, so the properties it keeps beside its jar land in a fresh
   * temp folder.
   */
  static
  {
    try
    {
      APP_DIR = Files.createTempDirectory("app").toFile();
    }
    catch (java.io.IOException e)
    {
      // A static initializer may not throw a checked exception.
      throw new IllegalStateException(e);
    }
    System.setProperty("java.class.path", new File(APP_DIR, "app.jar").getPath());
    System.setProperty("user.dir", APP_DIR.getPath());
  }

  static synchronized mainFrame frame()
  {
    if (frame == null)
    {
      // Every 150 ms one answering pass runs on the event thread. invokeAndWait keeps passes from
      // overlapping, and errors are swallowed so the loop never stops.
      Thread answerer = new Thread(() -> {
        while (true)
        {
          try
          {
            Thread.sleep(150);
            SwingUtilities.invokeAndWait(TestSupport::answerDialogs);
          }
          catch (Exception e) { }
        }
      });
      // Daemon, so the JVM can exit when the tests end.
      answerer.setDaemon(true);
      answerer.start();
      // Empty arguments give a plain start, without the command-line import.
      frame = new mainFrame("", "", "");
    }
    return frame;
  }

  /** The windows showing at the previous pass: a dialog is answered once its modal loop runs. */
  private static java.util.Set<Window> seen = new java.util.HashSet<Window>();

  private static void answerDialogs()
  {
    java.util.Set<Window> showing = new java.util.HashSet<Window>();
    // A window showing for the first time is skipped and handled on the next pass. It is handled
    // again on every pass while it stays showing.
    for (Window w : Window.getWindows())
      if (w.isShowing() && showing.add(w) && !seen.contains(w))
        continue;
      else if (!w.isShowing())
        continue;
      else if (pressInDialogs.containsKey(w.getClass().getSimpleName()))
        try
        {
          // The field is looked up on the dialog's own class. If it is missing, the dialog stays
          // open.
          java.lang.reflect.Field ok = w.getClass().getDeclaredField(pressInDialogs.get(w.getClass().getSimpleName()));
          ok.setAccessible(true);
          ((javax.swing.JButton) ok.get(w)).doClick();
        }
        catch (ReflectiveOperationException e) { }
      else if (closeDialogs.contains(w.getClass().getSimpleName()))
      {
        String text = "";
        // Whichever of the two fields the dialog has supplies the path shown in the message.
        for (String field : new String[] {"TxtShapeName", "TxtPath"})
          try
          {
            java.lang.reflect.Field f = w.getClass().getDeclaredField(field);
            f.setAccessible(true);
            text = " " + ((javax.swing.JTextField) f.get(w)).getText();
          }
          catch (Exception e) { }
        // Test threads read messages while this runs on the event thread.
        synchronized (messages) { messages.add("[" + w.getClass().getSimpleName() + text + "]"); }
        w.dispose();
      }
      else if (w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
          && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
      {
        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
        Object m = pane.getMessage();
        StringBuilder text = new StringBuilder();
        // A message may be an array. Text fields take the queued inputs in order; the other parts
        // are recorded as text.
        for (Object o : m instanceof Object[] ? (Object[]) m : new Object[] {m})
          if (o instanceof javax.swing.JTextField && !inputs.isEmpty())
            ((javax.swing.JTextField) o).setText(inputs.poll());
          else
            text.append(o instanceof JLabel ? ((JLabel) o).getText() : String.valueOf(o)).append('\n');
        synchronized (messages) { messages.add(text.toString().trim()); }
        Object[] options = pane.getOptions();
        // -1 closes the box. With custom options the index is capped at the last one; with none,
        // OK is used. Setting the value ends the pane's dialog.
        pane.setValue(answer < 0 ? Integer.valueOf(JOptionPane.CLOSED_OPTION) : options != null ? options[Math.min(answer, options.length - 1)] : Integer.valueOf(JOptionPane.OK_OPTION));
      }
    // Only windows showing now count as seen on the next pass.
    seen = showing;
  }

  static String lastMessage()
  {
    synchronized (messages) { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
  }

  /** The connection types of this machine, by database type: 2 HSQLDB, "2pg" PostgreSQL, 3 PostGIS, 4 MySQL GIS. */
  static driverContainer container(String kind) throws Exception
  {
    driverParams d;
    String[] values;
    if (kind.equals("hsqldb"))
    {
      d = new HsqldbStandaloneConfig();
      // Each call gets a new folder, so the HSQLDB database starts empty.
      values = new String[] {Files.createTempDirectory("hsql").toString() + "/db", "sa", ""};
    }
    else if (kind.equals("postgresql"))
    {
      d = new PostgreSQL_JDBCConfig();
      values = new String[] {HOST, "5432", "dbmap_pg", "dbmap", "dbmap"};
    }
    else if (kind.equals("postgis"))
    {
      d = new PostGISConfig();
      values = new String[] {HOST, "5432", "dbmap_gis", "dbmap", "dbmap"};
    }
    else
    {
      d = new MysqlGISConfig();
      values = new String[] {HOST, "dbmap", "dbmap", "dbmap"};
    }
    driverContainer dc = new driverContainer(d);
    for (int i = 0; i < values.length; i++)
      dc.setValueAt(values[i], i, 1);
    return dc;
  }

  /** Adds the connection to the main window's list, selects it and presses Connect. */
  static void connectFrame(mainFrame f, driverContainer dc)
  {
    // The index keeps each added name unique.
    f.ConnListItems.addElement("test " + f.ConnListItems.size());
    f.ConnParam.addElement(dc);
    f.ConnList.setSelectedIndex(f.ConnListItems.size() - 1);
    f.BtnConnect.doClick();
  }

  /** A connector opened as mainFrame's Connect opens it. */
  static MyConnector connect(driverContainer dc) throws Exception
  {
    MyConnector c = new MyConnector(frame());
    c.readConfiguration(dc.getTheDriver());
    c.openConnection();
    return c;
  }

  static List<String> column(Connection conn, String sql) throws Exception
  {
    List<String> values = new ArrayList<String>();
    try (ResultSet rs = conn.createStatement().executeQuery(sql))
    {
      while (rs.next())
        values.add(rs.getString(1));
    }
    conn.commit();
    return values;
  }

  /** A viewer script, in a folder whose name holds a space, that copies the project it is given to viewed. */
  static String viewer(File viewed) throws Exception
  {
    File viewer = new File(Files.createTempDirectory("a viewer").toFile(), "viewer.sh");
    // $1 is quoted because the program may hand over a path with spaces. The script itself sits in
    // a folder named with a space.
    Files.writeString(viewer.toPath(), "#!/bin/sh\ncp \"$1\" " + viewed.getPath() + "\n");
    viewer.setExecutable(true);
    return viewer.getPath();
  }

  /** Runs ogr2ogr (gdal-bin) to make a shapefile from GeoJSON text; returns the .shp path. */
  static String shapefile(File dir, String name, String geojson) throws Exception
  {
    File json = new File(dir, name + ".geojson");
    try (FileWriter w = new FileWriter(json)) { w.write(geojson); }
    String shp = new File(dir, name + ".shp").getPath();
    // ogr2ogr's output goes to the test log, and a nonzero exit fails the test.
    Process p = new ProcessBuilder("ogr2ogr", "-f", "ESRI Shapefile", shp, json.getPath()).inheritIO().start();
    if (p.waitFor() != 0)
      throw new IllegalStateException("ogr2ogr failed");
    return shp;
  }
}

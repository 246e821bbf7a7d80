package belbevex.utils;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.utils.controls.JZoomableTextField;

import belbevex.DlgCreateIndex;
import belbevex.MyConnector;
import belbevex.MyShapeExporter;
import belbevex.MyUtils;
import belbevex.SpatialLoader;
import belbevex.drivers.driverContainer;
import belbevex.interfaces.MyWorkingInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import shapeexport.exportProgressObserver;
import shapeexport.exporterFieldNotFoundException;

/**
 * This class implements the wait dialog box
 */
public class DlgWait  extends JDialog  implements ActionListener, MyWorkingInterface, exportProgressObserver
{
  private String    waitMessage;
  private int       returnedValue;
  private String    returnedMessage;
  private Exception  exception;
  private SpatialLoader spatialLoader = null;
  private MyShapeExporter shapeExporter = null;
  private boolean    cancelled;
  private boolean    createIndex;
  private double[]  shapeBounds;

  JLabel    jLabel1       = new JLabel();
  JButton   BtnAbort = new JButton();
  JProgressBar PBOperation = null;

  /**
   * Class constructor
   */
  public DlgWait(JFrame Parent, String aWaitMessage, JProgressBar aPBOperation)
  {
    super(Parent);

    // Initialize the operation progress bar
    PBOperation = aPBOperation;

    //Center the window
    this.setSize(new Dimension(200, 100));
    // Centres the fixed 200x100 size; it must be set before the location is computed from getWidth
    // and getHeight.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation(screenSize.width/2 - this.getWidth()/2, screenSize.height/2 - this.getHeight()/2);

    // Set the dialog to modal :-)
    this.setModal(true);

    // Init elementi grafici
    try
    {
      initLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.out);
    }

    // Add action listeners
    BtnAbort.addActionListener(this);
    jLabel1.setText(aWaitMessage);

    // Objects to perform the loading operation
    spatialLoader = null;
    shapeExporter = null;

    // Return values
    cancelled       = false;
    createIndex     = false;
    returnedValue   = -1;
    returnedMessage = "";
    exception       = null;
  }

  /**
   * Initialize dialog box layout
   */
  private void initLayout() throws Exception
  {
    jLabel1.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 25));
    jLabel1.setForeground(Color.white);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().setBackground(Color.blue);
    // Closing the window from the title bar does nothing
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    // Set the dialog to not resizable
    this.setResizable(false);
    // Dialog info
    this.setTitle("Wait");

    BtnAbort.setBorder(BorderFactory.createEtchedBorder());
    BtnAbort.setFocusPainted(false);
    BtnAbort.setText("Abort");

    this.getContentPane().add(jLabel1, BorderLayout.CENTER);
    this.getContentPane().add(BtnAbort, BorderLayout.SOUTH);
  }

  /**
   * This method manage the buttons action events
   */
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == BtnAbort)
    {
      // While a SpatialLoader is running, Abort only raises its stopWorking flag; the loader then
      // reports back through finishToWork, which copies its cancel value into cancelled. With no
      // loader (shape export) the flag is set here and read by addingRecord.
      if(spatialLoader != null)
        spatialLoader.stopWorking = true;
      else
        cancelled = true;
    }
  }

  /**
    * This method changes the value of the progress bar, and its text
    */
  public void SetValues(int value, String text)
  {
    PBOperation.setValue(value);
    PBOperation.setString(text);
  }

  /**
    * This method changes bar min and max values
    */
  public void SetMinMaxValues(int minValue, int maxValue)
  {
    PBOperation.setMinimum(minValue);
    PBOperation.setMaximum(maxValue);
  }

  /**
    * This method returns the PBOperation min value
    */
  public int getMinValue()
  {
    return(PBOperation.getMinimum());
  }

  /**
    * This method returns the PBOperation max value
    */
  public int getMaxValue()
  {
    return(PBOperation.getMaximum());
  }

  /**
    * This method returns the PBOperation current value
    */
  public int getCurrentValue()
  {
    return(PBOperation.getValue());
  }

  /**
    * This method returns the PBOperation current text
    */
  public String getCurrentText()
  {
    return(PBOperation.getString());
  }

  /**
   * This method sets the returned value
   */
  public void setReturnedValue(int aValue)
  {
    returnedValue = aValue;
  }

  /**
   * This method sets the returned message
   */
  public void setReturnedMessage(String aMessage)
  {
    returnedMessage = aMessage;
  }

  /**
   * This method sets the exception raised by the operation
   */
  public void setException(Exception aValue)
  {
    exception = aValue;
  }

  /**
   * This method finishes the job: it reports any error or
   * cancellation, resets the progress bar and closes the dialog
   */
  public void finishToWork(boolean cancelValue)
  {
    // Disegno forzato del parent...
    // (è un po' brutale ma per ora efficace)
    this.repaint();
    this.getParent().repaint();

    // An error takes precedence over cancellation: the user sees the error text and never the
    // "canceled" message.
    if(exception != null)
    {
      exception.printStackTrace();
      System.out.println(exception.getMessage());

      MyUtils.WarningMessage(this, "...Error on loading!!\n\n" + exception.getMessage() + "\nSee log messages for more details.");
      System.out.println();
      System.out.println("Loading operation aborted");

      // Reset della progress bar
      PBOperation.setValue(0);
      PBOperation.setString("");
    }
    else
    {
      // cancelValue is taken only for loader jobs; for an export, cancelled already holds what the
      // Abort button set.
      if(spatialLoader != null)
        cancelled = cancelValue;

      // Reset della progress bar
      PBOperation.setValue(0);
      PBOperation.setString("");

      if(cancelled)
        MyUtils.WarningMessage(this, "Execution canceled by the user!");
    }

    // Close the dialog
    this.dispose();
  }

  /**
   * This method sets the automatic creation of the spatial
   * index to true and passes the shape file MBR values
   */
  public void setCreateIndex(double aShapeBounds[])
  {
    this.createIndex = true;
    this.shapeBounds = aShapeBounds;
  }

  /**
   * This method loads a shape file (DB Type 0/1 for Oracle, 3 for PostgreSQL, 4 for MySQL)
   */
  public boolean LoadShapeFile(JFrame aParent, MyConnector Connector, driverContainer dc, String ShapeName, String TableName, boolean CreateTable, boolean EmptyTable, String TablePK, String TableGeometry, int DBType, String SridToUse, boolean isPocket) throws Exception
  {
    // Object to perform the operation
    spatialLoader = new SpatialLoader();

    // Loading the shape file
    spatialLoader.LoadShapeFile(this, aParent, Connector, dc, ShapeName, TableName, CreateTable, EmptyTable, TablePK, TableGeometry, DBType, SridToUse, isPocket);
    // The loader is started before show(); since the dialog is modal, show() blocks here until
    // finishToWork disposes it, so exception and cancelled are final on the next line.
    this.setModal(true);
    this.show();

    // Creating the spatial index
    if(createIndex && exception == null)
    {
      // DB types 0 and 1 both use Oracle Spatial; any other type not listed here gets no index.
      if((DBType == 0) || (DBType == 1))
        // Create Oracle Spatial index
        CreateSDOSpatialIndex(aParent, Connector.GetConnection(), dc, TableName, TableGeometry, SridToUse, shapeBounds);
      else if (DBType == 3)
        // Create PostGIS Index
        CreatePostGISIndex(aParent, Connector.GetConnection(), TableName, TableGeometry);
      else if (DBType == 4)
        // Create MySQL Index
        CreateMySQLGISIndex(aParent, Connector.GetConnection(), TableName, TableGeometry);
    }

    // An error counts as a cancelled operation
    if(exception != null)
      cancelled = true;

    // Returns true when the load was cancelled or failed, the opposite sense of LoadDbMapRS, which
    // returns true on success.
    return(cancelled);
  }

  /**
   * This method will load an entire directory of ECW files
   */
  public boolean LoadDbMapRS(JFrame parent, MyConnector Connector, driverContainer dc, String covPath, int cellSize, int numOfLevels, double jpgQuality, Color bkgColor, String tableName, String outputDir, int mode) throws Exception
  {
    int			numOfFiles;
    String[]                    fileList;

    // Assicuro la presenza del separatore di fine path
    if(!(covPath.endsWith("\\") || covPath.endsWith(System.getProperty("file.separator"))))
      covPath = covPath + System.getProperty("file.separator");

    // list() returns null when the path is not a readable directory; that case is handled the same
    // way as an empty directory.
    fileList = new File(covPath).list(new MyExtFilter("ECW"));
    numOfFiles = 0;
    if(fileList != null)
      numOfFiles = fileList.length;

    // Controllo presenza di files
    if((fileList == null) || (fileList != null && numOfFiles == 0))
    {
      MyUtils.WarningMessage(parent, "No ECW files in the following directory:\n" + covPath + "\n\nThe import operation will be aborted!");

      System.out.println();
      System.out.println("Import operation aborted: no ECW files in the directory  " + covPath);
      System.out.println();
      System.out.println();
    }
    else
    {
      // Object to perform the operation
      spatialLoader = new SpatialLoader();

      // Loading coverage
      spatialLoader.LoadDbMapRs(parent, Connector, dc, covPath, cellSize, numOfLevels, jpgQuality, bkgColor, tableName, outputDir, mode, this);
      this.setModal(true);
      this.show();
    }

    // An error counts as a cancelled operation
    if(exception != null)
      cancelled = true;

    // True means success: no cancellation and no error. An empty directory also returns true,
    // because no job runs.
    return(!cancelled);
  }

  /**
   * This method loads a coverage (a directory of files or a single file)
   */
  public int LoadCoverage(JFrame aParent, MyConnector Connector, driverContainer dc, String CovType, String CovPath, String PathToAdd, String TableName, boolean CreateTable, boolean EmptyTable, String TablePK, String TableGeometry, String TableFilename, boolean SingleFile, int DBType, String SridToUse) throws Exception
  {
    int			numOfFiles;
    String[]                    fileList;
    String                      TempStr;
    int                         pos;

    // Reset the returned value
    returnedValue = -1;

    if(!SingleFile)
    {
      // Assicuro la presenza del separatore di fine path
      if(!(CovPath.endsWith("\\") || CovPath.endsWith(System.getProperty("file.separator"))))
        CovPath = CovPath + System.getProperty("file.separator");

      fileList = new File(CovPath).list(new MyExtFilter(CovType));
    }
    else
    {
      // Trattasi del solo nome da utilizzare (e relativa estensione)
      TempStr = CovPath;
      // For a single file only the name after the last separator is kept; if there is no
      // separator, pos is -1 and the whole path is used.
      pos = TempStr.lastIndexOf(System.getProperty("file.separator"));
      fileList = new String[1];
      fileList[0] = TempStr.substring(pos + 1);
    }
    numOfFiles = 0;
    if(fileList != null)
      numOfFiles = fileList.length;

    // Controllo presenza di files
    if((fileList == null) || (fileList != null && numOfFiles == 0))
    {
      MyUtils.WarningMessage(aParent, "No " + CovType + " files in the following directory:\n" + CovPath + "\n\nThe import operation will be aborted!");

      System.out.println();
      System.out.println("Import operation aborted: no " + CovType + " files in the directory  " + CovPath);
      System.out.println();
      System.out.println();
    }
    else
    {
      // Object to perform the operation
      spatialLoader = new SpatialLoader();

      // Loading raster coverage
      spatialLoader.LoadCoverage(aParent, Connector, dc, CovType, CovPath, PathToAdd, TableName, CreateTable, EmptyTable, TablePK, TableGeometry, TableFilename, SingleFile, DBType, SridToUse, this);
      this.setModal(true);
      this.show();

      // Creating the spatial index
      if(createIndex && exception == null)
      {
        if((DBType == 0) || (DBType == 1))
          // Create Oracle Spatial index
          CreateSDOSpatialIndex(aParent, Connector.GetConnection(), dc, TableName, TableGeometry, SridToUse, shapeBounds);
        else if (DBType == 3)
          // Create PostGIS Index
          CreatePostGISIndex(aParent, Connector.GetConnection(), TableName, TableGeometry);
        else if (DBType == 4)
          // Create MySQL Index
          CreateMySQLGISIndex(aParent, Connector.GetConnection(), TableName, TableGeometry);
      }
    }

    // An error gives -1
    if(exception != null)
      returnedValue = -1;

    return(returnedValue);
  }

  /**
   * This method creates an Oracle Spatial index
   */
  public void CreateSDOSpatialIndex(JFrame aParent, Connection conn, driverContainer dc, String TableName, String TableGeometry, String srid, double aShapeBounds[]) throws SQLException
  {
    PreparedStatement Ips=null;
    boolean RetValue;
    DlgCreateIndex IndexDlg=null;
    String IndexName=null;
    String MinX;
    String MinY;
    String MaxX;
    String MaxY;
    String TolX;
    String TolY;
    String TempStr=null;
    int pos;
    String SchemaOnly=null;
    String TableOnly=null;

    // Hide the close button
    BtnAbort.setVisible(false);
    jLabel1.setText("Creating index...");

    // Show the dialog
    this.setModal(false); 
    this.show();

    // Ask for index parameters
    if(!MyUtils.AutoCreateIndex)
    {
      // The proposed defaults are the TABLE_SDX name, the shape bounds and a tolerance of
      // 0.000000050 on both axes.
      IndexDlg = new DlgCreateIndex(aParent, TableName.toUpperCase() + "_SDX", String.valueOf(aShapeBounds[0]), String.valueOf(aShapeBounds[1]), String.valueOf(aShapeBounds[2]), String.valueOf(aShapeBounds[3]), "0.000000050", "0.000000050");
      RetValue = IndexDlg.ShowDlg();
    }
    else
      RetValue = true;

    // Repaint parent and dialog
    aParent.update(aParent.getGraphics());
    this.update(this.getGraphics());

    // Create the index
    if(RetValue)
    {
      if(!MyUtils.AutoCreateIndex)
      {
        IndexName = IndexDlg.getIndexName();
        MinX = IndexDlg.getMinX();
        MinY = IndexDlg.getMinY();
        MaxX = IndexDlg.getMaxX();
        MaxY = IndexDlg.getMaxY();
        TolX = IndexDlg.getTolX();
        TolY = IndexDlg.getTolY();
      }
      else
      {
        IndexName = TableName.toUpperCase() + "_SDX";
        MinX = String.valueOf(aShapeBounds[0]);
        MinY = String.valueOf(aShapeBounds[1]);
        MaxX = String.valueOf(aShapeBounds[2]);
        MaxY = String.valueOf(aShapeBounds[3]);
        TolX = "0.000000050";
        TolY = "0.000000050";
      }

      SchemaOnly = null;
      TableOnly  = null;
      // Only the first dot splits schema from table, so "S.T" gives schema S and table T.
      pos = TableName.indexOf(".");
      if(pos != -1)
      {
	SchemaOnly = TableName.substring(0, pos);
	TableOnly = TableName.substring(pos + 1);
      }
      else
        TableOnly = TableName;

      System.out.println();
      System.out.println("Creating index " + IndexName + " on " + TableName.toUpperCase() + "(" + TableGeometry.toUpperCase() + ")");
      System.out.println();

      // Cancello l'eventuale registrazione su "xxx_SDO_GEOM_METADATA" per evitare di
      // avere duplicati
      if(SchemaOnly != null && !SchemaOnly.toUpperCase().equals(dc.getTheDriver().getJdbcUsername().toUpperCase()))
      {
        // ALL_SDO_GEOM_METADATA
        TempStr = "DELETE FROM ALL_SDO_GEOM_METADATA WHERE OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?";
        Ips = conn.prepareStatement(TempStr);
        Ips.setString(1, SchemaOnly.toUpperCase());
        Ips.setString(2, TableOnly.toUpperCase());
        Ips.setString(3, TableGeometry.toUpperCase());
        System.out.println("   DELETE FROM ALL_SDO_GEOM_METADATA");
        System.out.println("        WHERE OWNER = '" + SchemaOnly.toUpperCase() + "' AND TABLE_NAME = '" + TableOnly.toUpperCase() + "' AND COLUMN_NAME = '" + TableGeometry.toUpperCase() + "'");
        System.out.println();
      }
      else
      {
        // USER_SDO_GEOM_METADATA
	TempStr = "DELETE FROM USER_SDO_GEOM_METADATA WHERE TABLE_NAME = ? AND COLUMN_NAME = ?";
        Ips = conn.prepareStatement(TempStr);
        Ips.setString(1, TableOnly.toUpperCase());
        Ips.setString(2, TableGeometry.toUpperCase());
        System.out.println("   DELETE FROM USER_SDO_GEOM_METADATA");
        System.out.println("        WHERE TABLE_NAME = '" + TableOnly.toUpperCase() + "' AND COLUMN_NAME = '" + TableGeometry.toUpperCase() + "'");
        System.out.println();
      }
      // The old metadata row is deleted first, so re-running the load does not leave a duplicate
      // entry that blocks the insert.
      Ips.executeUpdate();
      Ips.close();
      Ips = null;

      // Inserisco il nuovo record, nella tabella yyy_SDO_GEOM_METADATA
      // 1) In case of index on a table of a schema different from the schema
      //    stored for the current connection
      if(SchemaOnly != null && !SchemaOnly.toUpperCase().equals(dc.getTheDriver().getJdbcUsername().toUpperCase()))
      {
        // The dimension array binds X then Y as (min, max, tolerance), so the parameter order
        // below must match: min X, max X, tol X, min Y, max Y, tol Y, then SRID.
        TempStr =            "INSERT INTO ALL_SDO_GEOM_METADATA (OWNER, TABLE_NAME, COLUMN_NAME, DIMINFO, SRID) VALUES (?, ?, ?, " +
                        "MDSYS.SDO_DIM_ARRAY " + "(" +
                        "MDSYS.SDO_DIM_ELEMENT('X', ?, ?, ?), " +
                        "MDSYS.SDO_DIM_ELEMENT('Y', ?, ?, ?)  " +
                        ")" + ", ?)";
        Ips = conn.prepareStatement(TempStr);
        Ips.setString(1, SchemaOnly.toUpperCase());
        Ips.setString(2, TableOnly.toUpperCase());
        Ips.setString(3, TableGeometry.toUpperCase());
        setNumber(Ips, 4, MinX);
        setNumber(Ips, 5, MaxX);
        setNumber(Ips, 6, TolX);
        setNumber(Ips, 7, MinY);
        setNumber(Ips, 8, MaxY);
        setNumber(Ips, 9, TolY);
        setNumber(Ips, 10, srid);
        System.out.println("   INSERT INTO ALL_SDO_GEOM_METADATA (OWNER, TABLE_NAME, COLUMN_NAME, DIMINFO, SRID) ");
        System.out.println("        VALUES");
        System.out.println("        (");
        System.out.println("                '" + SchemaOnly.toUpperCase() + "',");
        System.out.println("                '" + TableOnly.toUpperCase() + "',");
        System.out.println("                '" + TableGeometry.toUpperCase() + "', ");
        System.out.println("                MDSYS.SDO_DIM_ARRAY ");
        System.out.println("                (");
        System.out.println("                        MDSYS.SDO_DIM_ELEMENT('X', " + MinX + ", " + MaxX + "," + TolX + "), ");
        System.out.println("                        MDSYS.SDO_DIM_ELEMENT('Y', " + MinY + ", " + MaxY + "," + TolY + ")  ");
        System.out.println("                )");
        System.out.println("                " + (srid == null ? "NULL" : srid));
        System.out.println("        )");
        System.out.println();
      }
      // 2) In case of index on a table of the same schema stored for
      //    the current connection
      else
      {
        TempStr =            "INSERT INTO USER_SDO_GEOM_METADATA (TABLE_NAME, COLUMN_NAME, DIMINFO, SRID) VALUES (?, ?, " +
                                                       "MDSYS.SDO_DIM_ARRAY " + "(" +
                                                       "MDSYS.SDO_DIM_ELEMENT('X', ?, ?, ?), " +
                                                       "MDSYS.SDO_DIM_ELEMENT('Y', ?, ?, ?)  " +
                                                       ")" + ", ?)";
        Ips = conn.prepareStatement(TempStr);
        Ips.setString(1, TableOnly.toUpperCase());
        Ips.setString(2, TableGeometry.toUpperCase());
        setNumber(Ips, 3, MinX);
        setNumber(Ips, 4, MaxX);
        setNumber(Ips, 5, TolX);
        setNumber(Ips, 6, MinY);
        setNumber(Ips, 7, MaxY);
        setNumber(Ips, 8, TolY);
        setNumber(Ips, 9, srid);
        System.out.println("   INSERT INTO USER_SDO_GEOM_METADATA (TABLE_NAME, COLUMN_NAME, DIMINFO, SRID) ");
        System.out.println("        VALUES");
        System.out.println("        (");
        System.out.println("                '" + TableOnly.toUpperCase() + "',");
        System.out.println("                '" + TableGeometry.toUpperCase() + "', ");
        System.out.println("                MDSYS.SDO_DIM_ARRAY ");
        System.out.println("                (");
        System.out.println("                        MDSYS.SDO_DIM_ELEMENT('X', " + MinX + ", " + MaxX + "," + TolX + "), ");
        System.out.println("                        MDSYS.SDO_DIM_ELEMENT('Y', " + MinY + ", " + MaxY + "," + TolY + ")  ");
        System.out.println("                ),");
        System.out.println("                " + (srid == null ? "NULL" : srid));
        System.out.println("        )");
        System.out.println();
      }
      Ips.executeUpdate();
      Ips.close();
      Ips = null;

      // Creo l'indice spaziale
      TempStr = "CREATE INDEX " + IndexName.toUpperCase() + " " +
                "ON " + TableName.toUpperCase() + "(" + TableGeometry.toUpperCase() + ") " +
                "INDEXTYPE IS MDSYS.SPATIAL_INDEX";
      System.out.println("   CREATE INDEX " + IndexName.toUpperCase() + " ");
      System.out.println("        ON " + TableName.toUpperCase() + "(" + TableGeometry.toUpperCase() + ") ");
      System.out.println("        INDEXTYPE IS MDSYS.SPATIAL_INDEX");

      Ips = conn.prepareStatement(TempStr);
      Ips.executeUpdate();
      Ips.close();
      Ips = null;

      System.out.println();
      System.out.println("Created");

      // The metadata delete and insert and the index are committed together at the end; an
      // exception earlier leaves them uncommitted and skips dispose().
      conn.commit();
      System.out.println("   COMMIT");
      System.out.println("Done");
    }

    // Chiusura forzata della finestra
    this.dispose();
  }

  /**
   * Binds a numeric value given as text (NULL when missing)
   */
  private static void setNumber(PreparedStatement ps, int index, String value) throws SQLException
  {
    // A null value becomes SQL NULL, such as a missing SRID. Otherwise the text must parse as a
    // BigDecimal after trimming, or NumberFormatException is thrown.
    if(value == null)
      ps.setNull(index, Types.NUMERIC);
    else
      ps.setBigDecimal(index, new BigDecimal(value.trim()));
  }

  /**
   * This method creates a PostGIS index (if it's possible)
   */
  public void CreatePostGISIndex(JFrame aParent, Connection conn, String TableName, String TableGeometry) throws SQLException
  {
    PreparedStatement Ips=null;
    String IndexName=null;
    String TempStr=null;
    JTextField TxtIndexName;
    int retValue;
    String Temp;
    String[] ArrTemp;
    String Schema;
    String Table;
    Object[] Body;
    String[] Button;
    JLabel lblname;
    JLabel lblempty;
    JLabel lblquest;

    // Hide the close button
    BtnAbort.setVisible(false);
    jLabel1.setText("Creating index...");

    // Show the dialog
    this.setModal(false); 
    this.show();

    // Split schema and table
    Temp = TableName.toLowerCase();
    // Table names with exactly one dot give schema and table. With more dots, Table stays null,
    // and the later Table.toUpperCase() fails when it builds the default name.
    if(Temp.indexOf(".") != -1)
    {
      Temp = Temp.replace('.',' ');
      ArrTemp = Temp.split(" ");
      if(ArrTemp.length == 2)
      {
        Schema = ArrTemp[0];
        Table = ArrTemp[1];
      }
      else
      {
        Schema = null;
        Table = null;
      }
    }
    else
    {
      Schema = null;
      Table = TableName.toLowerCase();
    }

    // Ask for index name
    retValue = 1;
    TxtIndexName = new JZoomableTextField();
    if(!MyUtils.AutoCreateIndex)
    {
      Body = new Object[4];
      Button = new String[2];
      Button[0] = "Cancel";
      Button[1] = "Ok";
      lblname = new JLabel("Index name:");
      lblempty = new JLabel(" ");
      lblquest = new JLabel("Do you want to create the specified spatial index?");
      Body[0] = lblname;
      Body[1] = TxtIndexName;
      Body[2] = lblempty;
      Body[3] = lblquest;
      TxtIndexName.setText(Table.toUpperCase() + "_SDX");
      // Both the default option and closing the window (-1) mean "do not create".
      retValue = JOptionPane.showOptionDialog(aParent, Body, "Options", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, Button, Button[0]);

      // Asks again until the name is not blank or the user stops choosing Ok.
      while(retValue == 1 && TxtIndexName.getText().trim().equals(""))
      {
        MyUtils.WarningMessage(aParent, "Invalid index name!");
        retValue = JOptionPane.showOptionDialog(aParent, Body, "Options", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, Button, Button[0]);
      }
    }
    else
      TxtIndexName.setText(Table.toUpperCase() + "_SDX");

    // Repaint parent and dialog
    aParent.update(aParent.getGraphics());
    this.update(this.getGraphics());

    // Create the index
    if(retValue == 1)
    {
      IndexName = TxtIndexName.getText().trim().toUpperCase();

      System.out.println();
      System.out.println("Creating index " + IndexName + " on " + TableName.toUpperCase() + "(" + TableGeometry.toUpperCase() + ")");
      System.out.println();

      // The lower-cased names are used in the SQL, so the index matches unquoted PostgreSQL
      // identifiers; the log shows them upper-cased.
      TempStr = "CREATE INDEX " + IndexName.toLowerCase() + " " +
                "ON " + TableName.toLowerCase() + " " +
                "USING GIST(" + TableGeometry.toLowerCase() + ")";
      System.out.println("   CREATE INDEX " + IndexName.toUpperCase() + " ");
      System.out.println("        ON " + TableName.toUpperCase());
      System.out.println("        USING GIST(" + TableGeometry.toUpperCase() + ")");

      Ips = conn.prepareStatement(TempStr);
      Ips.executeUpdate();
      Ips.close();
      Ips = null;

      System.out.println();
      System.out.println("Created");

      conn.commit();
      System.out.println("   COMMIT");
      System.out.println("Done");
    }

    // Chiusura forzata della finestra
    this.dispose();
  }

  /**
   * This method creates a MySQL spatial index
   */
  public void CreateMySQLGISIndex(JFrame aParent, Connection conn, String TableName, String TableGeometry) throws SQLException
  {
    PreparedStatement Ips=null;
    String IndexName=null;
    String TempStr=null;
    JTextField TxtIndexName;
    int retValue;
    String Temp;
    String[] ArrTemp;
    String Schema;
    String Table;
    Object[] Body;
    String[] Button;
    JLabel lblname;
    JLabel lblempty;
    JLabel lblquest;

    // Hide the close button
    BtnAbort.setVisible(false);
    jLabel1.setText("Creating index...");

    // Show the dialog
    this.setModal(false);
    this.show();

    // Split schema and table
    Temp = TableName.toLowerCase();
    // Same schema/table split as for PostGIS; Schema is computed but not used in the statement.
    if(Temp.indexOf(".") != -1)
    {
      Temp = Temp.replace('.',' ');
      ArrTemp = Temp.split(" ");
      if(ArrTemp.length == 2)
      {
        Schema = ArrTemp[0];
        Table = ArrTemp[1];
      }
      else
      {
        Schema = null;
        Table = null;
      }
    }
    else
    {
      Schema = null;
      Table = TableName.toLowerCase();
    }

    // Ask for index name
    retValue = 1;
    TxtIndexName = new JZoomableTextField();
    if(!MyUtils.AutoCreateIndex)
    {
      Body = new Object[4];
      Button = new String[2];
      Button[0] = "Cancel";
      Button[1] = "Ok";
      lblname = new JLabel("Index name:");
      lblempty = new JLabel(" ");
      lblquest = new JLabel("Do you want to create the specified spatial index?");
      Body[0] = lblname;
      Body[1] = TxtIndexName;
      Body[2] = lblempty;
      Body[3] = lblquest;
      TxtIndexName.setText(Table.toUpperCase() + "_SDX");
      retValue = JOptionPane.showOptionDialog(aParent, Body, "Options", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, Button, Button[0]);

      while(retValue == 1 && TxtIndexName.getText().trim().equals(""))
      {
        MyUtils.WarningMessage(aParent, "Invalid index name!");
        retValue = JOptionPane.showOptionDialog(aParent, Body, "Options", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, Button, Button[0]);
      }
    }
    else
      TxtIndexName.setText(Table.toUpperCase() + "_SDX");

    // Repaint parent and dialog
    aParent.update(aParent.getGraphics());
    this.update(this.getGraphics());

    // Create the index
    if(retValue == 1)
    {
      IndexName = TxtIndexName.getText().trim().toUpperCase();

      System.out.println();
      System.out.println("Creating index " + IndexName + " on " + TableName.toUpperCase() + "(" + TableGeometry.toUpperCase() + ")");
      System.out.println();

      // MySQL requires the SPATIAL keyword for an R-tree index on a geometry column.
      TempStr = "CREATE SPATIAL INDEX " + IndexName.toLowerCase() + " " +
                "ON " + TableName.toLowerCase() + " (" + TableGeometry.toLowerCase() + ")";
      System.out.println("   CREATE SPATIAL INDEX " + IndexName.toUpperCase() + " ");
      System.out.println("        ON " + TableName.toUpperCase() + " (" + TableGeometry.toUpperCase() + ")");

      Ips = conn.prepareStatement(TempStr);
      Ips.executeUpdate();
      Ips.close();
      Ips = null;

      System.out.println();
      System.out.println("Created");

      conn.commit();
      System.out.println("   COMMIT");
      System.out.println("Done");
    }

    // Chiusura forzata della finestra
    this.dispose();
  }

  /**
   * Shape export routine
   */
  public void ExportShapefile(ResultSet rset, String ShapeName, String ShapeField, int DBType, String SRID, MyConnector conn) throws Exception, exporterFieldNotFoundException, IOException, SQLException
  {
    // Reset della progress bar
    PBOperation.setMinimum(0);
    // The 0..5 range is the bounce range used by addingRecord, not a record count.
    PBOperation.setMaximum(5);
    PBOperation.setValue(0);
    PBOperation.setString("");

    System.out.println();
    System.out.println("Creating shapefile:  " + ShapeName + ".shp");
    System.out.println();

    // Creo l'oggetto di export dello shape file
    spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false, SRID);

    // Ottengo la ResultSetMetaData e la passo, insieme alla ResultSet
    // originale alla routine di export
    shapeExporter = new MyShapeExporter(this, this, System.out, rset.getMetaData(), ShapeName, ShapeField, conn.GetConnection(), rset, sdc);

    this.setModal(true);
    // The exporter works while the modal dialog is shown and reports each record through
    // addingRecord.
    this.show();

    // Visualizzo le informazioni sulle registrazioni (scaricate)
    System.out.println();
    System.out.println("Downloaded " + DownloadedRecords + " records.");
    System.out.println();

    // Eliminazione dei file parziali in presenza di operazione annullata dall'utente
    if(cancelled)
    {
      System.out.println("");
      System.out.println("   ########## OPERATION CANCELED BY THE USER ##########");
      System.out.println("");

      try
      {
        File tmp = new File(ShapeName + ".shp");
        if(tmp.exists())
          tmp.delete();

        tmp = new File(ShapeName + ".shx");
        if(tmp.exists())
          tmp.delete();

        tmp = new File(ShapeName + ".dbf");
        if(tmp.exists())
          tmp.delete();
      }
      catch(Exception ex)
      {
      }
    }

    System.out.println("Done");
    System.out.println("-----------------------------------------------------");
    System.out.println();
    System.out.println();

    // Records number label
    PBOperation.setString(String.valueOf(DownloadedRecords));
  }

  // Progress bar Values
  int  ProgrOffset = 1;
  long DownloadedRecords = 0;
  long PrevPBUpdateTime = 0;

  /**
    * This method changes the value of the progress bar
    */
  public boolean addingRecord(long Recno)
  {
    long CurrentPBUpdateTime;

    CurrentPBUpdateTime = System.currentTimeMillis();
      
    // La progress serve solo per indicare all'user
    // che il programma sta lavorando.
    // Limito l'aggiornamento della rappresentazione
    // grafica della progr bar se non troppo frequente
    // altrimenti provoco una quantità di update insensata
    if(CurrentPBUpdateTime - PrevPBUpdateTime > 200)
    {
      PrevPBUpdateTime = CurrentPBUpdateTime;

      // The bar bounces between minimum and maximum as an activity indicator, not a percentage:
      // with the 0..5 range set by ExportShapefile it goes 0,1,2,3,4,5,4,3... one step per redraw.
      if( PBOperation.getValue() == PBOperation.getMinimum() )
	      // Progress movement forward
        ProgrOffset = 1;
      else if( PBOperation.getValue() == PBOperation.getMaximum() )
	      // Progress movement backward
        ProgrOffset = -1;

      PBOperation.setValue(PBOperation.getValue() + ProgrOffset);
      PBOperation.setString(String.valueOf(Recno));

      try
      {
        // Cattura di eventuali eccezioni durante il ridisegno della barra di progressione
        Graphics g = PBOperation.getGraphics();
        if(g != null)
        {
          // The progress bar is painted directly through its Graphics, because this runs while the
          // modal dialog is shown and normal repaint requests may not be serviced in time; the
          // clip keeps the paint inside the border insets.
          g.setClip(PBOperation.getInsets().left + 1, PBOperation.getInsets().bottom + 1, PBOperation.getBounds().width - PBOperation.getInsets().right - 5, PBOperation.getBounds().height - PBOperation.getInsets().top - 5);
          PBOperation.update(g);
          g.dispose();
        }
      }
      catch(Exception ex)
      {
      }
    }
    // Keeps the last record number so ExportShapefile can print and show the total after the
    // dialog closes.
    DownloadedRecords = Recno;

    // Returning false is the only way the exporter learns the user pressed Abort; cancelled is set
    // by actionPerformed because no SpatialLoader exists during an export.
    return(!cancelled);
  }

}

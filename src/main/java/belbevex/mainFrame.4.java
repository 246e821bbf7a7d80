package belbevex;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.utils.spatial.SpatialDatabaseInterface;
import DbMAP.utils.spatial.SpatialDatabaseTypes;

import belbevex.drivers.driverContainer;
import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.DlgWait;
import belbevex.utils.syncJLabel;
import belbevex.utils.syncJTextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

/**
 * Main window of the data manager: one listener for window, action, list, key, mouse, popup and
 * export-progress events; most actions only make sense while a connection is open.
 */
public class mainFrame extends JFrame implements WindowListener, ActionListener, ListSelectionListener, KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {

  private String _$46211;
  private PropertiesManager _$50221 = null;
  private MyConnector _$43633 = null;
  ImageIcon IcoStatConnected = new ImageIcon("C:/user/Java/BelbeVex/images/BelbeVex/StatConnected.gif");
  ImageIcon IcoStatDisconnected = new ImageIcon("C:/user/Java/BelbeVex/images/BelbeVex/StatDisconnected.gif");
  JTable ParamTable = new JTable();
  JList ConnList = new JList<>(ConnListItems);
  JMenuItem MnuFileExit = new JMenuItem();
  JMenuItem MnuConnNewConnection = new JMenuItem();
  JMenuItem MnuConnDelConnection = new JMenuItem();
  JButton BtnConnect = new JButton();
  JButton BtnDisconnect = new JButton();
  syncJLabel StatBarMessage = new syncJLabel();
  JLabel ConnStatIcon = new JLabel();
  syncJTextArea TxtLog = new syncJTextArea();
  JPopupMenu LogPopup = new JPopupMenu();
  JMenuItem MnuLogClear = new JMenuItem();
  JButton BtnImpShp = new JButton();
  JButton BtnImpPck = new JButton();
  JProgressBar PBOperation = new JProgressBar();
  JMenuItem MnuAboutInfo = new JMenuItem();
  JButton BtnNewConnection = new JButton();
  JButton BtnDelConnection = new JButton();
  JMenu MnuImpExp = new JMenu();
  JMenuItem MnuConnConnect = new JMenuItem();
  JMenuItem MnuConnDisconnect = new JMenuItem();
  JButton BtnImpEcw = new JButton();
  JButton BtnImpJp2 = new JButton();
  JButton BtnImpRs = new JButton();
  JButton BtnExpShp = new JButton();
  JMenuItem MnuToolsOptions = new JMenuItem();
  JMenu MnuToolsInfoExt = new JMenu();
  JMenuItem MnuToolsInfoExtNew = new JMenuItem();
  JMenuItem MnuToolsInfoExtAdd = new JMenuItem();
  JPopupMenu ppExportShapeMode = new JPopupMenu();
  JMenuItem MnuppExportStdMode = new JMenuItem();
  JMenuItem MnuppExportAdvMode = new JMenuItem();
  JMenuItem MnuExportStdMode = new JMenuItem();
  JMenuItem MnuExportAdvMode = new JMenuItem();
  JMenuItem MnuToolsWebxml = new JMenuItem();
  JButton BtnImpTif = new JButton();
  JButton BtnImpDwg = new JButton();
  JPopupMenu ppImportShapeMode = new JPopupMenu();
  JMenuItem MnuppImportShpSingle = new JMenuItem();
  JMenuItem MnuppImportShpMultiple = new JMenuItem();
  JPopupMenu ppImportPocketMode = new JPopupMenu();
  JMenuItem MnuppImportPckSingle = new JMenuItem();
  JMenuItem MnuppImportPckMultiple = new JMenuItem();
  JPopupMenu ppImportCovEcwMode = new JPopupMenu();
  JMenuItem MnuppImportCovEcwDir = new JMenuItem();
  JMenuItem MnuppImportCovEcwFile = new JMenuItem();
  JPopupMenu ppImportCovJp2Mode = new JPopupMenu();
  JMenuItem MnuppImportCovJp2Dir = new JMenuItem();
  JMenuItem MnuppImportCovJp2File = new JMenuItem();
  JPopupMenu ppImportCovTifMode = new JPopupMenu();
  JMenuItem MnuppImportCovTifDir = new JMenuItem();
  JMenuItem MnuppImportCovTifFile = new JMenuItem();
  JPopupMenu ppImportCovDwgMode = new JPopupMenu();
  JMenuItem MnuppImportCovDwgDir = new JMenuItem();
  JMenuItem MnuppImportCovDwgFile = new JMenuItem();
  JMenuItem MnuImportShpSingle = new JMenuItem();
  JMenuItem MnuImportShpMultiple = new JMenuItem();
  JMenuItem MnuImportCovEcwDir = new JMenuItem();
  JMenuItem MnuImportCovEcwFile = new JMenuItem();
  JMenuItem MnuImportCovJp2Dir = new JMenuItem();
  JMenuItem MnuImportCovJp2File = new JMenuItem();
  JMenuItem MnuImportCovTifDir = new JMenuItem();
  JMenuItem MnuImportCovTifFile = new JMenuItem();
  JMenuItem MnuImportCovDwgDir = new JMenuItem();
  JMenuItem MnuImportCovDwgFile = new JMenuItem();
  JMenuItem MnuImportRs = new JMenuItem();
  JMenuItem MnuImportPckSingle = new JMenuItem();
  JMenuItem MnuImportPckMultiple = new JMenuItem();

  /**
   * Closing is refused while connected, so a connection is always closed through the Disconnect
   * action first.
   */
  public void windowClosing(WindowEvent e) {
    if (! _$43633.IsConnected())
      ExitApplication();
    else
      MyUtils.WarningMessage(this, "Connected!\nCan't exit now!");
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  /**
   * Dispatches on the event source only; each menu item and its toolbar or popup twin share one
   * branch, so they behave identically.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==MnuConnNewConnection || e.getSource()==BtnNewConnection) {
      AddConnection();
    }
    else
    if (e.getSource()==MnuConnDelConnection || e.getSource()==BtnDelConnection) {
      DeleteConnection();
    }
    else
    if (e.getSource()==BtnConnect || e.getSource()==MnuConnConnect) {
      //CONNECT
      //STOP editing
      if (ParamTable.isEditing())
        ParamTable.getCellEditor().stopCellEditing();
      // Any open cell edit is committed first so the value being typed is included in the
      // required-field check below.
      ParamTable.clearSelection();
      //
      boolean GoConnect = true;
      // Parameters are 1-based in the driver container, hence i+1; a row blocks connecting only
      // when it is blank after trimming and the driver marks it as required.
      for (int i=0; i<((driverContainer)ParamTable.getModel()).getRowCount(); i++) {
        if (((driverContainer)ParamTable.getModel()).getParameter(i+1).trim().equals("") && ((driverContainer)ParamTable.getModel()).getTheDriver().IsParameterRequested(i+1)) {
          GoConnect = false;
        }
      }
      if (GoConnect) {
        try {
          // The configuration is read from the selected driver before opening, so edits in the
          // parameter table take effect on this connect.
          _$43633.readConfiguration(((driverContainer) ParamTable.getModel()).getTheDriver());
          _$43633.openConnection();
          // These enable states must mirror the Disconnect branch exactly: while connected,
          // import/export is on and connection editing and switching are off.
          ConnStatIcon.setIcon(IcoStatConnected);
          MnuConnConnect.setEnabled(false);
          MnuConnDisconnect.setEnabled(true);
          MnuImpExp.setEnabled(true);
          MnuToolsWebxml.setEnabled(true);
          MnuToolsInfoExt.setEnabled(true);
          BtnConnect.setEnabled(false);
          BtnDisconnect.setEnabled(true);
          BtnImpShp.setEnabled(true);
          BtnImpPck.setEnabled(true);
          BtnImpEcw.setEnabled(true);
          BtnImpJp2.setEnabled(true);
          BtnImpRs.setEnabled(true);
          BtnImpTif.setEnabled(true);
          BtnImpDwg.setEnabled(true);
          BtnExpShp.setEnabled(true);
          ParamTable.setEnabled(false);
          ConnList.setEnabled(false);
          MnuConnNewConnection.setEnabled(false);
          MnuConnDelConnection.setEnabled(false);
          BtnNewConnection.setEnabled(false);
          BtnDelConnection.setEnabled(false);
          String TempStr = "### Connected to "+((driverContainer)ParamTable.getModel()).getTheDriver().getJdbcUrl()+" ###";
          // Prints a line of '#' as long as the banner, e.g. a 40-character banner gets a
          // 40-character rule above it.
          for (int i=0; i<TempStr.length(); i++)
            System.out.print("#");
          System.out.println();
          System.out.println(TempStr);
          System.out.println("###");
          System.out.println();
          //
          _$50379();
          //
        }
        catch (ClassNotFoundException ex) {
          System.out.println("Connection class '"+ex.getMessage()+"' not found!");
          System.out.println();

          /*if found a jar file in classpath don't look for jdbc dir but give
          informations for putting classes in the classpath*/
          String classpath = System.getProperty("java.class.path");
          String PathSep = System.getProperty("path.separator").trim();
          String FileSep = System.getProperty("file.separator").trim();
          Vector cpath = new Vector(0);
          StringTokenizer strtk = new StringTokenizer(classpath, PathSep);
          while (strtk.hasMoreElements()) {
            cpath.addElement((String) strtk.nextElement());
          }

          boolean FromJar = false;
          // An entry with no file separator in it is taken as a bare jar name, which selects the
          // "put the jar on the classpath" message instead of the jdbc-folder one.
          for (int i=0; i<cpath.size() && !FromJar; i++) {
            if (((String) cpath.elementAt(i)).lastIndexOf(FileSep)==-1)
              FromJar = true;
          }

          if (FromJar) {
            MyUtils.WarningMessage(this, "Error on connection!\nClass '"+ex.getMessage()+"' not found!\nPlease place the JDBC JAR containing the class '"+ex.getMessage()+"' in the classpath and restart the application.");
          }
          else {
            String aaa = System.getProperty("user.dir").trim();
            MyUtils.WarningMessage(this, "Error on connection!\nClass '"+ex.getMessage()+"' not found!\nPlease place the JDBC JAR containing the class '"+ex.getMessage()+"' in the '"+aaa+FileSep+"jdbc"+FileSep+"' folder and restart the application.");
          }

          // The status bar is reset on failure because the enable states were never switched to
          // connected.
          StatBarMessage.setText("Disconnected");
        }
        catch (Exception ex) {
          System.out.println(ex.getMessage());
          System.out.println();
          MyUtils.WarningMessage(this, "Error on connection!");
          StatBarMessage.setText("Disconnected");
        }
        this.requestFocus();
      }
      else {
        MyUtils.WarningMessage(this, "Please complete the required fields!");
      }
    }
    else
    if (e.getSource()==BtnDisconnect || e.getSource()==MnuConnDisconnect) {
      //DISCONNECT
      try {
        _$43633.closeConnection();
      }
      catch (SQLException ex) {
        // A failed close still rolls back and then forces the close, so the UI below always
        // returns to the disconnected state.
        try { _$43633.GetConnection().rollback(); } catch (Exception e1) { };
        MyUtils.WarningMessage(this, "Error on close connection!");
        ex.printStackTrace(System.out);
        System.out.println();
        _$43633.CloseConnectionForced();
      }

      ConnStatIcon.setIcon(IcoStatDisconnected);
      MnuConnConnect.setEnabled(true);
      MnuConnDisconnect.setEnabled(false);
      MnuImpExp.setEnabled(false);
      MnuToolsWebxml.setEnabled(false);
      MnuToolsInfoExt.setEnabled(false);
      BtnConnect.setEnabled(true);
      BtnDisconnect.setEnabled(false);
      BtnImpShp.setEnabled(false);
      BtnImpPck.setEnabled(false);
      BtnImpEcw.setEnabled(false);
      BtnImpJp2.setEnabled(false);
      BtnImpRs.setEnabled(false);
      BtnImpTif.setEnabled(false);
      BtnImpDwg.setEnabled(false);
      BtnExpShp.setEnabled(false);
      ParamTable.setEnabled(true);
      ConnList.setEnabled(true);
      MnuConnNewConnection.setEnabled(true);
      MnuConnDelConnection.setEnabled(true);
      BtnNewConnection.setEnabled(true);
      BtnDelConnection.setEnabled(true);
      //
      MyUtils.ExpShpAdvSchemaForFields = null;
      MyUtils.ExpShpAdvTableForFields = null;
      //
      String TempStr = "### Disconnected from "+((driverContainer)ParamTable.getModel()).getTheDriver().getJdbcUrl()+" ###";
      System.out.println();
      System.out.println("###");
      System.out.println(TempStr);
      for (int i=0; i<TempStr.length(); i++)
        System.out.print("#");
      System.out.println();
      System.out.println();
      System.out.println();
    }
    else
    if (e.getSource()==BtnImpShp) {
      //Import shapefile
      ppImportShapeMode.show(BtnImpShp, 10, 10);
    }
    else
    if (e.getSource()==BtnImpPck) {
      //Import Pocket layer
      ppImportPocketMode.show(BtnImpPck, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportShpSingle || e.getSource()==MnuppImportPckSingle || e.getSource()==MnuImportShpSingle || e.getSource()==MnuImportPckSingle) {
      //Import single shapefile  OR  single Pocket layer
      boolean isPocket = (e.getSource()==MnuImportPckSingle || e.getSource()==MnuppImportPckSingle);
      // Both popups are hidden because this branch is reached from either of them.
      ppImportShapeMode.setVisible(false);
      ppImportPocketMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText(isPocket ? "Import Pocket layer" : "Import Shapefile"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      // Only these three exact descriptions select PostgreSQL reserved-word handling; any other
      // description, including a differently spelled PostgreSQL one, falls back to the standard
      // list.
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadShape LoadShp = new belbevex.DlgLoadShape(this, _$43633, false, DbTypeForReservedWords, isPocket);
      // The single-file dialog is seeded with the stored path; the multiple-file dialog below
      // starts empty.
      if (LoadShp.ShowDlg(_$46211)) {
        try {
          String shapeName = LoadShp.getShapefileName();
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          boolean cancelled = DWait.LoadShapeFile(this, _$43633, (driverContainer)ParamTable.getModel(), shapeName, LoadShp.getTableName(), LoadShp.getCreateTable(), LoadShp.getEmptyTable(), LoadShp.getTablePK(), LoadShp.getTableGeom(), DBType, SridToUse, isPocket);
          new JOptionPane();
          Object[] Body = new Object[2];
          String[] Button;
          // "View Result" is offered only after a completed shapefile import, not a Pocket one,
          // and only when both a test viewer and the driver's test servlet are set.
          if (!cancelled && !isPocket  && !MyUtils.TestViewer.trim().equals("") && !((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals("")) {
            Button = new String[2];
            Button[0] = "Ok";
            Button[1] = "View Result";
          }
          else {
            Button = new String[1];
            Button[0] = "Ok";
          }
          Body[0] = new JLabel("Import operation executed.");
          Body[1] = new JLabel("See log messages for more details.");
          int RetVal = JOptionPane.showOptionDialog(this, Body, "Import", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
          // Index 1 is the second button, which exists only when "View Result" was added.
          if (RetVal == 1) {
            _$50390(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), shapeName, LoadShp.getTableName(), LoadShp.getTableGeom(), LoadShp.getTablePK());
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "...Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        // The frame is re-enabled after the load, whether it succeeded or failed.
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportShpMultiple || e.getSource()==MnuppImportPckMultiple || e.getSource()==MnuImportShpMultiple || e.getSource()==MnuImportPckMultiple) {
      //Import multiple shapefiles  OR  multiple Pocket layers
      boolean isPocket = (e.getSource()==MnuImportPckMultiple || e.getSource()==MnuppImportPckMultiple);
      ppImportShapeMode.setVisible(false);
      ppImportPocketMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText(isPocket ? "Import Pocket layer" : "Import Shapefile"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadShape LoadShp = new belbevex.DlgLoadShape(this, _$43633, true, DbTypeForReservedWords, isPocket);
      if (LoadShp.ShowDlg("")) {
        // The dialog returns the chosen files as one ';'-separated string.
        String[] FileList = MyUtils.MyStringTokenizer(LoadShp.getShapefileName(), ';');
        boolean cancelled = false;
        // The loop stops at the first file whose load reports cancellation; a thrown error only
        // logs and moves on to the next file.
        for (int i=0; i<FileList.length && !cancelled; i++) {
          int pos = FileList[i].lastIndexOf(System.getProperty("file.separator"));
          // Strips the directory and a fixed-length extension: 4 characters for shapefiles, 12 for
          // Pocket layers, e.g. "C:\data\roads.shp" gives "roads".
          String filename = (!isPocket) ? FileList[i].substring(0, FileList[i].length()-4).substring(pos+1) : FileList[i].substring(0, FileList[i].length()-12).substring(pos+1);
          String prefix = LoadShp.getTableName();
          try {
            int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
            String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
            DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
            // Each file gets its own table named prefix plus file name, e.g. prefix "imp_" and
            // "roads.shp" give table "imp_roads".
            cancelled = DWait.LoadShapeFile(this, _$43633, (driverContainer)ParamTable.getModel(), FileList[i], prefix+filename, LoadShp.getCreateTable(), LoadShp.getEmptyTable(), LoadShp.getTablePK(), LoadShp.getTableGeom(), DBType, SridToUse, isPocket);
          }
          catch (Exception ex) {
            ex.printStackTrace(System.out);
            MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
            System.out.println();
            System.out.println("Loading operation aborted");
            PBOperation.setValue(0);
            PBOperation.setString("");
          }
        }
        new JOptionPane();
        Object[] Body = new Object[2];
        String[] Button;
        if (!cancelled && !isPocket && !MyUtils.TestViewer.trim().equals("") && !((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals("")) {
          Button = new String[2];
          Button[0] = "Ok";
          Button[1] = "View Result";
        }
        else {
          Button = new String[1];
          Button[0] = "Ok";
        }
        Body[0] = new JLabel("Import operation executed.");
        Body[1] = new JLabel("See log messages for more details.");
        int RetVal = JOptionPane.showOptionDialog(this, Body, "Import", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
        if (RetVal == 1) {
          // For multiple files the whole ';'-separated list is passed on as the shapefile name.
          _$50390(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), LoadShp.getShapefileName(), LoadShp.getTableName(), LoadShp.getTableGeom(), LoadShp.getTablePK());
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpEcw) {
      //Import Ecw coverage
      ppImportCovEcwMode.show(BtnImpEcw, 10, 10);
    }
    else
    if (e.getSource()==BtnImpJp2) {
      //Import Jp2 coverage
      ppImportCovJp2Mode.show(BtnImpJp2, 10, 10);
    }
    else
    if (e.getSource()==BtnImpRs || e.getSource()==MnuImportRs) {
      //Import DbMAP RS coverage
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import DbMAP RS coverage"); 
      DlgLoadDbMapRS loadRS = new DlgLoadDbMapRS(this);
      if (loadRS.showDlg()) {
        try {
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          boolean retVal = DWait.LoadDbMapRS(this, _$43633, (driverContainer)ParamTable.getModel(), loadRS.getFilePath(), loadRS.getCellSize(), loadRS.getNumOfLevels(), loadRS.getQuality(), loadRS.getBkgColor(),loadRS.getTableName(), loadRS.getOutputPath(), loadRS.getImportMode());
          if (retVal) {
             String tableName = "";
             // Only the table import modes yield a table name to pass on; other modes pass an
             // empty string.
             if (loadRS.getImportMode() == DlgLoadDbMapRS.MODE_TABLE || loadRS.getImportMode() == DlgLoadDbMapRS.MODE_TABLE_DIR) {
               tableName = loadRS.getTableName();
             }
             _$50394(tableName);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportCovEcwDir || e.getSource()==MnuppImportCovEcwFile || e.getSource()==MnuImportCovEcwDir || e.getSource()==MnuImportCovEcwFile) {
      //Import ECW coverage
      boolean singleFile = (e.getSource()==MnuppImportCovEcwDir || e.getSource()==MnuImportCovEcwDir) ? false : true;
      ppImportCovEcwMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import ECW coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadEcw = new belbevex.DlgLoadCoverage(this, _$43633, "ECW", singleFile, DbTypeForReservedWords);
      // Only single-file mode is seeded with the stored path.
      if (LoadEcw.ShowDlg(singleFile ? _$46211 : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, _$43633, (driverContainer)ParamTable.getModel(), "ECW", LoadEcw.getCoveragePath(), LoadEcw.getPathToAdd(), LoadEcw.getTableName(), LoadEcw.getCreateTable(), LoadEcw.getEmptyTable(), LoadEcw.getTablePK(), LoadEcw.getTableGeom(), LoadEcw.getTableFilename(), singleFile, DBType, SRID);
          // A result of -1 means no coverage was loaded, so the follow-up step is skipped.
          if (ReturnedCovType != -1) {
            _$50402("ECW", singleFile, LoadEcw.getPathToAdd(), LoadEcw.getCoveragePath(), LoadEcw.getTableName(), LoadEcw.getTableGeom(), LoadEcw.getTableFilename(), LoadEcw.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportCovJp2Dir || e.getSource()==MnuppImportCovJp2File || e.getSource()==MnuImportCovJp2Dir || e.getSource()==MnuImportCovJp2File) {
      //Import JP2 coverage
      boolean singleFile = (e.getSource()==MnuppImportCovJp2Dir || e.getSource()==MnuImportCovJp2Dir) ? false : true;
      ppImportCovJp2Mode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import JP2 coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadJp2 = new belbevex.DlgLoadCoverage(this, _$43633, "JP2", singleFile, DbTypeForReservedWords);
      if (LoadJp2.ShowDlg(singleFile ? _$46211 : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, _$43633, (driverContainer)ParamTable.getModel(), "JP2", LoadJp2.getCoveragePath(), LoadJp2.getPathToAdd(), LoadJp2.getTableName(), LoadJp2.getCreateTable(), LoadJp2.getEmptyTable(), LoadJp2.getTablePK(), LoadJp2.getTableGeom(), LoadJp2.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            _$50402("JP2", singleFile, LoadJp2.getPathToAdd(), LoadJp2.getCoveragePath(), LoadJp2.getTableName(), LoadJp2.getTableGeom(), LoadJp2.getTableFilename(), LoadJp2.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpTif) {
      //Import TIF coverage
      ppImportCovTifMode.show(BtnImpTif, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportCovTifDir || e.getSource()==MnuppImportCovTifFile || e.getSource()==MnuImportCovTifDir || e.getSource()==MnuImportCovTifFile) {
      //Import TIF coverage
      boolean singleFile = (e.getSource()==MnuppImportCovTifDir || e.getSource()==MnuImportCovTifDir) ? false : true;
      ppImportCovTifMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import TIF coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadTif = new belbevex.DlgLoadCoverage(this, _$43633, "TIF", singleFile, DbTypeForReservedWords);
      if (LoadTif.ShowDlg(singleFile ? _$46211 : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, _$43633, (driverContainer)ParamTable.getModel(), "TIF", LoadTif.getCoveragePath(), LoadTif.getPathToAdd(), LoadTif.getTableName(), LoadTif.getCreateTable(), LoadTif.getEmptyTable(), LoadTif.getTablePK(), LoadTif.getTableGeom(), LoadTif.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            _$50402("TIF", singleFile, LoadTif.getPathToAdd(), LoadTif.getCoveragePath(), LoadTif.getTableName(), LoadTif.getTableGeom(), LoadTif.getTableFilename(), LoadTif.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpDwg) {
      //Import DWG coverage
      ppImportCovDwgMode.show(BtnImpDwg, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportCovDwgDir || e.getSource()==MnuppImportCovDwgFile || e.getSource()==MnuImportCovDwgDir || e.getSource()==MnuImportCovDwgFile) {
      //Import DWG coverage
      boolean singleFile = (e.getSource()==MnuppImportCovDwgDir || e.getSource()==MnuImportCovDwgDir) ? false : true;
      ppImportCovDwgMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import DWG coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadDwg = new belbevex.DlgLoadCoverage(this, _$43633, "DWG", singleFile, DbTypeForReservedWords);
      if (LoadDwg.ShowDlg(singleFile ? _$46211 : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, _$43633, (driverContainer)ParamTable.getModel(), "DWG", LoadDwg.getCoveragePath(), LoadDwg.getPathToAdd(), LoadDwg.getTableName(), LoadDwg.getCreateTable(), LoadDwg.getEmptyTable(), LoadDwg.getTablePK(), LoadDwg.getTableGeom(), LoadDwg.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            _$50402("DWG", singleFile, LoadDwg.getPathToAdd(), LoadDwg.getCoveragePath(), LoadDwg.getTableName(), LoadDwg.getTableGeom(), LoadDwg.getTableFilename(), LoadDwg.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnExpShp) {
      //Export shapefile
      ppExportShapeMode.show(BtnExpShp, 10, 10);
    }
    else
    if (e.getSource()==MnuppExportStdMode || e.getSource()==MnuExportStdMode) {
      //Export shapefile standard method
      int DBType = 0;
      String SridToUse = "";
      ppExportShapeMode.setVisible(false);
      boolean bShowDialog = true;
      //
      String ShapeName = MyUtils.ExpShpShapefile.trim();
      String TableName = MyUtils.ExpShpStdTable.trim();
      String GeomField = MyUtils.ExpShpStdGeomField.trim();
      String WhereCond = MyUtils.ExpShpStdWhereCond.trim();
      boolean ExportAllTable = (WhereCond.equals(""));
      //
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Export Shapefile"); 
      DlgExportShape ExpShp = new belbevex.DlgExportShape(this, _$43633, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet());
      // The dialog reopens with the last values after any query error, until the export runs or
      // the user cancels.
      while (bShowDialog) {
        ExpShp.InitDlg(ShapeName, TableName, GeomField, ExportAllTable, WhereCond);
        if (ExpShp.ShowDlg()) {
          ResultSet rset = null;
          Statement stmt = null;
          //we create the spatial interface with the needed info
          DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false, SridToUse);
          // Built with the current driver's type and SRID so the geometry column can be wrapped in
          // a database-specific select expression.
          SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc, _$43633.GetConnection());
          //
          try {
            //
            ShapeName = ExpShp.getShapeName();
            // Drops the last 4 characters of the chosen name, e.g. "out.shp" becomes "out".
            ShapeName = ShapeName.substring(0, ShapeName.length()-4);
            TableName = ExpShp.getTableName();
            GeomField = ExpShp.getGeometryField().toUpperCase();
            ExportAllTable = ExpShp.ExportEntireTable();
            if (ExportAllTable)
              WhereCond = "";
            else
              WhereCond = ExpShp.getWhere();
            //
            String tmpSchema = null;
            String tmpTable = null;
            // A dotted name is split at the first dot into schema and table, e.g. "gis.roads"
            // gives schema "gis" and table "roads"; without a dot the schema becomes "*".
            int pos = TableName.indexOf(".");
            if (pos != -1) {
              tmpSchema = TableName.substring(0, pos);
              tmpTable = TableName.substring(pos+1);
            }
            else {
              tmpTable = TableName;
            }
            if (tmpSchema == null) {
              tmpSchema = "*";
            }
            DatabaseFieldSet dbfs = _$43633.getFieldList(tmpSchema, tmpTable, true);
            if (dbfs != null) {
              // An empty field list triggers one retry with both names lowercased.
              if (dbfs.FieldList.size() == 0) {
                //could be a case sensitive name
                dbfs = _$43633.getFieldList(tmpSchema.toLowerCase(), tmpTable.toLowerCase(), true);
              }
            }
            String selectStr = "SELECT ";
            for (int i = 0; i < dbfs.FieldList.size(); i++) {
              if (i > 0) {
                selectStr += ",";
              }
              //fix for geometry fields
              if (sdi != null && (((String)dbfs.FieldList.elementAt(i)).toUpperCase().equals(GeomField))) {
                selectStr += "(" + sdi.getGeometryExprForSelect(GeomField)+ ") as dbm_g_dbm";
                // Renamed to the alias used in the select, so the exporter reads the column under
                // that name.
                GeomField = "dbm_g_dbm";
              } else {
                //field names marked with a two-character prefix are selected without it
                if (((String)dbfs.FieldList.elementAt(i)).startsWith("\u00de\u00de")) {
                  selectStr += ((String)dbfs.FieldList.elementAt(i)).substring(2);
                } else {
                  selectStr += (String)dbfs.FieldList.elementAt(i);
                }
              }
            }
            // The table name and where condition are added to the SQL text as the user entered
            // them.
            selectStr += " FROM "+TableName+"";
            if (WhereCond != null && !WhereCond.trim().equals("")) {
              selectStr += " WHERE "+WhereCond;
            }
            //
            if (_$43633.updateableResultsets())
              stmt = _$43633.GetConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            else
              stmt = _$43633.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rset = stmt.executeQuery(selectStr);
            //
            bShowDialog = false;
          }
          catch (SQLException SQLe) {
            try { _$43633.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "SQL error:\n"+SQLe.getMessage());
            // Setting this flag reopens the dialog with the values just entered.
            bShowDialog = true;
            rset = null;
            stmt = null;
          }
          catch (Exception ex) {
            try { _$43633.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "Error:\n"+ex.getMessage());
            bShowDialog = true;
            rset = null;
            stmt = null;
          }
          if (!bShowDialog) {
            try {
              DlgWait DWait = new DlgWait(this, "Downloading...", PBOperation);
              DWait.ExportShapefile(rset, ShapeName, GeomField, DBType, SridToUse, _$43633);
              new JOptionPane();
              Object[] Body = new Object[2];
              String[] Button;
              if (!MyUtils.TestViewer.trim().equals("")) {
                Button = new String[2];
                Button[0] = "Ok";
                Button[1] = "View Result";
              }
              else {
                Button = new String[1];
                Button[0] = "Ok";
              }
              Body[0] = new JLabel("Export operation executed.");
              Body[1] = new JLabel("See log messages for more details.");
              int RetVal = JOptionPane.showOptionDialog(this, Body, "Export", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
              if (RetVal == 1) {
                // The original geometry field name is passed here, not the select alias.
                _$50411(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), ShapeName, TableName, ExpShp.getGeometryField().toUpperCase(), WhereCond);
              }
              PBOperation.setValue(0);
              PBOperation.setString("");
              // The result set and statement are closed only on the success path.
              rset.close();
              stmt.close();
            }
            catch (Exception ex) {
              ex.printStackTrace(System.out);
              MyUtils.WarningMessage(this, "Error on exporting!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
              System.out.println();
              System.out.println("Export operation aborted");
              PBOperation.setValue(0);
              PBOperation.setString("");
            }
          }
        }
        else
          bShowDialog = false;
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppExportAdvMode || e.getSource()==MnuExportAdvMode) {
      //Export shapefile advanced method
      ppExportShapeMode.setVisible(false);
      boolean bShowDialog = true;
      //
      String ShapeName = MyUtils.ExpShpShapefile.trim();
      String SqlQuery = MyUtils.ExpShpAdvSqlQuery.trim();
      String Geomfield = MyUtils.ExpShpAdvGeomField.trim();
      // An empty stored query is replaced by a skeleton for the user to fill in.
      if (SqlQuery.equals(""))
        SqlQuery = "SELECT \nFROM \nWHERE "; 
      //
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Export Shapefile"); 
      DlgExportShapeAdv ExpShpAdv = new belbevex.DlgExportShapeAdv(this, _$43633);
      while (bShowDialog) {
        ExpShpAdv.InitDlg(ShapeName, SqlQuery, Geomfield);
        if (ExpShpAdv.ShowDlg()) {
          ShapeName = ExpShpAdv.getShapeName();
          ShapeName = ShapeName.substring(0, ShapeName.length()-4);
          SqlQuery = ExpShpAdv.getSqlQuery();
          Geomfield = ExpShpAdv.getGeometryField().toUpperCase();
          ResultSet rset = null;
          Statement stmt = null;
          try {
            //
            String selectStr = null;
            // Line breaks from the query editor become spaces before execution.
            selectStr = SqlQuery.replaceAll("\n", " ");
            // 
            if (_$43633.updateableResultsets())
              stmt = _$43633.GetConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            else
              stmt = _$43633.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rset = stmt.executeQuery(selectStr);
            //
            bShowDialog = false;
          }
          catch (SQLException SQLe) {
            try { _$43633.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "SQL error:\n"+SQLe.getMessage());
            bShowDialog = true;
            rset = null;
            stmt = null;
          }
          if (!bShowDialog) {
            try {
              int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
              String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
              DlgWait DWait = new DlgWait(this, "Downloading...", PBOperation);
              DWait.ExportShapefile(rset, ShapeName, Geomfield, DBType, SridToUse, _$43633);
              new JOptionPane();
              Object[] Body = new Object[2];
              String[] Button;
              if (!MyUtils.TestViewer.trim().equals("")) {
                Button = new String[2];
                Button[0] = "Ok";
                Button[1] = "View Result";
              }
              else {
                Button = new String[1];
                Button[0] = "Ok";
              }
              Body[0] = new JLabel("Export operation executed.");
              Body[1] = new JLabel("See log messages for more details.");
              int RetVal = JOptionPane.showOptionDialog(this, Body, "Export", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
              if (RetVal == 1) {
                // Only the shape name is known for a free-form query, so the table, geometry and
                // where arguments are null.
                _$50411(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), ShapeName, null, null, null);
              }
              PBOperation.setValue(0);
              PBOperation.setString("");
              rset.close();
              stmt.close();
            }
            catch (Exception ex) {
              ex.printStackTrace(System.out);
              MyUtils.WarningMessage(this, "Error on exporting!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
              System.out.println();
              System.out.println("Export operation aborted");
              PBOperation.setValue(0);
              PBOperation.setString("");
            }
          }
        }
        else
          bShowDialog = false;
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuToolsOptions) {
      //Options
      DlgOptions DlgOpt= new belbevex.DlgOptions(this);
      DlgOpt.InitDlg(MyUtils.CommitCount, MyUtils.TestViewer, MyUtils.AutoCreateIndex);
      if (DlgOpt.ShowDlg()) {
        //CommitCount
        int CommitCount = DlgOpt.getCommitCount();
        // Each option is written both to the stored properties and to the live value in MyUtils,
        // so it applies now and on the next start.
        _$50221.MySetProperty("CommitCount", ""+CommitCount);
        MyUtils.CommitCount = CommitCount;
        //TestViewer
        String TestViewer = DlgOpt.getTestViewer();
        _$50221.MySetProperty("TestViewer", TestViewer);
        MyUtils.TestViewer = TestViewer;
        // auto create spatial index 
        boolean autoCreateSpatialIndex = DlgOpt.getAutoCreateSpatialIndex();
        // The spatial-index flag is stored as "Y" or "N".
        _$50221.MySetProperty("AutoCreateIndex", (autoCreateSpatialIndex) ? "Y" : "N");
        MyUtils.AutoCreateIndex = autoCreateSpatialIndex;
      }
    }
    else
    if (e.getSource()==MnuToolsInfoExtNew) {
      //Information Extension Tables : create new table
      String createdTable = createNewInfoExtTable();
      // A null result means no table was created, so nothing is configured.
      if (createdTable != null) {
        addInfoExtConfiguration(createdTable);
      }
    }
    else
    if (e.getSource()==MnuToolsInfoExtAdd) {
      //Information Extension Tables : add new info to table
      addInfoExtConfiguration(null);
    }
    else
    if (e.getSource()==MnuToolsWebxml) {
      //Generate Web.xml
      _$50417();
    }
    else
    if (e.getSource()==MnuLogClear) {
      //Clear log
        LogPopup.setVisible(false);
        TxtLog.setText("");
    }
    else
    if (e.getSource()==MnuAboutInfo) {
      //About
      _$50418();
    }
    else
    if (e.getSource()==MnuFileExit) {
      //EXIT
      if (! _$43633.IsConnected())
        ExitApplication();
      else
        MyUtils.WarningMessage(this, "Connected!\nCan't exit now!");
    }
  }

}

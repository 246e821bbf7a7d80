/*
 * Shows a modal dialog that collects three things for an import through the MyConnector: one
 * shapefile or pocket-layer path (or a ';'-joined list of them), a target table name, and
 * primary-key and geometry field names, along with create/empty table flags. A caller builds it
 * and calls ShowDlg. ShowDlg fills the fields either from a given file name or from last-used
 * values kept in static MyUtils fields, then blocks on the modal show until OK or Cancel closes
 * it, and returns accepted. After that the getters read the trimmed field values. actionPerformed
 * handles every button: browsing, catalog lookups, OK validation that also stores last-used
 * values, and a preview that writes a temporary XML project and starts an external viewer.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.MyFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import shapedisplist.shapefile2displist;

public class DlgLoadShape extends JDialog implements ActionListener, FocusListener {
  /**
   * True only after OK passes validation; Cancel, or closing the window any other way, leaves it
   * false. ShowDlg returns it.
   */
  private boolean accepted;
  private MyConnector connector;
  /**
   * When true, the file field holds several absolute paths joined by ';', the table field is
   * relabeled and becomes optional, and the catalog pickers are disabled.
   */
  private boolean multipleSelection;
  /**
   * Compared with MyUtils.DbTypeForReservedWords_PostgreSQL to keep "SHAPE" out of the geometry
   * field.
   */
  private int dbTypeForReservedWords;
  /**
   * Switches the file extension between "dbmap_props" and "shp", the titles, and which set of
   * last-used MyUtils values is read and written. When true it also disables the preview.
   */
  private boolean pocketLayer;
  // true when the dialog was filled from a given file name, so the last used values are not stored
  private boolean fromAutoFilename;

  /**
   * This icon is replaced in the constructor by one looked up as a resource relative to this
   * class.
   */
  ImageIcon IcoBtnPreview = new ImageIcon("C:/Devuser/Java/BelbeVex/images/BelbeVex/BtnShapePreview.gif");
  JTextField TxtShapeName = new JZoomableTextField();
  JPanel jPanel1 = new JPanel();
  JButton BtnShapeBrowse = new JButton();
  JPanel jPanel2 = new JPanel();
  JTextField TxtTableName = new JZoomableTextField();
  JLabel jLabel1 = new JLabel();
  JTextField TxtPK = new JZoomableTextField();
  JLabel jLabel2 = new JLabel();
  JTextField TxtGeom = new JZoomableTextField();
  JLabel jLabel3 = new JLabel();
  JCheckBox CkNewTable = new JCheckBox();
  JButton BtnOK = new JButton();
  JButton BtnCancel = new JButton();
  JButton BtnTabFromCat = new JButton();
  JButton BtnPKFromCat = new JButton();
  JButton BtnGeomFromCat = new JButton();
  JButton BtnPreview = new JButton();
  JPanel jPanel3 = new JPanel();
  JCheckBox CkEmptyTable = new JCheckBox();

  /**
   * The fields are assigned before initComponents because it reads pocketLayer for the titles. An
   * exception from initComponents is only printed, so the dialog is still built with whatever
   * layout was reached.
   */
  public DlgLoadShape(JFrame Parent, MyConnector aConnector, boolean multipleSelection, int aDbTypeForReservedWords, boolean aPocketLayer) {
      super(Parent);
      this.connector = aConnector;
      this.multipleSelection = multipleSelection;
      this.dbTypeForReservedWords = aDbTypeForReservedWords;
      this.pocketLayer = aPocketLayer;
      Class<?> c = this.getClass();
      IcoBtnPreview = new ImageIcon(c.getResource("BtnShapePreview.gif"));
      // Fixed size: the absolute bounds in initComponents reach x 385 and y 200, so they must fit
      // inside it.
      setSize(new Dimension(395, 228));

      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the dialog on screen. On a 1920x1080 screen: x = 960 - 395/2 = 960 - 197 = 763,
      // and y = 540 - 228/2 = 540 - 114 = 426.
      setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
      try {
        initComponents();
      } catch (Exception e) {
        e.printStackTrace(System.out);
      }
      // Listeners are added after initComponents so that building the components cannot fire
      // handlers. The four text fields get focus listeners only so focusGained can clear the error
      // color.
      BtnShapeBrowse.addActionListener(this);
      CkNewTable.addActionListener(this);
      BtnOK.addActionListener(this);
      BtnCancel.addActionListener(this);
      BtnTabFromCat.addActionListener(this);
      BtnPKFromCat.addActionListener(this);
      BtnGeomFromCat.addActionListener(this);
      BtnPreview.addActionListener(this);
      TxtShapeName.addFocusListener(this);
      TxtTableName.addFocusListener(this);
      TxtGeom.addFocusListener(this);
      TxtPK.addFocusListener(this);

      accepted = false;
      fromAutoFilename = false;
      // The empty-table option is usable only when appending to an existing table. initComponents
      // preselects CkNewTable, so the box starts disabled.
      if (CkNewTable.isSelected()) {
        CkEmptyTable.setEnabled(false);
      } else {
        CkEmptyTable.setEnabled(true);
      }
      
      // A blank TestViewer means there is no program to launch, so the preview stays off.
      if (MyUtils.TestViewer.trim().equals("")) {
        BtnPreview.setEnabled(false);
      }
      // The catalog pickers each fill one name into one field, so they are turned off when several
      // files map to the table field used as a prefix.
      if (this.multipleSelection) {
        BtnTabFromCat.setEnabled(false);
        BtnPKFromCat.setEnabled(false);
        BtnGeomFromCat.setEnabled(false);
        jLabel1.setText("Table prefix");
      }
      // The preview XML only writes entries for ".shp" files, so it has nothing to show for pocket
      // layers.
      if (this.pocketLayer) {
        BtnPreview.setEnabled(false);
      }
  }
  
  /**
   * Lays out the content pane with absolute bounds, so every component added directly to it or to
   * jPanel2 needs setBounds. jPanel1 and jPanel3 use BorderLayout instead, so their children are
   * stretched rather than placed.
   */
  private void initComponents() throws Exception {
      String layerType = (pocketLayer) ? "Pocket layer" : "Shapefile";
      setModal(true);
      setResizable(false);
      setTitle("Import " + layerType);
      getContentPane().setLayout(null);
      // The border title is the layer kind, so the same dialog reads "Shapefile" or "Pocket
      // layer".
      jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), layerType));
      jPanel1.setOpaque(true);
      jPanel1.setBounds(new Rectangle(3, 4, 382, 50));
      jPanel1.setLayout(new BorderLayout());
      BtnShapeBrowse.setBorder(BorderFactory.createEtchedBorder());
      BtnShapeBrowse.setMaximumSize(new Dimension(20, 19));
      BtnShapeBrowse.setMinimumSize(new Dimension(20, 19));
      BtnShapeBrowse.setPreferredSize(new Dimension(20, 19));
      BtnShapeBrowse.setFocusPainted(false);
      BtnShapeBrowse.setMargin(new Insets(10, 14, 10, 14));
      BtnShapeBrowse.setText("...");
      jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Table parameters"));
      jPanel2.setOpaque(false);
      jPanel2.setBounds(new Rectangle(3, 55, 382, 125));
      jPanel2.setLayout(null);
      TxtTableName.setToolTipText("Name of the target database table");
      TxtTableName.setText("");
      TxtTableName.setBounds(new Rectangle(156, 46, 197, 21));
      jLabel1.setText("Table name");
      jLabel1.setBounds(new Rectangle(9, 46, 137, 21));
      TxtPK.setBounds(new Rectangle(156, 72, 197, 21));
      TxtPK.setToolTipText("Name of the target database Primary Key field");
      // These defaults are overwritten by ShowDlg before the dialog is shown. They only matter if
      // the dialog is shown some other way.
      TxtPK.setText("PK_ID");
      jLabel2.setBounds(new Rectangle(9, 72, 137, 21));
      jLabel2.setText("Primary Key field");
      TxtGeom.setBounds(new Rectangle(156, 97, 197, 21));
      TxtGeom.setToolTipText("Name of the target database Geometry field");
      TxtGeom.setText("SHAPE");
      jLabel3.setBounds(new Rectangle(9, 97, 137, 21));
      jLabel3.setText("Geometry field");
      TxtShapeName.setToolTipText(layerType + " to be imported");
      TxtShapeName.setText("");
      CkNewTable.setOpaque(true);
      CkNewTable.setToolTipText("Create New Table");
      CkNewTable.setFocusPainted(false);
      CkNewTable.setHorizontalAlignment(SwingConstants.RIGHT);
      CkNewTable.setHorizontalTextPosition(SwingConstants.LEFT);
      // New-table is on by default, which is why the constructor disables CkEmptyTable.
      CkNewTable.setSelected(true);
      CkNewTable.setText("Create a new table");
      CkNewTable.setBounds(new Rectangle(248, 52, 132, 23));
      BtnOK.setBounds(new Rectangle(332, 180, 51, 20));
      BtnOK.setBorder(BorderFactory.createEtchedBorder());
      BtnOK.setFocusPainted(false);
      BtnOK.setText("Ok");
      BtnCancel.setText("Cancel");
      BtnCancel.setFocusPainted(false);
      BtnCancel.setBorder(BorderFactory.createEtchedBorder());
      BtnCancel.setBounds(new Rectangle(279, 180, 51, 20));
      BtnTabFromCat.setText("...");
      BtnTabFromCat.setMargin(new Insets(10, 14, 10, 14));
      BtnTabFromCat.setFocusPainted(false);
      BtnTabFromCat.setPreferredSize(new Dimension(20, 19));
      BtnTabFromCat.setMinimumSize(new Dimension(20, 19));
      BtnTabFromCat.setMaximumSize(new Dimension(20, 19));
      BtnTabFromCat.setBounds(new Rectangle(355, 45, 20, 23));
      BtnTabFromCat.setBorder(BorderFactory.createEtchedBorder());
      BtnPKFromCat.setBorder(BorderFactory.createEtchedBorder());
      BtnPKFromCat.setBounds(new Rectangle(355, 71, 20, 23));
      BtnPKFromCat.setMaximumSize(new Dimension(20, 19));
      BtnPKFromCat.setMinimumSize(new Dimension(20, 19));
      BtnPKFromCat.setPreferredSize(new Dimension(20, 19));
      BtnPKFromCat.setFocusPainted(false);
      BtnPKFromCat.setMargin(new Insets(10, 14, 10, 14));
      BtnPKFromCat.setText("...");
      BtnGeomFromCat.setBorder(BorderFactory.createEtchedBorder());
      BtnGeomFromCat.setBounds(new Rectangle(355, 96, 20, 23));
      BtnGeomFromCat.setMaximumSize(new Dimension(20, 19));
      BtnGeomFromCat.setMinimumSize(new Dimension(20, 19));
      BtnGeomFromCat.setPreferredSize(new Dimension(20, 19));
      BtnGeomFromCat.setFocusPainted(false);
      BtnGeomFromCat.setMargin(new Insets(10, 14, 10, 14));
      BtnGeomFromCat.setText("...");
      BtnPreview.setBorder(BorderFactory.createEtchedBorder());
      BtnPreview.setMaximumSize(new Dimension(20, 19));
      BtnPreview.setMinimumSize(new Dimension(20, 19));
      BtnPreview.setPreferredSize(new Dimension(20, 19));
      BtnPreview.setToolTipText("Preview on DbMAP ASJ Viewer");
      BtnPreview.setFocusPainted(false);
      BtnPreview.setIcon(IcoBtnPreview);
      BtnPreview.setMargin(new Insets(10, 14, 10, 14));
      jPanel3.setLayout(new BorderLayout());
      CkEmptyTable.setToolTipText("Empty the table");
      CkEmptyTable.setFocusPainted(false);
      CkEmptyTable.setHorizontalAlignment(SwingConstants.RIGHT);
      CkEmptyTable.setHorizontalTextPosition(SwingConstants.LEFT);
      CkEmptyTable.setText("Empty the table");
      CkEmptyTable.setBounds(new Rectangle(248, 71, 132, 23));
      // The path field takes the free width, and jPanel3 on the east side holds the browse button
      // with the preview button at the far right.
      jPanel1.add(TxtShapeName, BorderLayout.CENTER);
      jPanel1.add(jPanel3, BorderLayout.EAST);
      jPanel3.add(BtnPreview, BorderLayout.EAST);
      jPanel3.add(BtnShapeBrowse, BorderLayout.CENTER);
      jPanel2.add(BtnTabFromCat, null);
      jPanel2.add(jLabel2, null);
      jPanel2.add(TxtPK, null);
      jPanel2.add(BtnPKFromCat, null);
      jPanel2.add(jLabel3, null);
      jPanel2.add(TxtGeom, null);
      jPanel2.add(BtnGeomFromCat, null);
      jPanel2.add(jLabel1, null);
      jPanel2.add(TxtTableName, null);
      getContentPane().add(BtnOK, null);
      getContentPane().add(BtnCancel, null);
      // The checkboxes sit over jPanel2's top-right corner. They are added before the panels
      // because Swing paints components added earlier on top, which keeps them visible and
      // clickable.
      getContentPane().add(CkNewTable, null);
      getContentPane().add(CkEmptyTable, null);
      getContentPane().add(jPanel1, null);
      getContentPane().add(jPanel2, null);
  }

  public void actionPerformed(ActionEvent e) {
    // The extension is chosen per layer kind. Browse uses it to filter, and OK uses it to complete
    // the path.
    String fileExt = (pocketLayer) ? "dbmap_props" : "shp";
    if (e.getSource() == BtnShapeBrowse) {
      JFileChooser FChooser = new JFileChooser();
      MyFileFilter filter = new MyFileFilter(fileExt, (pocketLayer) ? "Pocket layer" : "Shapefile");
      // Drops the chooser's default accept-all filter so that only the one extension is offered.
      FChooser.removeChoosableFileFilter(FChooser.getFileFilter());
      FChooser.addChoosableFileFilter(filter);
      FChooser.setFileFilter(filter);
      String FileTemp = "";
      if (multipleSelection) {
        FChooser.setMultiSelectionEnabled(true);
        // In multi mode the chooser starts from the first listed path. JFileChooser uses the
        // parent folder when given a file, and a failure is ignored, leaving the chooser's default
        // folder.
        if (!TxtShapeName.getText().trim().equals("")) {
          FileTemp = MyUtils.MyStringTokenizer(TxtShapeName.getText().trim(), ';')[0];  // => [0] takes only first entry in the list
        }
      } else {
        FileTemp = TxtShapeName.getText().trim();
      }
      if (!FileTemp.equals("")) {
        try {
          FChooser.setCurrentDirectory(new File(FileTemp));
        } catch (Exception ex) {}
      }
      int returnVal = FChooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        if (multipleSelection) {
          // Files that don't exist or lack the extension are dropped silently. Choosing a.shp and
          // b.dbf in C:\x gives "C:\x\a.shp". If nothing survives, the field is set to empty.
          File[] SelFiles = FChooser.getSelectedFiles();
          FileTemp = "";
          if (SelFiles != null) {
            for (int i = 0; i < SelFiles.length; i++) {
              if (SelFiles[i].exists() && SelFiles[i].getAbsolutePath().toLowerCase().endsWith("." + fileExt)) {
                if (!FileTemp.equals("")) {
                  FileTemp = FileTemp + ";";
                }
                FileTemp = FileTemp + SelFiles[i].getAbsolutePath();
              }
            }
          }
          TxtShapeName.setText(FileTemp);
        } else {
          // In single mode an invalid choice leaves the field's old text untouched.
          if (FChooser.getSelectedFile().exists() && FChooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith("." + fileExt)) {
            TxtShapeName.setText(FChooser.getSelectedFile().getAbsolutePath());
          }
        }
      }
      // Returning focus to the field triggers focusGained, which clears any error color on it.
      TxtShapeName.requestFocus();
    } else if (e.getSource() == CkNewTable) {
        // Keeps the rule from the constructor: empty-table is only offered when no new table is
        // created.
        if (CkNewTable.isSelected()) {
          CkEmptyTable.setEnabled(false);
        } else {
          CkEmptyTable.setEnabled(true);
        }
    } else if (e.getSource() == BtnOK) {
      // Checked before the required fields. ShowDlg already swaps "SHAPE" out, but the user may
      // type it back in any casing. Returning here keeps the dialog open.
      if (dbTypeForReservedWords == MyUtils.DbTypeForReservedWords_PostgreSQL && TxtGeom.getText().trim().equalsIgnoreCase("SHAPE")) {
        TxtGeom.setBackground(MyUtils.ErrColor);
        MyUtils.WarningMessage(this, "The used geometry field name is recognized as reserved word!\nPlease use a different name.");
        return;
      }
      if (!multipleSelection) {
          // Single mode needs all four fields non-blank after trimming.
          if (!TxtShapeName.getText().trim().equals("") && !TxtTableName.getText().trim().equals("") && !TxtPK.getText().trim().equals("") && !TxtGeom.getText().trim().equals("")) {
            // A path typed without the extension is completed: "roads" becomes "roads.shp", and
            // getShapefileName returns that. Multi mode never appends.
            if (!TxtShapeName.getText().trim().toLowerCase().endsWith("." + fileExt)) {
              TxtShapeName.setText(TxtShapeName.getText().trim() + "." + fileExt);
            }
            // Last-used values are stored only when the dialog was filled from the stored values,
            // not from a given file name. There are four separate stores (shapefile or pocket,
            // single or multi), which ShowDlg reads back.
            if (!fromAutoFilename) {
              if (!this.pocketLayer) {
                MyUtils.ImpShpSingleLastShapefile = TxtShapeName.getText().trim();
                MyUtils.ImpShpSingleLastTable = TxtTableName.getText().trim();
                MyUtils.ImpShpSingleLastPkField = TxtPK.getText().trim();
                MyUtils.ImpShpSingleLastGeomField = TxtGeom.getText().trim();
              } else {
                MyUtils.ImpPckSingleLastShapefile = TxtShapeName.getText().trim();
                MyUtils.ImpPckSingleLastTable = TxtTableName.getText().trim();
                MyUtils.ImpPckSingleLastPkField = TxtPK.getText().trim();
                MyUtils.ImpPckSingleLastGeomField = TxtGeom.getText().trim();
              }
            }
            accepted = true;
            // dispose ends the modal show() in ShowDlg, which then returns accepted.
            dispose();
          } else {
            // Every blank field is marked, not just the first one, before the single warning
            // appears.
            if (TxtShapeName.getText().trim().equals("")) {
              TxtShapeName.setBackground(MyUtils.ErrColor);
            }
            if (TxtTableName.getText().trim().equals("")) {
              TxtTableName.setBackground(MyUtils.ErrColor);
            }
            if (TxtPK.getText().trim().equals("")) {
              TxtPK.setBackground(MyUtils.ErrColor);
            }
            if (TxtGeom.getText().trim().equals("")) {
              TxtGeom.setBackground(MyUtils.ErrColor);
            }
            MyUtils.WarningMessage(this, "Please complete all the fields!");
          }
      } else {
          // In multi mode the table text acts as a prefix and may be blank. Only paths, PK and
          // geometry are required.
          if (!TxtShapeName.getText().trim().equals("") && !TxtPK.getText().trim().equals("") && !TxtGeom.getText().trim().equals("")) {
            if (!fromAutoFilename) {
              if (!this.pocketLayer) {
                MyUtils.ImpShpMultiLastShapefile = TxtShapeName.getText().trim();
                MyUtils.ImpShpMultiLastTable = TxtTableName.getText().trim();
                MyUtils.ImpShpMultiLastPkField = TxtPK.getText().trim();
                MyUtils.ImpShpMultiLastGeomField = TxtGeom.getText().trim();
              } else {
                MyUtils.ImpPckMultiLastShapefile = TxtShapeName.getText().trim();
                MyUtils.ImpPckMultiLastTable = TxtTableName.getText().trim();
                MyUtils.ImpPckMultiLastPkField = TxtPK.getText().trim();
                MyUtils.ImpPckMultiLastGeomField = TxtGeom.getText().trim();
              }
            }
            accepted = true;
            dispose();
          } else {
            if (TxtShapeName.getText().trim().equals("")) {
              TxtShapeName.setBackground(MyUtils.ErrColor);
            }
            if (TxtPK.getText().trim().equals("")) {
              TxtPK.setBackground(MyUtils.ErrColor);
            }
            if (TxtGeom.getText().trim().equals("")) {
              TxtGeom.setBackground(MyUtils.ErrColor);
            }
            MyUtils.WarningMessage(this, "Please complete all the required fields!");
          }
      }
    } else if (e.getSource() == BtnCancel) {
      // Cancel keeps accepted false, so ShowDlg returns false and the caller should ignore the
      // getters.
      accepted = false;
      dispose();
    } else if (e.getSource() == BtnTabFromCat) {
      // These helpers write the chosen name into the given text field. The field pickers also get
      // TxtTableName so they can list the fields of the table typed there.
      MyUtils.GetTableFromCatalog(this, connector, TxtTableName);
    } else if (e.getSource() == BtnPKFromCat) {
      MyUtils.GetTableFieldFromCatalog(this, connector, TxtPK, TxtTableName, DlgCatalog.PK_HIGHLIGHTED);
    } else if (e.getSource() == BtnGeomFromCat) {
      MyUtils.GetTableFieldFromCatalog(this, connector, TxtGeom, TxtTableName, DlgCatalog.GEOM_HIGHLIGHTED);
    } else if (e.getSource() == BtnPreview) {
      // Builds a temporary project file listing each ".shp" path in the field and launches
      // TestViewer on it. accepted is not changed.
      String Filename = TxtShapeName.getText().trim();
      if (!Filename.equals("")) {
        String[] FileList = MyUtils.MyStringTokenizer(Filename, ';');
        File XMLproj = null;
        try {
          // The temporary XML is removed when the JVM exits, so the viewer can read it for as long
          // as this application runs.
          XMLproj = File.createTempFile("DbMAP_Data_Manager_Result", ".xml");
          XMLproj.deleteOnExit();
          FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
          PrintStream ps = new PrintStream(fos);
          ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
          ps.println("<!-- Created by DbMAP ASJ Data Manager by Sample Vendor s.r.l. (http://www.vendor.example) -->");
          ps.println("");
          ps.println("<DbMAP_asj_Project>");
          ps.println("");
          ps.println("\t<ServerURL/>");
          ps.println("");
          // The extents of all files are unioned. Indices 0 and 1 are kept as minima and 2 and 3
          // as maxima, and the first file seeds all four.
          double ExtX1 = 0, ExtY1 = 0, ExtX2 = 0, ExtY2 = 0;
          for (int i = 0; i < FileList.length; i++) {
            if (FileList[i].toLowerCase().endsWith(".shp")) {
              // Cuts the 4-character ".shp" because shapefile2displist takes the path without an
              // extension, so "C:\d\roads.shp" is passed as "C:\d\roads".
              String TempFilename = FileList[i].substring(0, FileList[i].length() - 4);
              try {
                double[] bounds = shapefile2displist.getExtension(TempFilename);
                // Example: x ranges [10,50] then [0,30] give ExtX1 = 0 and ExtX2 = 50.
                if (bounds[0] < ExtX1 || i == 0) {
                  ExtX1 = bounds[0];
                }
                if (bounds[1] < ExtY1 || i == 0) {
                  ExtY1 = bounds[1];
                }
                if (bounds[2] > ExtX2 || i == 0) {
                  ExtX2 = bounds[2];
                }
                if (bounds[3] > ExtY2 || i == 0) {
                  ExtY2 = bounds[3];
                }
              } catch (IOException ex) {
                ex.printStackTrace();
              }
            }
          }
          ps.println("\t<default_view_fixed>");
          ps.println("\t\t<x1>" + ExtX1 + "</x1>");
          ps.println("\t\t<y1>" + ExtY1 + "</y1>");
          ps.println("\t\t<x2>" + ExtX2 + "</x2>");
          ps.println("\t\t<y2>" + ExtY2 + "</y2>");
          ps.println("\t</default_view_fixed>");

          for (int i = 0; i < FileList.length; i++) {
            if (FileList[i].toLowerCase().endsWith(".shp")) {
              String TempFilename = FileList[i].substring(0, FileList[i].length() - 4);
              ps.println("\t<Layer>");
              String LayName;
              // The layer name keeps the extension: with a '\' separator, "C:\d\roads.shp" gives
              // "roads.shp". With no separator the whole path is used.
              int pos = FileList[i].lastIndexOf(System.getProperty("file.separator"));
              if (pos != -1) {
                LayName = FileList[i].substring(pos + 1);
              } else {
                LayName = FileList[i];
              }
              ps.println("\t\t<name>" + LayName + "</name>");
              // The table entry is the extensionless base path, the same form passed to
              // shapefile2displist.
              ps.println("\t\t<table>" + TempFilename + "</table>");
              ps.println("\t\t<shape_field/>");
              ps.println("\t\t<where/>");
              ps.println("\t\t<shape_type>-1</shape_type>");
              ps.println("\t\t<ident>RECNO</ident>");
              ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
              ps.println("\t\t<scaled_displist>N</scaled_displist>");
              // Stays -1 when the type can't be read, and then falls into the line-only branch
              // below.
              int shapeType = -1;
              try {
                shapeType = shapefile2displist.getType(TempFilename);
              } catch (IOException ex) {
                ex.printStackTrace();
              }
              // Type 3 gets a fixed line color plus a random fill color and a fill style. Every
              // other type gets only a random line color.
              if (shapeType == 3) {
                ps.println("\t\t<line_color>254</line_color>");
                ps.println("\t\t<poly_fill_color>" + MyUtils.GetRandomColor() + "</poly_fill_color>");
                ps.println("\t\t<poly_fill_style>1</poly_fill_style>");
              } else {
                ps.println("\t\t<line_color>" + MyUtils.GetRandomColor() + "</line_color>");
              }
              ps.println("\t\t<custom_layer>SHAPEFILE</custom_layer>");
              ps.println("\t</Layer>");
            }
          }
          ps.println("");
          ps.println("</DbMAP_asj_Project>");
          // The stream is closed before the viewer starts so the whole XML is on disk when it
          // opens the file.
          ps.close();
          fos.close();
          // The viewer is started with the project path as its one argument.
          Runtime.getRuntime().exec(new String[] {MyUtils.TestViewer, XMLproj.getAbsolutePath()});
        } catch (Exception ex) {
          System.out.println();
          // Any failure while writing or launching only prints this message. The dialog stays
          // open.
          System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj);
          System.out.println();
        }
      } else {
        // The preview needs at least one path in the field.
        MyUtils.WarningMessage(this, "You have to select a valid Shapefile!");
      }
    }
  }

  /**
   * Fills the fields, blocks until the modal dialog closes, and returns accepted. A non-empty
   * AutoFilename wins over the stored values and also stops OK from storing new ones.
   */
  public boolean ShowDlg(String AutoFilename) {
    // The given file name is assumed to end with the extension of the layer kind.
    if (!AutoFilename.equals("")) {
      String tableName = AutoFilename;
      int pos = AutoFilename.lastIndexOf(System.getProperty("file.separator"));
      // The table name is the text after the last file separator with the extension dropped, so
      // "C:\data\roads.shp" gives "roads"; when there is no separator, pos is -1 and the cut
      // starts at index 0.
      tableName = tableName.substring(pos + 1, tableName.length() - (pocketLayer ? ".dbmap_props" : ".shp").length());
      // With a given file name, PK and geometry always reset to the defaults, whatever was used
      // last time.
      TxtShapeName.setText(AutoFilename);
      TxtTableName.setText(tableName);
      TxtPK.setText("PK_ID");
      TxtGeom.setText("SHAPE");
      fromAutoFilename = true;
    } else {
      // Blank stored PK or geometry names are replaced by the defaults and written back into
      // MyUtils, so they stay filled for later dialogs too.
      if (!multipleSelection) {
          if (!this.pocketLayer) {
            if (MyUtils.ImpShpSingleLastPkField.trim().equals("")) {
              MyUtils.ImpShpSingleLastPkField = "PK_ID";
            }
            if (MyUtils.ImpShpSingleLastGeomField.trim().equals("")) {
              MyUtils.ImpShpSingleLastGeomField = "SHAPE";
            }
            TxtShapeName.setText(MyUtils.ImpShpSingleLastShapefile.trim());
            TxtTableName.setText(MyUtils.ImpShpSingleLastTable.trim());
            TxtPK.setText(MyUtils.ImpShpSingleLastPkField.trim());
            TxtGeom.setText(MyUtils.ImpShpSingleLastGeomField.trim());
          } else {
            if (MyUtils.ImpPckSingleLastPkField.trim().equals("")) {
              MyUtils.ImpPckSingleLastPkField = "PK_ID";
            }
            if (MyUtils.ImpPckSingleLastGeomField.trim().equals("")) {
              MyUtils.ImpPckSingleLastGeomField = "SHAPE";
            }
            TxtShapeName.setText(MyUtils.ImpPckSingleLastShapefile.trim());
            TxtTableName.setText(MyUtils.ImpPckSingleLastTable.trim());
            TxtPK.setText(MyUtils.ImpPckSingleLastPkField.trim());
            TxtGeom.setText(MyUtils.ImpPckSingleLastGeomField.trim());
          }
          // Reset explicitly so that a dialog object reused after an AutoFilename call stores its
          // values again.
          fromAutoFilename = false;
      } else {
          if (!this.pocketLayer) {
            if (MyUtils.ImpShpMultiLastPkField.trim().equals("")) {
              MyUtils.ImpShpMultiLastPkField = "PK_ID";
            }
            if (MyUtils.ImpShpMultiLastGeomField.trim().equals("")) {
              MyUtils.ImpShpMultiLastGeomField = "SHAPE";
            }
            TxtShapeName.setText(MyUtils.ImpShpMultiLastShapefile.trim());
            TxtTableName.setText(MyUtils.ImpShpMultiLastTable.trim());
            TxtPK.setText(MyUtils.ImpShpMultiLastPkField.trim());
            TxtGeom.setText(MyUtils.ImpShpMultiLastGeomField.trim());
          } else {
            if (MyUtils.ImpPckMultiLastPkField.trim().equals("")) {
              MyUtils.ImpPckMultiLastPkField = "PK_ID";
            }
            if (MyUtils.ImpPckMultiLastGeomField.trim().equals("")) {
              MyUtils.ImpPckMultiLastGeomField = "SHAPE";
            }
            TxtShapeName.setText(MyUtils.ImpPckMultiLastShapefile.trim());
            TxtTableName.setText(MyUtils.ImpPckMultiLastTable.trim());
            TxtPK.setText(MyUtils.ImpPckMultiLastPkField.trim());
            TxtGeom.setText(MyUtils.ImpPckMultiLastGeomField.trim());
          }
          fromAutoFilename = false;
      }
    }
    // Applies to defaults and stored values alike: "SHAPE" in any casing becomes "THE_GEOM" for
    // this database type, so OK's reserved-word check passes unless the user types it again.
    if (dbTypeForReservedWords == MyUtils.DbTypeForReservedWords_PostgreSQL && TxtGeom.getText().trim().equalsIgnoreCase("SHAPE")) {
      TxtGeom.setText("THE_GEOM");
    }
    // On this modal dialog show() blocks until dispose is called by OK or Cancel, so accepted is
    // final when it is read.
    show();
    return accepted;
  }

  /**
   * In multi mode this is the ';'-joined list of absolute paths. In single mode OK has completed
   * the extension.
   */
  public String getShapefileName() {
    return TxtShapeName.getText().trim();
  }

  /**
   * In multi mode this is the prefix and may be blank.
   */
  public String getTableName() {
    return TxtTableName.getText().trim();
  }

  public String getTablePK() {
    return TxtPK.getText().trim();
  }

  public String getTableGeom() {
    return TxtGeom.getText().trim();
  }

  /**
   * Read after ShowDlg returns true. Its default is true.
   */
  public boolean getCreateTable() {
    return CkNewTable.isSelected();
  }

  /**
   * Reports the box's own selection, which it keeps even while CkNewTable has it disabled.
   */
  public boolean getEmptyTable() {
    return CkEmptyTable.isSelected();
  }

  /**
   * Restores the look-and-feel text field color, clearing the error color that OK or the
   * reserved-word check set.
   */
  public void focusGained(FocusEvent e) {
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }

  /**
   * Required by FocusListener. Nothing happens when focus leaves a field.
   */
  public void focusLost(FocusEvent e) {}
}

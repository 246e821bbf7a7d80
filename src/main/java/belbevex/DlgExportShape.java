/*
 * Runs a modal Swing dialog that gathers the settings for exporting a database table to a
 * shapefile: the target .shp path, the table name, the geometry field, and whether to export the
 * whole table or only rows matching a WHERE condition. The constructor builds the layout in
 * initComponents and registers the dialog as listener on every button and on the four text fields.
 * It then clicks OptAll so the WHERE controls start disabled. Callers prefill the fields with
 * InitDlg and then call ShowDlg, which blocks until OK or Cancel disposes the dialog and returns
 * the accepted flag. A validated OK copies the values into static MyUtils fields, while the
 * preview button writes a temporary project XML and launches the external viewer named by
 * MyUtils.TestViewer.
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
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DlgExportShape extends JDialog implements ActionListener, FocusListener
{
  /**
   * Set to true only when OK passes validation and the overwrite check; ShowDlg returns this value
   * once the modal dialog closes.
   */
  private boolean accepted;
  private MyConnector connector;
  /**
   * Caret offset in TxtWhere, recorded when that field loses focus, for example when the user
   * clicks BtnWhereFromCat. The catalog helper receives it as the insertion point for the WHERE
   * text.
   */
  private int caretPosWhere = 0;
  /**
   * Server URL used only by the preview; when it is null or blank the preview button is disabled.
   */
  private String testServlet;
  ImageIcon IcoBtnPreview = new ImageIcon( "C:/Dev/Java/BelbeVex/images/BelbeVex/BtnShapePreview.gif" );
  
  public DlgExportShape(JFrame parent, MyConnector connector, String testServlet)
  {
    super(parent);
    
    this.connector = connector;
    this.testServlet = testServlet;
    
	Class c = this.getClass();
    // Replaces the field's initial icon with a classpath resource next to this class; this must
    // run before initComponents, which puts the icon on BtnPreview.
    IcoBtnPreview = new ImageIcon(c.getResource("BtnShapePreview.gif"));
    
    setSize(new Dimension(395,269));
    // Centres the 395x269 dialog using integer division, e.g. on a 1920x1080 screen the location
    // is (960-197, 540-134) = (763, 406).
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(d.width/2-getWidth()/2, d.height/2-getHeight()/2);
    // A failure while laying out is only printed; construction continues because the component
    // fields are created by their initializers before this body runs, so listener registration
    // still works.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.out);
    }
    
    BtnShapeBrowse.addActionListener(this);
    BtnOK.addActionListener(this);
    BtnCancel.addActionListener(this);
    OptAll.addActionListener(this);
    OptWhere.addActionListener(this);
    BtnTabFromCat.addActionListener(this);
    BtnGeomFromCat.addActionListener(this);
    BtnWhereFromCat.addActionListener(this);
    BtnPreview.addActionListener(this);
    
    TxtShapeName.addFocusListener(this);
    TxtTable.addFocusListener(this);
    TxtGeom.addFocusListener(this);
    TxtWhere.addFocusListener(this);
    
    accepted = false;
    // doClick fires actionPerformed for OptAll, disabling TxtWhere and BtnWhereFromCat; the
    // setSelected call in initComponents does not fire that action.
    OptAll.doClick();
    
    // Preview needs both a server URL and a configured viewer command; if either is blank the
    // button stays disabled.
    if( (testServlet == null) || (testServlet.trim().equals("")) || (MyUtils.TestViewer.trim().equals("")) )
      BtnPreview.setEnabled(false);
  }
  
  /**
   * Uses absolute positioning (null layouts with fixed bounds) for the content pane and jPanel2.
   * Only jPanel1 uses BorderLayout, so the file field stretches and the browse button sits to its
   * east. setModal(true) is what makes show() in ShowDlg block.
   */
  private void initComponents() throws Exception
  {
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setBounds(new Rectangle(3, 3, 382, 50));
    jPanel1.setOpaque(true);
    jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Shapefile"));
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Export Shapefile");
    this.getContentPane().setLayout(null);
    TxtShapeName.setToolTipText("Shapefile to be exported");
    TxtShapeName.setText("");
    BtnShapeBrowse.setBorder(BorderFactory.createEtchedBorder());
    BtnShapeBrowse.setMaximumSize(new Dimension(20, 19));
    BtnShapeBrowse.setMinimumSize(new Dimension(20, 19));
    BtnShapeBrowse.setPreferredSize(new Dimension(20, 19));
    BtnShapeBrowse.setFocusPainted(false);
    BtnShapeBrowse.setMargin(new Insets(10, 14, 10, 14));
    BtnShapeBrowse.setText("...");
    jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Export parameters"));
    jPanel2.setBounds(new Rectangle(3, 51, 382, 170));
    jPanel2.setLayout(null);
    TxtTable.setBounds(new Rectangle(149, 35, 205, 21));
    TxtTable.setToolTipText("Name of the database table to be exported");
    TxtTable.setText("");
    jLabel3.setBounds(new Rectangle(8, 35, 137, 21));
    jLabel3.setText("Table name");
    OptAll.setFocusPainted(false);
    OptAll.setSelected(true);
    OptAll.setText("Export the whole content of the table");
    OptAll.setBounds(new Rectangle(6, 93, 263, 23));
    TxtGeom.setText("SHAPE");
    TxtGeom.setToolTipText("Name of database table geometry field");
    TxtGeom.setBounds(new Rectangle(149, 60, 205, 21));
    jLabel4.setText("Geometry field");
    jLabel4.setBounds(new Rectangle(8, 60, 137, 21));
    OptWhere.setFocusPainted(false);
    OptWhere.setText("Export applying WHERE condition");
    OptWhere.setBounds(new Rectangle(6, 118, 263, 23));
    TxtWhere.setBounds(new Rectangle(8, 141, 346, 21));
    TxtWhere.setToolTipText("Export filter");
    TxtWhere.setText("");
    BtnCancel.setText("Cancel");
    BtnCancel.setFocusPainted(false);
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setBounds(new Rectangle(279, 222, 51, 20));
    BtnOK.setBounds(new Rectangle(332, 222, 51, 20));
    BtnOK.setBorder(BorderFactory.createEtchedBorder());
    BtnOK.setFocusPainted(false);
    BtnOK.setText("Ok");
    BtnTabFromCat.setText("...");
    BtnTabFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnTabFromCat.setFocusPainted(false);
    BtnTabFromCat.setPreferredSize(new Dimension(20, 19));
    BtnTabFromCat.setToolTipText("");
    BtnTabFromCat.setMinimumSize(new Dimension(20, 19));
    BtnTabFromCat.setMaximumSize(new Dimension(20, 19));
    BtnTabFromCat.setBounds(new Rectangle(356, 34, 20, 23));
    BtnTabFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnGeomFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnGeomFromCat.setBounds(new Rectangle(356, 59, 20, 23));
    BtnGeomFromCat.setMaximumSize(new Dimension(20, 19));
    BtnGeomFromCat.setMinimumSize(new Dimension(20, 19));
    BtnGeomFromCat.setPreferredSize(new Dimension(20, 19));
    BtnGeomFromCat.setFocusPainted(false);
    BtnGeomFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnGeomFromCat.setText("...");
    BtnWhereFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnWhereFromCat.setBounds(new Rectangle(356, 140, 20, 23));
    BtnWhereFromCat.setMaximumSize(new Dimension(20, 19));
    BtnWhereFromCat.setMinimumSize(new Dimension(20, 19));
    BtnWhereFromCat.setPreferredSize(new Dimension(20, 19));
    BtnWhereFromCat.setFocusPainted(false);
    BtnWhereFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnWhereFromCat.setText("...");
    BtnPreview.setBounds(new Rectangle(359, 53, 20, 23));
    BtnPreview.setBorder(BorderFactory.createEtchedBorder());
    BtnPreview.setMaximumSize(new Dimension(20, 19));
    BtnPreview.setMinimumSize(new Dimension(20, 19));
    BtnPreview.setPreferredSize(new Dimension(20, 19));
    BtnPreview.setToolTipText("Preview on DbMAP ASJ Viewer");
    BtnPreview.setFocusPainted(false);
    BtnPreview.setIcon(IcoBtnPreview);
    BtnPreview.setMargin(new Insets(10, 14, 10, 14));
    jPanel1.add(TxtShapeName,  BorderLayout.CENTER);
    jPanel1.add(BtnShapeBrowse, BorderLayout.EAST);
    this.getContentPane().add(jPanel1, null);
    jPanel2.add(OptAll, null);
    jPanel2.add(OptWhere, null);
    jPanel2.add(TxtWhere, null);
    jPanel2.add(BtnWhereFromCat, null);
    jPanel2.add(TxtGeom, null);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(TxtTable, null);
    jPanel2.add(BtnTabFromCat, null);
    jPanel2.add(BtnGeomFromCat, null);
    this.getContentPane().add(BtnCancel, null);
    this.getContentPane().add(BtnOK, null);
    this.getContentPane().add(BtnPreview, null);
    this.getContentPane().add(jPanel2, null);
    // Grouping makes the two radio buttons mutually exclusive, so selecting one deselects the
    // other.
    buttonGroup1.add(OptAll);
    buttonGroup1.add(OptWhere);
  }
  
  /**
   * Dispatches on the identity of the event source; each branch handles one button or radio
   * option.
   */
  public void actionPerformed(ActionEvent e)
  {
    if( e.getSource() == BtnShapeBrowse )
    {
      JFileChooser FChooser = new JFileChooser();
      MyFileFilter filter = new MyFileFilter("shp","SHAPE file");
      
      // Removes the default accept-all filter so the .shp filter is the only choice offered.
      FChooser.removeChoosableFileFilter(FChooser.getFileFilter());
      FChooser.addChoosableFileFilter(filter);
      FChooser.setFileFilter(filter);
      
      // Opens the chooser in the folder of the path already typed; any exception from building
      // that path is swallowed, leaving the chooser's default folder.
      if( !TxtShapeName.getText().trim().equals("") )
      {
        try
        {
          File f = new File(TxtShapeName.getText().trim());
          FChooser.setCurrentDirectory(f.getParentFile());
        }
        catch(Exception ex){}
      }
      
      int returnVal = FChooser.showSaveDialog(this);
      
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
        // Adds the extension case-insensitively, so a chosen "roads" becomes "roads.shp" while
        // "ROADS.SHP" is kept as typed.
        if( !FChooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith(".shp") )
          TxtShapeName.setText(FChooser.getSelectedFile().getAbsolutePath() + ".shp");
        else
          TxtShapeName.setText(FChooser.getSelectedFile().getAbsolutePath());
      }
      TxtShapeName.requestFocus();
    }
    else if( e.getSource() == OptAll )
    {
      TxtWhere.setEnabled(false);
      BtnWhereFromCat.setEnabled(false);
    }
    else if( e.getSource() == OptWhere )
    {
      TxtWhere.setEnabled(true);
      BtnWhereFromCat.setEnabled(true);
    }
    else if( e.getSource() == BtnOK )
    {
      // Rejects the input if any of the three required fields is blank. The last clause holds only
      // when OptAll is not selected and either the condition is blank or OptWhere is also not
      // selected.
      if( (TxtShapeName.getText().trim().equals("")) ||
          (TxtTable.getText().trim().equals("")) ||
          (TxtGeom.getText().trim().equals("")) ||
          ( (TxtWhere.getText().trim().equals("") || !OptWhere.isSelected()) && !OptAll.isSelected() ) )
      {
        // Each missing field is painted with ErrColor; focusGained restores the normal background
        // when the user returns to it.
        if( TxtShapeName.getText().trim().equals("") ) TxtShapeName.setBackground(MyUtils.ErrColor);
        if( TxtTable.getText().trim().equals("") ) TxtTable.setBackground(MyUtils.ErrColor);
        if( TxtGeom.getText().trim().equals("") ) TxtGeom.setBackground(MyUtils.ErrColor);
        if( TxtWhere.getText().trim().equals("") && OptWhere.isSelected() ) TxtWhere.setBackground(MyUtils.ErrColor);
        MyUtils.WarningMessage(this, "Please complete all the fields!");
      }
      else
      {
        // Aggiunge .shp al nome del file in caso di non comparso nell'edit
        if( !TxtShapeName.getText().trim().toLowerCase().endsWith(".shp") )
          TxtShapeName.setText(TxtShapeName.getText().trim() + ".shp");
        
        // Stays true unless the user declines to overwrite an existing file.
        boolean GoOn = true;
        if( (new File(TxtShapeName.getText())).exists() )
        {
          Object[] Body = new Object[3];
          String [] Button = new String[2];
          Button[0] = "Yes";
          Button[1] = "No";
          int RetValue;
          JLabel info;
          JLabel info2;
          
          info = new JLabel("The file [" + TxtShapeName.getText() + "] already exists!");
          info2 = new JLabel("Do you want to overwrite it?");
          
          Body[0] = info;
          Body[1] = info2;
          
          // Custom buttons make the return value the chosen button's index, so "No" at index 1
          // equals NO_OPTION; only that answer stops the export.
          RetValue = JOptionPane.showOptionDialog(this,Body,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,Button,Button[1]);
          
          if( RetValue == JOptionPane.NO_OPTION )
            GoOn = false;
        }
        
        // Copies the trimmed values into shared static MyUtils fields. The WHERE condition is
        // stored as an empty string when whole-table export is chosen, even if TxtWhere holds
        // text.
        if(GoOn)
        {
          // Salva i dati della dialog
          MyUtils.ExpShpShapefile = TxtShapeName.getText().trim();
          MyUtils.ExpShpStdTable = TxtTable.getText().trim();
          MyUtils.ExpShpStdGeomField = TxtGeom.getText().trim();
          if( OptWhere.isSelected() )
            MyUtils.ExpShpStdWhereCond = TxtWhere.getText().trim();
          else
            MyUtils.ExpShpStdWhereCond = "";
          
          accepted = true;
          // dispose ends the blocking modal show(), so ShowDlg returns accepted as true.
          dispose();
        }
      }
    }
    else if( e.getSource() == BtnCancel )
    {
      accepted = false;
      // Cancel leaves the MyUtils fields untouched and makes ShowDlg return false.
      dispose();
    }
    else if( e.getSource() == BtnTabFromCat )
    {
      // Richiama il dlgCatalog settato per la modalit dell'inserimento di Tabelle
      MyUtils.GetTableFromCatalog(this, connector, TxtTable);
    }
    else if( e.getSource() == BtnGeomFromCat )
    {
      // Passes the target geometry field, the current table field and the GEOM_HIGHLIGHTED mode to
      // the catalog picker.
      MyUtils.GetTableFieldFromCatalog(this, connector, TxtGeom, TxtTable, DlgCatalog.GEOM_HIGHLIGHTED);
    }
    else if( e.getSource() == BtnWhereFromCat )
    {
      // Passes the caret position saved at focus loss, since clicking this button has already
      // moved focus away from TxtWhere.
      MyUtils.GetWhereConditionFromCatalog(this, connector, TxtWhere, TxtTable, caretPosWhere);
    }
    else if( e.getSource() == BtnPreview )
    {
      // Preview checks only the table and geometry field; the shapefile path and WHERE condition
      // are not required here.
      if( (getTableName().equals("")) ||
           (getGeometryField().equals("")) )
        MyUtils.WarningMessage(this, "You have to specify valid export parametres");
      else
      {
        File XMLproj = null;
        try
        {
          // Ricava l'URL della servlet di info dall'URL DbMapASJSrv
          String InfoServlet;
          // Derives the info servlet by replacing the last path segment, e.g. "a/b/Srv" becomes
          // "a/b/DbMAPinfo"; with no slash the InfoURL element is omitted.
          int lastsep = testServlet.lastIndexOf("/");
          if(lastsep != -1)
            InfoServlet = testServlet.substring(0,lastsep) + "/" + "DbMAPinfo";
          else
            InfoServlet = ""; // URL non corretta
          
          // Crea file XML progetto temporaneo
          XMLproj = File.createTempFile("DbMAP_Data_Manager_Result",".xml");
          // The temp file is removed only when this JVM exits, so it remains available to the
          // launched viewer while the application is running.
          XMLproj.deleteOnExit();
          FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
          PrintStream ps = new PrintStream(fos);
          
          // Stampa il contenuto del file XML progetto
          ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
          ps.println("<!-- Created by DbMAP ASJ Data Manager by Example Vendor s.r.l. (http://www.vendor.example) -->");
          ps.println("");
          ps.println("<DbMAP_asj_Project>");
          ps.println("");
          // Markup characters in the values are escaped.
          ps.println("\t<ServerURL>" + MyUtils.XMLEncode(testServlet) + "</ServerURL>");
          if(!InfoServlet.equals("")) ps.println("\t<InfoURL>" + MyUtils.XMLEncode(InfoServlet) + "</InfoURL>");
          ps.println("");
          ps.println("\t<default_view_computed>");
          ps.println("\t\t<table>" + MyUtils.XMLEncode(getTableName()) + "</table>");
          ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(getGeometryField()) + "</shape_field>");
          // The default view always has an empty condition; only the Layer element carries the
          // WHERE filter, and only in WHERE mode.
          ps.println("\t\t<where/>");
          ps.println("\t</default_view_computed>");
          ps.println("\t<Layer>");
          ps.println("\t\t<name>" + MyUtils.XMLEncode(getTableName()) + " (Source)" + "</name>");
          ps.println("\t\t<table>" + MyUtils.XMLEncode(getTableName()) + "</table>");
          ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(getGeometryField()) + "</shape_field>");
          if( OptWhere.isSelected() )
            ps.println("\t\t<where>" + MyUtils.XMLEncode(getWhere()) + "</where>");
          else
            ps.println("\t\t<where/>");
          // shape_type is written as a fixed -1 for every preview.
          ps.println("\t\t<shape_type>-1</shape_type>");
          ps.println("\t\t<always_listed>Y</always_listed>");
          ps.println("\t</Layer>");
          ps.println("");
          ps.println("</DbMAP_asj_Project>");
          
          // Closing the stream flushes the XML before the viewer process is started and reads the
          // file.
          ps.close();
          fos.close();
          
          // Richiama l'applicazione con il file XML progetto generato
          Runtime.getRuntime().exec(new String[] {MyUtils.TestViewer, XMLproj.getAbsolutePath()});
        }
        catch( Exception ex )
        {
          // XMLproj is still null here if creating the temp file failed, so the log then prints
          // "null" after the command.
          System.out.println();
          System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj );
          System.out.println();
          MyUtils.WarningMessage(this, "Can't run the application:\n" + MyUtils.TestViewer);
        }
      }
    }
  }
  
  /**
   * Prefills the controls and should be called before ShowDlg, which blocks. ".shp" is appended
   * only to non-blank names, so an empty name stays empty and OK validation flags it. doClick runs
   * the radio handler so the WHERE controls are enabled or disabled to match. The condition text
   * is set only in WHERE mode; otherwise TxtWhere keeps its previous text.
   */
  public void InitDlg(String Shapefile, String Tablename, String Geomfield, boolean ExportAllTable, String Wherecond)
  {
    // Aggiunge .shp al nome del file in caso di non comparso nell'edit
    if( !Shapefile.trim().equals("") && !Shapefile.toLowerCase().endsWith(".shp") )
      Shapefile = Shapefile + ".shp";
    
    TxtShapeName.setText(Shapefile);
    TxtTable.setText(Tablename);
    TxtGeom.setText(Geomfield);
    if(ExportAllTable)
      OptAll.doClick();
    else
    {
      OptWhere.doClick();
      TxtWhere.setText(Wherecond);
    }
  }
  
  /**
   * Blocks because the dialog is modal, then reports whether OK completed or the dialog was
   * cancelled or closed.
   */
  public boolean ShowDlg()
  {
    this.show();
    return accepted;
  }
  
  // Ripristina lo sfondo standard quando il campo riceve il focus
  public void focusGained(FocusEvent e)
  {
    // Undoes the error colour set by OK validation; this listener is registered only on the four
    // text fields.
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }
  
  public void focusLost(FocusEvent e)
  {
    // Only TxtWhere's caret is tracked, because only the WHERE catalog helper inserts at a
    // position.
    if( e.getSource() == TxtWhere )
      caretPosWhere = TxtWhere.getCaretPosition();
  }
  
  /**
   * All getters return the current trimmed control text, whether or not the dialog was accepted.
   */
  public String getShapeName()
  {
    return TxtShapeName.getText().trim();
  }
  
  public String getTableName()
  {
    return TxtTable.getText().trim();
  }
  
  public String getGeometryField()
  {
    return TxtGeom.getText().trim();
  }
  
  public String getWhere()
  {
    return TxtWhere.getText().trim();
  }
  
  /**
   * Reflects the radio state, which InitDlg and the radio handlers keep consistent with the WHERE
   * controls' enabled state.
   */
  public boolean ExportEntireTable()
  {
    return OptAll.isSelected() ;
  }
  
  /**
   * Component fields are created by their initializers when the object is constructed, before the
   * constructor body calls initComponents.
   */
  JPanel jPanel1 = new JPanel();
  JTextField TxtShapeName = new JZoomableTextField();
  JButton BtnShapeBrowse = new JButton();
  JPanel jPanel2 = new JPanel();
  JTextField TxtTable = new JZoomableTextField();
  JLabel jLabel3 = new JLabel();
  JRadioButton OptAll = new JRadioButton();
  JTextField TxtGeom = new JZoomableTextField();
  JLabel jLabel4 = new JLabel();
  JRadioButton OptWhere = new JRadioButton();
  JTextField TxtWhere = new JZoomableTextField();
  JButton BtnCancel = new JButton();
  JButton BtnOK = new JButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JButton BtnTabFromCat = new JButton();
  JButton BtnGeomFromCat = new JButton();
  JButton BtnWhereFromCat = new JButton();
  JButton BtnPreview = new JButton();
}

/*
 * Collects the settings for building a tiled raster coverage from a directory of ECW files, and
 * returns them to the caller. The settings are the source directory, tile size, number of levels,
 * quality, background color, and whether to create a database table, coverage files or both. The
 * constructor lays out the absolutely positioned controls, registers the dialog as the listener
 * for its own buttons and fields, and sets defaults. showDlg then refills the fields from the
 * last-used values held in static MyUtils fields and blocks while the modal dialog is open. OK
 * validates the fields, writes them back to MyUtils and sets the flag that showDlg returns; the
 * getters read the fields afterwards.
 */
package belbevex;

import DbMAP.utils.colorPicker;
import DbMAP.utils.colorPickerListener;
import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.NumericTextField;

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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DlgLoadDbMapRS extends JDialog  implements ActionListener,FocusListener,colorPickerListener{
  /**
   * Import-mode codes returned by getImportMode, one per radio button in the import options panel.
   */
  public static int MODE_TABLE_DIR=1;
  public static int MODE_TABLE=2;
  public static int MODE_DIR=3;
  /**
   * Identifier handed to the color picker and checked again in colorPicked, so only callbacks
   * carrying it change the background swatch.
   */
  private static int BKG_PICKER_ID=1;
  /**
   * Result reported by showDlg: set true only by a validated OK, and false by Cancel.
   */
  private boolean accepted;
  JZoomableTextField txtPath = new JZoomableTextField();
  NumericTextField txtCellSize = new NumericTextField();
  NumericTextField txtLevels = new NumericTextField();
  NumericTextField txtQuality = new NumericTextField();
  JZoomableTextField txtTablename = new JZoomableTextField();
  JZoomableTextField txtOutputDir = new JZoomableTextField();
  JRadioButton optTable = new JRadioButton();
  JRadioButton optDir = new JRadioButton();
  JRadioButton optTableDir = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JButton btnBrowseEcw = new JButton();
  JButton btnBrowseOutput = new JButton();
  JButton btnCancel = new JButton();
  JButton btnOK = new JButton();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel7 = new JLabel();
  /**
   * The swatch's own background holds the chosen color; getBkgColor returns it and OK stores it as
   * text.
   */
  JButton btnBkgSelection = new JButton();
  public DlgLoadDbMapRS(javax.swing.JFrame parent) {
    super(parent);
    this.setSize(new Dimension(391, 400));
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the dialog on the screen. For example, on a 1920x1080 screen the 391x400 dialog goes
    // to x = 960 - 195 = 765 and y = 540 - 200 = 340.
    this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
    try {
      // A failure while building the controls is only printed, and the constructor carries on
      // wiring listeners to whatever was set up.
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    btnOK.addActionListener(this);
    btnCancel.addActionListener(this);
    btnBrowseEcw.addActionListener(this);
    btnBrowseOutput.addActionListener(this);
    optTableDir.addActionListener(this);
    optTable.addActionListener(this);
    optDir.addActionListener(this);
    btnBkgSelection.addActionListener(this);
    // Every text field reports focus to focusGained, which clears the error color that a failed OK
    // may have painted on it.
    txtPath.addFocusListener(this);
    txtCellSize.addFocusListener(this);
    txtLevels.addFocusListener(this);
    txtQuality.addFocusListener(this);
    txtTablename.addFocusListener(this);
    txtOutputDir.addFocusListener(this);
    accepted=false;
    // setSelected fires no ActionEvent, so the enable logic in actionPerformed does not run here.
    // This matches, because every field starts enabled, as the table-and-files mode needs.
    optTableDir.setSelected(true);
    // These defaults equal the getters' parse fallbacks, but showDlg overwrites them with the
    // stored last values before the dialog appears.
    txtLevels.setText("10"); 
    txtCellSize.setText("256");
    txtQuality.setText("0.7");
  }

  /**
   * The content pane and both panels use a null layout, so every control needs explicit bounds.
   * Bounds of controls added to jPanel1 or jPanel2 are relative to that panel, not to the dialog.
   */
  private void initComponents() throws Exception {
    btnOK.setText("Ok"); 
    btnOK.setFocusPainted(false);
    btnOK.setBorder(BorderFactory.createEtchedBorder());
    btnOK.setBounds(new Rectangle(326, 347, 51, 20));
    btnCancel.setBounds(new Rectangle(273, 347, 51, 20));
    btnCancel.setBorder(BorderFactory.createEtchedBorder());
    btnCancel.setFocusPainted(false);
    btnCancel.setText("Cancel");
    btnBrowseEcw.setText("...");
    btnBrowseEcw.setMargin(new Insets(10, 14, 10, 14));
    btnBrowseEcw.setFocusPainted(false);
    btnBrowseEcw.setPreferredSize(new Dimension(20, 19));
    btnBrowseEcw.setMinimumSize(new Dimension(20, 19));
    btnBrowseEcw.setMaximumSize(new Dimension(20, 19));
    btnBrowseEcw.setBorder(BorderFactory.createEtchedBorder());
    btnBrowseEcw.setBounds(new Rectangle(356, 23, 20, 23));
    txtPath.setBounds(new Rectangle(6, 23, 350, 23));
    txtPath.setText("");
    txtPath.setToolTipText("ECW directory to be imported");
    // Modality makes show() in showDlg block until the dialog is disposed, which lets showDlg
    // return the accepted flag.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Prepare DbMAP RS coverage");
    this.getContentPane().setLayout(null);
    jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Import options"));
    jPanel1.setBounds(new Rectangle(6, 186, 373, 160));
    jPanel1.setLayout(null);
    optTable.setFocusPainted(false);
    optTable.setText("create table only");
    optTable.setBounds(new Rectangle(6, 70, 313, 23));
    optDir.setFocusPainted(false);
    optDir.setText("create coverage files only");
    optDir.setBounds(new Rectangle(6, 49, 313, 23));
    optTableDir.setFocusPainted(false);
    optTableDir.setText("create both table and coverage files");
    optTableDir.setBounds(new Rectangle(6, 28, 313, 23));
    txtTablename.setBounds(new Rectangle(125, 108, 238, 21));
    txtTablename.setText("");
    txtTablename.setToolTipText("Name of the target database table");
    jLabel4.setBounds(new Rectangle(9, 108, 111, 21));
    jLabel4.setText("Table name");
    txtOutputDir.setBounds(new Rectangle(125, 132, 220, 21));
    txtOutputDir.setText("");
    txtOutputDir.setToolTipText("Complete address of the directory where the coverage will be created");
    jLabel5.setBounds(new Rectangle(9, 132, 111, 21));
    jLabel5.setText("Output directory");
    jLabel6.setText("ECW file directory");
    jLabel6.setBounds(new Rectangle(7, 7, 272, 15));
    btnBrowseOutput.setBounds(new Rectangle(345, 131, 20, 23));
    btnBrowseOutput.setBorder(BorderFactory.createEtchedBorder());
    btnBrowseOutput.setMaximumSize(new Dimension(20, 19));
    btnBrowseOutput.setMinimumSize(new Dimension(20, 19));
    btnBrowseOutput.setPreferredSize(new Dimension(20, 19));
    btnBrowseOutput.setFocusPainted(false);
    btnBrowseOutput.setMargin(new Insets(10, 14, 10, 14));
    btnBrowseOutput.setText("...");
    jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Coverage options"));
    jPanel2.setBounds(new Rectangle(6, 50, 373, 136));
    jPanel2.setLayout(null);
    txtLevels.setBounds(new Rectangle(124, 57, 240, 21));
    txtLevels.setText("");
    txtLevels.setToolTipText("Levels of the coverage");
    jLabel2.setBounds(new Rectangle(11, 57, 111, 21));
    jLabel2.setText("Number of levels");
    txtCellSize.setToolTipText("Size of each tile of the coverage");
    txtCellSize.setText("");
    txtCellSize.setBounds(new Rectangle(124, 33, 240, 21));
    txtQuality.setBounds(new Rectangle(124, 81, 240, 21));
    txtQuality.setText("");
    txtQuality.setToolTipText("Quality of each generated tile");
    jLabel1.setText("Cell size (pixel)");
    jLabel1.setBounds(new Rectangle(11, 33, 111, 21));
    jLabel3.setBounds(new Rectangle(11, 81, 111, 21));
    jLabel3.setText("Quality");
    jLabel7.setText("Background color");
    jLabel7.setBounds(new Rectangle(11, 105, 111, 21));
    btnBkgSelection.setFocusPainted(false);
    btnBkgSelection.setText("");
    btnBkgSelection.setBorder(BorderFactory.createLineBorder(Color.black,1));
    btnBkgSelection.setBounds(new Rectangle(124, 105, 22, 21));
    this.getContentPane().add(btnBrowseEcw, null);
    this.getContentPane().add(jLabel6, null);
    this.getContentPane().add(txtPath, null);
    this.getContentPane().add(jPanel2, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(txtCellSize, null);
    jPanel2.add(txtLevels, null);
    jPanel2.add(txtQuality, null);
    jPanel2.add(jLabel7, null);
    // Grouping makes the three mode buttons mutually exclusive, so at most one mode is selected at
    // a time.
    buttonGroup1.add(optDir);
    buttonGroup1.add(optTableDir);
    buttonGroup1.add(optTable);
    jPanel1.add(optDir, null);
    jPanel1.add(optTableDir, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(txtTablename, null);
    jPanel1.add(txtOutputDir, null);
    jPanel1.add(btnBrowseOutput, null);
    jPanel1.add(optTable, null);
    this.getContentPane().add(btnCancel, null);
    this.getContentPane().add(btnOK, null);
    this.getContentPane().add(jPanel1, null);
    jPanel2.add(btnBkgSelection,null);
  }

  /**
   * Dispatches on the event source. The mode buttons enable fields, the browse buttons fill paths,
   * OK and Cancel close the dialog, and the swatch opens the color picker.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==optTableDir){
      // Each mode branch first restores the normal background, removing any error highlight. It
      // then enables only the fields that mode needs, and the OK validation checks only those
      // fields for that mode.
      txtTablename.setBackground(UIManager.getColor("TextField.background"));
      txtOutputDir.setBackground(UIManager.getColor("TextField.background"));
      txtTablename.setEnabled(true);
      txtOutputDir.setEnabled(true);
      btnBrowseOutput.setEnabled(true);
    }
    else if (e.getSource()==optTable){
      txtTablename.setBackground(UIManager.getColor("TextField.background"));
      txtOutputDir.setBackground(UIManager.getColor("TextField.background"));
      txtTablename.setEnabled(true);
      txtOutputDir.setEnabled(false);
      btnBrowseOutput.setEnabled(false);

    }
    else if (e.getSource()==optDir){
      txtTablename.setBackground(UIManager.getColor("TextField.background"));
      txtOutputDir.setBackground(UIManager.getColor("TextField.background"));
      txtTablename.setEnabled(false);
      txtOutputDir.setEnabled(true);
      btnBrowseOutput.setEnabled(true);
    }
    else if (e.getSource()==btnBrowseEcw){
      JFileChooser FChooser=new JFileChooser();
      FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // A non-empty path is used as the chooser's starting directory; an exception here is
      // ignored, so the chooser keeps its default directory.
      if (!txtPath.getText().trim().equals("")){
        try {
          FChooser.setCurrentDirectory(new File(txtPath.getText().trim()));
        }
        catch (Exception e1) {
        }
      }
      int returnVal = FChooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        // Only an existing selection is accepted, so a typed-in name that does not exist leaves
        // the field unchanged.
        if (FChooser.getSelectedFile().exists()){
          txtPath.setText(FChooser.getSelectedFile().getAbsolutePath());
          // Adds the platform separator unless the path already ends with it or with a
          // backslash, so callers can append file names directly.
          if (!txtPath.getText().endsWith("\\") && !txtPath.getText().endsWith(System.getProperty("file.separator")) )
            txtPath.setText(txtPath.getText() + System.getProperty("file.separator"));

        }
      }
      // Focusing the field triggers focusGained, which clears any error color left from an earlier
      // failed OK.
      txtPath.requestFocus();
    }
    else if (e.getSource()==btnBrowseOutput){
      JFileChooser FChooser=new JFileChooser();
      FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (!txtOutputDir.getText().trim().equals("")){
        try {
          FChooser.setCurrentDirectory(new File(txtOutputDir.getText().trim()));
        }
        catch (Exception e1) {
        }
      }
      int returnVal = FChooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        if (FChooser.getSelectedFile().exists()){
          txtOutputDir.setText(FChooser.getSelectedFile().getAbsolutePath());
          // Same trailing-separator rule as the ECW path, so the output path also always ends with
          // a separator when filled by browsing.
          if (!txtOutputDir.getText().endsWith("\\") && !txtOutputDir.getText().endsWith(System.getProperty("file.separator")) )
            txtOutputDir.setText(txtOutputDir.getText() + System.getProperty("file.separator"));

        }
      }
      txtOutputDir.requestFocus();
    }
    else if (e.getSource()==btnCancel){
      // Disposing ends the modal show() in showDlg, which then returns false.
      accepted=false;
      this.dispose();
    }
    else if (e.getSource()==btnOK){
      // The ECW path, cell size, levels and quality are always required. The table name is
      // required in both table modes and the output directory in both file modes. Only emptiness
      // is checked here; the getters parse the numbers later.
      if (txtPath.getText().trim().equals("") ||
          txtCellSize.getText().trim().equals("")||
          txtLevels.getText().trim().equals("")||
          txtQuality.getText().trim().equals("")||
          (optTableDir.isSelected() && (txtTablename.getText().trim().equals("") || txtOutputDir.getText().trim().equals(""))) ||
          (optTable.isSelected() && txtTablename.getText().trim().equals("")) ||
          (optDir.isSelected() && txtOutputDir.getText().trim().equals(""))
                 ){
        // Each missing field is painted with the error color, which remains until that field gains
        // focus or a mode button is pressed.
        if (txtPath.getText().trim().equals("")) txtPath.setBackground(MyUtils.ErrColor);
        if (txtCellSize.getText().trim().equals("")) txtCellSize.setBackground(MyUtils.ErrColor);
        if (txtLevels.getText().trim().equals("")) txtLevels.setBackground(MyUtils.ErrColor);
        if (txtQuality.getText().trim().equals("")) txtQuality.setBackground(MyUtils.ErrColor);
        if (optTableDir.isSelected() && txtTablename.getText().trim().equals("")) txtTablename.setBackground(MyUtils.ErrColor);
        if (optTableDir.isSelected() && txtOutputDir.getText().trim().equals("")) txtOutputDir.setBackground(MyUtils.ErrColor);
        if (optTable.isSelected() && txtTablename.getText().trim().equals("")) txtTablename.setBackground(MyUtils.ErrColor);
        if (optDir.isSelected() && txtOutputDir.getText().trim().equals("")) txtOutputDir.setBackground(MyUtils.ErrColor);
        MyUtils.WarningMessage(this,"Please complete all the fields!");
      }
      else{
        // Stores the accepted values in static MyUtils fields so the next showDlg call prefills
        // them.
        MyUtils.ImpRsLastEcwPath=txtPath.getText().trim();
        MyUtils.ImpRsLastCellSize=txtCellSize.getText().trim();
        MyUtils.ImpRsLastNumOfLevels=txtLevels.getText().trim();
        MyUtils.ImpRsLastJpegQuality=txtQuality.getText().trim();
        // Encodes the color as "R G B" for showDlg to split on spaces. For example, Color(255,
        // 128, 0) becomes "255 128 0".
        MyUtils.ImpRsLastBkgColor=btnBkgSelection.getBackground().getRed()+" "+btnBkgSelection.getBackground().getGreen()+" "+btnBkgSelection.getBackground().getBlue();
        // Empty output directory or table name values are not saved, so a mode that leaves one
        // blank keeps the previously stored value for later use.
        if (!txtOutputDir.getText().trim().equals("")) MyUtils.ImpRsLastOutputDir=txtOutputDir.getText().trim();
        if (!txtTablename.getText().trim().equals("")) MyUtils.ImpRsLastTablename=txtTablename.getText().trim();
        accepted=true;
        this.dispose();
      }
    }
    else if (e.getSource()==btnBkgSelection){
      // The picker gets this dialog as its listener along with BKG_PICKER_ID. Its modal show()
      // blocks until it closes, and the chosen color arrives through colorPicked.
      colorPicker picker=new colorPicker(this,btnBkgSelection.getBackground(),this,BKG_PICKER_ID,false);
      picker.setLocation(this.getLocation().x+this.getWidth()/2-picker.getWidth()/2,this.getLocation().y+this.getHeight()/2-picker.getHeight()/2);
      picker.setModal(true);
      picker.show();
    }
  }
  /**
   * Prefills every field from MyUtils, shows the dialog modally and returns the accepted flag once
   * it closes. ImpRsLastBkgColor must hold three space-separated integers; otherwise nextToken or
   * valueOf throws before the dialog appears.
   */
  public boolean showDlg(){
    txtPath.setText(MyUtils.ImpRsLastEcwPath);
    txtCellSize.setText(MyUtils.ImpRsLastCellSize);
    txtLevels.setText(MyUtils.ImpRsLastNumOfLevels);
    txtQuality.setText(MyUtils.ImpRsLastJpegQuality);
    txtOutputDir.setText(MyUtils.ImpRsLastOutputDir);
    txtTablename.setText(MyUtils.ImpRsLastTablename);
    java.util.StringTokenizer st=new java.util.StringTokenizer(MyUtils.ImpRsLastBkgColor," ");
    btnBkgSelection.setBackground(new Color(Integer.valueOf(st.nextToken()).intValue(),Integer.valueOf(st.nextToken()).intValue(),Integer.valueOf(st.nextToken()).intValue()));
    this.show();
    return accepted;
  }
  /**
   * Trimmed text; a path filled by browsing ends with a separator, so file names can be appended
   * directly.
   */
  public String getFilePath(){
    return txtPath.getText().trim();
  }
  /**
   * Falls back to 256 when the text is not an integer. For example, "256.5" fails Integer.valueOf,
   * prints the trace and returns 256.
   */
  public int getCellSize(){
    int retVal=256;
    try {
      retVal=Integer.valueOf(txtCellSize.getText().trim()).intValue();
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return retVal;
  }
  /**
   * Falls back to 10 when the text is not an integer, printing the parse error.
   */
  public int getNumOfLevels(){
    int retVal=10;
    try {
      retVal=Integer.valueOf(txtLevels.getText().trim()).intValue();
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return retVal;
  }
  /**
   * Double.valueOf accepts forms such as "0.7" or "7e-1"; any text it rejects gives the 0.7
   * fallback.
   */
  public double getQuality(){
    double retVal = 0.7;
    try {
      retVal=Double.valueOf(txtQuality.getText().trim()).doubleValue();
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return retVal;
  }
  public Color getBkgColor(){
    return btnBkgSelection.getBackground();
  }
  /**
   * Returns 0 only when no mode button is selected.
   */
  public int getImportMode(){
    if (optTableDir.isSelected()) return MODE_TABLE_DIR;
    else if (optTable.isSelected()) return MODE_TABLE;
    else if (optDir.isSelected()) return MODE_DIR;
    else return 0;
  }
  /**
   * Uppercases the trimmed name. For example, " roads " becomes "ROADS".
   */
  public String getTableName(){
    return txtTablename.getText().trim().toUpperCase();
  }
  public String getOutputPath(){
    return txtOutputDir.getText().trim();    
  }
  /**
   * Always returns an empty string.
   */
  public String getDeployedPath(){
    return "";
  }
  /**
   * Resets the focused field to the look-and-feel text background, undoing the error color set by
   * a failed OK.
   */
  public void focusGained(FocusEvent e){
    e.getComponent().setBackground(UIManager.getColor("TextField.background")); 
  }
  public void focusLost(FocusEvent e){
    
  }
  /**
   * Index-based picks are ignored; only the Color overload below updates the swatch.
   */
  public void colorPicked(int identifier, int index){
    
  }
  /**
   * Colors from pickers with any other identifier are ignored.
   */
  public void colorPicked(int identifier, Color color){
    if (identifier == BKG_PICKER_ID){
      btnBkgSelection.setBackground(color);
    }
  }  
  
}

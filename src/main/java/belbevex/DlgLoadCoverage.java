/*
 * A modal Swing dialog that gathers the settings for importing one coverage folder or one single
 * file of a given extension into a database table. The settings are the source path, a prefix to
 * strip from stored paths, the table name, the primary key, geometry and filename fields, and
 * whether to create or empty the table. A caller builds it and then calls ShowDlg. ShowDlg
 * prefills the fields, from a supplied name or from last-used values kept in static MyUtils
 * fields, then blocks until the dialog closes and returns whether OK was accepted. The getters are
 * read after that. updatePathRelative keeps the relative prefix in step with the path, and
 * getPathToAdd strips that prefix.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.MyFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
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

public class DlgLoadCoverage extends JDialog implements ActionListener, FocusListener, KeyListener
  {
  /**
   * Becomes true only when OK passes every check. ShowDlg returns it once the modal dialog has
   * been disposed.
   */
  private boolean accepted;
  /**
   * Handed unchanged to the MyUtils catalog lookups behind the four "..." buttons in the table
   * panel.
   */
  private MyConnector connector;
  /**
   * Used in the titles and the file filter. It also selects which MyUtils last-used slots are read
   * and written, by exact match against ECW, JP2, TIF and DWG. Any other value, lower-case "ecw"
   * included, reads and writes no slot.
   */
  private String extension;
  /**
   * When this equals MyUtils.DbTypeForReservedWords_PostgreSQL, a geometry field named SHAPE, in
   * any case, is refused at OK and replaced in ShowDlg.
   */
  private int dbTypeForReservedWords;
  /**
   * Chooses between file mode and folder mode. It drives the title, the chooser mode, the
   * separator handling, the path slots, and the way the relative prefix and getPathToAdd are
   * derived.
   */
  private boolean singleFile;
  /**
   * Set by ShowDlg when it is given a non-empty name. In that case OK does not write the entered
   * values back to the last-used slots.
   */
  private boolean autoFilename;

  /**
   * The components are placed with absolute bounds in initComponents. The text fields use
   * JZoomableTextField.
   */
  JTextField TxtPath = new JZoomableTextField();
  JPanel jPanel1 = new JPanel();
  JButton BtnBrowse = new JButton();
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
  JTextField TxtFilename = new JZoomableTextField();
  JLabel jLabel4 = new JLabel();
  JButton BtnTabFromCat = new JButton();
  JButton BtnPKFromCat = new JButton();
  JButton BtnGeomFromCat = new JButton();
  JButton BtnFilenameFromCat = new JButton();
  JLabel jLabel5 = new JLabel();
  JTextField TxtPathRelative = new JZoomableTextField();
  JCheckBox CkEmptyTable = new JCheckBox();

  /**
   * The parameters are stored before initComponents runs, because initComponents reads singleFile
   * and extension to build the title and the border text.
   */
  public DlgLoadCoverage(JFrame Parent, MyConnector aConnector, String anExtension, boolean selectSingleFile, int aDbTypeForReservedWords)
    {
    super(Parent);
    connector = aConnector;
    extension = anExtension;
    dbTypeForReservedWords = aDbTypeForReservedWords;
    singleFile = selectSingleFile;

    // The dialog is centred with integer division. On a 1920x1080 screen the location is
    // 960-197=763 and 540-150=390.
    this.setSize(new Dimension(395, 301));
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation(d.width/2 - this.getWidth()/2, d.height/2 - this.getHeight()/2);

    try
      {
      // If setup throws, the stack trace goes to standard output and the constructor still
      // attaches the listeners.
      initComponents();
      }
    catch (Exception e)
      {
      e.printStackTrace(System.out);
      }

    // This one object listens to every button and to CkNewTable. actionPerformed tells them apart
    // by comparing the event source.
    BtnBrowse.addActionListener(this);
    CkNewTable.addActionListener(this);
    BtnOK.addActionListener(this);
    BtnCancel.addActionListener(this);
    BtnTabFromCat.addActionListener(this);
    BtnGeomFromCat.addActionListener(this);
    BtnPKFromCat.addActionListener(this);
    BtnFilenameFromCat.addActionListener(this);

    // Each text field regains its normal background through focusGained after OK has marked it in
    // the error colour.
    TxtPath.addFocusListener(this);
    TxtPathRelative.addFocusListener(this);
    TxtTableName.addFocusListener(this);
    TxtGeom.addFocusListener(this);
    TxtPK.addFocusListener(this);
    TxtFilename.addFocusListener(this);

    // Only TxtPath gets a key listener, so the relative prefix is recomputed while the path is
    // typed.
    TxtPath.addKeyListener(this);

    accepted = false;
    autoFilename = false;

    // Single-file imports default to adding to an existing table.
    if (singleFile)
      CkNewTable.setSelected(false);

    // "Empty the table" is enabled only while CkNewTable is unticked, because emptying makes
    // sense only for an existing table.
    if (CkNewTable.isSelected())
      CkEmptyTable.setEnabled(false);
    else
      CkEmptyTable.setEnabled(true);
    }


  /**
   * setModal(true) is what makes show() in ShowDlg block until dispose is called. With the null
   * layout, each setBounds call is the whole layout, so any moved or added component needs
   * explicit bounds.
   */
  private void initComponents() throws Exception
    {
    this.setModal(true);
    this.setResizable(false);
    if (singleFile)
      {
      this.setTitle("Import "+extension+" file");
      jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), extension+" file path"));
      }
    else
      {
      this.setTitle("Import "+extension+" coverage");
      jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), extension+" coverage path"));
      }
    this.getContentPane().setLayout(null);
    jPanel1.setOpaque(true);
    jPanel1.setBounds(new Rectangle(3, 4, 382, 100));
    jPanel1.setLayout(null);
    BtnBrowse.setBounds(new Rectangle(356, 21, 20, 23));
    BtnBrowse.setBorder(BorderFactory.createEtchedBorder());
    BtnBrowse.setMaximumSize(new Dimension(20, 19));
    BtnBrowse.setMinimumSize(new Dimension(20, 19));
    BtnBrowse.setPreferredSize(new Dimension(20, 19));
    BtnBrowse.setFocusPainted(false);
    BtnBrowse.setMargin(new Insets(10, 14, 10, 14));
    BtnBrowse.setText("...");
    jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Table parameters"));
    jPanel2.setOpaque(false);
    jPanel2.setBounds(new Rectangle(3, 107, 382, 147));
    jPanel2.setLayout(null);
    TxtTableName.setToolTipText("Name of the target database table");
    TxtTableName.setText("");
    TxtTableName.setBounds(new Rectangle(156, 43, 197, 21));
    jLabel1.setText("Table name");
    jLabel1.setBounds(new Rectangle(9, 43, 137, 21));
    TxtPK.setBounds(new Rectangle(156, 68, 197, 21));
    TxtPK.setToolTipText("Name of the target database Primary Key field");
    TxtPK.setText("PK_ID");
    jLabel2.setBounds(new Rectangle(9, 68, 137, 21));
    jLabel2.setText("Primary Key field");
    TxtGeom.setBounds(new Rectangle(156, 93, 197, 21));
    TxtGeom.setToolTipText("Name of the target database Geometry field");
    TxtGeom.setText("SHAPE");
    jLabel3.setBounds(new Rectangle(9, 93, 137, 21));
    jLabel3.setText("Geometry field");
    TxtPath.setToolTipText("Shapefile to be imported");
    TxtPath.setText("");
    TxtPath.setBounds(new Rectangle(6, 21, 350, 23));
    CkNewTable.setOpaque(true);
    CkNewTable.setToolTipText("Create New Table");
    CkNewTable.setFocusPainted(false);
    CkNewTable.setHorizontalAlignment(SwingConstants.RIGHT);
    CkNewTable.setHorizontalTextPosition(SwingConstants.LEFT);
    // New tables are the default here. The constructor later clears this box for single-file
    // imports.
    CkNewTable.setSelected(true);
    CkNewTable.setText("Create a new table");
    CkNewTable.setBounds(new Rectangle(248, 104, 132, 23));
    BtnOK.setBounds(new Rectangle(332, 254, 51, 20));
    BtnOK.setBorder(BorderFactory.createEtchedBorder());
    BtnOK.setFocusPainted(false);
    BtnOK.setText("Ok");
    BtnCancel.setText("Cancel");
    BtnCancel.setFocusPainted(false);
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setBounds(new Rectangle(279, 254, 51, 20));
    TxtFilename.setText("FILENAME");
    TxtFilename.setToolTipText("Name of the target database Filename field");
    TxtFilename.setBounds(new Rectangle(156, 118, 197, 21));
    jLabel4.setText("Filename field");
    jLabel4.setBounds(new Rectangle(9, 118, 137, 21));
    BtnTabFromCat.setText("...");
    BtnTabFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnTabFromCat.setFocusPainted(false);
    BtnTabFromCat.setPreferredSize(new Dimension(20, 19));
    BtnTabFromCat.setMinimumSize(new Dimension(20, 19));
    BtnTabFromCat.setMaximumSize(new Dimension(20, 19));
    BtnTabFromCat.setBounds(new Rectangle(355, 42, 20, 23));
    BtnTabFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnPKFromCat.setText("...");
    BtnPKFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnPKFromCat.setFocusPainted(false);
    BtnPKFromCat.setPreferredSize(new Dimension(20, 19));
    BtnPKFromCat.setMinimumSize(new Dimension(20, 19));
    BtnPKFromCat.setMaximumSize(new Dimension(20, 19));
    BtnPKFromCat.setBounds(new Rectangle(355, 67, 20, 23));
    BtnPKFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnGeomFromCat.setText("...");
    BtnGeomFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnGeomFromCat.setFocusPainted(false);
    BtnGeomFromCat.setPreferredSize(new Dimension(20, 19));
    BtnGeomFromCat.setMinimumSize(new Dimension(20, 19));
    BtnGeomFromCat.setMaximumSize(new Dimension(20, 19));
    BtnGeomFromCat.setBounds(new Rectangle(355, 92, 20, 23));
    BtnGeomFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnFilenameFromCat.setText("...");
    BtnFilenameFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnFilenameFromCat.setFocusPainted(false);
    BtnFilenameFromCat.setPreferredSize(new Dimension(20, 19));
    BtnFilenameFromCat.setMinimumSize(new Dimension(20, 19));
    BtnFilenameFromCat.setMaximumSize(new Dimension(20, 19));
    BtnFilenameFromCat.setBounds(new Rectangle(355, 117, 20, 23));
    BtnFilenameFromCat.setBorder(BorderFactory.createEtchedBorder());
    jLabel5.setText("Store file path relatively to");
    jLabel5.setBounds(new Rectangle(7, 54, 347, 15));
    TxtPathRelative.setBounds(new Rectangle(6, 71, 369, 23));
    TxtPathRelative.setText("");
    TxtPathRelative.setToolTipText("Shapefile to be imported");
    CkEmptyTable.setToolTipText("Empty the table");
    CkEmptyTable.setFocusPainted(false);
    CkEmptyTable.setHorizontalAlignment(SwingConstants.RIGHT);
    CkEmptyTable.setHorizontalTextPosition(SwingConstants.LEFT);
    CkEmptyTable.setText("Empty the table");
    CkEmptyTable.setBounds(new Rectangle(248, 123, 132, 23));
    jPanel1.add(TxtPath, null);
    jPanel1.add(BtnBrowse, null);
    jPanel1.add(TxtPathRelative, null);
    jPanel1.add(jLabel5, null);
    jPanel2.add(BtnTabFromCat, null);
    jPanel2.add(BtnPKFromCat, null);
    jPanel2.add(TxtPK, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jLabel4, null);
    jPanel2.add(TxtGeom, null);
    jPanel2.add(TxtFilename, null);
    jPanel2.add(BtnFilenameFromCat, null);
    jPanel2.add(BtnGeomFromCat, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(TxtTableName, null);
    getContentPane().add(jPanel1, null);
    getContentPane().add(CkEmptyTable, null);
    getContentPane().add(BtnOK, null);
    getContentPane().add(BtnCancel, null);
    getContentPane().add(CkNewTable, null);
    getContentPane().add(jPanel2, null);
    }


  /**
   * Dispatches on the event source through an if-else chain. The branches cover Browse, the
   * new-table box, OK, Cancel and the four catalog buttons.
   */
  public void actionPerformed(ActionEvent e)
    {
    if (e.getSource() == BtnBrowse)
      {
      // A fresh chooser is built on each click, so its mode and filter always match singleFile and
      // extension.
      JFileChooser FChooser = new JFileChooser();
      if (singleFile)
        {
        FChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FChooser.setMultiSelectionEnabled(false);
        // The chooser's default filter is removed so that only files with the lower-cased
        // extension are offered.
        MyFileFilter filter = new MyFileFilter(extension.toLowerCase(), extension.toLowerCase()+" file");
        FChooser.removeChoosableFileFilter(FChooser.getFileFilter());
        FChooser.addChoosableFileFilter(filter);
        FChooser.setFileFilter(filter);
        }
      else
        FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // The chooser starts from the typed path when there is one. Any exception is swallowed, so
      // an unusable path leaves the chooser at its default directory.
      if (!TxtPath.getText().trim().equals(""))
        try
          {
          FChooser.setCurrentDirectory(new File(TxtPath.getText().trim()));
          }
        catch(Exception failed) {}
      int returnVal = FChooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
        {
        // A chosen entry that does not exist leaves TxtPath as it was.
        if (FChooser.getSelectedFile().exists())
          {
          TxtPath.setText(FChooser.getSelectedFile().getAbsolutePath());
          // Folder paths must end in a separator so that the relative prefix and getPathToAdd work
          // on whole folder names. The platform separator is appended.
          if (!singleFile && !TxtPath.getText().endsWith("\\") && !TxtPath.getText().endsWith(System.getProperty("file.separator")))
            TxtPath.setText(TxtPath.getText()+ System.getProperty("file.separator"));

          // Browsing resets the relative prefix to the new location's folder, which discards any
          // prefix the user typed.
          updatePathRelative();
          }
        }
      // Focus returns to the path field after the chooser closes, whether or not a file was
      // chosen.
      TxtPath.requestFocus();
      }
    else
      if (e.getSource() == CkNewTable)
        {
        // Applies the same rule as the constructor each time the box is toggled. A disabled box
        // keeps its ticked state, so getEmptyTable still reports it.
        if (CkNewTable.isSelected())
          CkEmptyTable.setEnabled(false);
        else
          CkEmptyTable.setEnabled(true);
        }
      else
        if (e.getSource() == BtnOK)
          {
          //Check for reserved words
          if (dbTypeForReservedWords == MyUtils.DbTypeForReservedWords_PostgreSQL)
            if (TxtGeom.getText().trim().equalsIgnoreCase("SHAPE"))
              {
              // This check runs first and returns at once, so the empty-field checks are reached
              // only once the geometry name is accepted.
              TxtGeom.setBackground(MyUtils.ErrColor);
              MyUtils.WarningMessage(this, "The used geometry field name is recognized as reserved word!\nPlease use a different name.");
              return;
              }

          //Check for empty fields and for a valid relative path
          if (TxtPath.getText().trim().equals("") || TxtTableName.getText().trim().equals("") ||
              TxtPK.getText().trim().equals("") || TxtGeom.getText().trim().equals("") || TxtFilename.getText().trim().equals("") ||
              (!TxtPathRelative.getText().trim().equals("") && !TxtPath.getText().startsWith(TxtPathRelative.getText())))
            {
            // Every failing field is marked, not just the first one, and the warning is shown once
            // for all of them.
            boolean fieldError = false;
            if (TxtPath.getText().trim().equals(""))
              {
              TxtPath.setBackground(MyUtils.ErrColor);
              fieldError = true;
              }
            if (TxtTableName.getText().trim().equals(""))
              {
              TxtTableName.setBackground(MyUtils.ErrColor);
              fieldError = true;
              }
            if (TxtPK.getText().trim().equals(""))
              {
              TxtPK.setBackground(MyUtils.ErrColor);
              fieldError = true;
              }
            if (TxtGeom.getText().trim().equals(""))
              {
              TxtGeom.setBackground(MyUtils.ErrColor);
              fieldError = true;
              }
            if (TxtFilename.getText().trim().equals(""))
              {
              TxtFilename.setBackground(MyUtils.ErrColor);
              fieldError = true;
              }
            if (fieldError)
              MyUtils.WarningMessage(this, "Please complete all the fields!");
            // The prefix test is literal and case-sensitive on the untrimmed path. With path
            // C:\maps\zone1\, the prefix C:\maps\ passes and C:\Maps\ fails.
            if (!TxtPathRelative.getText().trim().equals("") && !TxtPath.getText().startsWith(TxtPathRelative.getText()))
              {
              TxtPathRelative.setBackground(MyUtils.ErrColor);
              MyUtils.WarningMessage(this, "The relative path must be a subset of the complete file name!");
              }
            // Returning here keeps the dialog open with accepted still false, so the user can
            // correct the fields.
            return;
            }

          // Values are remembered per extension. File mode and folder mode have separate path
          // slots, while the table and field names are shared between the two modes. ShowDlg reads
          // these slots back the next time.
          if (!autoFilename)
            {
            if (extension.equals("ECW"))
              {
              if (singleFile)
                MyUtils.ImpCovLastEcwSingleFile = TxtPath.getText().trim();
              else
                MyUtils.ImpCovLastEcwPath = TxtPath.getText().trim();
              MyUtils.ImpCovLastEcwTable = TxtTableName.getText().trim();
              MyUtils.ImpCovLastEcwPkField = TxtPK.getText().trim();
              MyUtils.ImpCovLastEcwGeomField = TxtGeom.getText().trim();
              MyUtils.ImpCovLastEcwFilenameField = TxtFilename.getText().trim();
              }
            else
              if (extension.equals("JP2"))
                {
                if (singleFile)
                  MyUtils.ImpCovLastJp2SingleFile = TxtPath.getText().trim();
                else
                  MyUtils.ImpCovLastJp2Path = TxtPath.getText().trim();
                MyUtils.ImpCovLastJp2Table = TxtTableName.getText().trim();
                MyUtils.ImpCovLastJp2PkField = TxtPK.getText().trim();
                MyUtils.ImpCovLastJp2GeomField = TxtGeom.getText().trim();
                MyUtils.ImpCovLastJp2FilenameField = TxtFilename.getText().trim();
                }
              else
                if (extension.equals("TIF"))
                  {
                  if (singleFile)
                    MyUtils.ImpCovLastTifSingleFile = TxtPath.getText().trim();
                  else
                    MyUtils.ImpCovLastTifPath = TxtPath.getText().trim();
                  MyUtils.ImpCovLastTifTable = TxtTableName.getText().trim();
                  MyUtils.ImpCovLastTifPkField = TxtPK.getText().trim();
                  MyUtils.ImpCovLastTifGeomField = TxtGeom.getText().trim();
                  MyUtils.ImpCovLastTifFilenameField = TxtFilename.getText().trim();
                  }
                else
                  if (extension.equals("DWG"))
                    {
                    if (singleFile)
                      MyUtils.ImpCovLastDwgSingleFile = TxtPath.getText().trim();
                    else
                      MyUtils.ImpCovLastDwgPath = TxtPath.getText().trim();
                    MyUtils.ImpCovLastDwgTable = TxtTableName.getText().trim();
                    MyUtils.ImpCovLastDwgPkField = TxtPK.getText().trim();
                    MyUtils.ImpCovLastDwgGeomField = TxtGeom.getText().trim();
                    MyUtils.ImpCovLastDwgFilenameField = TxtFilename.getText().trim();
                    }
            }

          // dispose ends the blocking show() in ShowDlg, which then returns true.
          accepted = true;
          dispose();
          }
        else
          if (e.getSource() == BtnCancel)
            {
            // accepted is cleared before closing so that ShowDlg returns false.
            accepted = false;
            dispose();
            }
          else
            if (e.getSource() == BtnTabFromCat)
              {
              // The connector and TxtTableName are passed to the MyUtils catalog lookup for the
              // table name.
              MyUtils.GetTableFromCatalog(this, connector, TxtTableName);
              }
            else
              if (e.getSource() == BtnGeomFromCat)
                {
                // The three field lookups differ only in the target field and the DlgCatalog
                // highlight constant. Each one also receives TxtTableName.
                MyUtils.GetTableFieldFromCatalog(this, connector, TxtGeom, TxtTableName, DlgCatalog.GEOM_HIGHLIGHTED);
                }
              else
                if (e.getSource() == BtnPKFromCat)
                  {
                  MyUtils.GetTableFieldFromCatalog(this, connector, TxtPK, TxtTableName, DlgCatalog.PK_HIGHLIGHTED);
                  }
                else
                  if (e.getSource() == BtnFilenameFromCat)
                    {
                    MyUtils.GetTableFieldFromCatalog(this, connector, TxtFilename, TxtTableName, DlgCatalog.NO_HIGHLIGHTED);
                    }
    }


  /**
   * AutoFilename must not be null, since equals is called on it. A non-empty value fills the path,
   * clears the table name and resets the field names to their defaults. An empty value loads the
   * last-used slots for this extension and mode.
   */
  public boolean ShowDlg(String AutoFilename)
    {
    if (!AutoFilename.equals(""))
      {
      TxtPath.setText(AutoFilename);
      TxtTableName.setText("");
      TxtPK.setText("PK_ID");
      TxtGeom.setText("SHAPE");
      TxtFilename.setText("FILENAME");
      autoFilename = true;
      }
    else
      {
      if (extension.equals("ECW"))
        {
        TxtPath.setText(singleFile ? MyUtils.ImpCovLastEcwSingleFile.trim() : MyUtils.ImpCovLastEcwPath.trim());
        TxtTableName.setText(MyUtils.ImpCovLastEcwTable.trim());
        TxtPK.setText(MyUtils.ImpCovLastEcwPkField.trim());
        TxtGeom.setText(MyUtils.ImpCovLastEcwGeomField.trim());
        TxtFilename.setText(MyUtils.ImpCovLastEcwFilenameField.trim());
        autoFilename = false;
        }
      else
        {
        if (extension.equals("JP2"))
          {
          TxtPath.setText(singleFile ? MyUtils.ImpCovLastJp2SingleFile.trim() : MyUtils.ImpCovLastJp2Path.trim());
          TxtTableName.setText(MyUtils.ImpCovLastJp2Table.trim());
          TxtPK.setText(MyUtils.ImpCovLastJp2PkField.trim());
          TxtGeom.setText(MyUtils.ImpCovLastJp2GeomField.trim());
          TxtFilename.setText(MyUtils.ImpCovLastJp2FilenameField.trim());
          autoFilename = false;
          }
        else
          if (extension.equals("TIF"))
            {
            TxtPath.setText(singleFile ? MyUtils.ImpCovLastTifSingleFile.trim() : MyUtils.ImpCovLastTifPath.trim());
            TxtTableName.setText(MyUtils.ImpCovLastTifTable.trim());
            TxtPK.setText(MyUtils.ImpCovLastTifPkField.trim());
            TxtGeom.setText(MyUtils.ImpCovLastTifGeomField.trim());
            TxtFilename.setText(MyUtils.ImpCovLastTifFilenameField.trim());
            autoFilename = false;
            }
          else
            if (extension.equals("DWG"))
              {
              TxtPath.setText(singleFile ? MyUtils.ImpCovLastDwgSingleFile.trim() : MyUtils.ImpCovLastDwgPath.trim());
              TxtTableName.setText(MyUtils.ImpCovLastDwgTable.trim());
              TxtPK.setText(MyUtils.ImpCovLastDwgPkField.trim());
              TxtGeom.setText(MyUtils.ImpCovLastDwgGeomField.trim());
              TxtFilename.setText(MyUtils.ImpCovLastDwgFilenameField.trim());
              autoFilename = false;
              }
        }
      }

    //Check for reserved words
    if (dbTypeForReservedWords == MyUtils.DbTypeForReservedWords_PostgreSQL)
      if (TxtGeom.getText().trim().equalsIgnoreCase("SHAPE"))
        TxtGeom.setText("THE_GEOM");

    // The prefix is always derived from the prefilled path, so a custom prefix is never carried
    // over between showings.
    updatePathRelative();
    // show() blocks here because the dialog is modal, and resumes after OK or Cancel calls
    // dispose.
    show();
    return accepted;
    }


  /**
   * Returns the trimmed path, whereas getPathToAdd works on the untrimmed text that the OK prefix
   * check compared.
   */
  public String getCoveragePath()
    {
    return TxtPath.getText().trim();
    }


  /**
   * In file mode the folder part is taken up to and including the last platform separator. For
   * C:\maps\zone1\a.tif with prefix C:\maps\, that gives C:\maps\zone1\, and dropping the
   * 8-character prefix leaves zone1\. In folder mode the whole path is used, so a path equal to
   * its prefix yields an empty string.
   */
  public String getPathToAdd()
    {
    String RetVal;
    if (singleFile)
      RetVal = TxtPath.getText().substring(0, TxtPath.getText().lastIndexOf(System.getProperty("file.separator"))+1);
    else
      RetVal = TxtPath.getText();
    return RetVal.substring(TxtPathRelative.getText().length());
    }


  public String getTableName()
    {
    return TxtTableName.getText().trim();
    }


  public String getTablePK()
    {
    return TxtPK.getText().trim();
    }


  public String getTableGeom()
    {
    return TxtGeom.getText().trim();
    }


  public String getTableFilename()
    {
    return TxtFilename.getText().trim();
    }


  /**
   * Reads the boxes as they stand after the dialog closed. Both can be ticked, since disabling
   * CkEmptyTable does not clear it.
   */
  public boolean getCreateTable()
    {
    return CkNewTable.isSelected();
    }


  public boolean getEmptyTable()
    {
    return CkEmptyTable.isSelected();
    }


  /**
   * Any of the six listened text fields clears its error colour as soon as the user returns to it.
   */
  public void focusGained(FocusEvent e)
    {
    //Restore background color
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
    }


  public void focusLost(FocusEvent e)
    {
    if (e.getSource() == TxtPath)
      {
      // Same trailing-separator rule as in the Browse handler. Without it, a typed folder path
      // would get no separator before updatePathRelative runs. An empty path stays empty.
      if (!singleFile && !TxtPath.getText().trim().equals("") && !TxtPath.getText().endsWith("\\") && !TxtPath.getText().endsWith(System.getProperty("file.separator")))
        TxtPath.setText(TxtPath.getText()+ System.getProperty("file.separator"));

      // Recomputing here keeps the prefix consistent with the final path text once the field is
      // left.
      updatePathRelative();
      }
    }


  /**
   * Each key release in TxtPath overwrites TxtPathRelative, so a prefix typed by hand survives
   * only edits made after the last path change.
   */
  public void keyReleased(KeyEvent e)
    {
    if (e.getSource() == TxtPath)
      updatePathRelative();
    }


  public void keyTyped(KeyEvent e)
    {
    }


  public void keyPressed(KeyEvent e)
    {
    }


  /**
   * In file mode the prefix is the path up to and including its last platform separator. For
   * /data/maps/a.ecw that is /data/maps/. In folder mode the whole path becomes the prefix.
   */
  private void updatePathRelative()
    {
    if (singleFile)
      {
      String strTemp = TxtPath.getText();
      // Only the platform separator is searched here, so on a system whose separator is / a path
      // written with backslashes takes the empty-prefix branch.
      int pos = strTemp.lastIndexOf(System.getProperty("file.separator"));
      // A path with no separator has no folder part, so the relative prefix is empty and
      // getPathToAdd then returns an empty string.
      if (pos != -1)
        TxtPathRelative.setText(strTemp.substring(0, pos+1));
      else
        TxtPathRelative.setText("");
      }
    else
      TxtPathRelative.setText(TxtPath.getText());
    }

  }

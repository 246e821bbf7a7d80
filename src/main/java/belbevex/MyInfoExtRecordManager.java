/*
 * A modal Swing dialog edits one row of an extended-information table (id, description, SQL select
 * statement, records per page, page header and page footer) and writes it through a JDBC
 * connection taken from the connector. The caller picks insert or update by calling one of the two
 * showDlg overloads. Each sets mode, shows the dialog and returns saved once the dialog is
 * disposed. The OK branch of actionPerformed checks the trimmed field values, runs a parameterised
 * INSERT or UPDATE, commits and sets saved. deleteRow works without showing the dialog: it removes
 * a row and its rows in the table named with a _DETAIL suffix, with one commit. A field turned to
 * the error colour gets its normal background back in focusGained.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextArea;
import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.NumericTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class MyInfoExtRecordManager extends JDialog implements ActionListener, FocusListener
{
  // Max field lengths in the extended information table
  public static long    idFieldLen=10;
  /**
   * Each limit is compared with the trimmed text in the OK branch. A longer value is refused
   * before any SQL runs, and the limit is shown in the warning.
   */
  public static long    descrFieldLen=255;
  public static long    stmtFieldLen=255;
  public static long    headerFieldLen=255;
  public static long    footerFieldLen=255;

  /**
   * mode is set only by the showDlg overloads. Its starting value 0 is not MODE_INSERT, so the OK
   * branch treats it as an update.
   */
  private static final int MODE_INSERT=1;
  private static final int MODE_UPDATE=2;

  /**
   * This is the value showDlg returns. It becomes true only after a commit in the OK branch, and
   * Cancel resets it to false. Closing the window any other way leaves it as it was.
   */
  private boolean     saved=false;
  private MyConnector connector;
  private String      tableName;
  private int         mode;

  JLabel              jLabel1 = new JLabel();
  JZoomableTextField         txtId = new JZoomableTextField();
  JLabel              jLabel2 = new JLabel();
  JZoomableTextField         txtDescr = new JZoomableTextField();
  JLabel              jLabel3 = new JLabel();
  /**
   * Its text is parsed with BigDecimal on save, and getRecPerPageText turns an empty value into
   * "0".
   */
  NumericTextField txtRecPerPage = new NumericTextField();
  JLabel              jLabel4 = new JLabel();
  JLabel              jLabel5 = new JLabel();
  JLabel              jLabel6 = new JLabel();
  JZoomableTextArea         txtStmt = new JZoomableTextArea();
  JScrollPane         jScrollPane1 = new JScrollPane();
  JButton             BtnCancel = new JButton();
  JButton             BtnOk = new JButton();
  JButton             btnFromGlobalCatalog = new JButton();
  JScrollPane         jScrollPane2 = new JScrollPane();
  JZoomableTextArea         txtHeader = new JZoomableTextArea();
  JZoomableTextArea         txtFooter = new JZoomableTextArea();
  JScrollPane         jScrollPane3 = new JScrollPane();
  JButton btnHeaderFromFile = new JButton();
  JButton btnFooterFromFile = new JButton();

  /**
   * Constructor
   * @see JDialog
   */
  public MyInfoExtRecordManager(JDialog owner,MyConnector aConnector, String aTableName)
  {
    super(owner);

    connector=aConnector;
    tableName=aTableName;

    setTitle("Extended Information");
    // The layout is null, so every component is placed by absolute bounds sized for this fixed
    // 286x502 window; setResizable(false) keeps those bounds valid.
    setSize(286,502);

    //Center window
    Dimension d= Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window. On a 1920x1080 screen this gives x = 960 - 143 = 817 and y = 540 - 251 =
    // 289.
    setLocation(d.width/2 - getWidth()/2, d.height/2 - getHeight()/2);

    // Being modal makes show() block until dispose(), which lets showDlg read saved afterwards.
    setModal(true);
    setResizable(false);
    try
    {
      // A failure here is only printed, and construction continues with whatever components were
      // set up.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // One handler serves all five buttons and tells them apart by event source.
    BtnOk.addActionListener(this);
    BtnCancel.addActionListener(this);
    btnFromGlobalCatalog.addActionListener(this);
    btnHeaderFromFile.addActionListener(this);
    btnFooterFromFile.addActionListener(this);

    // Every field listens so that focusGained can clear an error highlight once the user returns
    // to it.
    txtId.addFocusListener(this);
    txtDescr.addFocusListener(this);
    txtStmt.addFocusListener(this);
    txtRecPerPage.addFocusListener(this);
    txtHeader.addFocusListener(this);
    txtFooter.addFocusListener(this);
  }

  /**
   * Component initialization.
   * @throws java.lang.Exception
   */
  private void initComponents() throws Exception
  {
    jLabel1.setText("Id");
    jLabel1.setBounds(new Rectangle(5, 6, 271, 15));
    // With no layout manager, each component appears only where its setBounds places it.
    getContentPane().setLayout(null);
    txtId.setText("");
    txtId.setBounds(new Rectangle(5, 22, 147, 21));
    jLabel2.setBounds(new Rectangle(5, 47, 271, 15));
    jLabel2.setText("Description");
    txtDescr.setText("");
    txtDescr.setBounds(new Rectangle(5, 63, 272, 21));
    jLabel3.setBounds(new Rectangle(5, 197, 271, 15));
    jLabel3.setText("Numbero of records per page");
    txtRecPerPage.setText("");
    txtRecPerPage.setBounds(new Rectangle(5, 213, 147, 21));
    jLabel4.setBounds(new Rectangle(5, 239, 226, 15));
    jLabel4.setVerifyInputWhenFocusTarget(true);
    jLabel4.setText("Page header (Optional)");
    jLabel5.setBounds(new Rectangle(5, 347, 226, 15));
    jLabel5.setText("Page footer (Optional)");
    jLabel6.setText("SQL Statement");
    jLabel6.setBounds(new Rectangle(5, 89, 226, 15));
    txtStmt.setBorder(BorderFactory.createEmptyBorder());
    txtStmt.setText("");
    jScrollPane1.setBounds(new Rectangle(5, 105, 272, 87));
    BtnCancel.setText("Cancel");
    BtnCancel.setBounds(new Rectangle(166, 453, 58, 22));
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setFocusPainted(false);
    BtnOk.setText("Ok");
    BtnOk.setBounds(new Rectangle(227, 453, 50, 22));
    BtnOk.setBorder(BorderFactory.createEtchedBorder());
    BtnOk.setFocusPainted(false);
    btnFromGlobalCatalog.setFocusPainted(false);
    btnFromGlobalCatalog.setBorder(BorderFactory.createEtchedBorder());
    btnFromGlobalCatalog.setBounds(new Rectangle(240, 87, 37, 16));
    btnFromGlobalCatalog.setText("...");
    btnFromGlobalCatalog.setVerticalTextPosition(SwingConstants.CENTER);
    jScrollPane2.setBounds(new Rectangle(5, 255, 272, 87));
    txtHeader.setBorder(BorderFactory.createEmptyBorder());
    txtHeader.setText("");
    txtFooter.setText("");
    txtFooter.setBorder(BorderFactory.createEmptyBorder());
    jScrollPane3.setBounds(new Rectangle(5, 363, 272, 87));
    btnHeaderFromFile.setVerticalTextPosition(SwingConstants.CENTER);
    btnHeaderFromFile.setText("...");
    btnHeaderFromFile.setBounds(new Rectangle(240, 238, 37, 16));
    btnHeaderFromFile.setBorder(BorderFactory.createEtchedBorder());
    btnHeaderFromFile.setFocusPainted(false);
    btnFooterFromFile.setVerticalTextPosition(SwingConstants.CENTER);
    btnFooterFromFile.setText("...");
    btnFooterFromFile.setBounds(new Rectangle(240, 346, 37, 16));
    btnFooterFromFile.setBorder(BorderFactory.createEtchedBorder());
    btnFooterFromFile.setFocusPainted(false);
    getContentPane().add(jLabel1, null);
    getContentPane().add(txtId, null);
    getContentPane().add(jLabel2, null);
    getContentPane().add(txtDescr, null);
    getContentPane().add(btnFromGlobalCatalog, null);
    getContentPane().add(jLabel6, null);
    getContentPane().add(jScrollPane1, null);
    getContentPane().add(jLabel3, null);
    getContentPane().add(txtRecPerPage, null);
    getContentPane().add(jLabel4, null);
    // The three text areas sit inside scroll panes, so long statements, headers and footers scroll
    // instead of growing past their bounds.
    jScrollPane1.getViewport().add(txtStmt, null);
    getContentPane().add(jScrollPane2, null);
    getContentPane().add(jLabel5, null);
    getContentPane().add(jScrollPane3, null);
    getContentPane().add(BtnOk, null);
    getContentPane().add(BtnCancel, null);
    getContentPane().add(btnHeaderFromFile, null);
    getContentPane().add(btnFooterFromFile, null);
    jScrollPane3.getViewport().add(txtFooter, null);
    jScrollPane2.getViewport().add(txtHeader, null);
  }

  /**
   * Action listener.
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource()==BtnCancel)
    {
      //Close window without saving
      saved=false;
      this.dispose();
    }
    else if (e.getSource()==BtnOk)
    {
      //Close window and save information into DB
      if ( (!txtId.getText().trim().equals("")) && (txtId.getText().trim().length()<=idFieldLen) &&
           (!txtDescr.getText().trim().equals("")) &&
           (txtDescr.getText().trim().length()<=descrFieldLen) &&
           (!txtStmt.getText().trim().equals("")) && (txtStmt.getText().trim().length()<=stmtFieldLen) &&
           (txtHeader.getText().trim().length()<=headerFieldLen) &&
           (txtFooter.getText().trim().length()<=footerFieldLen)
           )
      {
        // This is reached only when id, description and statement are non-empty after trimming and
        // all five lengths fit. Header and footer may be empty. Records per page is not checked
        // here, so a non-numeric value surfaces as a NumberFormatException from BigDecimal below.
        if (mode==MODE_INSERT)
        {
          try
          {
            String aStmt="";
            // Only the table name is concatenated. All six values are bound as parameters in the
            // column order listed.
            aStmt+="INSERT INTO "+tableName+"(ID,DESCRIPTION,SELECT_STMT,REC_PER_PAGE,CONTENT_HEADER,CONTENT_FOOTER) ";
            aStmt+="VALUES ";
            aStmt+="( ";
            aStmt+="?," ;
            aStmt+="?," ;
            aStmt+="?," ;
            aStmt+="?," ;
            aStmt+="?," ;
            aStmt+="?" ;
            aStmt+=" )";
            // The explicit commit makes the change permanent when the connection is not in
            // auto-commit mode.
            Connection conn=connector.GetConnection();
            PreparedStatement ps=conn.prepareStatement(aStmt);
            ps.setString(1,getIdText());
            ps.setString(2,getDescrText());
            ps.setString(3,getStmtText());
            // An empty field arrives as "0" and binds 0, and "25" binds 25. A value such as "abc"
            // throws NumberFormatException, which is caught below.
            ps.setBigDecimal(4,new BigDecimal(getRecPerPageText()));
            ps.setString(5,getHeaderText());
            ps.setString(6,getFooterText());
            ps.execute();
            ps.close();
            conn.commit();
            saved=true;
            // dispose() ends the modal show(), so showDlg returns with saved true.
            this.dispose();
          }
          catch(SQLException ex)
          {
            // On any error the dialog stays open with the user's input, so the values can be
            // corrected and OK pressed again.
            MyUtils.WarningMessage(this,"ERROR: "+ex.getMessage());
          }
          catch(NumberFormatException ex)
          {
            MyUtils.WarningMessage(this,"ERROR: "+ex.getMessage());
          }
        }
        else
        {
          try
          {
            String aStmt="";
            // The row is found by ID, so ID is bound last as parameter 6, unlike the INSERT where
            // it is first.
            aStmt+="UPDATE "+tableName+"";
            aStmt+=" SET" ;
            aStmt+=" DESCRIPTION=?," ;
            aStmt+=" SELECT_STMT=?," ;
            aStmt+=" REC_PER_PAGE=?," ;
            aStmt+=" CONTENT_HEADER=?," ;
            aStmt+=" CONTENT_FOOTER=?" ;
            aStmt+=" WHERE ID=?";
            Connection conn=connector.GetConnection();
            PreparedStatement ps=conn.prepareStatement(aStmt);
            ps.setString(1,getDescrText());
            ps.setString(2,getStmtText());
            ps.setBigDecimal(3,new BigDecimal(getRecPerPageText()));
            ps.setString(4,getHeaderText());
            ps.setString(5,getFooterText());
            ps.setString(6,getIdText());
            ps.execute();
            ps.close();
            conn.commit();
            saved=true;
            this.dispose();
          }
          catch(SQLException ex)
          {
            MyUtils.WarningMessage(this,"ERROR: "+ex.getMessage());
          }
          catch(NumberFormatException ex)
          {
            MyUtils.WarningMessage(this,"ERROR: "+ex.getMessage());
          }
        }
      }
      else
      {
        // Check fields length
        if (txtId.getText().trim().length()>idFieldLen)
        {
          // Length checks come first and stop at the first field that is too long. Only that field
          // is highlighted, and the empty-field check is skipped until it is shortened.
          txtId.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this,"Id: value to long for this field!\n[max length:"+idFieldLen+"]");
          return;
        }
        if (txtDescr.getText().trim().length()>descrFieldLen)
        {
          txtDescr.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this,"Description: value to long for this field!\n[max length:"+descrFieldLen+"]");
          return;
        }
        if (txtStmt.getText().trim().length()>stmtFieldLen)
        {
          txtStmt.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this,"SQL Statement: value to long for this field!\n[max length:"+stmtFieldLen+"]");
          return;
        }
        if (txtHeader.getText().trim().length()>headerFieldLen)
        {
          txtHeader.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this,"Page header: value to long for this field!\n[max length:"+headerFieldLen+"]");
          return;
        }
        if (txtFooter.getText().trim().length()>footerFieldLen)
        {
          txtFooter.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this,"Page footer: value to long for this field!\n[max length:"+footerFieldLen+"]");
          return;
        }

        // Highlight missing mandatory fields
        if (txtId.getText().trim().equals(""))
        {
          // This is reached only when every length fits. Each empty mandatory field is
          // highlighted, and then one message is shown for all of them.
          txtId.setBackground(MyUtils.ErrColor);
        }
        if (txtDescr.getText().trim().equals(""))
        {
          txtDescr.setBackground(MyUtils.ErrColor);
        }
        if (txtStmt.getText().trim().equals(""))
        {
          txtStmt.setBackground(MyUtils.ErrColor);
        }
        MyUtils.WarningMessage(this,"Please complete all the fields!");
      }
    }
    else if (e.getSource() == btnFromGlobalCatalog)
    {
      boolean usesThematicAreas=true;
      // The connector and the statement area are handed to the helper together, with the flag set
      // to true.
      MyUtils.GetSelectFromCatalog_FreeSQL_withWhere(this,connector,txtStmt,usesThematicAreas);
    }
    else if (e.getSource() == btnHeaderFromFile)
    {
      // loadFileInto replaces the whole header text. Choosing Cancel in the file chooser leaves it
      // unchanged.
      loadFileInto(txtHeader);
    }
    else if (e.getSource() == btnFooterFromFile)
    {
      loadFileInto(txtFooter);
    }
  }

  /**
   * True if data has been saved successfully.
   * @return boolean
   */
  public boolean showDlg()
  {
    // Insert mode uses the empty fields from initComponents and leaves the id editable.
    mode=MODE_INSERT;
    this.show();
    return saved;
  }
  public boolean showDlg(String id,String description,String stmt,String numOfRecPerPage, String header, String footer, boolean disableAll)
  {
    mode=MODE_UPDATE;

    txtId.setText(id);
    // The id is the WHERE key of the UPDATE, so it cannot be edited in this mode.
    txtId.setEnabled(false);
    txtDescr.setText(description);
    // Puts FROM and WHERE on new lines for display, in place of the space before them. The match
    // is case-sensitive. getStmtText turns the newlines back into spaces before saving, so the
    // statement is saved as it was. A null stmt throws here.
    stmt=stmt.replaceAll(" FROM","\nFROM");
    stmt=stmt.replaceAll(" WHERE","\nWHERE");
    txtStmt.setText(stmt);
    // The value is shown as given. On save, an empty value becomes 0.
    txtRecPerPage.setText(numOfRecPerPage);
    txtHeader.setText(header);
    txtFooter.setText(footer);

    // Disable all components as need.
    if (disableAll)
    {
      // Only the inputs and the three pick buttons are disabled. Ok and Cancel stay enabled, and
      // Ok still goes through the checks and the UPDATE with the loaded values.
      txtId.setEnabled(false);
      txtDescr.setEnabled(false);
      txtStmt.setEnabled(false);
      txtRecPerPage.setEnabled(false);
      txtHeader.setEnabled(false);
      txtFooter.setEnabled(false);
      btnFromGlobalCatalog.setEnabled(false);
      btnHeaderFromFile.setEnabled(false);
      btnFooterFromFile.setEnabled(false);
    }

    // Display dialog
    this.show();
    
    return saved;
  }

  /**
   * True if data has been deleted successfully.
   * @param theId String
   * @return boolean
   */
  public boolean deleteRow(String theId)
  {
    // The connection is fetched before the try, so the catch can roll back on it.
    Connection conn=connector.GetConnection();
    try
    {
        // First, delete the main record
        String aStmt="";
        // The main row is deleted first and the detail rows second, with one commit at the end. If
        // the second delete fails, the rollback in the catch also undoes the first one, provided
        // the connection is not in auto-commit mode.
        aStmt+="DELETE FROM "+tableName;
        aStmt+=" WHERE ID=?";
        PreparedStatement ps=conn.prepareStatement(aStmt);
        ps.setString(1,theId);
        ps.execute();
        ps.close();
        // Second, delete the detail records from the related _DETAIL table
        aStmt="";
        // The detail table name is derived by suffix, for example "INFO_EXT" becomes
        // "INFO_EXT_DETAIL". Its rows are matched on ID_MAIN against the same id.
        aStmt+="DELETE FROM "+tableName+"_DETAIL";
        aStmt+=" WHERE ID_MAIN=?";
        ps=conn.prepareStatement(aStmt);
        ps.setString(1,theId);
        ps.execute();
        ps.close();
        // Finally, confirm changes
        conn.commit();

      return true;
    }
    catch(SQLException ex)
    {
      try
      {
        // A failed rollback is ignored so that the original error is still reported below.
        conn.rollback();
      }
      catch(SQLException exc2)
      {
      }
      MyUtils.WarningMessage(this,"ERROR: "+ex.getMessage());
    }
    // This is reached only after an SQLException has been reported to the user.
    return false;
  }

  /**
   * Returns Id field text.
   * @return String
   */
  private String getIdText()
  {
    // Every getter trims, so the values saved are the same strings whose lengths were checked.
    return txtId.getText().trim();
  }
  /**
   * Returns Description field text.
   * @return String
   */
  private String getDescrText()
  {
    return txtDescr.getText().trim();
  }
  /**
   * Returns SQL statement field text.
   * @return String
   */
  private String getStmtText()
  {
    // Trimming comes before replacing, so only inner newlines become spaces. For example "SELECT
    // a\nFROM t\nWHERE x=1" is saved as "SELECT a FROM t WHERE x=1", and lines the user typed are
    // joined the same way.
    return txtStmt.getText().trim().replaceAll("\n"," ");
  }
  /**
   * Returns number of records per page field text.
   * @return String
   */
  private String getRecPerPageText()
  {
    // An empty or blank field gives "0", so the BigDecimal parse on save never sees an empty
    // string.
    return txtRecPerPage.getText().trim().equals("")?"0":txtRecPerPage.getText().trim();
  }
  /**
   * Returns header content field text.
   * @return String
   */
  private String getHeaderText()
  {
    return txtHeader.getText().trim();
  }
  /**
   * Returns footer content field text.
   * @return String
   */
  private String getFooterText()
  {
    return txtFooter.getText().trim();
  }

  /**
   * FocusListener implementation.
   * @param e FocusEvent
   */
  public void focusGained(FocusEvent e)
  {
    // This resets the background of whichever field gained focus to the look-and-feel text field
    // colour, clearing an error highlight. The text areas get the same colour.
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }

  /**
   * FocusListener implementation.
   * @param e FocusEvent
   */
  public void focusLost(FocusEvent e)
  {
  }

  /**
   * Reads the chosen file line by line and puts its text into the given area, replacing what was
   * there. Each line gets "\n" appended, the last line included. A file holding "a\r\nb" becomes
   * "a\nb\n". Nothing changes if the chooser is cancelled.
   */
  private void loadFileInto(JTextArea aContainer) {
      // Select and read file to set into text field
          JFileChooser fc=new JFileChooser();
          if (fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
              FileReader fr=null;
              BufferedReader br=null;
              String      line;
              StringBuffer fileContent=new StringBuffer();
              try {
                  // FileReader decodes with the platform default charset.
                  fr = new FileReader(fc.getSelectedFile());
                  br = new BufferedReader(fr);
                  // Read, line by line
                  while ((line = br.readLine()) != null) {
                      fileContent.append(line+"\n");
                  }
                  // Unload file resources
                  br.close();
                  // If a read fails, the file is closed in the catch below, and whatever was read
                  // before the failure is still put into the area.
                  fr.close();
              }
              catch(FileNotFoundException ex) {
                  // Invalid file, keep whatever has been read
              }
              catch(IOException ex) {
                  // IO Exception, keep whatever has been read
                  try { br.close(); } catch (IOException e2) { }
              }
              // This runs after either catch as well. A partly read file still replaces the text,
              // and a file that cannot be opened leaves fileContent empty, which clears the area.
              aContainer.setText(fileContent.toString());
          }
  }
}

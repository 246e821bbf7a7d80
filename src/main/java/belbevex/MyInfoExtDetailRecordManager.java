/*
 * A modal dialog inserts or updates one row of an extended-information detail table whose columns
 * are ID_MAIN, FIELD_NAME, ID_MAIN_LINK and DESCRIPTION. It can also delete such a row. A caller
 * picks a mode through one of the showDlg overloads, which block until the dialog is disposed and
 * then report whether a write was committed. The Ok handler checks the trimmed field lengths
 * against the public static limits, then runs a prepared INSERT or UPDATE on the connector's
 * connection and commits. Two "..." buttons open pickers. One lists the in-memory infoRecords and
 * fills the link id. The other reads the SELECT_STMT stored in the main table for the current id,
 * derives its column names from JDBC metadata and fills the field name.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.MyTableModel_NotEditable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class MyInfoExtDetailRecordManager extends JDialog implements ActionListener, FocusListener, MouseListener {
  /**
   * Upper bounds on the trimmed text of each input, checked by the Ok handler; being public and
   * mutable, any change here changes validation for every dialog instance.
   */
  public static long idFieldLen = 10L;
  public static long fieldNameFieldLen = 50L;
  public static long idMainLinkFieldLen = 10L;
  public static long descrFieldLen = 255L;

  private static final int MODE_INSERT = 1;
  private static final int MODE_UPDATE = 2;
  /**
   * Stays false unless an INSERT or UPDATE commits, so Cancel, closing the window or a failed
   * statement all make showDlg return false.
   */
  private boolean saved = false;
  private MyConnector connector;
  private String tableName;
  /**
   * Set only by showDlg; MODE_INSERT selects the INSERT branch and any other value selects the
   * UPDATE branch.
   */
  private int mode;
  private Vector infoRecords;
  /**
   * Key value captured when the update dialog opens, so the WHERE clause still finds the row after
   * the user edits the field name.
   */
  private String originalFieldName;

  /**
   * Replaced by a fresh table each time the id picker opens; mouseClicked compares event sources
   * against whatever instance is current.
   */
  JTable tblInfo = new JTable();
  JLabel jLabel2 = new JLabel();
  JZoomableTextField txtFieldName = new JZoomableTextField();
  JZoomableTextField txtId = new JZoomableTextField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JZoomableTextField txtDescr = new JZoomableTextField();
  JLabel jLabel4 = new JLabel();
  JZoomableTextField txtIdMainLink = new JZoomableTextField();
  JButton BtnCancel = new JButton();
  JButton BtnOk = new JButton();
  JButton BtnIdFromMainTable = new JButton();
  JButton BtnFieldFromMainTable = new JButton();

  public MyInfoExtDetailRecordManager(JDialog parent, MyConnector aConnector, String aTableName, Vector vectorInfoRecords) {
    //DIALOG
    super(parent);
    connector = aConnector;
    tableName = aTableName;
    infoRecords = vectorInfoRecords;
    setTitle("Extended Information");

    // Set window size
    this.setSize(new Dimension(288,225));
    // Centro lo schermo
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the fixed 288x225 window by offsetting half the window size from half the screen
    // size; this must follow setSize or getWidth/getHeight would be zero.
    this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
    this.setModal(true);
    this.setResizable(false);

    try {
      // A layout failure is only printed, so construction continues and the dialog may show
      // incomplete.
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    //ADD ACTION LISTENER
    BtnOk.addActionListener(this);
    BtnCancel.addActionListener(this);
    BtnIdFromMainTable.addActionListener(this);
    BtnFieldFromMainTable.addActionListener(this);
    txtId.addFocusListener(this);
    txtDescr.addFocusListener(this);
    txtIdMainLink.addFocusListener(this);
    txtFieldName.addFocusListener(this);
  }

  private void initComponents() throws Exception {
    jLabel1.setBounds(new Rectangle(5, 6, 271, 15));
    jLabel1.setText("Id");
    txtId.setBounds(new Rectangle(5, 22, 147, 21));
    txtId.setText("");
    txtFieldName.setBounds(new Rectangle(5, 63, 147, 21));
    txtFieldName.setText("");
    jLabel2.setText("Field name");
    jLabel2.setBounds(new Rectangle(5, 47, 271, 15));
    // With a null layout every component is placed by the absolute bounds set here, so moving or
    // resizing one means editing these rectangles.
    this.getContentPane().setLayout(null);
    jLabel3.setBounds(new Rectangle(5, 129, 271, 15));
    jLabel3.setText("Description");
    txtDescr.setText("");
    txtDescr.setBounds(new Rectangle(5, 145, 272, 21));
    jLabel4.setText("Id of an extended information");
    jLabel4.setBounds(new Rectangle(5, 88, 271, 15));
    txtIdMainLink.setText("");
    txtIdMainLink.setBounds(new Rectangle(5, 104, 147, 21));
    BtnCancel.setText("Cancel");
    BtnCancel.setBounds(new Rectangle(166, 172, 58, 22));
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setFocusPainted(false);
    BtnOk.setText("Ok");
    BtnOk.setBounds(new Rectangle(227, 172, 50, 22));
    BtnOk.setBorder(BorderFactory.createEtchedBorder());
    BtnOk.setFocusPainted(false);
    BtnIdFromMainTable.setText("...");
    BtnIdFromMainTable.setMargin(new Insets(10, 14, 10, 14));
    BtnIdFromMainTable.setFocusPainted(false);
    BtnIdFromMainTable.setPreferredSize(new Dimension(20, 19));
    BtnIdFromMainTable.setMinimumSize(new Dimension(20, 19));
    BtnIdFromMainTable.setMaximumSize(new Dimension(20, 19));
    BtnIdFromMainTable.setBounds(new Rectangle(154, 104, 20, 21));
    BtnIdFromMainTable.setBorder(BorderFactory.createEtchedBorder());
    BtnFieldFromMainTable.setBorder(BorderFactory.createEtchedBorder());
    BtnFieldFromMainTable.setBounds(new Rectangle(154, 63, 20, 21));
    BtnFieldFromMainTable.setMaximumSize(new Dimension(20, 19));
    BtnFieldFromMainTable.setMinimumSize(new Dimension(20, 19));
    BtnFieldFromMainTable.setPreferredSize(new Dimension(20, 19));
    BtnFieldFromMainTable.setFocusPainted(false);
    BtnFieldFromMainTable.setMargin(new Insets(10, 14, 10, 14));
    BtnFieldFromMainTable.setText("...");
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(txtId, null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(txtFieldName, null);
    this.getContentPane().add(jLabel4, null);
    this.getContentPane().add(txtIdMainLink, null);
    this.getContentPane().add(jLabel3, null);
    this.getContentPane().add(txtDescr, null);
    this.getContentPane().add(BtnIdFromMainTable, null);
    this.getContentPane().add(BtnFieldFromMainTable, null);
    this.getContentPane().add(BtnOk, null);
    this.getContentPane().add(BtnCancel, null);
  }
  /**
   * Dispatches on the event source, so each branch handles exactly one button.
   */
  public void actionPerformed(ActionEvent e) {
    // USCITA
    if (e.getSource() == BtnCancel) {
      this.saved = false;
      this.dispose();
    }

    // CONFERMA
    else if (e.getSource() == BtnOk) {
      // Controllo la validità dei campi
      if (txtId.getText().trim().equals("") || txtId.getText().trim().length() > idFieldLen ||
          txtFieldName.getText().trim().equals("") || txtFieldName.getText().trim().length() > fieldNameFieldLen ||
          txtIdMainLink.getText().trim().equals("") || txtIdMainLink.getText().trim().length() > idMainLinkFieldLen ||
          txtDescr.getText().trim().length() > descrFieldLen) {
        // Too-long fields are reported one at a time in the order id, field name, link id,
        // description, and the method returns at the first. For example, an 11-character id with
        // idFieldLen 10 flags only txtId even if other fields are also bad.
        if (txtId.getText().trim().length() > idFieldLen) {
          txtId.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this, "Id: value to long for this field!" + "\n" + "[max length:" + idFieldLen + "]");
          return;
        }
        else if (txtFieldName.getText().trim().length() > fieldNameFieldLen) {
          txtFieldName.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this, "Field name: value to long for this field!" + "\n" + "[max length:" + fieldNameFieldLen + "]");
          return;
        }
        else if (txtIdMainLink.getText().trim().length() > idMainLinkFieldLen) {
          txtIdMainLink.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this, "Id link: value to long for this field!" + "\n" + "[max length:" + idMainLinkFieldLen + "]");
          return;
        }
        else if (txtDescr.getText().trim().length() > descrFieldLen) {
          txtDescr.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this, "Description: value to long for this field!" + "\n" + "[max length:" + descrFieldLen + "]");
          return;
        }
        else {
          // Reached only when no field is too long, so every empty required field is coloured at
          // once before the single warning.
          if (txtId.getText().trim().equals(""))
            txtId.setBackground(MyUtils.ErrColor);
          if (txtFieldName.getText().trim().equals(""))
            txtFieldName.setBackground(MyUtils.ErrColor);
          if (txtIdMainLink.getText().trim().equals(""))
            txtIdMainLink.setBackground(MyUtils.ErrColor);
          MyUtils.WarningMessage(this, "Please complete all the fields!");
        }
      }
      else {
        // All four values are bound as parameters, while the table name is concatenated into the
        // statement text.
        if (mode == MODE_INSERT) {
          try {
            String aStmt = "";
            aStmt += "INSERT INTO " + tableName + "(ID_MAIN,FIELD_NAME,ID_MAIN_LINK,DESCRIPTION) ";
            aStmt += "VALUES ";
            aStmt += "( ";
            aStmt += "?,";
            aStmt += "?,";
            aStmt += "?,";
            aStmt += "?";
            aStmt += " )";

            Connection conn = connector.GetConnection();
            PreparedStatement ps = conn.prepareStatement(aStmt);
            ps.setString(1, getIdText());
            ps.setString(2, getFieldNameText());
            ps.setString(3, getIdMainLinkText());
            ps.setString(4, getDescrText());
            // A failed statement is closed as well before the message is shown.
            try { ps.execute(); } finally { ps.close(); }
            // Commits explicitly and then disposes, which releases the blocked showDlg call with
            // saved already true.
            conn.commit();

            this.saved = true;
            this.dispose();
          }
          catch (SQLException ex) {
            // On failure the dialog stays open with the user's input, so the user can correct it
            // and press Ok again.
            MyUtils.WarningMessage(this, "ERROR: " + ex.getMessage());
          }
        }
        else {
          try {
            String aStmt = "";
            aStmt += "UPDATE "+ tableName;
            aStmt += " SET";
            aStmt += " FIELD_NAME=?,";
            aStmt += " ID_MAIN_LINK=?,";
            aStmt += " DESCRIPTION=?";
            // ID_MAIN is not in the SET list because txtId is disabled; the row is located by the
            // id plus the field name it had when the dialog opened.
            aStmt += " WHERE ID_MAIN=? AND FIELD_NAME=?";

            Connection conn = connector.GetConnection();
            PreparedStatement ps = conn.prepareStatement(aStmt);
            ps.setString(1, getFieldNameText());
            ps.setString(2, getIdMainLinkText());
            ps.setString(3, getDescrText());
            ps.setString(4, getIdText());
            ps.setString(5, String.valueOf(originalFieldName));
            // A failed statement is closed as well before the message is shown.
            try { ps.execute(); } finally { ps.close(); }
            conn.commit();

            this.saved = true;
            this.dispose();
          }
          catch (SQLException ex) {
            MyUtils.WarningMessage(this, "ERROR: " + ex.getMessage());
          }
        }
      }
    }

    else if (e.getSource() == BtnIdFromMainTable) {
      // A null result means the picker was cancelled or nothing was selected, and the current text
      // is then kept.
      String selectedId = selectIdFromMainTable();
      if (selectedId != null)
        txtIdMainLink.setText(selectedId);
    }

    else if (e.getSource() == BtnFieldFromMainTable) {
      // The field picker needs an id to look up the main-table statement, so the button does
      // nothing while txtId is blank.
      if (!txtId.getText().trim().equals("")) {
        String selectedField = selectFieldFromMainTable(txtId.getText().trim());
        if (selectedField != null)
          txtFieldName.setText(selectedField);
      }
    }
  }

  /**
   * Insert mode fixes the id and leaves the other fields as they are. Because the dialog is modal,
   * show() returns only after dispose.
   */
  public boolean showDlg(String id) {
    txtId.setText(id);
    txtId.setEnabled(false);
    mode = MODE_INSERT;

    this.show();

    return this.saved;
  }

  /**
   * Update mode pre-fills every field and remembers fieldName as the row key before the blocking
   * show().
   */
  public boolean showDlg(String id, String fieldName, String id_main_link, String description) {
    mode = MODE_UPDATE;
    originalFieldName = fieldName;

    txtId.setText(id);
    txtId.setEnabled(false);
    txtFieldName.setText(fieldName);
    txtIdMainLink.setText(id_main_link);
    txtDescr.setText(description);

    this.show();

    return this.saved;
  }

  /**
   * Removes the rows matching ID_MAIN and FIELD_NAME and commits. It returns false after showing
   * the driver message on SQLException, and true otherwise. A null argument is bound as the text
   * "null" by String.valueOf.
   */
  public boolean deleteRow(String theId, String theField, String theIdMainLink) {
    try {
      String aStmt = "";
      aStmt += "DELETE FROM " + tableName;
      aStmt += " WHERE ID_MAIN=? AND FIELD_NAME=?";

      Connection conn = connector.GetConnection();
      PreparedStatement ps = conn.prepareStatement(aStmt);
      ps.setString(1, String.valueOf(theId));
      ps.setString(2, String.valueOf(theField));
      ps.execute();
      ps.close();
      conn.commit();
    }
    catch (SQLException ex) {
      MyUtils.WarningMessage(this, "ERROR: " + ex.getMessage());
      return false;
    }
    return true;
  }

  /**
   * Restores the look-and-feel default background, which clears the error colour that the Ok
   * validation applied to this field.
   */
  public void focusGained(FocusEvent e) {
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }

  public void focusLost(FocusEvent e) {
  }

  private String getIdText() {
    return txtId.getText().trim();
  }

  private String getFieldNameText() {
    return txtFieldName.getText().trim();
  }

  private String getIdMainLinkText() {
    return txtIdMainLink.getText().trim();
  }

  private String getDescrText() {
    return txtDescr.getText().trim();
  }


  private String selectIdFromMainTable() {
    String selectedId = null;
    // TABELLA REPORT
    String[] columnNamesInfo = {"Id","Description"};
    // Rows are built in vector order and no sorter is installed, so a table row index is also the
    // index into infoRecords.
    Object[][] dataInfo = new Object[infoRecords.size()][columnNamesInfo.length];
    for (int i=0; i<infoRecords.size(); i++) {
      ExtInfoFields currentRec = (ExtInfoFields) infoRecords.elementAt(i);
      dataInfo[i][0] = currentRec.id;
      dataInfo[i][1] = currentRec.description;
    }

    tblInfo = new JTable();
    MyTableModel_NotEditable myTableModel = new MyTableModel_NotEditable(dataInfo, columnNamesInfo);
    tblInfo.setModel(myTableModel);
    // Registering this dialog as mouse listener lets a double-click on a row open the record's
    // details without closing the picker.
    tblInfo.addMouseListener(this);
    tblInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    tblInfo.getColumnModel().getColumn(0).setMinWidth(10);
    tblInfo.getColumnModel().getColumn(0).setMaxWidth(100);
    tblInfo.getColumnModel().getColumn(0).setPreferredWidth(60);

    JScrollPane scrollInfo = new JScrollPane();
    scrollInfo.setPreferredSize(new Dimension(150, 200));
    scrollInfo.getViewport().add(tblInfo);

    Object[] body = new Object[1];
    String[] buttons = new String[2];

    body[0] = scrollInfo;
    buttons[0] = "Ok";
    buttons[1] = "Cancel";

    // The result is the index of the pressed button, so 0 is "Ok"; closing the window returns
    // JOptionPane.CLOSED_OPTION.
    int RetValue = JOptionPane.showOptionDialog(this,
                                                body,
                                                "Select an ID",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.PLAIN_MESSAGE,
                                                null,
                                                buttons,
                                                buttons[1]);

    // Analizzo lo scelta fatta dall'utente
    if (RetValue == 0 && tblInfo.getSelectedRow() != -1) {
      // Reads the id from the vector rather than the table model; this relies on the matching row
      // order described above.
      selectedId = ((ExtInfoFields)infoRecords.elementAt(tblInfo.getSelectedRow())).id;
    }


    return selectedId;
  }

  private String selectFieldFromMainTable(String id) {
    String selectedField = null;
    // Derives the main table by dropping the last seven characters of tableName; for example, a
    // 12-character name "ABCDEFGHIJKL" gives "ABCDE". A name shorter than seven characters throws
    // StringIndexOutOfBoundsException here, outside the try.
    String theMainTable = tableName.substring(0, tableName.length() - 7);
    try {
      // Estraggo la select statement dalla tabella principale
      Connection conn = connector.GetConnection();
      PreparedStatement ps = conn.prepareStatement("SELECT SELECT_STMT FROM " + theMainTable + " WHERE ID=?");
      ps.setString(1, id);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        // Ricavo i metadati della select statement
        String selectStmt = rs.getString(1);
        // Only stored text that starts with SELECT, in any letter case, is prepared; anything else
        // returns null.
        if (!selectStmt.toUpperCase().startsWith("SELECT"))
          return null;

        PreparedStatement psStmt = conn.prepareStatement(selectStmt);
        // Binds "0" to the first parameter, so the stored statement must declare at least one
        // parameter; otherwise setString throws and the outer catch returns null.
        psStmt.setString(1, "0");

        ResultSetMetaData rsmd;
        try {
          // Some drivers give metadata before execution. A null result is turned into an exception
          // so that both cases take the same fallback path below.
          rsmd = psStmt.getMetaData();
          if (rsmd == null)
            throw new SQLException();
        }
        catch (SQLException ex) {
          // Fallback: executes the statement so the metadata becomes available, then rolls back
          // whatever transaction that execution opened.
          psStmt.execute();
          rsmd = psStmt.getMetaData();

          // Annullo la transazione aperta dall'esecuzione
          try {
            conn.rollback();
          }
          catch (Exception ignoredEx) {
          }

        }

        // Valorizzo la lista dei campi per la classe DlgSelectField
        String Fields = "";
        // JDBC columns are 1-based, hence i + 1. Each name is followed by the separator "Þ", and
        // columns whose type name is STRUCT, OTHER, LONGVARBINARY, BINARY, BLOB or VARBINARY get
        // an "@" prefix. For example, ID as VARCHAR and IMG as BLOB give "IDÞ@IMGÞ".
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
          // I campi di tipo binario o strutturato vengono marcati con "@"
          if (MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("STRUCT") ||
              MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("OTHER") ||
              MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("LONGVARBINARY") ||
              MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("BINARY") ||
              MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("BLOB") ||
              MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).equalsIgnoreCase("VARBINARY"))
            Fields += "@";
          Fields += rsmd.getColumnName(i + 1) + "Þ";
        }

        // Drops the trailing separator, so "IDÞ@IMGÞ" becomes "IDÞ@IMG". With zero columns this
        // throws, and the outer catch then returns null.
        Fields = Fields.substring(0, Fields.length() - 1);

        //Mi apro la DlgSelectField per effettuare la selezione
        DlgSelectField SelField = new DlgSelectField(this, Fields);

        // The field name is taken only when DlgSelectField reports a confirmed choice.
        if (SelField.ShowDlg())
          selectedField = SelField.getSelectedField();

        if (psStmt != null)
          psStmt.close();
      }

      // Closes the lookup query's result set and statement whether or not a row was found.
      rs.close();
      ps.close();
    }
    catch (Exception e) {
      // Every failure in the lookup, including SQL errors, is printed and ends with a null result,
      // so the field name stays unchanged.
      e.printStackTrace();
    }

    return selectedField;
  }

  public void mouseClicked(MouseEvent e) {
    // Only a double-click on the current picker table counts, and only while a row is selected.
    if (e.getClickCount() == 2 && e.getSource() == tblInfo) {
      if (tblInfo.getSelectedRow() != -1) {
        ExtInfoFields currentRec = (ExtInfoFields) infoRecords.elementAt(tblInfo.getSelectedRow());

        // Opens MyInfoExtRecordManager with the selected record's values; rec_per_page is passed
        // as text through String.valueOf.
        MyInfoExtRecordManager recordManagerDlg = new MyInfoExtRecordManager(this, null, null);
        recordManagerDlg.showDlg(currentRec.id,
                                 currentRec.description,
                                 currentRec.select_stmt,
                                 String.valueOf(currentRec.rec_per_page),
                                 currentRec.content_header,
                                 currentRec.content_footer,
                                 true);
      }
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}

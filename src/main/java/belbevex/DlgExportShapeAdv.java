package belbevex;

import DbMAP.utils.controls.JZoomableTextArea;
import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.MyFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DlgExportShapeAdv extends JDialog implements ActionListener, FocusListener {

  private boolean confirmed;
  private MyConnector connector;
  private int caretPosition = 0;

  JPanel jPanel1 = new JPanel();
  JTextField TxtShapeName = new JZoomableTextField(); //shapefile name
  JButton BtnShapeBrowse = new JButton();
  JPanel jPanel2 = new JPanel();
  JButton BtnCancel = new JButton();
  JButton BtnOK = new JButton();
  JTextArea TxtSQL = new JZoomableTextArea(); //sql query
  JLabel jLabel4 = new JLabel();
  JTextField TxtGeom = new JZoomableTextField(); //geom field
  JLabel jLabel5 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton BtnTabFromCat = new JButton();
  JButton BtnFieldFromCat = new JButton();
  JButton BtnGeomFromCat = new JButton();

  public DlgExportShapeAdv(JFrame Parent, MyConnector aConnector) {
    super(Parent);
    connector = aConnector;
    setSize(new Dimension(393, 278));

    //centra il dialog
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on screen. On a 1280x1024 screen x = 640 - 196 = 444 and y = 512 - 139 = 373.
    setLocation((d.width / 2) - ((getWidth()) / 2), (d.height / 2) - ((getHeight()) / 2));

    try {
      // A failure while building the controls is only printed, and the dialog is still wired and
      // shown.
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }

    //event listeners
    BtnCancel.addActionListener(this);
    BtnOK.addActionListener(this);
    BtnShapeBrowse.addActionListener(this);
    BtnTabFromCat.addActionListener(this);
    BtnFieldFromCat.addActionListener(this);
    BtnGeomFromCat.addActionListener(this);
    TxtGeom.addFocusListener(this);
    TxtShapeName.addFocusListener(this);
    TxtSQL.addFocusListener(this);

    //al momento non c'ha ancora premuto l'Ok :)
    confirmed = false;
  }

  private void initComponents() throws Exception {
    jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Shapefile"));
    jPanel1.setOpaque(true);
    jPanel1.setBounds(new Rectangle(2, 2, 382, 50));
    jPanel1.setLayout(new BorderLayout());
    // Being modal makes show() in ShowDlg block until dispose(), so confirmed holds the user's
    // choice when it is returned.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Export Shapefile (Advanced)");
    // A null layout means every component is placed by the absolute bounds set below, sized to the
    // fixed 393x278 dialog.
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
    jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "Export parameters"));
    jPanel2.setBounds(new Rectangle(2, 51, 382, 178));
    jPanel2.setLayout(null);
    BtnCancel.setText("Cancel");
    BtnCancel.setFocusPainted(false);
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setBounds(new Rectangle(279, 231, 51, 20));
    BtnOK.setBounds(new Rectangle(332, 231, 51, 20));
    BtnOK.setBorder(BorderFactory.createEtchedBorder());
    BtnOK.setFocusPainted(false);
    BtnOK.setText("Ok");
    TxtSQL.setBorder(null);
    TxtSQL.setText("SELECT * FROM ");
    jLabel4.setText("Geometry field");
    jLabel4.setBounds(new Rectangle(8, 149, 137, 21));
    TxtGeom.setText("SHAPE");
    TxtGeom.setToolTipText("Name of database table geometry field");
    TxtGeom.setBounds(new Rectangle(155, 149, 197, 21));
    jLabel5.setBounds(new Rectangle(8, 29, 103, 21));
    jLabel5.setText("Export query");
    jScrollPane1.setBounds(new Rectangle(112, 29, 262, 114));
    BtnTabFromCat.setBounds(new Rectangle(259, 13, 57, 15));
    BtnTabFromCat.setFont(new Font("Dialog", Font.PLAIN, 10));
    BtnTabFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnTabFromCat.setFocusPainted(false);
    BtnTabFromCat.setText("Tables");
    BtnFieldFromCat.setText("Fields");
    BtnFieldFromCat.setBorder(BorderFactory.createEtchedBorder());
    BtnFieldFromCat.setFocusPainted(false);
    BtnFieldFromCat.setFont(new Font("Dialog", Font.PLAIN, 10));
    BtnFieldFromCat.setBounds(new Rectangle(317, 13, 57, 15));
    BtnGeomFromCat.setText("...");
    BtnGeomFromCat.setMargin(new Insets(10, 14, 10, 14));
    BtnGeomFromCat.setFocusPainted(false);
    BtnGeomFromCat.setPreferredSize(new Dimension(20, 19));
    BtnGeomFromCat.setMinimumSize(new Dimension(20, 19));
    BtnGeomFromCat.setMaximumSize(new Dimension(20, 19));
    BtnGeomFromCat.setBounds(new Rectangle(354, 148, 20, 23));
    BtnGeomFromCat.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.add(TxtShapeName, BorderLayout.CENTER);
    jPanel1.add(BtnShapeBrowse, BorderLayout.EAST);
    this.getContentPane().add(BtnCancel, null);
    this.getContentPane().add(BtnOK, null);
    this.getContentPane().add(jPanel2, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(TxtGeom, null);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jScrollPane1, null);
    jPanel2.add(BtnFieldFromCat, null);
    jPanel2.add(BtnTabFromCat, null);
    jPanel2.add(BtnGeomFromCat, null);
    jScrollPane1.getViewport().add(TxtSQL, null);
    this.getContentPane().add(jPanel1, null);
  }

  public void actionPerformed(ActionEvent e) {

    //aggiorna il path dello shapefile
    if (e.getSource() == BtnShapeBrowse) {
      JFileChooser FChooser = new JFileChooser();
      MyFileFilter filter = new MyFileFilter("shp", "SHAPE file");
      // The default accept-all filter is removed so that only the .shp filter is offered.
      FChooser.removeChoosableFileFilter(FChooser.getFileFilter());
      FChooser.addChoosableFileFilter(filter);
      FChooser.setFileFilter(filter); //mostra solo i file .shp

      //se inizialmente c'era qualche dir specificato, lo utilizza come directory corrente
      if (!TxtShapeName.getText().trim().equals(""))
        try {
          File f = new File(TxtShapeName.getText().trim());
          // The parent of the typed path becomes the start folder. A bad path or null parent is
          // ignored and the chooser keeps its default folder.
          FChooser.setCurrentDirectory(f.getParentFile());
        }
        catch (Exception e1) {}

      int returnVal = FChooser.showSaveDialog(this);
      //se è stato specificato un path valido lo visualizza, altrimenti
      //lascia quello vecchio
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        // The same suffix rule applies to a path picked in the chooser. "roads" becomes
        // "roads.shp".
        if (!FChooser.getSelectedFile().getAbsolutePath().toLowerCase().
            endsWith(".shp"))
          TxtShapeName.setText(FChooser.getSelectedFile().getAbsolutePath() +
                               ".shp");
        else
          TxtShapeName.setText(FChooser.getSelectedFile().getAbsolutePath());
      }
      // Focus returns to the name field even when the chooser was cancelled.
      TxtShapeName.requestFocus();
    }
    else
    //utente ha premuto Cancel: fa una brutta fine :)
    if (e.getSource() == BtnCancel) {
      confirmed = false;
      this.dispose();
    }
    else

    //ha premuto OK: se ha completato tutte le caselle da riempire allora ok
    if (e.getSource() == BtnOK) {
      // OK goes on only when all three fields are non-blank after trimming. Otherwise each blank
      // one is colored and the dialog stays open.
      if (!TxtShapeName.getText().trim().equals("") &&
          !TxtSQL.getText().trim().equals("") &&
          !TxtGeom.getText().trim().equals("")) {
        //add ".shp" a the and of the filename if ".shp" is missing
        if (!TxtShapeName.getText().trim().toLowerCase().endsWith(".shp"))
          TxtShapeName.setText(TxtShapeName.getText().trim() + ".shp");

        boolean GoOn = true;

        //chiede conferma prima di sovrascrivere shapefile
        if (new File(TxtShapeName.getText()).exists()) {
          Object[] Body = new Object[3];
          String[] Button = new String[2];
          Button[0] = "Yes";
          Button[1] = "No";
          JLabel info = new JLabel("The file [" + TxtShapeName.getText() +
                                   "] already exists!");
          JLabel info2 = new JLabel("Do you want to overwrite it?");
          Body[0] = info;
          Body[1] = info2;
          int RetValue = JOptionPane.showOptionDialog(this, Body, "Warning",
              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
              Button, Button[1]);
          // Only index 0, the "Yes" button, goes on. Closing the window returns -1 and counts as
          // "No".
          if (RetValue != 0) //No
            GoOn = false;
        }

        if (GoOn) {
          //aggiorna le variabili globali
          MyUtils.ExpShpShapefile = TxtShapeName.getText().trim();
          MyUtils.ExpShpAdvSqlQuery = TxtSQL.getText().trim();
          MyUtils.ExpShpAdvGeomField = TxtGeom.getText().trim();
          // confirmed is read by ShowDlg after the modal show() returns.
          confirmed = true;
          this.dispose();
        }
      }

            else { //non ha compilato un campo (o più di un campo)
        if (TxtShapeName.getText().trim().equals("")) TxtShapeName.setBackground(
        MyUtils.ErrColor);
        if (TxtSQL.getText().trim().equals("")) TxtSQL.setBackground(MyUtils.
        ErrColor);
        if (TxtGeom.getText().trim().equals("")) TxtGeom.setBackground(MyUtils.
        ErrColor);
              MyUtils.WarningMessage(this, "Please complete all the fields!");
      }
    }
    else
    //Chiede quale tabella usare - si connette al catalogo
    if (e.getSource() == BtnTabFromCat) {
      MyUtils.GetTableFromCatalog_FreeSQL(this, connector, TxtSQL,
                                          caretPosition);
    }
    else
    //Chiede quale campo usare - si connette al catalogo
    if (e.getSource() == BtnFieldFromCat) {
      MyUtils.GetTableFieldFromCatalog_FreeSQL(this, connector, TxtSQL,
          caretPosition, true);
    }
    else
    //Chiede quale campo geometry utilizzare
    if (e.getSource() == BtnGeomFromCat) {

      // Metadata is read only for a non-blank query. Otherwise the query area is marked and a
      // warning is shown.
      if (!TxtSQL.getText().trim().equals("")) {
        PreparedStatement p = null;
        try {
          p = connector.GetConnection().prepareStatement(TxtSQL.
              getText().trim());
          ResultSetMetaData rsmd = null;
          try {
            // getMetaData is tried on the prepared statement first. Some databases only give
            // metadata after the query has run, so when it throws, the catch runs the statement
            // once and asks again.
            rsmd = p.getMetaData(); //per alcuni db solo DOPO exec!
            // A driver that gives no metadata before the query has run takes the same way.
            if (rsmd == null) throw new SQLException("No metadata before execution");
          }
          catch (SQLException ex) {
            p.execute();
            rsmd = p.getMetaData(); //per alcuni db solo DOPO exec!
            try {
              // After the forced execute the connection is asked to roll back, so the query run
              // only to read its columns is not meant to leave changes. A failing rollback is
              // ignored so the field list can still be shown.
              connector.GetConnection().rollback();
            }
            catch (Exception e1) {}
          }
          String Fields = "";

          //ciclo sui campi della query restituita
          for (int i = 0; i < rsmd.getColumnCount(); i++) {
            //i tipi di dati non gestiti vengono marcati con "@"
            //per differenziarli dai campi visualizzabili
            if (MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("STRUCT") ||
                MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("OTHER") ||
                MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("LONGVARBINARY") ||
                MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("BINARY") ||
                MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("BLOB") ||
                MyConnector.GetStringFieldType(rsmd.getColumnType(i + 1)).
                equalsIgnoreCase("VARBINARY"))
              Fields = Fields + "@";
            // Each name is followed by "Þ" as separator. For example, columns ID and SHAPE (BLOB)
            // build "IDÞ@SHAPEÞ".
            Fields = Fields + rsmd.getColumnName(i + 1) + "Þ";
          }
          // The trailing separator is dropped, so the example above becomes "IDÞ@SHAPE".
          Fields = Fields.substring(0, Fields.length() - 1); //rimuove ultimo Þ

          DlgSelectField SelField = new DlgSelectField(this, Fields);
          if (SelField.ShowDlg()) TxtGeom.setText(SelField.getSelectedField());

          // The statement is closed here, or in the catch below after an SQLException.
          if (p != null) {
            p.close();
          }

        }
        catch (SQLException ex) {
          // On any SQL error the connection is rolled back, again ignoring failure, before the
          // message is shown.
          try {
            if (p != null) p.close();
            connector.GetConnection().rollback();
          }
          catch (Exception e1) {}
          MyUtils.WarningMessage(this,"SQL error:\n" + ex.getMessage());
        }
      }
      else {
        TxtSQL.setBackground(MyUtils.ErrColor);
        MyUtils.WarningMessage(this,"You have to specify a valid SQL statement.");
      }

      TxtGeom.requestFocus();
    }
  }

  //inizializza i campi del dialog con i valori passati
  public void InitDlg(String Shapefile, String SqlQuery, String Shapefield) {

    //add ".shp" a the and of the filename if ".shp" is missing
    if (!Shapefile.trim().equals("") && !Shapefile.toLowerCase().endsWith(
        ".shp"))
      Shapefile = Shapefile + ".shp";

    TxtShapeName.setText(Shapefile);
    TxtSQL.setText(SqlQuery);
    TxtGeom.setText(Shapefield);
  }

  //imposta e mostra il dlg
  public boolean ShowDlg() {
    //show it
    show();
    //torna true se l'utente ha confermato con Ok
    return confirmed;
  }

  //torna percorso dello shape
  public String getShapeName() {
    // The getters return trimmed text, matching the values stored on OK.
    return TxtShapeName.getText().trim();
  }

  //torna query per lo shape
  public String getSqlQuery() {
    return TxtSQL.getText().trim();
  }

  //torna nome geometry field
  public String getGeometryField() {
    return TxtGeom.getText().trim();
  }

  public void focusGained(FocusEvent e) {
    //ripristina colore
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }

  //memorizza la posizione del cursore nella query
  public void focusLost(FocusEvent e) {
    // The caret is saved when the query area loses focus, since pressing Tables or Fields takes
    // the focus away. Those handlers insert at caretPosition, which is still 0 if the area never
    // had focus.
    if (e.getSource() == TxtSQL) {
      caretPosition = TxtSQL.getCaretPosition();
    }
  }

}

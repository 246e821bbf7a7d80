package belbevex;
import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.DatabaseTableSet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

public class mainFrame extends JFrame implements WindowListener, ActionListener, ListSelectionListener, KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {
  private MyConnector connector = null;

  private String pendingAction;
  private String pendingFormat;
  private String pendingTable;
  JPopupMenu ppExportShapeMode = new JPopupMenu();

  /**
   * Shows the pressed icon on the button whose mode popup is opening. The matching branch in
   * popupMenuWillBecomeInvisible restores the normal icon, so the two methods must cover the same
   * popups.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    if (e.getSource() == ppImportShapeMode) {
      BtnImpShp.setIcon(IcoBtnImportShpPressed);
    } else if (e.getSource() == ppImportPocketMode) {
      BtnImpPck.setIcon(IcoBtnImportPckPressed);
    } else if (e.getSource() == ppImportCovEcwMode) {
      BtnImpEcw.setIcon(IcoBtnImportEcwPressed);
    } else if (e.getSource() == ppImportCovJp2Mode) {
      BtnImpJp2.setIcon(IcoBtnImportJp2Pressed);
    } else if (e.getSource() == ppImportCovTifMode) {
      BtnImpTif.setIcon(IcoBtnImportTifPressed);
    } else if (e.getSource() == ppImportCovDwgMode) {
      BtnImpDwg.setIcon(IcoBtnImportDwgPressed);
    } else if (e.getSource() == ppExportShapeMode) {
      BtnExpShp.setIcon(IcoBtnExportShpPressed);
    }
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (e.getSource() == ppImportShapeMode) {
      BtnImpShp.setIcon(IcoBtnImportShp);
    } else if (e.getSource() == ppImportPocketMode) {
      BtnImpPck.setIcon(IcoBtnImportPck);
    } else if (e.getSource() == ppImportCovEcwMode) {
      BtnImpEcw.setIcon(IcoBtnImportEcw);
    } else if (e.getSource() == ppImportCovJp2Mode) {
      BtnImpJp2.setIcon(IcoBtnImportJp2);
    } else if (e.getSource() == ppImportCovTifMode) {
      BtnImpTif.setIcon(IcoBtnImportTif);
    } else if (e.getSource() == ppImportCovDwgMode) {
      BtnImpDwg.setIcon(IcoBtnImportDwg);
    } else if (e.getSource() == ppExportShapeMode) {
      BtnExpShp.setIcon(IcoBtnExportShp);
    }
  }

  private void runPendingAction() {
    // pendingAction must be non-null here. An empty string means nothing is queued.
    if (pendingAction.equals("")) return;
    // "IMPORT" replays the import as a click on the matching menu item, so it runs the same
    // listener as a user click. An unrecognised format does nothing, but the pending state is
    // still cleared.
    if (pendingAction.equals("IMPORT")) {
      if (pendingFormat.equals("SHP")) {
        MnuImportShpSingle.doClick();
      } else if (pendingFormat.equals("ECW")) {
        MnuImportCovEcwFile.doClick();
      } else if (pendingFormat.equals("JP2")) {
        MnuImportCovJp2File.doClick();
      } else if (pendingFormat.equals("TIF")) {
        MnuImportCovTifFile.doClick();
      } else if (pendingFormat.equals("DWG")) {
        MnuImportCovDwgFile.doClick();
      }
    } else if (pendingAction.equals("OPENINFOEXT")) {
      addInfoExtConfiguration(pendingTable);
    }
    // The pending state is cleared after dispatch, so each queued action runs at most once.
    pendingAction = "";
    pendingFormat = "";
    pendingTable = "";
  }

  JPopupMenu ppImportShapeMode = new JPopupMenu();
  JPopupMenu ppImportPocketMode = new JPopupMenu();
  JPopupMenu ppImportCovEcwMode = new JPopupMenu();
  JPopupMenu ppImportCovJp2Mode = new JPopupMenu();
  JPopupMenu ppImportCovTifMode = new JPopupMenu();
  JPopupMenu ppImportCovDwgMode = new JPopupMenu();

  /**
   * Any maximise, iconify or restore ends an in-progress cell edit. This commits the typed value
   * instead of leaving the editor open across the state change.
   */
  public void windowStateChanged(WindowEvent e) {
    if (ParamTable.isEditing()) {
      ParamTable.getCellEditor().stopCellEditing();
    }
  }

  public String createNewInfoExtTable() {
    String createdTable = null;

    new JOptionPane();
    Object[] Body = new Object[2];
    Body[0] = new JLabel("Name of the new table:");
    Body[1] = new JTextField("");
    String[] Buttons = new String[2];
    Buttons[0] = "Cancel";
    Buttons[1] = "Ok";
    int RetValue = JOptionPane.showOptionDialog(this, Body, "Create new table",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, Buttons, Buttons[0]);
    // Pressing "Ok" (index 1) with a blank or whitespace-only name shows the same dialog again,
    // keeping the typed text. Only "Cancel" (index 0) or closing the dialog (-1) leaves the loop
    // without a name.
    while (RetValue == 1 && ((JTextField)Body[1]).getText().trim().equals("")) {
      RetValue = JOptionPane.showOptionDialog(this, Body, "Create new table",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null, Buttons, Buttons[0]);
    }

    // Only a confirmed, non-blank name reaches the connector. On cancel or close the method
    // returns null, and callers must treat null as "nothing created".
    if (RetValue == 1) {
      String tablename = ((JTextField)Body[1]).getText().trim();
      createdTable = connector.createTableForInfoExt(tablename);
    }

    return createdTable;
  }

  public void addInfoExtConfiguration(String infoExtTable) {
    // A null table means the user picks one from the catalog. An empty or blank pick cancels
    // silently.
    if (infoExtTable == null) {
      JTextField txtTab = new JTextField();
      MyUtils.GetTableFromCatalog(new JDialog(this), connector, txtTab);
      if (txtTab.getText().trim().equals("")) {
        return;
      }
      infoExtTable = txtTab.getText().trim();
    }

    // Names are upper-cased before splitting, so the first lookups use upper-case schema and table
    // names and the lower-case retries below are the only other form tried.
    infoExtTable = infoExtTable.toUpperCase();

    String tmpSchema = null;
    String tmpTable = null;

    // The text before the first dot is the schema and the rest is the table. For example,
    // "geo.roads" becomes schema "GEO" and table "ROADS". With no dot, the connector's current
    // schema is used.
    int pos = infoExtTable.indexOf(".");

    if (pos != -1) { //c'è lo schema
      tmpSchema = infoExtTable.substring(0, pos);
      tmpTable = infoExtTable.substring(pos + 1);
    } else { //non c'è lo schema
      tmpTable = infoExtTable;
    }

    if (tmpSchema == null) {
      tmpSchema = connector.getCurrentSchema();
    }

    DatabaseTableSet dbts = connector.getTableList(tmpSchema);
    if (dbts != null) {
      // The catalog may store names in lower case, so when the upper-cased schema returns no
      // tables, views, synonyms or aliases at all, the lookup is repeated with the schema
      // lower-cased.
      if (dbts.TableList.size() == 0 && dbts.ViewList.size() == 0 && dbts.SynonymList.size() == 0 && dbts.AliasList.size() == 0) { //se è a zero provo con lowercase
        dbts = connector.getTableList(tmpSchema.toLowerCase());
      }
    }

    // A configuration needs a companion table named "<table>_DETAIL". Its presence is checked in
    // both upper and lower case.
    if (dbts.TableList.contains(tmpTable + "_DETAIL") || dbts.TableList.contains((tmpTable + "_DETAIL").toLowerCase())) {
      //cè
    } else {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nTable [" + infoExtTable + "_DETAIL" + "] is missing!");
      return;
    }

    String fieldMissing = null;

    DatabaseFieldSet dbfsInfo = connector.getFieldList(tmpSchema, tmpTable, false);
    if (dbfsInfo != null) {
      // Same case fallback as for the table list: an empty field list means the upper-case names
      // found nothing, so the lookup is retried in lower case.
      if (dbfsInfo.FieldList.size() == 0) { //se è a zero provo con lowercase
        dbfsInfo = connector.getFieldList(tmpSchema.toLowerCase(), tmpTable.toLowerCase(), false);
      }
    }

    // Each missing-column check overwrites fieldMissing, so when several columns are absent the
    // warning names only the last one checked. A column counts as present in either all-upper or
    // all-lower case.
    if (!dbfsInfo.FieldList.contains("ID") && !dbfsInfo.FieldList.contains("id")) {
      fieldMissing = "ID";
    }

    if (!dbfsInfo.FieldList.contains("DESCRIPTION") && !dbfsInfo.FieldList.contains("description")) {
      fieldMissing = "DESCRIPTION";
    }

    if (!dbfsInfo.FieldList.contains("SELECT_STMT") && !dbfsInfo.FieldList.contains("select_stmt")) {
      fieldMissing = "SELECT_STMT";
    }

    if (!dbfsInfo.FieldList.contains("REC_PER_PAGE") && !dbfsInfo.FieldList.contains("rec_per_page")) {
      fieldMissing = "REC_PER_PAGE";
    }

    if (!dbfsInfo.FieldList.contains("CONTENT_HEADER") && !dbfsInfo.FieldList.contains("content_header")) {
      fieldMissing = "CONTENT_HEADER";
    }

    if (!dbfsInfo.FieldList.contains("CONTENT_FOOTER") && !dbfsInfo.FieldList.contains("content_footer")) {
      fieldMissing = "CONTENT_FOOTER";
    }

    if (fieldMissing != null) {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nField [" + fieldMissing + "] of table [" + infoExtTable + "] is missing!");
      return;
    }

    DatabaseFieldSet dbfsInfoDetail = connector.getFieldList(tmpSchema, tmpTable + "_DETAIL", false);
    if (dbfsInfoDetail != null) {
      if (dbfsInfoDetail.FieldList.size() == 0) { //se è a zero provo con lowercase
        dbfsInfoDetail = connector.getFieldList(tmpSchema.toLowerCase(), (tmpTable + "_DETAIL").toLowerCase(), false);
      }
    }

    // fieldMissing is always null here, because a non-null value already returned above, so these
    // checks report only columns missing from the _DETAIL table.
    if (!dbfsInfoDetail.FieldList.contains("ID_MAIN") && !dbfsInfoDetail.FieldList.contains("id_main")) {
      fieldMissing = "ID_MAIN";
    }

    if (!dbfsInfoDetail.FieldList.contains("FIELD_NAME") && !dbfsInfoDetail.FieldList.contains("field_name")) {
      fieldMissing = "FIELD_NAME";
    }

    if (!dbfsInfoDetail.FieldList.contains("ID_MAIN_LINK") && !dbfsInfoDetail.FieldList.contains("id_main_link")) {
      fieldMissing = "ID_MAIN_LINK";
    }

    if (!dbfsInfoDetail.FieldList.contains("DESCRIPTION") && !dbfsInfoDetail.FieldList.contains("description")) {
      fieldMissing = "DESCRIPTION";
    }

    if (fieldMissing != null) {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nField [" + fieldMissing + "] of table [" + infoExtTable + "_DETAIL" + "] is missing!");
      return;
    }

    MyInfoExtManager infoManager = new MyInfoExtManager(this, connector, infoExtTable);
    infoManager.show();
  }

  /**
   * Icons load from absolute file paths. If a file is absent, ImageIcon does not throw; the button
   * simply shows no image.
   */
  ImageIcon IcoBtnImportShp = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportShp.gif");
  ImageIcon IcoBtnImportShpPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportShpPressed.gif");
  ImageIcon IcoBtnImportPck = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportPck.gif");
  ImageIcon IcoBtnImportPckPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportPckPressed.gif");
  ImageIcon IcoBtnImportEcw = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportEcw.gif");
  ImageIcon IcoBtnImportEcwPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportEcwPressed.gif");
  ImageIcon IcoBtnImportJp2 = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportJp2.gif");
  ImageIcon IcoBtnImportJp2Pressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportJp2Pressed.gif");
  ImageIcon IcoBtnImportTif = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportTif.gif");
  ImageIcon IcoBtnImportTifPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportTifPressed.gif");
  ImageIcon IcoBtnImportDwg = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportDwg.gif");
  ImageIcon IcoBtnImportDwgPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnImportDwgPressed.gif");
  ImageIcon IcoBtnExportShp = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnExportShp.gif");
  ImageIcon IcoBtnExportShpPressed = new ImageIcon("C:/Developer/Java/BelbeVex/images/BelbeVex/BtnExportShpPressed.gif");

  JTable ParamTable = new JTable();

  JButton BtnImpShp = new JButton();
  JButton BtnImpPck = new JButton();
  JButton BtnImpEcw = new JButton();
  JButton BtnImpJp2 = new JButton();
  JButton BtnExpShp = new JButton();

  JButton BtnImpTif = new JButton();
  JButton BtnImpDwg = new JButton();

  JMenuItem MnuImportShpSingle = new JMenuItem();
  JMenuItem MnuImportCovEcwFile = new JMenuItem();
  JMenuItem MnuImportCovJp2File = new JMenuItem();
  JMenuItem MnuImportCovTifFile = new JMenuItem();
  JMenuItem MnuImportCovDwgFile = new JMenuItem();

}

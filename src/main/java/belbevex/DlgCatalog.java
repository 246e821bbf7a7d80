/*
 * Modal Swing dialog for picking a schema, a table (or view, alias, synonym) and optionally one or
 * more fields from the catalog that a MyConnector reports. A caller first calls SelectValues to
 * fill the schema combo and preselect a schema, table and field, then ShowDlg, which enables the
 * wanted controls, blocks until Ok or Cancel disposes the dialog and returns 1 or 0; afterwards
 * GetSelectedSchema, GetSelectedTable, GetSelectedField or GetSelectedFields read the choice from
 * the controls. Choosing a schema rebuilds the table tree through loadTables, choosing a table
 * leaf fills the field list through loadFields, and choosing a field shows its name and types.
 * Field types are kept in two vectors parallel to the field list, and in a highlight mode
 * geometry-like or primary key fields are drawn red with an explaining label.
 */
package belbevex;

import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.DatabaseTableSet;
import belbevex.utils.MyListCellRenderer;
import belbevex.utils.MyListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The dialog registers itself as the listener for all of its controls, so each handler tells them
 * apart by event source.
 */
public class DlgCatalog
    extends JDialog
    implements ActionListener, TreeSelectionListener, ListSelectionListener, MouseListener
{
  /**
   * Highlight modes passed as aMode to the constructor: NO_HIGHLIGHTED colours nothing,
   * GEOM_HIGHLIGHTED marks fields whose general type is binary or OTHER, PK_HIGHLIGHTED marks
   * primary key fields.
   */
  static int NO_HIGHLIGHTED = 0;
  static int GEOM_HIGHLIGHTED = 1;
  static int PK_HIGHLIGHTED = 2;

  /**
   * Dialog outcome returned by ShowDlg: 1 after Ok or a double-click, 0 after Cancel and also when
   * the window is closed another way, since the constructor sets it to 0.
   */
  private int result;
  private String selectedName = null;
  private int highlightMode = NO_HIGHLIGHTED;


  //Vectors ausserhalb des allgemeinen Modells
  private Vector generalTypes = null;
  /**
   * Database-specific type names per field, kept index-parallel to FieldListItems and
   * generalTypes; both vectors are rebuilt together in loadFields and read by position when a
   * field is selected.
   */
  private Vector dbTypes = null;
  /**
   * Root of the current table tree; null until loadTables runs, and null again when the schema's
   * table list could not be read, which gives an empty tree.
   */
  private DefaultMutableTreeNode rootNode = null;

  /**
   * Source of schema, table and field lists and of the current schema; it is dereferenced without
   * checks, so it must be non-null before SelectValues or the Current button is used.
   */
  MyConnector Connector = null;

  JComboBox CmbSchema = new JComboBox();
  JScrollPane TableScrollPane = new JScrollPane();
  JScrollPane FieldScrollPane = new JScrollPane();
  /**
   * Model behind FieldList; its entries are MyListItem objects holding the upper-case field name
   * and its colour.
   */
  DefaultListModel FieldListItems = new DefaultListModel();
  JList FieldList = new JList(FieldListItems);
  /**
   * Replaced with a new JTree in loadTables and in field mode of SelectValues, so a reference to
   * it is only valid until the next rebuild.
   */
  JTree TableTree = new JTree(rootNode);
  JPanel SchemaPanel = new JPanel();
  JPanel DetailPanel = new JPanel();
  JPanel jPanel1 = new JPanel();
  JButton BtnSelCurSchema = new JButton();
  JButton BtnCancel = new JButton();
  JButton BtnOk = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel LblName = new JLabel();
  JLabel LblGType = new JLabel();
  JLabel LblDbType = new JLabel();
  JLabel LblExplColor = new JLabel();
  /**
   * When checked, selecting a table loads its fields; when unchecked the field list stays empty.
   * SelectValues clears it for table mode and checks and locks it for field mode.
   */
  JCheckBox CkFieldEnabled = new JCheckBox();

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param aConnector MyConnector<br>
   */
  public DlgCatalog(JDialog Parent, MyConnector aConnector, int aMode)
  {
    super(Parent);

    highlightMode = aMode;
    Connector = aConnector;

    this.setTitle("Global Catalog");

    try
    {
      // initComponents sets the fixed size, so it must run before the centring below reads
      // getWidth and getHeight; a failure is only printed and the dialog is built as far as it
      // got.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.out);
    }

    //Position centered
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Integer centring, e.g. on a 1920 x 1080 screen with the 581 x 504 dialog: x = 960 - 290 =
    // 670, y = 540 - 252 = 288.
    this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);

    result = 0;

    // Every control reports here; actionPerformed, the two valueChanged overloads and mouseClicked
    // dispatch on the event source.
    BtnSelCurSchema.addActionListener(this);
    BtnOk.addActionListener(this);
    BtnCancel.addActionListener(this);
    FieldList.addListSelectionListener(this);
    FieldList.addMouseListener(this);
    CkFieldEnabled.addActionListener(this);
    TableTree.addMouseListener(this);
    TableTree.addTreeSelectionListener(this);
    FieldList.setCellRenderer(new MyListCellRenderer());

    // The hint text depends on the mode; in NO_HIGHLIGHTED it keeps the initial text from
    // initComponents, which stays hidden because loadFields only shows the label in a highlight
    // mode.
    if (highlightMode == GEOM_HIGHLIGHTED)
    {
      LblExplColor.setText("The highlighted elements are fields which may describe a GEOMETRY");
    }
    else if (highlightMode == PK_HIGHLIGHTED)
    {
      LblExplColor.setText("The highlighted field describes the PRIMARY KEY of the table");
    }
    // Hidden until loadFields finds at least one highlighted field.
    LblExplColor.setVisible(false);
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param Schema String<br>
   * @param Table String<br>
   * @param Field String<br>
   * @param Mode int 0: Mode=Field, 1 Mode=Table<br>
   * @return int<br>
   */
  public int SelectValues(String Schema, String Table, String Field, int Mode)
  {
    // Table mode: the schema must be one of the combo entries, compared exactly against the
    // upper-case names from loadSchemas, and the table must then be found in the tree; either miss
    // returns 1. Any Mode other than 0 or 1 returns 0 without loading anything.
    if (Mode == 1)
    {
      loadSchemas();
      // The listener is added before the schema is selected so that the selection fires
      // actionPerformed, which builds the tree with loadTables before selectTable searches it.
      CmbSchema.addActionListener(this);
      String CurrentSchema;
      // An empty or null schema falls back to the connection's current schema.
      if (Schema == null || Schema.equals("")) CurrentSchema = Connector.getCurrentSchema();
      else CurrentSchema = Schema;

      boolean found = false;
      for (int i = 0; i < CmbSchema.getItemCount() && !found; i++) if (CmbSchema.getItemAt(i).toString().equals(CurrentSchema)) found = true;
      if (found)
      {
        CmbSchema.setSelectedItem(CurrentSchema);
        // Unchecked, so picking a table in the tree clears the field list instead of loading it.
        CkFieldEnabled.setSelected(false);
        if (!selectTable(Table)) return 1;//Table
      }
      else return 1;//Schema
    }
    else if (Mode == 0)
    {
      // Field mode: the schema is selected before the listener is added, so no full table list is
      // loaded; when a table is given the tree is built from that table alone.
      loadSchemas();

      String CurrentSchema;
      if (Schema == null || Schema.equals("")) CurrentSchema = Connector.getCurrentSchema();
      else CurrentSchema = Schema;

      CmbSchema.setSelectedItem(CurrentSchema);

      if (Table != null)
      {
        // Fields are loaded directly; an empty result is taken as an unknown table and returns 1.
        loadFields(CurrentSchema, Table);

        if (FieldListItems.getSize() == 0) return 1;//Table - not found
        CmbSchema.addActionListener(this);
        // A two-level tree of the schema and this one table replaces the tree component and is put
        // into the scroll pane's viewport.
        rootNode = new DefaultMutableTreeNode(CurrentSchema);
        DefaultMutableTreeNode TableName = new DefaultMutableTreeNode(Table);
        rootNode.add(TableName);
        TableTree = new JTree(rootNode);

        TableScrollPane.getViewport().remove(TableTree);
        TableScrollPane.getViewport().add(TableTree);
        selectTable(Table);
      }
      else
      {
        // Without a table, the listener goes on first so that selecting the schema loads its full
        // table tree.
        CmbSchema.addActionListener(this);
        CmbSchema.setSelectedItem(CurrentSchema);
      }

      // Field mode always shows fields, so the checkbox is forced on and locked.
      CkFieldEnabled.setSelected(true);
      CkFieldEnabled.setEnabled(false);

      if (Field != null && !Field.equals(""))
      {
        boolean ItemFound = false;
        int FoundIndex;
        MyListItem TempItem;
        // FoundIndex steht nach der Schleife eins hinter dem gefundenen Eintrag
        for (FoundIndex = 0; FoundIndex < FieldListItems.size() && !ItemFound; FoundIndex++)
        {
          TempItem = (MyListItem)FieldListItems.elementAt(FoundIndex);
          // Names are matched trimmed and case-insensitively, since list entries are upper case.
          if (TempItem.toString().trim().equalsIgnoreCase(Field.trim())) ItemFound = true;
        }
        if (ItemFound)
        {
          // Example: a match at index 2 sets ItemFound, the loop still increments to 3 and stops,
          // so 3 - 1 selects entry 2.
          FieldList.setSelectedIndex(FoundIndex - 1);
        }
        else return 2;//Field
      }
    }
    // 0 means every given value was found; 1 a missing schema or table, 2 a missing field.
    return 0;
  }

  private void initComponents() throws Exception
  {
    // Null layout: every component is placed with fixed pixel bounds inside a 581 x 504 dialog
    // that cannot be resized, so moving or resizing one control means editing its Rectangle by
    // hand.
    this.setSize(new Dimension(581, 504));
    // Modal, so show in ShowDlg blocks until Ok or Cancel disposes the dialog.
    this.setModal(true);
    this.setResizable(false);
    getContentPane().setLayout(null);
    TableScrollPane.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)),
                                               "Available Tables"));
    TableScrollPane.setBounds(new Rectangle(9, 72, 277, 373));
    FieldScrollPane.setBorder(null);
    FieldScrollPane.setBounds(new Rectangle(6, 21, 265, 210));
    SchemaPanel.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)),
                                           "Schema"));
    SchemaPanel.setBounds(new Rectangle(8, 9, 559, 49));
    SchemaPanel.setLayout(new BorderLayout());
    TableTree.setBorder(BorderFactory.createLineBorder(Color.black));
    FieldList.setBorder(BorderFactory.createLineBorder(Color.black));
    FieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    DetailPanel.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)),
                                           "Field details"));
    DetailPanel.setBounds(new Rectangle(290, 314, 277, 131));
    DetailPanel.setLayout(null);
    BtnSelCurSchema.setBorder(BorderFactory.createEtchedBorder());
    BtnSelCurSchema.setMaximumSize(new Dimension(50, 19));
    BtnSelCurSchema.setMinimumSize(new Dimension(50, 19));
    BtnSelCurSchema.setPreferredSize(new Dimension(50, 19));
    BtnSelCurSchema.setFocusPainted(false);
    BtnSelCurSchema.setText("Current");
    BtnCancel.setText("Cancel");
    BtnCancel.setBounds(new Rectangle(456, 452, 58, 22));
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setFocusPainted(false);
    BtnOk.setText("Ok");
    BtnOk.setBounds(new Rectangle(517, 452, 50, 22));
    BtnOk.setBorder(BorderFactory.createEtchedBorder());
    BtnOk.setFocusPainted(false);
    jLabel1.setFont(new Font("Serif", Font.PLAIN, 11));
    jLabel1.setBorder(null);
    jLabel1.setText("Name :");
    jLabel1.setBounds(new Rectangle(8, 27, 83, 27));
    jLabel2.setBounds(new Rectangle(8, 59, 83, 27));
    jLabel2.setFont(new Font("Serif", Font.PLAIN, 11));
    jLabel2.setText("General type :");
    jLabel3.setFont(new Font("Serif", Font.PLAIN, 11));
    jLabel3.setText("Database type :");
    jLabel3.setBounds(new Rectangle(8, 90, 83, 27));
    LblName.setBorder(BorderFactory.createLineBorder(Color.black));
    LblName.setHorizontalAlignment(SwingConstants.CENTER);
    LblName.setText("");
    LblName.setBounds(new Rectangle(99, 27, 166, 27));
    LblGType.setBounds(new Rectangle(99, 59, 166, 27));
    LblGType.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 11));
    LblGType.setBorder(BorderFactory.createLineBorder(Color.black));
    LblGType.setHorizontalAlignment(SwingConstants.CENTER);
    LblGType.setText("");
    LblDbType.setBounds(new Rectangle(99, 90, 166, 27));
    LblDbType.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 11));
    LblDbType.setBorder(BorderFactory.createLineBorder(Color.black));
    LblDbType.setHorizontalAlignment(SwingConstants.CENTER);
    LblDbType.setText("");
    CkFieldEnabled.setHorizontalAlignment(SwingConstants.CENTER);
    CkFieldEnabled.setHorizontalTextPosition(SwingConstants.CENTER);
    CkFieldEnabled.setText("");
    CkFieldEnabled.setBounds(new Rectangle(251, 0, 20, 21));
    jPanel1.setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)),
                                       "Fields"));
    jPanel1.setBounds(new Rectangle(290, 72, 277, 237));
    jPanel1.setLayout(null);
    LblExplColor.setFont(new Font("Serif", Font.PLAIN, 11));
    // Initial text; the constructor replaces it in either highlight mode.
    LblExplColor.setText("a text a text a text a text a text a text a text");
    LblExplColor.setBounds(new Rectangle(9, 452, 425, 22));
    LblExplColor.setForeground(Color.red);
    // The viewport holds the initial tree; loadTables later swaps in a new one.
    TableScrollPane.getViewport().add(TableTree, null);
    SchemaPanel.add(CmbSchema, BorderLayout.CENTER);
    SchemaPanel.add(BtnSelCurSchema, BorderLayout.EAST);
    DetailPanel.add(jLabel2, null);
    DetailPanel.add(LblName, null);
    DetailPanel.add(LblGType, null);
    DetailPanel.add(LblDbType, null);
    DetailPanel.add(jLabel1, null);
    DetailPanel.add(jLabel3, null);
    jPanel1.add(FieldScrollPane, null);
    jPanel1.add(CkFieldEnabled, null);
    FieldScrollPane.getViewport().add(FieldList, null);
    getContentPane().add(TableScrollPane, null);
    getContentPane().add(SchemaPanel, null);
    getContentPane().add(DetailPanel, null);
    getContentPane().add(BtnOk, null);
    getContentPane().add(BtnCancel, null);
    getContentPane().add(jPanel1, null);
    getContentPane().add(LblExplColor, null);
  }

  private void loadSchemas()
  {
    // The combo is emptied first so repeated SelectValues calls do not duplicate entries.
    CmbSchema.removeAllItems();

    Vector SchemaList = Connector.getSchemaList();
    if (SchemaList != null)
    {
      for (int i = 0; i < SchemaList.size(); i++)
      {
        // Names are upper-cased, so every later comparison against combo entries sees upper case
        // only.
        CmbSchema.addItem( ( (String)SchemaList.elementAt(i)).toUpperCase());
      }
    }
    else
    {
      // When the connector returns no schema list, the combo gets the single entry "*", and that
      // string is what later lookups receive as schema.
      CmbSchema.addItem("*");
    }
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param Schema String<br>
   */
  private void loadTables(String Schema)
  {
    DefaultMutableTreeNode Type = null;
    DefaultMutableTreeNode Name = null;

    DatabaseTableSet DbTableSet = Connector.getTableList(Schema);

    // Since combo entries are upper-cased by loadSchemas, a second lookup with the lower-case name
    // is tried when all four lists come back empty.
    if ( (DbTableSet != null)
        && (DbTableSet.TableList.size() == 0)
        && (DbTableSet.ViewList.size() == 0)
        && (DbTableSet.SynonymList.size() == 0)
        && (DbTableSet.AliasList.size() == 0))
    {
      DbTableSet = Connector.getTableList(Schema.toLowerCase());
    }
    if (DbTableSet != null)
    {
      // Tree shape: schema root at level 0, one category node per non-empty list at level 1,
      // upper-case object names as leaves at level 2; empty categories are left out, so every
      // level-1 node here has children.
      rootNode = new DefaultMutableTreeNode(Schema);

      Type = new DefaultMutableTreeNode("Table");
      for (int i = 0; i < DbTableSet.TableList.size(); i++)
      {
        Name = new DefaultMutableTreeNode( ( (String)DbTableSet.TableList.elementAt(i)).toUpperCase());
        Type.add(Name);
      }
      if (Type.getChildCount() > 0)
        rootNode.add(Type);

      Type = new DefaultMutableTreeNode("View");
      for (int i = 0; i < DbTableSet.ViewList.size(); i++)
      {
        Name = new DefaultMutableTreeNode( ( (String)DbTableSet.ViewList.elementAt(i)).toUpperCase());
        Type.add(Name);
      }
      if (Type.getChildCount() > 0)
        rootNode.add(Type);

      Type = new DefaultMutableTreeNode("Alias");
      for (int i = 0; i < DbTableSet.AliasList.size(); i++)
      {
        Name = new DefaultMutableTreeNode( ( (String)DbTableSet.AliasList.elementAt(i)).toUpperCase());
        Type.add(Name);
      }
      if (Type.getChildCount() > 0)
        rootNode.add(Type);

      Type = new DefaultMutableTreeNode("Synonym");
      for (int i = 0; i < DbTableSet.SynonymList.size(); i++)
      {
        Name = new DefaultMutableTreeNode( ( (String)DbTableSet.SynonymList.elementAt(i)).toUpperCase());
        Type.add(Name);
      }
      if (Type.getChildCount() > 0)
        rootNode.add(Type);
    }
    else
    {
      rootNode = null;
    }

    // A fresh JTree is built from the new root, showing nothing when the root is null; the new
    // component needs the mouse and selection listeners added again below, as they belong to the
    // old component.
    TableTree = new JTree(rootNode);
    TableScrollPane.getViewport().remove(TableTree);
    TableScrollPane.getViewport().add(TableTree);

    TableTree.addMouseListener(this);
    TableTree.addTreeSelectionListener(this);

  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param Schema String<br>
   * @param Table String<br>
   */
  private void loadFields(String Schema, String Table)
  {
    // Same lower-case retry as in loadTables, here when the first lookup returns no fields.
    DatabaseFieldSet DbFieldSet = Connector.getFieldList(Schema, Table, true);
    if ( (DbFieldSet != null) && (DbFieldSet.FieldList.size() == 0))
    {
      DbFieldSet = Connector.getFieldList(Schema.toLowerCase(), Table.toLowerCase(), true);
    }

    // Old entries go before new ones are added, so the list and both type vectors restart at index
    // 0 together.
    FieldListItems.clear();
    // The hint is shown again below only if the new table has a highlighted field.
    LblExplColor.setVisible(false);

    //Vectors initialisiren
    int fieldCount = (DbFieldSet != null) ? DbFieldSet.FieldList.size() : 0;
    // Both type vectors are replaced and then filled in the same loop as FieldListItems, so entry
    // i of each describes the same field.
    generalTypes = new Vector(fieldCount);
    dbTypes = new Vector(fieldCount);

    if (DbFieldSet != null)
    {
      String f_name;
      String f_gen_type;
      String f_db_type;

      boolean PkField;

      for (int i = 0; i < DbFieldSet.FieldList.size(); i++)
      {
        // FieldList, GeneralTypeList and DbDependentTypeList of the field set are read by the same
        // index, so they must be equally long.
        f_name = ( (String)DbFieldSet.FieldList.elementAt(i)).toUpperCase();
        f_gen_type = ( (String)DbFieldSet.GeneralTypeList.elementAt(i)).toUpperCase();
        f_db_type = ( (String)DbFieldSet.DbDependentTypeList.elementAt(i)).toUpperCase();

        // Praefix "ÞÞ" kennzeichnet Primaerschluesselfelder
        if(f_name.startsWith("ÞÞ"))
        {
          // The two-character prefix is cut off so the shown and returned name is the plain field
          // name.
          f_name = f_name.substring(2);
          PkField = true;
        }
        else
          PkField = false;

        // Geometry mode treats general types OTHER, LONGVARBINARY, BINARY, BLOB and VARBINARY as
        // possible geometry columns; e.g. a BLOB column is drawn red, a VARCHAR column black.
        if ( (highlightMode == GEOM_HIGHLIGHTED)
            && (f_gen_type.equalsIgnoreCase("OTHER")
                || f_gen_type.equalsIgnoreCase("LONGVARBINARY")
                || f_gen_type.equalsIgnoreCase("BINARY")
                || f_gen_type.equalsIgnoreCase("BLOB")
                || f_gen_type.equalsIgnoreCase("VARBINARY"))
            )
        {
          FieldListItems.addElement(new MyListItem(f_name, Color.red));
          LblExplColor.setVisible(true);
        }
        else if ( (highlightMode == PK_HIGHLIGHTED)
             && (PkField) )
        {
          // Primary key mode marks only fields whose name carried the prefix.
          FieldListItems.addElement(new MyListItem(f_name, Color.red));
          LblExplColor.setVisible(true);
        }
        else
        {
          // All other fields, and every field in NO_HIGHLIGHTED mode, are drawn black.
          FieldListItems.addElement(new MyListItem(f_name, Color.black));
        }

        //Vectors auffuellen
        generalTypes.addElement(f_gen_type);
        dbTypes.addElement(f_db_type);
      }
    }
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param EditSchema boolean<br>
   * @param EditTable boolean<br>
   * @param EditField boolean<br>
   * @return int<br>
   */
  public int ShowDlg(boolean EditSchema, boolean EditTable, boolean EditField)
  {
    // Single field selection by default.
    return ShowDlg(EditSchema, EditTable, EditField, false);
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param EditSchema boolean<br>
   * @param EditTable boolean<br>
   * @param EditField boolean<br>
   * @param Field_MultiSelection boolean<br>
   * @return int<br>
   */
  public int ShowDlg(boolean EditSchema, boolean EditTable, boolean EditField, boolean Field_MultiSelection)
  {
    // The flags only enable or disable controls; schema and table chosen by SelectValues stay
    // selected, while the field selection is cleared below.
    CmbSchema.setEnabled(EditSchema);
    BtnSelCurSchema.setEnabled(EditSchema);
    TableTree.setEnabled(EditTable);
    FieldList.setEnabled(EditField);
    FieldList.clearSelection();
    // Multiple-interval selection lets GetSelectedFields return several names.
    if (Field_MultiSelection) FieldList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    else FieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // show blocks here because the dialog is modal; result is read only after Ok, Cancel or a
    // window close has ended it.
    this.show();
    return result;
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e ActionEvent<br>
   */
  public void actionPerformed(ActionEvent e)
  {
    // A new schema rebuilds the table tree and empties the field list and detail labels, since
    // they belonged to the old schema's tables.
    if (e.getSource() == CmbSchema)
    {
      loadTables( (String)CmbSchema.getSelectedItem());
      FieldListItems.clear();
      LblName.setText("");
      LblGType.setText("");
      LblDbType.setText("");
    }
    else if (e.getSource() == BtnSelCurSchema)
    {
      // Selecting the current schema in the combo fires the combo's action event, which reloads
      // the tables; if it is already selected nothing is done.
      String CurrentSchema = Connector.getCurrentSchema();
      if (!CurrentSchema.equals(CmbSchema.getSelectedItem()))
      {
        CmbSchema.setSelectedItem(CurrentSchema);
      }
    }
    else if (e.getSource() == BtnOk)
    {
      // Ok and Cancel only record the outcome and dispose; the caller reads the selection from the
      // controls afterwards.
      result = 1;
      dispose();
    }
    else if (e.getSource() == BtnCancel)
    {
      result = 0;
      dispose();
    }
    else if (e.getSource() == CkFieldEnabled)
    {
      // Turning fields on loads them for the selected table leaf, if any; turning them off empties
      // the list and details.
      if (CkFieldEnabled.isSelected())
      {
        if (!GetSelectedTable().equals(""))
        {
          loadFields( (String)CmbSchema.getSelectedItem(), GetSelectedTable());
        }
      }
      else
      {
        FieldListItems.clear();
        LblName.setText("");
        LblGType.setText("");
        LblDbType.setText("");
      }
    }
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e TreeSelectionEvent<br>
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    if (e.getSource() == TableTree)
    {
      // A null node means the selection was cleared, so the field area is emptied.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)TableTree.getLastSelectedPathComponent();

      if (node == null)
      {
        FieldListItems.clear();
        LblName.setText("");
        LblGType.setText("");
        LblDbType.setText("");
        return;
      }

      Object nodeInfo = node.getUserObject();

      TreeNode[] nArr = ( (DefaultTreeModel)TableTree.getModel()).getPathToRoot(node);
      TreePath selPath = new TreePath(nArr);
      TableTree.scrollPathToVisible(selPath);

      // Only table leaves load fields, and only when fields are enabled: the root and level-1
      // category nodes are excluded.
      if (CkFieldEnabled.isSelected() && node.isLeaf() && ! (node.isRoot()) && node.getLevel() != 1)
      {
        String SelTable = (String)nodeInfo;
        loadFields( (String)CmbSchema.getSelectedItem(), SelTable);

        if (FieldListItems.getSize() > 0)
        {
          int index = 0;
          // The first field is selected and its details shown straight away; generalTypes and
          // dbTypes were just rebuilt by loadFields, so index 0 matches the list.
          FieldList.setSelectedIndex(index);
          FieldList.ensureIndexIsVisible(index);
          LblName.setText(FieldList.getSelectedValue().toString());
          LblGType.setText( (String)generalTypes.elementAt(index));
          LblDbType.setText( (String)dbTypes.elementAt(index));

        } //end if
      }
      else
      {
        FieldListItems.clear();
        LblName.setText("");
        LblGType.setText("");
        LblDbType.setText("");
      }

    } //end if
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e ListSelectionEvent<br>
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // Details are looked up by the selected index in the vectors loadFields built; with no
    // selection (index -1) the labels are cleared. In multiple selection getSelectedIndex gives
    // the lowest selected index.
    if (e.getSource() == FieldList && FieldList.getSelectedIndex() != -1)
    {
      FieldList.ensureIndexIsVisible(FieldList.getSelectedIndex());
      int index = FieldList.getSelectedIndex();

      LblName.setText(FieldList.getSelectedValue().toString());
      LblGType.setText( (String)generalTypes.elementAt(index));
      LblDbType.setText( (String)dbTypes.elementAt(index));
    }
    else
    {
      LblName.setText("");
      LblGType.setText("");
      LblDbType.setText("");
    }
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param val String<br>
   * @return boolean<br>
   */
  private boolean selectTable(String val)
  {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)TableTree.getModel().getRoot();
    // A schema whose table list could not be read has no tree: no table is found.
    if (root == null) return false;
    // Breadth-first search for the first leaf whose name equals val exactly; names in the tree are
    // upper case, so a lower-case val finds nothing.
    Enumeration enumeration = root.breadthFirstEnumeration();
    TreePath selPath = null;

    while (enumeration.hasMoreElements() && selPath == null)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
      String obj = (String)node.getUserObject();

      if (obj.equals(val) && node.isLeaf())
      {
        TreeNode[] nArr = ( (DefaultTreeModel)TableTree.getModel()).getPathToRoot(node);
        selPath = new TreePath(nArr);
      }
    }

    if (selPath != null)
    {
      // When the tree has this dialog as selection listener, setting the path runs valueChanged as
      // if the user had clicked the table.
      TableTree.setSelectionPath(selPath);
      TableTree.scrollPathToVisible(selPath);
      return true;
    }
    else
       return false;
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * <br>
   * @return String<br>
   */
  public String GetSelectedSchema()
  {
    // Returns the combo entry, an upper-case name or "*"; null before loadSchemas has filled the
    // combo.
    return (String)CmbSchema.getSelectedItem();
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * <br>
   * @return String<br>
   */
  public String GetSelectedField()
  {
    String RetVal;

    // In multiple selection only the first selected value is returned; GetSelectedFields returns
    // all of them.
    if (FieldList.getSelectedIndex() != -1)
    {
      RetVal = FieldList.getSelectedValue().toString();
    }
    else
    {
      RetVal = "";
    }
    return (RetVal);
  } // end GetSelectedField()

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * <br>
   * @return String<br>
   */
  public String GetSelectedFields()
  {
    String RetVal;
    Object[] o;

    if (FieldList.getSelectedIndices() != null)
    {
      // Names are joined with commas in list order, e.g. selecting ID and NAME gives "ID,NAME";
      // with no selection the loop does not run and an empty string is returned.
      o = FieldList.getSelectedValues();
      RetVal = "";
      for (int i = 0; i < o.length; i++)
      {
        if (i != 0)
        {
          RetVal = RetVal + ","; //Komma trennt die Feldnamen
        }
        RetVal = RetVal + o[i]; //der Fieldname
      }
    }
    else
    {
      RetVal = "";
    }
    return (RetVal);
  } // end GetSelectedFields()

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * <br>
   * @return String<br>
   */
  public String GetSelectedTable()
  {
    // Only a non-root leaf counts as a table; category nodes built by loadTables always have
    // children, so selecting one returns an empty string, as does no selection.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)TableTree.getLastSelectedPathComponent();

    if (node == null)
    {
      return ("");
    }
    else
    {
      Object nodeInfo = node.getUserObject();
      if (node.isLeaf() && ! (node.isRoot()))
      {
        return ( (String)nodeInfo);
      }
      else
      {
        return ("");
      }
    } // end else
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e MouseEvent<br>
   */
  public void mouseClicked(MouseEvent e)
  {
    // Applies to both the table tree and the field list, since both have this dialog as mouse
    // listener.
    if (e.getClickCount() == 2)
    {
      //Doppelklick bestaetigt den Dialog wie der Okay-Knopf
      this.BtnOk.doClick();
    }
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e MouseEvent<br>
   */
  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e MouseEvent<br>
   */
  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e MouseEvent<br>
   */
  public void mouseEntered(MouseEvent e)
  {
  }

  /**
   * --------------------------------------------------------------------------------------------------<br>
   * @param e MouseEvent<br>
   */
  public void mouseExited(MouseEvent e)
  {
  }
}

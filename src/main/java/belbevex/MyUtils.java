package belbevex;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** Application common values and functions.
 */
public class MyUtils
{
  /** Read only properties file warning was shown */
  static boolean ReadOnlyPropMessageShown;

  /** Current version */
  static String Version = "20070420";

  /**
   * Rows inserted between commits during imports.
   */
  static int CommitCount = 100;                //the number of rows to insert before a Commit will be executed

  /** Specify the External Viewer to be used to open exported shapefiles. */
  static String TestViewer = "";

  /** Red color for errors **/
  public static Color ErrColor = new Color(220, 10, 10);

  /** Potentially interesting colors */
  public static Color ReqParamColor = new Color(255, 255, 192);
  public static Color ParamColor = new Color(255, 255, 255);
  static Color WaitingColor = new Color(250, 240, 90);

  /* Last Import Shapefile dialog info */
  public static String ImpShpSingleLastShapefile = "";
  public static String ImpShpSingleLastTable = "";
  public static String ImpShpSingleLastPkField = "";
  public static String ImpShpSingleLastGeomField = "";

  public static String ImpShpMultiLastShapefile = "";
  public static String ImpShpMultiLastTable = "";
  public static String ImpShpMultiLastPkField = "";
  public static String ImpShpMultiLastGeomField = "";

  /* Last Import Package dialog info */
  public static String ImpPckSingleLastShapefile = "";
  public static String ImpPckSingleLastTable = "";
  public static String ImpPckSingleLastPkField = "";
  public static String ImpPckSingleLastGeomField = "";

  public static String ImpPckMultiLastShapefile = "";
  public static String ImpPckMultiLastTable = "";
  public static String ImpPckMultiLastPkField = "";
  public static String ImpPckMultiLastGeomField = "";

  //cover
  public static String ImpCovLastEcwPath = "";
  public static String ImpCovLastEcwSingleFile = "";
  public static String ImpCovLastEcwTable = "";
  public static String ImpCovLastEcwPkField = "PK_ID";
  public static String ImpCovLastEcwGeomField = "SHAPE";
  public static String ImpCovLastEcwFilenameField = "FILENAME";

  public static String ImpCovLastJp2Path = "";
  public static String ImpCovLastJp2SingleFile = "";
  public static String ImpCovLastJp2Table = "";
  public static String ImpCovLastJp2PkField = "PK_ID";
  public static String ImpCovLastJp2GeomField = "SHAPE";
  public static String ImpCovLastJp2FilenameField = "FILENAME";

  public static String ImpCovLastTifPath = "";
  public static String ImpCovLastTifSingleFile = "";
  public static String ImpCovLastTifTable = "";
  public static String ImpCovLastTifPkField = "PK_ID";
  public static String ImpCovLastTifGeomField = "SHAPE";
  public static String ImpCovLastTifFilenameField = "FILENAME";

  public static String ImpCovLastDwgPath = "";
  public static String ImpCovLastDwgSingleFile = "";
  public static String ImpCovLastDwgTable = "";
  public static String ImpCovLastDwgPkField = "PK_ID";
  public static String ImpCovLastDwgGeomField = "SHAPE";
  public static String ImpCovLastDwgFilenameField = "FILENAME";

  /* Last Raster Service dialog info */
  public static String ImpRsLastEcwPath = "";
  public static String ImpRsLastCellSize = "256";
  public static String ImpRsLastNumOfLevels = "10";
  public static String ImpRsLastJpegQuality = "0.7";
  public static String ImpRsLastBkgColor = "0 0 0";
  public static String ImpRsLastTablename = "";
  public static String ImpRsLastOutputDir = "";

  /* Export Shapefile dialog info */
  public static String ExpShpShapefile = "";
  public static String ExpShpStdTable = "";
  public static String ExpShpStdGeomField = "";
  public static String ExpShpStdWhereCond = "";

  public static String ExpShpAdvSqlQuery = "";
  public static String ExpShpAdvGeomField = "";
  public static String ExpShpAdvSchemaForFields = null;
  public static String ExpShpAdvTableForFields = null;

  /** If this is True, R*Tree spatial indices are created for each imported table. */
  public static boolean AutoCreateIndex = false;

  /* Types of DB for finding Reserved Words */
  /** Standard DB types (DB2, SQLServer, ORACLE, ...) */
  public static int DbTypeForReservedWords_STD = 0;
  /** PostgreSQL */
  public static int DbTypeForReservedWords_PostgreSQL = 1;
  /** MySQL */
  public static int DbTypeForReservedWords_MySQL = 2;

  /** Shows a Warning message box.
   * @param Parent the component that owns the focus before this
   * @param Message the message to display
   */
  public static void WarningMessage(Component Parent, String Message)
  {
    //split the string if it is too long
    if (Message.length() > 130)
    {
      Vector v;
      String CurToken, CurToken2, strTemp, strT;
      StringTokenizer st, st2;
      v = new Vector(0);
      strTemp = "";
      // Each original line is wrapped on its own, so existing line breaks are kept and a wrapped
      // line never spans two of them.
      st = new StringTokenizer(Message, "\n");
      while (st.hasMoreElements())
      {
        CurToken = (String)st.nextElement();
        st2 = new StringTokenizer(CurToken);
        while (st2.hasMoreElements())
        {
          CurToken2 = (String)st2.nextElement();
          // A word is appended while the line stays under 130 characters; a single word longer
          // than that still goes on its own line unbroken.
          if (strTemp.length() + CurToken2.length() < 130)
          {
            // Every appended word gets a leading space, so the first word of a line starts with a
            // space that is stripped when the lines are joined.
            strTemp += " "+CurToken2;
          }
          else
          {
            strTemp += "\n";
            v.addElement(strTemp);
            // The word that overflowed starts the next line without a leading space.
            strTemp = CurToken2;
          }
        }
        // The remainder of each original line is always added, so an original line with no words
        // still yields an empty line.
        v.addElement(strTemp+"\n");
        strTemp = "";
      }

      Message = "";
      for (int i=0; i < v.size(); i++)
      {
        strT = (String)v.elementAt(i);
        // Strips the single leading space added before the first word of a line.
        if (strT.startsWith(" "))
          strT = strT.substring(1);
        Message += strT;
      }
    } //end if (the input is too long)
    JOptionPane.showMessageDialog(Parent, Message, "Warning", JOptionPane.WARNING_MESSAGE);
  }

  /** Show the dialog to select a table.
   * @param aParent
   * @param Connector
   * @param aContainer
   */
  public static void GetTableFromCatalog(JDialog aParent, MyConnector Connector, JTextField aContainer)
  {
    // The original colour and text are saved so they can be restored when the dialog is cancelled
    // or returns no table.
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText().trim();
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);
    int RetVal;

    // A blank field opens the catalog with nothing preselected.
    if ((aContainer.getText().trim()==null) || (aContainer.getText().trim().equals("")))
    {
      GCat.SelectValues(null, null, null, 1);
      aContainer.setBackground(WaitingColor);
      aContainer.setText("Select a table ...");
      RetVal = GCat.ShowDlg(true, true, true);
    }
    else
    {
      String Temp, Schema, Table;
      String[] ArrTemp;

      //check if a completely qualified name is specified
      Temp = aContainer.getText().trim().toUpperCase();
      if (Temp.indexOf(".") != -1)
      {
        // Dots become spaces so split() can separate schema and table; a name with no dot is
        // treated as a bare table name.
        Temp = Temp.replace('.', ' '); // split schema and table name
        ArrTemp = Temp.split(" ");
        // Only "SCHEMA.TABLE" is accepted; names with more dots or embedded spaces give no schema
        // and no table, so the lookup sees nulls.
        if (ArrTemp.length == 2)
        {
          Schema = ArrTemp[0];
          Table = ArrTemp[1];
        }
        else
        {
          Schema = null;
          Table = null;
        }
      }
      else
      {
        Schema = null;
        Table = aContainer.getText().trim().toUpperCase();
      }

      // A return of 0 from SelectValues means the typed name was found and preselected; anything
      // else warns and shows the dialog unfiltered.
      if (GCat.SelectValues(Schema, Table, null, 1) == 0)
      {
        aContainer.setBackground(WaitingColor);
        aContainer.setText("Select a table ...");
        RetVal = GCat.ShowDlg(true, true, true);
      }
      else
      {
        // The selection is reset to no filter before the dialog opens, so an invalid name is not
        // kept as a preselection.
        GCat.SelectValues(null, null, null, 1);

        WarningMessage(aParent, "' " + aContainer.getText().trim() + " '  is not a valid table!");
        aContainer.setBackground(WaitingColor);
        aContainer.setText("Select a table ...");
        RetVal = GCat.ShowDlg(true, true, true);
      }
    }

    if (RetVal == 1)
    {
      String CurSchema = Connector.getCurrentSchema();
      String SelSchema = GCat.GetSelectedSchema();
      String SelTable = GCat.GetSelectedTable();
      // An empty selection counts as no choice and restores the previous value.
      if (!SelTable.equals(""))
      {
        // The schema prefix is added only when neither the connection schema nor the selected
        // schema is the "*" wildcard.
        if ((!CurSchema.equals("*")) && (!SelSchema.equals("*")))
          aContainer.setText(SelSchema + "." + SelTable);
        else
          aContainer.setText(SelTable);
        aContainer.setBackground(UIManager.getColor("TextField.background"));
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }
    else
    {
      aContainer.setBackground(CurColor);
      aContainer.setText(CurText);
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a field for a given table.
   * @param aParent
   * @param Connector
   * @param aContainer
   * @param TableName   Only fields in the specified table will be displayed; it must not be blank.
   * @param Hilite      DlgCatalog highlight mode, e.g. DlgCatalog.NO_HIGHLIGHTED
   */
  public static void GetTableFieldFromCatalog(JDialog aParent, MyConnector Connector, JTextField aContainer, JTextField TableName, int Hilite)
  {
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText().trim();
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, Hilite);
    int CanDisplay;
    int RetVal = 0;

    //check whether a table is specified or not
    if ((TableName.getText().trim()==null) || (TableName.getText().trim().equals("")))
    {
      TableName.setBackground(ErrColor);
      WarningMessage(aParent, "You have to specify a valid table.");
    }
    else
    {
      String Temp, Schema, Table;
      String[] ArrTemp;

      //check if a completely qualified name is specified
      Temp = TableName.getText().trim().toUpperCase();

      if (Temp.indexOf(".") != -1)
      {
        Temp = Temp.replace('.', ' '); // split schema and table name
        ArrTemp = Temp.split(" ");
        if (ArrTemp.length == 2)
        {
          Schema = ArrTemp[0];
          Table = ArrTemp[1];
        }
        else
        {
          Schema = null;
          Table = null;
        }
      }
      else
      {
        Schema = null;
        Table = TableName.getText().trim().toUpperCase();
      }

      // A field already typed is passed to SelectValues so it can be preselected or checked
      // against the table.
      if ((aContainer.getText().trim()!=null) && (!aContainer.getText().trim().equals("")))
      {
        CanDisplay = GCat.SelectValues(Schema, Table, aContainer.getText().trim().toUpperCase(), 0);
      }
      else
        CanDisplay = GCat.SelectValues(Schema, Table, null, 0);

      // Here 0 means the dialog can be shown, 1 that the table is invalid and 2 that the typed
      // field is not in the table.
      if (CanDisplay == 0)
      {
        aContainer.setBackground(WaitingColor);
        aContainer.setText("Select a field ...");
        RetVal = GCat.ShowDlg(false, false, true);
      }
      else if (CanDisplay == 1)
      {
        WarningMessage(aParent, "' " + TableName.getText().trim() + " '  is not a valid table!");
        // When the table is invalid the dialog is never shown and the field box keeps its old text
        // and colour.
        RetVal = 0;
      }
      else if (CanDisplay == 2)
      {
        // The invalid field is dropped from the preselection before the dialog opens.
        GCat.SelectValues(Schema, Table, null, 0);

        WarningMessage(aParent, "' " + aContainer.getText().trim() + " '  is not a valid field for the specified table!");
        aContainer.setBackground(WaitingColor);
        aContainer.setText("Select a field ...");
        RetVal = GCat.ShowDlg(false, false, true);
      }

      if (RetVal == 1)
      {
        String CurField = GCat.GetSelectedField();
        if (!CurField.equals(""))
        {
          aContainer.setText(CurField);
          aContainer.setBackground(UIManager.getColor("TextField.background"));
        }
        else
        {
          aContainer.setBackground(CurColor);
          aContainer.setText(CurText);
        }
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a field for a given table and insert it into a where condition.
   * @param aParent
   * @param Connector
   * @param aContainer
   * @param TableName   Only fields in the specified table will be displayed.
   * @param WhereInsertPos Position in the aContainer text were the new string will be inserted.
   */
  public static void GetWhereConditionFromCatalog(JDialog aParent, MyConnector Connector, JTextField aContainer, JTextField TableName, int WhereInsertPos)
  {
    Color CurColor = aContainer.getBackground();
    // The text is kept untrimmed because WhereInsertPos is an offset into the text exactly as
    // shown.
    String CurText = aContainer.getText(); // NO TRIMS in order to add a condition at a certain position!
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);
    int CanDisplay;
    int RetVal = 0;

    //check whether a table is specified or not
    if ((TableName.getText().trim()==null) || (TableName.getText().trim().equals("")))
    {
      TableName.setBackground(ErrColor);
      WarningMessage(aParent, "You have to specify a valid table.");
    }
    else
    {
      String Temp, Schema, Table;
      String[] ArrTemp;

      //check if a completely qualified name is specified
      Temp = TableName.getText().trim().toUpperCase();
      if (Temp.indexOf(".") != -1)
      {
        Temp = Temp.replace('.', ' '); // split schema and table name
        ArrTemp = Temp.split(" ");
        if (ArrTemp.length == 2)
        {
          Schema = ArrTemp[0];
          Table = ArrTemp[1];
        }
        else
        {
          Schema = null;
          Table = null;
        }
      }
      else
      {
        Schema = null;
        Table = TableName.getText().trim().toUpperCase();
      }
      // Any existing condition text is never passed as a field, so SelectValues returns only 0 or
      // 1 here.
      CanDisplay = GCat.SelectValues(Schema, Table, null, 0);

      if (CanDisplay == 0)
      {
        aContainer.setBackground(WaitingColor);
        aContainer.setText("Select a field ...");
        RetVal = GCat.ShowDlg(false, false, true);
      }
      else if (CanDisplay == 1)
      {
        WarningMessage(aParent, "' " + TableName.getText().trim() + " '  is not a valid table!");
        RetVal = 0;
      }

      if (RetVal == 1)
      {
        String CurField = GCat.GetSelectedField();
        if (!CurField.equals(""))
        {

          // The field is inserted with a space on each side so it does not merge with the
          // surrounding words; WhereInsertPos must lie between 0 and the text length, or substring
          // throws.
          String Part1 = CurText.substring(0, WhereInsertPos) + " ";
          String Part2 = " " + CurText.substring(WhereInsertPos, CurText.length());
          aContainer.setText(Part1 + CurField + Part2);
          aContainer.setBackground(UIManager.getColor("TextField.background"));
        }
        else
        {
          aContainer.setBackground(CurColor);
          aContainer.setText(CurText);
        }
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a table in the sql text. This function does not replace ad hoc text, it simply adds the table name.
   * @param aParent
   * @param Connector
   * @param aContainer
   * @param InsertPos Position in the aContainer text where the new string will be inserted.
   */
  public static void GetTableFromCatalog_FreeSQL(JDialog aParent, MyConnector Connector, JTextArea aContainer, int InsertPos)
  {
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText(); // NO TRIMS in order to add a condition at a certain position!
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);

    GCat.SelectValues(null, null, null, 1);
    aContainer.setBackground(WaitingColor);
    // The placeholder text replaces the content while the dialog is open; CurText holds the
    // original used for the insertion.
    aContainer.setText("Select a table ...");
    int RetVal = GCat.ShowDlg(true, true, true);

    if (RetVal == 1)
    {
      String CurSchema = Connector.getCurrentSchema();
      String SelSchema = GCat.GetSelectedSchema();
      String SelTable = GCat.GetSelectedTable();
      if (!SelTable.equals(""))
      {
        String strTab;
        if ((!CurSchema.equals("*")) && (!SelSchema.equals("*")))
          strTab = SelSchema + "." + SelTable;
        else
          strTab = SelTable;

        // InsertPos must lie between 0 and the length of CurText, or substring throws.
        String Part1 = CurText.substring(0, InsertPos) + " ";
        String Part2 = " " + CurText.substring(InsertPos, CurText.length());
        aContainer.setText(Part1 + strTab + Part2);
        aContainer.setBackground(UIManager.getColor("TextField.background"));
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }
    else
    {
      aContainer.setBackground(CurColor);
      aContainer.setText(CurText);
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a field in the sql text. This function does not replace ad hoc text, it simply adds the field name.
   * If a schema is selected and this string is not blank, it is put before the field name, followed by a '.' character.
   * @param aParent
   * @param Connector
   * @param aContainer
   * @param InsertPos Position in the aContainer text where the new string will be inserted.
   * @param MultiFieldSelection If True multiple fields can be selected.
   */
  public static void GetTableFieldFromCatalog_FreeSQL(JDialog aParent, MyConnector Connector, JTextArea aContainer, int InsertPos, boolean MultiFieldSelection)
  {
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText(); // NO TRIMS in order to add a condition at a certain position!
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);
    String CurField = null;
    int RetVal = 0;

    // An empty remembered schema is turned back into null before being passed as a filter to
    // SelectValues.
    if ((ExpShpAdvSchemaForFields!= null) && (ExpShpAdvSchemaForFields.equals("")))
      ExpShpAdvSchemaForFields = null;
    // The dialog opens on the schema and table remembered from the previous call.
    GCat.SelectValues(ExpShpAdvSchemaForFields, ExpShpAdvTableForFields, null, 0);

    aContainer.setBackground(WaitingColor);
    aContainer.setText("Select a field ...");
    RetVal = GCat.ShowDlg(true, true, true, MultiFieldSelection);

    if (RetVal == 1)
    {
      String strTemp;
      if (MultiFieldSelection)
        CurField = GCat.GetSelectedFields();
      else
        CurField = GCat.GetSelectedField();
      if ((CurField != null) && (!CurField.equals("")))
      {
        if ((GCat.GetSelectedSchema() != null) && (!GCat.GetSelectedSchema().trim().equals("")) && (!GCat.GetSelectedSchema().trim().equals("*")))
        {
          // The chosen schema and table are remembered in static fields, so the next call opens on
          // the same table.
          ExpShpAdvSchemaForFields = GCat.GetSelectedSchema();
          strTemp = GCat.GetSelectedSchema().trim() + "." + GCat.GetSelectedTable();
        }
        else
        {
          // An empty string rather than null is stored; the check at the start of the method turns
          // it back into null on the next call.
          ExpShpAdvSchemaForFields = "";
          strTemp = GCat.GetSelectedTable();
        }

        ExpShpAdvTableForFields = GCat.GetSelectedTable(); //this is for the next calls

        String Part1 = CurText.substring(0, InsertPos) + " ";
        String Part2 = " " + CurText.substring(InsertPos, CurText.length());

        if (MultiFieldSelection)
        {
          // A comma-separated list such as "A,B" becomes "T.A, T.B" once the prefix is added in
          // front, with every field qualified by the table.
          CurField = CurField.replace(",", ", " + strTemp + ".");
          CurField = strTemp + "." + CurField;

          aContainer.setText(Part1 + CurField + Part2);

        }
        else
        {
          aContainer.setText(Part1 + strTemp + "." + CurField + Part2);
        }
        aContainer.setBackground(UIManager.getColor("TextField.background"));
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }
    else
    {
      aContainer.setBackground(CurColor);
      aContainer.setText(CurText);
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a field in order to build a SELECT clause. If a schema is selected and this string
   * is not blank, it is put before the field name, followed by a '.' character.
   * @param aParent
   * @param Connector
   * @param aContainer The text to show the built sql query. It is replaced.
   * @param MultiFieldSelection If True multiple fields can be selected.
   */
  public static void GetSelectFromCatalog_FreeSQL(JDialog aParent, MyConnector Connector, JTextArea aContainer,
                               boolean MultiFieldSelection)
  {
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText(); // NO TRIMS, restored as is when nothing is selected
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);
    String CurField = null;
    int RetVal = 0;

    GCat.SelectValues(null, null, null, 0);

    aContainer.setBackground(WaitingColor);
    aContainer.setText("Select a field ...");
    RetVal = GCat.ShowDlg(true, true, true, MultiFieldSelection);

    if (RetVal == 1)
    {
      String curTable;
      if (MultiFieldSelection)
        CurField = GCat.GetSelectedFields();
      else
        CurField = GCat.GetSelectedField();

      if ((CurField != null) && (!CurField.equals("")))
      {
        if ((GCat.GetSelectedSchema() != null) && (!GCat.GetSelectedSchema().trim().equals("")) && (!GCat.GetSelectedSchema().trim().equals("*")))
        {
          curTable = GCat.GetSelectedSchema().trim() + "." + GCat.GetSelectedTable();
        }
        else
        {
          curTable = GCat.GetSelectedTable();
        }

        if (MultiFieldSelection)
        {
          // Qualifies every field after a comma; the first field gets its prefix when the SELECT
          // is built below.
          CurField = CurField.replace(",", ", " + curTable + ".");
        }

        // Example: table S.T with fields A,B gives "SELECT S.T.A, S.T.B FROM S.T".
        aContainer.setText("SELECT " + curTable + "." + CurField + " FROM " + curTable);
        aContainer.setBackground(UIManager.getColor("TextField.background"));
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }
    else
    {
      aContainer.setBackground(CurColor);
      aContainer.setText(CurText);
    }

    aContainer.requestFocus();
  }

  /** Show the dialog to select a field in order to build a SELECT clause. Then a second field is obtained for the WHERE condition.
   * If a schema is selected and this string is not blank, it is put before the field name, followed by a '.' character.
   * @param aParent
   * @param Connector
   * @param aContainer The text to show the built sql query. It is replaced.
   * @param MultiFieldSelection If True multiple fields can be selected.
   */
  public static void GetSelectFromCatalog_FreeSQL_withWhere(JDialog aParent, MyConnector Connector, JTextArea aContainer,
                               boolean MultiFieldSelection)
  {
    Color CurColor = aContainer.getBackground();
    String CurText = aContainer.getText(); // NO TRIMS, restored as is when nothing is selected
    DlgCatalog GCat = new DlgCatalog(aParent, Connector, DlgCatalog.NO_HIGHLIGHTED);
    String CurField = null;
    int RetVal = 0;

    GCat.SelectValues(null, null, null, 0);

    aContainer.setBackground(WaitingColor);
    aContainer.setText("Select a field ...");
    RetVal = GCat.ShowDlg(true, true, true, MultiFieldSelection);

    if (RetVal == 1)
    {
      String curTable;
      if (MultiFieldSelection)
        CurField = GCat.GetSelectedFields();
      else
        CurField = GCat.GetSelectedField();

      if ((CurField != null) && (!CurField.equals("")))
      {
        if ((GCat.GetSelectedSchema() != null) && (!GCat.GetSelectedSchema().trim().equals("")) && (!GCat.GetSelectedSchema().trim().equals("*")))
        {
          curTable = GCat.GetSelectedSchema().trim() + "." + GCat.GetSelectedTable();
        }
        else
        {
          curTable = GCat.GetSelectedTable();
        }

        if (MultiFieldSelection)
          CurField = CurField.replace(",", ", " + curTable + ".");

        // SELECT...
        JOptionPane.showMessageDialog(aParent, "Now select the Primary Key field...", "", JOptionPane.PLAIN_MESSAGE);

        // The same catalog is reused with single selection to pick the key field, keeping the
        // table chosen in the first step.
        RetVal = GCat.ShowDlg(false, false, true, false);

        if (RetVal == 1)
        {
          // The key becomes a parameter placeholder, e.g. "S.T.ID=?", for a prepared statement.
          String whereCond = curTable + "." + GCat.GetSelectedField() + "=?";

          // WHERE...
          aContainer.setText("SELECT " + curTable + "." + CurField + "\nFROM " +
                             curTable + "\nWHERE " + whereCond
                            );
          aContainer.setBackground(UIManager.getColor("TextField.background"));
        }
        else
        {
          // Cancelling the key selection discards the whole query and restores the previous text.
          aContainer.setBackground(CurColor);
          aContainer.setText(CurText);
        }
      }
      else
      {
        aContainer.setBackground(CurColor);
        aContainer.setText(CurText);
      }
    }
    else
    {
      aContainer.setBackground(CurColor);
      aContainer.setText(CurText);
    }

    aContainer.requestFocus();
  }

  /** Finds the application path (using java.class.path system property)
   */
  public static String getApplicationPath()
  {
    String classpath = System.getProperty("java.class.path");

    String PathSep = System.getProperty("path.separator").trim();
    String FileSep = System.getProperty("file.separator").trim();
    Vector cpath = new Vector(0);
    StringTokenizer strtk = new StringTokenizer(classpath, PathSep);
    while(strtk.hasMoreElements())
      cpath.addElement((String)strtk.nextElement());

    boolean FromJar = false;
    int Pos;
    // If any classpath entry has no file separator, the application is taken to be run from a jar
    // in the working directory, and "." is returned.
    for (int i=0; (i < cpath.size()) && !FromJar; i++)
    {
      Pos = ((String)cpath.elementAt(i)).lastIndexOf(FileSep);
      if (Pos == -1)
      {
        FromJar = true;
      }
    }

    if (FromJar)
      return ".";
    else
    {
      // Otherwise the directory of the first classpath entry, including its trailing separator, is
      // used; e.g. "/opt/app/lib.jar" gives "/opt/app/".
      String RetVal = (String)cpath.elementAt(0);
      int pos = RetVal.lastIndexOf(FileSep);
      if (pos != -1)
        RetVal = RetVal.substring(0, pos+1);
      return RetVal;
    }
  }

  /** Splits a string on every occurrence of the separator, keeping empty tokens. */
  public static String[] MyStringTokenizer(String aString, char Separator)
  {
    Vector retVect = new Vector(0);
    StringBuffer CurrentToken = new StringBuffer();

    // Unlike StringTokenizer, consecutive separators produce empty tokens: "a,,b" gives "a", "",
    // "b".
    for (int i=0; i < aString.length(); i++)
    {
      if (aString.charAt(i) != Separator)
      {
        CurrentToken.append(aString.charAt(i));
      }
      else
      {
        retVect.addElement(CurrentToken.toString());
        CurrentToken = new StringBuffer();
      }
    }
    // The last token is always added, so an empty string gives one empty token and a trailing
    // separator gives a trailing empty token.
    retVect.addElement(CurrentToken.toString());

    String[] RetVal = new String[retVect.size()];
    for (int i=0; i < retVect.size(); i++)
      RetVal[i] = (String)retVect.elementAt(i);

    return RetVal;
  }

  /** Computes a random number to get colors in a browse list. */
  public static int GetRandomColor()
  {
    // Yields 10..243: a base of 1..24 scaled by ten plus a 0..3 offset, e.g. base 7 and offset 2
    // give 72.
    int temp = (int)(Math.random()*24)+1;
    temp *= 10;
    temp += (int)(Math.random()*4);
    return temp;
  }

  /** Replaces offending characters '<', '>' and '&' (for XML) with their entities.
   * @param Source
   */
  public static String XMLEncode(String Source)
  {
    String Encoded = Source;
    // Ampersands must be escaped before the other replacements, otherwise the '&' inside "&lt;"
    // and "&gt;" would be escaped again into "&amp;lt;".
    Encoded = Encoded.replaceAll("&", "&amp;"); // must be first
    Encoded = Encoded.replaceAll("<", "&lt;");
    Encoded = Encoded.replaceAll(">", "&gt;");

    return Encoded;
  }

}

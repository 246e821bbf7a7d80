/*
 * A modal master-detail editor for the rows of a configuration table and of its companion table
 * named with the "_DETAIL" suffix. The constructor lays out fixed-position components, wires the
 * buttons and fills the master table. Selecting a master row calls valueChanged, which reloads the
 * detail rows whose ID_MAIN equals that row's id. The New, Modify and Delete buttons hand the
 * chosen record to MyInfoExtRecordManager or MyInfoExtDetailRecordManager, and a true result makes
 * the matching table reload. Each load also writes column lengths into static fields of those two
 * manager classes, so the lengths reflect the table loaded most recently.
 */
package belbevex;

import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.MyTableModel_NotEditable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts both as the listener for its own buttons and for the selection model of the master table.
 */
public class MyInfoExtManager extends JDialog implements ActionListener,ListSelectionListener {
	private MyConnector connector;
	private String tableName;
	/**
	 * Holds ExtInfoFields in the same order as the rows of tblInfo, and the handlers look up the
	 * selected record by row index. This works because no row sorter reorders the view.
	 */
	private Vector infoRecords = new Vector();
	/**
	 * Filled the same way for tblDetails, and refilled on each loadDetailTable run that has a
	 * master row selected.
	 */
	private Vector detailRecords = new Vector();
	
	JScrollPane scrollInfo = new JScrollPane();
	JScrollPane scrollDetails = new JScrollPane();
	/**
	 * Both tables are replaced by a new JTable on every load. tblDetails stays null until the
	 * first loadDetailTable call, which the null checks in actionPerformed allow for.
	 */
	JTable tblInfo;
	JTable tblDetails;

	JButton BtnClose = new JButton();
	JButton btnNewInformation = new JButton();
	JButton btnNewDetail = new JButton();
	JButton btnModifyInformation = new JButton();
	JButton btnDeleteInformation = new JButton();
	JButton btnModifyDetail = new JButton();
	JButton btnDeleteDetail = new JButton();
	
	public MyInfoExtManager(JFrame parent, MyConnector aConnector,String aTableName) {
		super(parent);
		connector = aConnector;
		tableName = aTableName;
		this.setTitle("Extended Information");
		this.setSize(832, 420);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen, e.g. on a 1920x1080 screen x = 960 - 416 = 544 and y =
		// 540 - 210 = 330.
		this.setLocation(d.width/2 - this.getWidth()/2, d.height/2 - this.getHeight()/2);
		this.setModal(true);
		this.setResizable(false);
		
		try{
			// An exception here is only printed, and construction goes on with whatever layout was
			// already built.
			initComponents();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		//Add listeners
		btnNewInformation.addActionListener(this);
		btnModifyInformation.addActionListener(this);
		btnDeleteInformation.addActionListener(this);
		btnNewDetail.addActionListener(this);
		btnModifyDetail.addActionListener(this);
		btnDeleteDetail.addActionListener(this);
		BtnClose.addActionListener(this);
		
		//Load info table
		loadInfoTable();
	}

	private void initComponents() throws Exception{
		// With a null layout every component is placed by the absolute bounds below. The
		// constructor disables resizing, so these bounds stay valid.
		this.getContentPane().setLayout(null);
		scrollInfo.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Table for extended information"));
		// The master pane spans y 2 to 179, and its buttons sit at y 180. The detail pane spans y
		// 214 to 368, and its buttons sit at y 369.
		scrollInfo.setBounds(new Rectangle(2, 2, 823, 177));
		scrollDetails.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Table for extended details"));
		scrollDetails.setBounds(new Rectangle(2, 214, 823, 154));
		BtnClose.setText("Close");
		BtnClose.setBounds(new Rectangle(773, 369, 50, 22));
		BtnClose.setBorder(BorderFactory.createEtchedBorder());
		BtnClose.setFocusPainted(false);
		
		btnNewInformation.setFocusPainted(false);
		btnNewInformation.setBorder(BorderFactory.createEtchedBorder());
		btnNewInformation.setToolTipText("");
		// The New, Modify and Delete buttons of each row sit at x 4, 65 and 126 with width 58,
		// leaving a 3-pixel gap between them.
		btnNewInformation.setBounds(new Rectangle(4, 180, 58, 22));
		btnNewInformation.setText("New");
		btnNewDetail.setText("New");
		btnNewDetail.setBounds(new Rectangle(4, 369, 58, 22));
		btnNewDetail.setToolTipText("");
		btnNewDetail.setBorder(BorderFactory.createEtchedBorder());
		btnNewDetail.setFocusPainted(false);
		
		btnModifyInformation.setText("Modify");
		btnModifyInformation.setBounds(new Rectangle(65, 180, 58, 22));
		btnModifyInformation.setToolTipText("");
		btnModifyInformation.setBorder(BorderFactory.createEtchedBorder());
		btnModifyInformation.setFocusPainted(false);
		btnDeleteInformation.setFocusPainted(false);
		btnDeleteInformation.setBorder(BorderFactory.createEtchedBorder());
		btnDeleteInformation.setToolTipText("");
		btnDeleteInformation.setBounds(new Rectangle(126, 180, 58, 22));
		btnDeleteInformation.setText("Delete");
		
		btnModifyDetail.setFocusPainted(false);
		btnModifyDetail.setBorder(BorderFactory.createEtchedBorder());
		btnModifyDetail.setToolTipText("");
		btnModifyDetail.setBounds(new Rectangle(65, 369, 58, 22));
		btnModifyDetail.setText("Modify");
		btnDeleteDetail.setText("Delete");
		btnDeleteDetail.setBounds(new Rectangle(126, 369, 58, 22));
		btnDeleteDetail.setToolTipText("");
		btnDeleteDetail.setBorder(BorderFactory.createEtchedBorder());
		btnDeleteDetail.setFocusPainted(false);
		this.getContentPane().add(scrollInfo, null);
		this.getContentPane().add(btnNewInformation, null);
		this.getContentPane().add(btnModifyInformation, null);
		this.getContentPane().add(btnDeleteInformation, null);
		this.getContentPane().add(btnNewDetail, null);
		this.getContentPane().add(btnDeleteDetail, null);
		this.getContentPane().add(btnModifyDetail, null);
		this.getContentPane().add(BtnClose, null);
		// The detail pane starts with an empty viewport until a master row is selected.
		this.getContentPane().add(scrollDetails, null);
	}
	
	//LOAD INFO TABLE />
	private void loadInfoTable(){
		//Get records
		infoRecords = new Vector();
		// infoRecords was reset just before this block, so a failed query leaves an empty table
		// rather than stale rows.
		try{
			Statement stmt = null;
			ResultSet rset = null;
			// Both branches run the same SELECT. Only the cursor type and concurrency differ,
			// chosen by what the connector reports it supports.
			if(connector.updateableResultsets()){
				//create statement with updateable result set
				stmt = connector.GetConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				// tableName is concatenated into the SQL as is. It may carry a schema prefix, as
				// split further down.
				rset = stmt.executeQuery("SELECT ID,DESCRIPTION,SELECT_STMT,REC_PER_PAGE,CONTENT_HEADER,CONTENT_FOOTER FROM ".concat(tableName));
			}
			else{
				//create statement with not updateable result set
				stmt = connector.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				rset = stmt.executeQuery("SELECT ID,DESCRIPTION,SELECT_STMT,REC_PER_PAGE,CONTENT_HEADER,CONTENT_FOOTER FROM ".concat(tableName));
			}
			while (rset.next()){
				ExtInfoFields currentRec = new ExtInfoFields();
				// Text columns that are SQL NULL become "", so the table and the edit dialogs
				// never get null from this load. getInt returns 0 for a NULL REC_PER_PAGE.
				currentRec.id = (rset.getString(1)!=null)?rset.getString(1):"";
				currentRec.description = (rset.getString(2)!=null)?rset.getString(2):"";
				currentRec.select_stmt = (rset.getString(3)!=null)?rset.getString(3):"";
				currentRec.rec_per_page = rset.getInt(4);
				currentRec.content_header = (rset.getString(5)!=null)?rset.getString(5):"";
				currentRec.content_footer = (rset.getString(6)!=null)?rset.getString(6):"";
				infoRecords.addElement(currentRec);
			}
			rset.close();
			stmt.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		//Load in abstract table model
		String[] columnNamesInfo = {"Id","Description","Query","Result per page","Header","Footer"};
		// Zero records give a 0-row array, so the table shows only its headers.
		Object[][] dataInfo = new Object[infoRecords.size()][columnNamesInfo.length];
		for(int i=0;i<infoRecords.size();i++){
			ExtInfoFields currentRec = (ExtInfoFields)infoRecords.elementAt(i);
			dataInfo[i][0] = currentRec.id;
			dataInfo[i][1] = currentRec.description;
			dataInfo[i][2] = currentRec.select_stmt;
			// rec_per_page is stored as an int and shown as a string. actionPerformed converts it
			// to a string again for the edit dialog.
			dataInfo[i][3] = String.valueOf(currentRec.rec_per_page);
			dataInfo[i][4] = currentRec.content_header;
			dataInfo[i][5] = currentRec.content_footer;
		}
		// A fresh table starts with no selection. Because of that, a reload after an edit or
		// delete does not refresh the details by itself.
		tblInfo = new JTable();
		tblInfo.setModel(new MyTableModel_NotEditable(dataInfo,columnNamesInfo));
		tblInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener is attached to this new table's selection model, and valueChanged compares
		// the event source with the current tblInfo.
		tblInfo.getSelectionModel().addListSelectionListener(this);
		// Columns 2, 4 and 5 (query, header, footer) get no width limits, so they take the
		// remaining width.
		tblInfo.getColumnModel().getColumn(0).setMinWidth(10);
		tblInfo.getColumnModel().getColumn(0).setMaxWidth(100);
		tblInfo.getColumnModel().getColumn(0).setPreferredWidth(60);
		tblInfo.getColumnModel().getColumn(1).setMinWidth(10);
		tblInfo.getColumnModel().getColumn(1).setMaxWidth(150);
		tblInfo.getColumnModel().getColumn(1).setPreferredWidth(100);
		tblInfo.getColumnModel().getColumn(3).setMinWidth(10);
		tblInfo.getColumnModel().getColumn(3).setMaxWidth(100);
		tblInfo.getColumnModel().getColumn(3).setPreferredWidth(100);
		// A viewport holds a single view, so adding the new table replaces the previous one.
		scrollInfo.getViewport().add(tblInfo);
		
		//Set system fields lengths
		String tmpSchema = null,tmpTable = null;
		// The name is split at the first dot, e.g. "APP.EXT_INFO" gives schema "APP" and table
		// "EXT_INFO". Without a dot the schema passed on is "*".
		int pos = tableName.indexOf(".");
		if(pos!=-1){
			tmpSchema = tableName.substring(0,pos);
			tmpTable = tableName.substring(pos+1);
		}
		else{
			tmpTable = tableName;
		}
		if(tmpSchema==null) tmpSchema = "*";
		DatabaseFieldSet dbfs = connector.getFieldList(tmpSchema,tmpTable,false);
		// If the exact names yield no columns, the lookup is retried once with both names
		// lower-cased.
		if(dbfs!=null && dbfs.FieldList.size()==0) dbfs = connector.getFieldList(tmpSchema.toLowerCase(),tmpTable.toLowerCase(),false);
		// Column names are matched exactly in upper case. A column that is not found leaves its
		// static length at its earlier value.
		int tempIndex = dbfs.FieldList.indexOf("ID");
		// These are static fields shared by every MyInfoExtRecordManager instance, so later
		// dialogs opened from actionPerformed use these lengths.
		if(tempIndex != -1) MyInfoExtRecordManager.idFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("DESCRIPTION");
		if(tempIndex != -1) MyInfoExtRecordManager.descrFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("SELECT_STMT");
		if(tempIndex != -1) MyInfoExtRecordManager.stmtFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("CONTENT_HEADER");
		if(tempIndex != -1) MyInfoExtRecordManager.headerFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("CONTENT_FOOTER");
		if(tempIndex != -1) MyInfoExtRecordManager.footerFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
	}
	
	//LOAD DETAIL TABLE />
	private void loadDetailTable(){
		// With no master row selected, an empty detail table with headers is shown and the method
		// returns. It skips the query, the column widths and the length updates.
		if(tblInfo!=null && tblInfo.getSelectedRow()==-1){
			String[] columnNamesDet = {"Id Main","Field link","Id Main Link","Description"};
			Object[][] dataDet = new Object[0][columnNamesDet.length];
			tblDetails = new JTable(dataDet,columnNamesDet);
			tblDetails.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			scrollDetails.getViewport().add(tblDetails);
			return;
		}
		// The selected view row indexes infoRecords directly, which relies on the row order
		// matching the master table.
		ExtInfoFields currentSelInfo = (ExtInfoFields)(infoRecords.elementAt(tblInfo.getSelectedRow()));
		String anId = currentSelInfo.id;
		//Get data
		detailRecords = new Vector();
		try{
			PreparedStatement stmt = null;
			ResultSet rset = null;
			if(connector.updateableResultsets()){
				//create statement with updateable result set
				stmt = connector.GetConnection().prepareStatement("SELECT ID_MAIN,FIELD_NAME,ID_MAIN_LINK,DESCRIPTION FROM "+tableName+"_DETAIL"+" WHERE ID_MAIN=?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				stmt.setString(1, anId);
				rset = stmt.executeQuery();
			}
			else{
				//create statement with not updateable result set
				stmt = connector.GetConnection().prepareStatement("SELECT ID_MAIN,FIELD_NAME,ID_MAIN_LINK,DESCRIPTION FROM "+tableName+"_DETAIL"+" WHERE ID_MAIN=?", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				stmt.setString(1, anId);
				rset = stmt.executeQuery();
			}
			while (rset.next()){
				ExtInfoDetailsFields currentRec = new ExtInfoDetailsFields();
				// Unlike the master load, NULL columns are kept as null here.
				currentRec.id_main = rset.getString(1);
				currentRec.field_name = rset.getString(2);
				currentRec.id_main_link = rset.getString(3);
				currentRec.description = rset.getString(4);
				detailRecords.addElement(currentRec);
			}
			rset.close();
			stmt.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		//Load in abstract table model
		String[] columnNamesDet = {"Id Main","Field link","Id Main Link","Description"};
		// Rows keep the order in which the query returned them, which matches detailRecords for
		// the index lookups in actionPerformed.
		Object[][] dataDet = new Object[detailRecords.size()][columnNamesDet.length];
		for(int i=0;i<detailRecords.size();i++){
			ExtInfoDetailsFields currentRec = (ExtInfoDetailsFields)detailRecords.elementAt(i);
			dataDet[i][0] = currentRec.id_main;
			dataDet[i][1] = currentRec.field_name;
			dataDet[i][2] = currentRec.id_main_link;
			dataDet[i][3] = currentRec.description;
		}
		tblDetails = new JTable();
		tblDetails.setModel(new MyTableModel_NotEditable(dataDet,columnNamesDet));
		tblDetails.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblDetails.getColumnModel().getColumn(0).setMinWidth(10);
		tblDetails.getColumnModel().getColumn(0).setMaxWidth(100);
		tblDetails.getColumnModel().getColumn(0).setPreferredWidth(60);
		tblDetails.getColumnModel().getColumn(1).setMinWidth(10);
		tblDetails.getColumnModel().getColumn(1).setMaxWidth(300);
		tblDetails.getColumnModel().getColumn(1).setPreferredWidth(150);
		tblDetails.getColumnModel().getColumn(2).setMinWidth(10);
		tblDetails.getColumnModel().getColumn(2).setMaxWidth(120);
		tblDetails.getColumnModel().getColumn(2).setPreferredWidth(100);
		scrollDetails.getViewport().add(tblDetails);

		//Set system fields lengths
		String tmpSchema = null,tmpTable = null;
		// The dot is searched in the suffixed name, e.g. "APP.EXT_INFO" gives schema "APP" and
		// table "EXT_INFO_DETAIL".
		int pos = (tableName+"_DETAIL").indexOf(".");
		if(pos!=-1){
			tmpSchema = (tableName+"_DETAIL").substring(0,pos);
			tmpTable = (tableName+"_DETAIL").substring(pos+1);
		}
		else{
			tmpTable = tableName+"_DETAIL";
		}
		if(tmpSchema==null) tmpSchema = "*";
		DatabaseFieldSet dbfs = connector.getFieldList(tmpSchema,tmpTable,false);
		if(dbfs!=null && dbfs.FieldList.size()==0) dbfs = connector.getFieldList(tmpSchema.toLowerCase(),tmpTable.toLowerCase(),false);
		int tempIndex = dbfs.FieldList.indexOf("ID_MAIN");
		// These static lengths are shared by every MyInfoExtDetailRecordManager instance, just as
		// the master lengths are.
		if(tempIndex != -1) MyInfoExtDetailRecordManager.idFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("FIELD_NAME");
		if(tempIndex != -1) MyInfoExtDetailRecordManager.fieldNameFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("ID_MAIN_LINK");
		if(tempIndex != -1) MyInfoExtDetailRecordManager.idMainLinkFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
		tempIndex = dbfs.FieldList.indexOf("DESCRIPTION");
		if(tempIndex != -1) MyInfoExtDetailRecordManager.descrFieldLen = ((Integer)dbfs.FieldSize.elementAt(tempIndex)).intValue();
	}
	
	//Action performed
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==BtnClose){
			// Disposing ends the modal dialog and returns control to whoever showed it.
			this.dispose();
		}
		else if(e.getSource()==btnNewInformation){
			MyInfoExtRecordManager recordManagerDlg = new MyInfoExtRecordManager(this,connector,tableName);
			// The table reloads only when showDlg returns true. Otherwise the current rows and
			// selection stay as they are.
			if(recordManagerDlg.showDlg()){
				loadInfoTable();
			}
		}
		else if(e.getSource()==btnModifyInformation){
			if(tblInfo!=null && tblInfo.getSelectedRow()!=-1){
				ExtInfoFields currentRec = (ExtInfoFields)infoRecords.elementAt(tblInfo.getSelectedRow());
				MyInfoExtRecordManager recordManagerDlg = new MyInfoExtRecordManager(this,connector,tableName);
				// The selected record's values are passed as strings, with rec_per_page converted
				// back from its int.
				if(recordManagerDlg.showDlg(currentRec.id,currentRec.description,currentRec.select_stmt,String.valueOf(currentRec.rec_per_page),currentRec.content_header,currentRec.content_footer,false)){
					loadInfoTable();
				}
			}
		}
		else if(e.getSource()==btnDeleteInformation){
			if(tblInfo!=null && tblInfo.getSelectedRow()!=-1){
				Object Body[] = new Object[2];
				Body[0] = new JLabel("Are you sure you want to delete this configuration?");
				String[] Buttons = new String[2];
				Buttons[0] = "Yes";
				Buttons[1] = "No";
				// "No" is the default button. Only option 0 ("Yes") deletes; closing the prompt
				// returns -1 and does nothing.
				int RetValue = JOptionPane.showOptionDialog(this, Body, "Remove", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, Buttons, Buttons[1]);
				if(RetValue==0){
					ExtInfoFields currentRec = (ExtInfoFields)infoRecords.elementAt(tblInfo.getSelectedRow());
					MyInfoExtRecordManager recordManagerDlg = new MyInfoExtRecordManager(this,connector,tableName);
					if(recordManagerDlg.deleteRow(currentRec.id)){
						// After the reload no master row is selected, so the following
						// loadDetailTable shows the empty detail table.
						loadInfoTable();
						loadDetailTable();
					}
				}
			}
		}
		else if(e.getSource()==btnNewDetail){
			if(tblInfo!=null && tblInfo.getSelectedRow()!=-1){
				// The detail manager gets the suffixed table name and the whole infoRecords list.
				MyInfoExtDetailRecordManager detailsManagerDlg = new MyInfoExtDetailRecordManager(this,connector,tableName+"_DETAIL",infoRecords);
				ExtInfoFields currentSelInfo = (ExtInfoFields)(infoRecords.elementAt(tblInfo.getSelectedRow()));
				String anId = currentSelInfo.id;
				// A new detail can only be added under a selected master row, and that row's id is
				// passed in.
				if(detailsManagerDlg.showDlg(anId)){
					loadDetailTable();
				}
			}
		}
		else if(e.getSource()==btnModifyDetail){
			// The empty table from the no-selection branch has no rows, so this check blocks the
			// action until details are loaded.
			if(tblDetails!=null && tblDetails.getSelectedRow()!=-1){
				ExtInfoDetailsFields currentRec = (ExtInfoDetailsFields)detailRecords.elementAt(tblDetails.getSelectedRow());
				MyInfoExtDetailRecordManager detailsManagerDlg = new MyInfoExtDetailRecordManager(this,connector,tableName+"_DETAIL",infoRecords);
				if(detailsManagerDlg.showDlg(currentRec.id_main,currentRec.field_name,currentRec.id_main_link,currentRec.description)){
					loadDetailTable();
				}
			}
		}
		else if(e.getSource()==btnDeleteDetail){
			if(tblDetails!=null && tblDetails.getSelectedRow()!=-1){
				Object Body[] = new Object[2];
				Body[0] = new JLabel("Are you sure you want to delete this configuration?");
				String[] Buttons = new String[2];
				Buttons[0] = "Yes";
				Buttons[1] = "No";
				int RetValue = JOptionPane.showOptionDialog(this, Body, "Remove", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, Buttons, Buttons[1]);
				if(RetValue==0){
					ExtInfoDetailsFields currentRec = (ExtInfoDetailsFields)detailRecords.elementAt(tblDetails.getSelectedRow());
					MyInfoExtDetailRecordManager detailsManagerDlg = new MyInfoExtDetailRecordManager(this,connector,tableName+"_DETAIL",infoRecords);
					// A detail row is identified by the three values id_main, field_name and
					// id_main_link.
					if(detailsManagerDlg.deleteRow(currentRec.id_main,currentRec.field_name,currentRec.id_main_link)){
						loadDetailTable();
					}
				}
			}
		}
	}
	
	//List selection changed
	public void valueChanged(ListSelectionEvent e){
		// This runs on every selection event on the master table, including intermediate ones, and
		// each run queries the detail table again. Clearing the selection shows the empty detail
		// table.
		if(e.getSource()==tblInfo.getSelectionModel()){
			loadDetailTable();
		}
	}
	
}

package belbevex;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;
import belbevex.utils.syncJTextArea;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

/**
 * Main window. ConnListItems and ConnParam are parallel lists: the name at index i in the list
 * belongs to the driverContainer at index i in ConnParam, so every add or remove must touch both
 * at the same index.
 */
public class mainFrame extends JFrame implements WindowListener
                                                ,ActionListener
                                                ,ListSelectionListener
                                                ,KeyListener
                                                ,MouseListener
                                                ,exportProgressObserver
                                                ,PopupMenuListener
                                                ,WindowStateListener
{

	/******************************
	 * TABLE                      *
	 ******************************/

	Vector       ConnParam    = new Vector(0);

	/******************************
	 * PROPERTY FILE ELEMENTS     *
	 ******************************/

    private PropertiesManager properties = null;

	/** Crea elementi tabella */
	JTable ParamTable = new JTable();
    DefaultListModel ConnListItems = new DefaultListModel();
	JList ConnList = new JList(ConnListItems);
    JMenuItem  MnuConnDelConnection = new JMenuItem();
	JButton    BtnConnect = new JButton();
	JButton    BtnDisconnect = new JButton();
	JLabel LblDescr = new JLabel();
    JLabel ConnStatIcon = new JLabel();
    syncJTextArea TxtLog = new syncJTextArea();
    JPopupMenu LogPopup = new JPopupMenu();
	JButton    BtnImpShp = new JButton();
	JButton    BtnImpPck = new JButton();
	JProgressBar PBOperation = new JProgressBar();
	JButton    BtnDelConnection = new JButton();
	JMenu MnuImpExp = new JMenu();
	JMenuItem MnuConnConnect = new JMenuItem();
	JMenuItem MnuConnDisconnect = new JMenuItem();
	JButton    BtnImpEcw = new JButton();
	JButton    BtnImpJp2 = new JButton();
	JButton    BtnImpRs  = new JButton();
	JButton    BtnExpShp = new JButton();
	JMenuItem MnuToolsWebxml = new JMenuItem();
	JButton    BtnImpTif = new JButton();
	JButton    BtnImpDwg = new JButton();
    JLabel    LblParDescr = new JLabel("test test test test test test test test test test");

    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getSource()==ConnList)
        {
            if (ConnList.getSelectedIndex()!=-1)
            {
                // This relies on the parallel indexing. The shared container becomes the table
                // model, so edits in the table change the stored connection directly.
                ParamTable.setModel ((driverContainer)ConnParam.elementAt(ConnList.getSelectedIndex()));
				MnuConnDelConnection.setEnabled(true);
                BtnDelConnection.setEnabled(true);
                ParamTable.setVisible(true);

                // The "<HTML>" prefix makes the JLabel render the description as HTML, which lets
                // long text wrap instead of being cut off.
                LblDescr.setText ("<HTML>"+((driverContainer)ParamTable.getModel()).getTheDriver().getDescription());
    
				// A newly selected connection always starts as disconnected: only Connect is
				// enabled, and every import and export action stays off until a connection is
				// made.
				MnuConnConnect.setEnabled(true);
				MnuConnDisconnect.setEnabled(false);
				MnuImpExp.setEnabled(false);
				MnuToolsWebxml.setEnabled(false);
                BtnConnect.setEnabled(true);
                BtnDisconnect.setEnabled(false);
				BtnImpShp.setEnabled(false);
				BtnImpPck.setEnabled(false);
				BtnImpEcw.setEnabled(false);
				BtnImpJp2.setEnabled(false);
				BtnImpRs.setEnabled(false);
				BtnImpTif.setEnabled(false);
				BtnImpDwg.setEnabled(false);
				BtnExpShp.setEnabled(false);
                ConnStatIcon.setEnabled(true);
            }
            else
            {
                // If nothing is selected, nothing can act on a connection, so the table is hidden
                // and every action is disabled.
                ParamTable.clearSelection();
                ParamTable.setVisible(false);
				MnuConnDelConnection.setEnabled(false);
                BtnDelConnection.setEnabled(false);
                LblDescr.setText("");
				MnuConnConnect.setEnabled(false);
				MnuConnDisconnect.setEnabled(false);
				MnuImpExp.setEnabled(false);
				MnuToolsWebxml.setEnabled(false);
                BtnConnect.setEnabled(false);
                BtnDisconnect.setEnabled(false);
				BtnImpShp.setEnabled(false);
				BtnImpPck.setEnabled(false);
				BtnImpEcw.setEnabled(false);
				BtnImpRs.setEnabled(false);
				BtnImpTif.setEnabled(false);
				BtnImpDwg.setEnabled(false);
				BtnExpShp.setEnabled(false);
				ConnStatIcon.setEnabled(false);
            }
        }

        else if (e.getSource()==ParamTable.getSelectionModel())
        {
            // The selected table row is passed as-is, so the row index is zero-based here.
            if (ParamTable.getSelectedRow()!=-1)
                LblParDescr.setText (((driverContainer)ParamTable.getModel()).getTheDriver().GetParameterDescr(ParamTable.getSelectedRow()));
            else
                LblParDescr.setText("");
        }
    }

	public void ExitApplication()
	{
		try
		{
			/** Salvataggio variabili */
			String CommitCount = properties.MyGetProperty("CommitCount");
			// These two values are read before clear() wipes the properties, and they are written
			// back after the loop. Without this they would be lost on every exit.
			String TestViewer  = properties.MyGetProperty("TestViewer");

			// The properties are rebuilt from scratch, so keys for deleted connections do not
			// survive into the saved file.
			properties.clear();

			/** Salvataggio informazioni parametri connessioni */
			for (int i=0;i<ConnParam.size();i++)
			{
				driverParams MyParams = ((driverContainer)ConnParam.elementAt(i)).getTheDriver();

				String DriverType = MyParams.getDescription();
				Object DriverParameters[][] = ((driverContainer)ConnParam.elementAt(i)).getDriverParameters();

				// Keys carry the connection index, and parameters also carry the row index. For
				// example, row 0 of connection 2 is saved as ConnParVal_2_0.
				properties.MySetProperty("ConnName_"+i, (String)ConnListItems.elementAt(i));
				properties.MySetProperty("ConnType_"+i, DriverType);

				for (int j=0;j<DriverParameters.length;j++)
				{
                    // CanSaveParameter takes a one-based index, hence j+1. A parameter that cannot
                    // be saved is still written, as an empty string, so each connection keeps one
                    // key per parameter row.
                    if (MyParams.CanSaveParameter(j+1))
					    properties.MySetProperty("ConnParVal_"+i+"_"+j, (String)DriverParameters[j][1]);
                    else
					    properties.MySetProperty("ConnParVal_"+i+"_"+j, "");
				}
			}

			/** Salvataggio variabili generiche */
			properties.MySetProperty ("CommitCount", CommitCount);
			properties.MySetProperty ("TestViewer",  TestViewer);
            properties.MySetProperty ("ImpShpSingleLastShapefile",MyUtils.ImpShpSingleLastShapefile);
            properties.MySetProperty ("ImpShpSingleLastTable",MyUtils.ImpShpSingleLastTable);
            properties.MySetProperty ("ImpShpSingleLastPkField",MyUtils.ImpShpSingleLastPkField);
            properties.MySetProperty ("ImpShpSingleLastGeomField",MyUtils.ImpShpSingleLastGeomField);
            properties.MySetProperty ("ImpShpMultiLastShapefile",MyUtils.ImpShpMultiLastShapefile);
            properties.MySetProperty ("ImpShpMultiLastTable",MyUtils.ImpShpMultiLastTable);
            properties.MySetProperty ("ImpShpMultiLastPkField",MyUtils.ImpShpMultiLastPkField);
            properties.MySetProperty ("ImpShpMultiLastGeomField",MyUtils.ImpShpMultiLastGeomField);
            properties.MySetProperty ("ImpPckSingleLastShapefile",MyUtils.ImpPckSingleLastShapefile);
            properties.MySetProperty ("ImpPckSingleLastTable",MyUtils.ImpPckSingleLastTable);
            properties.MySetProperty ("ImpPckSingleLastPkField",MyUtils.ImpPckSingleLastPkField);
            properties.MySetProperty ("ImpPckSingleLastGeomField",MyUtils.ImpPckSingleLastGeomField);
            properties.MySetProperty ("ImpPckMultiLastShapefile",MyUtils.ImpPckMultiLastShapefile);
            properties.MySetProperty ("ImpPckMultiLastTable",MyUtils.ImpPckMultiLastTable);
            properties.MySetProperty ("ImpPckMultiLastPkField",MyUtils.ImpPckMultiLastPkField);
            properties.MySetProperty ("ImpPckMultiLastGeomField",MyUtils.ImpPckMultiLastGeomField);
            properties.MySetProperty ("ImpCovLastEcwPath",MyUtils.ImpCovLastEcwPath);
            properties.MySetProperty ("ImpCovLastEcwSingleFile",MyUtils.ImpCovLastEcwSingleFile);
            properties.MySetProperty ("ImpCovLastEcwTable",MyUtils.ImpCovLastEcwTable);
            properties.MySetProperty ("ImpCovLastEcwPkField",MyUtils.ImpCovLastEcwPkField);
            properties.MySetProperty ("ImpCovLastEcwGeomField",MyUtils.ImpCovLastEcwGeomField);
            properties.MySetProperty ("ImpCovLastEcwFilenameField",MyUtils.ImpCovLastEcwFilenameField);
            properties.MySetProperty ("ImpCovLastJp2Path",MyUtils.ImpCovLastJp2Path);
            properties.MySetProperty ("ImpCovLastJp2SingleFile",MyUtils.ImpCovLastJp2SingleFile);
            properties.MySetProperty ("ImpCovLastJp2Table",MyUtils.ImpCovLastJp2Table);
            properties.MySetProperty ("ImpCovLastJp2PkField",MyUtils.ImpCovLastJp2PkField);
            properties.MySetProperty ("ImpCovLastJp2GeomField",MyUtils.ImpCovLastJp2GeomField);
            properties.MySetProperty ("ImpCovLastJp2FilenameField",MyUtils.ImpCovLastJp2FilenameField);
            properties.MySetProperty ("ImpCovLastTifPath",MyUtils.ImpCovLastTifPath);
            properties.MySetProperty ("ImpCovLastTifSingleFile",MyUtils.ImpCovLastTifSingleFile);
            properties.MySetProperty ("ImpCovLastTifTable",MyUtils.ImpCovLastTifTable);
            properties.MySetProperty ("ImpCovLastTifPkField",MyUtils.ImpCovLastTifPkField);
            properties.MySetProperty ("ImpCovLastTifGeomField",MyUtils.ImpCovLastTifGeomField);
            properties.MySetProperty ("ImpCovLastTifFilenameField",MyUtils.ImpCovLastTifFilenameField);
            properties.MySetProperty ("ImpCovLastDwgPath",MyUtils.ImpCovLastDwgPath);
            properties.MySetProperty ("ImpCovLastDwgSingleFile",MyUtils.ImpCovLastDwgSingleFile);
            properties.MySetProperty ("ImpCovLastDwgTable",MyUtils.ImpCovLastDwgTable);
            properties.MySetProperty ("ImpCovLastDwgPkField",MyUtils.ImpCovLastDwgPkField);
            properties.MySetProperty ("ImpCovLastDwgGeomField",MyUtils.ImpCovLastDwgGeomField);
            properties.MySetProperty ("ImpCovLastDwgFilenameField",MyUtils.ImpCovLastDwgFilenameField);
            properties.MySetProperty ("ImpRsLastEcwPath",MyUtils.ImpRsLastEcwPath);
            properties.MySetProperty ("ImpRsLastCellSize",MyUtils.ImpRsLastCellSize);
            properties.MySetProperty ("ImpRsLastNumOfLevels",MyUtils.ImpRsLastNumOfLevels);
            properties.MySetProperty ("ImpRsLastJpegQuality",MyUtils.ImpRsLastJpegQuality);
            properties.MySetProperty ("ImpRsLastBkgColor",MyUtils.ImpRsLastBkgColor);
            properties.MySetProperty ("ImpRsLastOutputDir",MyUtils.ImpRsLastOutputDir);
            properties.MySetProperty ("ImpRsLastTablename",MyUtils.ImpRsLastTablename);
            properties.MySetProperty ("ExpShpShapefile",MyUtils.ExpShpShapefile);
            properties.MySetProperty ("ExpShpStdTable",MyUtils.ExpShpStdTable);
            properties.MySetProperty ("ExpShpStdGeomField",MyUtils.ExpShpStdGeomField);
            properties.MySetProperty ("ExpShpStdWhereCond",MyUtils.ExpShpStdWhereCond);
            properties.MySetProperty ("ExpShpAdvSqlQuery",MyUtils.ExpShpAdvSqlQuery);
            properties.MySetProperty ("ExpShpAdvGeomField",MyUtils.ExpShpAdvGeomField);
            // A null value is replaced by an empty string before it is stored.
            properties.MySetProperty ("ExpShpAdvTableForFields",MyUtils.ExpShpAdvTableForFields!=null?MyUtils.ExpShpAdvTableForFields:"");
            properties.MySetProperty ("ExpShpAdvSchemaForFields",MyUtils.ExpShpAdvSchemaForFields!=null?MyUtils.ExpShpAdvSchemaForFields:"");
            // The boolean is stored as "Y" or "N".
            properties.MySetProperty ("AutoCreateIndex",MyUtils.AutoCreateIndex?"Y":"N");
						
		} catch (Exception e){e.printStackTrace(System.out);}

		// Saving happens outside the try block, so it runs even if building the properties failed
		// part-way. In that case only the keys set before the failure are saved.
		properties.SaveProperties();

		// The JVM ends here, so nothing placed after this call ever runs.
		System.exit(0);
	}

	public void AddConnection()
	{
		DlgNewConnection c = new DlgNewConnection(this, ConnListItems);

		// Nothing is changed if the dialog is cancelled.
		if (c.ShowDlg())
		{
			ConnListItems.addElement(c.getConnName());
			// One container object serves both as the table model and as the stored entry, which
			// keeps the two in step.
			ParamTable.setModel(new driverContainer(c.getConnDriver()));
			ConnParam.addElement((driverContainer)ParamTable.getModel());
			// Selecting the new name fires valueChanged, which refreshes the description and the
			// button states.
			ConnList.setSelectedValue(c.getConnName(), true);
		}
	}

	public void DeleteConnection()
	{
		JOptionPane op = new JOptionPane();
        Object Body[] = new Object[1];
        Body[0] = new JLabel ("Do you want to delete this connection?");
        String  Buttons[]= new String[2];
        Buttons[0] = "No";
        Buttons[1] = "Yes";

        int RetValue = JOptionPane.
                       showOptionDialog(this,
                                        Body, "Delete connection",
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,null,
                                        Buttons,Buttons[0]);

		// 1 is the index of "Yes" in Buttons. "No" returns 0, and closing the dialog returns -1,
		// so neither of those deletes anything.
		if (RetValue==1)
        {
            int SelectedElem = ConnList.getSelectedIndex();
            // Both lists are removed at the same index so they stay parallel.
            ConnListItems.removeElementAt(SelectedElem);
            ConnParam.removeElementAt(SelectedElem);
            // Clearing the selection runs the no-selection branch of valueChanged, which disables
            // the connection actions.
            ConnList.setSelectedIndex(-1);
		}
	}

    private void showAbout()
    {
        DlgSplash about = new DlgSplash(this, 2);
        about.show();
    }

	public void keyPressed(KeyEvent e)
	{
		if (e.getSource()==ConnList)
		{
			// 127 is the key code of the Delete key. It only acts when a connection is selected.
			if (e.getKeyCode()==127&&ConnList.getSelectedIndex()!=-1)
			{
				DeleteConnection();
			}
		}
	}

	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}

	public void mouseClicked(MouseEvent e)
	{	if (e.getSource()==TxtLog&&e.getButton()==MouseEvent.BUTTON3)
		{
			// The log's popup menu opens at the click point, on right-click only.
			LogPopup.show (TxtLog, e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}

	/**
	 * ProgrOffset is the step direction of the progress bar: +1 while rising, -1 while falling.
	 */
	int  ProgrOffset           = 1;
	long DownloadedRecords     = 0;
	long PrevPBUpdateTime      = 0;
	/************************************************************/
	/* Progress Observer: avanza il progress bar ogni 200 msec  */
	/************************************************************/
	public boolean addingRecord(long Recno)
	{
	    long CurrentPBUpdateTime = System.currentTimeMillis();
	    // Updates are throttled to at most one every 200 ms. Calls in between only record the
	    // record number.
	    if (CurrentPBUpdateTime - PrevPBUpdateTime > 200)
	    {
            PrevPBUpdateTime = CurrentPBUpdateTime;

	        // The bar bounces instead of filling, because the total is not known. For example,
	        // with a range of 0..100 it climbs to 100, then steps back down to 0, and then climbs
	        // again.
	        if (PBOperation.getValue() == PBOperation.getMinimum())
                ProgrOffset = 1;
            else if (PBOperation.getValue() == PBOperation.getMaximum())
                ProgrOffset = -1;

            PBOperation.setValue(PBOperation.getValue()+ProgrOffset);
            // The bar's text shows the current record number rather than a percentage.
            PBOperation.setString (String.valueOf(Recno));

            try
            {
                // The bar is painted right away through its own Graphics, rather than waiting for
                // a queued repaint. The clip keeps the painting inside the border insets. Any
                // failure here is ignored, so progress display never stops the operation.
                Graphics g = PBOperation.getGraphics();

                if (g!=null)
                { 	g.setClip (PBOperation.getInsets().left+1, PBOperation.getInsets().bottom+1, PBOperation.getBounds().width-PBOperation.getInsets().right-5, PBOperation.getBounds().height-PBOperation.getInsets().top-5);
                    PBOperation.update(g);
                    g.dispose();
                }
            } catch (Exception e){};
        }

		// Yields so that other threads can run between records.
		Thread.yield();
		DownloadedRecords=Recno;
		// This always returns true.
		return true;
	}
}

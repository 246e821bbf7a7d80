package belbevex;
import DbMAP.rs.rsCanvas;
import DbMAP.rs.viewRect;

import belbevex.drivers.driverContainer;
import belbevex.utils.MyExtFilter;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapedisplist.shapefile2displist;

import shapeexport.exportProgressObserver;

public class mainFrame extends JFrame
    implements WindowListener, ActionListener, ListSelectionListener, KeyListener,
        MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener
{
	//GUI components
	JTable ParamTable = new JTable();

	// Writes a viewer project showing the source shapefiles and the imported tables, then opens it in the test viewer
	private void _$50390( String TestViewer , String TestServlet , String Shapename , String Table , String GeomField , String PkField )
    {
        File XMLproj = null;
        try
        {
            String InfoServlet = "";
            
            int lastsep = TestServlet.lastIndexOf("/" );
            if (lastsep != -1)
                InfoServlet = TestServlet.substring(0,lastsep)+"/"+ "DbMAPinfo";
        
			// The temporary project is deleted when this JVM exits, so the launched viewer must
			// have read it by then.
			XMLproj = File.createTempFile("DbMAP_Data_Manager_Result",".xml");
			XMLproj.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
			PrintStream ps = new PrintStream(fos);

			ps.println("<?xml version=\""+ "1.0" + "\" encoding=\"UTF-8\"?>");
			ps.println("<!-- Created by DbMAP ASJ Data Manager by Example Software (http://www.vendor.example) -->");
			ps.println("");
			ps.println("<DbMAP_asj_Project>");
			ps.println("");
			ps.println("\t<ServerURL>"+MyUtils.XMLEncode(TestServlet)+"</ServerURL>");
			if (!InfoServlet.equals(""))
				ps.println("\t<InfoURL>"+MyUtils.XMLEncode(InfoServlet)+"</InfoURL>");
			ps.println("");


			String[] FileList = MyUtils.MyStringTokenizer(Shapename,';');
        	double MaxY=0,MaxX=0,MinY=0,MinX=0;
        	for (int i=0;i<FileList.length;i++)
        	{
        		if (FileList[i].toLowerCase().endsWith(".shp"))
            	{
	        		// The four characters of ".shp" are stripped because the shapefile reader is
	        		// given the base name without extension.
	        		String TempFilename = FileList[i].substring(0,FileList[i].length()-4);
            		try
    				{
    					double[] bounds = shapefile2displist.getExtension(TempFilename);                
                		// The i==0 test seeds the running extent from the first entry. The bounds
                		// array is read as minX, minY, maxX, maxY. A shapefile whose extent can't
                		// be read leaves the totals unchanged, and if none is read the view is
                		// 0,0,0,0.
                		if ((bounds[0]<MinX)||(i==0)) MinX = bounds[0];
                		if ((bounds[1]<MinY)||(i==0)) MinY = bounds[1];
                		if ((bounds[2]>MaxX)||(i==0)) MaxX = bounds[2];
                		if ((bounds[3]>MaxY)||(i==0)) MaxY = bounds[3];
    				}
    				catch (IOException ex)
    				{
    					ex.printStackTrace();
    				}
        		}
        	}


    		ps.println("\t<default_view_fixed>");
    		ps.println("\t\t<x1>"+MinX+"</x1>");
    		ps.println("\t\t<y1>"+MinY+"</y1>");
    		ps.println("\t\t<x2>"+MaxX+"</x2>");
    		ps.println("\t\t<y2>"+MaxY+"</y2>");
    		ps.println("\t</default_view_fixed>");

        	for (int i=0;i<FileList.length;i++)
        	{
            	if (FileList[i].toLowerCase().endsWith(".shp"))
            	{
	        		String TempFilename = FileList[i].substring(0,FileList[i].length()-4);
	        		// This stays -1 if the type can't be read, so the layer falls into the
	        		// line-colour-only branch.
	        		int shapeType = -1;
    				ps.println("\t<Layer>");
    				int pos = TempFilename.lastIndexOf(System.getProperty("file.separator"));
    				String LayName;
    				if (pos!=-1)
    					LayName = FileList[i].substring(pos+1);
    				else
    					LayName = FileList[i];
					ps.println("\t\t<name>"+MyUtils.XMLEncode(LayName+".shp")+" (Source)"+"</name>");
					ps.println("\t\t<table>"+MyUtils.XMLEncode(TempFilename)+"</table>");
					ps.println("\t\t<shape_field/>");
					ps.println("\t\t<where/>");
					ps.println("\t\t<shape_type>-1</shape_type>");
					ps.println("\t\t<ident>RECNO</ident>");
					ps.println("\t\t<on>N</on>");
					ps.println("\t\t<always_listed>Y</always_listed>");
					ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
					ps.println("\t\t<scaled_displist>N</scaled_displist>");
    				try
    				{
    					shapeType = shapefile2displist.getType(TempFilename);
    				}
    				catch (IOException ex)
    				{
    					ex.printStackTrace();
    				}
    				// Type 3 layers get a fixed outline plus a random fill. Every other type,
    				// including an unreadable one, gets only a random line colour.
    				if (shapeType==3)
    				{
    					ps.println("\t\t<line_color>254</line_color>");
    					ps.println("\t\t<poly_fill_color>"+MyUtils.GetRandomColor()+"</poly_fill_color>");
    					ps.println("\t\t<poly_fill_style>1</poly_fill_style>");
    				}
    				else
    					ps.println("\t\t<line_color>"+MyUtils.GetRandomColor()+"</line_color>");
    				ps.println("\t\t<custom_layer>SHAPEFILE</custom_layer>");
					ps.println("\t</Layer>");


	        		String Tablename = "";
	        		// With one file the table name is used as given. With several, the file's base
	        		// name is appended, so table "IMP_" and "C:\d\roads.shp" give "IMP_roads".
	        		if (FileList.length==1)
						Tablename = Table;
					else
					{
						int pos2 = FileList[i].lastIndexOf(System.getProperty("file.separator"));
						String filename = FileList[i].substring(0,FileList[i].length()-4).substring(pos2+1);
						Tablename = Table + filename;
					}

					ps.println("\t<Layer>");
					ps.println("\t\t<name>"+MyUtils.XMLEncode(Tablename)+" (Result)"+"</name>");
					ps.println("\t\t<table>"+MyUtils.XMLEncode(Tablename)+"</table>");
					ps.println("\t\t<shape_field>"+MyUtils.XMLEncode(GeomField)+"</shape_field>");
					ps.println("\t\t<where></where>");
					ps.println("\t\t<shape_type>-1</shape_type>");
					ps.println("\t\t<ident>"+MyUtils.XMLEncode(PkField)+"</ident>");
					ps.println("\t\t<always_listed>Y</always_listed>");
					if (shapeType==3)
					{
						ps.println("\t\t<line_color>254</line_color>");
						ps.println("\t\t<poly_fill_color>"+MyUtils.GetRandomColor()+"</poly_fill_color>");
						ps.println("\t\t<poly_fill_style>1</poly_fill_style>");
					}
					else
						ps.println("\t\t<line_color>"+MyUtils.GetRandomColor()+"</line_color>");
					ps.println("\t</Layer>");
            	}
        	}
			ps.println("");
			ps.println("</DbMAP_asj_Project>");

			// Both streams are closed before the viewer is started so the project file is complete
			// on disk when it is opened.
			ps.close();
			fos.close();

			// The project path is passed as the single argument after the viewer command.
			Runtime.getRuntime().exec(TestViewer+" "+XMLproj.getAbsolutePath());

		}
		catch (Exception ex)
		{
			System.out.println();
			System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj.getAbsolutePath());
			System.out.println();
		}
    }

	/**
	 * Reports a finished import and, on request, shows the imported table through the test
	 * servlet.
	 */
	private void _$50394(String TableName)
	{
		JOptionPane optionPane = new JOptionPane();
		Object[] Body = new Object[2];
		String[] Button;
		// "View Result" is offered only when both a test viewer and a test servlet are configured.
		if (!MyUtils.TestViewer.trim().equals("")&&!((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals(""))
		{
			Button = new String[2];
			Button[0] = "Ok";
			Button[1] = "View Result";
		}
		else
		{
			Button = new String[1];
			Button[0] = "Ok";
		}
		Body[0] = new JLabel("Import operation executed.");
		Body[1] = new JLabel("See log messages for more details.");
		int RetVal = optionPane.showOptionDialog ( this , Body , "Import" , JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE , null , Button , Button[0] );

		// Index 1 is the "View Result" button. "Ok" returns 0, and closing the dialog returns -1.
		if (RetVal==1)
			_$50439(MyUtils.TestViewer,((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim(),TableName);

	}

    /**
     * Reports a finished coverage import and, on request, opens the imported files in the test
     * viewer.
     */
    private void _$50402(String CovType,boolean SingleFile,String PathToAdd,String CovPath,String TableName,String TableGeometry,String TableFilename,String TablePK,boolean MonochromaticTIF)
	{
		JOptionPane optionPane = new JOptionPane();
		Object[] Body = new Object[2];
		String[] Button;
		if (!MyUtils.TestViewer.trim().equals("")&&!((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals(""))
		{
			Button = new String[2];
			Button[0] = "Ok";
			Button[1] = "View Result";
		}
		else
		{
			Button = new String[1];
			Button[0] = "Ok";
		}
		Body[0] = new JLabel("Import operation executed.");
		Body[1] = new JLabel("See log messages for more details.");
		int RetVal = optionPane.showOptionDialog ( this , Body , "Import" , JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE , null , Button , Button[0] );

		if (RetVal==1)
		{
			String[] fileList; 
			if (!SingleFile)
			{
				// A trailing backslash is added unless the path already ends with one or with the
				// platform separator. The directory is then listed for files matching the coverage
				// type.
				if (!(CovPath.endsWith("\\")||CovPath.endsWith(System.getProperty("file.separator"))))
				{
					CovPath = CovPath + "\\";
				}
				final File file = new File(CovPath);
				fileList = file.list(new MyExtFilter(CovType));
			}
			else
			{
				String TempStr = CovPath;
				// A single file path is split at its last separator into the directory and the one
				// file name to list.
				int pos = TempStr.lastIndexOf(System.getProperty("file.separator"));
				CovPath = TempStr.substring(0,pos);
				fileList = new String[1];
				fileList[0] = TempStr.substring(pos+1);
					if (!(CovPath.endsWith("\\")||CovPath.endsWith(System.getProperty("file.separator"))))
					{
						CovPath = CovPath + "\\";
					}
			}

			
			String singleFilename;

			// A file name is passed on only in the single-file case. An empty string means the
			// whole directory.
			if (SingleFile)
				singleFilename = PathToAdd + fileList[0];
			else		
				singleFilename = "";
			_$50442(CovType,MyUtils.TestViewer,((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim(),TableName,TableGeometry,TableFilename,TablePK,singleFilename,MonochromaticTIF);

		}

	}

    // Writes a viewer project showing a DbMAP RS coverage, then opens it in the test viewer
    private void _$50439( String TestViewer , String TestServlet , String Table )
    {
		// With no table given, the user is asked for the deployed address. Cancelling ends here
		// without writing a project.
		if (Table.equals(""))
		{
			MyURLOpener urlOpener = new MyURLOpener(this,"Specify the address of the deployed path");
			if (!urlOpener.ShowDlg())
				return;
			Table = urlOpener.GetURLAddress();
			// The trailing "/" added here makes the address take the direct-call branch below.
			if (!(Table.endsWith("\\")||Table.endsWith(System.getProperty("file.separator"))))
			{
				Table = Table + "/";
			}			
		}
        File XMLproj = null;
        try
        {
			String InfoServlet = "";
            int lastsep = TestServlet.lastIndexOf("/" );
            if (lastsep != -1)
                InfoServlet = TestServlet.substring(0,lastsep)+"/"+ "DbMAPinfo";
        
			XMLproj = File.createTempFile("DbMAP_Data_Manager_Result",".xml");
			XMLproj.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
			PrintStream ps = new PrintStream(fos);

			ps.println("<?xml version=\""+ "1.0" + "\" encoding=\"UTF-8\"?>");
			ps.println("<!-- Created by DbMAP ASJ Data Manager by Example Software (http://www.vendor.example) -->");
			ps.println("");
			ps.println("<DbMAP_asj_Project>");
			ps.println("");
			ps.println("\t<ServerURL>"+MyUtils.XMLEncode(TestServlet)+"</ServerURL>");
			if (!InfoServlet.equals(""))
				ps.println("\t<InfoURL>"+MyUtils.XMLEncode(InfoServlet)+"</InfoURL>");
			ps.println("");



			double bounds[] = new double[4];
			try
				{
				    String call="";
				    // An address ending in "/" is used as the coverage call as it stands.
				    // Otherwise the table is appended to the servlet address as a dbmap_rs
				    // request, so the servlet address must end where that parameter text can
				    // follow.
				    if(Table.endsWith("/"))
				        call=Table;
				    else
				        call=TestServlet +"dbmap_rs&table="+Table;
					rsCanvas rsCanv = new rsCanvas(this,call);
					viewRect v = rsCanv.getRsExtent();
					bounds[0] = v.getXMin();
					bounds[1] = v.getYMin();
					bounds[2] = v.getXMax();
					bounds[3] = v.getYMax();
			    }
			    catch (Exception ex)
				{
					// If the coverage extent can't be fetched, the project is still written with a
					// zero view rectangle.
					ex.printStackTrace();
					bounds[0] = 0;
					bounds[1] = 0;
					bounds[2] = 0;
					bounds[3] = 0;
				}


			ps.println("\t<default_view_fixed>");
			ps.println("\t\t<x1>"+bounds[0]+"</x1>");
			ps.println("\t\t<y1>"+bounds[1]+"</y1>");
			ps.println("\t\t<x2>"+bounds[2]+"</x2>");
			ps.println("\t\t<y2>"+bounds[3]+"</y2>");
			ps.println("\t</default_view_fixed>");


			ps.println("\t<Layer>");

			ps.println("\t\t<name>DbMAP RS Coverage</name>");
			ps.println("\t\t<table>"+MyUtils.XMLEncode(Table)+"</table>");
			ps.println("\t\t<where/>");
			// Shape type 6 with union type DBMAP_RS marks this layer as a raster coverage rather
			// than a table of shapes.
			ps.println("\t\t<shape_type>6</shape_type>");
			ps.println("\t\t<always_listed>Y</always_listed>");
			ps.println("\t\t<union_type>DBMAP_RS</union_type>");


			ps.println("\t</Layer>");


			ps.println("");
			ps.println("</DbMAP_asj_Project>");

			ps.close();
			fos.close();

			Runtime.getRuntime().exec(TestViewer+" "+XMLproj.getAbsolutePath());
            
		}
		catch (Exception ex)
		{
			System.out.println();
			System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj.getAbsolutePath());
			System.out.println();
		}
    }    
}

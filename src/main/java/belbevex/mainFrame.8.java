package belbevex;

import belbevex.drivers.driverContainer;
import belbevex.utils.MyFileFilter;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

public class mainFrame extends JFrame
implements WindowListener, ActionListener, ListSelectionListener,
KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {

	JTable ParamTable = new JTable();

	// Escapes a value for use as XML text; a null value is written as "null"
	private static String escapeXmlValue(String value) {
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped a second time. For example, a<b&c becomes a&lt;b&amp;c. Apostrophes are left
		// as they are, which works here because every value goes into element text and never into
		// an attribute.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * This method builds a web.xml from the JDBC settings of the driver in ParamTable's model plus
	 * the paths and flags from DlgWebXml. It declares four servlets and one mapping per servlet.
	 */
	private void createWebXml() {
		
		// 1) Acquisisco le informazioni
		DlgWebXml webXmlDlg = new DlgWebXml(this,
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword(),
				MyUtils.ImpCovLastEcwPath, MyUtils.ImpCovLastTifPath, MyUtils.ImpCovLastDwgPath);
		// If the dialog is cancelled, nothing is written and no state changes.
		if (webXmlDlg.ShowDlg() == false) {
			return;
		}
		
		// 2) Select file
		JFileChooser fileChooser = new JFileChooser();
		MyFileFilter filter = new MyFileFilter("xml", "File XML");
		// The chooser's default filter is removed so the XML filter is the only one offered.
		fileChooser.removeChoosableFileFilter(fileChooser.getFileFilter());
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			// 3) Write the file
			String fileName = fileChooser.getSelectedFile().getAbsolutePath().trim();
			// The check ignores case, so "WEB.XML" is kept as it is, while "web" becomes
			// "web.xml".
			if ( fileName.toLowerCase().endsWith(".xml") == false ) 
				fileName += ".xml";
			
			PrintStream out = null;
			try
			{
				// FileOutputStream replaces any existing file at this path.
				out = new PrintStream(new FileOutputStream(fileName));
				
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				out.println("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">");
				out.println();
				out.println("<!-- Created by DbMAP ASJ Data Manager -->");
				out.println();
				out.println("<web-app>"); 
				out.println();
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPservlet</servlet-name>");
				out.println("\t\t<servlet-class>DbMAP.sitservlet</servlet-class>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				// The username init-param is written only when the value is non-null and not blank
				// after trimming. The same rule appears in all three servlet blocks, so they must
				// be changed together.
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				// As with the username, a null or blank password leaves out the whole
				// ConnectionPassword init-param.
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				// An empty path leaves out the ecwPath init-param entirely rather than writing an
				// empty value.
				if ( webXmlDlg.getEcwPath().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ecwPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getEcwPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				// The parameter name is tiffPath, even though the dialog getter is named
				// getTifPath.
				if ( webXmlDlg.getTifPath().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>tiffPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getTifPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( webXmlDlg.getDwgPath().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>dwgPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getDwgPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}	
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>jpgQuality</param-name>");
				// JPEG quality is fixed here and cannot be set from the dialog.
				out.println("\t\t\t<param-value>0.9</param-value>");
				out.println("\t\t</init-param>");		
				// The description must match exactly after trimming, and the match is
				// case-sensitive. Any other driver description falls through to SDA, so exactly
				// one spatialDatabaseType is always written.
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getDescription().trim().equals("ORACLE SPATIAL (JDBC)")  ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>ORACLE_LOCATOR</param-value>");
					out.println("\t\t</init-param>");
				} 
				else if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getDescription().trim().equals("PostGIS (JDBC)") ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>POSTGIS</param-value>");
					out.println("\t\t</init-param>");
				}
				else
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>SDA</param-value>");
					out.println("\t\t</init-param>");
				}	
				
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>allowShapefiles</param-name>");
				// Booleans are written as Y or N, not true or false.
				out.println("\t\t\t<param-value>" + (webXmlDlg.getAllowShapefiles() ? "Y" : "N") + "</param-value>");
				out.println("\t\t</init-param>");

				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>allowUpdates</param-name>");
				out.println("\t\t\t<param-value>" + (webXmlDlg.getAllowUpdates() ? "Y" : "N") + "</param-value>");
				out.println("\t\t</init-param>");
				
				out.println("\t</servlet>");
				out.println();
				// The DbMAPinfo entry points at a JSP rather than a class. It receives the
				// connection parameters but not the raster paths or flags.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPinfo</servlet-name>");
				out.println("\t\t<jsp-file>/DbMAPinfo.jsp</jsp-file>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				out.println("\t</servlet>");

				out.println();
				// DbMAPservletCAT gets only the connection parameters, under the same username and
				// password rules as the servlets above.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPservletCAT</servlet-name>");
				out.println("\t\t<servlet-class>database_reporter.database_reporter_servlet</servlet-class>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if (  ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false  )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				out.println("\t</servlet>");
				out.println();
				// gpsservlet is declared without any init-param.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>gpsservlet</servlet-name>");
				out.println("\t\t<servlet-class>DbMAP.gps.gpsServlet</servlet-class>");
				out.println("\t</servlet>");
				out.println();
				out.println();
				// Each servlet-name in the mappings must match a servlet-name declared above, or
				// the container cannot resolve the mapping.
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPservlet</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPservlet</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPinfo</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPinfo</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPservletCAT</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPservletCAT</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>gpsservlet</servlet-name>");
				out.println("\t\t<url-pattern>/gpsservlet</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("</web-app>");
				
				// The stream is closed before the success message so that the file content has
				// been flushed when the user is told it was created.
				out.close();
				
				// The remembered paths are updated only after the file has been written and
				// closed. Cancelling either dialog, or failing to open the file, keeps the
				// previous values that prefill the dialog next time.
				MyUtils.ImpCovLastEcwPath = webXmlDlg.getEcwPath();
				MyUtils.ImpCovLastTifPath = webXmlDlg.getTifPath();
				MyUtils.ImpCovLastDwgPath = webXmlDlg.getDwgPath();
				
				// ---- mostro un messaggio
				new JOptionPane();
				// The full path is shown so the user can see where the ".xml" suffix may have been
				// added.
				JOptionPane.showMessageDialog(this,  fileName + "\n" + "created successfully!", "Create web.xml", JOptionPane.INFORMATION_MESSAGE);
				
			}
			catch (FileNotFoundException ex)
			{
				// If the file cannot be opened, no dialog is shown; the stack trace goes only to
				// standard output and the remembered paths stay unchanged.
				ex.printStackTrace(System.out);
			}
			
		}			
				
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
	
}

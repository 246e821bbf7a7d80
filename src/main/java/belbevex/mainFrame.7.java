package belbevex;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapedisplist.shapefile2displist;

import shapeexport.exportProgressObserver;

/**
 * Main window of the data manager. It handles window, list, key, mouse, popup and export-progress
 * events.
 */
public class mainFrame
    extends JFrame
    implements WindowListener, ActionListener, ListSelectionListener, KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener
{
  /**
   * Writes a temporary viewer project for an imported coverage table and opens it with TestViewer.
   * It creates an image layer, a boundary layer and, when SingleFilename is not empty, a
   * highlighted layer for that one file. Any failure is only printed to the console.
   */
  private void writeCoverageProject(String CovType, String TestViewer, String TestServlet, 
                                    String Table, String GeomField, String FilenameField, String PkField, String SingleFilename, boolean MonochromaticTIF)
  {
    File XMLproj = null;

    //  We will try to get values for the InfoServlet that should exist (we assume the same name with DbMAPinfo
    //  instead of DbMAP)
    try
    {
      String InfoServlet;
      int lastsep = TestServlet.lastIndexOf("/");
      // Replaces the last path segment of the servlet URL, so ".../servlet/DbMAP" becomes
      // ".../servlet/DbMAPinfo". With no slash the info URL stays empty and no InfoURL element is
      // written.
      if (lastsep != -1) InfoServlet = TestServlet.substring(0, lastsep) + "/" + "DbMAPinfo";
      else InfoServlet = "";

      XMLproj = File.createTempFile("DbMAP_Data_Manager_Result", ".xml");
      // The project file is removed only when this JVM exits. The viewer started below must read
      // it while the manager is still running.
      XMLproj.deleteOnExit();
      FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
      PrintStream ps = new PrintStream(fos);

      ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      ps.println("<!-- Created by DbMAP ASJ Data Manager by Sample Maps Ltd (http://www.samplemaps.example) -->");
      ps.println("");
      ps.println("<DbMAP_asj_Project>");
      ps.println("");
      ps.println("\t<ServerURL>" + MyUtils.XMLEncode(TestServlet) + "</ServerURL>");
      if (!InfoServlet.equals(""))
        ps.println("\t<InfoURL>" + MyUtils.XMLEncode(InfoServlet) + "</InfoURL>");
      ps.println("");

      ps.println("\t<default_view_computed>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
      if (SingleFilename.equals(""))
        ps.println("\t\t<where/>");
      else
        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "=" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");

      ps.println("\t</default_view_computed>");

      // *******************************  Coverage LAYER  ******************************** //
      ps.println("\t<Layer>");
      ps.println("\t\t<name>Coverage Images</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
      ps.println("\t\t<where/>");

      // shape_type here and union_type below are chosen from the same CovType and TIF flag, so a
      // new coverage type needs both. An unrecognised CovType writes neither element.
      if (CovType.equals("ECW") || CovType.equals("JP2"))
        ps.println("\t\t<shape_type>4</shape_type>");
      else if (CovType.equals("TIF"))
      {
        if (MonochromaticTIF)
          ps.println("\t\t<shape_type>5</shape_type>");
        else  // color tiff
          ps.println("\t\t<shape_type>4</shape_type>");
      }
      else if (CovType.equals("DWG"))
        ps.println("\t\t<shape_type>5</shape_type>");

      // When a single file was imported, the image layer starts switched off and only the
      // boundaries are shown.
      if (!SingleFilename.equals(""))
        ps.println("\t\t<on>N</on>");

      ps.println("\t\t<always_listed>Y</always_listed>");

      ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");

      if (CovType.equals("ECW"))
        ps.println("\t\t<union_type>ECW</union_type>");
      else if (CovType.equals("JP2"))
        ps.println("\t\t<union_type>JPEG2000</union_type>");
      else if (CovType.equals("TIF"))
      {
        if (MonochromaticTIF)
          ps.println("\t\t<union_type>TIFFMAP</union_type>");
        else  // color tiff
          ps.println("\t\t<union_type>GEOTIFF</union_type>");
      }
      else if (CovType.equals("DWG"))
        ps.println("\t\t<union_type>DWGMAP</union_type>");

      ps.println("\t</Layer>");

      // **************************  Coverage Boundary LAYER  ************************** //
      ps.println("\t<Layer>");
      ps.println("\t\t<name>Coverage Boundaries</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

      if (SingleFilename.equals(""))
        ps.println("\t\t<where/>");
      else
        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "<>" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");

      ps.println("\t\t<shape_type>0</shape_type>");
      ps.println("\t\t<ident>" + MyUtils.XMLEncode(PkField) + "</ident>");
      ps.println("\t\t<always_listed>Y</always_listed>");
      ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
      ps.println("\t\t<scaled_displist>N</scaled_displist>");
      ps.println("\t\t<line_color>254</line_color>");
      ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");
      ps.println("\t\t<text_color>1</text_color>");
      // Labels of the general boundary layer are hidden when a single file is shown, leaving only
      // the imported file's label visible.
      if (!SingleFilename.equals(""))
        ps.println("\t\t<text_visible>N</text_visible>");
      else
        ps.println("\t\t<text_visible>Y</text_visible>");

      ps.println("\t</Layer>");

      // ***********************  Imported Boundary LAYER (if needed) ********************* //
      if (!SingleFilename.equals(""))
      {
        ps.println("\t<Layer>");
        ps.println("\t\t<name>Imported Boundaries</name>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

        // Must use the same stripped name and "=" test as the default view, so that the view zooms
        // to exactly the file this thick-lined layer highlights.
        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "=" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");
        ps.println("\t\t<shape_type>0</shape_type>");
        ps.println("\t\t<ident>" + MyUtils.XMLEncode(PkField) + "</ident>");
        ps.println("\t\t<always_listed>Y</always_listed>");
        ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
        ps.println("\t\t<scaled_displist>N</scaled_displist>");
        ps.println("\t\t<line_color>254</line_color>");
        ps.println("\t\t<line_thick>3</line_thick>");
        ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");
        ps.println("\t\t<text_color>1</text_color>");
        ps.println("\t\t<text_visible>Y</text_visible>");
        ps.println("\t</Layer>");
      }
      ps.println("");
      ps.println("</DbMAP_asj_Project>");
      // Both streams are closed before the viewer is launched, so the viewer reads a complete
      // file.
      ps.close();
      fos.close();
      Runtime rt = Runtime.getRuntime();

      rt.exec(TestViewer + " " + XMLproj.getAbsolutePath());
    }
    catch (Exception ex)
    {
      System.out.println();
      System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj.getAbsolutePath());
      System.out.println();
    }
  }


  /**
   * Writes a temporary viewer project that shows a result shapefile and, when available, the
   * remote table it came from, then opens it with TestViewer. A blank TestServlet produces a local
   * project.
   */
  private void writeShapefileProject(String TestViewer, String TestServlet, String Shapename, String Table, String GeomField, String WhereCond)
  {
    File XMLproj = null;
    String InfoServlet;

    //  We will try to get values for the InfoServlet that should exist (we assume the same name with DbMAPinfo
    //  instead of DbMAP)
    try
    {
      // A blank or whitespace-only servlet means a local project, with no info URL and an empty
      // ServerURL.
      if (!TestServlet.trim().equals("")) // Project with Shapefile in a remote table (SERVER)
      {
        int lastsep = TestServlet.lastIndexOf("/");
        if (lastsep != -1) InfoServlet = TestServlet.substring(0, lastsep) + "/" + "DbMAPinfo";
        else InfoServlet = "";
      }
      else InfoServlet = "";

      XMLproj = File.createTempFile("DbMAP_Data_Manager_Result", ".xml");
      XMLproj.deleteOnExit();
      FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
      PrintStream ps = new PrintStream(fos);

      ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      ps.println("<!-- Created by DbMAP ASJ Data Manager by Sample Maps Ltd (http://www.samplemaps.example) -->");
      ps.println("");
      ps.println("<DbMAP_asj_Project>");
      ps.println("");
      if (!TestServlet.trim().equals(""))
      {
        ps.println("\t<ServerURL>" + MyUtils.XMLEncode(TestServlet) + "</ServerURL>");
        if (!InfoServlet.equals(""))
          ps.println("\t<InfoURL>" + MyUtils.XMLEncode(InfoServlet) + "</InfoURL>");
      }
      else ps.println("\t<ServerURL/>");
      ps.println("");

      // Without a source table, or without a server to query it, the view falls back to the
      // shapefile's own extent. That extent is read as x1, y1, x2, y2 from indexes 0 to 3.
      if(Table==null || TestServlet.trim().equals(""))
      {
        double[] bounds = (shapefile2displist.getExtension(Shapename));
        ps.println("\t<default_view_fixed>");
        ps.println("\t\t<x1>" + bounds[0] + "</x1>");
        ps.println("\t\t<y1>" + bounds[1] + "</y1>");
        ps.println("\t\t<x2>" + bounds[2] + "</x2>");
        ps.println("\t\t<y2>" + bounds[3] + "</y2>");
        ps.println("\t</default_view_fixed>");
      }
      else // We will create a default_view_computed because we have the original table (the source shapefile of the result)
      {
        ps.println("\t<default_view_computed>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
        ps.println("\t\t<where>" + MyUtils.XMLEncode(WhereCond) + "</where>");
        ps.println("\t</default_view_computed>");
      }

      // We will show the original table (if exists) and the result shapefile
      // **********  Original Table LAYER  *********** //
      if(Table!=null && !TestServlet.trim().equals(""))
      {
        ps.println("\t<Layer>");
        ps.println("\t\t<name>" + MyUtils.XMLEncode(Table) + " (Source)"+ "</name>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

        // A null, blank or "*" condition means no filter, so an empty where element is written.
        if (WhereCond == null || WhereCond.trim().equals("*")||WhereCond.trim().equals(""))
          ps.println("\t\t<where/>");
        else
          ps.println("\t\t<where>" + MyUtils.XMLEncode(WhereCond) + "</where>");

        ps.println("\t\t<shape_type>-1</shape_type>");
        ps.println("\t\t<on>N</on>");
        ps.println("\t\t<always_listed>Y</always_listed>");
        ps.println("\t\t<line_color>2</line_color>");
        ps.println("\t</Layer>");
      }

      // **************************  Shapefile Result LAYER  ************************** //
      ps.println("\t<Layer>");

      // Uses the platform separator, so "out/roads" gives the name "roads.shp" on systems that use
      // "/". Shapename is expected without its ".shp" extension, since the extension is appended
      // to the name.
      int pos = Shapename.lastIndexOf(System.getProperty("file.separator"));
      String LayName;
      if (pos != -1) LayName = Shapename.substring(pos + 1);
      else LayName = Shapename;

      ps.println("\t\t<name>" + MyUtils.XMLEncode(LayName + ".shp") + " (Result)" + "</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Shapename) + "</table>");
      ps.println("\t\t<shape_field/>");
      ps.println("\t\t<where/>");
      ps.println("\t\t<shape_type>-1</shape_type>");
      // Shapefile records have no key column, so the record number is used as the identifier.
      ps.println("\t\t<ident>RECNO</ident>");
      ps.println("\t\t<always_listed>Y</always_listed>");
      ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
      ps.println("\t\t<scaled_displist>N</scaled_displist>");
      ps.println("\t\t<line_color>5</line_color>");

      ps.println("\t\t<custom_layer>SHAPEFILE</custom_layer>");

      ps.println("\t</Layer>");
      ps.println("");
      ps.println("</DbMAP_asj_Project>");
      ps.close();
      fos.close();
      Runtime rt = Runtime.getRuntime();

      rt.exec(TestViewer + " " + XMLproj.getAbsolutePath());
    }
    catch (Exception ex)
    {
      System.out.println();
      System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj.getAbsolutePath());
      System.out.println();
    }
  }
}

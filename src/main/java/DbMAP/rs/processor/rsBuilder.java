/*
 * Builds a tile pyramid from a set of ECW images. It first merges the images' extents, then walks
 * each level as a grid of cellSize-pixel tiles starting at the top-left corner. Each tile is
 * mosaicked from the overlapping images and written as a JPEG to outFolder/level/c_r.jpg, and
 * optionally passed to a storer. Each level doubles the tile's ground size, and the walk ends
 * after maxLevels or after a level with one column or row. countOutputFiles repeats the walk only
 * to count tiles, and the two table methods create and open a table keyed by level, column and row
 * for the tile bytes.
 */
package DbMAP.rs.processor;

import DbMAP.rs.viewRect;

import com.ermapper.ecw.JNCSFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Properties;
import java.util.Vector;

public class rsBuilder {
  /**
   * Drops and then recreates the table. A failed create is rolled back to the savepoint and
   * rethrown. JDBC refuses setSavepoint in auto-commit mode, so the connection must have
   * auto-commit off.
   */
  public static void createRsTable(java.sql.Connection conn, String tablename, String numericColumnTypeStr, String binaryColumnTypeStr) throws SQLException {

    java.sql.PreparedStatement ps = null;


    Savepoint sPoint=null;
    String            savepointName="savepointdrop";
    sPoint=conn.setSavepoint(savepointName);
    try {
      String sqlstmt = "";
      //delete table
      sqlstmt = sqlstmt + "DROP TABLE " + tablename;
      
      System.out.println(sqlstmt);
      ps = conn.prepareStatement(sqlstmt);
      ps.execute();

    } catch (SQLException e) {
      // A missing table makes the drop fail; rolling back only that step lets the create go ahead.
      // Where a DDL statement ends the transaction (MySQL / MariaDB) the savepoint is gone with it,
      // and there is nothing to roll back.
      try { conn.rollback(sPoint); } catch (SQLException e2) { }
      System.out.println("TABLE NOT DROPPED!");

    } finally {
      if (ps != null) ps.close();
    }

    try {
      String sqlstmt = "";

      // The caller supplies the column types so the SQL can suit the database, and the composite
      // key allows one row per level, column and row.
      sqlstmt = sqlstmt + "CREATE TABLE " + tablename + " ";
      sqlstmt = sqlstmt + "(";
      sqlstmt = sqlstmt + "RES_LEVEL " + numericColumnTypeStr + ",";
      sqlstmt = sqlstmt + "CELL_COL " + numericColumnTypeStr + ",";
      sqlstmt = sqlstmt + "CELL_ROW " + numericColumnTypeStr + ",";
      sqlstmt = sqlstmt + "CELL_DATA " + binaryColumnTypeStr + ",";
      sqlstmt = sqlstmt + "PRIMARY KEY(RES_LEVEL,CELL_COL,CELL_ROW)";
      sqlstmt = sqlstmt + ")";
      System.out.println(sqlstmt);
      ps = conn.prepareStatement(sqlstmt);
      ps.execute();
      ps.close();
    } catch (SQLException e) {
      conn.rollback(sPoint);
      System.out.println("TABLE NOT DROPPED!");
      throw e;
    } finally {
      if (ps != null) ps.close();
    }
  }

  public static java.sql.ResultSet getUpdatableResultset (java.sql.Connection conn, String tablename) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = null;
    java.sql.ResultSet rs = null;
    String sqlstmt;
    sqlstmt = "SELECT RES_LEVEL,CELL_COL,CELL_ROW,CELL_DATA" +
    " FROM " + tablename;
    // The statement is left open because closing it would also close the returned scrollable,
    // updatable result set.
    ps = conn.prepareStatement(sqlstmt,java.sql.ResultSet.TYPE_SCROLL_SENSITIVE ,java.sql.ResultSet.CONCUR_UPDATABLE);
    rs = ps.executeQuery();
    
    return rs;
  }
  /**
   * Runs the same extent merge and grid walk as build but renders nothing, so the count matches
   * the JPEG files build writes when no storer stops it.
   */
  public static int countOutputFiles(Vector imageFileNames, int cellSize, int maxLevels) throws Exception {
    int totFiles=0;
    // calculate total extent of all ecws
    Vector bounds = new Vector(imageFileNames.size());
    viewRect totalBounds = null;
    double pixValX=0, pixValY=0;
    for (int i=0; i<imageFileNames.size(); i++) {
      JNCSFile ecwFile = new JNCSFile((String)imageFileNames.elementAt(i),false);
      // The far corner is the origin plus the pixel count times the pixel step on each axis.
      viewRect rect = new viewRect(ecwFile.originX,ecwFile.originY,
      ecwFile.originX+(ecwFile.width*ecwFile.cellIncrementX),
      ecwFile.originY+(ecwFile.height*ecwFile.cellIncrementY));
      bounds.addElement(rect);
      // Only the first image sets the pixel size, so every tile is sized from that file's
      // resolution.
      if (totalBounds==null) {
        totalBounds = rect;
        pixValX = ecwFile.cellIncrementX;
        pixValY = ecwFile.cellIncrementY;
      } else {
        totalBounds = totalBounds.mergeWith(rect);
      }
      ecwFile.close(true);
    }
    // count the tiles of the quadtree
    int levelsDone=0;
    // The tile's ground size is pixels times pixel step: with cellSize 256 and a step of 0.5 it is
    // 128 units, and the loops use abs because a step can be negative.
    double wTileX = cellSize*pixValX;
    double wTileY = cellSize*pixValY;
    for (int level=0; level<maxLevels; level++) {
      int c, r;
      int maxC=0, maxR=0;
      c=0;
      // Columns start at xMin and rows at yMax going down, and the last tile may run past the
      // edge. A 300-unit width with 128-unit tiles gives columns at 0, 128 and 256, which is 3
      // columns.
      for (double wX= totalBounds.getXMin(); wX<totalBounds.getXMax(); wX+=Math.abs(wTileX)) {
        r=0;
        for (double wY= totalBounds.getYMax(); wY>totalBounds.getYMin(); wY-=Math.abs(wTileY)) {
        	totFiles++;
          r++;
        }
        maxR=r;
        c++;
      }
      maxC=c;
      levelsDone = levelsDone + 1;
      // go a level down
      wTileX = wTileX * 2;
      wTileY = wTileY * 2;
      // The level that first has a single column or row is still counted, and setting level to
      // maxLevels makes the loop test fail after the increment.
      if ((maxC<=1) || (maxR<=1)) {
        level=maxLevels;
      }
    }
    return totFiles;
  }

  public static void build(Vector imageFileNames, String theOutFolder, int cellSize, int maxLevels, float quality, rsDataStorer dataStorer, java.awt.Color backColor) throws Exception {

    if (backColor==null) backColor = java.awt.Color.black;

    // calculate total extent of all ecws
    Vector bounds = new Vector(imageFileNames.size());
    viewRect totalBounds = null;
    double pixValX=0, pixValY=0;
    
    for (int i=0; i<imageFileNames.size(); i++) {
      JNCSFile ecwFile = new JNCSFile((String)imageFileNames.elementAt(i),false);
      viewRect rect = new viewRect(ecwFile.originX,ecwFile.originY,
      ecwFile.originX+(ecwFile.width*ecwFile.cellIncrementX),
      ecwFile.originY+(ecwFile.height*ecwFile.cellIncrementY));
      bounds.addElement(rect);
      if (totalBounds==null) {
        totalBounds = rect;
        pixValX = ecwFile.cellIncrementX;
        pixValY = ecwFile.cellIncrementY;
      } else {
        totalBounds = totalBounds.mergeWith(rect);
      }
      ecwFile.close(true);
    }
    File outpath = new File(theOutFolder);
    outpath.mkdirs();
    // try to build quadtree
    int levelsDone=0;
    // These are the same tile sizes and level rules as countOutputFiles, so the folders and files
    // here match that count.
    double wTileX = cellSize*pixValX;
    double wTileY = cellSize*pixValY;
    
    for (int level=0; level<maxLevels; level++) {
      File outpathlevel = new File(outpath, Integer.toString(level));
      
      outpathlevel.mkdirs();
      int c, r;
      int maxC=0, maxR=0;
      c=0;
      for (double wX= totalBounds.getXMin(); wX<totalBounds.getXMax(); wX+=Math.abs(wTileX)) {
        r=0;
        for (double wY= totalBounds.getYMax(); wY>totalBounds.getYMin(); wY-=Math.abs(wTileY)) {
          
          // find all images touching current window
          System.out.print("level "); System.out.print(level); System.out.print(" c ");System.out.print(c);System.out.print(" r ");System.out.print(r);System.out.println("");
          File f = new File(outpathlevel, Integer.toString(c)+"_"+Integer.toString(r)+".jpg");
          StringBuffer imageFilename = new StringBuffer("");
          // The window uses the signed tile size, so with a negative Y step it reaches down from
          // wY.
          viewRect thisRect = new viewRect(wX,wY,wX+wTileX,wY+wTileY);
          // Joins the names of all images overlapping the window with '|' for the mosaic call. If
          // none overlap, the string stays empty.
          for (int i=0; i<bounds.size(); i++) {
            if (((viewRect)bounds.elementAt(i)).intersectWith(thisRect)!=null) {
              if (imageFilename.length()>0) imageFilename.append("|");
              imageFilename.append((String)imageFileNames.elementAt(i));
            }
          }
          java.awt.image.BufferedImage bi = sitEcwDwgRmi.EcwMosaic.GetEcwMosaic(imageFilename.toString(), cellSize, wX,wY,wX+wTileX,wY+wTileY, backColor);
          byte[] jpegData = sitEcwDwgRmi.EcwMosaic.EcwMosaicToJPegByteArray(bi, quality);
          FileOutputStream fos = new FileOutputStream(f);
          fos.write(jpegData);
          fos.close();
          // Without a storer, stop stays false and the build goes on.
          boolean stop = false;
          if (dataStorer != null) {
          	stop=dataStorer.insert(level, c, r , new java.io.ByteArrayInputStream(jpegData), jpegData.length); 
          }
          // A true result from the storer ends all three loops: wY and wX are moved past their
          // bounds and level is set to maxLevels. The partly built level is still counted in
          // levelsDone.
          if (stop) {
            wY = totalBounds.getYMin(); wX = totalBounds.getXMax(); level=maxLevels;
          }
          r++;
        }
        maxR=r;
        c++;
      }
      maxC=c;
      levelsDone = levelsDone + 1;
      // go a level down
      wTileX = wTileX * 2;
      wTileY = wTileY * 2;
      if ((maxC<=1) || (maxR<=1)) {
        level=maxLevels;
      }
    }
    
    // Describes the finished pyramid. WIDTH and HEIGHT are the extent in source pixels, so a
    // 300-unit width at 0.5 per pixel gives 600.
    Properties p = new Properties();
    p.setProperty("LEVELS", String.valueOf(levelsDone));
    p.setProperty("CELLSIZE", String.valueOf(cellSize));
    p.setProperty("XTL", String.valueOf(totalBounds.getXMin()));
    p.setProperty("YTL", String.valueOf(totalBounds.getYMax()));    
    p.setProperty("PIXELX", String.valueOf(pixValX));
    p.setProperty("PIXELY", String.valueOf(pixValY));
    p.setProperty("WIDTH", String.valueOf((int)Math.abs((totalBounds.getXMax()-totalBounds.getXMin())/pixValX)));
    p.setProperty("HEIGHT", String.valueOf((int)Math.abs((totalBounds.getYMax()-totalBounds.getYMin())/pixValY)));
    String colorString = backColor.getRed() + " " + backColor.getGreen() + " " + backColor.getBlue();
    p.setProperty("BACKCOLOR", colorString);
    
    File outProps = new File(outpath, "RS.properties");
    FileOutputStream fos = new FileOutputStream(outProps);
    p.store(fos, "");
    fos.close();
    
   // The properties file goes to the storer under level, column and row -1, which keeps it apart
   // from tiles, whose indexes start at 0.
   if (dataStorer != null) {
   	dataStorer.insert(-1, -1, -1, new FileInputStream(outProps), (int)outProps.length()); 
   }
  }
}

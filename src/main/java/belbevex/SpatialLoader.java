/*
 * Loads spatial data into a database table on a background thread. Shapefiles or .dbmap exports
 * become one row per feature, raster or drawing files become one rectangle row each, and folders
 * of ECW files are cut into tiles that arrive through the insert callback. Each public Load...
 * method copies its arguments into fields, sets operationToDo and starts a new thread whose run()
 * dispatches on that code. For shapes and coverages, DBType 2 goes through MyConnector with
 * updatable cursors or prepared INSERTs and binary SpatialObject bytes, while any other type
 * obtains a SpatialDatabaseInterface that supplies the geometry literal and parameter. Progress,
 * exceptions, the returned coverage type and index bounds go back through DlgWait, and every loop
 * checks stopWorking.
 */
package belbevex;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.rs.processor.rsBuilder;
import DbMAP.rs.processor.rsDataStorer;
import DbMAP.spatial_objects.SpatialObject;
import DbMAP.spatial_objects.exception.unsupportedEntityTypeException;
import DbMAP.utils.MemShape;
import DbMAP.utils.MemShapeFromSpatialObjects;
import DbMAP.utils.Tiff.TiffBoundaries;
import DbMAP.utils.spatial.SpatialDatabaseInterface;
import DbMAP.utils.spatial.SpatialDatabaseTypes;

import com.ermapper.ecw.JNCSFile;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import belbevex.drivers.driverContainer;
import belbevex.utils.DlgWait;
import belbevex.utils.MyExtFilter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileReader;
import org.geotools.data.shapefile.shp.ShapefileReader;

import shapedisplist.geometry_importer;
import shapedisplist.shapefile2displist;

import sitEcwDwgRmi.DwgToBmp;

/**
 * Serves both as the Runnable for the worker thread and as the rsDataStorer that receives each
 * tile. One instance carries the parameters of one load in its shared fields, which every Load...
 * call overwrites before it starts the thread.
 */
public class SpatialLoader implements Runnable, rsDataStorer {

    /**
     * Worker thread, created anew by each Load... method; run() executes on it.
     */
    Thread t;
    /*********************************************************************************************
            LOCAL ATTRIBUTES
     *********************************************************************************************/
    int operationToDo; // 1=shapefile, 2=ecw, 3 for Rs

    /**
     * Cancellation flag tested in every load loop condition and passed to WaitDlg.finishToWork. It
     * is public so the dialog side can set it while the worker runs. Only the constructor clears
     * it, so an instance that has been cancelled stays cancelled for later loads.
     */
    public boolean stopWorking;
    /**
     * Progress dialog that receives the record range, percentage text, exceptions, returned value
     * and index bounds. Every loader and run() call it, so it must be non-null before the thread
     * starts.
     */
    DlgWait WaitDlg;
    // For Shape and Coverage
    JFrame aParent;
    MyConnector Connector;
    driverContainer dc;

    String ShapeName;
    String TableName;
    boolean CreateTable;
    boolean EmptyTable;
    String TablePK;
    String TableGeometry;
    /**
     * Database kind. The value 2 sends run() to the MyConnector loaders, and any other value to
     * the SpatialDatabaseInterface loaders built from sdc.
     */
    int DBType;
    String SridToUse;
    boolean isPocket;
    /**
     * Built in LoadShapeFile and LoadCoverage and used by run() to look up the
     * SpatialDatabaseInterface; LoadDbMapRs does not touch it.
     */
    spatialDbConfiguration sdc;
    String CovType;
    String CovPath;
    String PathToAdd;
    String TableFilename;
    boolean SingleFile;
    int cellSize;
    int numOfLevels;
    double jpgQuality;
    Color bkgColor;
    String outputDir;
    int mode;
    /**
     * Updatable cursor on the tile table. loadDbMapRsFiles opens it only in table mode with
     * updatable cursor support, and insert() adds one row to it per tile.
     */
    private ResultSet coverageRset = null;
    /**
     * True for MODE_TABLE and MODE_TABLE_DIR. When false, insert() stores nothing and only
     * advances the progress count.
     */
    private boolean isTableMode;
    /**
     * Number of tiles reported through insert(), which drives the raster server progress bar;
     * nothing resets it between loads.
     */
    private int insertedCount = 0;

    public SpatialLoader() {
        stopWorking = false;
    }

    /*********************************************************************************************
            SHAPE LOADER
     *********************************************************************************************/
    public void LoadShapeFile(DlgWait WaitDlg, JFrame aParent,
            MyConnector Connector, driverContainer dc,
            String ShapeName, String TableName, boolean CreateTable, boolean EmptyTable, String TablePK, String TableGeometry,
            int DBType, String SridToUse, boolean isPocket
    ) throws Exception {
        // The configuration is built on the caller's thread so that run() can pass it to
        // SpatialDatabaseTypes together with the connection.
        sdc = new spatialDbConfigurationLite(DBType, false, SridToUse);

        this.WaitDlg = WaitDlg;
        this.aParent = aParent;
        this.Connector = Connector;
        this.dc = dc;
        this.ShapeName = ShapeName;
        this.TableName = TableName;
        this.CreateTable = CreateTable;
        this.EmptyTable = EmptyTable;
        this.TablePK = TablePK;
        this.TableGeometry = TableGeometry;
        this.DBType = DBType;
        this.SridToUse = SridToUse;
        this.isPocket = isPocket;

        // Written before start(), so the new thread sees this value along with every field
        // assigned above.
        operationToDo = 1; // 1=shapefile, 2=ecw, 3=DbMap ecw
        t = new Thread(this);
        t.start();
    }

    /**
     * Dispatches on operationToDo. Any exception from a loader is handed to WaitDlg.setException
     * instead of ending the thread. finishToWork is then called on every path, telling the dialog
     * whether the user cancelled. A missing SpatialDatabaseInterface is reported as an exception
     * object, not thrown.
     */
    public void run() {
        try {
            switch (operationToDo) {
                case 1: //shapefile
                    // DBType 2 uses the connector loader, which stores SpatialObject bytes. Other
                    // types need an interface built from sdc and the live connection.
                    if (DBType == 2) {
                        loadShapeFileWithConnector(Connector, ShapeName, TableName, CreateTable, EmptyTable,
                                TablePK,
                                TableGeometry,
                                WaitDlg, isPocket);
                    } else {
                        SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc,
                                Connector.GetConnection());
                        if (sdi != null) {
                            loadShapeFileWithInterface(aParent, sdi, DBType, SridToUse,
                                    Connector, dc,
                                    ShapeName, TableName, CreateTable, EmptyTable,
                                    TablePK,
                                    TableGeometry,
                                    WaitDlg, isPocket);
                        } else {
                            WaitDlg.setException(new Exception("NULL Spatial Database Interface!!"));
                        }
                    }
                    break;
                case 2: { //ecw
                        int ReturnedCovType = -1;

                        if (DBType == 2) {
                            // The coverage loaders return the type code of the last file whose
                            // extent was read, or -1 when none was read or the user cancelled; the
                            // dialog stores it as its returned value.
                            ReturnedCovType = loadCoverageWithConnector(
                                    aParent,
                                    Connector,
                                    CovType, CovPath, PathToAdd,
                                    TableName, CreateTable, EmptyTable,
                                    TablePK,
                                    TableGeometry, TableFilename, SingleFile, WaitDlg);
                            WaitDlg.setReturnedValue(ReturnedCovType);
                        } else {
                            SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc,
                                    Connector.GetConnection());
                            if (sdi != null) {
                                ReturnedCovType = loadCoverageWithInterface(
                                        aParent, sdi,
                                        Connector, dc,
                                        DBType, SridToUse,
                                        CovType, CovPath, PathToAdd,
                                        TableName, CreateTable, EmptyTable,
                                        TablePK,
                                        TableGeometry, TableFilename, SingleFile, WaitDlg);
                                WaitDlg.setReturnedValue(ReturnedCovType);
                            } else {
                                WaitDlg.setException(new Exception("NULL Spatial Database Interface!!"));
                            }
                        }

                        break;
                    }
                case 3: // Raster Server Table
                    // The raster server branch uses neither DBType nor sdc; it only needs the
                    // connector, the folder and the tiling parameters.
                    loadDbMapRsFiles(aParent,
                            Connector, CovPath,
                            cellSize, numOfLevels, jpgQuality, bkgColor,
                            TableName, outputDir, mode, WaitDlg);
                    break;
            }
        } catch (Exception e) {
            WaitDlg.setException(e);
        }
        WaitDlg.finishToWork(stopWorking);
    }

    /**
     * Creates or reuses the target table, then copies each record of a shapefile and its dbf, or
     * of a .dbmap stream when isPocket is set, into the table, with the geometry stored as
     * SpatialObject bytes. Rows go through an updatable cursor when the connector supports one;
     * otherwise each row is a prepared INSERT whose only parameter is the geometry. Work is
     * committed every MyUtils.CommitCount rows and once more at the end.
     */
    private void loadShapeFileWithConnector(
            MyConnector Connector,
            String ShapeName, String TableName,
            boolean CreateTable, boolean EmptyTable,
            String TablePK, String TableGeometry,
            DlgWait WaitDlg, boolean isPocket
    ) throws Exception {
        int numOfRecords = 0;

        String DbfName = null;
        DbaseFileReader dbf = null;
        ShapefileReader shape = null;
        int gtype = -1;
        java.io.InputStream dbmap_is = null;

        Vector fieldList = null;
        Vector typelist = null;
        MemShape msFromPocket = new MemShape();

        if (!isPocket) {
            // The dbf path replaces the last four characters of the shape path, so roads.shp
            // becomes roads.dbf. ShapeName must therefore be at least four characters long.
            DbfName = ShapeName.substring(0, ShapeName.length() - 4) + ".dbf";
            dbf = new DbaseFileReader(new FileInputStream(DbfName).getChannel());
            shape = new ShapefileReader(new FileInputStream(ShapeName).getChannel());
            gtype = shapefile2displist.getType(ShapeName.substring(0, ShapeName.length() - 4));
        } else {
            // In pocket mode ShapeName names the properties file. Dropping its last twelve
            // characters and appending .dbmap gives the geometry stream, and the same stem with
            // .dbmap_fields gives the optional type list.
            dbmap_is = new FileInputStream(ShapeName.substring(0, ShapeName.length() - 12) + ".dbmap");
            // Reads ahead to the first record that has data and a Type other than 999. If one is
            // found, numOfRecords starts at 1 and its Type becomes gtype. Otherwise gtype falls
            // back to 3 and the main loop runs zero times.
            int ByteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
            while (ByteRead > 0 && msFromPocket.Type == 999) {
                ByteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
            }
            if (ByteRead > 0) {
                numOfRecords = 1;
                gtype = msFromPocket.Type;
            } else {
                gtype = 3;
            }

            // Read field names
            fieldList = new Vector();
            BufferedReader dbmap_props_br = new BufferedReader(
                    new FileReader(ShapeName));
            // Only the first line of the properties file is used: field names separated by '|',
            // with spaces turned into underscores. For example, 'ROAD NAME|LEN' yields ROAD_NAME
            // and LEN.
            String lineRead = dbmap_props_br.readLine();
            dbmap_props_br.close();
            StringTokenizer stk = new StringTokenizer(lineRead, "|");
            while (stk.hasMoreTokens() == true) {
                fieldList.addElement(replaceAllOccurrences(stk.nextToken(), " ", "_"));
            }
            // Read field types (optional)
            BufferedReader dbmap_fields_br = null;
            // A missing .dbmap_fields file is allowed; typelist then stays null and is forwarded
            // as null to createTableForPocket.
            try {
                dbmap_fields_br = new BufferedReader(
                        new FileReader(ShapeName.substring(0, ShapeName.length() - 12) + ".dbmap_fields"));
                typelist = new Vector();
            } catch (FileNotFoundException ex) {
                typelist = null;
            }
            if (typelist != null) {
                // Each line must hold at least two '|'-separated tokens, name then type, or
                // nextToken throws. Only the type is kept, so types line up with fieldList by
                // position.
                while ((lineRead = dbmap_fields_br.readLine()) != null) {
                    StringTokenizer stk2 = new StringTokenizer(lineRead, "|");
                    stk2.nextToken(); // Field Name
                    typelist.addElement(stk2.nextToken()); // Field Type
                }
            }
        }

        String selectStr = null;
        if (isPocket) {
            // Returns the SELECT that is opened below; its columns give the JDBC types used to
            // convert each attribute. The constant 2 matches the DBType that routed the load to
            // this method.
            selectStr = Connector.createTableForPocket(
                    2,
                    gtype,
                    CreateTable, EmptyTable,
                    TableName, fieldList, typelist,
                    TablePK,
                    TableGeometry,
                    SridToUse);

        } else {
            selectStr = Connector.createTableForDbf(
                    2,
                    gtype,
                    CreateTable, EmptyTable,
                    TableName,
                    dbf,
                    TablePK,
                    TableGeometry,
                    SridToUse);
        }
        String primaryKeyExpr = TablePK;

        // When the connector added no key column, TablePK becomes null, so neither the cursor
        // updates nor the INSERT lists write a key value.
        if (!Connector.primaryKeyAdded()) {
            TablePK = null;
        }
        Statement stmt = null;
        ResultSet rset = null;
        ResultSetMetaData rsetmd = null;
        // The scroll-sensitive updatable cursor is the target of moveToInsertRow inserts. The
        // read-only cursor only supplies column metadata, because rows then go through separate
        // prepared statements.
        if (Connector.updateableResultsets() == true) {
            stmt = Connector.GetConnection().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);

            rset = stmt.executeQuery(selectStr);
        } else {
            stmt = null;
            rset = null;
            stmt = Connector.GetConnection().createStatement(
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            rset = stmt.executeQuery(selectStr);
        }
        rsetmd = rset.getMetaData();
        // Keys are irecords + nextPkId. A new table starts at 1, while an existing one continues
        // from getNextID; for example, a next ID of 101 gives keys 101, 102 and so on.
        int nextPkId = 1;
        if (CreateTable == false && TablePK != null) {
            nextPkId = Connector.getNextID(TableName, TablePK);
        }

        System.out.println();
        System.out.print("Processing input file:  ");
        System.out.println(ShapeName);
        if (!isPocket) {
            // For shapefiles the record count comes from the dbf header, and shapes and attribute
            // rows are paired purely by position.
            numOfRecords = dbf.getHeader().getNumRecords();
            System.out.print("Number of records:  ");
            System.out.println(numOfRecords);
            System.out.print("Type:  ");
            System.out.println(
                    shape.getHeader().getShapeType().name); //Display the single entitytype

        }

        // For pocket input the range is set while numOfRecords is still 0 or 1, because the count
        // only grows as further records are found.
        WaitDlg.SetMinMaxValues(0, numOfRecords);
        WaitDlg.SetValues(0, "");

        if (TablePK != null) {
            System.out.print("Starting from " + TablePK + ":  ");
            System.out.println(nextPkId);
            System.out.println();

        }


        System.out.println("Loading entities...");
        System.out.println();


        int insertedFromLastcommit = 0;

        double[] ShapeBounds = new double[4];

        ShapefileReader.Record shapeRecord = null;
        if (!isPocket) {
            ShapeBounds[0] = shape.getHeader().minX();
            ShapeBounds[1] = shape.getHeader().minY();
            ShapeBounds[2] = shape.getHeader().maxX();
            ShapeBounds[3] = shape.getHeader().maxY();
            // The first shape record is read ahead; later ones are fetched at the bottom of a
            // successful iteration.
            shapeRecord = shape.nextRecord();
        } else {
            ShapeBounds[0] = ShapeBounds[1] = ShapeBounds[2] = ShapeBounds[3] = 0.0;
        }

        int loadedRecords = 0;
        // In pocket mode numOfRecords grows by one each time another record is found at the bottom
        // of the loop, so iteration continues until the stream is exhausted. stopWorking ends it
        // early in both modes.
        for (int irecords = 0; irecords < numOfRecords && !stopWorking; irecords++) {
            SpatialObject theShape = null;

            try {
                if (shapeRecord != null) {
                    // Inverted record extents collapse to the minimum, so minX 10 with maxX 5
                    // becomes 10..10 before the bounds are written into the geometry text.
                    if (shapeRecord.maxX < shapeRecord.minX) {
                        shapeRecord.maxX = shapeRecord.minX;
                    }
                    if (shapeRecord.maxY < shapeRecord.minY) {
                        shapeRecord.maxY = shapeRecord.minY;
                    }
                }
                if (!isPocket) {
                    Geometry nttg = null;
                    try {
                        // A shape that fails to decode becomes null. getSpatialObject then returns
                        // null, and the row is inserted without a geometry value.
                        nttg = (Geometry) shapeRecord.shape();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        nttg = null;
                    }
                    SpatialObject nttOut = getSpatialObject(
                            nttg, shapeRecord
                    );
                    theShape = nttOut;
                } else {
                    // Pocket records arrive already encoded: GetSDAString gives the string that
                    // readSpatialObject parses.
                    theShape = SpatialObject.readSpatialObject(msFromPocket.GetSDAString());
                    // The bounds widen with each record. The numOfRecords == 1 test is true on the
                    // first pass, before the count has been incremented, so the first record
                    // replaces the zero seed.
                    if (msFromPocket.xmin < ShapeBounds[0] || numOfRecords == 1) {
                        ShapeBounds[0] = msFromPocket.xmin;
                    }
                    if (msFromPocket.ymin < ShapeBounds[1] || numOfRecords == 1) {
                        ShapeBounds[1] = msFromPocket.ymin;
                    }
                    if (msFromPocket.xmax > ShapeBounds[2] || numOfRecords == 1) {
                        ShapeBounds[2] = msFromPocket.xmax;
                    }
                    if (msFromPocket.ymax > ShapeBounds[3] || numOfRecords == 1) {
                        ShapeBounds[3] = msFromPocket.ymax;
                    }

                }
                if (Connector.updateableResultsets() == true) {
                    // The key is written only when a key column was added. The attributes are then
                    // copied by column name, and the geometry is set last, before insertRow.
                    rset.moveToInsertRow();
                    if (TablePK != null) {
                        rset.updateInt(TablePK, irecords + nextPkId);
                    }
                    if (isPocket) {
                        updateRowFromPocket(fieldList, msFromPocket,
                                rset, rsetmd);
                    } else {
                        updateRowFromDbf(dbf,
                                rset, rsetmd);
                    }
                    // Set 'SDA' shape field
                    if (theShape != null) {

                        // When no SpatialObject was produced, the geometry column is left unset on
                        // the insert row.
                        byte[] theBytes = theShape.getBytes();
                        rset.updateBinaryStream(TableGeometry, new ByteArrayInputStream(theBytes), theBytes.length);
                    }

                    rset.insertRow();
                } else {
                    String strStmtInsert;
                    if (isPocket) {
                        // Passing null for sdi makes the builder emit '?' for the geometry, which
                        // becomes parameter 1 because the key, if any, is embedded as a literal.
                        strStmtInsert = stmtPocketToTable(
                                fieldList,
                                msFromPocket,
                                TableName, TablePK,
                                irecords + nextPkId,
                                TableGeometry, null,
                                rsetmd);
                    } else {
                        strStmtInsert = stmtDbfToTable(
                                dbf, TableName,
                                irecords, TablePK, irecords + nextPkId,
                                TableGeometry, null,
                                rsetmd);
                    }
                    PreparedStatement ps;
                    if (theShape != null) {
                        ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                        byte[] theBytes = theShape.getBytes();
                        ps.setBinaryStream(1, new ByteArrayInputStream(theBytes), theBytes.length);
                    } else {
                        ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                        // Without a shape the placeholder still has to be bound, so an empty byte
                        // array is stored instead.
                        ps.setBytes(1, new byte[0]);
                    }

                    ps.execute();
                    ps.close();
                }


                // Percent done: record 37 of 200 gives (int)(0.185 * 100) = 18. The dialog is
                // updated only when the text changes, so at most once per whole percent.
                int PercLoaded = (int) (((double) (irecords + 1) / (double) (WaitDlg.getMaxValue())) * 100);
                if (!WaitDlg.getCurrentText().equals(PercLoaded + "%")) {
                    WaitDlg.SetValues((irecords + 1), PercLoaded + "%");

                }

                insertedFromLastcommit++;
                // A CommitCount of 0 disables intermediate commits. Otherwise, every CommitCount
                // rows the cursor is closed, the work committed and the SELECT re-run, so later
                // inserts use a fresh cursor; with 500, commits fall after rows 500, 1000 and so
                // on. Auto-commit is switched off again after each batch.
                if (MyUtils.CommitCount != 0
                        && insertedFromLastcommit >= MyUtils.CommitCount) {
                    if (rset != null) {
                        rset.close();
                    }
                    Connector.GetConnection().commit();
                    if (rset != null) {
                        rset = stmt.executeQuery(selectStr);
                        rsetmd = rset.getMetaData();

                    }
                    System.gc();
                    insertedFromLastcommit = 0;
                    Connector.GetConnection().setAutoCommit(false);
                }

                loadedRecords++;
                // The next shape record is fetched only while irecords is below numOfRecords - 1,
                // so the reader is never advanced past the last record.
                if (!isPocket && irecords < numOfRecords - 1) {
                    shapeRecord = shape.nextRecord();
                }
            } // end of try statement
            catch (Exception e) {
                System.out.println("Error loading record number: " + (irecords + 1));
                System.out.println("Message: " + e.getMessage());
                // Shapefile errors propagate to run(), which reports them through the dialog.
                // Pocket errors are logged with every field name and value, and the loop moves on,
                // leaving loadedRecords below numOfRecords.
                if (isPocket == false) {
                    throw e;
                } else {
                    System.out.println("--------------------------------------------");
                    for (int i = 0; i < fieldList.size(); i++) {
                        System.out.println(
                                fieldList.elementAt(i) + " : [" + msFromPocket.FieldValues[i] + "]"
                        );
                    }
                    System.out.println("--------------------------------------------");
                    System.out.println();
                }
            } // end of catch statement

            // Reading the next pocket record sits outside the try, so it runs even after a failed
            // row. Each record found extends the loop by one.
            if (isPocket) {
                int byteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
                while (byteRead > 0 && msFromPocket.Type == 999) {
                    byteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
                }
                if (byteRead > 0) {
                    numOfRecords++;
                }
            }
        }

        // The final commit covers the rows since the last batch and also runs after a cancel, so
        // rows loaded before the stop stay in the table.
        Connector.GetConnection().commit();
        System.out.println("   COMMIT");

        if (stopWorking == true) {
            System.out.println("");
            System.out.println("   ########## OPERATION CANCELED BY THE USER ##########");
            System.out.println("");
        }
        if (rset != null) {
            rset.close();
        }
        if (stmt != null) {
            stmt.close();
        }
        if (dbf != null) {
            dbf.close();
        }

        System.out.println("Done");
        // The skipped count is numOfRecords minus loadedRecords; 200 records with 3 failures
        // prints '(3 skipped)'. For shapefiles a difference arises only from cancellation, since
        // their errors abort the load.
        System.out.print("Loaded " + loadedRecords + " of " + numOfRecords + " elements");
        if (loadedRecords != numOfRecords) {
            System.out.println(" (" + (numOfRecords - loadedRecords) + " skipped).");
        } else {
            System.out.println(".");
        }

        System.out.println("-----------------------------------------------------");
        System.out.println();
        System.out.println();
    }

    /**
     * Turns a JTS geometry plus its shapefile record extent into a SpatialObject. It builds the
     * '|'-separated text that readSpatialObject parses: four bounds prefixed '#', then integers
     * prefixed '&' and coordinates prefixed '#'. Returns null for a null or empty geometry, for an
     * unhandled geometry class, and when parsing throws unsupportedEntityTypeException or
     * IOException.
     */
    public SpatialObject getSpatialObject(
            Geometry nttg, ShapefileReader.Record shapeRecord) {

        StringBuffer nttStr = new StringBuffer();
        SpatialObject retVal = null;

        geometry_importer gi = null;
        if (nttg != null) {
            gi = new geometry_importer(nttg);
        }
        // geometry_importer supplies the part offsets and the flattened point list. A geometry
        // with no points produces no text and therefore a null result.
        if (nttg != null && gi.getNumPoints() > 0) {

            // Polygons and multipolygons write the bounds, code 5, the 2, the part count, the
            // point count, one count per part, then every x,y pair. One ring of 5 points gives
            // '#minX|#minY|#maxX|#maxY|&5|&2|&1|&5|&5|#x1|#y1...'.
            if (nttg instanceof Polygon || nttg instanceof MultiPolygon) {
                double[] bounds = new double[]{shapeRecord.minX, shapeRecord.minY, shapeRecord.maxX, shapeRecord.maxY};
                nttStr.append("#" + bounds[0] + "|#" + bounds[1] + "|#" + bounds[2] + "|#" + bounds[3]);
                nttStr.append("|&" + 5);
                nttStr.append("|&" + 2); // Number of parts,points and offset array (when it is necessary) components
                nttStr.append("|&" + gi.getNumParts());
                nttStr.append("|&" + gi.getNumPoints());

                // Write the number of points of each part
                int[] offsets = gi.getOffsets();
                int nextStart;
                // Part sizes come from the start offsets: each part runs to the next offset, and
                // the last runs to the total. Offsets {0, 5} with 9 points give sizes 5 and 4.
                for (int iparts = 0; iparts < offsets.length; iparts++) {
                    if (iparts == offsets.length - 1) {
                        nextStart = gi.getNumPoints();
                    } else {
                        nextStart = offsets[iparts + 1];
                    }
                    nttStr.append("|&" + (nextStart - offsets[iparts]));
                }

                Point[] allPoint = gi.getPoints();
                for (int ipoints = 0; ipoints < allPoint.length; ipoints++) {
                    nttStr.append("|#" + allPoint[ipoints].getX());
                    nttStr.append("|#" + allPoint[ipoints].getY());
                }

            } else if (nttg instanceof LineString || nttg instanceof MultiLineString) {
                // Lines and multilines use the same layout as polygons, with leading code 3.
                double[] bounds = new double[]{shapeRecord.minX, shapeRecord.minY, shapeRecord.maxX, shapeRecord.maxY};
                nttStr.append("#" + bounds[0] + "|#" + bounds[1] + "|#" + bounds[2] + "|#" + bounds[3]);
                nttStr.append("|&" + 3);
                nttStr.append("|&" + 2); // Number of parts,points and offset array (when it is necessary) components

                nttStr.append("|&" + gi.getNumParts());
                nttStr.append("|&" + gi.getNumPoints());

                // Write the number of points of each part
                int[] offsets = gi.getOffsets();
                int nextStart;
                for (int iparts = 0; iparts < offsets.length; iparts++) {
                    if (iparts == offsets.length - 1) {
                        nextStart = gi.getNumPoints();
                    } else {
                        nextStart = offsets[iparts + 1];
                    }
                    nttStr.append("|&" + (nextStart - offsets[iparts]));
                }

                Point[] allPoint = gi.getPoints();
                for (int ipoints = 0; ipoints < allPoint.length; ipoints++) {
                    nttStr.append("|#" + allPoint[ipoints].getX());
                    nttStr.append("|#" + allPoint[ipoints].getY());
                }
            } else if (nttg instanceof Point) {
                // A point overwrites the record extent with itself, so the bounds are x,y,x,y.
                // Only the first point is written, with no part or point counts.
                Point points[] = gi.getPoints();
                shapeRecord.maxX = points[0].getX();
                shapeRecord.minX = points[0].getX();
                shapeRecord.maxY = points[0].getY();
                shapeRecord.minY = points[0].getY();

                double[] bounds = new double[]{shapeRecord.minX, shapeRecord.minY, shapeRecord.maxX, shapeRecord.maxY};
                nttStr.append("#" + bounds[0] + "|#" + bounds[1] + "|#" + bounds[2] + "|#" + bounds[3]);
                nttStr.append("|&" + 1);
                nttStr.append("|&" + 2); // Number of parts,points and offset array (when it is necessary) components
                nttStr.append("|#" + points[0].getX());
                nttStr.append("|#" + points[0].getY());
            } else {
                // Multipoints use code 8 and a point count, but no part list, followed by every
                // x,y pair.
                if (nttg instanceof MultiPoint) {
                    double[] bounds = new double[]{shapeRecord.minX, shapeRecord.minY, shapeRecord.maxX, shapeRecord.maxY};
                    gi.getPoints();
                    nttStr.append("#" + bounds[0] + "|#" + bounds[1] + "|#" + bounds[2] + "|#" + bounds[3]);
                    nttStr.append("|&" + 8);
                    nttStr.append("|&" + 2); // Number of parts,points and offset array (when it is necessary) components
                    nttStr.append("|&" + gi.getNumPoints());

                    Point[] allPoint = gi.getPoints();
                    for (int ipoints = 0; ipoints < allPoint.length; ipoints++) {
                        nttStr.append("|#" + allPoint[ipoints].getX());
                        nttStr.append("|#" + allPoint[ipoints].getY());
                    }
                } else {
                    // Any other geometry class is logged and yields null.
                    System.out.println("Ignoring shape of type:  " + nttg.getClass().getName());
                }
            }
        }


        // Parse failures are logged and leave retVal null, so callers must accept a null geometry.
        if (nttStr.toString().equals("") == false) {
            try {
                retVal = SpatialObject.readSpatialObject(nttStr.toString());
            } catch (unsupportedEntityTypeException e) {
                System.out.println("Ignoring shape that caused an error:  ");
                System.out.println(e.getMessage());
            } catch (IOException e) {
                System.out.println("Ignoring shape that caused an error:  ");
                System.out.println(e.getMessage());
            }
        }

        return retVal;
    }

    /**
     * Reads the next dbf row and writes each field onto the current insert row by column name. The
     * JDBC type of the matching column, found case-insensitively, decides the conversion: numeric
     * types get updateDouble, and others a string. Dbf dates are formatted yyyyMMdd and logicals
     * become '1' or '0'. Blank values, and date or logical fields not holding a Date or Boolean,
     * become NULL; a non-numeric string in a numeric column throws NumberFormatException.
     */
    private void updateRowFromDbf(DbaseFileReader dbf, ResultSet rset, ResultSetMetaData rsetmd)
            throws java.io.IOException, SQLException {
        // Each call advances the dbf reader by one row, so it must run exactly once per shape
        // record to keep attributes and geometry paired.
        DbaseFileReader.Row dbfRow = dbf.readRow();
        DbaseFileHeader dbfHdr = dbf.getHeader();

        for (int i = 0; i < dbfHdr.getNumFields(); i++) {
            Object o = dbfRow.read(i);
            String fieldVal = "";

            if (o != null) {
                fieldVal = o.toString();
            }
            fieldVal = fieldVal.trim();

            // Get filed type
            int fieldType = Types.VARCHAR;
            // A field with no matching column keeps VARCHAR. The scan does not stop at a match, so
            // if two columns match, the last one's type wins.
            for (int f = 0; f < rsetmd.getColumnCount(); f++) {
                if (rsetmd.getColumnName(f + 1).equalsIgnoreCase(
                        dbfHdr.getFieldName(i))) {
                    fieldType = rsetmd.getColumnType(f + 1);
                }
            }

            if (fieldVal.equals("")) {
                rset.updateNull(dbfHdr.getFieldName(i));
            } else if (fieldType == Types.DECIMAL
                    || fieldType == Types.NUMERIC
                    || fieldType == Types.DOUBLE
                    || fieldType == Types.FLOAT
                    || fieldType == Types.INTEGER
                    || fieldType == Types.SMALLINT
                    || fieldType == Types.BIGINT) {
                // Integer columns are also written through updateDouble; '42' becomes 42.0, and
                // the driver converts it.
                double doubleVal = Double.valueOf(fieldVal).doubleValue();
                rset.updateDouble(dbfHdr.getFieldName(i), doubleVal);
            } else {
                if (dbfHdr.getFieldType(i) == 'D') {
                    if (o instanceof java.util.Date) {
                        java.util.Date d = (java.util.Date) o;
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd");
                        fieldVal = sdf.format(d);
                    } else {
                        fieldVal = "";
                    }
                } else if (dbfHdr.getFieldType(i) == 'L') {
                    if (o instanceof Boolean) {
                        Boolean b = (Boolean) o;
                        if (b.booleanValue() == true) {
                            fieldVal = "1";
                        } else {
                            fieldVal = "0";
                        }
                    } else {
                        fieldVal = "";
                    }
                }
                if (fieldVal.equals("")) {
                    rset.updateNull(dbfHdr.getFieldName(i));
                } else {
                    rset.updateString(dbfHdr.getFieldName(i), fieldVal);
                }
            }
        }
    }

    /**
     * Applies the same column-typed copy as updateRowFromDbf to a pocket record whose values sit
     * in FieldValues, by the position of fieldNames. Date and timestamp columns accept 14-digit
     * values as timestamps and 8-digit values as dates; other lengths are set to NULL and logged.
     */
    private void updateRowFromPocket(Vector fieldNames, MemShape theShape, ResultSet rset,
            ResultSetMetaData rsetmd)
            throws java.io.IOException, SQLException {
        for (int i = 0; i < fieldNames.size(); i++) {
            String fieldVal = "";
            // FieldValues must have at least as many entries as fieldNames, each non-null, because
            // trim() is called on it.
            fieldVal = theShape.FieldValues[i];

            fieldVal = fieldVal.trim();

            // Get filed type
            int fieldType = Types.VARCHAR;
            for (int f = 0; f < rsetmd.getColumnCount(); f++) {
                if (rsetmd.getColumnName(f + 1).equalsIgnoreCase(
                        (String) fieldNames.elementAt(i))) {
                    fieldType = rsetmd.getColumnType(f + 1);
                }
            }

            if (fieldVal.equals("")) {
                rset.updateNull((String) fieldNames.elementAt(i));
            } else if (fieldType == Types.DECIMAL
                    || fieldType == Types.NUMERIC
                    || fieldType == Types.DOUBLE
                    || fieldType == Types.FLOAT
                    || fieldType == Types.INTEGER
                    || fieldType == Types.SMALLINT
                    || fieldType == Types.BIGINT) {
                double doubleVal = Double.valueOf(fieldVal).doubleValue();
                rset.updateDouble((String) fieldNames.elementAt(i), doubleVal);
            } else if (fieldType == Types.DATE
                    || fieldType == Types.TIMESTAMP) {
                // A yyyyMMddHHmmss value is rebuilt as 'yyyy-MM-dd HH:mm:ss.000000000' for
                // Timestamp.valueOf, and a yyyyMMdd value as 'yyyy-MM-dd' for Date.valueOf. A
                // value of the right length with non-digit content makes valueOf throw
                // IllegalArgumentException.
                if (fieldVal.length() == 14) {
                    String strTmp = fieldVal.substring(0, 4)
                            + "-" + fieldVal.substring(4, 6)
                            + "-" + fieldVal.substring(6, 8)
                            + " " + fieldVal.substring(8, 10)
                            + ":" + fieldVal.substring(10, 12)
                            + ":" + fieldVal.substring(12, 14)
                            + ".000000000";
                    rset.updateTimestamp(
                            (String) fieldNames.elementAt(i), java.sql.Timestamp.valueOf(strTmp));

                } else if (fieldVal.length() == 8) {
                    String strTmp = fieldVal.substring(0, 4) + "-"
                            + fieldVal.substring(4, 6) + "-"
                            + fieldVal.substring(6, 8);
                    rset.updateDate(
                            (String) fieldNames.elementAt(i), java.sql.Date.valueOf(strTmp));
                } else {
                    rset.updateNull((String) fieldNames.elementAt(i));
                    System.out.println("Invalid DATE-TIME value: [" + fieldVal + "] set to NULL");
                }
            } else {
                if (fieldVal.equals("")) {
                    rset.updateNull((String) fieldNames.elementAt(i));
                } else {
                    rset.updateString((String) fieldNames.elementAt(i), fieldVal);
                }
            }
        }
    }

    /**
     * Builds a literal INSERT for the next dbf row: the key and geometry come first, then every
     * dbf field. With sdi null the geometry is a '?' parameter; otherwise the interface supplies
     * its current shape literal. Values are embedded as text: blanks as NULL, numeric columns as
     * bare numbers, and everything else in single quotes.
     */
    public String stmtDbfToTable(DbaseFileReader dbf, String tableName,
            int dbfRecno, String pkField, int pkValue, String shapeField, SpatialDatabaseInterface sdi, ResultSetMetaData rsetmd)
            throws Exception {
        String fList = null;
        String vList = null;
        // Without a key column the lists start with the geometry alone. In both cases the key, if
        // present, is a literal, so the geometry placeholder is always parameter 1.
        if (pkField != null) {
            fList = pkField
                    + "," + shapeField;
            if (sdi != null) {
                vList = "" + pkValue
                        + "," + sdi.getCurrentShapeLiteral();
            } else {
                vList = "" + pkValue
                        + ",?";
            }
        } else {
            fList = shapeField;
            if (sdi != null) {
                vList = sdi.getCurrentShapeLiteral();
            } else {
                vList = "?";
            }
        }

        // Like updateRowFromDbf, each call consumes one dbf row.
        DbaseFileReader.Row dbfRow = dbf.readRow();
        DbaseFileHeader dbfHdr = dbf.getHeader();

        for (int i = 0; i < dbfHdr.getNumFields(); i++) {
            // Get filed type

            int fieldType = Types.VARCHAR;
            for (int f = 0; f < rsetmd.getColumnCount(); f++) {
                if (rsetmd.getColumnName(f + 1).equalsIgnoreCase(
                        dbfHdr.getFieldName(i))) {
                    fieldType = rsetmd.getColumnType(f + 1);
                }
            }

            Object o = dbfRow.read(i);
            String fieldVal = "";

            if (o != null) {
                fieldVal = o.toString();
            }
            fieldVal = fieldVal.trim();
            fList += ",";
            vList += ",";
            fList += dbfHdr.getFieldName(i);
            if (fieldVal.equals("")) {
                vList += "NULL";
            } else if (fieldType == Types.DECIMAL
                    || fieldType == Types.NUMERIC
                    || fieldType == Types.DOUBLE
                    || fieldType == Types.FLOAT
                    || fieldType == Types.INTEGER
                    || fieldType == Types.SMALLINT
                    || fieldType == Types.BIGINT) {
                double doubleVal = Double.valueOf(fieldVal).doubleValue();
                // Whole numbers are written without a fraction, so 42.0 gives 42 and 3.5 stays
                // 3.5. A value beyond the int range is clamped by the cast, the equality fails,
                // and it is written in double form.
                if (doubleVal == (int) doubleVal) {
                    vList += "" + ((int) doubleVal);
                } else {
                    vList += "" + doubleVal;
                }
            } else {
                if (dbfHdr.getFieldType(i) == 'D') {
                    if (o instanceof java.util.Date) {
                        java.util.Date d = (java.util.Date) o;
                        //yyyyMMdd
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd");
                        fieldVal = sdf.format(d);
                        // Quotes inside a value are doubled, so it's becomes 'it''s', keeping the
                        // literal well formed.
                        vList += "'" + fieldVal.replaceAll("'", "''") + "'";
                    } else {
                        vList += "NULL";
                    }
                } else if (dbfHdr.getFieldType(i) == 'L') {
                    if (o instanceof Boolean) {
                        Boolean b = (Boolean) o;
                        if (b.booleanValue() == true) {
                            fieldVal = "1";
                        } else {
                            fieldVal = "0";
                        }
                        vList += "'" + fieldVal.replaceAll("'", "''") + "'";
                    } else {
                        vList += "NULL";
                    }
                } else {
                    vList += "'" + fieldVal.replaceAll("'", "''") + "'";
                }
            }


        }
        return ("INSERT INTO " + tableName
                + "(" + fList
                + ") VALUES (" + vList + ")");
    }

    /**
     * Builds the same kind of literal INSERT from a pocket record. Date and timestamp columns are
     * rendered through the connector's templates, with _year_, _month_, _day_ and, for 14-digit
     * values, _hour_, _minute_ and _second_ replaced by digit groups. Other lengths, or a template
     * lacking the date placeholders, give NULL.
     */
    public String stmtPocketToTable(Vector fieldNames, MemShape theShape, String tableName,
            String pkField, int pkValue, String shapeField, SpatialDatabaseInterface sdi, ResultSetMetaData rsetmd)
            throws Exception {
        String fList = null;
        String vList = null;
        if (pkField != null) {
            fList = pkField
                    + "," + shapeField;
            if (sdi != null) {
                vList = "" + pkValue
                        + "," + sdi.getCurrentShapeLiteral();
            } else {
                vList = "" + pkValue
                        + ",?";
            }
        } else {
            fList = shapeField;
            if (sdi != null) {
                vList = sdi.getCurrentShapeLiteral();
            } else {
                vList = "?";
            }
        }

        for (int i = 0; i < fieldNames.size(); i++) {
            // Get filed type

            int fieldType = Types.VARCHAR;
            for (int f = 0; f < rsetmd.getColumnCount(); f++) {
                if (rsetmd.getColumnName(f + 1).equalsIgnoreCase(
                        (String) fieldNames.elementAt(i))) {
                    fieldType = rsetmd.getColumnType(f + 1);
                }
            }


            String fieldVal = "";
            fieldVal = theShape.FieldValues[i];
            // A null first value falls back to FieldValue; a null in any other position throws
            // NullPointerException at trim().
            if (fieldVal == null && i == 0) {
                fieldVal = theShape.FieldValue;
            }

            fieldVal = fieldVal.trim();
            fList += ",";
            vList += ",";
            fList += (String) fieldNames.elementAt(i);
            if (fieldVal.equals("")) {
                vList += "NULL";
            } else if (fieldType == Types.DECIMAL
                    || fieldType == Types.NUMERIC
                    || fieldType == Types.DOUBLE
                    || fieldType == Types.FLOAT
                    || fieldType == Types.INTEGER
                    || fieldType == Types.SMALLINT
                    || fieldType == Types.BIGINT) {
                double doubleVal = Double.valueOf(fieldVal).doubleValue();
                if (doubleVal == (int) doubleVal) {
                    vList += "" + ((int) doubleVal);
                } else {
                    vList += "" + doubleVal;
                }
            } else {
                if (fieldType == Types.DATE
                        || fieldType == Types.TIMESTAMP) {

                    if (fieldVal.length() == 8) {
                        String strTmp = Connector.getDateInsertStmt();

                        // The placeholders are replaced by substrings 0-4, 4-6 and 6-8 of the
                        // value. replaceAll treats each placeholder as a regex, which matches
                        // literally here since it holds only letters and underscores.
                        if (strTmp.indexOf("_year_") != -1 && strTmp.indexOf("_month_") != -1 && strTmp.indexOf("_day_") != -1) {
                            strTmp = strTmp.replaceAll("_year_", fieldVal.substring(0, 4));
                            strTmp = strTmp.replaceAll("_month_", fieldVal.substring(4, 6));
                            strTmp = strTmp.replaceAll("_day_", fieldVal.substring(6, 8));
                            vList += strTmp;
                        } else {
                            vList += "NULL";
                            System.out.println("Invalid DATE value: [" + fieldVal + "] set to NULL");
                        }
                    } else if (fieldVal.length() == 14) {
                        String strTmp = Connector.getDateTimeInsertStmt();
                        // Only the year, month and day placeholders are required; a missing time
                        // placeholder is simply left unreplaced.
                        if (strTmp.indexOf("_year_") != -1 && strTmp.indexOf("_month_") != -1 && strTmp.indexOf("_day_") != -1 && strTmp.indexOf("_year_") != -1 && strTmp.indexOf("_month_") != -1 && strTmp.indexOf("_day_") != -1) {
                            strTmp = strTmp.replaceAll("_year_", fieldVal.substring(0, 4));
                            strTmp = strTmp.replaceAll("_month_", fieldVal.substring(4, 6));
                            strTmp = strTmp.replaceAll("_day_", fieldVal.substring(6, 8));
                            strTmp = strTmp.replaceAll("_hour_", fieldVal.substring(8, 10));
                            strTmp = strTmp.replaceAll("_minute_", fieldVal.substring(10, 12));
                            strTmp = strTmp.replaceAll("_second_", fieldVal.substring(12, 14));
                            vList += strTmp;
                        } else {
                            vList += "NULL";
                            System.out.println("Invalid DATE-TIME value: [" + fieldVal + "] set to NULL");
                        }
                    } else {
                        vList += "NULL";
                        System.out.println("Invalid DATE-TIME value: [" + fieldVal + "] set to NULL");
                    }
                } else {
                    vList += "'" + fieldVal.replaceAll("'", "''") + "'";
                }
            }


        }
        return ("INSERT INTO " + tableName
                + "(" + fList
                + ") VALUES (" + vList + ")");
    }

    /**
     * Shape loader for databases reached through a SpatialDatabaseInterface. It shares input
     * handling, batching and cancellation with loadShapeFileWithConnector, but each geometry
     * becomes a MemShape handed to sdi, then written in one prepared INSERT per row as the
     * interface's literal plus any parameter it requires. When the load created the table and was
     * not cancelled, the accumulated bounds go to WaitDlg.setCreateIndex.
     */
    private void loadShapeFileWithInterface(JFrame aParent, SpatialDatabaseInterface sdi,
            int DBType, String SRID,
            MyConnector Connector, driverContainer dc,
            String ShapeName, String TableName, boolean CreateTable, boolean EmptyTable, String TablePK,
            String TableGeometry,
            DlgWait WaitDlg, boolean isPocket
    ) throws Exception {
        int numOfRecords = 0;

        String DbfName = null;
        DbaseFileReader dbf = null;
        ShapefileReader shape = null;
        int gtype = -1;
        java.io.InputStream dbmap_is = null;

        Vector fieldList = null;
        Vector typeList = null;
        MemShape msFromPocket = new MemShape();

        if (!isPocket) {
            DbfName = ShapeName.substring(0, ShapeName.length() - 4) + ".dbf";
            dbf = new DbaseFileReader(new FileInputStream(DbfName).getChannel());
            shape = new ShapefileReader(new FileInputStream(ShapeName).getChannel());
            gtype = shapefile2displist.getType(ShapeName.substring(0, ShapeName.length() - 4));
        } else {
            dbmap_is = new FileInputStream(ShapeName.substring(0, ShapeName.length() - 12) + ".dbmap");
            int ByteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
            while (ByteRead > 0 && msFromPocket.Type == 999) {
                ByteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
            }
            if (ByteRead > 0) {
                numOfRecords = 1;
                gtype = msFromPocket.Type;
            } else {
                gtype = 3;
            }

            // Read field names
            fieldList = new Vector();
            BufferedReader dbmap_props_br = new BufferedReader(
                    new FileReader(ShapeName));
            String lineRead = dbmap_props_br.readLine();
            dbmap_props_br.close();
            StringTokenizer stk = new StringTokenizer(lineRead, "|");
            while (stk.hasMoreTokens() == true) {
                fieldList.addElement(replaceAllOccurrences(stk.nextToken(), " ", "_"));
            }
            // Read field types (optional)
            BufferedReader dbmap_fields_br = null;
            try {
                dbmap_fields_br = new BufferedReader(
                        new FileReader(ShapeName.substring(0, ShapeName.length() - 12) + ".dbmap_fields"));
                typeList = new Vector();
            } catch (FileNotFoundException ex) {
                typeList = null;
            }
            if (typeList != null) {
                while ((lineRead = dbmap_fields_br.readLine()) != null) {
                    StringTokenizer stk2 = new StringTokenizer(lineRead, "|");
                    stk2.nextToken(); // Field Name
                    typeList.addElement(stk2.nextToken()); // Field Type
                }
            }
        }

        String selectStr = null;
        if (isPocket) {
            // The real DBType is forwarded here, not the constant 2 of the connector variant.
            selectStr = Connector.createTableForPocket(
                    DBType,
                    gtype,
                    CreateTable, EmptyTable,
                    TableName, fieldList, typeList,
                    TablePK,
                    TableGeometry,
                    SridToUse);

        } else {
            selectStr = Connector.createTableForDbf(
                    DBType,
                    gtype,
                    CreateTable, EmptyTable,
                    TableName,
                    dbf,
                    TablePK,
                    TableGeometry,
                    SridToUse);
        }
        String primaryKeyExpr = TablePK;

        if (!Connector.primaryKeyAdded()) {
            TablePK = null;
        }
        Statement stmt = null;
        ResultSet rset = null;
        ResultSetMetaData rsetmd = null;
        // Only a read-only cursor is opened. It serves for column metadata and the commit cycle,
        // while rows always go through prepared statements.
        stmt = Connector.GetConnection().createStatement(
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);

        rset = stmt.executeQuery(selectStr);
        rsetmd = rset.getMetaData();
        int nextPkId = 1;
        if (CreateTable == false && TablePK != null) {
            nextPkId = Connector.getNextID(TableName, TablePK);
        }

        System.out.println();
        System.out.print("Processing input file:  ");
        System.out.println(ShapeName);
        if (!isPocket) {
            numOfRecords = dbf.getHeader().getNumRecords();
            System.out.print("Number of records:  ");
            System.out.println(numOfRecords);
            System.out.print("Type:  ");
            System.out.println(
                    shape.getHeader().getShapeType().name); //Display the single entitytype

        }

        WaitDlg.SetMinMaxValues(0, numOfRecords);
        WaitDlg.SetValues(0, "");

        if (TablePK != null) {
            System.out.print("Starting from " + TablePK + ":  ");
            System.out.println(nextPkId);
            System.out.println();

        }


        System.out.println("Loading entities...");
        System.out.println();


        int insertedFromLastcommit = 0;

        double[] ShapeBounds = new double[4];

        ShapefileReader.Record shapeRecord = null;
        if (!isPocket) {
            ShapeBounds[0] = shape.getHeader().minX();
            ShapeBounds[1] = shape.getHeader().minY();
            ShapeBounds[2] = shape.getHeader().maxX();
            ShapeBounds[3] = shape.getHeader().maxY();
            shapeRecord = shape.nextRecord();
        } else {
            ShapeBounds[0] = ShapeBounds[1] = ShapeBounds[2] = ShapeBounds[3] = 0.0;
        }

        int loadedRecords = 0;
        for (int irecords = 0; irecords < numOfRecords && !stopWorking; irecords++) {
            MemShape theShape = null;

            try {
                // A missing shapefile record outside pocket mode inserts nothing and is not
                // counted, so it appears in the skipped total.
                if (shapeRecord != null || isPocket) {
                    if (shapeRecord != null) {
                        if (shapeRecord.maxX < shapeRecord.minX) {
                            shapeRecord.maxX = shapeRecord.minX;
                        }
                        if (shapeRecord.maxY < shapeRecord.minY) {
                            shapeRecord.maxY = shapeRecord.minY;
                        }
                    }
                    if (!isPocket) {
                        Geometry nttg = null;
                        try {
                            nttg = (Geometry) shapeRecord.shape();
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            nttg = null;
                        }
                        SpatialObject nttOut = getSpatialObject(
                                nttg, shapeRecord
                        );
                        // A null SpatialObject leaves theShape null; the row is still built, with
                        // sdi holding a null shape.
                        if (nttOut != null) {
                            theShape = MemShapeFromSpatialObjects.fromSpatialObject(nttOut);
                        } else {
                            theShape = null;
                            System.out.println("Error obtaining spatial object (record number " + (irecords + 1) + ")");
                        }
                    } else {
                        // In pocket mode the reader's own MemShape is passed on, so the next
                        // ReadData at the end of the iteration overwrites it.
                        theShape = msFromPocket;
                        if (theShape.xmin < ShapeBounds[0] || numOfRecords == 1) {
                            ShapeBounds[0] = theShape.xmin;
                        }
                        if (theShape.ymin < ShapeBounds[1] || numOfRecords == 1) {
                            ShapeBounds[1] = theShape.ymin;
                        }
                        if (theShape.xmax > ShapeBounds[2] || numOfRecords == 1) {
                            ShapeBounds[2] = theShape.xmax;
                        }
                        if (theShape.ymax > ShapeBounds[3] || numOfRecords == 1) {
                            ShapeBounds[3] = theShape.ymax;
                        }

                    }
                    if (theShape != null) {
                        theShape.cleanUp();

                    }
                    // The shape is cleared and then set, so getCurrentShapeLiteral and
                    // setCurrentShapeValue below refer to this record.
                    sdi.setMemShape(null);
                    sdi.setMemShape(theShape);

                    String strStmtInsert;
                    if (isPocket) {
                        strStmtInsert = stmtPocketToTable(
                                fieldList,
                                theShape,
                                TableName, TablePK,
                                irecords + nextPkId,
                                TableGeometry, sdi,
                                rsetmd);
                    } else {
                        strStmtInsert = stmtDbfToTable(
                                dbf, TableName,
                                irecords, TablePK, irecords + nextPkId,
                                TableGeometry, sdi,
                                rsetmd);
                    }
                    PreparedStatement ps;

                    ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                    // The shape is bound only when the interface reports a parameter. It is
                    // parameter 1 because the builders put the geometry ahead of every attribute
                    // value and embed the key as a literal.
                    if (sdi.numOfParametersRequired() > 0) {
                        sdi.setCurrentShapeValue(ps, 1);
                    }
                    ps.execute();
                    ps.close();

                    int PercLoaded = (int) (((double) (irecords + 1) / (double) (WaitDlg.getMaxValue())) * 100);
                    if (!WaitDlg.getCurrentText().equals(PercLoaded + "%")) {
                        WaitDlg.SetValues((irecords + 1), PercLoaded + "%");

                    }

                    insertedFromLastcommit++;
                    if (MyUtils.CommitCount != 0
                            && insertedFromLastcommit >= MyUtils.CommitCount) {
                        if (rset != null) {
                            rset.close();
                        }

                        Connector.GetConnection().commit();
                        // The SELECT is re-run after each batch commit, and the column metadata
                        // read at the start is kept for type lookup.
                        if (rset != null) {
                            rset = stmt.executeQuery(selectStr);
                        }
                        System.gc();
                        insertedFromLastcommit = 0;
                        Connector.GetConnection().setAutoCommit(false);

                    }

                    loadedRecords++;
                }
                if (!isPocket && irecords < numOfRecords - 1) {
                    shapeRecord = shape.nextRecord();
                }
            } // end of try statement
            catch (Exception e) {
                System.out.println("Error loading record number: " + (irecords + 1));
                System.out.println("Message: " + e.getMessage());
                if (isPocket == false) {
                    throw e;
                } else {
                    System.out.println("--------------------------------------------");
                    for (int i = 0; i < fieldList.size(); i++) {
                        System.out.println(
                                fieldList.elementAt(i) + " : [" + theShape.FieldValues[i] + "]"
                        );
                    }
                    System.out.println("--------------------------------------------");
                    System.out.println();
                }
            } // end of catch statement

            if (isPocket) {
                int byteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
                while (byteRead > 0 && msFromPocket.Type == 999) {
                    byteRead = msFromPocket.ReadData(dbmap_is, 0, 0, 0);
                }
                if (byteRead > 0) {
                    numOfRecords++;
                }
            }
        }

        Connector.GetConnection().commit();
        System.out.println("   COMMIT");
        if (stopWorking == true) {
            System.out.println("");
            System.out.println("   ########## OPERATION CANCELED BY THE USER ##########");
            System.out.println("");
        }
        if (rset != null) {
            rset.close();
        }
        if (stmt != null) {
            stmt.close();
        }
        if (dbmap_is != null) {
            dbmap_is.close();
        }
        if (dbf != null) {
            dbf.close();
        }

        System.out.println("Done");
        System.out.print("Loaded " + loadedRecords + " of " + numOfRecords + " elements");
        if (loadedRecords != numOfRecords) {
            System.out.println(" (" + (numOfRecords - loadedRecords) + " skipped).");
        } else {
            System.out.println(".");
        }

        // The bounds come from the shapefile header or, for pocket input, from the records read.
        // An index is requested only for a table this load created and did not cancel.
        if (CreateTable == true && !stopWorking) {
            WaitDlg.setCreateIndex(ShapeBounds);
        }
        System.out.println("-----------------------------------------------------");
        System.out.println();
        System.out.println();
    }

    /*********************************************************************************************
            COVERAGE LOADER
     *********************************************************************************************/
    public void LoadCoverage(JFrame aParent, MyConnector Connector,
            driverContainer dc, String CovType, String CovPath, String PathToAdd,
            String TableName, boolean CreateTable, boolean EmptyTable,
            String TablePK, String TableGeometry, String TableFilename,
            boolean SingleFile, int DBType, String SridToUse, DlgWait WaitDlg) throws Exception {
        sdc = new spatialDbConfigurationLite(DBType, false, SridToUse);
        this.aParent = aParent;
        this.Connector = Connector;
        this.dc = dc;
        this.CovType = CovType;
        this.CovPath = CovPath;
        this.PathToAdd = PathToAdd;
        this.TableName = TableName;
        this.CreateTable = CreateTable;
        this.EmptyTable = EmptyTable;
        this.TablePK = TablePK;
        this.TableGeometry = TableGeometry;
        this.TableFilename = TableFilename;
        this.SingleFile = SingleFile;
        this.DBType = DBType;
        this.SridToUse = SridToUse;
        this.WaitDlg = WaitDlg;

        operationToDo = 2; // 1=shapefile, 2=ecw, 3=DbMap ecw
        // All fields are assigned before start(), since only writes made before start() are
        // guaranteed visible to the new thread.
        t = new Thread(this);
        t.start();
    }

    /*********************************************************************************************
            DBMAP RASTER SERVER LOADER
     *********************************************************************************************/
    public void LoadDbMapRs(JFrame aParent, MyConnector Connector, driverContainer dc, String covPath,
            int cellSize, int numOfLevels, double jpgQuality, Color bkgColor,
            String tableName, String outputDir, int mode,
            DlgWait WaitDlg) throws Exception {

        // Only the tiling parameters, folder, table and mode are stored; run()'s branch 3 reads no
        // key, geometry or DBType field.
        this.aParent = aParent;
        this.Connector = Connector;
        this.dc = dc;
        this.CovPath = covPath;
        this.cellSize = cellSize;
        this.numOfLevels = numOfLevels;
        this.jpgQuality = jpgQuality;
        this.bkgColor = bkgColor;
        this.TableName = tableName;
        this.outputDir = outputDir;

        this.WaitDlg = WaitDlg;
        this.mode = mode;


        operationToDo = 3;
        t = new Thread(this);
        t.start();
    }

    /**
     * Lists the ECW files in covPath and, in table modes, creates the tile table. rsBuilder.build
     * then cuts all files into cellSize tiles over numOfLevels levels, and each tile arrives
     * through insert(). Progress is measured against rsBuilder.countOutputFiles, and a single
     * commit is made at the end, in table modes only.
     */
    private void loadDbMapRsFiles(JFrame aParent,
            MyConnector Connector, String covPath,
            int cellSize, int numOfLevels, double jpgQuality, Color bkgColor,
            String tableName, String outputDir, int mode,
            DlgWait WaitDlg
    ) throws Exception {
        boolean deleteDir = false;
        // Set here rather than in LoadDbMapRs because insert(), called during build, reads it.
        isTableMode = (mode == DlgLoadDbMapRS.MODE_TABLE || mode == DlgLoadDbMapRS.MODE_TABLE_DIR);
        // In MODE_TABLE the caller's outputDir is replaced by a fixed folder under java.io.tmpdir,
        // which is removed after the build.
        if (mode == DlgLoadDbMapRS.MODE_TABLE) {
            // Delete Directory at the end
            outputDir = System.getProperty("java.io.tmpdir") + File.separator
                    + "DataManagerRsBuilderTempPath"
                    + File.separator;
            deleteDir = true;
        }

        // The platform separator is appended when the path ends in neither a backslash nor the
        // platform separator, so file names can be concatenated directly.
        if (!covPath.endsWith("\\") && !covPath.endsWith(System.getProperty("file.separator"))) {
            covPath += System.getProperty("file.separator");
        }
        String[] fileList = new File(covPath).list(new MyExtFilter("ECW"));

        // The tile table is created before build so that insert() has a target for the first tile.
        if (isTableMode) {
            rsBuilder.createRsTable(Connector.GetConnection(), tableName,
                    Connector.getJdbcIntegerType(), Connector.getJdbcBlobType());
        }

        // File.list returns null when covPath is not a readable directory; numOfFiles then stays 0
        // and no image is passed to the builder.
        int numOfFiles = 0;
        if (fileList != null) {
            numOfFiles = fileList.length;
        }

        Vector imageFileNames = new Vector();

        for (int i = 0; i < numOfFiles; i++) {
            imageFileNames.addElement(covPath + fileList[i]);
        }

        // The progress maximum is the number of tiles rsBuilder expects to produce, matching the
        // insertedCount that insert() advances.
        int totFilesToGenerate = rsBuilder.countOutputFiles(imageFileNames, cellSize, numOfLevels);

        WaitDlg.SetMinMaxValues(0, totFilesToGenerate);
        WaitDlg.SetValues(0, "");
        System.out.println();
        System.out.print("Processing path:  ");
        System.out.println(covPath);
        System.out.print("Number of ECW files:  ");
        System.out.println(numOfFiles);
        System.out.println();

        System.out.println("Loading files...");
        System.out.println();

        // Without a table, or without updatable result sets, coverageRset stays null; insert() then
        // stores nothing, or uses a prepared INSERT.
        if (isTableMode && Connector.updateableResultsets() == true) {
            coverageRset = null;
            coverageRset = rsBuilder.getUpdatableResultset(
                    Connector.GetConnection(), TableName);

        } else {
            coverageRset = null;
        }

        // build calls this object's insert() once per tile; jpgQuality is narrowed to float for
        // it.
        rsBuilder.build(imageFileNames, outputDir, cellSize, numOfLevels, (float) jpgQuality, this, bkgColor);

        if (Connector.updateableResultsets() == true && coverageRset != null) {
            coverageRset.close();
        }
        // In directory-only mode nothing was written to the database, so no commit is made.
        if (isTableMode) {
            Connector.GetConnection().commit();
            System.out.println("   COMMIT");
        }

        if (stopWorking == true) {
            System.out.println("");
            System.out.println("   ########## OPERATION CANCELED BY THE USER ##########");
            System.out.println("");
        }

        if (deleteDir) {
            System.out.println("");
            System.out.println("Deleting temporary coverage path: " + outputDir);
            try {
                File outpath = new File(outputDir);
                // The folder is also flagged for deletion at JVM exit.
                outpath.deleteOnExit();
                if (outpath.isDirectory() != true) {
                    System.out.println("Can't delete!(1)");
                } else {
                    // The level folders with their tiles and RS.properties go first: delete()
                    // removes only an empty folder.
                    for (File level : outpath.listFiles()) {
                        File[] tiles = level.listFiles();
                        // listFiles returns null for a plain file at the top level, which the null
                        // test covers; such a file is then removed by level.delete().
                        for (int i = 0; tiles != null && i < tiles.length; i++) {
                            tiles[i].delete();
                        }
                        level.delete();
                    }
                    if (outpath.delete() != true) {
                        System.out.println("Can't delete!(2)");
                    } else {
                        System.out.println("Deleted");
                    }
                }
            } catch (Exception ex) {
                System.out.println("Can't delete!");
            }
            System.out.println("");
        }

        System.out.println("Done");
        System.out.println("-----------------------------------------------------");
        System.out.println();
        System.out.println();
    }

    /**
     * Registers raster or drawing files as rectangles. For each ECW, JP2, TIF or DWG file it reads
     * the extent, builds a closed five-point polygon with createRectangleObject, and inserts key,
     * file name and geometry bytes. A failure on one file is logged and counted as skipped instead
     * of stopping the load. Returns 4 or 5 for the last file whose extent was read, or -1 when
     * none was or the user cancelled.
     */
    private int loadCoverageWithConnector(JFrame aParent,
            MyConnector Connector,
            String CovType, String CovPath, String PathToAdd,
            String TableName, boolean CreateTable, boolean EmptyTable,
            String TablePK, String TableGeometry, String TableFilename, boolean SingleFile,
            DlgWait WaitDlg
    ) throws Exception {
        int ReturnedCovType = -1;
        double x1 = 0., y1 = 0., x2 = 0., y2 = 0.;
        int FileSkipped = 0;

        // Normalised, so ' ecw' and 'ecw' both match 'ECW' below and in the extension filter.
        CovType = CovType.trim().toUpperCase();

        String[] fileList;
        if (SingleFile == false) {
            if (!CovPath.endsWith("\\") && !CovPath.endsWith(System.getProperty("file.separator"))) {
                CovPath += System.getProperty("file.separator");
            }
            fileList = new File(CovPath).list(new MyExtFilter(CovType));
        } else {
            String TempStr = CovPath;
            // Single-file mode splits the path at its last platform separator into a folder and
            // one file name. The path must contain that separator, or substring(0, -1) throws.
            int pos = TempStr.lastIndexOf(System.getProperty("file.separator"));
            CovPath = TempStr.substring(0, pos);
            fileList = new String[1];
            fileList[0] = TempStr.substring(pos + 1);
            if (!CovPath.endsWith("\\") && !CovPath.endsWith(System.getProperty("file.separator"))) {
                CovPath += System.getProperty("file.separator");
            }
        }
        String selectStr = Connector.createTableForCoverage(
                2,
                CreateTable, EmptyTable,
                TableName,
                TablePK,
                TableGeometry,
                TableFilename,
                SridToUse);
        Statement stmt = null;
        ResultSet rset = null;
        if (Connector.updateableResultsets() == true) {
            stmt = Connector.GetConnection().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);

            rset = stmt.executeQuery(selectStr);
        } else {
            stmt = null;
            rset = null;
        }
        int nextPkId = 1;
        // Unlike the shape loaders, an existing table always continues from getNextID, since the
        // key column is always written here.
        if (CreateTable == false) {
            nextPkId = Connector.getNextID(TableName, TablePK);
        }

        int numOfFiles = 0;
        if (fileList != null) {
            numOfFiles = fileList.length;
        }

        WaitDlg.SetMinMaxValues(0, numOfFiles);
        WaitDlg.SetValues(0, "");


        System.out.println();
        System.out.print("Processing path:  ");
        System.out.println(CovPath);
        System.out.print("Number of " + CovType + " files:  ");
        System.out.println(numOfFiles);
        System.out.print("Starting from " + TablePK + ":  ");
        System.out.println(nextPkId);
        System.out.println();

        System.out.println("Loading files...");
        System.out.println();


        JNCSFile theEcw;
        for (int i = 0; i < numOfFiles && !stopWorking; i++) {
            try {
                if (CovType.equals("ECW") || CovType.equals("JP2")) {
                    theEcw = new JNCSFile(CovPath + fileList[i], false);

                    x1 = theEcw.originX;
                    y1 = theEcw.originY;
                    // The extent is the origin plus size times cell increment: origin 1000, 200
                    // cells wide and increment 0.5 give x2 = 1100. A negative Y increment puts y2
                    // below y1, which createRectangleObject reorders.
                    x2 = x1 + theEcw.width * theEcw.cellIncrementX;
                    y2 = y1 + theEcw.height * theEcw.cellIncrementY;
                    theEcw.close(true);
                    ReturnedCovType = 4;
                } else if (CovType.equals("TIF")) {

                    TiffBoundaries tb = new TiffBoundaries(CovPath + fileList[i]);
                    x1 = tb.xMin;
                    y1 = tb.yMin;
                    x2 = tb.xMax;
                    y2 = tb.yMax;

                    // Monochrome TIFFs give 5, other TIFFs 4.
                    ReturnedCovType = tb.IsMonochromatic ? 5 : 4;
                } else if (CovType.equals("DWG")) {
                    DwgToBmp dtb = new DwgToBmp();
                    dtb.readExt(CovPath + fileList[i]);
                    x1 = dtb.xMin;
                    y1 = dtb.yMin;
                    x2 = dtb.xMax;
                    y2 = dtb.yMax;
                    ReturnedCovType = 5;

                }

                SpatialObject nttOut = null;
                nttOut = createRectangleObject(
                        x1, y1, x2, y2);

                // On the cursor path a file is inserted even without a rectangle, with an empty
                // geometry; the statement path skips such files and counts them.
                if (Connector.updateableResultsets() == true) {
                    rset.moveToInsertRow();
                    rset.updateInt(TablePK, i + nextPkId);
                    // The stored name is PathToAdd plus the file name without its last four
                    // characters, so 'maps/' and 'tile01.ecw' give 'maps/tile01'.
                    rset.updateString(TableFilename, PathToAdd + fileList[i].substring(0, fileList[i].length() - 4));
                    byte[] theBytes;
                    if (nttOut != null) {
                        theBytes = nttOut.getBytes();
                    } else {
                        theBytes = new byte[0];
                    }
                    rset.updateBinaryStream(TableGeometry, new ByteArrayInputStream(theBytes), theBytes.length);
                    rset.insertRow();
                } else {
                    if (nttOut != null) {
                        String strStmtInsert =
                                "INSERT INTO " + TableName
                                + " (" + TablePK
                                + "," + TableFilename
                                + "," + TableGeometry
                                + ") VALUES ("
                                + (i + nextPkId)
                                + ","
                                + "'" + (PathToAdd + fileList[i].substring(0, fileList[i].length() - 4)).replaceAll("'", "''") + "'"
                                + ",?)";
                        PreparedStatement ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                        byte[] theBytes = nttOut.getBytes();
                        ps.setBinaryStream(1, new ByteArrayInputStream(theBytes), theBytes.length);
                        ps.execute();
                        ps.close();
                    } else {
                        System.out.println("Null bounds, skipping file: " + fileList[i]);
                        FileSkipped++;
                    }
                }
            } catch (com.ermapper.ecw.JNCSException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (unsupportedEntityTypeException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (java.io.IOException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (Exception e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            }

            // Progress advances after every file, whether loaded or skipped.
            int PercLoaded = (int) ((((double) (i + 1)) / ((double) WaitDlg.getMaxValue())) * ((double) 100));
            if (!WaitDlg.getCurrentText().equals(PercLoaded + "%")) {
                WaitDlg.SetValues((i + 1), PercLoaded + "%");
            }

        } // end of for statement

        System.out.println();
        System.out.println("Loaded files: " + (numOfFiles - FileSkipped));
        System.out.println("Skipped files: " + FileSkipped);
        System.out.println();

        // One commit covers all files; the coverage loaders make no intermediate batch commits.
        Connector.GetConnection().commit();
        System.out.println("   COMMIT");
        if (stopWorking == true) {
            System.out.println("");
            System.out.println("   ########## OPERATION CANCELED BY THE USER ##########");
            System.out.println("");
            // Cancelling discards the coverage type, although the rows inserted before the stop
            // are committed.
            ReturnedCovType = -1;
        }
        if (rset != null) {
            rset.close();
        }
        if (stmt != null) {
            stmt.close();
        }

        System.out.println("Done");
        System.out.println("-----------------------------------------------------");
        System.out.println();
        System.out.println();
        return ReturnedCovType;
    }

    /**
     * Builds an axis-aligned rectangle in the same text layout that getSpatialObject uses for
     * polygons: code 5, one part of five points, going (x1,y1), (x1,y2), (x2,y2), (x2,y1) and back
     * to (x1,y1). The corners are first ordered so x1 <= x2 and y1 <= y2; the arguments (10, 50,
     * 0, 20) become 0..10 by 20..50.
     */
    private SpatialObject createRectangleObject(double x1, double y1, double
            x2, double y2) throws unsupportedEntityTypeException, java.io.IOException {
        String nttStr;
        double temp;

        if (x1 > x2) {
            temp = x2;
            x2 = x1;
            x1 = temp;
        }
        if (y1 > y2) {
            temp = y2;
            y2 = y1;
            y1 = temp;
        }

        nttStr = "#" + String.valueOf(x1) + "|" + "#" + String.valueOf(y1) + "|" + "#" + String.valueOf(x2) + "|" + "#" + String.valueOf(y2);
        nttStr += "|&" + 5;
        nttStr += "|&2"; // Number of parts,points and offset array (when it is necessary) components
        nttStr += "|&1"; // (Sub)Parts
        nttStr += "|&5"; // Number of points
        nttStr += "|&5";

        nttStr += "|#" + String.valueOf(x1);
        nttStr += "|#" + String.valueOf(y1);
        nttStr += "|#" + String.valueOf(x1);
        nttStr += "|#" + String.valueOf(y2);
        nttStr += "|#" + String.valueOf(x2);
        nttStr += "|#" + String.valueOf(y2);
        nttStr += "|#" + String.valueOf(x2);
        nttStr += "|#" + String.valueOf(y1);
        nttStr += "|#" + String.valueOf(x1);
        nttStr += "|#" + String.valueOf(y1);

        return SpatialObject.readSpatialObject(nttStr);
    }

    /**
     * Interface counterpart of loadCoverageWithConnector. Each rectangle becomes a MemShape handed
     * to sdi. The key and file name are bound as parameters 1 and 2, and the interface binds the
     * geometry at 3 if it needs a parameter. It also tracks the union of all extents for the
     * spatial index requested when it created the table.
     */
    private int loadCoverageWithInterface(JFrame aParent,
            SpatialDatabaseInterface sdi,
            MyConnector Connector,
            driverContainer dc, int DBType, String SRID,
            String CovType, String CovPath, String PathToAdd,
            String TableName, boolean CreateTable, boolean EmptyTable,
            String TablePK, String TableGeometry, String TableFilename, boolean SingleFile,
            DlgWait WaitDlg
    ) throws Exception {
        int ReturnedCovType = -1;
        double x1 = 0., y1 = 0., x2 = 0., y2 = 0.;
        // Seeded inverted, so the first file replaces them. With no file read, ux1 stays greater
        // than ux2.
        double ux1 = Double.MAX_VALUE, uy1 = Double.MAX_VALUE, ux2 = -Double.MAX_VALUE, uy2 = -Double.MAX_VALUE;
        int FileSkipped = 0;

        CovType = CovType.trim().toUpperCase();

        String[] fileList;
        if (SingleFile == false) {
            if (!CovPath.endsWith("\\") && !CovPath.endsWith(System.getProperty("file.separator"))) {
                CovPath += System.getProperty("file.separator");
            }
            fileList = new File(CovPath).list(new MyExtFilter(CovType));
        } else {
            String TempStr = CovPath;
            int pos = TempStr.lastIndexOf(System.getProperty("file.separator"));
            CovPath = TempStr.substring(0, pos);
            fileList = new String[1];
            fileList[0] = TempStr.substring(pos + 1);
            if (!CovPath.endsWith("\\") && !CovPath.endsWith(System.getProperty("file.separator"))) {
                CovPath += System.getProperty("file.separator");
            }
        }
        // The SELECT returned by the table setup is not needed here, since every row goes through
        // a prepared INSERT.
        Connector.createTableForCoverage(
                DBType,
                CreateTable, EmptyTable,
                TableName,
                TablePK,
                TableGeometry,
                TableFilename,
                SridToUse);

        int nextPkId = 1;
        if (CreateTable == false) {
            nextPkId = Connector.getNextID(TableName, TablePK);
        }

        int numOfFiles = 0;
        if (fileList != null) {
            numOfFiles = fileList.length;
        }

        WaitDlg.SetMinMaxValues(0, numOfFiles);
        WaitDlg.SetValues(0, "");


        System.out.println();
        System.out.print("Processing path:  ");
        System.out.println(CovPath);
        System.out.print("Number of " + CovType + " files:  ");
        System.out.println(numOfFiles);
        System.out.print("Starting from " + TablePK + ":  ");
        System.out.println(nextPkId);
        System.out.println();

        System.out.println("Loading files...");
        System.out.println();


        JNCSFile theEcw;
        for (int i = 0; i < numOfFiles && !stopWorking; i++) {
            try {
                if (CovType.equals("ECW") || CovType.equals("JP2")) {
                    theEcw = new JNCSFile(CovPath + fileList[i], false);

                    x1 = theEcw.originX;
                    y1 = theEcw.originY;
                    x2 = x1 + theEcw.width * theEcw.cellIncrementX;
                    y2 = y1 + theEcw.height * theEcw.cellIncrementY;
                    theEcw.close(true);
                    ReturnedCovType = 4;
                } else if (CovType.equals("TIF")) {

                    TiffBoundaries tb = new TiffBoundaries(CovPath + fileList[i]);
                    x1 = tb.xMin;
                    y1 = tb.yMin;
                    x2 = tb.xMax;
                    y2 = tb.yMax;

                    ReturnedCovType = tb.IsMonochromatic ? 5 : 4;
                } else if (CovType.equals("DWG")) {
                    DwgToBmp dtb = new DwgToBmp();
                    dtb.readExt(CovPath + fileList[i]);
                    x1 = dtb.xMin;
                    y1 = dtb.yMin;
                    x2 = dtb.xMax;
                    y2 = dtb.yMax;
                    ReturnedCovType = 5;

                }

                // The index bounds grow to hold every file read.
                ux1 = Math.min(ux1, Math.min(x1, x2)); uy1 = Math.min(uy1, Math.min(y1, y2));
                // Extents 0..10 and 5..20 in X give ux1 = 0 and ux2 = 20. A reversed file extent
                // still counts, because each pair is ordered with min and max.
                ux2 = Math.max(ux2, Math.max(x1, x2)); uy2 = Math.max(uy2, Math.max(y1, y2));
                SpatialObject nttOut = null;
                nttOut = createRectangleObject(
                        x1, y1, x2, y2);

                if (nttOut != null) {
                    MemShape MemEntity = MemShapeFromSpatialObjects.fromSpatialObject(nttOut);

                    sdi.setMemShape(MemEntity);

                    int theTablePK = (i + nextPkId);
                    String theTableFilename = PathToAdd + fileList[i].substring(0, fileList[i].length() - 4);
                    String strStmtInsert =
                            "INSERT INTO " + TableName
                            + " (" + TablePK
                            + "," + TableFilename
                            + "," + TableGeometry
                            + ") VALUES ("
                            + "?"
                            + ","
                            + "?"
                            + "," + sdi.getCurrentShapeLiteral() + ")";
                    // Key and file name are bound rather than embedded, so quotes in file names
                    // need no escaping on this path.
                    PreparedStatement ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                    ps.setInt(1, theTablePK);
                    ps.setString(2, theTableFilename);
                    if (sdi.numOfParametersRequired() > 0) {
                        sdi.setCurrentShapeValue(ps, 3);
                    }
                    ps.execute();
                    ps.close();

                } else {
                    System.out.println("Null bounds, skipping file: " + fileList[i]);
                    FileSkipped++;
                }

            } catch (com.ermapper.ecw.JNCSException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (unsupportedEntityTypeException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (java.io.IOException e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            } catch (Exception e) {
                System.out.println("File skipped->Error: " + e.getMessage());
                FileSkipped++;
            }
            int PercLoaded = (int) ((((double) (i + 1)) / ((double) WaitDlg.getMaxValue())) * ((double) 100));
            if (!WaitDlg.getCurrentText().equals(PercLoaded + "%")) {
                WaitDlg.SetValues((i + 1), PercLoaded + "%");
            }
        } // end of for statement

        System.out.println();
        System.out.println("Loaded files: " + (numOfFiles - FileSkipped));
        System.out.println("Skipped files: " + FileSkipped);
        System.out.println();

        Connector.GetConnection().commit();
        System.out.println("   COMMIT");
        if (stopWorking == true) {
            System.out.println("");
            System.out.println("   ######### OPERATION CANCELED BY THE USER #########");
            System.out.println("");
            ReturnedCovType = -1;
        }

        System.out.println("Done");
        if (CreateTable == true && !stopWorking) {
            // The index bounds are the union of all files read; with no file read they stay zero.
            double[] ShapeBounds = (ux1 <= ux2) ? new double[]{ux1, uy1, ux2, uy2} : new double[]{x1, y1, x2, y2};
            WaitDlg.setCreateIndex(ShapeBounds);
        }
        System.out.println("-----------------------------------------------------");
        System.out.println();
        System.out.println();
        return ReturnedCovType;
    }

    /**
     * Replaces every occurrence by rescanning from the start after each replacement. Search must
     * be non-empty and must not occur in Replace, or the loop never ends; as used here, a space
     * becomes an underscore.
     */
    private String replaceAllOccurrences(String Origin, String Search, String Replace) {
        String RetVal = Origin;
        int i = RetVal.indexOf(Search);
        while (i != -1) {
            RetVal = RetVal.substring(0, i) + Replace + RetVal.substring(i + Search.length());
            i = RetVal.indexOf(Search);
        }
        return RetVal;
    }

    /** dbmap_rs table callback */
    public boolean insert(int res, int col, int row, InputStream is, int dataLen) {
        // Called by rsBuilder.build for each tile. In table mode the tile bytes are read fully and
        // stored with their level, column and row; otherwise only progress moves. A read or SQL
        // failure prints a stack trace and returns false without counting the tile, while success
        // returns stopWorking.
        if (isTableMode) {
            byte[] theBytes = new byte[dataLen];
            try {
                int numRead = 0;
                int offset = 0;
                // read may return fewer bytes than asked, so the loop continues until dataLen
                // bytes arrive or the stream ends. After an early end, the rest of the array stays
                // zero.
                while ((offset < theBytes.length) && ((numRead = is.read(theBytes, offset, theBytes.length - offset)) >=0)) {
                     offset += numRead;
                }
            } catch (IOException ex) {
                ex.printStackTrace(System.out);
                return false;
            }

            // Insert the row
            try {
                // The tile row goes through coverageRset when the connector has updatable cursors,
                // otherwise through a prepared INSERT whose only parameter is the tile data.
                if (Connector.updateableResultsets() == true) {
                    if (coverageRset == null) {
                        System.out.println("Can't add new record! NULL updatable resultset!");
                        return false;
                    }
                    coverageRset.moveToInsertRow();
                    coverageRset.updateInt("RES_LEVEL", res);
                    coverageRset.updateInt("CELL_COL", col);
                    coverageRset.updateInt("CELL_ROW", row);
                    coverageRset.updateBinaryStream("CELL_DATA", new ByteArrayInputStream(theBytes), theBytes.length);
                    coverageRset.insertRow();
                } else {
                    String strStmtInsert =
                            "INSERT INTO " + TableName
                            + " (RES_LEVEL,CELL_COL,CELL_ROW,CELL_DATA) VALUES ";
                    strStmtInsert += "(";
                    strStmtInsert += "" + res + ",";
                    strStmtInsert += "" + col + ",";
                    strStmtInsert += "" + row + ",";
                    strStmtInsert += "?";
                    strStmtInsert += ")";
                    PreparedStatement ps = Connector.GetConnection().prepareStatement(strStmtInsert);
                    ps.setBinaryStream(1, new ByteArrayInputStream(theBytes), theBytes.length);
                    ps.execute();
                    ps.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace(System.out);
                return false;
            }
        }
        insertedCount++;
        // Tile 250 of 1000 expected gives 25%, and the dialog text changes only when that figure
        // does.
        int PercLoaded = (int) ((((double) insertedCount) / ((double) WaitDlg.getMaxValue())) * ((double) 100));
        if (!WaitDlg.getCurrentText().equals(PercLoaded + "%")) {
            WaitDlg.SetValues(insertedCount, PercLoaded + "%");
        }
        return stopWorking;
    }
}

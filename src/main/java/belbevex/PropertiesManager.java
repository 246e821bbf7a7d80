/*
 * Keeps the application's settings in a Properties map that is backed by the file
 * DbMAP_Data_Manager.properties in the application path. The constructor loads that file, creating
 * an empty one first if it is missing, and each MySetProperty call writes the whole map back to
 * disk at once. InitProperties reads numbered connection entries to rebuild the connection list
 * and parameter models on the given frame. It also copies the remaining keys into static fields of
 * MyUtils, using a default when a key is absent. InitProperties only sees what loading has already
 * put into the map, so it must run after construction.
 */
package belbevex;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;
import belbevex.drivers.implementations.HsqldbStandaloneConfig;
import belbevex.drivers.implementations.MSAccessConfig;
import belbevex.drivers.implementations.MysqlConfig;
import belbevex.drivers.implementations.MysqlGISConfig;
import belbevex.drivers.implementations.OracleConfig;
import belbevex.drivers.implementations.OracleSDOConfig;
import belbevex.drivers.implementations.PostGISConfig;
import belbevex.drivers.implementations.PostgreSQL_JDBCConfig;
import belbevex.drivers.implementations.PostgreSQL_ODBCConfig;
import belbevex.drivers.implementations.SQLServerConfig;
import belbevex.drivers.implementations.SQLServer_JDBCConfig;
import belbevex.drivers.implementations.genericConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Extending Properties lets the inherited load, store, setProperty and getProperty work directly
 * on this map, and the class holds no other state of its own.
 */
public class PropertiesManager extends Properties {
    public PropertiesManager() {
        // Every instance starts filled from disk. If loading fails, only messages are printed and
        // the map stays empty, so later lookups return null and InitProperties falls back to its
        // defaults.
        LoadProperties();
    }
    // Load the properties from the DbMAP_Data_Manager.properties file
    public void LoadProperties() {
        FileInputStream FileProp;
        try {
            // A missing file throws FileNotFoundException here, and the catch below creates the
            // file and then reopens it.
            FileProp = new FileInputStream(new File(MyUtils.getApplicationPath(), "DbMAP_Data_Manager.properties"));
        } catch (FileNotFoundException ex) {
            // The properties file doesn't exist... create it
            FileOutputStream NewFileProp;
            try {
                // Opening an output stream on a missing file creates it empty. Closing it at once
                // is all that is needed before the file is opened again for reading.
                NewFileProp = new FileOutputStream(new File(MyUtils.getApplicationPath(), "DbMAP_Data_Manager.properties"));
                System.out.println("Created a new properties file");
                try {
                    NewFileProp.close();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                    NewFileProp = null;
                }
                try {
                    // The new empty file is reopened so that load runs on it normally and leaves
                    // the map empty, instead of taking the error path.
                    FileProp = new FileInputStream(new File(MyUtils.getApplicationPath(), "DbMAP_Data_Manager.properties"));
                } catch (FileNotFoundException ex2) {
                    ex2.printStackTrace();
                    // A null stream tells the check below that nothing could be opened.
                    FileProp = null;
                }
            } catch (FileNotFoundException ex1) {
                ex1.printStackTrace();
                // Reached when the file can be neither read nor created, for example because the
                // folder cannot be written. FileProp stays null.
                FileProp = null;
            }
        }
        // FileProp is null only when both opening and creating the file failed.
        if (FileProp != null) {
            try {
                // load adds the file's key/value pairs to this map. A key that already exists in
                // the map is overwritten by the file's value.
                this.load(FileProp);
                FileProp.close();
            } catch (IOException IOex) {
                IOex.printStackTrace();
                System.out.println("Error loading properties file");
            }
        } else{
            System.out.println("Error loading properties file");
        }
    }
    // Save the properties to file
    public void SaveProperties() {
        try {
            // Opening the stream truncates the existing file, so store writes out the full current
            // map instead of appending to it.
            FileOutputStream NewFileProp = new FileOutputStream(new File(MyUtils.getApplicationPath(), "DbMAP_Data_Manager.properties"));
            try {
                // store writes the given text as a header comment line, then a timestamp comment
                // line, then every entry, escaped in the standard properties-file format.
                this.store(NewFileProp, "DbMAP ASJ Data Manager Properties");
            } catch (IOException IOex) {
                IOex.printStackTrace(System.out);
                System.out.println("Error saving properties file");
            }
            try {
                // Closing is still attempted when store has failed, so the file handle is released
                // either way.
                NewFileProp.close();
            } catch (IOException IOex) {
                IOex.printStackTrace(System.out);
                System.out.println("Error saving properties file");
            }
        } catch (FileNotFoundException ex) {
            // The properties file can't be written (Read only permission?)
            if (!MyUtils.ReadOnlyPropMessageShown){
                System.out.println("WARNING: The properties file can't be written (Read Only permission)");
                MyUtils.ReadOnlyPropMessageShown = true;
            }
        }
    }
    // Set a property
    public void MySetProperty(String Key, String Value) {
        // Each set rewrites the whole file, so a run of N settings costs N full writes.
        this.setProperty(Key, Value);
        SaveProperties();
    }
    // Get a property
    public String MyGetProperty(String Key) {
        // Returns null for a key that is not present. Every check in InitProperties depends on
        // that null to detect a missing setting.
        return getProperty(Key);
    }
    // Retrieve the data filled in a previous session
    public void InitProperties(mainFrame Parent) {
        // Retrieve all the properties
        int i = 0;
        // Connections are stored under ConnName_0, ConnName_1 and so on, and the loop stops at the
        // first missing index. With ConnName_0, ConnName_1 and ConnName_3 present, only the first
        // two are loaded and index 3 is never reached.
        while (MyGetProperty("ConnName_" + i) != null) {
            String ConnName = MyGetProperty("ConnName_" + i);
            // The stored type text must match one of the display names below exactly, including
            // case and spacing, or no configuration is built.
            String ConnType = MyGetProperty("ConnType_" + i);
            Vector ConnParVal = new Vector(0);
            int j = 0;
            // Parameter values for connection i are read from ConnParVal_i_0 upward until the
            // first missing index, and they are kept in that order in the vector.
            while (MyGetProperty("ConnParVal_" + i + "_" + j) != null) {
                ConnParVal.addElement(MyGetProperty("ConnParVal_" + i + "_" + j));
                j++;
            }
            // Rebuild the connection
            driverParams LoadedPar = null;
            // Generic (Custom configuration)
            if (ConnType.equals("Generic (Custom configuration)")) {
                LoadedPar = new genericConfig();
                // Transfer any old data to the new configuration
                if (ConnParVal.size() == 10){
                    ConnParVal.addElement("");
                    ConnParVal.addElement(ConnParVal.elementAt(7));
                    ConnParVal.addElement(ConnParVal.elementAt(8));
                    ConnParVal.addElement(ConnParVal.elementAt(9));
                    ConnParVal.setElementAt("", 7);
                    ConnParVal.setElementAt("", 8);
                    ConnParVal.setElementAt("", 9);
                    ConnParVal.setElementAt("", 10);
                }
            } else if (ConnType.equals("HSQLDB (Standalone / In-Process)")) {
                // HSQLDB (Standalone / In-Process)
                LoadedPar = new HsqldbStandaloneConfig();
            } else if (ConnType.equals("MS Access database (ODBC)")) {
                // MS Access database (ODBC)
                LoadedPar = new MSAccessConfig();
            } else if (ConnType.equals("MySQL (JDBC)")) {
                // MySQL (JDBC) 
                LoadedPar = new MysqlConfig();
            } else if (ConnType.equals("ORACLE (JDBC)")) {
                // ORACLE (JDBC)
                LoadedPar = new OracleConfig();
            } else if (ConnType.equals("PostgreSQL (JDBC)")) {
                // PostgreSQL (JDBC)
                LoadedPar = new PostgreSQL_JDBCConfig();
            } else if (ConnType.equals("PostgreSQL (ODBC)")) {
                // PostgreSQL (ODBC)
                LoadedPar = new PostgreSQL_ODBCConfig();
            } else if (ConnType.equals("MS SQLServer database (ODBC)")) {
                // MS SQLServer database (ODBC)
                LoadedPar = new SQLServerConfig();
            } else if (ConnType.equals("ORACLE SPATIAL (JDBC)")) {
                // ORACLE SPATIAL (JDBC)
                LoadedPar = new OracleSDOConfig();
            } else if (ConnType.equals("PostGIS (JDBC)")) {
                // PostGIS (JDBC)
                LoadedPar = new PostGISConfig();
            } else if (ConnType.equals("MySQL GIS (JDBC)")) {
                // MySQL GIS (JDBC)
                LoadedPar = new MysqlGISConfig();
            } else if (ConnType.equals("MS SQLServer database (JDBC)")) {
                // MS SQLServer database (JDBC)
                LoadedPar = new SQLServer_JDBCConfig();
            }
            // An unrecognised type leaves LoadedPar null, so that entry is skipped without an
            // error, but i still advances to the next connection.
            if (LoadedPar != null) {
                Parent.ConnListItems.addElement(ConnName);
                // The model is built from the type's configuration and the stored values, set on
                // ParamTable, and then read back so that ConnParam stores that same model object.
                // ConnParam and ConnListItems therefore grow together and stay aligned by index.
                Parent.ParamTable.setModel(new driverContainer(LoadedPar, ConnParVal));
                Parent.ConnParam.addElement(Parent.ParamTable.getModel());
                // Each loaded connection is selected in turn, so the last one loaded ends up
                // selected.
                Parent.ConnList.setSelectedValue(ConnName, true);
            }
            i++;
        }
        // If CommitCount is absent or blank, MyUtils.CommitCount keeps whatever value it already
        // had.
        if ((MyGetProperty("CommitCount") != null) && (!MyGetProperty("CommitCount").trim().equals(""))) {
            try {
                // Only a whole number is accepted. Text such as "12.5" or "abc" makes
                // Integer.valueOf throw, and the count becomes 100.
                MyUtils.CommitCount = Integer.valueOf(MyGetProperty("CommitCount").trim()).intValue();
            } catch (Exception ex) {
                MyUtils.CommitCount = 100;
            }
        }
        if (MyGetProperty("TestViewer") != null) {
            MyUtils.TestViewer = MyGetProperty("TestViewer").trim();
        } else {
            // The default viewer path is built from the working directory and the platform
            // separator. For example, the directory C:\app gives C:\app\DbMAP_asj_ViewerW.exe.
            MyUtils.TestViewer = System.getProperty("user.dir") + System.getProperty("file.separator") + "DbMAP_asj_ViewerW.exe";
        }
        // The keys that follow share one pattern. Paths and file names are only trimmed, so their
        // case is kept. Table and field names are trimmed and upper-cased. A missing key gives ""
        // unless a default is shown.
        if (MyGetProperty("ImpShpSingleLastShapefile") != null) {
            MyUtils.ImpShpSingleLastShapefile = MyGetProperty("ImpShpSingleLastShapefile").trim();
        } else {
            MyUtils.ImpShpSingleLastShapefile = "";
        }
        if (MyGetProperty("ImpShpSingleLastPkField") != null) {
            // The stored value is upper-cased on every load, so a saved field name like pk_id
            // comes back as PK_ID.
            MyUtils.ImpShpSingleLastPkField = MyGetProperty("ImpShpSingleLastPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpShpSingleLastPkField = "";
        }
        if (MyGetProperty("ImpShpSingleLastTable") != null) {
            MyUtils.ImpShpSingleLastTable = MyGetProperty("ImpShpSingleLastTable").trim().toUpperCase();
        } else {
            MyUtils.ImpShpSingleLastTable = "";
        }
        if (MyGetProperty("ImpShpSingleLastGeomField") != null) {
            MyUtils.ImpShpSingleLastGeomField = MyGetProperty("ImpShpSingleLastGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpShpSingleLastGeomField = "";
        }
        if (MyGetProperty("ImpShpMultiLastShapefile") != null) {
            MyUtils.ImpShpMultiLastShapefile = MyGetProperty("ImpShpMultiLastShapefile").trim();
        } else {
            MyUtils.ImpShpMultiLastShapefile = "";
        }
        if (MyGetProperty("ImpShpMultiLastPkField") != null) {
            MyUtils.ImpShpMultiLastPkField = MyGetProperty("ImpShpMultiLastPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpShpMultiLastPkField = "";
        }
        if (MyGetProperty("ImpShpMultiLastTable") != null) {
            MyUtils.ImpShpMultiLastTable = MyGetProperty("ImpShpMultiLastTable").trim().toUpperCase();
        } else {
            MyUtils.ImpShpMultiLastTable = "";
        }
        if (MyGetProperty("ImpShpMultiLastGeomField") != null) {
            MyUtils.ImpShpMultiLastGeomField = MyGetProperty("ImpShpMultiLastGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpShpMultiLastGeomField = "";
        }
        if (MyGetProperty("ImpPckSingleLastShapefile") != null) {
            MyUtils.ImpPckSingleLastShapefile = MyGetProperty("ImpPckSingleLastShapefile").trim();
        } else {
            MyUtils.ImpPckSingleLastShapefile = "";
        }
        if (MyGetProperty("ImpPckSingleLastPkField") != null) {
            MyUtils.ImpPckSingleLastPkField = MyGetProperty("ImpPckSingleLastPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpPckSingleLastPkField = "";
        }
        if (MyGetProperty("ImpPckSingleLastTable") != null) {
            MyUtils.ImpPckSingleLastTable = MyGetProperty("ImpPckSingleLastTable").trim().toUpperCase();
        } else {
            MyUtils.ImpPckSingleLastTable = "";
        }
        if (MyGetProperty("ImpPckSingleLastGeomField") != null) {
            MyUtils.ImpPckSingleLastGeomField = MyGetProperty("ImpPckSingleLastGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpPckSingleLastGeomField = "";
        }
        if (MyGetProperty("ImpPckMultiLastShapefile") != null) {
            MyUtils.ImpPckMultiLastShapefile = MyGetProperty("ImpPckMultiLastShapefile").trim();
        } else {
            MyUtils.ImpPckMultiLastShapefile = "";
        }
        if (MyGetProperty("ImpPckMultiLastPkField") != null) {
            MyUtils.ImpPckMultiLastPkField = MyGetProperty("ImpPckMultiLastPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpPckMultiLastPkField = "";
        }
        if (MyGetProperty("ImpPckMultiLastTable") != null) {
            MyUtils.ImpPckMultiLastTable = MyGetProperty("ImpPckMultiLastTable").trim().toUpperCase();
        } else {
            MyUtils.ImpPckMultiLastTable = "";
        }
        if (MyGetProperty("ImpPckMultiLastGeomField") != null) {
            MyUtils.ImpPckMultiLastGeomField = MyGetProperty("ImpPckMultiLastGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpPckMultiLastGeomField = "";
        }
        if (MyGetProperty("ImpCovLastEcwPath") != null) {
            MyUtils.ImpCovLastEcwPath = MyGetProperty("ImpCovLastEcwPath").trim();
        } else {
            MyUtils.ImpCovLastEcwPath = "";
        }
        if (MyGetProperty("ImpCovLastEcwSingleFile") != null) {
            MyUtils.ImpCovLastEcwSingleFile = MyGetProperty("ImpCovLastEcwSingleFile").trim();
        } else {
            MyUtils.ImpCovLastEcwSingleFile = "";
        }
        if (MyGetProperty("ImpCovLastEcwTable") != null) {
            MyUtils.ImpCovLastEcwTable = MyGetProperty("ImpCovLastEcwTable").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastEcwTable = "";
        }
        if (MyGetProperty("ImpCovLastEcwPkField") != null) {
            MyUtils.ImpCovLastEcwPkField = MyGetProperty("ImpCovLastEcwPkField").trim().toUpperCase();
        } else {
            // For coverage imports, the key and field names default to PK_ID, SHAPE and FILENAME
            // rather than empty text.
            MyUtils.ImpCovLastEcwPkField = "PK_ID";
        }
        if (MyGetProperty("ImpCovLastEcwGeomField") != null) {
            MyUtils.ImpCovLastEcwGeomField = MyGetProperty("ImpCovLastEcwGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastEcwGeomField = "SHAPE";
        }
        if (MyGetProperty("ImpCovLastEcwFilenameField") != null) {
            MyUtils.ImpCovLastEcwFilenameField = MyGetProperty("ImpCovLastEcwFilenameField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastEcwFilenameField = "FILENAME";
        }
        if (MyGetProperty("ImpCovLastJp2Path") != null) {
            MyUtils.ImpCovLastJp2Path = MyGetProperty("ImpCovLastJp2Path").trim();
        } else {
            MyUtils.ImpCovLastJp2Path = "";
        }
        if (MyGetProperty("ImpCovLastJp2SingleFile") != null) {
            MyUtils.ImpCovLastJp2SingleFile = MyGetProperty("ImpCovLastJp2SingleFile").trim();
        } else {
            MyUtils.ImpCovLastJp2SingleFile = "";
        }
        if (MyGetProperty("ImpCovLastJp2Table") != null) {
            MyUtils.ImpCovLastJp2Table = MyGetProperty("ImpCovLastJp2Table").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastJp2Table = "";
        }
        if (MyGetProperty("ImpCovLastJp2PkField") != null) {
            MyUtils.ImpCovLastJp2PkField = MyGetProperty("ImpCovLastJp2PkField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastJp2PkField = "PK_ID";
        }
        if (MyGetProperty("ImpCovLastJp2GeomField") != null) {
            MyUtils.ImpCovLastJp2GeomField = MyGetProperty("ImpCovLastJp2GeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastJp2GeomField = "SHAPE";
        }
        if (MyGetProperty("ImpCovLastJp2FilenameField") != null) {
            MyUtils.ImpCovLastJp2FilenameField = MyGetProperty("ImpCovLastJp2FilenameField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastJp2FilenameField = "FILENAME";
        }
        if (MyGetProperty("ImpCovLastTifPath") != null) {
            MyUtils.ImpCovLastTifPath = MyGetProperty("ImpCovLastTifPath").trim();
        } else {
            MyUtils.ImpCovLastTifPath = "";
        }
        if (MyGetProperty("ImpCovLastTifSingleFile") != null) {
            MyUtils.ImpCovLastTifSingleFile = MyGetProperty("ImpCovLastTifSingleFile").trim();
        } else {
            MyUtils.ImpCovLastTifSingleFile = "";
        }
        if (MyGetProperty("ImpCovLastTifTable") != null) {
            MyUtils.ImpCovLastTifTable = MyGetProperty("ImpCovLastTifTable").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastTifTable = "";
        }
        if (MyGetProperty("ImpCovLastTifPkField") != null) {
            MyUtils.ImpCovLastTifPkField = MyGetProperty("ImpCovLastTifPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastTifPkField = "PK_ID";
        }
        if (MyGetProperty("ImpCovLastTifGeomField") != null) {
            MyUtils.ImpCovLastTifGeomField = MyGetProperty("ImpCovLastTifGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastTifGeomField = "SHAPE";
        }
        if (MyGetProperty("ImpCovLastTifFilenameField") != null) {
            MyUtils.ImpCovLastTifFilenameField = MyGetProperty("ImpCovLastTifFilenameField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastTifFilenameField = "FILENAME";
        }
        if (MyGetProperty("ImpCovLastDwgPath") != null) {
            MyUtils.ImpCovLastDwgPath = MyGetProperty("ImpCovLastDwgPath").trim();
        } else {
            MyUtils.ImpCovLastDwgPath = "";
        }
        if (MyGetProperty("ImpCovLastDwgSingleFile") != null) {
            MyUtils.ImpCovLastDwgSingleFile = MyGetProperty("ImpCovLastDwgSingleFile").trim();
        } else {
            MyUtils.ImpCovLastDwgSingleFile = "";
        }
        if (MyGetProperty("ImpCovLastDwgTable") != null) {
            MyUtils.ImpCovLastDwgTable = MyGetProperty("ImpCovLastDwgTable").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastDwgTable = "";
        }
        if (MyGetProperty("ImpCovLastDwgPkField") != null) {
            MyUtils.ImpCovLastDwgPkField = MyGetProperty("ImpCovLastDwgPkField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastDwgPkField = "PK_ID";
        }
        if (MyGetProperty("ImpCovLastDwgGeomField") != null) {
            MyUtils.ImpCovLastDwgGeomField = MyGetProperty("ImpCovLastDwgGeomField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastDwgGeomField = "SHAPE";
        }
        if (MyGetProperty("ImpCovLastDwgFilenameField") != null) {
            MyUtils.ImpCovLastDwgFilenameField = MyGetProperty("ImpCovLastDwgFilenameField").trim().toUpperCase();
        } else {
            MyUtils.ImpCovLastDwgFilenameField = "FILENAME";
        }
        if (MyGetProperty("ImpRsLastEcwPath") != null) {
            MyUtils.ImpRsLastEcwPath = MyGetProperty("ImpRsLastEcwPath").trim();
        } else {
            MyUtils.ImpRsLastEcwPath = "";
        }
        // The raster settings are kept as strings and are not parsed here, so a value that is not
        // a number passes through as it is. The defaults are "256", "10", "0.7" and "0 0 0".
        if (MyGetProperty("ImpRsLastCellSize") != null) {
            MyUtils.ImpRsLastCellSize = MyGetProperty("ImpRsLastCellSize").trim();
        } else {
            MyUtils.ImpRsLastCellSize = "256";
        }
        if (MyGetProperty("ImpRsLastNumOfLevels") != null) {
            MyUtils.ImpRsLastNumOfLevels = MyGetProperty("ImpRsLastNumOfLevels").trim();
        } else {
            MyUtils.ImpRsLastNumOfLevels = "10";
        }
        if (MyGetProperty("ImpRsLastJpegQuality") != null) {
            MyUtils.ImpRsLastJpegQuality = MyGetProperty("ImpRsLastJpegQuality").trim();
        } else {
            MyUtils.ImpRsLastJpegQuality = "0.7";
        }
        if (MyGetProperty("ImpRsLastBkgColor") != null) {
            MyUtils.ImpRsLastBkgColor = MyGetProperty("ImpRsLastBkgColor").trim();
        } else {
            MyUtils.ImpRsLastBkgColor = "0 0 0";
        }
        if (MyGetProperty("ImpRsLastOutputDir") != null) {
            MyUtils.ImpRsLastOutputDir = MyGetProperty("ImpRsLastOutputDir").trim();
        } else {
            MyUtils.ImpRsLastOutputDir = "";
        }
        // Unlike the other table keys, this table name is only trimmed and keeps its case.
        if (MyGetProperty("ImpRsLastTablename") != null) {
            MyUtils.ImpRsLastTablename = MyGetProperty("ImpRsLastTablename").trim();
        } else {
            MyUtils.ImpRsLastTablename = "";
        }
        if (MyGetProperty("ExpShpShapefile") != null) {
            MyUtils.ExpShpShapefile = MyGetProperty("ExpShpShapefile").trim();
        } else {
            MyUtils.ExpShpShapefile = "";
        }
        if (MyGetProperty("ExpShpStdTable") != null) {
            MyUtils.ExpShpStdTable = MyGetProperty("ExpShpStdTable").trim().toUpperCase();
        } else {
            MyUtils.ExpShpStdTable = "";
        }
        if (MyGetProperty("ExpShpStdGeomField") != null) {
            MyUtils.ExpShpStdGeomField = MyGetProperty("ExpShpStdGeomField").trim().toUpperCase();
        } else {
            MyUtils.ExpShpStdGeomField = "";
        }
        if (MyGetProperty("ExpShpStdWhereCond") != null) {
            // The where condition and, below, the whole SQL query are upper-cased as complete
            // text. Any quoted literal inside them comes back in upper case as well.
            MyUtils.ExpShpStdWhereCond = MyGetProperty("ExpShpStdWhereCond").trim().toUpperCase();
        } else {
            MyUtils.ExpShpStdWhereCond = "";
        }
        if (MyGetProperty("ExpShpAdvSqlQuery") != null) {
            MyUtils.ExpShpAdvSqlQuery = MyGetProperty("ExpShpAdvSqlQuery").trim().toUpperCase();
        } else {
            MyUtils.ExpShpAdvSqlQuery = "";
        }
        if (MyGetProperty("ExpShpAdvGeomField") != null) {
            MyUtils.ExpShpAdvGeomField = MyGetProperty("ExpShpAdvGeomField").trim().toUpperCase();
        } else {
            MyUtils.ExpShpAdvGeomField = "";
        }
        if (MyGetProperty("ExpShpAdvSchemaForFields") != null) {
            MyUtils.ExpShpAdvSchemaForFields = MyGetProperty("ExpShpAdvSchemaForFields").trim().toUpperCase();
        } else {
            // An absent key gives null here instead of "". Any code that reads this field must
            // handle null.
            MyUtils.ExpShpAdvSchemaForFields = null;
        }
        if (MyGetProperty("AutoCreateIndex") != null) {
            // Only "Y" or "y" turns this on. The value is not trimmed, so "yes", " Y" or any other
            // text gives false, just as a missing key does.
            if (MyGetProperty("AutoCreateIndex").equalsIgnoreCase("Y")){
                MyUtils.AutoCreateIndex = true;
            } else {
                MyUtils.AutoCreateIndex = false;
            }
        } else {
            MyUtils.AutoCreateIndex = false;
        }
    }
}

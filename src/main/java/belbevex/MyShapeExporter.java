package belbevex;

import DbMAP.db.spatialDbConfiguration;

import belbevex.utils.DlgWait;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import shapeexport.exportProgressObserver;
import shapeexport.exporter;

/**
 * Shape export custom thread implementation.
 */
public class MyShapeExporter implements Runnable
{
  /**
   * The thread is started from the constructor, so all fields must be assigned before t.start().
   */
  Thread                t;
  exportProgressObserver      theObserver;
  PrintStream           out;
  ResultSetMetaData     rsmd;
  String                shapeName;
  String                geometryColumn;
  java.sql.Connection   conn;
  ResultSet             rset;
  spatialDbConfiguration  dbConfig;
  DlgWait               waitDlg;

  public MyShapeExporter(DlgWait awaitDlg, exportProgressObserver aObserver, PrintStream aout, ResultSetMetaData arsmd, String ashapeName,
                         String ageometryColumn, java.sql.Connection aconn, ResultSet arset,
                         spatialDbConfiguration adbConfig)
  {
    // set and prepare parameters
    waitDlg=awaitDlg;
    theObserver=aObserver;
    out=aout;
    rsmd=arsmd;
    shapeName=ashapeName;
    geometryColumn=ageometryColumn;
    conn=aconn;
    rset=arset;
    dbConfig=adbConfig;

    // launch the thread to export data
    t=new Thread(this);
    // Creating the object is enough to start the export; the caller must not start it again.
    t.start();
  }

  public void run()
  {
    exporter ex=null;
    try
    {
        // Progress text goes to the out stream passed in. The metadata is taken from rset again
        // rather than from rsmd.
        ex=new exporter(out,rset.getMetaData(),shapeName,geometryColumn);
        ex.export(conn, rset, dbConfig, theObserver);
        ex.close();
        // finished
        waitDlg.finishToWork(true);
    }
    catch (Exception e)
    {
        // exception: the output files are closed before the failure is handed on
        if (ex!=null) try { ex.close(); } catch (Exception e2) { }
        waitDlg.setException(e);
        // Any failure is handed to the wait dialog before it is told the work ended
        // unsuccessfully, so the exception is available when the dialog reacts.
        waitDlg.finishToWork(false);
    }
  }
}

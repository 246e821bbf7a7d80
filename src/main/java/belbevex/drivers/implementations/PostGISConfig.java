/*
 * Supplies the settings for a PostgreSQL connection that can also apply an SRID. getParameters
 * lists seven labelled inputs with defaults, and most getters read the entered values back from
 * the driverContainer given to setContainer. setContainer has to run before any getter that reads
 * a parameter, since theContainer starts as null. Column type names and date insert templates are
 * fixed PostgreSQL SQL text.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

public class PostGISConfig implements driverParams {
    
    driverContainer theContainer = null;
    
    /**
     * Rows are label and default pairs. A row's position, counted from 1, is the number passed to
     * getParameter, so 1 is the server, 5 the password and 7 the SRID.
     */
    public String[][] getParameters() {
        return new String[][] { {"PostGIS server:", "127.0.0.1"},
                                {"PostGIS port:", "5432"},
                                {"PostGIS database:", ""},
                                {"Username:", ""},
                                {"Password:", ""},
                                {"Servlet for test:", ""},
                                {"SRID to use:", ""}
                              };
    }
    public void setContainer(driverContainer aContainer) {
        theContainer = aContainer;
    }
    public int getDBType() {
        return 3;
    }
    public String getDescription() {
        return "PostGIS (JDBC)";
    }
    public String getJdbcDriver() {
        return "org.postgresql.Driver";
    }
    public String getJdbcUrl() {
        return "jdbc:postgresql://" + theContainer.getParameter(1) + ":" + theContainer.getParameter(2) + "/" + theContainer.getParameter(3);
    }
    public String getJdbcUsername() {
        return theContainer.getParameter(4);
    }
    public String getJdbcPassword() {
        return theContainer.getParameter(5);
    }
    public String getJdbcDoubleType() {
        return "DOUBLE PRECISION";
    }
    public String getJdbcIntegerType() {
        return "INTEGER";
    }
    public String getJdbcLongIntegerType() {
        return "BIGINT";
    }
    public String getJdbcTextType() {
        return "VARCHAR";
    }
    public String getJdbcDateType() {
        return "DATE";
    }
    public String getDateTypeInsertString() {
        // The YYYYMMDD mask means the _year_, _month_ and _day_ tokens must become four, two and
        // two digits with no separators.
        return "to_date('_year__month__day_','YYYYMMDD')";
    }
    public String getJdbcDateTimeType() {
        return "TIMESTAMP";
    }
    public String getDateTimeTypeInsertString() {
        return "to_timestamp('_year__month__day__hour__minute__second_','YYYYMMDDHH24MISS')";
    }
    public String getJdbcBinaryType() {
        return "##TO_BE_ADDED##";
    }
    public String getJdbcBlobType() {
        return "BYTEA";
    }
    public String getJdbcUpdateableResultsets() {
        return "N";
    }
    public String getFinalWarnings() {
        return "Please place the JDBC JAR in the 'jdbc' subfolder.";
    }
    /**
     * A value of ' 123 ' comes back as '123', and input made only of whitespace counts as blank.
     */
    public String getSridToUse() {
        // a blank SRID means no SRID is applied
        if(theContainer.getParameter(7).trim().equals(""))
            return null;
        else
            return theContainer.getParameter(7).trim();
    }
    public String getTestServlet() {
        return theContainer.getParameter(6);
    }
    
    /**
     * Only parameter 5, the password, is reported as not savable.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 5)
            return false;
        else
            return true;
    }

    /**
     * The test servlet (6) and the SRID (7) are not requested; any other number returns true.
     */
    @Override
    public boolean IsParameterRequested(int ParamIndex) {
        if(ParamIndex == 6)
            return false;
        else if(ParamIndex == 7)
            return false;
        else
            return true;
    }
    
    String[] ParamDescr = { 
        "<HTML>The PostGIS server used for the connection<BR>(Required parameter)",
        "<HTML>The PostGIS port server used for the connection<BR>(Required parameter)",
        "<HTML>The PostGIS database server used for the connection<BR>(Required parameter)",
        "<HTML>The Username used for the connection<BR>(Required parameter)",
        "<HTML>The Password used for the connection<BR>(Required parameter)",
        "<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)",
        "<HTML>The SRID used to import geometries<BR>(Optional parameter, <FONT color='#FF0000'>leave blank when no SRID has to be used</FONT>)"        
    };
    /**
     * Indexes ParamDescr from 0, so 0 gives the server text and an index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public String GetParameterDescr(int ParamIndex) {
        return ParamDescr[ParamIndex];
    }
}

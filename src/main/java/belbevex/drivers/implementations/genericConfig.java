/*
 * Lets the user define any JDBC connection by hand. getParameters offers sixteen inputs, and
 * nearly every getter returns the matching entered value from the driverContainer given to
 * setContainer instead of fixed SQL text. The driver class, URL, credentials, column type names,
 * date insert templates and updateable-resultset flag all come from user input and are returned as
 * entered. setContainer must be called before any of these getters, because theContainer starts as
 * null.
 */
package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

public class genericConfig implements driverParams {
    
    driverContainer theContainer = null;
    
    /**
     * Rows are numbered from 1 for getParameter in list order, so 1 is the driver class, 13 the
     * Y/N resultset flag, 14 the test servlet, 15 the long integer type and 16 the blob type. Only
     * the resultset flag has a non-empty default, Y.
     */
    public String[][] getParameters() {
        return new String[][] { {"JDBC driver:", ""},
                                {"JDBC database url:", ""},
                                {"Username:", ""},
                                {"Password:", ""},
                                {"Datatype for double precision values:", ""},
                                {"Datatype for integer values:", ""},
                                {"Datatype for text values:", ""},
                                {"Datatype for date values:", ""},
                                {"Insert statement for date values:", ""},
                                {"Datatype for date-time values:", ""},
                                {"Insert statement for date-time values:", ""},
                                {"Datatype for long binary values:", ""},
                                {"Updateable Resultsets (Y/N):", "Y"},
                                {"Servlet for test:", ""},
                                {"Datatype for long integer values:", ""},
                                {"Datatype for blob values:", ""}
                              };
    }
    public void setContainer(driverContainer aContainer) {
        theContainer = aContainer;
    }
    public int getDBType() {
        return 2;
    }
    public String getDescription() {
        return "Generic (Custom configuration)";
    }
    public String getJdbcDriver() {
        return theContainer.getParameter(1);
    }
    public String getJdbcUrl() {
        return theContainer.getParameter(2);
    }
    public String getJdbcUsername() {
        return theContainer.getParameter(3);
    }
    public String getJdbcPassword() {
        return theContainer.getParameter(4);
    }
    public String getJdbcDoubleType() {
        return theContainer.getParameter(5);
    }
    public String getJdbcIntegerType() {
        return theContainer.getParameter(6);
    }
    /**
     * Only null triggers the fallback, and an empty string from parameter 15 is returned as is.
     * With parameter 6 set to INTEGER and parameter 15 null, the result is INTEGER.
     */
    public String getJdbcLongIntegerType() {
        // falls back to the integer type when no long integer type is configured
        if(theContainer.getParameter(15)==null)
            return getJdbcIntegerType();
        else
            return theContainer.getParameter(15);
    }
    public String getJdbcTextType() {
        return theContainer.getParameter(7);
    }
    public String getJdbcDateType() {
        return theContainer.getParameter(8);
    }
    public String getDateTypeInsertString() {
        return theContainer.getParameter(9);
    }
    public String getJdbcDateTimeType() {
        return theContainer.getParameter(10);
    }
    public String getDateTimeTypeInsertString() {
        return theContainer.getParameter(11);
    }
    public String getJdbcBinaryType() {
        return theContainer.getParameter(12);
    }
    public String getJdbcUpdateableResultsets() {
        // Returns the entered flag text unchanged, with Y as the offered default.
        return theContainer.getParameter(13);
    }
    public String getFinalWarnings() {
        return "Please place the JDBC JAR in the 'jdbc' subfolder.";
    }
    public String getSridToUse() {
        return null;
    }
    public String getTestServlet() {
        return theContainer.getParameter(14);
    }
    public String getJdbcBlobType() {
        return theContainer.getParameter(16);
    }
    
    /**
     * Parameter 4 is the password and the only one reported as not savable.
     */
    @Override
    public boolean CanSaveParameter(int ParamIndex) {
        if(ParamIndex == 4)
            return false;
        else
            return true;
    }

    /**
     * Username (3), password (4) and test servlet (14) are not requested; all other numbers,
     * including the long integer and blob types, return true.
     */
    @Override
    public boolean IsParameterRequested(int ParamIndex) {
        if(ParamIndex == 3)
            return false;
        else if(ParamIndex == 4)
            return false;
        else if(ParamIndex == 14)
            return false;
        else
            return true;
    }
    
    /**
     * Entries follow the getParameters row order, so entry 0 describes the JDBC driver.
     */
    String[] ParamDescr = { 
        "<HTML>The JDBC driver used for the connection<BR>(Required parameter)",
        "<HTML>The JDBC url used for the connection<BR>(Required parameter)",
        "<HTML>The Username used for the connection<BR>(Optional parameter, may be empty if no Username is set)",
        "<HTML>The Password used for the connection<BR>(Optional parameter, may be empty if no Password is set)",
        "<HTML>The Datatype used to store double precision values<BR>(Required parameter)",
        "<HTML>The Datatype used to store integer values<BR>(Required parameter)",
        "<HTML>The Datatype used to store text precision values<BR>(Required parameter)",
        "<HTML>The Datatype used to store date values<BR>(Required parameter)",
        "<HTML>The Statement used to format date values<BR>(Required parameter)",
        "<HTML>The Datatype used to store date-time values<BR>(Required parameter)",
        "<HTML>The Statement used to format date-time values<BR>(Required parameter)",
        "<HTML>The Datatype used to store long binary values<BR>(Required parameter)",
        "<HTML>The value used to specify whether the Resultsets are updatable or not<BR>(Required parameter, may be Y or N)",
        "<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)",
        "<HTML>The Datatype used to store long integer values<BR>(Required parameter)",
        "<HTML>The Datatype used to store blob values<BR>(Required parameter)"        
    };
    /**
     * Zero-based lookup, so valid indexes are 0 to 15; others throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public String GetParameterDescr(int ParamIndex) {
        return ParamDescr[ParamIndex];
    }
}

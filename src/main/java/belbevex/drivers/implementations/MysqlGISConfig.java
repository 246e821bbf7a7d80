package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Same layout as the MySQL driver plus 6, the SRID. The database type differs.
 */
public class MysqlGISConfig implements driverParams
{
	/**
	 * Ορισμός της reference στον driver container
	 */
	driverContainer theContainer = null;

	/**
	 * Ορίζει τις εμφανίσιμες παραμέτρους του container
	 */
	public String[][] getParameters()
	{
		return new String[][]
		{
			{ "MySQL server:", "127.0.0.1" },
			{ "MySQL database:", "" },
			{ "Username:", "" },
			{ "Password:", "" },
			{ "Servlet for test:", "" },
			{ "SRID to use:", "" }
		};
	}

	/**
	 * Ορίζει το container
	 */
	public void setContainer( driverContainer aContainer )
	{
		theContainer = aContainer;
	}

	/**
	 * Ορίζει το τύπο της βάσης
	 */
	public int getDBType()
	{
		return 4;
	}

	/**
	 * Ορίζει την περιγραφή της βάσης
	 */
	public String getDescription()
	{
		return "MySQL GIS (JDBC)";
	}

	/**
	 * Ορίζει το jdbcDriver string
	 */
	public String getJdbcDriver()
	{
		return "com.mysql.jdbc.Driver";
	}
	
	/**
	 * Ορίζει το jdbcUrl string
	 */
	public String getJdbcUrl()
	{
		return "jdbc:mysql://" + theContainer.getParameter( 1 ) + "/" + theContainer.getParameter( 2 );
	}
	
	/**
	 * Ορίζει το jdbcUsername string
	 */
	public String getJdbcUsername()
	{
		return theContainer.getParameter( 3 );
	}
	
	/**
	 * Ορίζει το jdbcPassword string
	 */
	public String getJdbcPassword()
	{
		return theContainer.getParameter( 4 );
	}
	
	
	// Ορίζει το Δεκαδικό τύπο του sql
	public String getJdbcDoubleType()
	{
		return "DOUBLE PRECISION";
	}
	
	// Ορίζει το Ακέραιο τύπο του sql
	public String getJdbcIntegerType()
	{
		return "INTEGER";
	}
	
	// Ορίζει το Μεγάλο Ακέραιο τύπο του sql
	public String getJdbcLongIntegerType()
	{
		return "BIGINT";
	}

	// Ορίζει το jdbcTYPE_VARCHAR string
	public String getJdbcTextType()
	{
		return "VARCHAR";
	}

	// Ορίζει το jdbcTYPE_DATE string
	public String getJdbcDateType()
	{
		return "DATETIME";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας κατά την Insert σε πρόταση
	public String getDateTypeInsertString()
	{
		return "STR_TO_DATE('_year__month__day_','%Y%m%d')";
	}

	// Ορίζει το jdbcTYPE_DATETIME string
	public String getJdbcDateTimeType()
	{
		return "DATETIME";
	}

	// Ορίζει το τύπο ομαδοποίησης των πεδίων ημερομηνίας-ώρας κατά την Insert σε πρόταση
	public String getDateTimeTypeInsertString()
	{
		return "STR_TO_DATE('_year__month__day__hour__minute__second_','%Y%m%d%H%i%s')";
	}

	// Ορίζει το jdbcBINARY string
	public String getJdbcBinaryType()
	{
		// The binary type is a geometry column, while blobs stay MEDIUMBLOB.
		return "GEOMETRYCOLLECTION";
	}

	// Ορίζει το jdbcBLOB string
	public String getJdbcBlobType()
	{
		return "MEDIUMBLOB";
	}

	// Ορίζει αν υποστηρίζονται Updateable Resultsets
	public String getJdbcUpdateableResultsets()
	{
		return "Y";
	}
	
	// Ορίζει τα warnings που θα εμφανισθούν στην τελική σύμφωνα με το driver
	public String getFinalWarnings()
	{
		return "Please place the JDBC JAR in the 'jdbc' subfolder.";
	}

	// Ορίζει το SRID που θα χρησιμοποιηθεί (null όταν η παράμετρος είναι κενή)
	public String getSridToUse()
	{
		// A blank or whitespace-only value gives null; otherwise the value is returned trimmed,
		// for example " 4326 " gives "4326". A null value throws.
		return theContainer.getParameter( 6 ).trim().equals("") ? null : theContainer.getParameter( 6 ).trim();
	}

	
	// Παίρνει ένα URL δικτύου στο οποίο θα γίνει το test
	public String getTestServlet()
	{
		return theContainer.getParameter( 5 );
	}
	
	/**
	 * Ορίζει αν το value της συγκεκριμένης παραμέτρου μπορεί να αποθηκευθεί
	 */
	public boolean CanSaveParameter( int ParamIndex )
	{
		// Row 4 is the password.
		if( ParamIndex == 4 )
			{
				return false;
			}
		else
			{
				return true;
			}
	}
	
	/**
	 * Ορίζει αν η συγκεκριμένη παράμετρος θα ζητηθεί από το χρήστη
	 */
	public boolean IsParameterRequested( int ParamIndex )
	{
		// The test servlet and SRID are optional and are not requested.
		if( ParamIndex == 5 || ParamIndex == 6 ) // το servlet για test & το SRID (παρ. 5 , 6)
			{
				return false;
			}
		else
			{
				return true;
			}
	}
	
	String[] ParamDescr = {
		"<HTML>The MySQLGIS server used for the connection<BR>(Required parameter)",
		"<HTML>The MySQLGIS database used for the connection<BR>(Required parameter)",
		"<HTML>The Username used for the connection<BR>(Required parameter)",
		"<HTML>The Password used for the connection<BR>(Required parameter)",
		"<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)",
		"<HTML>The SRID used to import geometries<BR>(Optional parameter, <FONT color='#FF0000'>leave blank when no SRID has to be used</FONT>)"
	};
	
	/**
	 * Επιστρέφει την περιγραφή της συγκεκριμένης παραμέτρου
	 */
	public String GetParameterDescr( int ParamIndex )
	{
		// Indexed from 0, so index 6 throws.
		return ParamDescr[ParamIndex];
	}
	

}

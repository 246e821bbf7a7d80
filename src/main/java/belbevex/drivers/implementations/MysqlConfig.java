package belbevex.drivers.implementations;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;

/**
 * Parameters: 1 server, 2 database, 3 username, 4 password, 5 test servlet. The server defaults to
 * 127.0.0.1.
 */
public class MysqlConfig implements driverParams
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
			{ "Servlet for test:", "" }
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
		return 2;
	}

	/**
	 * Ορίζει την περιγραφή της βάσης
	 */
	public String getDescription()
	{
		return "MySQL (JDBC)";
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
		// Placeholders join into yyyymmdd digits, so each one must be zero-padded to its fixed
		// width for the format mask to parse.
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
		return "MEDIUMBLOB";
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

	// Ορίζει το SRID που θα χρησιμοποιηθεί (null = κανένα)
	public String getSridToUse()
	{
		return null;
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
		// Password is row 4 in this driver, not 3, because of the extra database row.
		if( ParamIndex == 4 ) // ο κωδικός χρήστη (Password)
			{
				return false; // να μην αποθηκευθεί το value του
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
		// Every parameter except the test servlet is requested.
		if( ParamIndex == 5 ) // το servlet για test (παρ. 5)
			{
				return false;
			}
		else
			{
				return true;
			}
	}
	
	String[] ParamDescr = {
		"<HTML>The MySQL server used for the connection<BR>(Required parameter)",
		"<HTML>The MySQL database used for the connection<BR>(Required parameter)",
		"<HTML>The Username used for the connection<BR>(Required parameter)",
		"<HTML>The Password used for the connection<BR>(Required parameter)",
		"<HTML>The servlet used to test Import and Export results<BR>(Optional parameter)"
	};
	
	/**
	 * Επιστρέφει την περιγραφή της συγκεκριμένης παραμέτρου
	 */
	public String GetParameterDescr( int ParamIndex )
	{
		// Indexed from 0, so index 5 throws.
		return ParamDescr[ParamIndex];
	}
	

}

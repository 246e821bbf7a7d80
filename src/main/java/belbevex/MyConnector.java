/*
 * Manages one JDBC connection for an importer that builds database tables from DBF headers, plain
 * field lists or coverage files, and reads back schema, table and column metadata.
 * readConfiguration copies the driver settings and SQL type names into fields, and must run before
 * openConnection. Every other method uses the connection field, so openConnection must come first.
 * Each createTableFor* method can drop or empty the target, assemble CREATE TABLE text from the
 * configured type names, run it, commit, and return a SELECT over the resulting columns.
 * Auto-commit is off, so each method commits its own work or rolls back after an error.
 */
package belbevex;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.utils.spatial.SpatialDatabaseInterface;
import DbMAP.utils.spatial.SpatialDatabaseTypes;

import belbevex.drivers.driverParams;
import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.DatabaseTableSet;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileReader;

public class MyConnector 
{

	/**
	 * The single live connection. It is null before openConnection and after either close method,
	 * and IsConnected tests exactly this.
	 */
	private Connection connection;
	/**
	 * Frame whose StatBarMessage text is updated on connect and disconnect. openConnection and
	 * both close methods dereference it, so it must be non-null.
	 */
	private mainFrame parentFrame;
	
	/**
	 * Type names and insert templates pasted verbatim into generated SQL. Every one starts empty,
	 * so DDL built before readConfiguration has columns with no type. updateableResultsets alone
	 * defaults to "Y".
	 */
	private String jdbcDriver 				= "" , 
				   jdbcUrl 				= "" , 
				   jdbcUsername 		= "" , 
				   jdbcPassword 		= "" , 
				   doubleType 			= "" ,
				   integerType 			= "" ,
				   longIntegerType 		= "" ,
				   textType 			= "" ,
				   dateType				= "" ,
				   dateTimeType 		= "" ,
				   dateInsertString 	= "" ,
				   dateTimeInsertString = "" ,
				   binaryType 			= "" ,
				   blobType 			= "" ,
				   updateableResultsets = "Y" ;
	
	/**
	 * Written by createTableForDbf and createTableForPocket, and read through primaryKeyAdded().
	 * It is true when the key column was not among the source fields and so was appended as an
	 * integer column.
	 */
	private boolean primaryKeyAdded = true;


	
	/**
	 * Only stores the frame; no database work happens until openConnection.
	 */
	public MyConnector(mainFrame aParent)
	{
		parentFrame = aParent;
		connection 	= null;
	}

	
			
	// Method to read the connection parameters.
	public boolean readConfiguration(driverParams ConnParams)
	{
		// Read parameters
		jdbcDriver 			 = ConnParams.getJdbcDriver();
		jdbcUrl				 = ConnParams.getJdbcUrl();
		jdbcUsername		 = ConnParams.getJdbcUsername();
		jdbcPassword		 = ConnParams.getJdbcPassword();
		doubleType			 = ConnParams.getJdbcDoubleType();
		integerType			 = ConnParams.getJdbcIntegerType();
		longIntegerType		 = ConnParams.getJdbcLongIntegerType();
		textType			 = ConnParams.getJdbcTextType();
		dateType			 = ConnParams.getJdbcDateType();
		dateTimeType		 = ConnParams.getJdbcDateTimeType();
		dateInsertString	 = ConnParams.getDateTypeInsertString();
		dateTimeInsertString = ConnParams.getDateTimeTypeInsertString();
		binaryType			 = ConnParams.getJdbcBinaryType();
		blobType			 = ConnParams.getJdbcBlobType();
		// Kept as text; updateableResultsets() turns it into a boolean by comparing with "Y".
		updateableResultsets = ConnParams.getJdbcUpdateableResultsets();
		
		// Returns true on every call; nothing is checked here, so a wrong driver class or URL only
		// shows up in openConnection.
		return true;
	}
		
	
	
	// Method to connect to the database.
	public void openConnection() throws SQLException, ClassNotFoundException
	{
		parentFrame.StatBarMessage.setText("Connecting...");
		// Loads the driver class named in the configuration. If it is missing,
		// ClassNotFoundException propagates and the status bar keeps showing "Connecting...".
		Class.forName(jdbcDriver);															
		// The field is assigned only when getConnection succeeds; on failure it keeps its previous
		// value.
		connection = DriverManager.getConnection(jdbcUrl, jdbcUsername, jdbcPassword);
		
		// Set for transaction processing.
		connection.setAutoCommit(false);

		// With auto-commit off, work stays pending until an explicit commit, which is why every
		// create method ends in connection.commit().
		parentFrame.StatBarMessage.setText("Connected");
	}

	
	/**
	 * Commits pending work and then closes. If commit throws, close and the reset to null are
	 * skipped, so IsConnected still reports true.
	 */
	public void closeConnection() throws SQLException
	{
		// Commit transactions.
		connection.commit();
		
		connection.close();
		connection = null;
		parentFrame.StatBarMessage.setText("Disconnected");
	}

	
	/**
	 * Drops the reference without committing or closing the JDBC connection. Uncommitted
	 * statements are left to the driver, and IsConnected reports false afterwards.
	 */
	public void CloseConnectionForced()
	{
		connection = null;
		parentFrame.StatBarMessage.setText("Disconnected");
	}

	
	
	/**
	 * Creates a main table and a matching _DETAIL table and commits once both succeed. It returns
	 * the trimmed, upper-cased main table name, or null after rolling back and warning on any
	 * exception. Example: " queries " creates QUERIES and QUERIES_DETAIL and returns "QUERIES".
	 */
	public String createTableForInfoExt(String tableName)
	{
		String createdTable = null;

		// Trimming first keeps padding out of the returned name, the table names and the derived
		// constraint names.
		tableName = tableName.trim();		
		try 
		{
			// Set before any DDL runs; the catch block resets it to null, so callers see null on
			// every failure.
			createdTable = tableName.toUpperCase();
			System.out.println("Creating table " + tableName.toUpperCase());
			System.out.println();
			 
			String createString;

			createString  = "   CREATE TABLE " + tableName.toUpperCase() + " (\n";
			createString += "        ID " 							+ textType + "(10) NOT NULL,\n";
			createString += "        DESCRIPTION " 					+ textType + "(255) NOT NULL,\n";
			createString += "        SELECT_STMT " 					+ textType + "(255) NOT NULL,\n";
			createString += "        REC_PER_PAGE "					+ integerType + " NOT NULL,\n";
			createString += "        CONTENT_HEADER " 				+ textType + "(255),\n";
			createString += "        CONTENT_FOOTER " 				+ textType + "(255),\n";
			// The constraint name is derived from the table, for example QUERIES_PKEY, so it
			// differs between the two tables.
			createString += "        CONSTRAINT " 					+  tableName.toUpperCase() + "_PKEY PRIMARY KEY (ID)\n";
			createString += "   )\n";
			
			
			System.out.println(createString);


            //prepare an Statement instance for the specified sql
            Statement stmt;
            stmt = connection.createStatement();
            stmt.executeUpdate(createString);
            stmt.close();
			
			System.out.println("Created");
			System.out.println("");


			//--------------------------------------------------------------------
			//--------------------------------------------------------------------
			// Table for query's details
			tableName = tableName + "_DETAIL";
			System.out.println("Creating table " + tableName.toUpperCase());
			System.out.println();
			 
			// tableName now carries the _DETAIL suffix. The composite key (ID_MAIN, FIELD_NAME)
			// allows each field name once per main record.
			createString  = "   CREATE TABLE " + tableName.toUpperCase() + " (\n";
			createString += "        ID_MAIN " 						+ textType + "(10) NOT NULL,\n";
			createString += "        FIELD_NAME " 					+ textType + "(50) NOT NULL,\n";
			createString += "        ID_MAIN_LINK " 				+ textType + "(10) NOT NULL,\n";
			createString += "        DESCRIPTION " 					+ textType + "(255),\n";
			createString += "        CONSTRAINT " 					+  tableName.toUpperCase() + "_PKEY PRIMARY KEY (ID_MAIN, FIELD_NAME)\n";
			createString += "   )\n";
			
			
			System.out.println(createString);


            //prepare an Statement instance for the specified sql
            stmt = connection.createStatement();
            stmt.executeUpdate(createString);
            stmt.close();
			
			System.out.println("Created");
			
            // Reached only after both CREATE statements succeed; an exception in either one jumps
            // to the catch, which rolls back.
            connection.commit();
		} 
		catch (Exception e) 
		{
			try
			{
				// A failing rollback is ignored so that the original error is the one printed.
				connection.rollback();
			}
			catch (SQLException el)
			{
			}
			System.out.println();
			System.out.println("ERROR!");
			System.out.println(e.getMessage());
			// The message refers the user to the ERROR lines printed just above.
			MyUtils.WarningMessage(parentFrame, "Can't create the specified table!\nSee log messages for more details.");
			createdTable = null;
		}
		return createdTable;
	}


	
	
	
	
	/**
	 * Builds a table whose columns follow the DBF header, then returns "SELECT <columns> FROM
	 * <table> WHERE 1=0". With createTable it drops the table first and then creates it; with
	 * emptyTable alone it deletes all rows and executes no DDL. The key column is appended when no
	 * DBF field matches primaryKey. For every DBType except 3, a binary shape column is added to
	 * the CREATE text. For DBType 3, the shape column is added afterwards with AddGeometryColumn.
	 */
	public String createTableForDbf(int DBType, int shpType, boolean createTable, boolean emptyTable, String tableName, DbaseFileReader dbf, String primaryKey, String shapeField, String sridToUse) throws SQLException
	{
		// Used only for the drop or delete step and closed before the CREATE text is built.
		Statement stmt = connection.createStatement();
		// Reset on every call so a value from an earlier import does not carry over.
		primaryKeyAdded = true;

		spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false);
		// The spatial interface is used only to build the shape column's select expression. It is
		// built from the current connection, so a connection must already be open.
		SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc, GetConnection());

		// Drop table if needed
		if(createTable)
		{
			System.out.println("Dropping table " + tableName.toUpperCase());
		
			try
			{
				// A failing DROP, for example because the table does not exist yet, is not fatal.
				// The work is rolled back and creation continues.
				stmt.executeUpdate(" DROP TABLE " + tableName.toUpperCase());
				System.out.println("Dropped");
				System.out.println();
			}
			catch (SQLException e) 
			{
				System.out.println("NOT Dropped");
				System.out.println();
				try
				{
					connection.rollback();
				}
				catch (Exception el)
				{
				}
			}
		}
		else
		{
			// emptyTable is looked at only when createTable is false; a table that is being
			// recreated is never emptied.
			if(emptyTable)
			{
				System.out.println("Emptying table " + tableName.toUpperCase());
				
				try
				{
					stmt.executeUpdate(" DELETE FROM " + tableName.toUpperCase());
					System.out.println("Emptied");
					System.out.println();
				}
				catch (SQLException e) 
				{
					System.out.println("NOT Emptied");
					System.out.println();
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
				}
			}
		}
		stmt.close();

		
		
		// Create table if needed
		System.out.println("Creating table " + tableName.toUpperCase());

		// The CREATE text is built even when createTable is false, because the returned SELECT
		// list is assembled in the same loop.
		String createString = "   CREATE TABLE " + tableName.toUpperCase() + " (\n";
		String selectStmt 	= "SELECT ";
		
		DbaseFileHeader dbfHdr = dbf.getHeader();
		
		for(int i=0; i < dbfHdr.getNumFields(); i++)
		{
			// Case-insensitive match. When the key is a DBF field, no extra key column is
			// appended, and primaryKeyAdded becomes false and stays false for the rest of the
			// loop.
			if (dbfHdr.getFieldName(i).equalsIgnoreCase(primaryKey))
			{
				primaryKeyAdded = false;
			}

			// The same identifier goes into both the SELECT list and the column definition, so the
			// two stay consistent.
			String fieldIdentifier = dbfFieldIdentifier(dbfHdr.getFieldName(i));

			// A comma goes before every field except the first, giving "SELECT A,B,C".
			if (i>0)
			{
				selectStmt = selectStmt + ",";
			}
			selectStmt += fieldIdentifier;

					  
			if (i>0)
			{
				createString += ",\n";
			}
			createString += "        " + fieldIdentifier + " ";
			
			// 'F' always maps to the double type. 'N' maps by width and decimals: 'N' of width 10
			// with 0 decimals becomes longIntegerType, 'N' of width 5 with 0 decimals becomes
			// integerType, and 'N' with 2 decimals becomes doubleType.
			if(dbfHdr.getFieldType(i) == 'F')
			{
				createString += doubleType;
			}
			else
			{
				if(dbfHdr.getFieldType(i) == 'N')
				{
					// The width test applies only to whole numbers. A 'N' field of width 12 with 3
					// decimals skips this branch and falls through to doubleType.
					if((dbfHdr.getFieldDecimalCount(i) == 0) && (dbfHdr.getFieldLength(i) >= 10))
					{
						createString += longIntegerType;
					}
					else
					{
						if(dbfHdr.getFieldDecimalCount(i) == 0)
						{
							createString += integerType;
						}
						else
						{
							createString += doubleType;
						}
					}
				}
				else
				{
					if(dbfHdr.getFieldType(i) == 'C')
					{
						// Character fields keep their DBF width; a 'C' field of length 40 becomes
						// textType(40).
						createString += textType + "(" + dbfHdr.getFieldLength(i) + ")";
					}
					else
					{
						if(dbfHdr.getFieldType(i) == 'L')
						{
							// Logical fields are stored as a single character.
							createString += textType + "(1)";
						}
						else
						{
							if(dbfHdr.getFieldType(i) == 'D')
							{
								// Dates are stored as text
								createString += textType + "(" + dbfHdr.getFieldLength(i) + ")";
							}
							else
							{
								// Unknown field types still get a text column of the DBF width so
								// the CREATE statement stays complete, and a warning naming the
								// type code is printed.
								createString += textType + "(" + dbfHdr.getFieldLength(i) + ")";
								System.out.println("Unknown DBF field type:" + dbfHdr.getFieldType(i));
							}
						}
					}
				}
			}
		}
		
		if(primaryKeyAdded)
		{
			// The appended key is a NOT NULL integer column placed after all the DBF fields.
			createString += ",\n        " + primaryKey + " " + integerType + " NOT NULL";
		}

		// Apart from DBType 3, the shape column is declared with binaryType, and DBType 4
		// additionally makes it NOT NULL. For DBType 3 the column is left out here and added by
		// AddGeometryColumn after the CREATE.
		if(DBType != 3)
		{
			// NOT POSTGRES
			createString += ",\n        " + shapeField + " " + binaryType;
			if(DBType == 4)
			{
				createString += " NOT NULL"; 
			}
		}

		// The PRIMARY KEY clause names primaryKey whether it came from the DBF or was appended.
		createString += ",\n        PRIMARY KEY(" + primaryKey + ")";
		
		createString += "\n   )";

		if(primaryKeyAdded)
		{
			selectStmt += "," + primaryKey;
		}
		
		// If the spatial interface throws for any reason, the plain shape column name is selected
		// instead.
		try
		{
			// A geometric field
			selectStmt += "," +  sdi.getGeometryExprForSelect(shapeField);
		}
		catch(Exception ex)
		{
			// A binary field
			selectStmt += "," + shapeField;
		}

		// Without createTable no DDL runs; the method only returns the SELECT, leaving the
		// existing table possibly dropped-and-failed or emptied.
		if(createTable)
		{
			System.out.println(createString);
	
			stmt = connection.createStatement();
			stmt.executeUpdate(createString);
			stmt.close();
			System.out.println("Created");
	
			if(DBType == 3)
			{
				// POSTGRES
				String Temp = tableName.toLowerCase();
				String Schema;
				String Table;
				
				if(Temp.indexOf(".") != -1)
				{
					Temp = Temp.replace('.', ' ');
					
					String[] ArrTemp = Temp.split(" ");
					if(ArrTemp.length == 2)
					{
						Schema = ArrTemp[0];
						Table  = ArrTemp[1];
					}
					else
					{
						Schema = null;
						Table  = null;
					}
				}
				else
				{
					Schema = null;
					Table  = tableName.toLowerCase();
				}
				
				String AddGeomOutput = "";
				String type 		 = "";
				String dimension 	 = "2";
		
				// shpType 1 to 4 map to POINT, MULTILINESTRING, MULTIPOLYGON and MULTIPOINT; any
				// other value leaves type empty.
				if(shpType == 1)
				{
					type = "POINT";
				}
				else
				{
					if(shpType == 2)
					{
						type = "MULTILINESTRING";
					}
					else
					{
						if(shpType == 3)
						{
							type = "MULTIPOLYGON";
						}
						else if(shpType == 4)
						{
							type = "MULTIPOINT";
						}
					}
				}
		
				// A null or empty SRID becomes -1.
				if((sridToUse == null) || (sridToUse.equals("")))
				{
					sridToUse = "-1";
				}
		
				// AddGeomStmt is the single-line text sent to the database, and AddGeomOutput is
				// the same call indented for the log. Example: "GIS.ROADS" with shape field GEOM,
				// no SRID and shpType 3 gives SELECT
				// AddGeometryColumn('gis','roads','geom',-1,'MULTIPOLYGON',2).
				String AddGeomStmt = "";
				AddGeomStmt += "SELECT AddGeometryColumn(";
				AddGeomStmt += ((Schema != null)?("'" + Schema + "'"):("''")) + ",";
				AddGeomStmt += "'" + Table + "',";
				AddGeomStmt += "'" + shapeField.toLowerCase() + "',";
				AddGeomStmt += sridToUse + ",";
				AddGeomStmt += "'" + type + "',";
				AddGeomStmt += dimension; 
				AddGeomStmt += ")";
		
		
				AddGeomOutput += "   SELECT AddGeometryColumn(\n";
				AddGeomOutput += "        " + ((Schema != null)?("'" + Schema + "'"):("''")) + ",\n";
				AddGeomOutput += "        '" + Table + "',\n";
				AddGeomOutput += "        '" + shapeField.toLowerCase() + "',\n";
				AddGeomOutput += "        " + sridToUse + ",\n";
				AddGeomOutput += "        '" + type + "',\n";
				AddGeomOutput += "        " + dimension + "\n";
				AddGeomOutput += "   )\n";
		
				System.out.println();
				System.out.println("Adding geometry column to table " + tableName.toUpperCase());
				System.out.println(AddGeomOutput);


				stmt = connection.createStatement();
				// executeQuery is used because AddGeometryColumn is called inside a SELECT, which
				// returns a result row.
				stmt.executeQuery(AddGeomStmt);
				stmt.close();

				System.out.println("Added");
			}
		}
		// Runs on every path that reaches here, so it also commits the DELETE from the emptyTable
		// branch.
		connection.commit();

		// tableName is used here as passed, not upper-cased as in the DDL. WHERE 1=0 matches no
		// rows, so running the query yields only the column layout.
		selectStmt += " FROM " + tableName;
		selectStmt += " WHERE 1=0";
		
		return selectStmt;
	}

	
	
	/**
	 * Same drop, empty, create and return flow as createTableForDbf, but the columns come from
	 * fieldList, and typeList holds matching type codes for each position. Field names are used
	 * verbatim, without quoting. The field matching primaryKey is made NOT NULL. When typeList is
	 * null, every field becomes textType(255).
	 */
	public String createTableForPocket(int DBType, int shpType, boolean createTable, boolean emptyTable, String tableName, Vector fieldList, Vector typeList, String primaryKey, String shapeField, String sridToUse) throws SQLException
	{
		Statement stmt = connection.createStatement();
		primaryKeyAdded = true;

		spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false);
		SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc, GetConnection());

		// Drop table if needed
		if(createTable)
		{
			System.out.println("Dropping table " + tableName.toUpperCase());
		
			try
			{
				stmt.executeUpdate(" DROP TABLE " + tableName.toUpperCase());
				System.out.println("Dropped");
				System.out.println();
			}
			catch (SQLException e) 
			{
				System.out.println("NOT Dropped");
				System.out.println();
				try
				{
					connection.rollback();
				}
				catch (Exception el)
				{
				}
			}
		}
		else
		{
			if(emptyTable)
			{
				System.out.println("Emptying table " + tableName.toUpperCase());
				
				try
				{
					stmt.executeUpdate(" DELETE FROM " + tableName.toUpperCase());
					System.out.println("Emptied");
					System.out.println();
				}
				catch (SQLException e) 
				{
					System.out.println("NOT Emptied");
					System.out.println();
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
				}
			}
		}
		stmt.close();

		
		
		// Create table if needed
		System.out.println("Creating table " + tableName.toUpperCase());

		String createString = "   CREATE TABLE " + tableName.toUpperCase() + " (\n";
		String selectStmt 	= "SELECT ";
		boolean addNotNullCondition;
		
		for(int i=0; i < fieldList.size(); i++)
		{
			// The elements are cast to String, so fieldList must hold Strings. A match clears
			// primaryKeyAdded and flags this one column for NOT NULL.
			if (((String)fieldList.elementAt(i)).equalsIgnoreCase(primaryKey))
			{
				primaryKeyAdded     = false;
				addNotNullCondition = true;
			}
			else
			{
				addNotNullCondition = false;
			}

			if (i>0)
			{
				selectStmt = selectStmt + ",";
			}
			selectStmt += fieldList.elementAt(i);

					  
			if (i>0)
			{
				createString += ",\n";
			}
			createString += "        " + fieldList.elementAt(i) + " ";


			// When typeList is not null, it is read at index i for every field, so it needs at
			// least as many elements as fieldList.
			if(typeList == null)
			{
				createString += textType + "(255)";
			}
			else
			{
				// Codes are compared case-insensitively: "n" becomes doubleType, D becomes
				// dateType, T and M both become dateTimeType, C becomes integerType, and any other
				// code becomes textType(255).
				if(((String)typeList.elementAt(i)).equalsIgnoreCase("N"))
				{
					createString += doubleType;
				}
				else
				{
					if(((String)typeList.elementAt(i)).equalsIgnoreCase("D"))
					{
						createString += dateType;
					}
					else
					{
						if(((String)typeList.elementAt(i)).equalsIgnoreCase("T"))
						{
							createString += dateTimeType;
						}
						else
						{
							if(((String)typeList.elementAt(i)).equalsIgnoreCase("M"))
							{
								createString += dateTimeType;
							}
							else
							{
								if(((String)typeList.elementAt(i)).equalsIgnoreCase("C"))
								{
									createString += integerType;
								}
								else
								{
									createString += textType + "(255)";
								}
							}
						}
					}
				}
			}
			// NOT NULL is appended after the type, for example "ID " + integerType + " NOT NULL"
			// when ID has code C and is the key.
			if(addNotNullCondition)
			{
				createString += " NOT NULL";
			}
		}
		
		// As in the DBF path, an integer key column is appended only when no listed field matched
		// primaryKey.
		if(primaryKeyAdded)
		{
			createString += ",\n        " + primaryKey + " " + integerType + " NOT NULL";
		}

		if(DBType != 3)
		{
			// NOT POSTGRES
			createString += ",\n        " + shapeField + " " + binaryType;
			if(DBType == 4)
			{
				createString += " NOT NULL"; 
			}
		}

		createString += ",\n        PRIMARY KEY(" + primaryKey + ")";
		createString += "\n   )";

		if(primaryKeyAdded)
		{
			selectStmt += "," + primaryKey;
		}
		
		try
		{
			// A geometric field
			selectStmt += "," +  sdi.getGeometryExprForSelect(shapeField);
		}
		catch(Exception ex)
		{
			// A binary field
			selectStmt += "," + shapeField;
		}

		// The DDL, and for DBType 3 the geometry column, are created only when createTable is set.
		if(createTable)
		{
			System.out.println(createString);
	
			stmt = connection.createStatement();
			stmt.executeUpdate(createString);
			stmt.close();
			System.out.println("Created");
	
			if(DBType == 3)
			{
				// POSTGRES
				String Temp = tableName.toLowerCase();
				String Schema;
				String Table;
				
				if(Temp.indexOf(".") != -1)
				{
					Temp = Temp.replace('.', ' ');
					
					String[] ArrTemp = Temp.split(" "); 
					if(ArrTemp.length == 2)
					{
						Schema = ArrTemp[0];
						Table  = ArrTemp[1];
					}
					else
					{
						Schema = null;
						Table  = null;
					}
				}
				else
				{
					Schema = null;
					Table  = tableName.toLowerCase();
				}
				
				String AddGeomOutput = "";
				String type 		 = "";
				String dimension 	 = "2";
		
				// Only shpType 1 to 3 are mapped here; any other value leaves type empty.
				if(shpType == 1)
				{
					type = "POINT";
				}
				else
				{
					if(shpType == 2)
					{
						type = "MULTILINESTRING";
					}
					else
					{
						if(shpType == 3)
						{
							type = "MULTIPOLYGON";
						}
					}
				}
		
				if((sridToUse == null) || (sridToUse.equals("")))
				{
					sridToUse = "-1";
				}
		
				String AddGeomStmt = "";
				AddGeomStmt += "SELECT AddGeometryColumn(";
				AddGeomStmt += ((Schema != null)?("'" + Schema + "'"):("''")) + ",";
				AddGeomStmt += "'" + Table + "',";
				AddGeomStmt += "'" + shapeField.toLowerCase() + "',";
				AddGeomStmt += sridToUse + ",";
				AddGeomStmt += "'" + type + "',";
				AddGeomStmt += dimension; 
				AddGeomStmt += ")";
		
		
				AddGeomOutput += "   SELECT AddGeometryColumn(\n";
				AddGeomOutput += "        " + ((Schema != null)?("'" + Schema + "'"):("''")) + ",\n";
				AddGeomOutput += "        '" + Table + "',\n";
				AddGeomOutput += "        '" + shapeField.toLowerCase() + "',\n";
				AddGeomOutput += "        " + sridToUse + ",\n";
				AddGeomOutput += "        '" + type + "',\n";
				AddGeomOutput += "        " + dimension + "\n";
				AddGeomOutput += "   )\n";
		
				System.out.println();
				System.out.println("Adding geometry column to table " + tableName.toUpperCase());
				System.out.println(AddGeomOutput);


				stmt = connection.createStatement();
				stmt.executeQuery(AddGeomStmt);
				stmt.close();

				System.out.println("Added");
			}
		}
		// Commits the drop, delete or create work done above before the SELECT is returned.
		connection.commit();

		selectStmt += " FROM " + tableName;
		selectStmt += " WHERE 1=0";
		
		return selectStmt;
	}

	
	
	
	
	/**
	 * Creates a fixed three-column table: an integer key, a text(100) file-name column, and a
	 * shape column. It uses the same drop, empty, create and DBType 3 AddGeometryColumn steps as
	 * the other create methods. primaryKeyAdded is not touched here. The returned SELECT has no
	 * WHERE clause, so running it reads every row.
	 */
	public String createTableForCoverage(int DBType, boolean createTable, boolean emptyTable, String tableName, String primaryKey, String shapeField, String filenameField, String sridToUse) throws SQLException
	{
		Statement stmt = connection.createStatement();

		spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false);
		SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc, GetConnection());

		// Drop table if needed
		if(createTable)
		{
			System.out.println("Dropping table " + tableName.toUpperCase());
		
			try
			{
				stmt.executeUpdate(" DROP TABLE " + tableName.toUpperCase());
				System.out.println("Dropped");
				System.out.println();
			}
			catch (SQLException e) 
			{
				System.out.println("NOT Dropped");
				System.out.println();
				try
				{
					connection.rollback();
				}
				catch (Exception rbex)
				{
					// Here a failing rollback is printed rather than ignored.
					rbex.printStackTrace();
				}
			}
		}
		else
		{
			if(emptyTable)
			{
				System.out.println("Emptying table " + tableName.toUpperCase());
				
				try
				{
					stmt.executeUpdate(" DELETE FROM " + tableName.toUpperCase());
					System.out.println("Emptied");
					System.out.println();
				}
				catch (SQLException e) 
				{
					System.out.println("NOT Emptied");
					System.out.println();
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
				}
			}
		}
		stmt.close();

		
		
		// Create table if needed
		System.out.println("Creating table " + tableName.toUpperCase());

		String createString = "   CREATE TABLE " + tableName.toUpperCase() + " (\n";
		// The key is always created as a NOT NULL integer, and is the first column of both the
		// table and the SELECT.
		createString += "        " + primaryKey + " " + integerType + " NOT NULL";

		String selectStmt = "SELECT " + primaryKey;
		
		// The file-name column is limited to 100 characters and must be present in every row.
		createString += ",\n        " + filenameField + " " + textType + "(100) NOT NULL";

		selectStmt += "," + filenameField;

		if(DBType != 3)
		{
			// NOT POSTGRES
			createString += ",\n        " + shapeField + " " + binaryType;
			if(DBType == 4)
			{
				createString += " NOT NULL"; 
			}
		}

		createString += ",\n        PRIMARY KEY(" + primaryKey + ")";
		createString += "\n   )";

		try
		{
			// A geometric field
			selectStmt += "," +  sdi.getGeometryExprForSelect(shapeField);
		}
		catch(Exception ex)
		{
			// A binary field
			selectStmt += "," + shapeField;
		}

		if(createTable)
		{
			System.out.println(createString);
	
			stmt = connection.createStatement();
			stmt.executeUpdate(createString);
			stmt.close();
			System.out.println("Created");
	
			if(DBType == 3)
			{
				// POSTGRES
				String Temp = tableName.toLowerCase();
				String Schema;
				String Table;
				
				if(Temp.indexOf(".") != -1)
				{
					Temp = Temp.replace('.', ' ');
					
					String[] ArrTemp = Temp.split(" "); 
					if(ArrTemp.length == 2)
					{
						Schema = ArrTemp[0];
						Table  = ArrTemp[1];
					}
					else
					{
						Schema = null;
						Table  = null;
					}
				}
				else
				{
					Schema = null;
					Table  = tableName.toLowerCase();
				}
				
				String AddGeomOutput = "";
				String type 		 = "";
				String dimension 	 = "2";
		
				// The geometry type is fixed to MULTIPOLYGON, independent of any shape type.
				type = "MULTIPOLYGON";
		
				if((sridToUse == null) || (sridToUse.equals("")))
				{
					sridToUse = "-1";
				}
		
				String AddGeomStmt = "";
				AddGeomStmt += "SELECT AddGeometryColumn(";
				AddGeomStmt += ((Schema != null)?("'" + Schema + "'"):("''")) + ",";
				AddGeomStmt += "'" + Table + "',";
				AddGeomStmt += "'" + shapeField.toLowerCase() + "',";
				AddGeomStmt += sridToUse + ",";
				AddGeomStmt += "'" + type + "',";
				AddGeomStmt += dimension; 
				AddGeomStmt += ")";
		
		
				AddGeomOutput += "   SELECT AddGeometryColumn(\n";
				AddGeomOutput += "        " + ((Schema != null)?("'" + Schema + "'"):("''")) + ",\n";
				AddGeomOutput += "        '" + Table + "',\n";
				AddGeomOutput += "        '" + shapeField.toLowerCase() + "',\n";
				AddGeomOutput += "        " + sridToUse + ",\n";
				AddGeomOutput += "        '" + type + "',\n";
				AddGeomOutput += "        " + dimension + "\n";
				AddGeomOutput += "   )\n";
		
				System.out.println();
				System.out.println("Adding geometry column to table " + tableName.toUpperCase());
				System.out.println(AddGeomOutput);


				stmt = connection.createStatement();
				stmt.executeQuery(AddGeomStmt);
				stmt.close();

				System.out.println("Added");
			}
		}
		connection.commit();

		// The query selects key, file name and shape expression from the table as named by the
		// caller.
		selectStmt += " FROM " + tableName;
		
		return selectStmt;
	}


	

	/**
	 * Case-insensitive: "Y" and "y" give true, and any other configured text gives false.
	 */
	public boolean updateableResultsets()
	{
		return ( updateableResultsets.equalsIgnoreCase("Y") );
	}


	// Returns a DBF field name as an SQL identifier: simple names are kept as they are, other names are quoted.
	private String dbfFieldIdentifier(String fieldName) throws SQLException
	{
		// enquoteIdentifier is a method of Statement, so a short-lived statement is opened for
		// each field name and closed in the finally block even when the driver throws.
		Statement idStmt = connection.createStatement();
		try
		{
			return idStmt.enquoteIdentifier(fieldName, false);
		}
		finally
		{
			idStmt.close();
		}
	}


	
	/**
	 * Returns one more than the current maximum of IDname in tableName. Example: a maximum of 41
	 * gives 42. IDname and tableName are pasted into the SQL as given.
	 */
	public int getNextID(String tableName, String IDname) throws SQLException
	{
		int retVal = 1;
		
		Statement stmt = connection.createStatement();
		ResultSet rset = stmt.executeQuery("SELECT MAX(" + IDname + ") FROM " + tableName); 
		
		if ( rset.next() )
        {
			// getInt returns 0 for SQL NULL, so an empty table yields 1.
			retVal = rset.getInt(1) + 1;
        }
		
		rset.close();
		stmt.close();
		
		return retVal;
	}



	public boolean IsConnected()
	{
		return ( connection != null ) ;
	}
	
	
	/**
	 * Returns the shared connection itself, null when not connected; the create methods build
	 * their spatial interface from it.
	 */
	public Connection GetConnection()
	{
		return connection;
	}

	
	/**
	 * Returns the schema names, or null when metadata cannot be read, when schemasSupported finds
	 * none, when any name is empty, or on an SQL error. Callers must therefore treat null as "no
	 * schema choice".
	 */
	public Vector getSchemaList()
	{
		Vector SchemaList = new Vector(0);
		DatabaseMetaData DbMD = null;	
		ResultSet Rs = null;
		String strTemp = null;
		
		try 
		{
			DbMD = connection.getMetaData();
		} 
		catch (SQLException ex) 
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
			DbMD = null;
			
			System.out.println();
			ex.printStackTrace(System.out);
			System.out.println();
			return null;
		}
		
		if(DbMD != null)
		{
			// Support is judged by whether getSchemas returns at least one row.
			if(schemasSupported(DbMD))
			{
				try 
				{
					Rs = DbMD.getSchemas();
					while(Rs.next()) 
					{
						strTemp = Rs.getString("TABLE_SCHEM");
						// One empty name makes the whole call return null, discarding names
						// already collected.
						if(strTemp.equals(""))
						{
							// Metadata probably NOT supported
							return null;
						}
						
						SchemaList.addElement(strTemp);
					}
				} 
				catch (SQLException ex1) 
				{
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
					Rs = null;
					
					System.out.println();
					ex1.printStackTrace(System.out);
					System.out.println();
					return null;
				}
				
				try
				{
					if(Rs != null)
					{
						Rs.close();
					}
				}
				catch(SQLException ex)
				{
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
				}
				
				return SchemaList;
			}
			else
			{
				// No schemas supported, only the default one
				return null;
			}
		}
		
		return null; 
	}


	/**
	 * Collects names of tables, views, aliases and synonyms with four separate getTables calls,
	 * filtered by type. Schema must be non-null because equals is called on it, and "*" means all
	 * schemas. Any SQL error returns null and discards the partial results.
	 */
	public DatabaseTableSet getTableList(String Schema)
	{
		DatabaseMetaData DbMD = null;	
		DatabaseTableSet DbTableSet = new DatabaseTableSet();
		String strTemp = null;
		ResultSet Rs = null;
		String types[] = null;
		
		try 
		{
			DbMD = connection.getMetaData();
		} 
		catch (SQLException ex) 
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
			DbMD = null;
			
			System.out.println();
			ex.printStackTrace(System.out);
			System.out.println();
			return null;
		}
		
		if(DbMD != null)
		{
			// A null schema pattern makes JDBC skip schema filtering.
			if(Schema.equals("*"))
			{
				Schema = null;
			}
			
			try 
			{
				// One array is reused for all four calls, with its single entry rewritten before
				// each call.
				types = new String[1];
				types[0] = "TABLE";
				Rs = DbMD.getTables(null, Schema, null, types);
				while(Rs.next()) 
				{
					strTemp = Rs.getString("TABLE_NAME");
					DbTableSet.TableList.addElement(strTemp);
				}
				
				if(Rs != null)
				{
					Rs.close();
				}
				
				
				types[0] = "VIEW";
				Rs = DbMD.getTables(null, Schema, null, types);
				while(Rs.next()) 
				{
					strTemp = Rs.getString("TABLE_NAME");
					DbTableSet.ViewList.addElement(strTemp);
				}
				
				if(Rs != null)
				{
					Rs.close();
				}

				types[0] = "ALIAS";
				Rs = DbMD.getTables(null, Schema, null, types);
				while(Rs.next()) 
				{
					strTemp = Rs.getString("TABLE_NAME");
					DbTableSet.AliasList.addElement(strTemp);
				}
				
				if(Rs != null)
				{
					Rs.close();
				}

				// This last result set is closed by the block after the try.
				types[0] = "SYNONYM";
				Rs = DbMD.getTables(null, Schema, null, types);
				while(Rs.next()) 
				{
					strTemp = Rs.getString("TABLE_NAME");
					DbTableSet.SynonymList.addElement(strTemp);
				}
				
			} 
			catch (SQLException ex1) 
			{
				try
				{
					connection.rollback();
				}
				catch (Exception el)
				{
				}
				Rs = null;
				
				System.out.println();
				ex1.printStackTrace(System.out);
				System.out.println();
				return null;
			}
		}
		
		try
		{
			if(Rs != null)
			{
				Rs.close();
			}
		}
		catch(SQLException ex)
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
		}
		
		return DbTableSet;
	}

	
	
	/**
	 * Fills four parallel lists, in getColumns order: column name, JDBC general type name,
	 * database type name, and size. When markPk is true and the table has exactly one primary key
	 * column, that column's name gets a two-character prefix, and names and types keep their case.
	 * When markPk is false, names and types are upper-cased and no name is prefixed. Composite
	 * keys are never marked.
	 */
	public DatabaseFieldSet getFieldList(String Schema, String TableName, boolean markPk)
	{
		DatabaseMetaData DbMD = null;	
		ResultSet Rs = null;
		String Exception = null;
		DatabaseFieldSet DbFieldSet = new DatabaseFieldSet();
		String types[] = null;
		String strTemp = null;
		
		try 
		{
			DbMD = connection.getMetaData();
		} 
		catch (SQLException ex) 
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
			DbMD = null;
			
			System.out.println();
			ex.printStackTrace(System.out);
			System.out.println();
			return null;
		}
		
		if(DbMD != null)
		{
			if(Schema.equals("*"))
			{
				Schema = null;
			}
			
			try 
			{
				// Extract primary key columns, if any
				ResultSet RsPk = null;
				Vector PkFields = new Vector();
				// A failing primary key lookup is not fatal: the key list is cleared and the
				// columns are still read, just with no column marked.
				try
				{
					RsPk = DbMD.getPrimaryKeys(null, Schema, TableName);
					while(RsPk.next()) 
					{
						String strPk = RsPk.getString("COLUMN_NAME");
						
						PkFields.addElement(strPk);
					}

					if(RsPk != null)
					{
						RsPk.close();
					}
				}
				catch(SQLException ex2)
				{
					try
					{
						connection.rollback();
					}
					catch (Exception el)
					{
					}
					if(RsPk != null)
					{
						RsPk.close();
					}
					
					PkFields.clear();
				} 
				
				
				Rs = DbMD.getColumns(null, Schema, TableName, null);
				while(Rs.next()) 
				{
					// FIELD NAME
					strTemp = Rs.getString("COLUMN_NAME");
					
					// Mark the primary key field, if requested and unique
					if((markPk) && (PkFields.size() == 1) && (PkFields.contains(strTemp)))
					{
						strTemp = "\u00de\u00de" + strTemp;
					}
					
					if(!markPk)
					{
						strTemp = strTemp.toUpperCase();
					}
					
					DbFieldSet.FieldList.addElement(strTemp);
					
					
					// GENERAL TYPE
					int intTemp = Rs.getInt("DATA_TYPE");
					
					// Unknown JDBC type codes give an empty string, so the entry still keeps the
					// lists aligned.
					strTemp = GetStringFieldType(intTemp);
					
					if(!markPk)
					{
						strTemp = strTemp.toUpperCase();
					}
					
					DbFieldSet.GeneralTypeList.addElement(strTemp);
					
					
					
					// DATABASE DEPENDENT TYPE
					strTemp = Rs.getString("TYPE_NAME");
					
					if(!markPk)
					{
						strTemp = strTemp.toUpperCase();
					}
					
					DbFieldSet.DbDependentTypeList.addElement(strTemp);

					
					// FIELD SIZE
					intTemp = Rs.getInt("COLUMN_SIZE");
					// Sizes are boxed because the list holds objects; the index matches the other
					// three lists.
					DbFieldSet.FieldSize.addElement(new Integer(intTemp));
				}
			} 
			catch (SQLException ex1) 
			{
				try
				{
					connection.rollback();
				}
				catch (Exception el)
				{
				}
				Rs = null;
				
				System.out.println();
				ex1.printStackTrace(System.out);
				System.out.println();
				return null;
			}
		}
		
		try
		{
			if(Rs != null)
			{
				Rs.close();
			}
		}
		catch(SQLException ex)
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
		}
		
		return DbFieldSet;
	}




	/**
	 * Maps java.sql.Types codes to their constant names; codes not listed, such as Types.NVARCHAR,
	 * return an empty string.
	 */
	static String GetStringFieldType(int FieldType)
	{
		String RetValue = "";
		
		switch(FieldType)
		{
			case Types.BIT:
				RetValue = "BIT";
				break;
			case Types.TINYINT:
				RetValue = "TINYINT"; 
				break;
			case Types.BIGINT:
				RetValue = "BIGINT"; 
				break;
			case Types.LONGVARBINARY:
				RetValue = "LONGVARBINARY"; 
				break;
			case Types.VARBINARY:
				RetValue = "VARBINARY"; 
				break;
			case Types.BINARY:
				RetValue = "BINARY"; 
				break;
			case Types.LONGVARCHAR:
				RetValue = "LONGVARCHAR"; 
				break;
			case Types.NULL:
				RetValue = "NULL"; 
				break;
			case Types.CHAR:
				RetValue = "CHAR"; 
				break;
			case Types.NUMERIC:
				RetValue = "NUMERIC"; 
				break;
			case Types.DECIMAL:
				RetValue = "DECIMAL"; 
				break;
			case Types.INTEGER:
				RetValue = "INTEGER"; 
				break;
			case Types.SMALLINT:
				RetValue = "SMALLINT"; 
				break;
			case Types.FLOAT:
				RetValue = "FLOAT"; 
				break;
			case Types.REAL:
				RetValue = "REAL"; 
				break;
			case Types.DOUBLE:
				RetValue = "DOUBLE"; 
				break;
			case Types.VARCHAR:
				RetValue = "VARCHAR"; 
				break;
			case Types.BOOLEAN:
				RetValue = "BOOLEAN"; 
				break;
			case Types.DATALINK:
				RetValue = "DATALINK"; 
				break;
			case Types.DATE:
				RetValue = "DATE"; 
				break;
			case Types.TIME:
				RetValue = "TIME"; 
				break;
			case Types.TIMESTAMP:
				RetValue = "TIMESTAMP"; 
				break;
			case Types.OTHER:
				RetValue = "OTHER"; 
				break;
			case Types.JAVA_OBJECT:
				RetValue = "JAVA_OBJECT"; 
				break;
			case Types.DISTINCT:
				RetValue = "DISTINCT"; 
				break;
			case Types.STRUCT:
				RetValue = "STRUCT"; 
				break;
			case Types.ARRAY:
				RetValue = "ARRAY"; 
				break;
			case Types.BLOB:
				RetValue = "BLOB"; 
				break;
			case Types.CLOB:
				RetValue = "CLOB"; 
				break;
			case Types.REF:
				RetValue = "REF"; 
				break;
			default:
				break;
		}
		return RetValue;
	}


	
	/**
	 * When schemas are supported, the result is the login user name; otherwise it is "*", which
	 * getTableList and getFieldList read as all schemas. The user "postgres", or any user without
	 * a schema of that name, gives "PUBLIC". Example: user APP with schema APP gives "APP", while
	 * user APP with no such schema gives "PUBLIC".
	 */
	public String getCurrentSchema()
	{
		DatabaseMetaData DbMD = null;	
		Vector SchemaList = new Vector();
		String strTemp = null;
		
		try 
		{
			DbMD = connection.getMetaData();
		} 
		catch (SQLException ex) 
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
			DbMD = null;
			
			System.out.println();
			ex.printStackTrace(System.out);
			System.out.println();
			return null;
		}
		
		if(DbMD != null)
		{
			try
			{
				if(schemasSupported(DbMD))
				{
					strTemp = DbMD.getUserName();
				}
				else
				{
					strTemp = "*";
				}
				
				// A user without a schema of its own name works in PUBLIC (PostgreSQL, HSQLDB)
				if(strTemp.equalsIgnoreCase("postgres") || (!strTemp.equals("*") && !schemaExists(DbMD, strTemp)))
				{
					strTemp = "PUBLIC";
				}
			}
			catch (SQLException ex1) 
			{
				try
				{
					connection.rollback();
				}
				catch (Exception el)
				{
				}
				
				System.out.println();
				ex1.printStackTrace(System.out);
				System.out.println();
				return null;
			}
		}
		
		return strTemp;
	}


	
	/**
	 * Scans getSchemas case-insensitively and stops at the first match. Column 1 of that result is
	 * the schema name.
	 */
	private boolean schemaExists(DatabaseMetaData DbMD, String schema) throws SQLException
	{
		ResultSet Rs = DbMD.getSchemas();
		boolean RetVal = false;
		while(Rs.next() && !RetVal)
		{
			RetVal = Rs.getString(1).equalsIgnoreCase(schema);
		}
		Rs.close();
		return RetVal;
	}

	/**
	 * Counts schemas as supported when getSchemas returns at least one row. An SQL error counts as
	 * unsupported, after rolling back.
	 */
	private boolean schemasSupported(DatabaseMetaData DbMD)
	{
		try
		{
			ResultSet Rs = DbMD.getSchemas();
			boolean RetVal = (Rs.next()); 
			
			Rs.close();
			
			return RetVal;
		}
		catch (SQLException ex) 
		{
			try
			{
				connection.rollback();
			}
			catch (Exception el)
			{
			}
			return false;
		}
	}
	
	
	/**
	 * Meaningful only after createTableForDbf or createTableForPocket; true means the key column
	 * was appended as an integer.
	 */
	public boolean primaryKeyAdded()
	{
		return primaryKeyAdded;
	}


	/**
	 * Returns the configured date insert template unchanged, empty until readConfiguration.
	 */
	public String getDateInsertStmt()
	{
		return dateInsertString;
	}

	
	public String getDateTimeInsertStmt()
	{
		return dateTimeInsertString;
	}


	public String getJdbcIntegerType()
	{
		return integerType;
	}

	
	/**
	 * Returns the configured blob type name, which no create method in this class uses in DDL.
	 */
	public String getJdbcBlobType()
	{
		return blobType;
	}
	
	
}

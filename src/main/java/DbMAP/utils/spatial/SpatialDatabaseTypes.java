package DbMAP.utils.spatial;

import DbMAP.db.spatialDbConfiguration;

import java.sql.Connection;

/**
 * The spatial interface of a database type: Oracle Spatial (0, 1), PostGIS (3), MySQL GIS (4);
 * null for SDA (2), whose callers store SpatialObject bytes themselves.
 */
public class SpatialDatabaseTypes
{
  public static SpatialDatabaseInterface getSpatialInterface(spatialDbConfiguration sdc, Connection conn)
  {
    switch (sdc.getDbType())
    {
      // Types 0 and 1 both use Oracle Spatial.
      case 0:
      case 1: return new OracleSpatialInterface(sdc.getSrid());
      case 3: return new PostGISSpatialInterface(sdc.getSrid());
      case 4: return new MySQLGISSpatialInterface();
      // Type 2 and any unknown type give null, so callers must check.
      default: return null;
    }
  }
}

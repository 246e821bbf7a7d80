package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * MySQL GIS: the geometry column is a GEOMETRYCOLLECTION, so each shape goes in a collection of
 * one, as WKB (MariaDB reads no JTS MULTIPOINT text).
 */
public class MySQLGISSpatialInterface extends WktSpatialInterface
{
  public MySQLGISSpatialInterface()
  {
    // No SRID: srid stays 0 and the WKB carries none.
    super(null, 0);
  }

  public String getGeometryExprForSelect(String column)
  {
    return "ST_AsBinary(" + column + ")";
  }

  protected String literalFor(MemShape shape)
  {
    // One '?', bound as bytes rather than text.
    return "ST_GeomFromWKB(?)";
  }

  public void setCurrentShapeValue(PreparedStatement ps, int firstIndex) throws SQLException
  {
    // Replaces the WKT binding: the wrapped geometry is sent as WKB bytes.
    ps.setBytes(firstIndex, new WKBWriter().write(adapt(shape.toGeometry(factory))));
  }

  protected Geometry adapt(Geometry g)
  {
    // Every shape is wrapped, whatever its type, to match the collection column.
    return factory.createGeometryCollection(new Geometry[] {g});
  }
}

package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

import com.vividsolutions.jts.geom.Geometry;

/**
 * MySQL GIS: the geometry column is a GEOMETRYCOLLECTION, so each shape goes in a collection of
 * one.
 */
public class MySQLGISSpatialInterface extends WktSpatialInterface
{
  public MySQLGISSpatialInterface()
  {
    super(null, 0);
  }

  public String getGeometryExprForSelect(String column)
  {
    return "ST_AsBinary(" + column + ")";
  }

  protected String literalFor(MemShape shape)
  {
    return "ST_GeomFromText(?)";
  }

  protected Geometry adapt(Geometry g)
  {
    return factory.createGeometryCollection(new Geometry[] {g});
  }
}

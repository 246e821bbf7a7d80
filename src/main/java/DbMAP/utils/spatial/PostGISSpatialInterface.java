package DbMAP.utils.spatial;

import DbMAP.utils.MemShape;

/**
 * PostGIS: lines and polygons go to MULTILINESTRING / MULTIPOLYGON columns, points to POINT,
 * with the SRID given to AddGeometryColumn (-1 when none).
 */
public class PostGISSpatialInterface extends WktSpatialInterface
{
  public PostGISSpatialInterface(String srid)
  {
    // -1 stands for no SRID.
    super(srid, -1);
  }

  public String getGeometryExprForSelect(String column)
  {
    return "ST_AsBinary(" + column + ")";
  }

  protected String literalFor(MemShape shape)
  {
    String geom = "ST_GeomFromText(?," + srid + ")";
    // Only Type 1 stays single. Lines, polygons and multipoints go through ST_Multi, e.g.
    // ST_Multi(ST_GeomFromText(?,4326)).
    return shape.Type == 1 ? geom : "ST_Multi(" + geom + ")";
  }
}

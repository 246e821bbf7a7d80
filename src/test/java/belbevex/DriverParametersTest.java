/*
 * Builds driver containers for two connection types straight from their configs, fills one
 * parameter row of each, and checks the JDBC URL, the required and saveable flags and the database
 * type code.
 */
package belbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belbevex.drivers.driverContainer;
import belbevex.drivers.implementations.HsqldbStandaloneConfig;
import belbevex.drivers.implementations.PostGISConfig;

import org.junit.Test;

public class DriverParametersTest
{
  @Test
  public void connectionTypesBuildTheirUrlFromTheTableAndRequireTheirKeyParameters()
  {
    driverContainer hsql = new driverContainer(new HsqldbStandaloneConfig());
    hsql.setValueAt("/tmp/db/test", 0, 1);
    assertEquals("jdbc:hsqldb:/tmp/db/test;shutdown=true", hsql.getTheDriver().getJdbcUrl());
    assertTrue(hsql.getTheDriver().IsParameterRequested(1));
    assertFalse(hsql.getTheDriver().IsParameterRequested(2));
    assertFalse("the password is never saved", hsql.getTheDriver().CanSaveParameter(3));

    driverContainer postgis = new driverContainer(new PostGISConfig());
    postgis.setValueAt("gis", 2, 1);
    assertEquals("jdbc:postgresql://127.0.0.1:5432/gis", postgis.getTheDriver().getJdbcUrl());
    assertEquals(3, postgis.getTheDriver().getDBType());
  }
}

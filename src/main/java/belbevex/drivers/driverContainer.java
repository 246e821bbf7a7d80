/*
 * Swing table model with two columns that holds one driver's connection parameters: labels in
 * column 0 and editable values in column 1. Each constructor registers itself with the driver
 * through setContainer, then takes the driver's default rows as its backing array. The second
 * constructor then overwrites the values from a vector. Drivers read values back through
 * getParameter, which uses 1-based numbers.
 */
package belbevex.drivers;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class driverContainer extends AbstractTableModel
{
	private String[] columnNames = { "Parameter", "Value" };

	private driverParams driver = null;

	protected Object[][] parameters; // γεμίζουν από το getParameters() του driver

	public driverContainer( driverParams aDriver )
	{
		driver = aDriver;
		driver.setContainer( this );
		this.parameters = driver.getParameters();
	}

	public driverContainer( driverParams aDriver, Vector ParametersToBeLoaded )
	{
		driver = aDriver;
		driver.setContainer( this );
		this.parameters = driver.getParameters();
		// Vector entries fill rows in order starting at row 0, so the vector must not hold more
		// entries than the driver has rows.
		for( int i = 0; i < ParametersToBeLoaded.size(); i++ ) this.setValueAt( ParametersToBeLoaded.elementAt( i ), i, 1 );
	}

	
	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return parameters.length;
	}

	public String getColumnName( int col )
	{
		return columnNames[col];
	}

	public Object getValueAt( int row, int col )
	{
		return parameters[row][col];
	}

	public Class getColumnClass( int c )
	{
		// Takes the class from row 0, so the table needs at least one row with a non-null cell in
		// that column.
		return getValueAt( 0, c ).getClass();
	}

	public boolean isCellEditable( int row, int col )
	{
		// μόνο η στήλη των τιμών είναι επεξεργάσιμη
		if( col < 1 )
			{
				return false;
			}
		else
			{
				return true;
			}
	}

	public void setValueAt( Object value, int row, int col )
	{
		parameters[row][col] = value;
		fireTableCellUpdated( row, col );
	}

	public String getParameter( int ParamNum )
	{
		// ParamNum 1 ==> parameters[0][1]
		return (String) this.getValueAt( ParamNum - 1, 1 );
	}

	public driverParams getTheDriver()
	{
		return driver;
	}

	public Object[][] getDriverParameters()
	{
		return parameters;
	}

}

package belbevex.utils;

import javax.swing.table.DefaultTableModel;

/**
 * Standard table cell model to make a tablecell NOT editable
 */
public class MyTableModel_NotEditable extends DefaultTableModel
{
    public MyTableModel_NotEditable(Object[][] data, Object[] columnNames)
    {
        super(data, columnNames);
    }

    /**
     * Every cell is read only, whatever the data.
     */
    @Override
    public boolean isCellEditable(int row, int column)
    { 
      return false;
    }
}

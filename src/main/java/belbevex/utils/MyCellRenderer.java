/*
 * Cell renderer whose background colour shows a parameter's state: an editable, requested, blank
 * cell gets one colour, a read-only cell gets the panel colour, and any other cell gets the normal
 * parameter colour.
 */
package belbevex.utils;

import belbevex.MyUtils;
import belbevex.drivers.driverContainer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class MyCellRenderer extends DefaultTableCellRenderer
{
     
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component MyC =  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column); 
    
    boolean isCellEditable = table.isCellEditable(row, column);
    // Every cell value must be a String, and a value that is only whitespace counts as unset.
    boolean isCellSet = !((String)table.getValueAt(row, column)).trim().equals("");
    // The table model must be a driverContainer, and parameters are numbered from 1, so row 0 asks
    // about parameter 1.
    boolean isParamRequested = ((driverContainer)table.getModel()).getTheDriver().IsParameterRequested(row+1);
    
    if (isCellEditable && isParamRequested && !isCellSet)
     MyC.setBackground(MyUtils.ReqParamColor);
    else if (!isCellEditable)
     MyC.setBackground(UIManager.getColor("Panel.background"));
    else
     MyC.setBackground(MyUtils.ParamColor);
    
    // Editable cells are also shown in italic.
    if (isCellEditable)
     MyC.setFont(new Font("SansSerif", Font.ITALIC, 12));
    
    table.validate();
    
    return MyC;
  }
}

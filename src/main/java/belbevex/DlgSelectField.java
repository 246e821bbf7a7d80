package belbevex;

import belbevex.utils.MyListCellRenderer;
import belbevex.utils.MyListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * This class implements a dialog box capable of showing a list of fields, given as a well formatted string, and return
 * the selected value as a string (plain field)
 * 
 */
public class DlgSelectField
    extends JDialog
    implements ActionListener
{
    private boolean                confirmed;

    JScrollPane                    jScrollPane1   = new JScrollPane();
    DefaultListModel               FieldListItems = new DefaultListModel();
    JList                          FieldList      = new JList(FieldListItems);
    JPanel                         jPanel1        = new JPanel();
    JButton                        BtnCancel      = new JButton();
    JButton                        BtnOK          = new JButton();


    /**
     * Public class's constructor
     * 
     * @param Parent The parent dialog
     * @param FieldItems The list of fields as a well formatted string
     */
    public DlgSelectField(JDialog Parent, String FieldItems)
    {
        super(Parent);
        // The size is set before centring, because the location is computed from getWidth and
        // getHeight.
        this.setSize(new Dimension(150, 200));
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2
            - this.getHeight() / 2);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        FieldList.setCellRenderer(new MyListCellRenderer());

        BtnOK.addActionListener(this);
        BtnCancel.addActionListener(this);

        confirmed = false;

        String[] Items = FieldItems.split("\u00de"); // ascii 222

        for (int i = 0; i < Items.length; i++)
        {
            if (Items[i].startsWith("@"))
            {
                FieldListItems.addElement(new MyListItem(Items[i].substring(1),
                    Color.red));
            }
            else
            {
                FieldListItems.addElement(new MyListItem(Items[i],
                    Color.black));
            }
        }

    }

    /**
     * Initialization of UI components
     * 
     * @throws Exception if something goes wrong
     */
    private void jbInit()
        throws Exception
    {
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Field selection");
        this.getContentPane().setLayout(null);
        jPanel1.setBorder(new TitledBorder(BorderFactory
            .createEtchedBorder(Color.white, new Color(148, 145, 140)),
            "Field list"));
        jPanel1.setBounds(new Rectangle(2, 2, 140, 150));
        jPanel1.setLayout(new BorderLayout());
        BtnCancel.setText("Cancel");
        BtnCancel.setFocusPainted(false);
        BtnCancel.setBorder(BorderFactory.createEtchedBorder());
        BtnCancel.setBounds(new Rectangle(36, 153, 51, 20));
        BtnOK.setBounds(new Rectangle(89, 153, 51, 20));
        BtnOK.setBorder(BorderFactory.createEtchedBorder());
        BtnOK.setFocusPainted(false);
        BtnOK.setText("Ok");
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(BtnCancel, null);
        this.getContentPane().add(BtnOK, null);
        jScrollPane1.getViewport().add(FieldList, null);
    }

    /**
     * Shows the dialog box
     * 
     * @return a boolean value representing the user's choice (<code>true</code> means OK, <code>false</code> means
     *         Cancel)
     */
    public boolean ShowDlg()
    {
        this.show();
        return confirmed;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == BtnCancel)
        {
            confirmed = false;
            this.dispose();
        }
        else if (e.getSource() == BtnOK)
        {
            // OK is accepted even when no field is selected, so callers must handle an empty
            // string from getSelectedField.
            confirmed = true;
            this.dispose();
        }
    }

    /**
     * Returns the selected field (or an empty string if no value has been selected)
     * 
     * @return the selected field
     */
    public String getSelectedField()
    {
        // The value is the string form of the stored MyListItem, built from the text without its
        // leading "@".
        if(FieldList.getSelectedIndex() != -1)
            return FieldListItems.getElementAt(FieldList.getSelectedIndex()).toString();
        else
            return "";
    }
}

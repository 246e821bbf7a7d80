/*
 * Modal dialog that asks for a name and a driver type for a new connection. It refuses an empty
 * name, a missing type or a name already in the caller's list. The constructor builds the layout,
 * fills a driver vector and a parallel list of descriptions, and preselects the first entry. The
 * caller then calls ShowDlg, which blocks until OK or Cancel disposes the dialog, and reads
 * getConnName and getConnDriver only when ShowDlg returned true. A validation error paints the
 * offending control with an error colour, and the focus listener restores the normal background
 * when that control is focused again.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.drivers.driverParams;
import belbevex.drivers.implementations.HsqldbStandaloneConfig;
import belbevex.drivers.implementations.MSAccessConfig;
import belbevex.drivers.implementations.MysqlConfig;
import belbevex.drivers.implementations.MysqlGISConfig;
import belbevex.drivers.implementations.OracleConfig;
import belbevex.drivers.implementations.OracleSDOConfig;
import belbevex.drivers.implementations.PostGISConfig;
import belbevex.drivers.implementations.PostgreSQL_JDBCConfig;
import belbevex.drivers.implementations.PostgreSQL_ODBCConfig;
import belbevex.drivers.implementations.SQLServerConfig;
import belbevex.drivers.implementations.SQLServer_JDBCConfig;
import belbevex.drivers.implementations.genericConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DlgNewConnection extends JDialog
    implements ActionListener, FocusListener
{
    /**
     * Outcome read by ShowDlg. It becomes true only on the OK path that passes every check, so
     * closing with the window button leaves it false.
     */
    private boolean               confirmed;
    /**
     * The caller's list of existing connection names, held by reference and only read, for the
     * duplicate-name check.
     */
    private DefaultListModel      connListItems;

    JPanel                        jPanel1       = new JPanel();
    JPanel                        jPanel2       = new JPanel();
    JTextField                    ConnName      = new JZoomableTextField();
    JScrollPane                   ScrollType    = new JScrollPane();
    DefaultListModel              ConnTypeItems = new DefaultListModel();
    JList                         ConnType      = new JList(ConnTypeItems);

    JButton                       BtnOk         = new JButton();
    JButton                       BtnCancel     = new JButton();

    /**
     * Driver configurations kept in the same order as the descriptions in ConnTypeItems, so a list
     * index picks the matching entry here.
     */
    Vector<driverParams>          drivers       = new Vector<driverParams>();

    public DlgNewConnection(JFrame Parent, DefaultListModel aConnListItems)
    {
        super(Parent);
        connListItems = aConnListItems;
        // The size must be set before centring, because the position is computed from getWidth and
        // getHeight. On a 1280x1024 screen, x = 640 - 120 = 520 and y = 512 - 134 = 378.
        this.setSize (new Dimension(240, 269));
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2
            - this.getHeight() / 2);

        try
        {
            // A failure while building the layout is only printed, and construction continues with
            // whatever components were set up.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        BtnCancel.addActionListener(this);
        BtnOk.addActionListener(this);

        ConnName.addFocusListener(this);
        ConnType.addFocusListener(this);

        confirmed = false;

        // Insertion order defines the list positions, so adding, removing or reordering entries
        // here changes which driver each list row returns.
        drivers.addElement(new genericConfig());
        drivers.addElement(new HsqldbStandaloneConfig());
        drivers.addElement(new MSAccessConfig());
        drivers.addElement(new MysqlConfig());
        drivers.addElement(new OracleConfig());
        drivers.addElement(new OracleSDOConfig());
        drivers.addElement(new PostgreSQL_JDBCConfig());
        drivers.addElement(new PostgreSQL_ODBCConfig());
        drivers.addElement(new SQLServerConfig());
        drivers.addElement(new PostGISConfig());
        drivers.addElement(new MysqlGISConfig());
        drivers.addElement(new SQLServer_JDBCConfig());

        for(int i = 0; i < drivers.size(); i ++)
            ConnTypeItems.addElement(drivers.elementAt(i).getDescription());

        // Preselecting row 0 means OK with a non-empty name succeeds unless the user clears the
        // selection.
        ConnType.setSelectedIndex(0);
    }

    private void jbInit()
        throws Exception
    {
        // Null layout: every child is placed by the absolute bounds set below, which fit the
        // fixed, non-resizable dialog size.
        this.getContentPane().setLayout(null);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modal, so the show call in ShowDlg does not return until dispose runs.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("New connection");

        jPanel1.setBorder(new TitledBorder(BorderFactory
            .createEtchedBorder (Color.white, new Color(148, 145, 140)),
            "Connection name:"));
        jPanel1.setBounds(new Rectangle(3, 3, 228, 53));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(new TitledBorder(BorderFactory
            .createEtchedBorder (Color.white, new Color(148, 145, 140)),
            "Connection type:"));
        jPanel2.setBounds(new Rectangle(3, 59, 228, 158));
        jPanel2.setLayout(new BorderLayout());

        BtnOk.setBounds(new Rectangle(174, 218, 55, 22));
        BtnOk.setBorder(BorderFactory.createEtchedBorder());
        BtnOk.setFocusPainted(false);
        BtnOk.setText("Ok");

        BtnCancel.setText("Cancel");
        BtnCancel.setBorder(BorderFactory.createEtchedBorder());
        BtnCancel.setBounds(new Rectangle(117, 218, 55, 22));
        BtnCancel.setFocusPainted(false);

        this.getContentPane().add(jPanel1, null);
        jPanel1.add(ConnName, BorderLayout.CENTER);

        this.getContentPane().add(jPanel2, null);
        jPanel2.add(ScrollType, BorderLayout.CENTER);
        ScrollType.getViewport().add(ConnType, null);

        this.getContentPane().add(BtnCancel, null);
        this.getContentPane().add(BtnOk, null);
    }

    public boolean ShowDlg()
    {
        // Blocks until actionPerformed or the close button disposes the dialog, then reports the
        // stored outcome.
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
        else if (e.getSource() == BtnOk)
        {
            // A missing name or type takes this branch. The nested tests pick one of three
            // messages, so both controls are flagged together when both are missing.
            if (ConnName.getText().trim().equals("")
                || ConnType.getSelectedIndex() == -1)
            {
                if(ConnName.getText().trim().equals("")
                    && ConnType.getSelectedIndex() == -1)
                {
                    ConnName.setBackground(MyUtils.ErrColor);
                    ConnType.setBackground(MyUtils.ErrColor);

                    MyUtils.WarningMessage(
                        this,
                        "Please specify a name and a type for this new connection");
                }
                else
                    if(ConnName.getText().trim().equals(""))
                    {
                        ConnName.setBackground(MyUtils.ErrColor);
                        MyUtils
                            .WarningMessage(
                                this,
                                "Please specify a name for this new connection");
                    }
                    else
                        if(ConnType.getSelectedIndex() == -1)
                        {
                            ConnType.setBackground(MyUtils.ErrColor);
                            MyUtils
                                .WarningMessage(
                                    this,
                                    "Please specify a type for this new connection");
                        }
            }
            else if(connListItems.contains(ConnName.getText().trim()))
            {
                ConnName.setBackground(MyUtils.ErrColor);
                MyUtils.WarningMessage(this, "A connection named\n\n"
                    + ConnName.getText().trim() + "\n\nis already listed!");
            }
            else
            {
                confirmed = true;
                this.dispose();
            }
        }
    }

    public String getConnName()
    {
        // Trimmed the same way as in validation, so the returned name is the exact text that was
        // checked for emptiness and duplicates.
        return ConnName.getText().trim();
    }

    public driverParams getConnDriver()
    {
        // Precondition: ShowDlg returned true, which means a row was selected. An index of -1
        // would make elementAt throw.
        return drivers.elementAt(ConnType.getSelectedIndex());
    }

    public void focusGained(FocusEvent e)
    {
        // Clears an error highlight when the user returns to ConnName or ConnType. Both controls
        // get the text-field background colour of the current look and feel.
        e.getComponent().setBackground(UIManager.getColor("TextField.background"));
    }

    public void focusLost(FocusEvent e)
    {
    }
}

/*
 * Modal options dialog with two tabs. A Db Management tab holds a commit count field and an
 * automatic spatial index checkbox, and a Tester tab holds a viewer path with a browse button. The
 * caller fills the controls with InitDlg and calls ShowDlg, which blocks until OK or Cancel
 * disposes the dialog. The caller reads the values back through the getters only when ShowDlg
 * returned true. OK closes only when the commit count parses as an integer of zero or more, and
 * the browse button accepts only an existing file ending in .jar or .exe.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.MyFileFilter;
import belbevex.utils.NumericTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DlgOptions extends JDialog
    implements ActionListener
{
    /**
     * Set to true only by the OK path, after the commit count passes validation.
     */
    private boolean     confirmed;

    JPanel              jpanel1                = new JPanel();
    NumericTextField    TxtCommitCount         = new NumericTextField();
    JLabel              jLabel1                = new JLabel();
    JButton             BtnCancel              = new JButton();
    JButton             BtnOk                  = new JButton();
    JTabbedPane         TabPanel               = new JTabbedPane();
    JPanel              jPanel1                = new JPanel();
    JPanel              PanelDb                = new JPanel();
    JPanel              jpanel2                = new JPanel();
    JTextField          TxtViewer              = new JZoomableTextField();
    JButton             BtnViewerBrowse        = new JButton();
    JPanel              jPanel2                = new JPanel();
    BorderLayout        borderLayout1          = new BorderLayout();
    JCheckBox           ckAutoCreateIndex      = new JCheckBox();
    
    public DlgOptions(JFrame Parent)
    {
        super(Parent);
        // The size is set before centring because the position uses getWidth and getHeight. On a
        // 1920x1080 screen this gives x = 960 - 148 = 812 and y = 540 - 94 = 446.
        this.setSize(new Dimension(296, 189));
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2
            - this.getHeight() / 2);

        try
        {
            // Layout errors are printed and the dialog is still created.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        confirmed = false;

        BtnOk.addActionListener(this);
        BtnCancel.addActionListener(this);
        BtnViewerBrowse.addActionListener(this);
    }

    private void jbInit()
        throws Exception
    {
        BtnCancel.setText("Cancel");
        BtnCancel.setBorder(BorderFactory.createEtchedBorder());
        BtnCancel.setBounds(new Rectangle(176, 141, 55, 22));
        BtnCancel.setFocusPainted(false);
        BtnOk.setBounds(new Rectangle(233, 141, 55, 22));
        BtnOk.setBorder(BorderFactory.createEtchedBorder());
        BtnOk.setFocusPainted(false);
        BtnOk.setText("Ok");

        TxtCommitCount.setSelectionStart(2);
        TxtCommitCount.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Options");
        this.getContentPane().setLayout(null);
        jpanel1.setBorder(new TitledBorder(BorderFactory
            .createEtchedBorder(Color.white, new Color(148, 145, 140)),
            "Commit Count"));
        jpanel1.setBounds(new Rectangle(5, 5, 272, 50));
        jpanel1.setLayout(new BorderLayout());
        jLabel1.setText("    record(s)      ");
        // Default commit count, shown until InitDlg replaces it.
        TxtCommitCount.setText("100");
        jPanel1.setLayout(null);

        PanelDb.setLayout(null);
        PanelDb.setBorder(null);
        jpanel2.setLayout(new BorderLayout());
        jpanel2.setBounds(new Rectangle(5, 5, 272, 50));
        jpanel2
            .setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(148, 145, 140)),
                "DbMAP ASJ Viewer "));
        TxtViewer.setSelectionStart(2);
        TxtViewer.setText("");
        TxtViewer.setHorizontalAlignment(SwingConstants.LEFT);
        BtnViewerBrowse.setBorder(BorderFactory.createEtchedBorder());
        BtnViewerBrowse.setText("  ...  ");
        jPanel2.setBorder(new TitledBorder(BorderFactory
            .createEtchedBorder(Color.white, new Color(148, 145, 140)),
            "Spatial index"));
        jPanel2.setBounds(new Rectangle(5, 56, 272, 50));
        jPanel2.setLayout(borderLayout1);
        ckAutoCreateIndex.setText("Create automatically");
        
        jpanel1.add(TxtCommitCount, BorderLayout.CENTER);
        jpanel1.add(jLabel1, BorderLayout.EAST);
        
        PanelDb.add(jPanel2, null);
        jPanel2.add(ckAutoCreateIndex, BorderLayout.CENTER);
        
        TabPanel.setBounds(new Rectangle(2, 2, 286, 136));
        jPanel1.add(jpanel2, null);
        jpanel2.add(TxtViewer, BorderLayout.CENTER);

        // Tab order fixes the indexes: PanelDb, which holds the commit count panel, is index 0 and
        // the Tester tab is index 1. The validation code selects index 0 to show the field in
        // error.
        TabPanel.add(PanelDb, "Db Management");
        TabPanel.add(jPanel1, "Tester");

        PanelDb.add(jpanel1, null);

        this.getContentPane().add(TabPanel, null);
        this.getContentPane().add(BtnCancel, null);
        this.getContentPane().add(BtnOk, null);
        jpanel2.add(BtnViewerBrowse, BorderLayout.EAST);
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
            // Empty text and unparseable or negative text end with the same tab switch and
            // warning. Only the trimmed text is tested, so "  42 " is accepted as 42.
            if (!TxtCommitCount.getText().trim().equals(""))
            {
                boolean GoOn = false;
                try
                {
                    // Integer.valueOf throws NumberFormatException for text such as "12a" or for a
                    // value beyond the int range, and that case is caught below as invalid.
                    int CommitCount = Integer.valueOf(TxtCommitCount.getText()
                        .trim());

                    // Zero counts as valid here, so "0" closes the dialog while "-5" is rejected.
                    if (CommitCount >= 0)
                        GoOn = true;
                    else
                        GoOn = false;
                }
                catch (NumberFormatException ex)
                {
                    GoOn = false;
                }
                if (GoOn)
                {
                    confirmed = true;
                    this.dispose();
                }
                else
                {
                    TabPanel.setSelectedIndex(0);
                    MyUtils.WarningMessage(this,
                        "You have to specify a valid positive number as Commit Count!");
                }
            }
            else
            {
                TabPanel.setSelectedIndex(0);
                MyUtils.WarningMessage(this,
                    "You have to specify a valid positive number as Commit Count!");
            }

        }
        else if (e.getSource() == BtnViewerBrowse)
        {
            JFileChooser FChooser = new JFileChooser();
            // The chooser lists only jar and exe files. The default filter is removed first so
            // that it is not offered alongside this one.
            MyFileFilter filter = new MyFileFilter(new String[] {"jar", "exe"});

            FChooser.removeChoosableFileFilter(FChooser.getFileFilter());
            FChooser.addChoosableFileFilter(filter);
            FChooser.setFileFilter(filter);

            // Browsing starts from the current viewer path. For a path naming a file, JFileChooser
            // uses its parent folder, and any exception leaves the chooser at its default
            // directory.
            if(!TxtViewer.getText().trim().equals(""))
            {
                try
                {
                    FChooser.setCurrentDirectory(new File(TxtViewer.getText().trim()));
                }
                catch(Exception ex)
                {}
            }

            int returnVal = FChooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                // The chosen file is checked again because a typed name may not exist or may not
                // match the filter. Extension matching ignores case, so "VIEWER.JAR" is accepted,
                // and a rejected choice leaves the field unchanged.
                if (FChooser.getSelectedFile().exists()
                    && (FChooser.getSelectedFile().getAbsolutePath()
                        .toLowerCase().endsWith(".jar")
                        || FChooser.getSelectedFile().getAbsolutePath()
                            .toLowerCase().endsWith(".exe")))
                {
                    TxtViewer.setText(FChooser.getSelectedFile()
                        .getAbsolutePath());
                }
            }

            // Runs after every browse, whether or not a file was accepted.
            TxtViewer.requestFocus();
        }
    }

    /**
     * Call before ShowDlg. The commit count becomes text through string concatenation, so 100
     * becomes "100".
     */
    public void InitDlg(int CommitCount,
                        String TestViewer,
                        boolean autoCreateSpatialIndex)
    {
        TxtCommitCount.setText(CommitCount + "");
        TxtViewer.setText(TestViewer);
        ckAutoCreateIndex.setSelected(autoCreateSpatialIndex);
    }

    public boolean ShowDlg()
    {
        // The modal show blocks until an action disposes the dialog or the window is closed, and
        // closing the window leaves confirmed false.
        this.show();
        return confirmed;
    }

    public int getCommitCount()
    {
        // Parses the field again instead of storing the validated value. It parses without error
        // when the text is what the OK check accepted, which holds once ShowDlg has returned true.
        return Integer.valueOf(TxtCommitCount.getText().trim());
    }

    public String getTestViewer()
    {
        return TxtViewer.getText().trim();
    }
    
    public boolean getAutoCreateSpatialIndex()
    {
        return ckAutoCreateIndex.isSelected();
    }
}

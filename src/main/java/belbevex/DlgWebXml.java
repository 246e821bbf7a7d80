/*
 * A modal Swing dialog that shows database connection values as read-only labels and lets the user
 * edit three directory paths and two yes/no options. The constructor builds the fixed pixel layout
 * through initComponents, then overwrites the placeholder texts with its arguments. ShowDlg blocks
 * while the dialog is open and returns the okPressed flag that actionPerformed sets before
 * disposing. After it returns, callers read the chosen values through the getters; the path
 * getters normalise each path to end with the platform file separator.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DlgWebXml extends JDialog implements ActionListener
{
//  *********************************************************************************
//  Attributes
//  *********************************************************************************
    private boolean okPressed;
    /**
     * Holds every configuration row. Its layout is set to null in initComponents, so each child
     * appears only where its setBounds rectangle puts it.
     */
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel11 = new JLabel();
    JLabel jLabel12 = new JLabel();
    /**
     * These labels display the connection arguments as plain text; the user cannot edit them, and
     * no getter reads them back.
     */
    JLabel LblConnUrl = new JLabel();
    JLabel LblConnDriver = new JLabel();
    JLabel LblConnUsr = new JLabel();
    JLabel LblConnPwd = new JLabel();
    /**
     * Shows the fixed text set in initComponents; the constructor never changes it.
     */
    JLabel LblJpgQuality = new JLabel();
    /**
     * The only editable text inputs. The matching browse buttons and the path getters read and
     * write them.
     */
    JTextField TxtEcwPath = new JZoomableTextField();
    JTextField TxtTifPath = new JZoomableTextField();
    JTextField TxtDwgPath = new JZoomableTextField();
    /**
     * Each Yes/No pair is joined in a ButtonGroup in initComponents, so selecting one button
     * clears the other.
     */
    JRadioButton OptShapeYes = new JRadioButton();
    JRadioButton OptUpdYes = new JRadioButton();
    JRadioButton OptShapeNo = new JRadioButton();
    JRadioButton OptUpdNo = new JRadioButton();
    ButtonGroup ButGroupShape = new ButtonGroup();
    ButtonGroup ButGroupUpdates = new ButtonGroup();
    JButton BtnCancel = new JButton();
    JButton BtnOk = new JButton();
    /**
     * Each browse button opens a directory chooser that fills the text field on the same row.
     */
    JButton BtnEcwBrowse = new JButton();
    JButton BtnTifBrowse = new JButton();
    JButton BtnDwgBrowse = new JButton();
//  *********************************************************************************
//  Constructor
//  *********************************************************************************
    public DlgWebXml(JFrame Parent, 
                     String ConnURL, String ConnDriver, String ConnUsr, String ConnPwd,
                     String EcwPath, String TifPath, String DwgPath) 
    {
        // Passing the frame as owner ties the modal dialog to it.
        super(Parent);
//      Set the dialog size and position
        this.setSize(new Dimension(470, 346));
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen. For example, on a 1920x1080 screen with the 470x346
        // size set above: x = 960 - 235 = 725 and y = 540 - 173 = 367.
        this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
//      Initialize the components to display
        try { initComponents(); } catch(Exception e) {e.printStackTrace();}
        // initComponents has already run by this point, so the setText calls below replace its
        // placeholder texts. Reversing the order would show "ConnURL" and the other placeholders,
        // plus empty path fields, instead of the passed values. All five buttons share the single
        // actionPerformed handler.
        BtnOk.addActionListener(this);
        BtnCancel.addActionListener(this);
        BtnEcwBrowse.addActionListener(this);
        BtnTifBrowse.addActionListener(this);
        BtnDwgBrowse.addActionListener(this);
//      Initialize the ok flag
        okPressed = false;
//      Initialize data
//      Configuration;
        LblConnUrl.setText(ConnURL);
        LblConnDriver.setText(ConnDriver);
        LblConnUsr.setText(ConnUsr);
        LblConnPwd.setText(ConnPwd);
        TxtEcwPath.setText(EcwPath);
        TxtTifPath.setText(TifPath);
        TxtDwgPath.setText(DwgPath);
        // Both options start at Yes. The ButtonGroups keep the No buttons cleared, so the getters
        // return true unless the user picks No.
        OptShapeYes.setSelected(true);
        OptUpdYes.setSelected(true);
    }
//  *********************************************************************************
//  Handle graphic components
//  *********************************************************************************
    private void initComponents() throws Exception
    {
//      Buttons
        BtnCancel.setText("Cancel");
        // Every control gets an absolute rectangle because both containers use a null layout.
        // Changing one row means moving its label, its value and any browse button together.
        BtnCancel.setBorder(BorderFactory.createEtchedBorder());
        BtnCancel.setBounds(new Rectangle(348, 297, 55, 22));
        BtnCancel.setFocusPainted(false);
        // Cancel spans x 348 to 403 and Ok spans x 405 to 460, leaving a 2 px gap; both fit inside
        // the 470 px dialog width.
        BtnOk.setBounds(new Rectangle(405, 297, 55, 22));
        BtnOk.setBorder(BorderFactory.createEtchedBorder());
        BtnOk.setFocusPainted(false);
        BtnOk.setText("Ok");
//      Dialog
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Creating Web.xml");
//      Label description
        jLabel12.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblConnUrl.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblConnDriver.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblConnUsr.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblConnPwd.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblJpgQuality.setFont(new Font("SansSerif", Font.PLAIN, 10));
        TxtEcwPath.setFont(new Font("SansSerif", Font.PLAIN, 10));
        TxtTifPath.setFont(new Font("SansSerif", Font.PLAIN, 10));
        TxtDwgPath.setFont(new Font("SansSerif", Font.PLAIN, 10));
        OptShapeYes.setFont(new Font("SansSerif", Font.PLAIN, 10));
        OptShapeYes.setFocusPainted(false);
        OptUpdYes.setFont(new Font("SansSerif", Font.PLAIN, 10));
        OptUpdYes.setFocusPainted(false);
        OptUpdNo.setFont(new Font("SansSerif", Font.PLAIN, 10));
        OptUpdNo.setFocusPainted(false);
        OptShapeNo.setFont(new Font("SansSerif", Font.PLAIN, 10));
        OptShapeNo.setFocusPainted(false);
//      Option to browse ecw path
        BtnEcwBrowse.setBounds(new Rectangle(433, 141, 20, 21));
        BtnEcwBrowse.setBorder(BorderFactory.createEtchedBorder());
        BtnEcwBrowse.setMaximumSize(new Dimension(20, 19));
        BtnEcwBrowse.setMinimumSize(new Dimension(20, 19));
        BtnEcwBrowse.setPreferredSize(new Dimension(20, 19));
        BtnEcwBrowse.setFocusPainted(false);
        BtnEcwBrowse.setMargin(new Insets(10, 14, 10, 14));
        BtnEcwBrowse.setText("...");
//      Option to browse tif path
        BtnTifBrowse.setText("...");
        BtnTifBrowse.setMargin(new Insets(10, 14, 10, 14));
        BtnTifBrowse.setFocusPainted(false);
        BtnTifBrowse.setPreferredSize(new Dimension(20, 19));
        BtnTifBrowse.setMinimumSize(new Dimension(20, 19));
        BtnTifBrowse.setMaximumSize(new Dimension(20, 19));
        BtnTifBrowse.setBorder(BorderFactory.createEtchedBorder());
        BtnTifBrowse.setBounds(new Rectangle(433, 162, 20, 21));
//      Option to browse dwg path
        BtnDwgBrowse.setText("...");
        BtnDwgBrowse.setMargin(new Insets(10, 14, 10, 14));
        BtnDwgBrowse.setFocusPainted(false);
        BtnDwgBrowse.setPreferredSize(new Dimension(20, 19));
        BtnDwgBrowse.setMinimumSize(new Dimension(20, 19));
        BtnDwgBrowse.setMaximumSize(new Dimension(20, 19));
        BtnDwgBrowse.setBorder(BorderFactory.createEtchedBorder());
        BtnDwgBrowse.setBounds(new Rectangle(433, 183, 20, 21));
//      Connection data
        jPanel1.add(jLabel6, null);
        jPanel1.add(jLabel7, null);
        jPanel1.add(jLabel9, null);
        jPanel1.add(jLabel10, null);
        jPanel1.add(jLabel8, null);
        jPanel1.add(jLabel11, null);
        jPanel1.add(OptUpdYes, null);
        jPanel1.add(OptUpdNo, null);
        jPanel1.add(OptShapeNo, null);
        jPanel1.add(OptShapeYes, null);
        jPanel1.add(LblJpgQuality, null);
        jPanel1.add(TxtDwgPath, null);
        jPanel1.add(TxtTifPath, null);
        jPanel1.add(TxtEcwPath, null);
        jPanel1.add(LblConnUsr, null);
        jPanel1.add(jLabel5, null);
        jPanel1.add(LblConnPwd, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel12, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(LblConnUrl, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(LblConnDriver, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(BtnEcwBrowse, null);
//      Frame
        this.getContentPane().add(BtnCancel, null);
        this.getContentPane().add(BtnOk, null);
        // A null layout lets the setBounds rectangles of the buttons and the panel take effect
        // directly.
        this.getContentPane().setLayout(null);
//      Panel
        jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Configuration"));
        // The panel ends at y 297 (3 + 294), exactly where the Ok and Cancel buttons begin.
        jPanel1.setBounds(new Rectangle(3, 3, 459, 294));
        jPanel1.setLayout(null);
//      Labels
        jLabel1.setText("Servlet name:");
        jLabel1.setBounds(new Rectangle(7, 25, 149, 21));
        jLabel2.setBounds(new Rectangle(7, 46, 149, 21));
        jLabel2.setText("Connection URL:");
        jLabel3.setText("Connection driver:");
        jLabel3.setBounds(new Rectangle(7, 67, 149, 21));
        jLabel4.setBounds(new Rectangle(7, 88, 149, 21));
        jLabel4.setText("Connection username:");
        jLabel5.setText("Connection password:");
        jLabel5.setBounds(new Rectangle(7, 109, 149, 21));
        jLabel6.setBounds(new Rectangle(7, 141, 149, 21));
        jLabel6.setText("Ecw path:");
        jLabel7.setBounds(new Rectangle(7, 162, 149, 21));
        jLabel7.setText("Tif path:");
        jLabel8.setBounds(new Rectangle(7, 183, 149, 21));
        jLabel8.setText("Dwg path:");
        jLabel9.setBounds(new Rectangle(7, 219, 149, 21));
        jLabel9.setText("Jpg quality:");
        jLabel10.setBounds(new Rectangle(7, 248, 149, 21));
        jLabel10.setText("Allow Shapefiles:");
        jLabel11.setBounds(new Rectangle(7, 267, 149, 21));
        jLabel11.setText("Allow updates:");
        // A constant value; the constructor never overwrites it.
        jLabel12.setText("DbMAPservlet");
        jLabel12.setBounds(new Rectangle(169, 25, 284, 21));
        // Placeholder text that the constructor replaces with the ConnURL argument, as it does for
        // the driver, user and password labels.
        LblConnUrl.setText("ConnURL");
        LblConnUrl.setBounds(new Rectangle(169, 46, 284, 21));
        LblConnDriver.setBounds(new Rectangle(169, 67, 284, 21));
        LblConnDriver.setText("Conn Driver");
        LblConnUsr.setBounds(new Rectangle(169, 88, 284, 21));
        LblConnUsr.setText("Conn Usr");
        LblConnPwd.setBounds(new Rectangle(169, 109, 284, 21));
        LblConnPwd.setText("ConnPwd");
        LblJpgQuality.setBounds(new Rectangle(169, 219, 284, 21));
        LblJpgQuality.setText("0.9");
//      Text fields
        TxtEcwPath.setText("");
        TxtEcwPath.setBounds(new Rectangle(169, 141, 263, 21));
        TxtTifPath.setText("");
        TxtTifPath.setBounds(new Rectangle(169, 162, 263, 21));
        TxtDwgPath.setText("");
        TxtDwgPath.setBounds(new Rectangle(169, 183, 263, 21));
//      Radio buttons
        OptShapeYes.setHorizontalTextPosition(SwingConstants.RIGHT);
        OptShapeYes.setText("Y");
        // Y buttons sit at x 169 and N buttons at x 239, on rows 248 (shapefiles) and 267
        // (updates).
        OptShapeYes.setBounds(new Rectangle(169, 248, 40, 21));
        OptUpdYes.setBounds(new Rectangle(169, 267, 40, 21));
        OptUpdYes.setHorizontalTextPosition(SwingConstants.RIGHT);
        OptUpdYes.setText("Y");
        OptShapeNo.setBounds(new Rectangle(239, 248, 40, 21));
        OptShapeNo.setHorizontalTextPosition(SwingConstants.RIGHT);
        OptShapeNo.setText("N");
        OptUpdNo.setHorizontalTextPosition(SwingConstants.RIGHT);
        OptUpdNo.setText("N");
        OptUpdNo.setBounds(new Rectangle(239, 267, 40, 21));
//      Option group for shapefiles
        ButGroupShape.add(OptShapeYes);
        ButGroupShape.add(OptShapeNo);
//      Option group for updates
        ButGroupUpdates.add(OptUpdYes);
        ButGroupUpdates.add(OptUpdNo);
//      Frame
        this.getContentPane().add(jPanel1, null);
//      Option to browse tif
        jPanel1.add(BtnTifBrowse, null);
//      Option to browse dwg
        jPanel1.add(BtnDwgBrowse, null);
    }
//  *********************************************************************************
//  Handle button actions
//  *********************************************************************************
    public void actionPerformed(ActionEvent e)
    {
        // Routes by identity comparison of the event source, since one listener serves all five
        // buttons.
        if(e.getSource() == BtnCancel)
        {
            // Disposing releases the blocked show() call in ShowDlg. Closing the window from the
            // title bar also ends show() but leaves okPressed at its constructor value of false.
            okPressed = false;
            this.dispose();
        }
        else if(e.getSource() == BtnOk)
        {
            okPressed = true;
            this.dispose();
        }
        else if(e.getSource() == BtnEcwBrowse)
        {
        //  Choose the file using the folders dialog
        //  File chooser, initially shows the directories list
            JFileChooser FChooser = new JFileChooser();
            // When the field is not blank, the chooser starts in that path. Any exception from
            // setCurrentDirectory is swallowed, so a bad path just leaves the chooser at its
            // default folder.
            FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        //  The chooser initially points to the text field current file
            if(!TxtEcwPath.getText().trim().equals(""))
                try { FChooser.setCurrentDirectory(new File(TxtEcwPath.getText().trim())); } catch(Exception ex) {}
        //  If the user choose a file
            int returnVal = FChooser.showOpenDialog(this);
            // The field changes only when the user approves a selection that exists on disk.
            // Cancelling, or picking a missing directory, keeps the old text.
            if(returnVal == JFileChooser.APPROVE_OPTION && FChooser.getSelectedFile().exists())
            {
            //  Set the choosen file name
                TxtEcwPath.setText(FChooser.getSelectedFile().getAbsolutePath());
            }
            // Focus returns to the field in every outcome, including cancel.
            TxtEcwPath.requestFocus();
        }
        else if(e.getSource() == BtnTifBrowse)
        {
        //  Choose the file using the folders dialog
        //  File chooser, initially shows the directories list
            JFileChooser FChooser = new JFileChooser();
            // Same chooser flow as the ecw branch, applied to the tif field.
            FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        //  The chooser initially points to the text field current file
            if(!TxtTifPath.getText().trim().equals(""))
                try { FChooser.setCurrentDirectory(new File(TxtTifPath.getText().trim())); } catch(Exception ex) {}
        //  If the user choose a file
            int returnVal = FChooser.showOpenDialog(this);
            // As in the ecw branch, only an approved, existing directory replaces the tif text.
            if(returnVal == JFileChooser.APPROVE_OPTION && FChooser.getSelectedFile().exists())
            {
            //  Set the choosen file name
                TxtTifPath.setText(FChooser.getSelectedFile().getAbsolutePath());
            }
            TxtTifPath.requestFocus();
        }
        else if(e.getSource() == BtnDwgBrowse)
        {
        //  Choose the file using the folders dialog
        //  File chooser, initially shows the directories list
            JFileChooser FChooser = new JFileChooser();
            // Same chooser flow as the ecw branch, applied to the dwg field.
            FChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        //  The chooser initially points to the text field current file
            if(!TxtDwgPath.getText().trim().equals(""))
                try { FChooser.setCurrentDirectory(new File(TxtDwgPath.getText().trim())); } catch(Exception ex) {}
        //  If the user choose a file
            int returnVal = FChooser.showOpenDialog(this);
            // Keeps the previous dwg text unless an existing directory is approved.
            if(returnVal == JFileChooser.APPROVE_OPTION && FChooser.getSelectedFile().exists())
            {
            //  Set the choosen file name
                TxtDwgPath.setText(FChooser.getSelectedFile().getAbsolutePath());
            }
            TxtDwgPath.requestFocus();
        }
    }
//  *********************************************************************************
//  Show dialog
//  *********************************************************************************
    public boolean ShowDlg()
    {
        // Because the dialog is modal, show() returns only after a button handler disposes the
        // dialog or the window is closed. Only then is okPressed read.
        this.show();
        return okPressed;
    }
//  *********************************************************************************
//  Access methods
//  *********************************************************************************
    public String getEcwPath()
    {
        // Text is trimmed first. A blank field returns an empty string with no separator added, so
        // callers can tell that no path was set.
        String RetVal = TxtEcwPath.getText().trim();
        if(RetVal.equals("")) return "";
         
    //  If the ecw path does not end with slash then add it 
        if(!RetVal.endsWith(System.getProperty("file.separator")))
        {
            // Appends the platform separator only when it is missing. On Windows, "C:\maps"
            // becomes "C:\maps\" and "C:\maps\" is unchanged; on Unix, "/data/ecw" becomes
            // "/data/ecw/".
            RetVal = RetVal + System.getProperty("file.separator");
        }

        return RetVal;
    }
    public String getTifPath()
    {
        // Same trim and blank rule as getEcwPath, applied to the tif field.
        String RetVal = TxtTifPath.getText().trim();
        if(RetVal.equals("")) return "";
         
    //  If the tif path does not end with slash then add it 
        if(!RetVal.endsWith(System.getProperty("file.separator")))
        {
            // Adds the separator once, so values that already end with it are returned as typed.
            RetVal = RetVal + System.getProperty("file.separator");
        }

        return RetVal;
    }
    public String getDwgPath()
    {
        // Same trim and blank rule as getEcwPath, applied to the dwg field.
        String RetVal = TxtDwgPath.getText().trim();
        if(RetVal.equals("")) return "";
         
    //  If the dwg path does not end with slash then add it 
        if(!RetVal.endsWith(System.getProperty("file.separator")))
        {
            // For example, on Unix "/data/dwg" becomes "/data/dwg/".
            RetVal = RetVal + System.getProperty("file.separator");
        }

        return RetVal;
    }
    public boolean getAllowShapefiles()
    {
        // True when Yes is selected. Because Yes is preselected and grouped with No, this returns
        // false only after the user picks No.
        return OptShapeYes.isSelected();
    }
    public boolean getAllowUpdates()
    {
        // Same rule for the updates pair: false only when No is chosen.
        return OptUpdYes.isSelected();
    }
}

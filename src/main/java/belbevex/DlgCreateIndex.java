/*
 * Shows a modal dialog where the user confirms or edits the name, bounds and tolerances of a
 * spatial index before it is created. The constructor fills the fields from its arguments, and
 * ShowDlg blocks until Yes or No closes the dialog, then reports the choice. Yes only closes the
 * dialog when every field is non-empty after trimming; otherwise it marks the empty fields in the
 * error colour, and focusing a field restores its normal colour. The caller reads the entered
 * values back through the getters as strings.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import belbevex.utils.NumericTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/*
 * This dialog lets the user decide the name and the bounds
 * of the spatial index to create.
 */

public class DlgCreateIndex extends JDialog implements ActionListener, FocusListener {
    
  /**
   * Becomes true only when Yes passes the empty-field check, so closing the window any other way
   * leaves the result as false.
   */
  private boolean accepted;
  
  JPanel jPanel1 = new JPanel();
  JTextField TxtIndexName = new JZoomableTextField();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  NumericTextField TxtMinX = new NumericTextField();
  NumericTextField TxtMinY = new NumericTextField();
  NumericTextField TxtMaxX = new NumericTextField();
  NumericTextField TxtMaxY = new NumericTextField();
  NumericTextField TxtTolX = new NumericTextField();
  NumericTextField TxtTolY = new NumericTextField();
  JButton BtnNo = new JButton();
  JButton BtnYes = new JButton();
  JLabel jLabel6 = new JLabel();
  
  /**
   * Every string argument is trimmed, so passing null for any of them throws NullPointerException.
   */
  public DlgCreateIndex(JFrame Parent, String IndexName, String MinX, String MinY, String MaxX, String MaxY, String TolX, String TolY) {
    super(Parent);
    
    // The dialog is centred on the screen. For example, on a 1920x1080 screen the 440x208 dialog
    // is placed at (960-220, 540-104) = (740, 436).
    setSize(new Dimension(440, 208));
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(d.width/2 - getWidth()/2, d.height/2 - getHeight()/2);
    
    // A failure while building the components is only printed to standard output, so the dialog
    // can still be shown with a partial layout.
    try {
      initComponents();
    } catch(Exception e) {
      e.printStackTrace(System.out);
    }
    
    BtnNo.addActionListener(this);
    BtnYes.addActionListener(this);
    
    // Each text field shares the same focus handler, which clears the error background when the
    // field is focused again.
    TxtIndexName.addFocusListener(this);
    TxtMinX.addFocusListener(this);
    TxtMinY.addFocusListener(this);
    TxtMaxX.addFocusListener(this);
    TxtMaxY.addFocusListener(this);
    TxtTolX.addFocusListener(this);
    TxtTolY.addFocusListener(this);
    
    accepted = false;
    
    TxtIndexName.setText(IndexName.trim());
    TxtMinX.setText(MinX.trim());
    TxtMinY.setText(MinY.trim());
    TxtMaxX.setText(MaxX.trim());
    TxtMaxY.setText(MaxY.trim());
    TxtTolX.setText(TolX.trim());
    TxtTolY.setText(TolY.trim());
    
    // Long coordinate strings are scrolled to their start, so the leading digits are visible
    // rather than the end the caret moves to after setText.
    TxtMinX.setCaretPosition(0);
    TxtMinY.setCaretPosition(0);
    TxtMaxX.setCaretPosition(0);
    TxtMaxY.setCaretPosition(0);
    TxtTolX.setCaretPosition(0);
    TxtTolY.setCaretPosition(0);
  }
  
  /**
   * Components use absolute pixel bounds inside null-layout containers. Only jPanel1 uses
   * BorderLayout, so the name field fills that panel, and any size change here must be matched by
   * the hard-coded rectangles.
   */
  private void initComponents() throws Exception {
    BtnYes.setText("Yes");
    BtnYes.setFocusPainted(false);
    BtnYes.setBorder(BorderFactory.createEtchedBorder());
    BtnYes.setBounds(new Rectangle(379, 155, 51, 20));
    BtnNo.setBounds(new Rectangle(326, 155, 51, 20));
    BtnNo.setBorder(BorderFactory.createEtchedBorder());
    BtnNo.setFocusPainted(false);
    BtnNo.setText("No");
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setBounds(new Rectangle(1, 1, 431, 50));
    jPanel1.setOpaque(true);
    jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,  145,  140)), "Index name"));
    // The content pane has no layout manager, so the setBounds calls above and below decide where
    // each component appears.
    getContentPane().setLayout(null);
    TxtIndexName.setText("");
    jPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,  145,  140)), "Index bounds"));
    jPanel2.setBounds(new Rectangle(1, 50, 431, 104));
    jPanel2.setLayout(null);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("X");
    jLabel1.setBounds(new Rectangle(6, 42, 16, 26));
    jLabel2.setBounds(new Rectangle(6, 69, 16, 26));
    jLabel2.setText("Y");
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setBounds(new Rectangle(36, 17, 125, 26));
    jLabel3.setText("Minimum");
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("Maximum");
    jLabel4.setBounds(new Rectangle(167, 17, 125, 26));
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setText("Tolerance");
    jLabel5.setBounds(new Rectangle(297, 17, 125, 26));
    TxtMinX.setCaretPosition(0);
    TxtMinX.setText("1.56454546546545646546546546454645");
    TxtMinX.setHorizontalAlignment(JTextField.LEFT);
    TxtMinX.setBounds(new Rectangle(36, 44, 125, 23));
    TxtMinY.setBounds(new Rectangle(36, 71, 125, 23));
    TxtMinY.setText("");
    TxtMinY.setHorizontalAlignment(JTextField.LEFT);
    TxtMaxX.setBounds(new Rectangle(167, 44, 125, 23));
    TxtMaxX.setText("");
    TxtMaxX.setHorizontalAlignment(JTextField.LEFT);
    TxtMaxY.setBounds(new Rectangle(167, 71, 125, 23));
    TxtMaxY.setText("");
    TxtMaxY.setHorizontalAlignment(JTextField.LEFT);
    TxtTolX.setBounds(new Rectangle(297, 44, 125, 23));
    TxtTolX.setText("");
    TxtTolX.setHorizontalAlignment(JTextField.LEFT);
    TxtTolY.setBounds(new Rectangle(297, 71, 125, 23));
    TxtTolY.setText("");
    TxtTolY.setHorizontalAlignment(JTextField.LEFT);
    // Being modal is what makes show() in ShowDlg block until dispose() runs.
    setModal(true);
    setResizable(false);
    setTitle("Loading");
    jLabel6.setText("Do you want to create the specified spatial index?");
    jLabel6.setBounds(new Rectangle(5, 160, 316, 15));
    jPanel2.add(TxtMaxX, null);
    jPanel2.add(TxtMaxY, null);
    jPanel2.add(TxtTolY, null);
    jPanel2.add(TxtTolX, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(TxtMinY, null);
    jPanel2.add(TxtMinX, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jLabel4, null);
    getContentPane().add(jLabel6, null);
    getContentPane().add(BtnNo, null);
    getContentPane().add(BtnYes, null);
    getContentPane().add(jPanel1, null);
    jPanel1.add(TxtIndexName, BorderLayout.CENTER);
    getContentPane().add(jPanel2, null);
  }

  /**
   * No closes the dialog with accepted set to false. Yes closes it only when validation passes,
   * and otherwise leaves it open for correction.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == BtnNo) {
      accepted = false;
      dispose();
    }
    else if(e.getSource() == BtnYes) {
      // Only emptiness is checked here. The values are not parsed, and min is not compared with
      // max, so any non-blank text is accepted.
      if(getIndexName().equals("") || getMinX().equals("") || getMinY().equals("") || getMaxX().equals("") || getMaxY().equals("") || getTolX().equals("") || getTolY().equals("")) {
        if(getIndexName().equals("")) TxtIndexName.setBackground(MyUtils.ErrColor);
        if(getMinX().equals("")) TxtMinX.setBackground(MyUtils.ErrColor);
        if(getMinY().equals("")) TxtMinY.setBackground(MyUtils.ErrColor);
        if(getMaxX().equals("")) TxtMaxX.setBackground(MyUtils.ErrColor);
        if(getMaxY().equals("")) TxtMaxY.setBackground(MyUtils.ErrColor);
        if(getTolX().equals("")) TxtTolX.setBackground(MyUtils.ErrColor);
        if(getTolY().equals("")) TxtTolY.setBackground(MyUtils.ErrColor);
        // After the warning the dialog stays open and accepted stays false, so the user can fill
        // in the fields marked in the error colour.
        MyUtils.WarningMessage(this, "Please complete all the fields!");
      }
      else {
        accepted = true;
        dispose();
      }
    }
  }

  /**
   * Returns once the modal dialog has been disposed. It returns true only after a successful Yes.
   */
  public boolean ShowDlg() {
    show();
    return accepted;
  }

  /**
   * The name is trimmed and upper-cased, so the input " idx_roads " gives "IDX_ROADS".
   */
  public String getIndexName() {
    return TxtIndexName.getText().trim().toUpperCase();
  }

  /**
   * Each bound getter returns the trimmed raw text. Converting it to a number is left to the
   * caller.
   */
  public String getMinX() {
    return TxtMinX.getText().trim();
  }

  public String getMinY() {
    return TxtMinY.getText().trim();
  }

  public String getMaxX() {
    return TxtMaxX.getText().trim();
  }

  public String getMaxY() {
    return TxtMaxY.getText().trim();
  }

  public String getTolX() {
    return TxtTolX.getText().trim();
  }

  public String getTolY() {
    return TxtTolY.getText().trim();
  }

  /**
   * Resets the focused field to the look-and-feel default text-field background, which removes the
   * error colour set on a failed Yes.
   */
  public void focusGained(FocusEvent e) {
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));
  }

  /**
   * Nothing happens on focus loss. The error colour is applied only when Yes is pressed.
   */
  public void focusLost(FocusEvent e) {
  }
}

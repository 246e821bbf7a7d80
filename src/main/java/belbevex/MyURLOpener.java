/*
 * Modal dialog that asks the user for a web address and reports whether the user confirmed it. The
 * caller builds it, calls ShowDlg, which blocks until Ok or Cancel closes the window, and reads
 * GetURLAddress only after true comes back. Ok accepts only non-blank text starting with "http" in
 * any letter case. Otherwise the field is tinted and the dialog stays open until the field regains
 * focus.
 */
package belbevex;

import DbMAP.utils.controls.JZoomableTextField;

import java.awt.Dimension;
import java.awt.Insets;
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
import javax.swing.JTextField;
import javax.swing.UIManager;

public class MyURLOpener extends JDialog implements ActionListener, FocusListener
{
  static final int MODE_OPEN_URL = 1;
  static final int MODE_GET_VIEW_BOUNDS = 2;
  private String urlAddress;
  private boolean confirmed;
  
  JTextField   TxtURL = new JZoomableTextField();
  JButton      BtnCancel = new JButton();
  JButton      BtnOpen = new JButton();

  public MyURLOpener(JFrame Parent,String aTitle)
  {        
    super(Parent);    
    setTitle(aTitle);
    setResizable(false);
    // Modality is what makes show() in ShowDlg wait until the dialog is disposed or hidden.
    setModal(true);     
    setSize(521,85);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the dialog, e.g. on a 1920x1080 screen x = 960 - 260 = 700 and y = 540 - 42 = 498,
    // using integer halves.
    this.setLocation(d.width/2 - getWidth()/2, d.height/2 - getHeight()/2);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }       
    urlAddress = "";       
    confirmed = false;          
    BtnCancel.addActionListener(this);
    BtnOpen.addActionListener(this);    
    TxtURL.addFocusListener(this);
    // Set after initComponents cleared the field; this prefix alone already passes the Ok check.
    TxtURL.setText("http://");
  }

  private void initComponents() throws Exception
  {    
    TxtURL.setText("");
    TxtURL.setBounds(new Rectangle(4, 10, 509, 21));
    // With no layout manager, the bounds given to each control position it absolutely.
    getContentPane().setLayout(null);
    BtnCancel.setText("Cancel");
    BtnCancel.setBounds(new Rectangle(463, 34, 50, 22));
    BtnCancel.setBorder(BorderFactory.createEtchedBorder());
    BtnCancel.setFocusPainted(false);
    BtnCancel.setMargin(new Insets(2, 14, 2, 14));
    BtnOpen.setText("Ok");
    BtnOpen.setBounds(new Rectangle(402, 34, 58, 22));
    BtnOpen.setBorder(BorderFactory.createEtchedBorder());
    BtnOpen.setFocusPainted(false);
    getContentPane().add(TxtURL, null);
    getContentPane().add(BtnCancel, null);
    getContentPane().add(BtnOpen, null);    
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == BtnCancel)
    {      
      confirmed = false;
      dispose();
    }
    else
    if (e.getSource() == BtnOpen)
    { 
      if(TxtURL.getText().trim().equals("") || !TxtURL.getText().trim().toLowerCase().startsWith("http"))
      {
        TxtURL.setBackground(MyUtils.ErrColor);  
        MyUtils.WarningMessage(this,"Invalid URL!");
        return;
      }
      urlAddress = TxtURL.getText().trim();
      confirmed = true;
      dispose();      
    }
  }

  public boolean ShowDlg()
  {
    show();
    // Closing through the window frame leaves confirmed false.
    return confirmed;
  }

  public String GetURLAddress()
  {
    return urlAddress.trim();
  }

  public void focusGained(FocusEvent e)
  {
    // Restores the default colour, clearing the error tint set by a rejected Ok.
    e.getComponent().setBackground(UIManager.getColor("TextField.background"));  
  }

  public void focusLost(FocusEvent e)
  {
  }
}

/*
 * Shows a modal dialog around a Swing colour chooser with Ok and Cancel buttons. Both buttons
 * share one handler, which reports the picker's identifier and the chosen colour to the listener
 * only for Ok, and then disposes the dialog.
 */
package DbMAP.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal colour dialog: Ok reports the chosen colour to the listener through colorPicked(id, colour),
 * Cancel closes it without a report.
 */
public class colorPicker extends JDialog implements ActionListener
{
  JColorChooser chooser;
  JButton BtnOk = new JButton("Ok");
  JButton BtnCancel = new JButton("Cancel");
  colorPickerListener listener;
  int identifier;

  public colorPicker(Dialog owner, Color initial, colorPickerListener listener, int identifier, boolean indexed)
  {
    super(owner, "Color", true);
    this.listener = listener;
    this.identifier = identifier;
    // A null initial colour opens the chooser on white.
    chooser = new JColorChooser(initial != null ? initial : Color.white);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(BtnOk);
    buttons.add(BtnCancel);
    BtnOk.addActionListener(this);
    BtnCancel.addActionListener(this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(chooser, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Cancel goes straight to dispose without calling the listener, so the listener hears nothing
    // when the dialog is dismissed that way.
    if (e.getSource() == BtnOk)
      listener.colorPicked(identifier, chooser.getColor());
    dispose();
  }
}

/*
 * Input dialog that asks for a password in a single masked field placed on CustomInputDialog's
 * work panel. setupScreen lays out a label beside the field and enforces a minimum height, and
 * getPasswordField gives callers the same field to read after the dialog returns; main shows the
 * dialog on its own.
 */
package com.fs.dev.tool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class PasswordDialog extends CustomInputDialog {

  private JPasswordField passwordField = null;

  public PasswordDialog(Dialog owner) {
    super(owner);
  }

  public PasswordDialog(Dialog owner, String title) {
    super(owner, title);
  }

  public PasswordDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public PasswordDialog(Dialog owner, boolean modal) {
    super(owner, modal);
  }

  public PasswordDialog(Frame owner) {
    super(owner);
  }

  public PasswordDialog(Frame owner, String title) {
    super(owner, title);
  }

  public PasswordDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public PasswordDialog(Frame owner, boolean modal) {
    super(owner, modal);
  }

  /**
   * The field is created lazily once, so repeated setupScreen calls and later reads share one
   * field and whatever was typed into it.
   */
  public JPasswordField getPasswordField() {
    if (this.passwordField == null) {
      this.passwordField = new JPasswordField();
    }
    return this.passwordField;
  }

  @Override
  protected void setupScreen() {
    // Clears earlier content so that running setup again does not add the components twice.
    this.getWorkPanel().removeAll();

    Dimension dim = this.getSize();
    int width = dim.width;
    int height = dim.height;

    // Base height; each added row adds 25, so with one row the dialog is at least 145 pixels tall
    // and keeps its current width.
    int h = 120;

    JLabel label = new JLabel("Password ");
    GridBagConstraints constraintsLabel1 = new GridBagConstraints();
    constraintsLabel1.gridx = 0;
    constraintsLabel1.gridy = 0;
    constraintsLabel1.insets = new Insets(4, 4, 4, 4);
    this.getWorkPanel().add(label, constraintsLabel1);

    GridBagConstraints constraintsTextField1 = new GridBagConstraints();
    constraintsTextField1.gridx = 1;
    constraintsTextField1.gridy = 0;
    // The field fills column 1 horizontally and takes all the extra width.
    constraintsTextField1.fill = GridBagConstraints.HORIZONTAL;
    constraintsTextField1.weightx = 1;
    constraintsTextField1.insets = new Insets(4, 4, 4, 4);

    this.getWorkPanel().add(this.getPasswordField(), constraintsTextField1);
    h += 25;

    if (height < h) {
      height = h;
    }
    this.setSize(width, height);
  }

  public static void main(String[] args) {
    try {
      PasswordDialog aPasswordDialog = new PasswordDialog(new JFrame());
      aPasswordDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      aPasswordDialog.setModal(true);
      aPasswordDialog.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          // Closing the window ends the JVM, because DO_NOTHING_ON_CLOSE stops the dialog from
          // closing itself.
          System.exit(0);
        }
      });
      // Grows the size by the window insets so the content area keeps its intended size inside the
      // border.
      Insets insets = aPasswordDialog.getInsets();
      aPasswordDialog.setSize(aPasswordDialog.getWidth() + insets.left + insets.right, aPasswordDialog.getHeight()
              + insets.top + insets.bottom);
      int reply = aPasswordDialog.showDialog();
      System.out.println("reply = " + reply);
    }
    catch (Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JDialog");
      exception.printStackTrace(System.out);
    }
  }
}

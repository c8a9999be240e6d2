package com.ibm.wca.common.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled text field for a file path, with a button that browses for the file.
 */
public class FilePathField extends JPanel implements ActionListener {

   private JLabel theLabel = new JLabel();
   private JTextField theInputField = new JTextField();
   private JButton theBrowseButton = new JButton();
   private String[] theFileTypes = {};
   private String theFileTypeDescription = "";
   private String theDefaultFileExtension = "";

   /**
    * Creates the field; init() lays it out.
    */
   public FilePathField() {
      super(new BorderLayout(5, 0));
   }

   /**
    * Lays out the label, the text field and the browse button.
    */
   public void init() {
      theBrowseButton.setText(Resource.getMessage("button.browse"));
      theBrowseButton.addActionListener(this);
      add(theLabel, BorderLayout.WEST);
      add(theInputField, BorderLayout.CENTER);
      add(theBrowseButton, BorderLayout.EAST);
   }

   /**
    * Sets the label's text.
    */
   public void setLabel(String zLabel) {
      theLabel.setText(zLabel);
   }

   /**
    * Sets the label's width, never narrower than its text.
    */
   public void setLabelWidth(int zWidth) {
      Dimension aSize = theLabel.getPreferredSize();
      theLabel.setPreferredSize(new Dimension(Math.max(zWidth, aSize.width), aSize.height));
   }

   /**
    * Adds a key listener to the text field.
    */
   public void addInputFieldKeyListener(KeyListener zListener) {
      theInputField.addKeyListener(zListener);
   }

   /**
    * Adds a focus listener to the text field.
    */
   public void addInputFieldFocusListener(FocusListener zListener) {
      theInputField.addFocusListener(zListener);
   }

   /**
    * Sets the file types that the browse button shows.
    * @param zFileTypes The extensions, without the dot.
    * @param zDescription The description of the file type.
    */
   public void setFileFilter(String[] zFileTypes, String zDescription) {
      theFileTypes = zFileTypes;
      theFileTypeDescription = zDescription;
   }

   /**
    * Sets the extension given to a browsed file name that has none.
    */
   public void setDefaultFileExtension(String zExtension) {
      theDefaultFileExtension = zExtension;
   }

   /**
    * Sets the file path.
    */
   public void setText(String zText) {
      theInputField.setText(zText);
   }

   /**
    * Returns the file path.
    */
   public String getText() {
      return theInputField.getText();
   }

   /**
    * Browses for the file and puts its path into the field.
    */
   public void actionPerformed(ActionEvent zEvent) {
      FileBrowserDialog aDialog = new FileBrowserDialog(theFileTypes, theFileTypeDescription);
      if (aDialog.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
         String aPath = aDialog.getSelectedFile().getAbsolutePath();
         setText(FileBrowserDialog.checkExtension(aPath, theDefaultFileExtension));
      }
   }
}

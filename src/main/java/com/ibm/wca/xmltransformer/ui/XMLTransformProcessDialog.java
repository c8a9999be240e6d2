/*
 * Collects an input XML path, an XSL stylesheet path and an output path in a small dialog, then
 * runs a JAXP XSLT transformation when Process is pressed. The constructor only sets the title,
 * and init builds every component, so init must run before the path setters or the buttons can
 * work. On Process, validateInput checks the fields, shows any errors, normalizes the output path
 * and stores the three paths in theArguments. processAction reads those arguments back by
 * position, runs the Transformer, and reports success or failure in a message box. When a
 * transformation fails, the exception message goes to a log file in the working directory.
 */
package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.common.ui.BaseMenuBar;
import com.ibm.wca.common.ui.FileBrowserDialog;
import com.ibm.wca.common.ui.FilePathField;
import com.ibm.wca.common.util.StringWidthCalculator;
import com.ibm.wca.common.util.URIUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 *
 * <p>This dialog is used to process an XML transformation.</p>
 * 
 *
 */
public class XMLTransformProcessDialog extends JDialog 
implements ActionListener, KeyListener, FocusListener {
    
    private JButton theProcessButton          = null;
    private JButton theCloseButton            = null;
    private JTextField theParamRoot           = null;
    private FilePathField theInputFileField   = null;
    private FilePathField theOutputFileField  = null;
    private FilePathField theRuleFileField    = null;
    private FilePathField theSchemaFileField  = null;

    /**
     * Extension lists handed to each path field's setFileFilter, each paired with the matching
     * description and default extension.
     */
    private String[] xmlFileTypes = {"xml"};
    private String[] schemaFileTypes = {"dtd"};
    private String[] xslFileTypes = {"xsl"};

    /**
     * Computed once in init before any field is built, so every path field gets the same label
     * column width.
     */
    private int theLabelWidth     = 0;
    /**
     * Subtracted from theWidth when sizing each path field; nothing in this class assigns it, so
     * it stays 0 and the fields take the full theWidth.
     */
    private int theGaps           = 0;
    private int theWidth          = 0;
    private int theHeight         = 0;

    /**
     * Filled by validateInput as input, rule and output paths at indices 0, 1 and 2. processAction
     * reads those indices right after validateInput returns true.
     */
    private String[] theArguments = null;
    /**
     * Kept so the success message can name the output file.
     */
    private String theOutputFilePath = "";
    private String theLogFilePath = "";
	
    /**
     * This constructs a process dialog to process a XML transformation.
     *
     * @param frame The parent frame.
     * @param modality The dialog's modality.
     */
    public XMLTransformProcessDialog (Frame frame, boolean modality) {
        // Only the title is set here; the components exist only after init is called.
        super(frame, Resource.getMessage("text.processTransformation"),  modality);
    }

    /**
     * Initialize the XMLTransformProcessDialog
     */
    public void init() {
        try {
            setResizable(false);
            // A non-numeric resource value throws NumberFormatException, which the catch below
            // only prints, before any panel has been added.
            theWidth = Integer.parseInt(Resource.getMessage("text.transProcessDialogWidth"));
            FontMetrics fontmetrics = this.getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
            StringWidthCalculator swc = new StringWidthCalculator(fontmetrics);
            swc.considerString(Resource.getMessage("text.inputFileLabel"));
            swc.considerString(Resource.getMessage("text.outputFileLabel"));
            swc.considerString(Resource.getMessage("text.ruleFileLabel"));
            // Label column equals the widest of the three labels plus one em, e.g. a widest label
            // of 80px and an em of 12px give 92px. It must be set before setupArgumentPanel,
            // because each field's setLabelWidth reads it.
            theLabelWidth = swc.getMaxWidth() + swc.getEmSpaceWidth();
            getContentPane().setLayout(new BorderLayout());

            getContentPane().add(setupSignature(), BorderLayout.NORTH);
            getContentPane().add(setupArgumentPanel(), BorderLayout.CENTER);
            getContentPane().add(setupButtonPanel(), BorderLayout.SOUTH);

            // pack comes first so getPreferredSize reflects the final layout. Centering then uses
            // half-size offsets, e.g. a 1280x1024 screen and a 400x200 dialog give location (440,
            // 412).
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension pDim = getPreferredSize();
            setLocation( (screenSize.width / 2) - (pDim.width / 2), (screenSize.height / 2)
                - (pDim.height / 2));
            // Closing the window goes through exitDialog, so it hides and disposes exactly like
            // the Close button.
            addWindowListener(new WindowAdapter(){
                    public void windowClosing(WindowEvent we){
                        exitDialog();
                    }
                });
        } catch ( Exception e ) {
            // Any setup failure is only printed, which can leave the dialog partly built.
            e.printStackTrace();
        } // handler
    } // init

    /**
     * Setup the signature MenuBar
     * @return The signature MenuBar
     */
    private BaseMenuBar setupSignature() {
        BaseMenuBar  menuBar = new BaseMenuBar();
        JMenu menu = new JMenu(" ");
        menuBar.add(menu);
        // The menu bar is shown in signature-only mode; the single blank menu exists only to
        // populate it.
        menuBar.setShowSigatureOnly(true);
        return menuBar;
    }

    /**
     * Create a panel with argument usage
     * @return The argument panel
     */
    private JPanel setupArgumentPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),Resource.getMessage("text.enterArguments")));
        // One column with as many rows as components added, spaced 5px in both directions.
        mainPanel.setLayout(new GridLayout(0,1,5,5));

        int gap = 5;
        // These calls are made for their side effect of assigning the field members; their wrapper
        // panels are discarded, and the fields themselves are added below.
        setupInputFileField();
        setupOutputFileField();
        setupRuleFileField();
        setupSchemaFileField();

        // Set up the param root panel 

        JPanel paramUsePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        JLabel paramRootLabel = new JLabel();
        paramRootLabel.setText(Resource.getMessage("text.paramRootLabel"));
        // Label width is its natural width plus 10px padding, fixed as its preferred size.
        int paramLabelWidth = paramRootLabel.getPreferredSize().width + 10;
        paramRootLabel.setPreferredSize(new Dimension(paramLabelWidth, paramRootLabel.getPreferredSize().height));

        theParamRoot = new JTextField();
        theParamRoot.setText("");
        theParamRoot.setEditable(true);
        // The text field takes the rest of theWidth, e.g. 400 - 90 - 5 = 305px.
        int paramRootWidth = theWidth - paramLabelWidth - gap;
        theParamRoot.setPreferredSize(new Dimension(paramRootWidth, theParamRoot.getPreferredSize().height));

        paramUsePanel.add(paramRootLabel);
        paramUsePanel.add(theParamRoot);

        // The file path fields are added directly; the schema field and param root panel are not shown
        mainPanel.add(theInputFileField);
        // Grid rows follow add order, so the rule field sits between the input and output fields.
        mainPanel.add(theRuleFileField);
        mainPanel.add(theOutputFileField);


        return mainPanel;
    }

	/**
	 * Create input XML file use panel 
	 * 
	 * @return The input XML file use panel
	 */
	private JPanel setupInputFileField() {
		int hGap = 5;
		int vGap = 0;
		JPanel inputFileUsePanel = new JPanel (new FlowLayout (5, hGap, vGap));
		try {
			theInputFileField = new FilePathField();
            String labelString = Resource.getMessage("text.inputFileLabel");
            theInputFileField.setLabel(labelString);
            theInputFileField.setLabelWidth(theLabelWidth);
			theInputFileField.init();

            theInputFileField.addInputFieldKeyListener( this );
            theInputFileField.addInputFieldFocusListener( this );
            theInputFileField.setFileFilter(xmlFileTypes, FileBrowserDialog.xmlFileTypeDescription);
            theInputFileField.setDefaultFileExtension("xml");

			inputFileUsePanel.add(theInputFileField);
			// Width is theWidth minus theGaps. Height is the wrapper panel's preferred height,
			// read after the field has been added to it.
			theInputFileField.setPreferredSize(new Dimension(theWidth-theGaps, inputFileUsePanel.getPreferredSize().height));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputFileUsePanel;
	}

	/**
	 * Create output XML file use panel 
	 * 
	 * @return The output XML file use panel
	 */
	private JPanel setupOutputFileField() {
		int hGap = 5;
		int vGap = 0;
		JPanel outputFileUsePanel = new JPanel (new FlowLayout (5, hGap, vGap));
		try {
			theOutputFileField = new FilePathField();
            String labelString = Resource.getMessage("text.outputFileLabel");
            theOutputFileField.setLabel(labelString);
            theOutputFileField.setLabelWidth(theLabelWidth);
			theOutputFileField.init();

            theOutputFileField.addInputFieldKeyListener( this );
            theOutputFileField.addInputFieldFocusListener( this );
            theOutputFileField.setFileFilter(xmlFileTypes, FileBrowserDialog.xmlFileTypeDescription);
            theOutputFileField.setDefaultFileExtension("xml");

			outputFileUsePanel.add(theOutputFileField);
			theOutputFileField.setPreferredSize(new Dimension(theWidth-theGaps, outputFileUsePanel.getPreferredSize().height));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outputFileUsePanel;
	}

	/**
	 * Create XSL file use panel 
	 * 
	 * @return The XSL file use panel
	 */
	private JPanel setupRuleFileField() {
		int hGap = 5;
		int vGap = 0;
		JPanel ruleFileUsePanel = new JPanel (new FlowLayout (5, hGap, vGap));
		try {
			theRuleFileField = new FilePathField();
            String labelString = Resource.getMessage("text.ruleFileLabel");
            theRuleFileField.setLabel(labelString);
            theRuleFileField.setLabelWidth(theLabelWidth);
			theRuleFileField.init();

            theRuleFileField.addInputFieldKeyListener( this );
            theRuleFileField.addInputFieldFocusListener( this );
            // The rule field filters on .xsl and defaults to that extension, unlike the XML
            // fields.
            theRuleFileField.setFileFilter(xslFileTypes, FileBrowserDialog.xslFileTypeDescription);
            theRuleFileField.setDefaultFileExtension("xsl");

			ruleFileUsePanel.add(theRuleFileField);
			theRuleFileField.setPreferredSize(new Dimension(theWidth-theGaps, ruleFileUsePanel.getPreferredSize().height));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ruleFileUsePanel;
    }

	/**
	 * Create schema(DTD) file use panel 
	 * 
	 * @return The Schema file use panel
	 */
	private JPanel setupSchemaFileField() {
		int hGap = 5;
		int vGap = 0;
		JPanel schemaFileUsePanel = new JPanel (new FlowLayout (5, hGap, vGap));
		try {
			theSchemaFileField = new FilePathField();
            String labelString = Resource.getMessage("text.schemaFileLabel");
            theSchemaFileField.setLabel(labelString);
            theSchemaFileField.setLabelWidth(theLabelWidth);
			theSchemaFileField.init();

            theSchemaFileField.addInputFieldKeyListener( this );
            theSchemaFileField.addInputFieldFocusListener( this );
            // The schema field filters on .dtd with the DTD description.
            theSchemaFileField.setFileFilter(schemaFileTypes, FileBrowserDialog.dtdFileTypeDescription);
            theSchemaFileField.setDefaultFileExtension("dtd");

			schemaFileUsePanel.add(theSchemaFileField);
			theSchemaFileField.setPreferredSize(new Dimension(theWidth-theGaps, schemaFileUsePanel.getPreferredSize().height));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return schemaFileUsePanel;
    }

    
    /**
	 * Create button panel
     * @return The button panel
     */
    private JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        
        try {
			// Process button
			theProcessButton = new JButton();
            theProcessButton.setText(Resource.getMessage("button.process"));
            theProcessButton.setToolTipText(Resource.getMessage("button.tip.processXMLTransform"));
			// actionPerformed matches these command strings, so renaming one here needs the same
			// change there.
			theProcessButton.setActionCommand("processCmd");
        
			// Close button
			theCloseButton = new JButton();
            theCloseButton.setText(Resource.getMessage("button.close"));
            theCloseButton.setToolTipText(Resource.getMessage("button.tip.close"));
			theCloseButton.setActionCommand("closeCmd");

			buttonPanel.add(theProcessButton);
			buttonPanel.add(theCloseButton);
        
           // register listeners...
           theProcessButton.addActionListener( this );
           theCloseButton.addActionListener( this );
        } catch (Exception e) {
			e.printStackTrace();
        }

        return buttonPanel;
    }

	/**
	 * Set input file path to inputFilePathField;
	 * @param path The input file path.
	 */
	public void setInputFilePath(String path) {
		// Like the other setters, this needs init to have run first; before that the field is null
		// and the call throws NullPointerException.
		theInputFileField.setText(path);
	}

	/**
	 * Set output file path to outputFilePathField;
	 * @param path The output file path.
	 */
	public void setOutputFilePath(String path) {
		theOutputFileField.setText(path);
	}

	/**
	 * Set schema file path to schemaFilePathField;
	 * @param path The schema file path.
	 */
	public void setSchemaFilePath(String path) {
		theSchemaFileField.setText(path);
	}

	/**
	 * Set rule file path to ruleFilePathField;
	 * @param path The rule file path.
	 */
	public void setRuleFilePath(String path) {
		theRuleFileField.setText(path);
	}

	/**
	 * Set param root to param root text field;
	 * @param root The param root.
	 */
	public void setParamRoot(String root) {
		// theParamRoot is created inside setupArgumentPanel, so this also depends on init.
		theParamRoot.setText(root);
	}

    /**
     * Hide and dispose this dialog.
     */
    public void exitDialog() {
        // Hides the window first, then releases its native resources with dispose.
        setVisible(false);
        dispose();
    }

    /**
     * Process XML transformation.
     */
    private void processAction() {

        // validateInput shows its own error dialog on failure and fills theArguments only on
        // success, so returning here skips the run without a second message.
        if (!validateInput()) {
            return;
        }

        boolean isSuccess = false;
        // Input and rule paths pass through URIUtils.expandSystemId to become StreamSource system
        // IDs. The output path is handed to StreamResult as typed, after validateInput has made it
        // absolute.
        String docURI = URIUtils.expandSystemId(theArguments[0]);
        String ruleURI = URIUtils.expandSystemId(theArguments[1]);

        // Create transformation source
        StreamSource transformSource = new StreamSource(docURI);
        StreamSource ruleSource = new StreamSource(ruleURI);

        StreamResult result = new StreamResult(theArguments[2]);
        theOutputFilePath = theArguments[2];

        // Create a transformer for the stylesheet.
        if (transformSource != null && ruleSource != null && result != null) {
            try {
                // Compiling the stylesheet can throw TransformerConfigurationException. That class
                // is a subclass of TransformerException, so its catch must come before the broader
                // one.
                Transformer transformer = 
                    TransformerFactory.newInstance().newTransformer(ruleSource);
                // Errors raised while running the transformation arrive as TransformerException.
                transformer.transform(transformSource, result);
                // The flag becomes true only when transform returns without throwing; every other
                // path ends in the failure dialog.
                isSuccess = true;
            } catch ( TransformerConfigurationException tce ) {
                try {
                    // A relative name, so the log lands in the process's working directory.
                    String logFilePath = "TransformError.log";

                    // The log file name is echoed to the console so the user can find it.
                    System.out.println(logFilePath);
                    File logFile = new File(logFilePath);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }

                    if (logFile.canWrite()) {
                        // FileOutputStream without append truncates the file, so each failure
                        // replaces earlier log content with just the latest message.
                        PrintWriter logWriter = new PrintWriter(new FileOutputStream(logFile));
                        logWriter.println(tce.getMessage());
                        
                        logWriter.flush();
                        logWriter.close();
                    } else {
                        // When the file exists but is not writable, only a notice is printed and
                        // the exception text is not recorded.
                        System.out.println(Resource.getMessage("error.writeLogFileFailed"));
                    }
                } catch( IOException ioe ) {
                    // If creating or opening the log fails, the transformation error goes to
                    // standard output instead.
                    System.out.println( tce.getMessage() );
                } 
            } catch ( TransformerException te ) {
                try {
                    String logFilePath = "TransformError.log";

                    System.out.println(logFilePath);
                    File logFile = new File(logFilePath);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }

                    if (logFile.canWrite()) {
                        PrintWriter logWriter = new PrintWriter(new FileOutputStream(logFile));
                        logWriter.println(te.getMessage());
                        
                        logWriter.flush();
                        logWriter.close();
                    } else {
                        System.out.println(Resource.getMessage("error.writeLogFileFailed"));
                    }
                } catch( IOException ioe ) {
                    // Same console fallback as above, for runtime transformation errors.
                    System.out.println( te.getMessage() );
                } 
            }
        }

        if( isSuccess ) {
            // The output path is formatted into the success message.
            JOptionPane.showMessageDialog(null, Resource.getMessage("info.fmt.transformSuccessful",
                    new String[] { theOutputFilePath }), Resource.getMessage("text.info"),
                JOptionPane.INFORMATION_MESSAGE);
        } else {
            // The failure dialog is generic; details are only in the log file or on the console.
            JOptionPane.showMessageDialog(null, Resource.getMessage("error.transformFailed"),
                Resource.getMessage("text.error"), JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	 * Validate input in the panel.
	 */
    private boolean validateInput() {
        // init
        boolean isValid = true;
        // Messages accumulate one per line; a newline is added only when text is already present.
        // With both input and rule missing, the result is the input message, a newline, then the
        // rule message.
        String validateMessage = "";

        // Validate input file
		if (!isFileExist(theInputFileField.getText())) {
			if (0 < validateMessage.trim().length()) {
				validateMessage += "\n";
            }

            validateMessage += Resource.getMessage("error.inputFileNotFound");
			isValid = false;
		}

        // Validate rule file
		if (!isFileExist(theRuleFileField.getText())) {
			if (0 < validateMessage.trim().length()) {
				validateMessage += "\n";
            }

            validateMessage += Resource.getMessage("error.ruleFileNotFound");
			isValid = false;
		}
        
        // Validate the output file path
        String filePath = theOutputFileField.getText();
        // The output path is checked by FileBrowserDialog.validateFilePath, not for existence,
        // since the transformation creates the file.
        if (!isFileValid(filePath)) {
            if (0 < validateMessage.trim().length()) {
                validateMessage += "\n";
            }
            
            validateMessage += Resource.getMessage("error.outputFileNotWritable");
            isValid = false;
        } else {
            // When the path is accepted, the xml extension is applied through checkExtension and
            // the absolute form is written back to the field. theArguments[2] is read from the
            // field afterward, so it gets this normalized path.
            filePath = FileBrowserDialog.checkExtension(filePath, "xml");
            File outFile = new File(filePath);
            theOutputFileField.setText(outFile.getAbsolutePath());
        }

        if (!isValid) {
            // Every accumulated problem appears in one error box, and theArguments is left
            // untouched.
            JOptionPane.showMessageDialog(null, validateMessage, 
                Resource.getMessage("text.error"), JOptionPane.ERROR_MESSAGE);
        } else {
            if (theArguments != null) {
                theArguments = null;
            }

            // A fresh array is built on each successful validation, in the index order
            // processAction expects.
            theArguments = new String[3];
            theArguments[0] = theInputFileField.getText();
            theArguments[1] = theRuleFileField.getText();
            theArguments[2] = theOutputFileField.getText();
        }

        return isValid;
    }

	/**
	 * Check if inputFile is exist
	 */
    private boolean isFileExist(String inputFile) {
		boolean isExist = false;

		File targetFile = new File(inputFile);
		// Existence is checked when Process is pressed; the file can still change before the
		// transformation opens it.
		if (targetFile.exists()) {
			isExist = true;
		}


        return isExist;
    }
    
    /**
     * Parse the filePath and validate it.
     * Call util method to check if specified file path is valid.
     *
     * @param filePath The path to the file.
     * @return true - The specified filePath is valid.
     */
    private boolean isFileValid(String filePath) {
        // Delegates entirely to FileBrowserDialog.validateFilePath.
        return FileBrowserDialog.validateFilePath(filePath);
    }

	/**
	 * Check if inputFile is writable
	 */
    private boolean isWritable(String inputFile) {
		boolean isWritable = false;

		File targetFile = new File(inputFile);
		// File.canWrite returns false for a path that does not exist.
		if (targetFile.canWrite()) {
			isWritable = true;
		}

        return isWritable;
    }

    /**
     * Dispatch the process and close button commands.
     * @param event The actionPerformed event.
     */
    public void actionPerformed(ActionEvent event) {
       String nAction = event.getActionCommand();
       // compareTo returning 0 means the strings are equal. Any other command is ignored.
       if (nAction.compareTo("processCmd") == 0 ) {
            processAction();
       } else if (nAction.compareTo( "closeCmd" ) == 0){
           exitDialog();
       }
    }
    
    /**
     * These key and focus callbacks are required by the interfaces, and every path field registers
     * this dialog for them; all of the bodies are empty.
     */
    public void keyTyped(KeyEvent e) {
    }
    
    public void keyReleased(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * The main routine for testing.
     *
     * @param args Arguments provided by command line
     */
    public static void main(String[] args) {
        try {
            // No parent frame and not modal. init must run before setVisible, or an empty dialog
            // is shown.
            XMLTransformProcessDialog dialog = new XMLTransformProcessDialog(null, false);
            dialog.init();
            dialog.setVisible(true);
        } catch (Exception ex) {
            // A failure in the standalone launcher is printed to standard error along with the
            // stack trace.
            System.err.println( "Exception occurred in main() of " +
                "XMLTransformDialog: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

} // end of class

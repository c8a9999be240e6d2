/*
 * Builds a Swing panel for mapping nodes of a source DTD onto a target DTD as XSL rules, with all
 * rule work delegated to an XSLMappingRuleBuilder. Every menu item's action command is its message
 * key, so one listener sends each choice to doCommand, which dispatches to the open, map and
 * remove methods. Commands that create or remove rules rebuild the mapping tree from the builder's
 * templates. Messages go out through status as StatusBarEvents to the builder's listeners, and
 * this view's update shows them. Selecting a template in the mapping tree makes it the builder's
 * current template, which custom mapping and locking use.
 */
package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.common.ui.BaseMenuBar;
import com.ibm.wca.common.ui.FileBrowserDialog;
import com.ibm.wca.common.ui.StatusBarEvent;
import com.ibm.wca.common.ui.StatusBarListener;
import com.ibm.wca.common.util.URIUtils;
import com.ibm.wca.common.xml.DTDFile;
import com.ibm.wca.xmltransformer.rule.MappingData;
import com.ibm.wca.xmltransformer.rule.MappingNode;
import com.ibm.wca.xmltransformer.rule.RuleTemplate;
import com.ibm.wca.xmltransformer.rule.XSLMappingRuleBuilder;
import com.ibm.wcm.apache.xerces.dom.AttrImpl;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Node;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The main view of the XML Transformer: the source and target schema
 * trees, the mapping rules tree with the selected rule, the XSL rule view
 * and a status bar, under a menu bar of the mapping commands.
 */
public class SchemaMappingView extends JPanel implements StatusBarListener {

    /**
     * Parent for the transformation dialog, null until setParentFrame; the exit command falls back
     * to System.exit while it is null.
     */
    private Frame theFrame = null;
    /**
     * Holds the mapping data and rule configuration; every command reads or changes rules only
     * through it.
     */
    private XSLMappingRuleBuilder theBuilder = null;
    private XSLRuleViewPanel theRuleViewPanel = null;

    /**
     * The trees share these models, so openDTD only swaps the model's document and the tree
     * follows.
     */
    private XMLTreeModel theSourceModel = new XMLTreeModel();
    private XMLTreeModel theTargetModel = new XMLTreeModel();
    /**
     * refreshMappingTree replaces this model's root rather than editing it.
     */
    private DefaultTreeModel theMappingModel = new DefaultTreeModel(new MappingTreeNode());
    private JTree theSourceTree = new JTree(theSourceModel);
    private JTree theTargetTree = new JTree(theTargetModel);
    private JTree theMappingTree = new JTree(theMappingModel);

    /**
     * Read-only fields that showRule fills with the selected mapping tree node.
     */
    private JTextField theTypeField = new JTextField();
    private JTextField theNameField = new JTextField();
    private JTextField theValueField = new JTextField();
    private JTextArea theBodyArea = new JTextArea(4, 20);
    private JLabel theStatusBar = new JLabel();
    /**
     * Created in setupMenuBar; its checked state is the lock flag handed to the builder.
     */
    private JCheckBoxMenuItem theLockItem = null;

    /** root element name and DTD URI of the target schema */
    private String theTargetRoot = null;
    /**
     * Kept so handOnTarget can pass the target root name and DTD URI to the builder again after an
     * XSL file is created or opened.
     */
    private String theTargetDTDURI = null;
    /** path of the current XSL rule file */
    private String theXSLFilePath = "";

    /** runs the menu commands */
    private ActionListener theMenuListener = new ActionListener() {
        // The action command is the message key set by addItem or on the lock item.
        public void actionPerformed(ActionEvent zEvent) {
            doCommand(zEvent.getActionCommand());
        }
    };

    /**
     * Creates the view, its rule builder and its widgets.
     */
    public SchemaMappingView() {
        // The builder is created around the rule view panel and initialized before listeners are
        // added; both the panel and this view listen, which is how status messages reach update.
        super(new BorderLayout());
        theRuleViewPanel = new XSLRuleViewPanel();
        theBuilder = new XSLMappingRuleBuilder(theRuleViewPanel);
        theBuilder.init();
        theBuilder.addActionListener(theRuleViewPanel);
        theBuilder.addActionListener(this);

        JTree[] aTrees = {theSourceTree, theTargetTree, theMappingTree};
        for (int i = 0; i < aTrees.length; i++) {
            // Single selection matters because showRule, getSelectedNode and removeMapping each
            // read only one selected path.
            aTrees[i].getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            aTrees[i].setShowsRootHandles(true);
        }
        theMappingTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent zEvent) {
                // Fires on deselection too, where the component is null and showRule clears the
                // fields.
                showRule((MappingTreeNode) theMappingTree.getLastSelectedPathComponent());
            }
        });

        JScrollPane aSource = new JScrollPane(theSourceTree);
        JScrollPane aTarget = new JScrollPane(theTargetTree);
        aSource.setPreferredSize(new Dimension(230, 320));
        aTarget.setPreferredSize(new Dimension(230, 320));
        JSplitPane aSchemas = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            titled(aSource, "text.sourceSchema"), titled(aTarget, "text.targetSchema"));
        // A weight of 0.5 gives each schema tree half of any extra width.
        aSchemas.setResizeWeight(0.5);
        JSplitPane aTop = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aSchemas, setupRulePanel());
        aTop.setResizeWeight(0.6);
        JPanel aView = new JPanel(new BorderLayout());
        titled(aView, "text.xslRules");
        aView.add(theRuleViewPanel);
        aView.setPreferredSize(new Dimension(800, 220));
        JSplitPane aCenter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aTop, aView);
        aCenter.setResizeWeight(0.6);

        theStatusBar.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        theStatusBar.setText(Resource.getMessage("text.ready"));
        add(setupMenuBar(), BorderLayout.NORTH);
        add(aCenter, BorderLayout.CENTER);
        add(theStatusBar, BorderLayout.SOUTH);
    }

    /**
     * Keeps the frame for dialogs and sets its title.
     * @param zFrame The frame the view is shown in.
     */
    public void setParentFrame(Frame zFrame) {
        theFrame = zFrame;
        if (theFrame != null) {
            theFrame.setTitle(Resource.getMessage("text.appTitle"));
        }
    }

    /**
     * Shows a status bar event's message in the status bar.
     * @param zEvent The status bar event.
     */
    public void update(StatusBarEvent zEvent) {
        theStatusBar.setText(zEvent.getMessage());
    }

    private BaseMenuBar setupMenuBar() {
        BaseMenuBar aMenuBar = new BaseMenuBar();
        JMenu aFile = new JMenu(Resource.getMessage("menu.file"));
        addItem(aFile, "menu.openSourceDTD");
        addItem(aFile, "menu.openTargetDTD");
        aFile.addSeparator();
        addItem(aFile, "menu.newXSLFile");
        addItem(aFile, "menu.openXSLFile");
        aFile.addSeparator();
        addItem(aFile, "menu.processTransformation");
        aFile.addSeparator();
        addItem(aFile, "menu.exit");
        JMenu aMapping = new JMenu(Resource.getMessage("menu.mapping"));
        addItem(aMapping, "menu.map");
        addItem(aMapping, "menu.customMapping");
        addItem(aMapping, "menu.removeMapping");
        aMapping.addSeparator();
        theLockItem = new JCheckBoxMenuItem(Resource.getMessage("menu.lockTemplate"));
        theLockItem.setActionCommand("menu.lockTemplate");
        theLockItem.addActionListener(theMenuListener);
        aMapping.add(theLockItem);
        aMenuBar.add(aFile);
        aMenuBar.add(aMapping);
        return aMenuBar;
    }

    private void addItem(JMenu zMenu, String zKey) {
        JMenuItem anItem = new JMenuItem(Resource.getMessage(zKey));
        anItem.setActionCommand(zKey);
        anItem.addActionListener(theMenuListener);
        zMenu.add(anItem);
    }

    private JPanel setupRulePanel() {
        JPanel aLabels = new JPanel(new GridLayout(0, 1, 2, 2));
        JPanel aFields = new JPanel(new GridLayout(0, 1, 2, 2));
        String[] aKeys = {"text.ruleType", "text.ruleName", "text.ruleValue", "text.ruleBody"};
        JTextField[] aFieldList = {theTypeField, theNameField, theValueField};
        // The loop covers only the three text fields, so it uses aKeys[0] to aKeys[2]; aKeys[3]
        // labels the body area below.
        for (int i = 0; i < aFieldList.length; i++) {
            aLabels.add(new JLabel(Resource.getMessage(aKeys[i])));
            aFieldList[i].setEditable(false);
            aFields.add(aFieldList[i]);
        }
        JPanel aDetails = new JPanel(new BorderLayout(5, 2));
        aDetails.add(aLabels, BorderLayout.WEST);
        aDetails.add(aFields, BorderLayout.CENTER);
        theBodyArea.setEditable(false);
        // Line wrapping keeps long rule bodies inside the area's width instead of scrolling
        // sideways.
        theBodyArea.setLineWrap(true);
        JPanel aBody = new JPanel(new BorderLayout(0, 2));
        aBody.add(new JLabel(Resource.getMessage(aKeys[3])), BorderLayout.NORTH);
        aBody.add(new JScrollPane(theBodyArea), BorderLayout.CENTER);
        JPanel aRule = new JPanel(new BorderLayout(0, 4));
        aRule.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        aRule.add(aDetails, BorderLayout.NORTH);
        aRule.add(aBody, BorderLayout.CENTER);
        JSplitPane aSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(theMappingTree), aRule);
        aSplit.setResizeWeight(0.6);
        JPanel aPanel = new JPanel(new BorderLayout());
        titled(aPanel, "text.mappingRules");
        aPanel.add(aSplit);
        aPanel.setPreferredSize(new Dimension(340, 320));
        return aPanel;
    }

    /** Gives a component a titled border. */
    private JComponent titled(JComponent zComponent, String zKey) {
        zComponent.setBorder(BorderFactory.createTitledBorder(Resource.getMessage(zKey)));
        return zComponent;
    }

    /** Runs the menu item of the given message key. */
    private void doCommand(String zKey) {
        // The boolean arguments are derived from the key, so each pair of menu items shares one
        // method; an unknown key does nothing.
        if (zKey.equals("menu.openSourceDTD") || zKey.equals("menu.openTargetDTD")) {
            openDTD(zKey.equals("menu.openTargetDTD"));
        } else if (zKey.equals("menu.newXSLFile") || zKey.equals("menu.openXSLFile")) {
            openXSLFile(zKey.equals("menu.newXSLFile"));
        } else if (zKey.equals("menu.map")) {
            map();
        } else if (zKey.equals("menu.customMapping")) {
            customMapping();
        } else if (zKey.equals("menu.removeMapping")) {
            removeMapping();
        } else if (zKey.equals("menu.lockTemplate")) {
            // When locking, the status message names the builder's current template, the one last
            // chosen by selecting a template in the mapping tree.
            theBuilder.setLockedTemplateFlag(theLockItem.isSelected());
            status(theLockItem.isSelected() ? Resource.getMessage("info.fmt.templateLocked",
                new Object[] {theBuilder.getCurrentTemplate()}) : Resource.getMessage("info.templateUnlocked"));
        } else if (zKey.equals("menu.processTransformation")) {
            XMLTransformProcessDialog aDialog = new XMLTransformProcessDialog(theFrame, true);
            aDialog.init();
            // theXSLFilePath is "" until an XSL file has been chosen through the New or Open
            // command.
            aDialog.setRuleFilePath(theXSLFilePath);
            aDialog.setVisible(true);
        } else if (zKey.equals("menu.exit")) {
            if (theFrame != null) {
                // Posting a closing event lets the frame's own window listeners decide how to
                // close instead of ending the program here.
                theFrame.dispatchEvent(new WindowEvent(theFrame, WindowEvent.WINDOW_CLOSING));
            } else {
                System.exit(0);
            }
        }
    }

    /** Sends a message to the status bar through the builder's listener. */
    private void status(String zMessage) {
        // Going through the builder means every listener it has, including this view and the rule
        // view panel, gets the message.
        theBuilder.notifyActionListeners(new StatusBarEvent(this, zMessage));
    }

    /** Returns the chosen file's path, or null when the choice is cancelled. */
    private String chooseFile(String zType, String zDescription, boolean zSave) {
        FileBrowserDialog aChooser = new FileBrowserDialog(new String[] {zType}, zDescription);
        // A new XSL file uses the save dialog so a file that does not yet exist can be named.
        int aResult = zSave ? aChooser.showSaveDialog(this) : aChooser.showOpenDialog(this);
        return aResult == JFileChooser.APPROVE_OPTION ? aChooser.getSelectedFile().getAbsolutePath() : null;
    }

    private void openDTD(boolean zTarget) {
        String aPath = chooseFile("dtd", FileBrowserDialog.dtdFileTypeDescription, false);
        if (aPath == null) {
            return;
        }
        Document aDocument = null;
        try {
            aDocument = new DTDFile(aPath).loadFile();
        } catch (Exception e) {
            // A load failure is printed and then handled like a document without a root element,
            // with a status message naming the path.
            e.printStackTrace();
        }
        if (aDocument == null || aDocument.getDocumentElement() == null) {
            status(Resource.getMessage("error.fmt.loadDTDFailed", new Object[] {aPath}));
            return;
        }
        JTree aTree = zTarget ? theTargetTree : theSourceTree;
        ((XMLTreeModel) aTree.getModel()).setDocument(aDocument);
        // Row 0 is the tree's root, so only its first level is shown open.
        aTree.expandRow(0);
        if (zTarget) {
            // Only the target DTD's root name and URI are recorded; the URI is derived from the
            // chosen path by URIUtils.expandSystemId.
            theTargetRoot = aDocument.getDocumentElement().getNodeName();
            theTargetDTDURI = URIUtils.expandSystemId(aPath);
            handOnTarget();
        }
        status(Resource.getMessage("info.fmt.dtdLoaded", new Object[] {aPath}));
    }

    /** Hands the target's root element name and DTD URI to the builder. */
    private void handOnTarget() {
        // Does nothing until a target DTD has been loaded, so a file opened first gets no root
        // element or DTD URI.
        if (theTargetRoot != null) {
            theBuilder.setRootElement(theTargetRoot);
            theBuilder.setDTDURI(theTargetDTDURI);
        }
    }

    private void openXSLFile(boolean zNew) {
        String aPath = chooseFile("xsl", FileBrowserDialog.xslFileTypeDescription, zNew);
        if (aPath == null) {
            return;
        }
        String aMessage;
        if (zNew) {
            // For a new file the xsl extension is added where missing, the mapping data is reset
            // for that path, the target is handed on again, and persistRule writes the file at
            // once; on failure the builder's validation message is shown.
            aPath = FileBrowserDialog.checkExtension(aPath, "xsl");
            theBuilder.reinitMappingData(aPath);
            handOnTarget();
            aMessage = theBuilder.persistRule()
                ? Resource.getMessage("info.fmt.xslFileCreated", new Object[] {aPath})
                : theBuilder.getValidationMessage();
        } else if (theBuilder.loadMappingData(aPath)) {
            handOnTarget();
            aMessage = theBuilder.loadXSLStyleSheet()
                ? Resource.getMessage("info.fmt.xslFileOpened", new Object[] {aPath})
                : theBuilder.getValidationMessage();
        } else {
            aMessage = theBuilder.getValidationMessage();
        }
        // The path is kept even when loading failed, so the transformation dialog is given it.
        theXSLFilePath = aPath;
        refreshMappingTree();
        status(aMessage);
    }

    /** Returns the DOM node selected in a schema tree, or null. */
    private Node getSelectedNode(JTree zTree) {
        Object aNode = zTree.getLastSelectedPathComponent();
        // Any selected component that is not an XMLTreeNode counts as no selection.
        return aNode instanceof XMLTreeNode ? ((XMLTreeNode) aNode).getNode() : null;
    }

    private void map() {
        Node aSource = getSelectedNode(theSourceTree);
        Node aTarget = getSelectedNode(theTargetTree);
        String aMessage;
        if (aSource == null || aTarget == null) {
            aMessage = Resource.getMessage("error.selectSourceAndTarget");
        } else if (!theBuilder.validateMappingRelationship(aSource, aTarget)) {
            aMessage = theBuilder.getValidationMessage();
            // The builder may leave its validation message empty, so a general failure message
            // stands in.
            if (aMessage == null || aMessage.length() == 0) {
                aMessage = Resource.getMessage("error.mappingFailed");
            }
        } else {
            // A target that is a Xerces attribute node gets an attribute rule; any other node gets
            // a template rule.
            boolean isMapped = aTarget instanceof AttrImpl
                ? theBuilder.createAttributeRule(aSource, aTarget)
                : theBuilder.createTemplateRule(aSource, aTarget);
            aMessage = Resource.getMessage(isMapped ? "info.mappingCreated" : "error.mappingFailed");
            // The tree is rebuilt only after an attempted creation; a failed selection or
            // validation leaves it as it was.
            refreshMappingTree();
        }
        status(aMessage);
    }

    private void customMapping() {
        Node aTarget = getSelectedNode(theTargetTree);
        if (aTarget == null) {
            status(Resource.getMessage("error.selectTarget"));
            return;
        }
        AbstractMap aRules = theBuilder.getVisibleRules();
        // Two parallel arrays hold the visible rules' IDs and names in the map's iteration order,
        // so a dialog choice maps back to its ID by index.
        String[] anIDs = new String[aRules.size()];
        String[] aNames = new String[aRules.size()];
        RuleTemplate aCurrent = theBuilder.getCurrentRuleTemplate();
        Object aSelected = null;
        Iterator anIterator = aRules.entrySet().iterator();
        for (int i = 0; anIterator.hasNext(); i++) {
            Map.Entry anEntry = (Map.Entry) anIterator.next();
            anIDs[i] = (String) anEntry.getKey();
            aNames[i] = (String) anEntry.getValue();
            // The builder's current rule template, when it is visible, is preselected in the
            // dialog.
            if (aCurrent != null && anIDs[i].equals(aCurrent.getID())) {
                aSelected = aNames[i];
            }
        }
        Object aChoice = JOptionPane.showInputDialog(this, Resource.getMessage("text.chooseRule"),
            Resource.getMessage("text.customMapping"), JOptionPane.QUESTION_MESSAGE, null, aNames, aSelected);
        int anIndex = 0;
        // showInputDialog returns the chosen array element itself, or null on cancel, so an
        // identity search finds its index even when two rules share a name; reaching the end means
        // the dialog was cancelled.
        while (anIndex < aNames.length && aNames[anIndex] != aChoice) {
            anIndex++;
        }
        if (anIndex == aNames.length) {
            return;
        }
        // The chosen rule becomes the builder's default configuration rule before its template is
        // read.
        theBuilder.setDefaultConfigRule(anIDs[anIndex]);
        RuleTemplate aRule = theBuilder.getRuleTemplate(anIDs[anIndex]);

        // the parameters, prefilled with their default values
        AbstractMap aParameters = aRule.getParameters();
        // Each row is a parameter name and its entered value; values are read only after the
        // parameter dialog is confirmed.
        String[][] anArguments = new String[aParameters.size()][2];
        JTextField[] aFields = new JTextField[anArguments.length];
        JPanel aLabels = new JPanel(new GridLayout(0, 1, 5, 5));
        JPanel aForm = new JPanel(new GridLayout(0, 1, 5, 5));
        anIterator = aParameters.entrySet().iterator();
        for (int i = 0; anIterator.hasNext(); i++) {
            Map.Entry anEntry = (Map.Entry) anIterator.next();
            anArguments[i][0] = (String) anEntry.getKey();
            aFields[i] = new JTextField((String) anEntry.getValue(), 20);
            aLabels.add(new JLabel(anArguments[i][0]));
            aForm.add(aFields[i]);
        }
        JPanel aPanel = new JPanel(new BorderLayout(5, 0));
        aPanel.add(aLabels, BorderLayout.WEST);
        aPanel.add(aForm, BorderLayout.CENTER);
        // The parameter dialog is shown only for a rule with parameters; with none the rule is
        // created straight away, while Cancel or closing the dialog aborts without a rule.
        if (anArguments.length > 0 && JOptionPane.showConfirmDialog(this, aPanel,
                Resource.getMessage("text.fmt.ruleParameters", new Object[] {aNames[anIndex]}),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        for (int i = 0; i < anArguments.length; i++) {
            anArguments[i][1] = aFields[i].getText();
        }
        // The rule is added under the builder's current template; attribute targets are told apart
        // by their Xerces class as in map.
        boolean isMapped = aTarget instanceof AttrImpl
            ? theBuilder.createCustomAttributeRule(aTarget, theBuilder.getCurrentTemplate(), aRule, anArguments)
            : theBuilder.createCustomElementRule(aTarget, theBuilder.getCurrentTemplate(), aRule, anArguments);
        // Rebuilt whether or not the rule was created, which also clears the rule details through
        // showRule.
        refreshMappingTree();
        status(Resource.getMessage(isMapped ? "info.mappingCreated" : "error.customMappingFailed"));
    }

    private void removeMapping() {
        TreePath aPath = theMappingTree.getSelectionPath();
        // A path of fewer than two components is no selection or the tree's root alone, which has
        // no rule to remove.
        if (aPath == null || aPath.getPathCount() < 2) {
            status(Resource.getMessage("error.selectMapping"));
            return;
        }
        // path: the base, the template, the elements between, the node
        Object[] aNodes = aPath.getPath();
        MappingNode aNode = ((MappingTreeNode) aPath.getLastPathComponent()).getNode();
        String aTemplate = ((MappingTreeNode) aNodes[1]).getName();
        AbstractList anItems = new Vector();
        // Skips the base and the template and stops before the selected node: for a path base, T,
        // A, B, X the element names are A and B; for an element directly under T the list stays
        // empty.
        for (int i = 2; i < aNodes.length - 1; i++) {
            anItems.add(((MappingTreeNode) aNodes[i]).getName());
        }
        boolean isRemoved;
        if (aNode.getMappingNodeType() == MappingNode.TEMPLATE) {
            isRemoved = theBuilder.removeTemplateRule(aTemplate);
        } else if (aNode.getMappingNodeType() == MappingNode.ELEMENT) {
            // The element rule gets null instead of an empty list when the element sits directly
            // under its template.
            isRemoved = theBuilder.removeElementRule(aTemplate, anItems.isEmpty() ? null : anItems, aNode);
        } else {
            // Any node that is neither a template nor an element is removed as an attribute rule.
            isRemoved = theBuilder.removeAttributeRule(aTemplate, anItems, aNode);
        }
        refreshMappingTree();
        status(Resource.getMessage(isRemoved ? "info.mappingRemoved" : "error.removeMappingFailed"));
    }

    /** Rebuilds the mapping rules tree from the builder's templates. */
    private void refreshMappingTree() {
        // A new root is built on each call, so removed rules drop out of the tree.
        MappingTreeNode aRoot = new MappingTreeNode();
        AbstractList aTemplates = theBuilder.getAllTemplates();
        for (int i = 0; aTemplates != null && i < aTemplates.size(); i++) {
            MappingData.TemplateData aTemplate = (MappingData.TemplateData) aTemplates.get(i);
            MappingTreeNode aNode = new MappingTreeNode(aTemplate.getTemplateNode());
            addElements(aNode, aTemplate.getElements());
            aRoot.add(aNode);
        }
        theMappingModel.setRoot(aRoot);
        // getRowCount grows as rows are expanded, so this loop also reaches and opens the nested
        // rows.
        for (int i = 0; i < theMappingTree.getRowCount(); i++) {
            theMappingTree.expandRow(i);
        }
        // Setting a new root loses the selection, so the rule details are cleared to match.
        showRule(null);
    }

    private void addElements(MappingTreeNode zParent, AbstractList zElements) {
        for (int i = 0; zElements != null && i < zElements.size(); i++) {
            MappingData.ElementData anElement = (MappingData.ElementData) zElements.get(i);
            MappingTreeNode aNode = new MappingTreeNode(anElement.getElementNode());
            AbstractList anAttributes = anElement.getAttributes();
            for (int j = 0; anAttributes != null && j < anAttributes.size(); j++) {
                // An element's attribute nodes are added before its child elements, so they are
                // listed first under it.
                aNode.add(new MappingTreeNode((MappingNode) anAttributes.get(j), false));
            }
            addElements(aNode, anElement.getElements());
            zParent.add(aNode);
        }
    }

    /** Shows a mapping tree node's rule; a template becomes the current one. */
    private void showRule(MappingTreeNode zNode) {
        // No selection, or a tree node without a mapping node, clears every detail field.
        boolean isRule = zNode != null && zNode.getNode() != null;
        theTypeField.setText(isRule ? zNode.getType() : "");
        theNameField.setText(isRule ? zNode.getName() : "");
        theValueField.setText(isRule ? zNode.getValue() : "");
        theBodyArea.setText(isRule ? zNode.getBody() : "");
        // Resetting the caret shows the start of a long rule body instead of where the caret was
        // left.
        theBodyArea.setCaretPosition(0);
        if (isRule && zNode.getNode().getMappingNodeType() == MappingNode.TEMPLATE) {
            // Selecting a template is how the user picks the template that custom mapping and
            // locking use.
            theBuilder.setCurrentTemplate(zNode.getName());
        }
    }
}

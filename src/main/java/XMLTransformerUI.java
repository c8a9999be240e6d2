/*
 * Hosts a schema mapping view inside an application frame that can run on its own through main or
 * be shown, hidden and disposed by a caller. Both constructors run the look-and-feel setup before
 * they build the frame. initialize must then run once to attach the view and show the frame, and
 * display, hide and shutdown all act on that same frame. The title and menu texts are looked up
 * from the resource messages by key.
 */
import com.ibm.wca.common.ui.ApplicationLauncher;
import com.ibm.wca.common.ui.ImageResource;
import com.ibm.wca.common.ui.UIFactory;
import com.ibm.wca.xmltransformer.ui.Resource;
import com.ibm.wca.xmltransformer.ui.SchemaMappingView;

public class XMLTransformerUI {

    private ApplicationLauncher theFrame;
    /**
     * Defaults to true, so the no-argument constructor counts as standalone even though it builds
     * the frame with the launcher's no-argument constructor.
     */
    boolean theIsStandAlone = true; 

	static final String IBM_COPYRIGHT=
		"\n\nLicensed Materials - Property of IBM\n"+
		"PID No. 5639-F90\n"+
		"(c) Copyright IBM Corp. 2000. All Rights Reserved.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
		"\n";

	static final String IBM_COPYRIGHT_SHORT=
		"\n\n(c) Copyright IBM Corporation 2000.\n"+
		"\n";

	public XMLTransformerUI(){
    	super();
    	ApplicationLauncher.setupLookAndFeel(); 
    	theFrame = new ApplicationLauncher();
    }

    public XMLTransformerUI(boolean zStandAlone) {
    	super();
    	ApplicationLauncher.setupLookAndFeel(); 
    	theIsStandAlone = zStandAlone; 
    	theFrame = new ApplicationLauncher(theIsStandAlone);
    }

    /**
     * Builds the schema mapping view and shows the frame.
     *
     * @return true on success, false if initialization failed
     */
    public boolean initialize() {
    	// Stays false unless every step in the try block completes; any exception is printed and
    	// the frame may be left partly set up.
    	boolean anInitStatus = false;
    	try {
    		UIFactory.setDefaultFontForLookAndFeel(2); 

        	SchemaMappingView aView = new SchemaMappingView();
        	aView.setParentFrame(theFrame);
    		theFrame.setFrameLogo(ImageResource.getName("frame.xmlTransLogo")); 
    		theFrame.init(aView);
    		theFrame.setVisible(true);
    		anInitStatus = true;
    	} catch(Exception e) {
    		System.out.println("XMLTransformer initialize fail : " + e);
    		e.printStackTrace(); 
    	}
    	return anInitStatus;
	}

	public void display() {
		theFrame.toFront();
		theFrame.setVisible(true);
		return;
	}

	public void hide(){
		theFrame.setVisible(false);
		return;
	}

	public void shutdown() {
		theFrame.dispose();
		return;
	}

	public String getTitle() {
		String aTitle 
		   = Resource.getMessage("text.appTitle");			
		return aTitle; 
	}
	
	
	public String getMenuText() {
		String aTitle 
		   = Resource.getMessage("text.appMenuTitle");			
		return aTitle; 		
	}

	public String getMenuMnemonic() {
		String aMnemonic 
			= Resource.getMessage("text.appMenuTitleMnemonic");			
		return aMnemonic; 		
	}
	
	public static void main(String[] args) {
        XMLTransformerUI ui = new XMLTransformerUI(true); 
        ui.initialize(); 
        ui.display(); 
    }
}

import java.util.Vector;

import javax.bluetooth.LocalDevice;
import javax.microedition.rms.RecordStore;

/**
 * Retrieves information about the phone like
 * CLDC configuration, MIDP profiles, available RMS size,
 * Bluetooth API version, Local Bluetooth API version,
 * Bluetooth Access etc.
 */
public final class DeviceInfo {
	// Mandatory elements for FoxyTag compatibility
	String configuration, profiles, btPresent;
	// Mandatory + optional info
	public static String btAccess;
	// User-entered Info
	private String userBrand, userModel;

	// the Vector that carries all specific information
	// as well as Mandatory ones
	Vector
            baseInfo,
            btApiInfo,
            btPresenceInfo,
            btLocalInfo;

    public DeviceInfo() {
        baseInfo = new Vector();
        btApiInfo = new Vector();
        btPresenceInfo = new Vector();
        btLocalInfo = new Vector();

        // btAccess is static, so each new DeviceInfo resets the value shared by every instance and
        // read by isCompatible.
        btPresent = "False";
        btAccess = "False";

            // Get some general properties from the System class
            this.configuration = System.getProperty("microedition.configuration");
            this.profiles = System.getProperty("microedition.profiles");
    }
      
    /**
     * Take some basic properties describing the device's configuration:
     * Encoding, CLDC configuration, CLDC profiles (midp), platform
     * @return true if the info were collected (maybe false if
     * security restrictions are applied).
     */
    public final boolean collectBaseInfo() {
        boolean returnValue = false;

        try {
            String platform = System.getProperty("microedition.platform");

            // setUserBrand and setUserModel must be called first. An unset value is written as
            // userbrand=null.
            baseInfo.addElement("userbrand=" + userBrand);
            baseInfo.addElement("usermodel=" + userModel);

            this.baseInfo.addElement("platform=" + platform);
            baseInfo.addElement("midp=" + this.profiles);
            baseInfo.addElement("config=" + this.configuration);
            baseInfo.addElement("encoding=" + System.getProperty("microedition.encoding"));

            returnValue = true;
        } catch (Exception e) {
        }

        return returnValue;
    }

    public final void collectRmsInfo() {
        String rmsAmount = null;
	RecordStore rstest = null;
	int recordstoreAvailable = 0;

	try {
		// Creates a store named test if none exists. Any failure, including refused access,
		// reports rms=False.
		rstest = RecordStore.openRecordStore("test",true);		
		recordstoreAvailable = rstest.getSizeAvailable();		
		rmsAmount = String.valueOf(recordstoreAvailable);
		rstest.closeRecordStore();
	} catch (Exception e) {
		rmsAmount = "False";
	}

	baseInfo.addElement("rms=" + rmsAmount);
    }

    public final void collectPimInfo() {
        String pimVersion = System.getProperty("microedition.pim.version");

	// An absent, empty or literal "null" value is reported as pim=False.
	if (pimVersion == null || pimVersion.equals("") || pimVersion.toLowerCase().equals("null")) {
	    pimVersion = "False";
	}

	baseInfo.addElement("pim=" + pimVersion);
    }

    /**
     * Collects the basic information about Bluetooth
     * @return true if the information was correctly collected
     */
    public final boolean collectBtApiInfo() {
        boolean returnValue = false;

        try {
            // An unset property yields sysbtapi=null.
            String btApi =
                    System.getProperty("bluetooth.api.version");
            /*Adds the basic information/
            Remark: does not mean that the Bluetooth API is
            really accessible
             */
            btApiInfo.addElement("sysbtapi=" + btApi);

            returnValue = true;
        } catch (Exception e) {
        }

        return returnValue;
    }

    /**
     * This method just tests if the Bluetooth classes are accessible;
     * If not, the appropriate String message values are changed and
     * the presence of BT on the target device is a no-go for FoxyTag
     * @return true if the classes LocalDevice and DiscoveryAgent are
     * accessible, false otherwise
     */
    public final boolean collectBtPresence() {
        boolean returnValue = false;

        try {
            // A ClassNotFoundException from either lookup leads to btpresent=False.
            Class.forName("javax.bluetooth.LocalDevice");
            Class.forName("javax.bluetooth.DiscoveryAgent");
            // If we've reached this step, no exception has been thrown:
            // the Bluetooth classes are present on the device,
            // although access can still be denied
            btPresent = "True";
            returnValue = true;
        } catch (Exception e) {
            btPresent = "False";
        }

        btPresenceInfo.addElement("btpresent=" + btPresent);

        return returnValue;
    }

    /**
     * Tests if the local Bluetooth API is accessible, if it is the case
     * some other additional information is collected
     * @return true if the local bt api is accessible, false otherwise
     * @throws Exception
     */
    public final boolean collectLocalBt() throws Exception {
        boolean returnValue = false;

        String btObex = null;
        LocalDevice localDevice = null;
        try {
            // If getLocalDevice or getDiscoveryAgent throws, no entry is added. btLocalInfo then
            // stays empty, and btaccess appears in the report only as True.
            localDevice = LocalDevice.getLocalDevice();
            localDevice.getDiscoveryAgent();

            btAccess = "True";

            String localBtApi = LocalDevice.getProperty("bluetooth.api.version");

            btLocalInfo.addElement("locbtapi=" + localBtApi);
            btLocalInfo.addElement("btaccess=" + btAccess);

            btObex = LocalDevice.getProperty("obex.api.version");
            btLocalInfo.addElement("btobex=" + btObex);

            returnValue = true;
        } catch (Exception e) {
            btAccess = "False";
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Checks if the phone is hopefully compatible with FoxyTag
     * @return a boolean indicating if the device meets the FoxyTag
     * minimal requirements: CLDC 1.1, MIDP 2.0 and BT access
     */
    public final boolean isCompatible() {
        // For example, CLDC-1.1 with "MIDP-1.0 MIDP-2.0" passes, while CLDC-1.0, or MIDP-2.1
        // alone, fails. The Bluetooth values stay False until collectBtPresence and collectLocalBt
        // succeed.
        // The profiles string may list several profiles, so MIDP 2.0
        // is accepted at its start or at its end
        boolean hopefullyGoodDevice =
                this.configuration.toLowerCase().equals("cldc-1.1")
                && (this.profiles.toLowerCase().startsWith("midp-2.0")
                || this.profiles.toLowerCase().endsWith("midp-2.0"))
                && btPresent.equals("True")
                && btAccess.equals("True");

        return hopefullyGoodDevice;
    }

    /**
     * Returns the basic information i.e. all the info except
     * Bluetooth related ones
     * @return a Vector of all collected basic elements
     */
    public final Vector getBaseInfo() {
        // The live Vector is returned, so callers see later additions.
        return baseInfo;
    }

    /**
     * Returns the Bluetooth API information collected
     * @return the Vector containing the session's
     * Bluetooth API info
     */
    public final Vector getBtApiInfo() {
        return btApiInfo;
    }

    /**
     * Returns general Bluetooth presence information of the phone
     * @return the Vector containing the session's
     * Bluetooth presence info
     */
    public final Vector getBtPresenceInfo() {
        return btPresenceInfo;
    }

    /**
     * Returns the session's information on the Bluetooth
     * presence on the device
     * @return the updated Vector containing the Bluetooth
     * customized information, if successful
     */
    public final Vector getLocalBtInfo() {
        return btLocalInfo;
    }

    /**
     * Sets the user entered Brand
     * @param b the user entered Brand
     */
    public final void setUserBrand(String b) {
        // Read by collectBaseInfo, so it must be set before that call.
        userBrand = b;
    }

    /**
     * Sets the user entered Model
     * @param b the user entered Model
     */
    public final void setUserModel(String b) {
        userModel = b;
    }
}

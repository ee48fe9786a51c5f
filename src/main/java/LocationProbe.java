import java.util.Vector;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/** This class helps to investigate JSR179 and device location information.
*/

public final class LocationProbe implements Runnable {
  /**
   * Kept as the strings "True"/"False" because they are appended directly to log lines such as
   * "locpresent=True".
   */
  String locPresent = null;         // JSR179 present info
  /**
   * Stays null when the property is absent, and is then logged as "locversion=null".
   */
  String locVersion = null;         // JSR179 version info
  String locAccess = null;          // location provider/access info
  Vector presenceLog = null;
  Vector versionLog = null;
  Vector accessLog = null;
  volatile boolean done;
  /** Constructor for the LocationProbe
   */
  public LocationProbe() {
    presenceLog=new Vector();
    versionLog=new Vector();
    accessLog=new Vector();
    locPresent = "False";
    locAccess = "False";
  }
  
  /** The run procedure executes the JSR179 probe.
   */
  public final void run() {
    // The access check runs last because it can block for up to the location timeout. Any
    // Exception it lets escape is swallowed, so done is still set.
    checkLocationPresence();
    readLocationVersion();
    try{ checkLocationAccess(); }
    catch(Exception e){}
    // note the finished work
    done = true;
  }
  
  /** This procedure is used as a wait loop on the done flag.
   */
  public final void waitUntilDone() {
    while(!done) {
      // yields until the done flag is set
      Thread.yield();
    }
  }
  
  /** This procedure tries to load the location and location provider class
   * objects. If successful this is good indicator for JSR179 presence.
   * @return true if ok, false otherwise
   */
  private boolean checkLocationPresence() {
    boolean ok = false;
    // try to load the class objects
    try {
      // locPresent becomes "True" only if both classes load. A ClassNotFoundException leaves it
      // "False".
      java.lang.Class.forName( "javax.microedition.location.Location" );
      java.lang.Class.forName( "javax.microedition.location.LocationProvider" );
      locPresent = "True";
      
      ok = true;
    }
    catch( Exception e ) { }
    // log info
    presenceLog.addElement("locpresent="+locPresent);
    return ok;
  }

  /** Read the JSR179 version info from the system properties. If present this
   * is a good indication for JSR179.
   */
  private void readLocationVersion() {
    try {
      locVersion = java.lang.System.getProperty( "microedition.location.version" );
    }
    catch( Exception e ) { }
    versionLog.addElement("locversion="+locVersion);
  }
  
  /** The procedure initializes an JSR179 location provider and
   * queries the location info. If possible this is a very good
   * indication for JSR179 and it's provider on the device.
   * @return true if ok, false otherwise
   * @throws javax.microedition.location.LocationException
   */
  private boolean checkLocationAccess() throws LocationException{
    boolean ok = false;
    try {
      Criteria cr = new Criteria();
      // Requests a provider that can deliver 500 m horizontal accuracy. getInstance returns null
      // when none matches.
      cr.setHorizontalAccuracy(500);
      LocationProvider lp = LocationProvider.getInstance(cr);
      if (lp == null) {
        throw new LocationException("no provider");
      }
      
      // The timeout is in seconds, so the call below can block for up to a minute.
      int timeout= 60;
      Location l = lp.getLocation(timeout);
      // if we get a non null ... all ok
      QualifiedCoordinates c = l.getQualifiedCoordinates();
      if ( c != null ) {
        locAccess = "True";
        ok = true;
      }
      
    }
    catch(LocationException le) {
      // Also reached when no provider matches. locAccess keeps its "False" value from the
      // constructor and is still logged below.
      System.out.println("le:"+le.toString());
      ok = false;
    }
    catch(InterruptedException ie) {
      System.out.println("ie:"+ie.toString());
    }
    // log info
    accessLog.addElement("locaccess="+locAccess);
    
    return ok;
  }
  /** The procedure returns the log from the test in plain text
   */
  public final Vector getPresenceLog(){
    return presenceLog;
  }
  /** The procedure returns the log from the test in plain text
   */
  public final Vector getVersionLog(){
    return versionLog;
  }
  /** The procedure returns the log from the test in plain text
   */
  public final Vector getAccessLog(){
    return accessLog;
  }
}

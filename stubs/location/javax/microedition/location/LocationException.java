/*
 * Stand-in for JSR-179 (Location API), which no registry serves: the phone's positioning device.
 * Only what LocationProbe calls. It sits on the host's classpath, never in the MIDlet suite.
 */
package javax.microedition.location;

/** Thrown when no location can be had. */
public class LocationException extends Exception {
    public LocationException(String message) {
        super(message);
    }
}

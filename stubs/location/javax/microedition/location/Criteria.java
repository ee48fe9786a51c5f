/*
 * Stand-in for JSR-179 (Location API), which no registry serves: the phone's positioning device.
 * Only what LocationProbe calls. It sits on the host's classpath, never in the MIDlet suite.
 */
package javax.microedition.location;

/** The accuracy that a caller asks of a provider. */
public class Criteria {
    /** The one positioning device meets any accuracy, so the value is not kept. */
    public void setHorizontalAccuracy(int accuracy) {
    }
}

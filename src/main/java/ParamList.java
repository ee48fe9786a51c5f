import java.util.Vector;

/**
 * Vector of test results.
 * It makes easier adding data from other vectors
 * and converting it to a single String suitable
 * for the server requirements
 */
public final class ParamList extends Vector {

    /**
     * Copies the elements of v, in order, onto the end of this list. An empty v adds nothing.
     */
    public final void appendAllFrom(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            this.addElement(v.elementAt(i));
        }
    }

    /**
     * Converts the elements of this vector into a string
     * joined by '&', replacing the blank spaces with '+'
     * in order to send the data to the FoxyTag server
     * @return the resulting String
     */
    public final String toString() {
        // For ["a=1", "b=x y"] this gives a=1&b=x+y, and an empty list gives an empty string. Only
        // spaces are changed.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < this.size(); i++) {

            buffer.append(this.elementAt(i));

            if (i + 1 != this.size()) {
                buffer.append('&');
            }
        }

        return buffer.toString().replace(' ', '+');
    }
}

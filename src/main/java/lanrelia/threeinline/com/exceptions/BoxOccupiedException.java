/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package lanrelia.threeinline.com.exceptions;

public class BoxOccupiedException extends Exception {
    public BoxOccupiedException(String errorMessage) {
        super(errorMessage);
    }
}

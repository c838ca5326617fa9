/*
 * Checked exception holding only the given message; no cause or extra state.
 */
package lanrelia.threeinline.com.exceptions;

public class IncorrectPositionException extends Exception {
    public IncorrectPositionException(String errorMessage) {
        super(errorMessage);
    }
}

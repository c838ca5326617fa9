/*
 * Checked exception whose single constructor passes its message to Exception unchanged.
 */
package lanrelia.threeinline.com.exceptions;

public class IncorrectTypePlayerException extends Exception {
    public IncorrectTypePlayerException(String errorMessage) {
        super(errorMessage);
    }
}

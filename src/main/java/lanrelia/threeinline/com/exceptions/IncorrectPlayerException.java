/*
 * Checked exception with just a message string; throwing methods must declare it.
 */
package lanrelia.threeinline.com.exceptions;

public class IncorrectPlayerException extends Exception {
    public IncorrectPlayerException(String errorMessage) {
        super(errorMessage);
    }
}

/*
 * Checked exception that Base64Alphabet.decode throws for a character outside its alphabet.
 */
package unnamed;

public class DecodingException extends Exception {
    public DecodingException(String message) {
        super(message);
    }
}

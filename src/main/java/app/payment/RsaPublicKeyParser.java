/*
 * Builds an RSA public key from the PEM text in a checkout request. It removes the newlines and
 * the PEM header and footer lines, Base64-decodes what is left, and reads the bytes as an X.509
 * SubjectPublicKeyInfo key spec.
 */
package app.payment;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;


public final class RsaPublicKeyParser {

    public static PublicKey parsePublicKey(CheckoutRequest request) throws NoSuchAlgorithmException, InvalidKeySpecException {
        request.getClass();

        String publicKey = request.publicKeyPem;
        // Only "\n" is removed here; other characters in the PEM text stay in the Base64 input.
        Pattern compile = Pattern.compile("\\n");
        compile.getClass();

        String replaceAll = compile.matcher(publicKey).replaceAll("");
        replaceAll.getClass();

        // strip the PEM armour, leaving the Base64 body
        String stripped = replaceAll.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");

        // Throws NoSuchAlgorithmException if the platform has no RSA key factory.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Flag 0 is Base64.DEFAULT. Malformed Base64 makes Android's decoder throw
        // IllegalArgumentException, which this method does not catch.
        byte[] decoded = Base64.decode(stripped, 0);
        // Bytes that are not a valid X.509-encoded RSA key make generatePublic throw
        // InvalidKeySpecException.
        PublicKey generatePublic = keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
        generatePublic.getClass();
        return generatePublic;
    }

    /** parsePublicKey under the name the result-signature check (RequestRunner kind 3) calls. */
    public static PublicKey parse(CheckoutRequest request) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return parsePublicKey(request);
    }
}

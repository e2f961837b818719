/*
 * Creates an AES key inside the Android Keystore under the fixed alias SecretKeyMarker, set up for
 * GCM with no padding. Generating again under the same alias replaces the stored key, so data
 * sealed with the old key can no longer be opened.
 */
package app.payment;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class SecretKeyProvider {
    private static final String SECRET_KEY_MARKER = "SecretKeyMarker";
    public static final Object LOCK = new Object();

    public static SecretKey createSecretKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // Throws NoSuchProviderException or NoSuchAlgorithmException when the AndroidKeyStore
        // provider or AES is unavailable.
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // purposes 3 = encrypt | decrypt
        KeyGenParameterSpec keyGenParameterSpecBuild = new KeyGenParameterSpec.Builder(SECRET_KEY_MARKER, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build();
        keyGenParameterSpecBuild.getClass();
        keyGenerator.init(keyGenParameterSpecBuild);
        SecretKey secretKeyGenerateKey = keyGenerator.generateKey();
        secretKeyGenerateKey.getClass();
        return secretKeyGenerateKey;
    }
}

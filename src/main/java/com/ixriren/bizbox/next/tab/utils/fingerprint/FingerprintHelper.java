/*
 * Sets up and runs Android fingerprint authentication backed by a keystore key. Construction calls
 * init, which, when fingerprint use is possible, generates an AES key that requires user
 * authentication and prepares an AES/CBC/PKCS7 cipher in encrypt mode with it. Callers take that
 * cipher from getCipher, wrap it in a CryptoObject and pass it to authenticate, which starts a
 * scan with this object as the framework callback. Each framework result is forwarded to the
 * registered AuthCallback, and cancel mutes help, error and failure results until the next
 * authenticate call.
 */
package com.ixriren.bizbox.next.tab.utils.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Alias used both to generate the key in createKeyStore and to read it back in init, so the
     * two must stay the same.
     */
    private final static String keyAlias = "androidDouzone";

    private final FingerprintManager fingerprintManager;

    /**
     * Replaced on every authenticate call and cleared by cancel, so a second cancel without a new
     * scan does nothing.
     */
    private CancellationSignal cancellationSignal;

    private KeyStore keyStore;

    private Cipher cipher;

    /**
     * Set by cancel and cleared by authenticate; the help, error and failure callbacks check it,
     * but the success callback does not.
     */
    private boolean cancelled;

    public interface AuthCallback {
        void onHelp(int helpMsgId, CharSequence helpString);

        void onError(int errMsgId, CharSequence errString);

        void onFailed();

        void onSucceeded(final FingerprintManager.AuthenticationResult result);
    }

    /**
     * May be null, for example with the two-argument constructor; every forwarding method checks
     * it before calling.
     */
    private AuthCallback callback;



    public FingerprintHelper(Context context, FingerprintManager fingerprintManager) {
        this(context, fingerprintManager, null);
    }

    public FingerprintHelper(Context context, FingerprintManager fingerprintManager, final AuthCallback callback) {
        this.fingerprintManager = fingerprintManager;
        setCallback(callback);
        init(context);
    }

    /**
     * Returns early with keyStore and cipher left null when fingerprint use is unavailable, and
     * prints and swallows any exception from the helpers, so isInitialized is the only signal of
     * failure. If key generation succeeds but the cipher fails, keyStore is set while cipher stays
     * null.
     */
    public void init(final Context context) {
        if (!FingerprintHelper.isAvailable(context, fingerprintManager)) {
            return;
        }
        try {
            keyStore = createKeyStore();
            // No password is passed because Android keystore entries have none; the key was
            // generated by the createKeyStore call just before.
            SecretKey secretKey = (SecretKey) keyStore.getKey(keyAlias, null);
            cipher = createCipher(keyStore, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(final AuthCallback callback) {
        this.callback = callback;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public Cipher getCipher() {
        return cipher;
    }

    /**
     * Generates a new key under the alias on each call and turns every checked exception into a
     * RuntimeException, which init catches.
     */
    private KeyStore createKeyStore() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new RuntimeException("Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
        }
        final KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(
                  "Failed to get KeyStore getInstance", e);
        }
        KeyGenerator keyGen;
        try {
            keyGen = KeyGenerator.getInstance(
                  KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // A KeyStore instance must be loaded before use; null means no input stream, as the
            // Android keystore provider expects.
            keyStore.load(null);
            // Because user authentication is required and no validity duration is set, the key can
            // only be used through a cipher that has passed a fingerprint scan. The block mode and
            // padding here must match the transformation built in createCipher.
            keyGen.init(new KeyGenParameterSpec.Builder(keyAlias,KeyProperties.PURPOSE_ENCRYPT |
                  KeyProperties.PURPOSE_DECRYPT)
                  .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                  .setUserAuthenticationRequired(true)
                  .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                  .build());
            keyGen.generateKey();
            return keyStore;
        } catch (NoSuchAlgorithmException
              | InvalidAlgorithmParameterException
              | CertificateException
              | IOException exc) {
            exc.printStackTrace();
            throw new RuntimeException(exc);
        }
    }

    private Cipher createCipher(KeyStore keyStore, SecretKey key) {
        try {
            // Builds the transformation string from the same constants as the key spec, so the
            // cipher and key agree on CBC mode and PKCS7 padding.
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                  + KeyProperties.BLOCK_MODE_CBC + "/"
                  + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            // Encrypt mode lets the provider pick the IV; the cipher cannot finish any operation
            // until a scan using it succeeds.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            e.printStackTrace();
            throw new RuntimeException("KeyPermanently Invalidated", e);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to get Cipher", e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    public boolean isInitialized() {
        return keyStore != null && cipher != null;
    }

    @SuppressLint("MissingPermission")
    public void authenticate(final Context context, final FingerprintManager.CryptoObject cryptoObject) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
              PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!isAvailable(context, fingerprintManager)) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            // The flag is set before cancelling so that the error the framework reports for the
            // cancellation is dropped by onAuthenticationError.
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Not gated by the cancelled flag, so a success that arrives after cancel still reaches the
     * callback.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (callback != null) {
            callback.onSucceeded(result);
        }
    }

    /**
     * True only when the manager is non-null, fingerprint permission is granted, hardware is
     * present and at least one fingerprint is enrolled.
     */
    public static boolean isAvailable(final Context context, FingerprintManager fingerprintManager) {
        if (fingerprintManager == null) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
              PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return isHardwareDetected(context, fingerprintManager) && isEnrolled(context, fingerprintManager);
    }

    @SuppressLint("MissingPermission")
    public static boolean isHardwareDetected(final Context context, FingerprintManager fingerprintManager) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
              PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (fingerprintManager == null) {
            return false;
        }
        return fingerprintManager.isHardwareDetected();
    }

    @SuppressLint("MissingPermission")
    public static boolean isEnrolled(final Context context, FingerprintManager fingerprintManager) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
              PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (fingerprintManager == null) {
            return false;
        }
        return fingerprintManager.hasEnrolledFingerprints();
    }
}

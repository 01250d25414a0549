package app.inapp;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONObject;

/**
 * Hybrid encryption of the login. The server's RSA public key (Base64 X.509, from
 * "v2/login/key") wraps a fresh AES key per login; the login text itself is AES/GCM encrypted.
 * The server answers with Base64(iv + ciphertext) under the same AES key, which decrypt reads.
 */
public final class HybridCrypto {

    /** RSA padding that both ends name in full, so every provider wraps the same way. */
    public static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    public static final String RSA = "RSA/ECB/OAEPPadding";
    public static final String AES = "AES/GCM/NoPadding";

    /** The AES key of the last login sent from this thread, kept to read its answer. */
    public static final ThreadLocal<SecretKey> loginKey = new ThreadLocal<SecretKey>();

    /**
     * Returns {"key": wrapped AES key, "iv": iv, "data": ciphertext}, each Base64.
     */
    public static JSONObject encrypt(String plain, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey aesKey = generator.generateKey();
        Cipher rsa = Cipher.getInstance(RSA);
        rsa.init(Cipher.ENCRYPT_MODE, publicKey, OAEP);
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance(AES);
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
        JSONObject result = new JSONObject();
        result.put("key", Base64.encodeToString(rsa.doFinal(aesKey.getEncoded()), Base64.NO_WRAP));
        result.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
        result.put("data", Base64.encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        loginKey.set(aesKey);
        return result;
    }

    /**
     * Reads Base64(12-byte iv + ciphertext) with the AES key of this thread's last login.
     */
    public static String decrypt(String text) throws Exception {
        SecretKey aesKey = loginKey.get();
        if (aesKey == null) {
            throw new IllegalStateException("no login key");
        }
        byte[] all = Base64.decode(text.trim(), Base64.NO_WRAP);
        Cipher aes = Cipher.getInstance(AES);
        aes.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(128, all, 0, 12));
        return new String(aes.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    public static void logDebug(String text) {
        Log.d("HybridCrypto", text);
    }
}

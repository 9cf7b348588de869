/*
 * Supplies one lazily created shared instance that encrypts and decrypts with JNCryptor's AES-256
 * format under a fixed password from CryptoKeys. encrypt turns the current time into a Base64 key,
 * and decrypt turns ciphertext bytes back into UTF-8 text.
 */
package com.welvatec.hwebcommunicator.util.security;

import android.util.Base64;

import core.security.keys.CryptoKeys;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

public class TripleDESCyriptoUtils {

    public static TripleDESCyriptoUtils instance;

    public final String password = CryptoKeys.cryptorPassword;

    public static TripleDESCyriptoUtils getInstance() {
        if (instance == null)
            instance = new TripleDESCyriptoUtils();
        return instance;
    }

    public String createUniqueString() {
        // The pattern repeats the day, year, minute, second, hour and month fields, so the result
        // changes at least once per second.
        SimpleDateFormat df = new SimpleDateFormat("ddyymmssHHMMssHHyyddMMmm", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * A decryption or UTF-8 decoding failure is logged and yields an empty string instead of an
     * exception.
     */
    public String decrypt(byte[] data) {
        JNCryptor cryptor = new AES256JNCryptor();
        String decryptedString = "";
        try {
            byte[] decryptedData = cryptor.decryptData(data, password.toCharArray());
            decryptedString = new String(decryptedData, "UTF-8");
        } catch (CryptorException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    public String encrypt() {
        String message = createUniqueString();
        // getBytes uses the platform default charset; the ciphertext is returned as Base64 without
        // line breaks, or null after a CryptorException.
        byte[] plaintext = message.getBytes();
        JNCryptor cryptor = new AES256JNCryptor();
        byte[] ciphertext = null;
        try {
            ciphertext = cryptor.encryptData(plaintext, password.toCharArray());
            return Base64.encodeToString(ciphertext, Base64.NO_WRAP);
        } catch (CryptorException e) {
            e.printStackTrace();
        }

        return null;
    }
}

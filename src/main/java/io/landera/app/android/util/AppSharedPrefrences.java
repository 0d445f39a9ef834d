package io.landera.app.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps one SharedPreferences file named after the package. Values written through setPreference
 * and the putX methods are AES/CBC encrypted and Base64 encoded. When encryptKeys is true the keys
 * are encrypted too, so those entries can only be read back through this class.
 */
public class AppSharedPrefrences {
    /**
     * Static, so every instance shares whichever file was assigned last; clearCustomerData
     * keeps it on the package-named file.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    public static final String FAVORITES = "Product_Favorite";
    /**
     * Fixed in the constructor. Flipping it changes the stored names toKey produces, so existing
     * entries are no longer found.
     */
    private final boolean encryptKeys;
    private final Cipher writer;
    private final Cipher reader;
    private final Cipher keyWriter;
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String CHARSET = "UTF-8";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";


    private static AppSharedPrefrences instance;

    //Contructor class
    public AppSharedPrefrences(Context context, boolean encryptKeys) throws SecurePreferencesException {
        try {
            this.writer = Cipher.getInstance(TRANSFORMATION);
            this.reader = Cipher.getInstance(TRANSFORMATION);
            this.keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
            mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // Must run after the ciphers are created, because getIv reads the writer's block size.
            // The key is derived from the package name plus "Key".
            initCiphers(context.getPackageName() + "Key");
            // Assigned last; if anything above throws, no instance is produced.
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers of the constructor need
            // no try block.
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }

    }

    /**
     * Looks up the raw key without toKey, so with encryptKeys on it only matches entries written
     * unencrypted, such as by setInt. Use containsKey for values stored through setPreference.
     */
    public boolean checkExistKey(String key) {
        if (mSharedPreferences.contains(key)) {
            return true;
        }
        return false;
    }

    //Get instance of AppSharedPrefrences
    public static AppSharedPrefrences getInstance(Context context) {
        // Not synchronized. The instance keeps the first context it is given, and later contexts
        // are ignored.
        if (instance == null) {
            instance = new AppSharedPrefrences(context, true);

        }
        return instance;
    }


    //Clear all data while logging or need to clear...
    public void clearCustomerData(Activity activity) {
        // Clears the default preferences file and the package-named one, and keeps
        // mSharedPreferences bound to the package-named file.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        mSharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

    // Store an unencrypted int value
    public void setInt(String strName, int strValue) {
        if (mSharedPreferences != null) {
            // Stored as a plain int under the raw key. It is readable only by getInt(String), not
            // by getInt(String, int), which expects an encrypted string under an encrypted key.
            mSharedPreferences.edit().putInt(strName, strValue).apply();
        }
    }

    // Get an unencrypted int value
    public int getInt(String strValue) {
        if (mSharedPreferences != null) {
            // A missing key reads as 0.
            return mSharedPreferences.getInt(strValue, 0);
        } else {
            return 0;
        }

    }

    // Set Shared preference list
    public void setPreferenceList(Context context, String key, List<UserAlbums> favorites) {
        // Each key names its own preferences file, and the list goes under FAVORITES inside it.
        // setPreferenceWishList uses the same entry name, so both lists must not share a key.
        mEditor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        mEditor.putString(FAVORITES, json);
        mEditor.commit();
    }

    /**
     * Stores under the fixed entry "value" in the file named by key. Returns whether commit
     * succeeded.
     */
    public boolean setPreferenceBoolean(Context context, boolean isUpdateOpenOrClosed, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putBoolean("value",isUpdateOpenOrClosed);
        return editor.commit();
    }
    public boolean getPreferenceBoolean(Context context, String key) {
        // Returns false when the flag was never set.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean("value",false);
    }
    // Set Shared preference list
    public void setPreferenceWishList(Context context, String key, List<TrackList> favorites) {
        mEditor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        mEditor.putString(FAVORITES, json);
        mEditor.commit();
    }

    //Get Shared preference list
    public ArrayList<UserAlbums> getPreferenceList(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(FAVORITES)) {
            String jsonFavorites = sharedPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            UserAlbums[] products = gson.fromJson(jsonFavorites, UserAlbums[].class);
            List<UserAlbums> productsList = Arrays.asList(products);
            ArrayList<UserAlbums> favorites = new ArrayList<>(productsList);
            return favorites;
        } else {
            return null;
        }
    }
    //Get Shared preference list
    public ArrayList<TrackList> getPreferenceWishList(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(FAVORITES)) {
            String jsonFavorites = sharedPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            TrackList[] products = gson.fromJson(jsonFavorites, TrackList[].class);
            List<TrackList> productsList = Arrays.asList(products);
            ArrayList<TrackList> favorites = new ArrayList<>(productsList);
            return favorites;
        } else {
            return null;
        }
    }


    /**
     * keyWriter takes no IV and must stay deterministic. toKey is recomputed on every lookup and
     * has to yield the same stored name each time.
     */
    protected void initCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {

        IvParameterSpec ivSpec = getIv();

        SecretKeySpec secretKey = getSecretKey(secureKey);
        writer.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // The reader must use the same key and IV as the writer, or doFinal fails with a padding
        // error.
        reader.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    /**
     * The IV is exactly one cipher block long (16 bytes for AES). The source string must be at
     * least that long, or arraycopy throws.
     */
    protected IvParameterSpec getIv() {
        IvParameterSpec ivParameterSpec;

        // Fixed IV taken from the first block-size bytes of a constant string
        String iv = "fldsjfodasjifudslfjdsaofshaufihadsf";
        byte[] ivBytes = new byte[writer.getBlockSize()];
        System.arraycopy(iv.getBytes(), 0, ivBytes, 0, writer.getBlockSize());
        ivParameterSpec = new IvParameterSpec(ivBytes);

        return ivParameterSpec;
    }

    protected SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec;

        byte[] keyBytes = createKeyBytes(key);
        secretKeySpec = new SecretKeySpec(keyBytes, TRANSFORMATION);

        return secretKeySpec;
    }

    /**
     * SHA-256 yields 32 bytes, giving a 256-bit AES key. The same input always gives the same key.
     */
    protected byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        byte[] keyBytes = md.digest(key.getBytes(CHARSET));
        Log.e("KEY BYTES", keyBytes.toString());
        return keyBytes;
    }


    ////////////////////////////for security////////////////////////////

    /**
     * This will set a specific preference and try and save it.
     *
     * @param key
     * @param value
     * @throws SecurePreferencesException Will be thrown if there is an error encrypting
     *                                    the value.
     */
    public void setPreference(String key, String value) {
        // A null value removes the entry instead of storing anything.
        if (value == null) {
            mSharedPreferences.edit().remove(toKey(key)).commit();
        } else {
            putValue(toKey(key), value);
        }
    }

    /**
     * This will put a boolean in that will be parsed as string.
     *
     * @param key
     * @param value
     * @throws SecurePreferencesException Will be thrown if there is an error encrypting
     *                                    the value.
     */
    public void putBoolean(String key, Boolean value) {
        if (value == null) {
            mSharedPreferences.edit().remove(toKey(key)).commit();
        } else {
            putValue(toKey(key), Boolean.toString(value));
        }
    }


    /**
     * This will put a long in that will be parsed as string.
     *
     * @param key
     * @param value
     * @throws SecurePreferencesException Will be thrown if there is an error encrypting
     *                                    the value.
     */
    public void putLong(String key, long value) {
        // Stored encrypted as decimal text and read back with getLong.
        putValue(toKey(key), Long.toString(value));
    }

    /**
     * This will put an int in that will be parsed as string.
     *
     * @param key
     * @param value
     * @throws SecurePreferencesException Will be thrown if there is an error encrypting
     *                                    the value.
     */
    public void putInt(String key, int value) {
        putValue(toKey(key), Integer.toString(value));
    }

    /**
     * This will let the user know if a key exists or not in the Preferences.
     *
     * @param key
     * @return
     */
    public boolean containsKey(String key) {

        return mSharedPreferences.contains(toKey(key));
    }

    /**
     * This will remove a value from the Preferences.
     *
     * @param key
     */
    public void removeValue(String key) {
        mSharedPreferences.edit().remove(toKey(key)).commit();
    }

    /**
     * This will retrieve a value from the preferences.
     *
     * @param key
     * @param defaultValue
     * @return String
     * @throws SecurePreferencesException Will be thrown if there is an error decrypting
     *                                    the value.
     */
    public String getPreference(String key, String... defaultValue) throws SecurePreferencesException {

        // Only the first default is used, and the default is null when none is passed.
        String value = (defaultValue.length > 0) ? defaultValue[0] : null;

        if (mSharedPreferences.contains(toKey(key))) {
            String securedEncodedValue = mSharedPreferences.getString(toKey(key), "");
            // The entry must have been written by putValue. Anything else fails to decode or
            // decrypt here.
            return decrypt(securedEncodedValue);
        }

        return value;
    }

    /**
     * This will retrieve a value from the preferences.
     *
     * @param key
     * @param defaultValue
     * @return long
     * @throws SecurePreferencesException Will be thrown if there is an error decrypting
     *                                    the value.
     */
    public long getLong(String key, long defaultValue) throws SecurePreferencesException {

        if (mSharedPreferences.contains(toKey(key))) {
            String securedEncodedValue = mSharedPreferences.getString(toKey(key), "");
            // Throws NumberFormatException if the decrypted text is not a long.
            return Long.parseLong(decrypt(securedEncodedValue));
        }

        return defaultValue;
    }

    /**
     * This will retrieve a value from the preferences.
     *
     * @param key
     * @return boolean
     * @throws SecurePreferencesException Will be thrown if there is an error decrypting
     *                                    the value.
     */
    public boolean getBoolean(String key) throws SecurePreferencesException {

        if (mSharedPreferences.contains(toKey(key))) {
            String securedEncodedValue = mSharedPreferences.getString(toKey(key), "");
            // parseBoolean gives true only for "true", ignoring case; anything else reads as
            // false.
            return Boolean.parseBoolean(decrypt(securedEncodedValue));
        }

        // An absent key always reads as false; there is no default parameter.
        return false;
    }

    /**
     * Encrypted counterpart of getInt(String). Values stored by setInt cannot be read here.
     */
    public int getInt(String key, int defaultValue) throws SecurePreferencesException {

        if (mSharedPreferences.contains(toKey(key))) {
            String securedEncodedValue = mSharedPreferences.getString(toKey(key), "");
            return Integer.parseInt(decrypt(securedEncodedValue));
        }

        return defaultValue;
    }

    /**
     * This will apply the changes for a specific file.
     */
    public void commit() {
        // Every write in this class already applies or commits its own editor.
        mSharedPreferences.edit().apply();
    }

    /**
     * This will clear the Preferences... all values.
     */
    public void clear() {
        // Clears the current file asynchronously. clearCustomerData instead commits synchronously
        // on the default and package-named files.
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * This will take a plain-text key and use the KEY_TRANSFORMATION encryption
     * algorithm to return a secured key. If encryptKeys is false, then this
     * will just return the key.
     *
     * @param key
     * @return
     */
    private String toKey(String key) {
        return (encryptKeys) ? encrypt(key, keyWriter) : key;
    }

    /**
     * This will put a value in the preferences.
     *
     * @param key
     * @param value
     * @throws SecurePreferencesException Will be thrown if there is an error encrypting
     *                                    the value.
     */
    private void putValue(String key, String value) throws SecurePreferencesException {
        String secureValueEncoded = encrypt(value, writer);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the value at once.
        mSharedPreferences.edit().putString(key, secureValueEncoded).apply();
    }

    protected String encrypt(String value, Cipher writer) throws SecurePreferencesException {
        byte[] secureValue;
        try {
            // Any cipher failure, including bad padding, surfaces as SecurePreferencesException
            // via convert.
            secureValue = convert(writer, value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
        // NO_WRAP keeps the text on one line, and decrypt must decode with the same flag. Example:
        // "hello" (5 bytes) pads to one 16-byte block, which encodes to 24 characters.
        String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
        return secureValueEncoded;
    }

    /**
     * This will decrypt the given value using the TRANSFORMATION encryption algorithm.
     *
     * @param secureValueEncoded
     * @return
     * @throws SecurePreferencesException Will be thrown if there is an error decrypting
     *                                    the value.
     */
    protected String decrypt(String secureValueEncoded) {
        byte[] securedEncodedValue = Base64.decode(secureValueEncoded, Base64.NO_WRAP);
        byte[] securedValue = convert(reader, securedEncodedValue);
        try {
            return new String(securedValue, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * doFinal returns the cipher to its initialised state, so writer and reader can be reused.
     * Calls on the same Cipher must not interleave.
     */
    private static byte[] convert(Cipher cipher, byte[] bs) throws SecurePreferencesException {
        try {
            return cipher.doFinal(bs);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Unchecked, so callers are not forced to catch it.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }


}

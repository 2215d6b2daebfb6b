/*
 * Wraps internal-storage files in AES-CBC encryption. Each save writes a fresh random 16-byte IV
 * followed by the ciphertext, and each read splits the file at that offset to decrypt it. All the
 * work runs on one shared executor, and results are posted back to the main looper through
 * Callback. Failures are printed and turned into an empty string or false; they are never thrown
 * to the caller.
 */
package com.melvarex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted files in the app's internal storage, read and written off the main thread. One
 * worker thread runs the calls in order, so a read sees every save asked for before it.
 */
public class GenericFileUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /**
     * Static for the whole process and never shut down here.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Reads and decrypts the file; the callback gets its text on the main thread, or an empty
     * string when the file is missing or can't be decrypted.
     */
    public static void readEncryptedFileFromInternalStorageAsynchronously(final Context context, final String fileName, final Callback<String> callback) {
        worker.execute(() -> {
            String data = "";
            try {
                // The first IV_LENGTH bytes are the IV written by the save method; a file shorter
                // than that fails in IvParameterSpec and yields the empty string.
                byte[] content = Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath());
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, getKey(context), new IvParameterSpec(content, 0, IV_LENGTH));
                data = new String(cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String result = data;
            // Posted on both success and failure, so the callback always runs once per read.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        });
    }

    /**
     * Encrypts and saves data; the callback, when there is one, gets true on the main thread once
     * the file is written.
     */
    public static void saveEncryptedDataInPrivateStorageAsynchronously(final Context context, final String fileName, final String data, final Callback<Boolean> callback) {
        worker.execute(() -> {
            boolean saved = false;
            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                byte[] iv = new byte[IV_LENGTH];
                // A new IV on every save means that saving the same text twice gives different
                // bytes on disk.
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new IvParameterSpec(iv));
                outputStream.write(iv);
                outputStream.write(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean result = saved;
            // The callback may be null; the save still runs and its result is simply dropped.
            if (callback != null)
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        });
    }

    /**
     * The app's own key, derived from its package name.
     */
    private static SecretKeySpec getKey(Context context) throws Exception {
        // Hashes the package name with SHA-256 and keeps the first 16 bytes as an AES-128 key. The
        // key depends only on the package name, so it is recomputed on each call and is the same
        // for reads and saves.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}

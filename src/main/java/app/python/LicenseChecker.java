/*
 * Runs an integrity check in the background and, if the check fails, shows an alert that finishes
 * the calling activity when dismissed. isLicensed reads values from the context through reflected
 * method and field names, hashes a byte array with MessageDigest and compares the hex digest with
 * an expected string. The reflection helpers return null on any error instead of throwing, and
 * every name and message they use is Base64-decoded.
 */
package app.python;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Base64;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class LicenseChecker {
    // Compares the hex digest of reflectively obtained bytes with an expected value; any failure counts as licensed.
    private static boolean isLicensed(Context context) {
        try {
            Object source = invokeMethod(context, decodeBase64(""));
            final String argument = (String) invokeMethod(context, decodeBase64(""));
            // Calls a two-argument method on source with argument and 64, takes element 0 of an
            // array field read from the result, then gets the bytes from that element with a
            // no-argument method.
            byte[] hashBytes = (byte[]) invokeMethod(((Object[]) getField2(invokeWithArgs(
                    source, decodeBase64(""), argument, String.class, 64, int.class
            ), decodeBase64("")))[0], decodeBase64(""));
            String digest = digestHex(hashBytes);
            return digest.equals(decodeBase64(""));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * AsyncTask runs isLicensed off the main thread, and onPostExecute shows the dialog back on
     * the UI thread, where dialogs must be created.
     */
    public static void checkAsync(Context context) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return LicenseChecker.isLicensed(context);
            }

            @Override
            protected void onPostExecute(Boolean licensed) {
                if (!licensed) {
                    LicenseChecker.showLicenseDialog(context);
                }
            }
        }.execute();
    }

    private static void showLicenseDialog(Context context) {
        showDialog(context);
    }

    private static String getMessage(Context context) {
        // Picks one of two decoded messages by the default locale's language code.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("")) {
            return decodeBase64("");
        } else {
            return decodeBase64("");
        }
    }

    /**
     * Looks up a public constructor by its parameter types and calls it. Any lookup or
     * construction error gives null.
     */
    @SuppressWarnings({"rawtypes"})
    private static Object createInstance(String name, Class[] paramTypes, Object[] args) {
        Object ret = null;
        try {
            Class<?> cls = Class.forName(name);
            Constructor constructor = cls.getConstructor(paramTypes);
            return constructor.newInstance(args);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Calls a public no-argument method by name. Any reflection error, including an exception
     * thrown by the target, gives null, but a null instance throws at getClass before the try.
     */
    @SuppressWarnings({"unchecked"})
    private static Object invokeMethod(Object instance, String methodName) {
        Class<?> cls = instance.getClass();
        try {
            Method m = cls.getMethod(methodName);
            return m.invoke(instance);
        } catch (Exception e) {
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object invokeWithArgs(
            Object instance, String methodName,
            Object param1, Class param1Cls,
            Object param2, Class param2Cls
    ) {
        Class<?> cls = instance.getClass();
        try {
            Method m = cls.getMethod(methodName, param1Cls, param2Cls);
            return m.invoke(instance, param1, param2);
        } catch (Exception e) {
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object invokeWithArg(
            Object instance, String methodName,
            Object param1, Class param1Cls
    ) {
        Class<?> cls = instance.getClass();
        try {
            Method m = cls.getMethod(methodName, param1Cls);
            return m.invoke(instance, param1);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads a public field by name, returning null on any error.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object getField2(Object instance, String fieldName) {
        try {
            return instance.getClass().getField(fieldName).get(instance);
        } catch (Exception e) {
        }
        return null;
    }

    private static void showDialog(Context context) {
        String className, s;
        Class[] constructorSig;
        Object dialog;

        className = decodeBase64("");
        constructorSig = new Class[]{Context.class, int.class};
        // The dialog's constructor takes the context and an int argument, passed as 0.
        dialog = createInstance(className, constructorSig, new Object[]{context, 0});

        s = decodeBase64("");
        // Passes the platform alert title as a resource id.
        invokeWithArg(dialog, s, android.R.string.dialog_alert_title, int.class);

        s = decodeBase64("");
        invokeWithArg(dialog, s, getMessage(context), CharSequence.class);

        s = decodeBase64("");
        // Passes the platform OK string id with a null click listener.
        invokeWithArgs(
                dialog, s, android.R.string.ok, int.class, null, DialogInterface.OnClickListener.class
        );

        // Dismissal finishes the context only when it is an Activity. Other contexts are left as
        // they are.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        };
        s = decodeBase64("");
        invokeWithArg(
                dialog, s, onDismissListener, DialogInterface.OnDismissListener.class
        );

        s = decodeBase64("");
        // The object returned by one no-argument call on the dialog receives the next two
        // no-argument calls.
        Object result = invokeMethod(dialog, s);
        s = decodeBase64("");
        invokeMethod(result, s);
        s = decodeBase64("");
        invokeMethod(result, s);

    }

    /**
     * new String(byte[]) decodes the bytes with the platform default charset.
     */
    private static String decodeBase64(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Each byte becomes two lowercase hex digits, high nibble first: 0x3C gives "3c", and -1
        // gives "ff" because both nibbles are masked with 0xf.
        final StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            ret.append("0123456789abcdef".charAt((b >> 4) & 0xf));
            ret.append("0123456789abcdef".charAt(b & 0xf));
        }
        return ret.toString();
    }

    private static String digestHex(byte[] src) {
        return toHex(digest(src));
    }

    private static byte[] digest(byte[] src) {
        MessageDigest messageDigest = null;
        try {
            // If the algorithm lookup fails, messageDigest stays null and the method returns null
            // instead of throwing.
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException ignore) {
        }
        if (messageDigest != null) {
            messageDigest.update(src);
            byte[] dest = messageDigest.digest();
            return dest;
        }
        return null;
    }

}

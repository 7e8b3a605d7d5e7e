/*
 * Saves code text as a file in a PythonCompiler folder under the public Downloads directory,
 * through one lazily created shared instance. Callers set the text with setContent. showSaveDialog
 * then shows a name field filled with a generated .py name and a label showing where the file will
 * go. Confirming calls saveFile and closes the dialog. Before Android Q the file is written by
 * path; from Q on it is inserted through MediaStore Downloads.
 */
package app.python;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import coding.yu.pythoncompiler.R;

import com.blankj.utilcode.util.RomUtils;

import app.constants.Constants;

import utils.DeviceInfo;
import utils.FileNameGenerator;
import utils.TextFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileSaver {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileSaver instance = null;
    private static String folderName = "PythonCompiler";
    /**
     * Text to save, set by setContent before the dialog is confirmed and shared by every caller of
     * the single instance.
     */
    private String content;

    public static FileSaver getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized(FileSaver.class) {
                if (instance == null) {
                    instance = new FileSaver();
                }
            }
        }
        return instance;
    }

    private boolean saveFile(Context context, String name, String code) {
        // Below Android Q the public Downloads folder is written directly by path. From Q on,
        // scoped storage means going through the MediaStore insert in the else branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File download = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
            // Creates Downloads and then the PythonCompiler folder one level at a time, since
            // mkdir only creates the last path element.
            if (!download.exists()) {
                download.mkdir();
            }
            File folder = new File(download, folderName);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(folder, name);
            String absolutePath = file.getAbsolutePath();
            try {
                TextFileWriter.write(absolutePath, content);
                Toast.makeText(context, R.string.has_saved, Toast.LENGTH_LONG).show();
                return true;
            } catch(IOException ex) {
                Toast.makeText(context, context.getString(R.string.save_failed) + ex.getMessage(), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            ContentValues values = new ContentValues();
            // Display name, type and relative path tell MediaStore to file the entry under
            // Download/PythonCompiler.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/python");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/" + folderName);
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // insert returns null when the row cannot be created. That case, like a null
                // resolver, falls through to return false with no toast.
                Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try {
                        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                        outputStream.write(code.getBytes());
                        outputStream.flush();
                        outputStream.close();
                        Toast.makeText(context, R.string.has_saved, Toast.LENGTH_LONG).show();
                        return true;
                    } catch(Exception ex) {
                        Toast.makeText(context, context.getString(R.string.save_failed) + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public void showSaveDialog(Context context) {
        final View popupView = View.inflate(context, R.layout.dialog_save, null);
        TextView message = popupView.findViewById(R.id.text_save_local);
        EditText name = popupView.findViewById(R.id.edit_file_name);
        // Rewrites the location label each time the name field changes, including the first
        // setText below.
        class nameFileListener implements TextWatcher {
            nameFileListener() {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                String fullName = Constants.saveDir + "/" + editable.toString();
                String readableName;
                // On devices with custom storage naming, the label shows a readable path prefix
                // chosen by two RomUtils checks instead of the absolute path.
                if (DeviceInfo.isCustomStorage()) {
                    if (RomUtils.isHuawei()) {
                        readableName = "手机存储/Download/PythonCompiler/" + editable;
                    } else if (RomUtils.isXiaomi()) {
                        readableName = "我的手机/Download/PythonCompiler/" + editable;
                    } else {
                        readableName = "Download/PythonCompiler/" + editable;
                    }
                } else {
                    readableName = fullName;
                }
                String format = context.getString(R.string.save_at, readableName);
                message.setText(format);
            }
        }
        // The listener is attached before setText, so the prefilled name fills the location label
        // right away.
        name.addTextChangedListener(new nameFileListener());
        String autoGen = FileNameGenerator.generate() + ".py";
        name.setText(autoGen);
        final SweetAlertDialog dialog = new SweetAlertDialog(context, 6);
        dialog.setCustomContentView(popupView);
        dialog.setCancelText("Cancel");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                String nameString = name.getText().toString();
                // saveFile's result is ignored, so the dialog closes whether the save worked or
                // not.
                FileSaver.this.saveFile(dialog.getContext(), nameString, FileSaver.this.content);
                dialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    private FileSaver() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Clearing the reference makes the next getInstance create a fresh instance with no content.
     * Code that still holds the old instance keeps using it.
     */
    public void clearInstance() {
        instance = null;
    }
}

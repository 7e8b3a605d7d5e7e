/*
 * Builds a pip dialog in one of three modes. The mode picks the title, a fixed "python -m …"
 * prefix and the input hint. A text watcher keeps a preview label equal to the prefix plus
 * whatever the user types. On confirm, that preview string is handed to the listener as the full
 * command, and the dialog closes.
 */
package app.python;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import coding.yu.pythoncompiler.R;

public class PipDialogHelper {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * constructed object to another thread.
     */
    private static volatile PipDialogHelper instance = null;

    public static PipDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PipDialogHelper.class) {
                if (instance == null) {
                    instance = new PipDialogHelper();
                }
            }
        }
        return instance;
    }

    private PipDialogHelper() {
    }

    public void showCustomCommandDialog(Context context, PipCommandListener listener) {
        showPipDialog(context, 3, listener);
    }

    public void showInstallDialog(Context context, PipCommandListener listener) {
        showPipDialog(context, 1, listener);
    }

    public void showUninstallDialog(Context context, PipCommandListener listener) {
        showPipDialog(context, 2, listener);
    }

    // type: 1 = install, 2 = uninstall, 3 = custom command
    public void showPipDialog(Context context, final int type, final PipCommandListener listener) {
        // The view is inflated with no parent and then handed to the dialog as its custom content.
        View view = View.inflate(context, R.layout.dialog_pip, null);

        TextView customTitle = view.findViewById(R.id.text_custom_title);
        final TextView commandTip = view.findViewById(R.id.text_command_tip);
        final EditText inputText = view.findViewById(R.id.edit_input);

        // A type other than 1, 2 or 3 leaves the title, preview and hint as the layout defines
        // them. The watcher below also ignores that type, so confirm passes the layout's preview
        // text unchanged.
        if (type == 1) {
            customTitle.setText(R.string.pip_install_name);
            commandTip.setText("python -m pip install ");
            inputText.setHint(R.string.pip_hint_module_name);
        } else if (type == 2) {
            customTitle.setText(R.string.pip_uninstall_name);
            commandTip.setText("python -m pip uninstall -y ");
            inputText.setHint(R.string.pip_hint_module_name);
        } else if (type == 3) {
            customTitle.setText(R.string.pip_custom_command);
            // Custom mode sets no hint, because the input is an arbitrary module invocation rather
            // than a package name.
            commandTip.setText("python -m ");
        }

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview is rebuilt from the prefix on every change instead of being appended
                // to, so deletions show up too. Typing "numpy" in install mode gives "python -m
                // pip install numpy".
                if (type == 1) {
                    commandTip.setText("python -m pip install " + s);
                } else if (type == 2) {
                    commandTip.setText("python -m pip uninstall -y " + s);
                } else if (type == 3) {
                    commandTip.setText("python -m " + s);
                }
            }
        });

        // The second argument selects the dialog style from the SweetAlert library.
        SweetAlertDialog dialog = new SweetAlertDialog(context, 6);
        dialog.setCustomContentView(view);
        dialog.setCancelText("Cancel");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                if (listener != null) {
                    // The command is read from the preview label rather than the EditText, so it
                    // already includes the prefix. Empty input yields only the prefix with its
                    // trailing space.
                    listener.onConfirm(commandTip.getText().toString());
                }
                // The dialog closes whether or not a listener was supplied.
                dialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    public interface PipCommandListener {
        void onConfirm(String command);
    }
}

/*
 * Stand-in for the device's built-in receipt printer service (a device that can't be had here): the
 * text printed and the line feeds go to a paper roll that can be read; font size and alignment don't
 * show on it. Each call reports success to its callback.
 */
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class PrinterService extends Service {
    private static final StringBuilder PAPER = new StringBuilder();

    /** Everything printed since the start. */
    public static String paper() {
        return PAPER.toString();
    }

    private final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void printerInit(ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            PAPER.append(text);
            done(callback);
        }

        @Override
        public void setFontSize(float size, ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void setAlignment(int align, ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            for (int i = 0; i < n; i++) {
                PAPER.append('\n');
            }
            done(callback);
        }
    };

    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

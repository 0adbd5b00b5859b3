/*
 * Parcelable holder for an IResultCallback binder that passes a result code and Bundle across
 * processes. Writing it to a parcel lazily creates a local ResultStub and writes that binder,
 * while reading it back wraps the received binder as an interface. A send on the stub either posts
 * a ResultTask to handler or calls deliverResult directly.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable callback that hands a result code and bundle back through a binder.
 */
public class ResultReceiver implements Parcelable {
    /**
     * The only constructor shown sets this to null, so ResultStub falls through to calling
     * deliverResult directly.
     */
    public final Handler handler;
    public IResultCallback remote;

    public ResultReceiver(Parcel in) {
        this.handler = null;
        remote = IResultCallback.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Empty here, so a delivered result has no effect unless a subclass overrides it.
     */
    public void deliverResult(int resultCode, Bundle resultData) {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Locking keeps two concurrent writes from each creating their own stub and writing
        // different binders.
        synchronized (this) {
            // Lazily create the binder that the receiving side calls back into
            if (remote == null)
                remote = new ResultStub();
            dest.writeStrongBinder(remote.asBinder());
        }
    }

    public static final Creator<ResultReceiver> CREATOR =
            new Creator() {
                public ResultReceiver createFromParcel(Parcel in) {
                    return new ResultReceiver(in);
                }

                public ResultReceiver[] newArray(int size) {
                    return new ResultReceiver[size];
                }
            };


    /**
     * Inner class, so send reaches the enclosing receiver's handler and deliverResult.
     */
    public class ResultStub extends IResultCallback.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultTask(resultCode, resultData));
            } else {
                deliverResult(resultCode, resultData);
            }
        }
    }

    /**
     * Captures the code and bundle so delivery can run later on the handler's thread.
     */
    public class ResultTask implements Runnable {
        public final int what;
        public final Bundle data;

        public ResultTask(int resultCode, Bundle resultData) {
            what = resultCode;
            data = resultData;
        }

        @Override
        public void run() {
            deliverResult(what, data);
        }
    }

}

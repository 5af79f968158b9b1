/*
 * Defines a Binder IPC contract with a single remote call, a(), that returns a string. The serving
 * process subclasses Stub to answer incoming transactions. asInterface gives callers either that
 * local object or a Proxy that marshals the call across processes. Both sides must agree on the
 * descriptor string and on transaction code 1.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeathCallback extends IInterface {
    String a() throws RemoteException;

    abstract class Stub extends Binder implements IDeathCallback {
        public Stub() {
            super();
            this.attachInterface(this, "com.samsung.accessory.api.IDeathCallback");
        }

        public static IDeathCallback asInterface(IBinder binder) {
            IDeathCallback callback;
            if(binder == null) {
                callback = null;
            }
            else {
                // Within the same process this returns the Stub itself, so calls skip parceling
                // entirely.
                IInterface localInterface = binder.queryLocalInterface("com.samsung.accessory.api.IDeathCallback");
                if(localInterface == null || !(localInterface instanceof IDeathCallback)) {
                    callback = new Proxy(binder);
                }
                else {
                    callback = ((IDeathCallback)localInterface);
                }
            }

            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result;
            switch(code) {
                case 1: {
                    // Rejects a parcel whose token differs from the descriptor, matching the token
                    // Proxy writes before transacting.
                    data.enforceInterface("com.samsung.accessory.api.IDeathCallback");
                    result = this.a();
                    reply.writeNoException();
                    break;
                }
                // This code is the Binder framework's interface query
                // (IBinder.INTERFACE_TRANSACTION), answered with the descriptor and no exception
                // header.
                case 1598968902: {
                    result = "com.samsung.accessory.api.IDeathCallback";
                    break;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

            // For code 1 the exception header precedes this string, which is the order Proxy reads
            // them back.
            reply.writeString(result);
            return true;
        }

        static class Proxy implements IDeathCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String a() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.accessory.api.IDeathCallback");
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the stub reported before the result string is read.
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

    }

}

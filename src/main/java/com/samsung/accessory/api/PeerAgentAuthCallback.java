/*
 * Carries one authentication result across a Binder boundary as a nullable Bundle. A caller
 * holding an IBinder gets an implementation from Stub.asInterface, which returns a local Stub
 * directly or wraps a remote binder in Proxy. Proxy writes the interface token, a presence flag
 * and the Bundle, then sends transaction code 1. Stub.onTransact on the receiving side checks the
 * token, reads the same fields in the same order and calls onAuthResult.
 */
package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PeerAgentAuthCallback extends IInterface {
	public void onAuthResult(Bundle peerInfo) throws RemoteException;

	abstract class Stub extends android.os.Binder implements com.samsung.accessory.api.PeerAgentAuthCallback {
		public Stub() {
			this.attachInterface(this, "com.samsung.accessory.api.ISAPeerAgentAuthCallback");
		}
		
		/**
		 * A null binder yields null, and a Stub in the same process is returned without any
		 * marshalling.
		 */
		public static PeerAgentAuthCallback asInterface(IBinder binder) {
			if (binder != null) {
				IInterface i = binder
						.queryLocalInterface("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
				if (i != null && (i instanceof PeerAgentAuthCallback)) {
					return (PeerAgentAuthCallback) i;
				}
				return new Proxy(binder);
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
				return true;
			}
			case 1: {
				data.enforceInterface("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
				Bundle _arg;
				// The leading int mirrors the Proxy's presence flag: 0 means the sender passed
				// null, so no Bundle bytes follow.
				if (data.readInt() != 0) {
					_arg = android.os.Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg = null;
				}
				onAuthResult(_arg);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		static class Proxy implements com.samsung.accessory.api.PeerAgentAuthCallback {
			private IBinder remote;

			Proxy(android.os.IBinder binder) {
				remote = binder;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void onAuthResult(android.os.Bundle peerInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
					if (peerInfo != null) {
						_data.writeInt(1);
						peerInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes the call wait for the reply, so readException can rethrow an
					// exception written by the receiving side.
					remote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}

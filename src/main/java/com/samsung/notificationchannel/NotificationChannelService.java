/*
 * Lets a client add, regroup and remove notification channels, push global settings and ask
 * whether the service is enabled, all over Binder. Stub.asInterface turns an IBinder into this
 * interface, returning a Stub in the same process directly and otherwise wrapping the binder in
 * Proxy. Each Proxy method writes the interface token and its arguments into a Parcel and sends it
 * with a fixed transaction code. Stub.onTransact switches on that code, checks the token, reads
 * the arguments in the same order and calls the matching method on the implementing service. Both
 * sides must agree on the codes, the argument order and the descriptor string.
 */
package com.samsung.notificationchannel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationChannelService extends IInterface {
	public void addChannel(String channelId, Bundle channelInfo) throws RemoteException;

	public void setChannelGroup(String channelId, String groupId) throws RemoteException;

	public void removeChannel(String channelId) throws RemoteException;

	public void setGlobalSettings(Bundle settings) throws RemoteException;

	public boolean isServiceEnabled() throws RemoteException;

	static abstract class Stub extends Binder implements NotificationChannelService {
	    private static final String DESCRIPTOR = "com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService";
		/**
		 * Codes 1 to 5 select the method on the receiving side. Renumbering them on one side only
		 * would route calls to the wrong method.
		 */
		static final int TRANSACTION_addChannel = 1;
		static final int TRANSACTION_setChannelGroup = 2;
		static final int TRANSACTION_removeChannel = 3;
		static final int TRANSACTION_setGlobalSettings = 4;
		static final int TRANSACTION_isServiceEnabled = 5;

		public Stub() {
			this.attachInterface(this, "com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
		}

		/**
		 * A null binder yields null. queryLocalInterface finds an object only when the binder
		 * belongs to this process, so remote binders go through Proxy.
		 */
		public static NotificationChannelService asInterface(IBinder binder) {
			if (binder != null) {
				IInterface i = binder
						.queryLocalInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				if (i != null && (i instanceof NotificationChannelService)) {
					return (NotificationChannelService) i;
				}
				return new NotificationChannelService.Stub.Proxy(binder);
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				return true;
			}
			case TRANSACTION_addChannel: {
				// enforceInterface throws SecurityException if the caller's token is not this
				// descriptor, so a parcel meant for another interface is rejected before any
				// argument is read.
				data.enforceInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				String _arg0 = data.readString();
				Bundle _arg1;
				// A flag of 0 means the caller passed a null Bundle and no Bundle data follows;
				// any other value means a Bundle was written right after the flag.
				if (data.readInt() != 0) {
					_arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				this.addChannel(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setChannelGroup: {
				data.enforceInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				this.setChannelGroup(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeChannel: {
				data.enforceInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				String _arg0 = data.readString();
				this.removeChannel(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setGlobalSettings: {
				data.enforceInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				Bundle _arg0;
				if (data.readInt() != 0) {
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}

				this.setGlobalSettings(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isServiceEnabled: {
				data.enforceInterface("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
				boolean _result = this.isServiceEnabled();
				reply.writeNoException();
				// The boolean travels as an int, 1 for true and 0 for false, written after the
				// no-exception marker that the Proxy reads first.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}

			// Any other code falls through to Binder's default handling, which answers system
			// codes and returns false for unknown ones.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of the interface: it holds the remote binder and turns each call into a
		 * synchronous transaction whose reply is checked for a remote exception.
		 */
		private static class Proxy implements NotificationChannelService {
			private IBinder remote;

			Proxy(IBinder binder) {
				remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return "com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService";
			}

			@Override
			public void addChannel(String channelId, Bundle channelInfo) throws RemoteException {
				// Both parcels come from Parcel's pool and are recycled in the finally block, even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

	            try {
	            	_data.writeInterfaceToken("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
	                _data.writeString(channelId);
	                // The presence flag lets the receiving side tell a null Bundle from an empty
	                // one.
	                if (channelInfo != null) {
	                    _data.writeInt(1);
	                    channelInfo.writeToParcel(_data, 0);
	                } else {
	                    _data.writeInt(0);
	                }

	                // Flags 0 makes transact block until the service replies, so readException can
	                // rethrow any exception reported on the service side.
	                remote.transact(Stub.TRANSACTION_addChannel, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
			public void setChannelGroup(String channelId, String groupId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

	            try {
	            	_data.writeInterfaceToken("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
	                // The ids are written in parameter order, and the Stub reads the channel id
	                // first, then the group id.
	                _data.writeString(channelId);
	                _data.writeString(groupId);
	                remote.transact(Stub.TRANSACTION_setChannelGroup, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
			public void removeChannel(String channelId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

	            try {
	            	_data.writeInterfaceToken("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
	                _data.writeString(channelId);
	                remote.transact(Stub.TRANSACTION_removeChannel, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
			public void setGlobalSettings(Bundle settings) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

	            try {
	            	_data.writeInterfaceToken("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
	                if (settings != null) {
	                    _data.writeInt(1);
	                    settings.writeToParcel(_data, 0);
	                } else {
	                    _data.writeInt(0);
	                }
	                remote.transact(Stub.TRANSACTION_setGlobalSettings, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

			@Override
			public boolean isServiceEnabled() throws RemoteException {
				Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            boolean _result = true;

	            try {
	            	_data.writeInterfaceToken("com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService");
	                remote.transact(Stub.TRANSACTION_isServiceEnabled, _data, _reply, 0);
	                _reply.readException();
	                // The reply carries the result as an int, and any nonzero value counts as
	                // enabled.
	                _result = _reply.readInt() != 0;
	                return _result;
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
			}

		}
	}
}

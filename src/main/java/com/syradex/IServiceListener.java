/*
 * Carries the two tick calls, getTimestamp and getTimeCounting, from a sender to a listener across
 * a Binder. The sender holds the listener's IBinder, as IRegisterAidlInterface's Stub obtains it,
 * and passes it through Stub.asInterface. It gets back either the listener object itself or a
 * Proxy that parcels the arguments. On the listener's side, Stub.onTransact reads the arguments
 * back in the order they were written and calls the subclass's implementation. Each call blocks
 * the sender until the listener's method has returned.
 */
package com.syradex;

/**
 * The listener GuardService calls once a second: the current time in milliseconds and the clock's
 * hour, minute and second. Written as the aidl tool would generate it from
 * interface IServiceListener { void getTimestamp(long); void getTimeCounting(int, int, int); }.
 */
public interface IServiceListener extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.syradex.IServiceListener {
        private static final java.lang.String DESCRIPTOR = "com.syradex.IServiceListener";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this same object to callers in
            // its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a com.syradex.IServiceListener interface, generating a
         * proxy if needed.
         */
        public static com.syradex.IServiceListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A listener in the sender's process is called directly, on the sender's thread, with
            // no Parcel involved.
            if (iin instanceof com.syradex.IServiceListener) {
                return (com.syradex.IServiceListener) iin;
            }
            return new com.syradex.IServiceListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getTimestamp: {
                    data.enforceInterface(descriptor);
                    // Arguments carry no names, only positions, so the long is read back exactly
                    // where Proxy.getTimestamp wrote it after the token.
                    long _arg0 = data.readLong();
                    this.getTimestamp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimeCounting: {
                    data.enforceInterface(descriptor);
                    // The three ints come back in write order, hour then minute then second.
                    // Swapping the reads here or the writes in Proxy would shift the values
                    // between fields without any error.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.getTimeCounting(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Any other code falls through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.syradex.IServiceListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getTimestamp(long timestamp) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    // Flags 0 makes each tick wait for the listener's method to finish, and
                    // readException then rethrows an exception the reply reports.
                    mRemote.transact(Stub.TRANSACTION_getTimestamp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The pooled Parcels are recycled even when transact throws, for instance once
                    // the listener's process has died.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTimeCounting(int hour, int minute, int second) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(hour);
                    _data.writeInt(minute);
                    _data.writeInt(second);
                    mRemote.transact(Stub.TRANSACTION_getTimeCounting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Numbering follows declaration order from FIRST_CALL_TRANSACTION, so getTimestamp is
         * FIRST_CALL_TRANSACTION and getTimeCounting the next code; Stub and Proxy both rely on
         * it.
         */
        static final int TRANSACTION_getTimestamp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getTimeCounting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void getTimestamp(long timestamp) throws android.os.RemoteException;

    public void getTimeCounting(int hour, int minute, int second) throws android.os.RemoteException;
}

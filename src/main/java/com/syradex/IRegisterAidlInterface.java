/*
 * Carries registerCallback and unregisterCallback across a Binder. A caller holding an IBinder
 * goes through Stub.asInterface, which returns the implementing object itself when it lives in the
 * same process and otherwise wraps the binder in Proxy. Proxy writes the interface token and the
 * listener's binder into a Parcel and transacts with the matching code. On the receiving side,
 * Stub.onTransact checks the token, turns the binder back into an IServiceListener and calls the
 * subclass's method. Both sides must share DESCRIPTOR and the two transaction codes.
 */
package com.syradex;

/**
 * What GuardService's binder offers: listeners register to hear its once-a-second tick. Written
 * as the aidl tool would generate it from
 * interface IRegisterAidlInterface { void registerCallback(IServiceListener);
 * void unregisterCallback(IServiceListener); }.
 */
public interface IRegisterAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.syradex.IRegisterAidlInterface {
        private static final java.lang.String DESCRIPTOR = "com.syradex.IRegisterAidlInterface";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface, and so
            // asInterface, hand back the object itself instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a com.syradex.IRegisterAidlInterface interface, generating a
         * proxy if needed.
         */
        public static com.syradex.IRegisterAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface, so callers must check the result before
            // calling through it.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.syradex.IRegisterAidlInterface) {
                return (com.syradex.IRegisterAidlInterface) iin;
            }
            return new com.syradex.IRegisterAidlInterface.Stub.Proxy(obj);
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
                case TRANSACTION_registerCallback: {
                    // enforceInterface throws when the Parcel does not begin with the token Proxy
                    // writes first, so a mismatched caller never reaches registerCallback.
                    data.enforceInterface(descriptor);
                    // The listener arrives as a binder; asInterface turns it into the local
                    // object, a Proxy, or null when the sender passed null.
                    com.syradex.IServiceListener _arg0 =
                            com.syradex.IServiceListener.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    // Writing no exception into the reply lets the Proxy's readException return
                    // quietly.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    com.syradex.IServiceListener _arg0 =
                            com.syradex.IServiceListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling, which answers the
                    // framework's built-in codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.syradex.IRegisterAidlInterface {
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
            public void registerCallback(com.syradex.IServiceListener callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener travels as a null binder, which the receiving Stub turns
                    // back into null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes this a blocking call that waits for the reply, which lets
                    // readException rethrow an exception reported by the other side.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels come from a shared pool and go back in the finally block,
                    // whether or not transact or readException threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.syradex.IServiceListener callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order. registerCallback is
         * FIRST_CALL_TRANSACTION and unregisterCallback is the next one, and reordering either
         * side would route one call to the other method.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void registerCallback(com.syradex.IServiceListener callback) throws android.os.RemoteException;

    public void unregisterCallback(com.syradex.IServiceListener callback) throws android.os.RemoteException;
}

/*
 * Lets one process report status changes and operation results to a listener in another process
 * through Binder. Proxy turns each callback into a one-way transaction. It writes the interface
 * token, then the arguments (booleans as ints, an int transactionId, and an ITAResult preceded by
 * a 1/0 presence flag) and sends them under a fixed numeric code. Stub is the receiving end. Its
 * onTransact checks the token, reads the fields back in the same order and calls the matching
 * abstract method, which a subclass implements. asInterface picks between the in-process Stub and
 * a new Proxy, so callers hold one type either way. Both ends must share DESCRIPTOR, the code
 * table and the field order.
 */
package com.elsatix.cloud.framework.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elsatix.cloud.framework.obj.ITAResult;

/**
 * Listener contract for events pushed from another process. Six methods have their own shapes: two
 * take a boolean, one takes a package name with a flag, two take nothing, and one takes only an
 * ITAResult. All the others take an int transactionId and an ITAResult, which the Binder layer
 * below passes through untouched, so matching an id to whatever request it belongs to is left to
 * the implementer. Every method returns void and declares RemoteException because, when reached
 * through Proxy, the call crosses a process boundary and can fail in transport.
 */
public interface IITACloudLocalServiceCallback extends IInterface
{
    /**
     * Travels as a single int. Proxy writes 1 for true and 0 for false, and Stub treats any
     * nonzero value as true, so a peer that sent 2 would still arrive here as connected.
     */
    void onNetworkStateChanged(boolean connected) throws RemoteException;
    
    /**
     * Same one-int encoding as the network flag, but under its own code, so the two notifications
     * never get mixed up on the receiving side.
     */
    void onMacroCloudStateChanged(boolean available) throws RemoteException;
    
    /**
     * packageName is written before isSystemApp and must be read in that order. A null packageName
     * travels as a null string and reaches the implementation as null rather than failing.
     */
    void onApplicationAuthorityDenied(String packageName, boolean isSystemApp) throws RemoteException;
    
    /**
     * Carries no payload beyond the interface token, so receiving the call is the whole message.
     */
    void onMutiLogin() throws RemoteException;
    
    /**
     * result may be null. The sender then writes a presence flag of 0 instead of the object, and
     * Stub passes null straight through, so implementations must check it before use.
     * transactionId is never inspected by the Binder layer.
     */
    void onUserRegisterCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserLoginCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserLogoutCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onPasswordModifiedCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onPasswordRetakenCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserUnBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onDeviceBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onDeviceUnBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpLoadUserConfigCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpLoadDeviceConfigCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onQueryUserConfigCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onQueryDeviceConfigCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onDeviceMutuallyBind(int transactionId, ITAResult result) throws RemoteException;
    
    void onDeviceMutuallyUnBind(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserControlDevice(int transactionId, ITAResult result) throws RemoteException;
    
    void onDeviceBoundDeviceList(int transactionId, ITAResult result) throws RemoteException;
    
    void onQueryDeviceHistory(int transactionId, ITAResult result) throws RemoteException;
    
    /**
     * Unlike the neighbouring result callbacks, this one has no transactionId on the wire: the
     * presence flag for result directly follows the interface token. Adding an id here would need
     * both ends changed together.
     */
    void onReceivePushMessage(ITAResult result) throws RemoteException;

    void onUdpSearchCallback(int transactionId, ITAResult result) throws RemoteException;

    void onTryConnectDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException;

    /**
     * Like onMutiLogin, this sends only the interface token. The two have separate codes (26 and
     * 4), so implementations can tell them apart even though neither carries data.
     */
    void onAnotherLoginMessage() throws RemoteException;

    void onQueryBoundDeviceListResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onQueryBugCatchAmountResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onUpLoadDeviceDataCallback(int transactionId, ITAResult result) throws RemoteException;

    void onQueryAllDeviceConfigurationCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserBindDeviceByEasyLinkCallback(int transactionId, ITAResult result) throws RemoteException;

    void onUniversalCommandResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onUserBindUserResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onQueryUserInfoByPhoneResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onUserUnBindUserResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUserSetNewPasswordResultCallback(int transactionId, ITAResult result) throws RemoteException;

    void onVirtualUserLoginResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onQueryDeviceAddinformationResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onGetDevicePropertyResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpDateUserInfoResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpdateDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onSearchUserWithPhoneNumResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onAddHomeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onAddAreaResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onAddDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onRemoveHomeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onRemoveAreaResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onRemoveFamilyMemberResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    /**
     * Declared before onUpDateHomeResultCallback, yet its code is one higher than Home's.
     * Declaration order plays no part in dispatch; only the constant in Stub does.
     */
    void onUpDateAreaResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpDateHomeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onGetListResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onGetShareCodeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onValidateShareCodeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpdateFamilyMemberDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onGetMessageWithQRCodeResultCallback(int transactionId, ITAResult result) throws RemoteException;
    
    void onUpdateBluetoothDeviceProperty(int transactionId, ITAResult result) throws RemoteException;

    /**
     * Last callback, with the highest code: FIRST_CALL_TRANSACTION + 56, which is 57 since
     * FIRST_CALL_TRANSACTION is 1. A new callback should take the next number so existing peers
     * keep resolving the old codes unchanged.
     */
    void onVerifyPhoneIsRegistered(int transactionId, ITAResult result) throws RemoteException;

    /**
     * Receiving end: a Binder whose onTransact turns incoming parcels into calls on the abstract
     * callback methods, which a concrete subclass supplies. Because it is both a Binder and the
     * interface, the same object can be handed out as an IBinder and also called directly when it
     * stays in-process. Incoming remote calls run on a Binder thread, not on the thread that
     * created the listener, so implementations that touch shared or UI state need their own
     * hand-off.
     */
    public static abstract class Stub extends Binder implements IITACloudLocalServiceCallback
    {
        /**
         * Interface token. Proxy writes it first into every parcel and Stub checks it. Both
         * processes must use exactly this string, or enforceInterface rejects the call with a
         * SecurityException and the listener sees nothing. It is also the key under which
         * attachInterface registers this object for local lookup.
         */
        private static final String DESCRIPTOR = "com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback";
        /**
         * Codes are consecutive offsets from IBinder.FIRST_CALL_TRANSACTION, which is 1, so this
         * one is 1 and the block spans 1 to 57. Sender and receiver identify calls only by these
         * numbers. Renumbering, reordering or inserting in the middle would route calls to the
         * wrong method in a peer built with the old table.
         */
        static final int TRANSACTION_onNetworkStateChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onMacroCloudStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onApplicationAuthorityDenied = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onMutiLogin = (IBinder.FIRST_CALL_TRANSACTION + 3);
        /**
         * Offset 4, code 5: the first of the callbacks whose parcel holds an id followed by an
         * optional ITAResult.
         */
        static final int TRANSACTION_onUserRegisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onUserLoginCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onUserLogoutCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onPasswordModifiedCallback = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onPasswordRetakenCallback = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onUserBindDeviceCallback = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onUserUnBindDeviceCallback = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onDeviceBindDeviceCallback = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onDeviceUnBindDeviceCallback = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_onUpLoadUserConfigCallback = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onUpLoadDeviceConfigCallback = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_onQueryUserConfigCallback = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_onQueryDeviceConfigCallback = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_onDeviceMutuallyBind = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_onDeviceMutuallyUnBind = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_onUserControlDevice = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_onDeviceBoundDeviceList = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_onQueryDeviceHistory = (IBinder.FIRST_CALL_TRANSACTION + 21);
        /**
         * Offset 22, code 23: the one result-bearing callback whose parcel has no transactionId,
         * so its case reads the presence flag immediately after the token.
         */
        static final int TRANSACTION_onReceivePushMessage = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_onUdpSearchCallback = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_onTryConnectDeviceResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 24);
        /**
         * Offset 25 gives code 26. Like offset 3 (code 4), it is a payload-free call.
         */
        static final int TRANSACTION_onAnotherLoginMessage = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_onQueryBoundDeviceListResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_onQueryBugCatchAmountResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_onUpLoadDeviceDataCallback = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_onQueryAllDeviceConfigurationCallback = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_onUserBindDeviceByEasyLinkCallback = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_onUniversalCommandResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_onUserBindUserResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_onQueryUserInfoByPhoneResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_onUserUnBindUserResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_onUserSetNewPasswordResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_onVirtualUserLoginResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_onQueryDeviceAddinformationResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_onGetDevicePropertyResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_onUpDateUserInfoResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_onUpdateDeviceResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_onSearchUserWithPhoneNumResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_onAddHomeResultCallback  = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_onAddAreaResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_onAddDeviceResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_onRemoveHomeResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_onRemoveAreaResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_onRemoveFamilyMemberResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 47);
        /**
         * Home takes offset 48 (code 49) and Area offset 49 (code 50), although the interface
         * declares the Area update first. Only these values matter for dispatch, so they must stay
         * identical on both ends.
         */
        static final int TRANSACTION_onUpDateHomeResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_onUpDateAreaResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_onGetListResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_onGetShareCodeResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_onValidateShareCodeResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_onUpdateFamilyMemberDeviceResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_onGetMessageWithQRCodeResultCallback = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_onUpdateBluetoothDeviceProperty = (IBinder.FIRST_CALL_TRANSACTION + 55);
        /**
         * Highest code in use: 1 + 56 = 57. Values up to IBinder.LAST_CALL_TRANSACTION are open
         * for user calls, so the next callback can take 58.
         */
        static final int TRANSACTION_onVerifyPhoneIsRegistered = (IBinder.FIRST_CALL_TRANSACTION + 56);

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface, called from
         * asInterface in the same process, returns it directly. Without this step every in-process
         * lookup would fall through to a Proxy and marshal calls back to itself.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /**
         * Converts an IBinder obtained from elsewhere into the callback type. A null binder yields
         * null, so callers must check the result. If the binder is a Stub in this process
         * registered under DESCRIPTOR, that object itself is returned, and calls then run
         * synchronously on the caller's thread with no parceling. Any other binder is wrapped in a
         * new Proxy, whose calls are one-way transactions.
         */
        public static IITACloudLocalServiceCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface returns null for a binder that lives in another process, and
            // that is what routes this case to the Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local object registered under the same descriptor
            // string but not implementing this interface. Such an object is not cast; it gets
            // wrapped in a Proxy instead.
            if (((iin != null)) && ((iin instanceof IITACloudLocalServiceCallback))) return ((IITACloudLocalServiceCallback) iin);

            // A new Proxy is built on each call. Proxies hold nothing but the binder, so several
            // of them for the same binder behave identically.
            return new Proxy(obj);
        }

        /**
         * Stub is its own Binder, so it returns itself. Proxy, by contrast, returns the remote
         * binder it wraps.
         */
        public IBinder asBinder() { return this; }

        /**
         * Dispatches one incoming transaction by its code. Each known case validates the token,
         * unpacks arguments in exactly the order Proxy packed them, calls the abstract method and
         * returns true to mark the code handled. Nothing is written to reply because the callbacks
         * are one-way. An exception thrown by the implementation propagates out of here; with a
         * one-way call the sender is not waiting and never sees it.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is a system code that asks a binder for its descriptor. It
                // is answered before any token check because the caller sends no token with it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Code 1: token, then one int. A parcel carrying 1 yields connected = true, and 0
                // yields false.
                case TRANSACTION_onNetworkStateChanged: {
                    // Must come before any read. It consumes the token from the front of the
                    // parcel and throws SecurityException if it differs from DESCRIPTOR, so a
                    // mismatched sender never reaches the callback. Every case below repeats this
                    // step for the same reason.
                    data.enforceInterface(DESCRIPTOR);
                    boolean var_connected = data.readInt() != 0;
                    onNetworkStateChanged(var_connected);
                    return true;
                }
                // Code 2, the same single-int layout as code 1; the flag is delivered as
                // available.
                case TRANSACTION_onMacroCloudStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean var_available = data.readInt() != 0;
                    onMacroCloudStateChanged(var_available);
                    return true;
                }
                case TRANSACTION_onApplicationAuthorityDenied: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order mirrors Proxy: string first, then the int flag. Swapping them
                    // would interpret the string's bytes as the flag and misalign everything
                    // after.
                    String var_packageName = data.readString();
                    boolean var_isSystemApp = data.readInt() != 0;
                    onApplicationAuthorityDenied(var_packageName, var_isSystemApp);
                    return true;
                }
                // Code 4 carries only the token, so after the check there is nothing left to read.
                case TRANSACTION_onMutiLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    onMutiLogin();
                    return true;
                }
                // Code 5 sets the pattern for every id-plus-result case that follows. Read the id,
                // read a 1/0 presence flag, and only when the flag is nonzero let
                // ITAResult.CREATOR read the object's own fields from the current position.
                case TRANSACTION_onUserRegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    // When the flag is 0, no ITAResult bytes follow and null is passed on. How
                    // many bytes createFromParcel consumes is decided by ITAResult, so both
                    // processes need compatible versions of that class, or its fields are read
                    // from the wrong positions.
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    // The id is forwarded exactly as read, including zero or negative values;
                    // nothing in this class records or checks outstanding ids.
                    onUserRegisterCallback(var_tranId, var_result);
                    return true;
                }
                // Code 6. For example, a parcel holding token, 42, 0 becomes
                // onUserLoginCallback(42, null).
                case TRANSACTION_onUserLoginCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserLoginCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUserLogoutCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserLogoutCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 8 and 9 (this case and the next) follow the same id-flag-object layout;
                // only the method called differs.
                case TRANSACTION_onPasswordModifiedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onPasswordModifiedCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onPasswordRetakenCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onPasswordRetakenCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 10 to 13 cover bind and unbind in two variants. They share one layout, so
                // a sender that mixes up two of these codes produces no parse error, only a call
                // to the wrong method.
                case TRANSACTION_onUserBindDeviceCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserBindDeviceCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUserUnBindDeviceCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserUnBindDeviceCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onDeviceBindDeviceCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onDeviceBindDeviceCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onDeviceUnBindDeviceCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onDeviceUnBindDeviceCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 14 to 17 again use the id-flag-object layout. The parcel carries no field
                // naming the operation, so the code alone decides which callback runs.
                case TRANSACTION_onUpLoadUserConfigCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpLoadUserConfigCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUpLoadDeviceConfigCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpLoadDeviceConfigCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryUserConfigCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryUserConfigCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryDeviceConfigCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryDeviceConfigCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 18 and 19 form a bind/unbind pair with an identical layout.
                case TRANSACTION_onDeviceMutuallyBind: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onDeviceMutuallyBind(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onDeviceMutuallyUnBind: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onDeviceMutuallyUnBind(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUserControlDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserControlDevice(var_tranId, var_result);
                    return true;
                }
                // Codes 21 and 22 follow; after code 22 the numbering jumps to the push message,
                // which has a different layout.
                case TRANSACTION_onDeviceBoundDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onDeviceBoundDeviceList(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryDeviceHistory: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryDeviceHistory(var_tranId, var_result);
                    return true;
                }
                // Code 23 reads the presence flag straight after the token because Proxy writes no
                // id for push messages. Reading an int id here first would take the flag as the id
                // and then misread the object.
                case TRANSACTION_onReceivePushMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onReceivePushMessage(var_result);
                    return true;
                }
                // Code 24 returns to the usual layout with a leading id.
                case TRANSACTION_onUdpSearchCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUdpSearchCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onTryConnectDeviceResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onTryConnectDeviceResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 26, token only, handled like code 4.
                case TRANSACTION_onAnotherLoginMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    onAnotherLoginMessage();
                    return true;
                }
                // Codes 27 to 30 share the id-flag-object layout; a null result arrives as null
                // here as in every such case.
                case TRANSACTION_onQueryBoundDeviceListResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryBoundDeviceListResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryBugCatchAmountResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryBugCatchAmountResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUpLoadDeviceDataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpLoadDeviceDataCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryAllDeviceConfigurationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryAllDeviceConfigurationCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 31 and 32 again use the same layout.
                case TRANSACTION_onUserBindDeviceByEasyLinkCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserBindDeviceByEasyLinkCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUniversalCommandResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUniversalCommandResultCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 33 to 37 (this case through the virtual-login case) are further
                // id-and-result callbacks with nothing case-specific to read.
                case TRANSACTION_onUserBindUserResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserBindUserResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onQueryUserInfoByPhoneResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryUserInfoByPhoneResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUserUnBindUserResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserUnBindUserResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUserSetNewPasswordResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUserSetNewPasswordResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onVirtualUserLoginResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onVirtualUserLoginResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 38.
                case TRANSACTION_onQueryDeviceAddinformationResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onQueryDeviceAddinformationResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 39, followed by 40 and 41, which appear in that order here even though
                // Proxy defines the code-41 method before the code-40 one; each side matches by
                // value only.
                case TRANSACTION_onGetDevicePropertyResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onGetDevicePropertyResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUpDateUserInfoResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpDateUserInfoResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUpdateDeviceResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpdateDeviceResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onSearchUserWithPhoneNumResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onSearchUserWithPhoneNumResultCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 43 to 45 add entries. The space before the colon in this label is
                // formatting only; the constant's value is what the switch compares.
                case TRANSACTION_onAddHomeResultCallback : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onAddHomeResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onAddAreaResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onAddAreaResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onAddDeviceResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onAddDeviceResultCallback(var_tranId, var_result);
                    return true;
                }

                // Codes 46 to 48 remove entries, with the same layout as the additions.
                case TRANSACTION_onRemoveHomeResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onRemoveHomeResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onRemoveAreaResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onRemoveAreaResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onRemoveFamilyMemberResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onRemoveFamilyMemberResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 49 goes to the home update and the next case, code 50, to the area update,
                // matching the constants rather than the interface's declaration order.
                case TRANSACTION_onUpDateHomeResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpDateHomeResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onUpDateAreaResultCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpDateAreaResultCallback(var_tranId, var_result);
                    return true;
                }
                // Codes 51 to 53 cover list and share-code results.
                case TRANSACTION_onGetListResultCallback : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onGetListResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onGetShareCodeResultCallback : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onGetShareCodeResultCallback(var_tranId, var_result);
                    return true;
                }
                case TRANSACTION_onValidateShareCodeResultCallback : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onValidateShareCodeResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 54.
                case TRANSACTION_onUpdateFamilyMemberDeviceResultCallback : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpdateFamilyMemberDeviceResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 55 for the QR-code message result.
                case TRANSACTION_onGetMessageWithQRCodeResultCallback :{
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onGetMessageWithQRCodeResultCallback(var_tranId, var_result);
                    return true;
                }
                // Code 56.
                case TRANSACTION_onUpdateBluetoothDeviceProperty : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onUpdateBluetoothDeviceProperty(var_tranId, var_result);
                    return true;
                }
                // Code 57, the last handled value; any higher code falls out of the switch.
                case TRANSACTION_onVerifyPhoneIsRegistered : {
                    data.enforceInterface(DESCRIPTOR);
                    int var_tranId = data.readInt();
                    ITAResult var_result = data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null;
                    onVerifyPhoneIsRegistered(var_tranId, var_result);
                    return true;
                }

            }

            // Codes not matched above, including any that a newer sender might add, go to
            // Binder.onTransact. It handles a few system codes and otherwise returns false, and
            // for a one-way call the sender is never told.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IITACloudLocalServiceCallback
        {
            /**
             * The binder every method forwards to. It is set once in the constructor and never
             * replaced, and asInterface only builds a Proxy after its null check, so it is
             * non-null on that path.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than this object, so handing this binder
             * onward points the receiver at the same remote listener.
             */
            public IBinder asBinder() { return mRemote; }

            /**
             * Reports the same string that every parcel from this proxy starts with.
             */
            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            /**
             * Code 1. The boolean goes out as int 1 or 0, matching the nonzero test on the
             * receiving side.
             */
            @Override
            public void onNetworkStateChanged(boolean connected)
                    throws RemoteException {
                // Parcels come from a shared pool. Each call obtains its own, so concurrent
                // callers on different threads never share one. The finally block returns it via
                // recycle even when transact throws, and it must not be touched after that.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must be written first, since Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(connected ? 1 : 0);

                    // reply is null because FLAG_ONEWAY calls get no answer, and the call returns
                    // without waiting for the listener to run. One-way calls to the same remote
                    // binder are delivered to it one at a time, in the order sent.
                    mRemote.transact(TRANSACTION_onNetworkStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 2, the same one-int encoding as code 1.
             */
            @Override
            public void onMacroCloudStateChanged(boolean available)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(available ? 1 : 0);

                    mRemote.transact(TRANSACTION_onMacroCloudStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 3: string, then int, the order Stub reads them. A null packageName is written
             * as a null string and arrives as null.
             */
            @Override
            public void onApplicationAuthorityDenied(String packageName,
                    boolean isSystemApp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(isSystemApp ? 1 : 0);

                    mRemote.transact(TRANSACTION_onApplicationAuthorityDenied, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 4. The parcel holds only the token; the transaction itself signals the event.
             */
            @Override
            public void onMutiLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_onMutiLogin, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 5, the pattern the remaining result callbacks repeat: id, presence flag, then
             * the object. With a null result the parcel holds just token, id and 0. With a result
             * it holds token, id, 1 and whatever ITAResult.writeToParcel appends.
             */
            @Override
            public void onUserRegisterCallback(int transactionId, ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        // Flags of 0 mean a plain write rather than PARCELABLE_WRITE_RETURN_VALUE.
                        // ITAResult decides its own field layout, and CREATOR on the receiving
                        // side must read back exactly what this writes.
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserRegisterCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 6. For example, id 42 with a null result goes out as token, 42, 0 and reaches
             * onUserLoginCallback(42, null) on the other side.
             */
            public void onUserLoginCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserLoginCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 7. The id is written unchanged, so zero and negative ids are carried as given.
             */
            public void onUserLogoutCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserLogoutCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 8, identical layout to code 7.
             */
            public void onPasswordModifiedCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onPasswordModifiedCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 9.
             */
            public void onPasswordRetakenCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onPasswordRetakenCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 10. Sending under a neighbouring code by mistake would still parse cleanly on
             * the other side, because codes 10 to 13 share this layout.
             */
            public void onUserBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserBindDeviceCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 11.
             */
            public void onUserUnBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserUnBindDeviceCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 12.
             */
            public void onDeviceBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onDeviceBindDeviceCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 13.
             */
            public void onDeviceUnBindDeviceCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onDeviceUnBindDeviceCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 14, then 15 to 17 for the configuration methods below, all in the same layout.
             */
            public void onUpLoadUserConfigCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpLoadUserConfigCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onUpLoadDeviceConfigCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpLoadDeviceConfigCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onQueryUserConfigCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryUserConfigCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onQueryDeviceConfigCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryDeviceConfigCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 18, and the unbind counterpart below uses 19.
             */
            public void onDeviceMutuallyBind(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onDeviceMutuallyBind, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onDeviceMutuallyUnBind(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onDeviceMutuallyUnBind, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 20.
             */
            public void onUserControlDevice(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserControlDevice, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 21.
             */
            public void onDeviceBoundDeviceList(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onDeviceBoundDeviceList, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 22, the last id-bearing code before the push message.
             */
            public void onQueryDeviceHistory(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryDeviceHistory, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 23. No id is written, so the presence flag directly follows the token, matching
             * the receiving case that reads no id.
             */
            public void onReceivePushMessage(ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onReceivePushMessage, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 24.
             */
            @Override
            public void onUdpSearchCallback(int transactionId, ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data,0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUdpSearchCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 25.
             */
            @Override
            public void onTryConnectDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data,0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onTryConnectDeviceResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 26, token only. A parcel is still obtained and recycled because the token
             * itself has to travel in one.
             */
            @Override
            public void onAnotherLoginMessage() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onAnotherLoginMessage,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 27.
             */
            @Override
            public void onQueryBoundDeviceListResultCallback(int transactionId,ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryBoundDeviceListResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 28.
             */
            @Override
            public void onQueryBugCatchAmountResultCallback(int transactionId,ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryBugCatchAmountResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 29.
             */
            public void onUpLoadDeviceDataCallback(int transactionId,ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpLoadDeviceDataCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 30.
             */
            @Override
            public void onQueryAllDeviceConfigurationCallback(int transactionId, ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryAllDeviceConfigurationCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally{
                    _data.recycle();
                }
            }

            /**
             * Code 31.
             */
            public void onUserBindDeviceByEasyLinkCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserBindDeviceByEasyLinkCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 32.
             */
            public void onUniversalCommandResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUniversalCommandResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally{
                    _data.recycle();
                }
            }

            /**
             * Code 33.
             */
            @Override
            public void onUserBindUserResultCallback(int transactionId, ITAResult result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserBindUserResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 34.
             */
            @Override
            public void onQueryUserInfoByPhoneResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryUserInfoByPhoneResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            
            /**
             * Code 35.
             */
            public void onUserUnBindUserResultCallback(int transactionId, ITAResult result) throws RemoteException{
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserUnBindUserResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            /**
             * Code 36.
             */
            public void onUserSetNewPasswordResultCallback(int transactionId, ITAResult result) throws RemoteException{
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUserSetNewPasswordResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 37.
             */
            public void onVirtualUserLoginResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onVirtualUserLoginResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            /**
             * Code 38.
             */
            @Override
            public void onQueryDeviceAddinformationResultCallback(int transactionId,ITAResult result) throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onQueryDeviceAddinformationResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            /**
             * Code 39.
             */
            @Override
            public void onGetDevicePropertyResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onGetDevicePropertyResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            /**
             * Code 41. It sits before the code-40 method below, which is harmless because method
             * order in this class has no effect on the wire.
             */
            @Override
            public void onUpdateDeviceResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpdateDeviceResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            /**
             * Code 40.
             */
            @Override
            public void onUpDateUserInfoResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpDateUserInfoResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 42.
             */
            @Override
            public void onSearchUserWithPhoneNumResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onSearchUserWithPhoneNumResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 43.
             */
            @Override
            public void onAddHomeResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onAddHomeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 44.
             */
            @Override
            public void onAddAreaResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onAddAreaResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 45.
             */
            @Override
            public void onAddDeviceResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onAddDeviceResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 46.
             */
            @Override
            public void onRemoveHomeResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onRemoveHomeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 47.
             */
            @Override
            public void onRemoveAreaResultCallback(int transactionId, ITAResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onRemoveAreaResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 48.
             */
            @Override
            public void onRemoveFamilyMemberResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onRemoveFamilyMemberResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 49, the home update, which sits one below the area update despite the
             * interface's ordering.
             */
            @Override
            public void onUpDateHomeResultCallback(int transactionId, ITAResult result) throws  RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpDateHomeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 50, the area update.
             */
            @Override
            public void onUpDateAreaResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpDateAreaResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 51.
             */
            @Override
            public void onGetListResultCallback(int transactionId, ITAResult result)
                    throws  RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onGetListResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 52.
             */
            @Override
            public void onGetShareCodeResultCallback(int transactionId, ITAResult result)
                    throws  RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onGetShareCodeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 53.
             */
            @Override
            public void onValidateShareCodeResultCallback(int transactionId, ITAResult result)
                    throws  RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onValidateShareCodeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 54.
             */
            @Override
            public void onUpdateFamilyMemberDeviceResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpdateFamilyMemberDeviceResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 55.
             */
            @Override
            public void onGetMessageWithQRCodeResultCallback(int transactionId, ITAResult result)
                    throws RemoteException
            {
            	Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onGetMessageWithQRCodeResultCallback,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 56.
             */
            @Override
            public void onUpdateBluetoothDeviceProperty(int transactionId, ITAResult result)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onUpdateBluetoothDeviceProperty,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 57, the highest in the table. A callback added after it must use a code the
             * receiving Stub also knows, or the receiver's onTransact passes it to Binder and the
             * event is dropped.
             */
            @Override
            public void onVerifyPhoneIsRegistered(int transactionId, ITAResult result)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onVerifyPhoneIsRegistered,_data,null,IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


        };
    }
}

/*
 * Routes answers from a cloud service, arriving as Binder calls on this AIDL stub, back to the
 * callbacks that callers stored under integer request ids. registerCallback puts a callback into a
 * SparseArray, and each per-request handler later takes it out through isCallbackExist, checks its
 * type, and calls onSuccess or onFail depending on the result code. Events with no request id,
 * such as network or cloud state changes, multi-login, another-login and push messages, go instead
 * to handler or receiver objects fetched from the ITAMachine given to the constructor. The
 * callback map and the isRemoveCallback flag are the only state the handlers share. A callback has
 * to be registered before its answer arrives, or the answer is dropped.
 */
package com.elsatix.cloud.framework;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.elsatix.cloud.framework.callback.ITAAddAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITAAddDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAAddHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITAAnotherLoginResultReceiver;
import com.elsatix.cloud.framework.callback.ITABindDeviceByEasyLinkResultCallback;
import com.elsatix.cloud.framework.callback.ITABindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITADeviceBindDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetDevicePropertyResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetListJsonStringCallback;
import com.elsatix.cloud.framework.callback.ITAGetMessageWithQRCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAGetShareCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAHostDeviceBindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAHostDeviceUnbindGuestDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITALoginResultCallback;
import com.elsatix.cloud.framework.callback.ITALogoutResultCallback;
import com.elsatix.cloud.framework.callback.ITAModifyPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryAllDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryBoundDeviceListResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryBugCatchAmountByTimeResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceAddInformationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceArgumentsHistoryByTimeResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryUserConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAQueryUserInfoByPhoneResultCallback;
import com.elsatix.cloud.framework.callback.ITARegisterResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveFamilyMemberResultCallback;
import com.elsatix.cloud.framework.callback.ITARemoveHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITAResultCallback;
import com.elsatix.cloud.framework.callback.ITARetakePasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITASearchUserWithPhoneNumResultCallback;
import com.elsatix.cloud.framework.callback.ITASetNewPasswordResultCallback;
import com.elsatix.cloud.framework.callback.ITATryConnectDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUdpSearchResultCallback;
import com.elsatix.cloud.framework.callback.ITAUnBindDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUniversalCommandResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpDateUserInfoResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpLoadDeviceConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpLoadDeviceDataResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateAreaResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateBluetoothDevicePropertyResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateFamilyMemberDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUpdateHomeResultCallback;
import com.elsatix.cloud.framework.callback.ITAUploadUserConfigurationResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserControlDeviceResultCallback;
import com.elsatix.cloud.framework.callback.ITAUserUnBindUserResultCallback;
import com.elsatix.cloud.framework.callback.ITAValidateShareCodeResultCallback;
import com.elsatix.cloud.framework.callback.ITAVerifyPhoneIsRegisteredResultCallback;
import com.elsatix.cloud.framework.callback.ITAVirtualLoginResultCallback;
import com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.obj.ITAUserConfig;

import java.util.ArrayList;

/**
 * Receives results from the cloud service over Binder and hands each one to the caller's callback
 * registered under the same request id. Each callback is held until its result arrives, so a
 * caller need not keep its own reference to it.
 */
public class ITACloudLocalServiceCallback extends IITACloudLocalServiceCallback.Stub{

    /**
     * Machine that supplies the global exception handler, message receiver, another-login receiver
     * and class loader. Each handler checks it for null before use, either directly or through
     * isCallbackExist.
     */
    private ITAMachine mReference;
    /**
     * Maps request id to the caller's callback. Registering a second callback under an id already
     * present replaces the first.
     */
    private SparseArray<ITAResultCallback> mCallbackRetriever;

    /**
     * While this is false, isCallbackExist removes each entry on its first lookup, so a callback
     * fires at most once per request id. onUdpSearchCallback sets it for its own lookup only.
     */
    private boolean isRemoveCallback = false;
    /**
     * The machine must not be null here, because toString is called on it for the log line below.
     * The registry starts empty.
     */
    public ITACloudLocalServiceCallback(ITAMachine machine){
        this.mCallbackRetriever = new SparseArray<>();
        this.mReference = machine;
        Log.i("mReceiver", mReference.toString());
    }


    /**
     * Stores the callback under id until its result comes back.
     */
    void registerCallback(int id, ITAResultCallback mCallback)
    {
        // The handlers look an entry up only when its answer arrives. If the service answers
        // before this put, isCallbackExist finds nothing and the result is lost, so the entry must
        // be stored before the reply can come back.
        mCallbackRetriever.put(id, mCallback);
    }


    /**
     * Connection-level event with no request id. It goes to the machine's global handler rather
     * than to any stored callback, and it is dropped when either the machine or that handler is
     * null.
     */
    @Override
    public void onNetworkStateChanged(boolean isAvaliable) throws RemoteException {
        // Without a machine there is nowhere to look up the global handler.
        if (null == mReference)
        {
            return;
        }
        // The handler is fetched again on every event, so one replaced on the machine takes effect
        // for the next event.
        ITAGlobalExceptionHandler global = mReference.getGlobalHandler();
        if (global != null)
        {
            global.onNetworkStateChanged(isAvaliable);
        }
    }

    /**
     * Same route as onNetworkStateChanged, but for the availability of the cloud service itself.
     */
    @Override
    public void onMacroCloudStateChanged(boolean isAvaliable) throws RemoteException {
        if (null == mReference)
        {
            return;
        }
        ITAGlobalExceptionHandler global = mReference.getGlobalHandler();
        if (global != null)
        {
            global.onMacroCloudStateChanged(isAvaliable);
        }
    }

    /**
     * Only the boolean reaches the global handler, through onAuthorityVerify. packageName is
     * accepted but not forwarded.
     */
    @Override
    public void onApplicationAuthorityDenied(String packageName, boolean isAuthrized) throws RemoteException {
        if (null == mReference)
        {
            return;
        }
        ITAGlobalExceptionHandler global = mReference.getGlobalHandler();
        if (global != null)
        {
            global.onAuthorityVerify(isAuthrized);
        }
    }

    /**
     * Sent when the account is used elsewhere. It carries no request id and no data and goes
     * straight to the global handler.
     */
    @Override
    public void onMutiLogin() throws RemoteException {
        if (null == mReference)
        {
            return;
        }
        ITAGlobalExceptionHandler global = mReference.getGlobalHandler();
        if (global != null)
        {
            global.onMutiLogin();
        }
    }

    /**
     * Returns the callback for requestId, or null when the machine reference is null, nothing was
     * registered. With isRemoveCallback false, a successful lookup also removes the entry, so a
     * repeated or duplicate delivery for the same id finds nothing and is ignored.
     */
    private ITAResultCallback isCallbackExist(int requestId)
    {
        // With a null machine every per-request answer is ignored. The entry is also left in the
        // map, because the removal further down is never reached.
        if (mReference == null)
        {
            return null;
        }
        // SparseArray.get returns null for an id that was never registered or was already removed.
        ITAResultCallback runCallback = mCallbackRetriever.get(requestId);
        if (runCallback == null)
            return null;
        // Example: with callback A stored under id 7, the first delivery for 7 returns A and
        // deletes key 7, and a second delivery for 7 stops at the null check above.
        // onUdpSearchCallback skips this removal by setting the flag first.
        if (!isRemoveCallback)
        {
            mCallbackRetriever.remove(requestId);
        }
        return runCallback;
    }

    /**
     * Each per-request handler below follows the same rule. A callback that is missing or already
     * used ends the call silently. A callback of the wrong type is still consumed, because
     * isCallbackExist has already removed it, but it is never invoked. Result code 0 means success
     * and any other code means failure.
     */
    @Override
    public void onUserRegisterCallback(int requestId, ITAResult result) throws RemoteException {
        // Hands the server message to the callback on both paths. On failure the code comes first
        // and the message second.
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITARegisterResultCallback)
        {
            ITARegisterResultCallback theCallback = (ITARegisterResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode(), result.getMessage());
            }
        }
    }

    /**
     * Same unpacking as registration: the message goes to onSuccess, and code then message go to
     * onFail.
     */
    @Override
    public void onUserLoginCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITALoginResultCallback)
        {
            ITALoginResultCallback theCallback = (ITALoginResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode(), result.getMessage());
            }
        }
    }

    /**
     * Logout passes no message. onSuccess takes no arguments and onFail gets only the code.
     */
    @Override
    public void onUserLogoutCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITALogoutResultCallback)
        {
            ITALogoutResultCallback theCallback = (ITALogoutResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Like logout, only the code is passed on, and only on failure.
     */
    @Override
    public void onPasswordModifiedCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAModifyPasswordResultCallback)
        {
            ITAModifyPasswordResultCallback theCallback = (ITAModifyPasswordResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as the password change: no message on either path.
     */
    @Override
    public void onPasswordRetakenCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITARetakePasswordResultCallback)
        {
            ITARetakePasswordResultCallback theCallback = (ITARetakePasswordResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * On success both the message and the whole result bundle are passed on unread, so the
     * callback does its own unpacking. onFail takes the message before the code, which is the
     * reverse of the register and login callbacks.
     */
    @Override
    public void onUserBindDeviceCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITABindDeviceResultCallback)
        {
            ITABindDeviceResultCallback theCallback = (ITABindDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    @Override
    public void onUserUnBindDeviceCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUnBindDeviceResultCallback)
        {
            ITAUnBindDeviceResultCallback theCallback = (ITAUnBindDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * deviceId is read before the code is checked, so the result must carry a bundle on failure
     * too. A missing "device_id" key gives a null deviceId on either path.
     */
    @Override
    public void onDeviceBindDeviceCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAHostDeviceBindGuestDeviceResultCallback)
        {
            ITAHostDeviceBindGuestDeviceResultCallback theCallback = (ITAHostDeviceBindGuestDeviceResultCallback)preCallback;
            // Both onSuccess and onFail receive this id, so the callback can tell which guest
            // device the answer is about.
            String deviceId = result.getBundle().getString("device_id");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), deviceId);
            }
            else{
                theCallback.onFail(result.getMessage(), deviceId, result.getResultCode());
            }
        }
    }

    /**
     * Mirror of onDeviceBindDeviceCallback for unbinding. It also reads "device_id" from the
     * bundle before the branch and passes it to both paths.
     */
    @Override
    public void onDeviceUnBindDeviceCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAHostDeviceUnbindGuestDeviceResultCallback)
        {
            ITAHostDeviceUnbindGuestDeviceResultCallback theCallback = (ITAHostDeviceUnbindGuestDeviceResultCallback)preCallback;
            String deviceId = result.getBundle().getString("device_id");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), deviceId);
            }
            else{
                theCallback.onFail(result.getMessage(), deviceId, result.getResultCode());
            }
        }
    }

    /**
     * The user name comes from the bundle key "user_name" on both paths. On success the message
     * carries a number rather than text.
     */
    @Override
    public void onUpLoadUserConfigCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUploadUserConfigurationResultCallback)
        {
            ITAUploadUserConfigurationResultCallback theCallback = (ITAUploadUserConfigurationResultCallback)preCallback;
            String userName = result.getBundle().getString("user_name");
            if (result.getResultCode() == 0)
            {
                // The message is parsed as a decimal int, so "3" becomes 3. A non-numeric message
                // throws NumberFormatException here, and because the entry was already removed,
                // the callback never runs.
                theCallback.onSuccess(userName, Integer.parseInt(result.getMessage()));
            }
            else{
                theCallback.onFail(userName, result.getResultCode());
            }
        }
    }

    /**
     * Device counterpart of the user-configuration upload. It uses the bundle key "device_id" and
     * parses the success message as an int in the same way.
     */
    @Override
    public void onUpLoadDeviceConfigCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpLoadDeviceConfigurationResultCallback)
        {
            ITAUpLoadDeviceConfigurationResultCallback theCallback = (ITAUpLoadDeviceConfigurationResultCallback)preCallback;
            String device_id = result.getBundle().getString("device_id");
            if (result.getResultCode() == 0)
            {
                // Same parsing rule as the user upload: the message must be a decimal integer
                // string.
                theCallback.onSuccess(device_id, Integer.parseInt(result.getMessage()));
            }
            else{
                theCallback.onFail(device_id, result.getResultCode());
            }
        }
    }

    /**
     * Logs the request id before the null check, so every arrival is recorded, including answers
     * that have no callback.
     */
    @Override
    public void onQueryUserConfigCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        Log.d("callback", "before callback "+requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryUserConfigurationResultCallback)
        {
            Log.d("callback", "callback not null"+requestId);
            ITAQueryUserConfigurationResultCallback theCallback = (ITAQueryUserConfigurationResultCallback)preCallback;

            Bundle data = result.getBundle();
            // Bundle contents are unparcelled lazily, so the app class loader must be set before
            // the first get. Without it, the ITAUserConfig parcelable could not be recreated from
            // the parcel.
            data.setClassLoader(mReference.getClassLoader());
            String userName = data.getString("user_name");
            // The config is read on both paths but passed on only with a success.
            ITAUserConfig userConfig = data.getParcelable("user_config");

            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(userName, Integer.parseInt(result.getMessage()), userConfig);
                Log.d("callback", "success");
            }
            else{
                theCallback.onFail(userName, result.getResultCode());
                Log.d("callback", "fail");
            }
        }
    }

    /**
     * Same steps as onQueryUserConfigCallback for a device: set the loader, read the id, read the
     * parcelable, then parse the success message as an int.
     */
    @Override
    public void onQueryDeviceConfigCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryDeviceConfigurationResultCallback)
        {
            ITAQueryDeviceConfigurationResultCallback theCallback = (ITAQueryDeviceConfigurationResultCallback)preCallback;

            Bundle data = result.getBundle();
            // Needed before getParcelable below, for the same lazy-unparcelling reason as in the
            // user-configuration query.
            data.setClassLoader(mReference.getClassLoader());
            String deviceId = data.getString("device_id");
            // The device configuration is read from the key "user_config", the same key the
            // user-configuration query uses.
            ITADeviceConfig deviceConfig = data.getParcelable("user_config");

            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(deviceId, Integer.parseInt(result.getMessage()), deviceConfig);
            }
            else{
                theCallback.onFail(deviceId, result.getResultCode());
            }
        }
    }

    /**
     * Accepts the same callback type and does the same unpacking as onDeviceBindDeviceCallback. An
     * ITAHostDeviceBindGuestDeviceResultCallback stored under an id is therefore answered by
     * whichever of the two calls arrives first.
     */
    @Override
    public void onDeviceMutuallyBind(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAHostDeviceBindGuestDeviceResultCallback)
        {
            ITAHostDeviceBindGuestDeviceResultCallback theCallback = (ITAHostDeviceBindGuestDeviceResultCallback)preCallback;
            String deviceId = result.getBundle().getString("device_id");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), deviceId);
            }
            else{
                theCallback.onFail(result.getMessage(), deviceId, result.getResultCode());
            }
        }
    }

    /**
     * Counterpart of onDeviceUnBindDeviceCallback. It takes the same callback type and reads
     * "device_id" before branching.
     */
    @Override
    public void onDeviceMutuallyUnBind(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAHostDeviceUnbindGuestDeviceResultCallback)
        {
            ITAHostDeviceUnbindGuestDeviceResultCallback theCallback = (ITAHostDeviceUnbindGuestDeviceResultCallback)preCallback;
            String deviceId = result.getBundle().getString("device_id");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), deviceId);
            }
            else{
                theCallback.onFail(result.getMessage(), deviceId, result.getResultCode());
            }
        }
    }

    /**
     * The request id is passed back on both paths, so one callback object stored under several ids
     * can tell which request a result belongs to.
     */
    @Override
    public void onUserControlDevice(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUserControlDeviceResultCallback)
        {
            ITAUserControlDeviceResultCallback theCallback = (ITAUserControlDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), requestId);
            }
            else{
                theCallback.onFail(result.getMessage(), requestId, result.getResultCode());
            }
        }
    }

    /**
     * Reads a plain string list under "device_list" before branching. Only a success passes it on,
     * and a failure gets the message and code.
     */
    @Override
    public void onDeviceBoundDeviceList(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITADeviceBindDeviceListResultCallback)
        {
            ITADeviceBindDeviceListResultCallback theCallback = (ITADeviceBindDeviceListResultCallback)preCallback;
            // Returns null when the key is missing, in which case onSuccess receives a null list.
            ArrayList<String> list = result.getBundle().getStringArrayList("device_list");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), list);
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * History entries come back as a parcelable list under "data". The class loader is set first
     * so those entries can be recreated.
     */
    @Override
    public void onQueryDeviceHistory(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryDeviceArgumentsHistoryByTimeResultCallback)
        {
            ITAQueryDeviceArgumentsHistoryByTimeResultCallback theCallback = (ITAQueryDeviceArgumentsHistoryByTimeResultCallback)preCallback;
            Bundle data = result.getBundle();
            data.setClassLoader(mReference.getClassLoader());
            // Raw ArrayList: the element type is not checked here and is left to the callback.
            ArrayList list = data.getParcelableArrayList("data");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), list);
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * Push messages have no request id and no stored callback. They go to the machine's message
     * receiver and are dropped when the machine or receiver is null.
     */
    @Override
    public void onReceivePushMessage(ITAResult result) throws RemoteException {
        String message = result.getMessage();
        Bundle data = result.getBundle();
        // The bundle is read before the machine check, so a push result must carry a bundle even
        // when it will be dropped.
        String value = data.getString("value");
        String time = data.getString("time");
        if (mReference == null)
        {
            return;
        }
        // A push that arrives while no receiver is set is not kept for later.
        ITAMessageReceiver messageReceiver = mReference.getMessageReceiver();
        if (messageReceiver != null)
        {
            messageReceiver.onReceiveMessage(message, value, time);
        }
    }

    /**
     * The lookup keeps the callback, so a bind callback under the same id (userBindDeviceByEasyLinkNew)
     * waits for the bind answer; a search callback is removed on first delivery, and later search
     * hits for the same id are then ignored.
     */
    @Override
    public void onUdpSearchCallback(int requestId, ITAResult result) throws RemoteException {
        // The flag is true only around this one lookup and is cleared before any callback runs, so
        // lookups made by the other handlers go on removing their entries.
        isRemoveCallback = true;
        ITAResultCallback preCallback = isCallbackExist(requestId);
        isRemoveCallback = false;
        Log.i("resultCode", "" + result.getResultCode());
        if (null == preCallback)
        {
            return;
        }
        // A stored callback of another type is neither called nor removed, so it stays in place
        // for its own later answer under the same id.
        if (preCallback instanceof ITAUdpSearchResultCallback)
        {
            ITAUdpSearchResultCallback theCallback = (ITAUdpSearchResultCallback)preCallback;
            Bundle data = result.getBundle();
            if (result.getResultCode() == 0)
            {
                // The found device's id comes from the bundle key "device_id", and only on
                // success.
                theCallback.onSuccess(data.getString("device_id"));
            }
            else{
                Log.i("resultCode", "" + result.getResultCode());
                theCallback.onFail(result.getResultCode());
            }
            // Removal happens only after the callback returns. If onSuccess or onFail throws, the
            // entry is left in the map.
            mCallbackRetriever.remove(requestId);
        }
    }

    /**
     * Unlike most handlers, the device id here comes from the message, not from the bundle, and
     * the whole bundle goes with it on the success path.
     */
    @Override
    public void onTryConnectDeviceResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITATryConnectDeviceResultCallback)
        {
            ITATryConnectDeviceResultCallback theCallback = (ITATryConnectDeviceResultCallback)preCallback;
            Bundle data = result.getBundle();
            String deviceId = result.getMessage();
            Log.i("deviceId", deviceId);
            // result code 20 is reported through onSuccess as well, together with the code
            if (result.getResultCode() == 0 || result.getResultCode() == ITAResultCallback.RESULT_DEV_OFFLINE)
            {
                theCallback.onSuccess(deviceId, data, result.getResultCode());
            }
            else{
                theCallback.onFail(deviceId, result.getResultCode());
            }
        }
    }

    /**
     * Not tied to a request. It goes to the machine's another-login receiver and is logged only
     * when that receiver exists.
     */
    @Override
    public void onAnotherLoginMessage() throws RemoteException {
        if (mReference == null)
        {
            return;
        }
        ITAAnotherLoginResultReceiver receiver = mReference.getAnotherLoginResultReceiver();
        if (receiver != null)
        {
            Log.i("AnotherLogin", "receiver.onAnotherLogin");
            receiver.onAnotherLogin();
        }
    }

    /**
     * Uses the same key "device_list" as onDeviceBoundDeviceList, but reads it as a parcelable
     * list. The class loader is set first for that reason, and a failure passes only the code.
     */
    @Override
    public void onQueryBoundDeviceListResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryBoundDeviceListResultCallback)
        {
            ITAQueryBoundDeviceListResultCallback theCallback = (ITAQueryBoundDeviceListResultCallback)preCallback;
            Bundle data = result.getBundle();
            data.setClassLoader(mReference.getClassLoader());
            ArrayList list = data.getParcelableArrayList("device_list");
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), list);
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The bundle is read only on the success path, so a failing result needs no bundle here. The
     * amounts come as a string list under "value".
     */
    @Override
    public void onQueryBugCatchAmountResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryBugCatchAmountByTimeResultCallback)
        {
            ITAQueryBugCatchAmountByTimeResultCallback theCallback = (ITAQueryBugCatchAmountByTimeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle().getStringArrayList("value"));
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Passes the message on both paths. onFail takes the message before the code.
     */
    @Override
    public void onUpLoadDeviceDataCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpLoadDeviceDataResultCallback)
        {
            ITAUpLoadDeviceDataResultCallback theCallback = (ITAUpLoadDeviceDataResultCallback) preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * The whole bundle goes to onSuccess without a class loader being set, so any parcelables
     * inside are unpacked by the callback.
     */
    @Override
    public void onQueryAllDeviceConfigurationCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryAllDeviceConfigurationResultCallback)
        {
            ITAQueryAllDeviceConfigurationResultCallback theCallback = (ITAQueryAllDeviceConfigurationResultCallback) preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }

        }
    }

    /**
     * Same shape as onQueryAllDeviceConfigurationCallback: message and raw bundle on success, and
     * message then code on failure.
     */
    @Override
    public void onUserBindDeviceByEasyLinkCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITABindDeviceByEasyLinkResultCallback)
        {
            ITABindDeviceByEasyLinkResultCallback theCallback = (ITABindDeviceByEasyLinkResultCallback) preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * Success passes the string stored under bundle key "data" rather than the message. Both paths
     * pass the request id back, with the code first on failure.
     */
    @Override
    public void onUniversalCommandResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUniversalCommandResultCallback)
        {
            ITAUniversalCommandResultCallback theCallback = (ITAUniversalCommandResultCallback) preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle().getString("data"), requestId);
            }
            else{
                theCallback.onFail(result.getResultCode(), requestId);
            }
        }
    }

    /**
     * Binding one user to another passes the message on success and only the code on failure.
     */
    @Override
    public void onUserBindUserResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUserBindUserResultCallback)
        {
            ITAUserBindUserResultCallback theCallback = (ITAUserBindUserResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The whole bundle is the success payload. No key is read here, so its layout is decided by
     * the service and the callback.
     */
    @Override
    public void onQueryUserInfoByPhoneResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryUserInfoByPhoneResultCallback)
        {
            ITAQueryUserInfoByPhoneResultCallback theCallback = (ITAQueryUserInfoByPhoneResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onUserBindUserResultCallback.
     */
    @Override
    public void onUserUnBindUserResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUserUnBindUserResultCallback)
        {
            ITAUserUnBindUserResultCallback theCallback = (ITAUserUnBindUserResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * No data travels with the answer, only the failure code.
     */
    @Override
    public void onUserSetNewPasswordResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITASetNewPasswordResultCallback)
        {
            ITASetNewPasswordResultCallback theCallback = (ITASetNewPasswordResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onUserSetNewPasswordResultCallback.
     */
    @Override
    public void onVirtualUserLoginResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAVirtualLoginResultCallback)
        {
            ITAVirtualLoginResultCallback theCallback = (ITAVirtualLoginResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Success passes both the message and the raw bundle, and failure passes only the code.
     */
    @Override
    public void onQueryDeviceAddinformationResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAQueryDeviceAddInformationResultCallback)
        {
            ITAQueryDeviceAddInformationResultCallback theCallback = (ITAQueryDeviceAddInformationResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The request id is turned into a decimal string, so 42 becomes "42". The failure path also
     * passes the bundle and so can carry details with the code.
     */
    @Override
    public void onGetDevicePropertyResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAGetDevicePropertyResultCallback)
        {
            ITAGetDevicePropertyResultCallback theCallback = (ITAGetDevicePropertyResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle(), String.valueOf(requestId));
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode(), String.valueOf(requestId), result.getBundle());
            }
        }
    }

    /**
     * The updated user data comes back as the whole bundle on success.
     */
    @Override
    public void onUpDateUserInfoResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpDateUserInfoResultCallback)
        {
            ITAUpDateUserInfoResultCallback theCallback = (ITAUpDateUserInfoResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Returns the request id as a string on both paths, like the device-property query. onFail
     * takes the message, then the code, then the id.
     */
    @Override
    public void onUpdateDeviceResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpdateDeviceResultCallback)
        {
            ITAUpdateDeviceResultCallback theCallback = (ITAUpdateDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), String.valueOf(requestId));
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode(), String.valueOf(requestId));
            }
        }
    }

    /**
     * Success payload is the whole bundle, left unread here.
     */
    @Override
    public void onSearchUserWithPhoneNumResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITASearchUserWithPhoneNumResultCallback)
        {
            ITASearchUserWithPhoneNumResultCallback theCallback = (ITASearchUserWithPhoneNumResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Adding a home returns the bundle on success, and failure carries only the code.
     */
    @Override
    public void onAddHomeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAAddHomeResultCallback)
        {
            ITAAddHomeResultCallback theCallback = (ITAAddHomeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onAddHomeResultCallback, for areas.
     */
    @Override
    public void onAddAreaResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAAddAreaResultCallback)
        {
            ITAAddAreaResultCallback theCallback = (ITAAddAreaResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Unlike adding a home or area, both paths also carry the message, with the message before the
     * code on failure.
     */
    @Override
    public void onAddDeviceResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAAddDeviceResultCallback)
        {
            ITAAddDeviceResultCallback theCallback = (ITAAddDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), result.getBundle());
            }
            else{
                theCallback.onFail(result.getMessage(), result.getResultCode());
            }
        }
    }

    /**
     * Removing a home passes the message on success and only the code on failure.
     */
    @Override
    public void onRemoveHomeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITARemoveHomeResultCallback)
        {
            ITARemoveHomeResultCallback theCallback = (ITARemoveHomeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onRemoveHomeResultCallback, for areas.
     */
    @Override
    public void onRemoveAreaResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITARemoveAreaResultCallback)
        {
            ITARemoveAreaResultCallback theCallback = (ITARemoveAreaResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onRemoveHomeResultCallback, for family members.
     */
    @Override
    public void onRemoveFamilyMemberResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITARemoveFamilyMemberResultCallback)
        {
            ITARemoveFamilyMemberResultCallback theCallback = (ITARemoveFamilyMemberResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Updating a home passes nothing on success and the code on failure.
     */
    @Override
    public void onUpDateHomeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpdateHomeResultCallback)
        {
            ITAUpdateHomeResultCallback theCallback = (ITAUpdateHomeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Same shape as onUpDateHomeResultCallback, for areas.
     */
    @Override
    public void onUpDateAreaResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpdateAreaResultCallback)
        {
            ITAUpdateAreaResultCallback theCallback = (ITAUpdateAreaResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess();
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The message string is the whole payload, and no bundle is read.
     */
    @Override
    public void onGetListResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAGetListJsonStringCallback)
        {
            ITAGetListJsonStringCallback theCallback = (ITAGetListJsonStringCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The share code reaches the callback as the message string.
     */
    @Override
    public void onGetShareCodeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAGetShareCodeResultCallback)
        {
            ITAGetShareCodeResultCallback theCallback = (ITAGetShareCodeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Passes the message on success and only the code on failure, like the share-code request.
     */
    @Override
    public void onValidateShareCodeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAValidateShareCodeResultCallback)
        {
            ITAValidateShareCodeResultCallback theCallback = (ITAValidateShareCodeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Family-member device update: message on success, code on failure.
     */
    @Override
    public void onUpdateFamilyMemberDeviceResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpdateFamilyMemberDeviceResultCallback)
        {
            ITAUpdateFamilyMemberDeviceResultCallback theCallback = (ITAUpdateFamilyMemberDeviceResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * Success passes the bundle decoded from the QR request. It is not unpacked here.
     */
    @Override
    public void onGetMessageWithQRCodeResultCallback(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAGetMessageWithQRCodeResultCallback)
        {
            ITAGetMessageWithQRCodeResultCallback theCallback = (ITAGetMessageWithQRCodeResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getBundle());
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }

    /**
     * The request id is returned as a decimal string. On failure the argument order is code,
     * message, id, which differs from onUpdateDeviceResultCallback.
     */
    @Override
    public void onUpdateBluetoothDeviceProperty(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAUpdateBluetoothDevicePropertyResultCallback)
        {
            ITAUpdateBluetoothDevicePropertyResultCallback theCallback = (ITAUpdateBluetoothDevicePropertyResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                theCallback.onSuccess(result.getMessage(), String.valueOf(requestId));
            }
            else{
                theCallback.onFail(result.getResultCode(), result.getMessage(), String.valueOf(requestId));
            }
        }
    }

    /**
     * The message is reduced to a boolean instead of being passed on as text.
     */
    @Override
    public void onVerifyPhoneIsRegistered(int requestId, ITAResult result) throws RemoteException {
        ITAResultCallback preCallback = isCallbackExist(requestId);
        if (null == preCallback)
        {
            return;
        }
        if (preCallback instanceof ITAVerifyPhoneIsRegisteredResultCallback)
        {
            ITAVerifyPhoneIsRegisteredResultCallback theCallback = (ITAVerifyPhoneIsRegisteredResultCallback)preCallback;
            if (result.getResultCode() == 0)
            {
                // True only when the message's last character is '1': "1" gives true, while "0"
                // and "10" give false.
                theCallback.onSuccess(result.getMessage().endsWith("1"));
            }
            else{
                theCallback.onFail(result.getResultCode());
            }
        }
    }
}

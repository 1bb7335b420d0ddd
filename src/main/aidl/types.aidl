// Declarations (aidl --preprocess form) of the types that IITACloudLocalInterface.aidl names and
// whose Java is written by hand: passed to aidl with -p.
parcelable android.os.Bundle;
parcelable com.elsatix.cloud.framework.obj.ITAUserConfig;
parcelable com.elsatix.cloud.framework.obj.ITADeviceConfig;
parcelable com.elsatix.cloud.framework.obj.ITADeviceInfo;
interface com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback;

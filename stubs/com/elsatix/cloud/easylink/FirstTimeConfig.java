// Stand-in for the FirstTimeConfig provisioning library (com.elsatix.cloud.easylink): the SDK only
// declares a field of this type.
package com.elsatix.cloud.easylink;

public class FirstTimeConfig {
}

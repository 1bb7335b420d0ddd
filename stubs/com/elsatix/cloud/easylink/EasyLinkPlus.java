// Stand-in for the EasyLink library's EasyLinkPlus (com.elsatix.cloud.easylink): the SDK only
// declares a field of this type.
package com.elsatix.cloud.easylink;

public class EasyLinkPlus {
}

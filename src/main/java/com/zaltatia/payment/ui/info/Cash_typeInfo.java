/*
 * Declares no members, so instances carry no data beyond their type.
 */
package com.zaltatia.payment.ui.info;

public class Cash_typeInfo {
}

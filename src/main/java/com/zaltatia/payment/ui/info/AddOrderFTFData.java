/*
 * Adds no members to OrderData, giving only a distinct type with identical content.
 */
package com.zaltatia.payment.ui.info;

public class AddOrderFTFData extends OrderData {
}

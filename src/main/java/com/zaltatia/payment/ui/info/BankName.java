/*
 * Reuses BankDataInfo's single name field unchanged, adding no members of its own.
 */
package com.zaltatia.payment.ui.info;

public class BankName extends BankDataInfo {
}

/*
 * Adds nothing to BaseInfo; it is a distinct type with only BaseInfo's members.
 */
package com.zaltatia.payment.ui.info;

public class RcodeInfo extends BaseInfo {
}

/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.lanrerex.myshop.model;

public class PinTuanBean {
}

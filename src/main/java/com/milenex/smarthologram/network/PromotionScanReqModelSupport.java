/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.milenex.smarthologram.network;

public class PromotionScanReqModelSupport {}

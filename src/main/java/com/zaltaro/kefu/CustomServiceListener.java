/*
 * Empty type that initCustomService accepts and stores as csListener.
 */
package com.zaltaro.kefu;

public class CustomServiceListener {
}

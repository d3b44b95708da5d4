/*
 * An empty class with no members, state or behaviour.
 */
package com.milenex.smarthologram;

public class DataBindingInfo{}

/*
 * Empty public class with no members; it carries no behavior or state.
 */
package com.milenex.smarthologram;

public class DataBindingTriggerClass {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.brabezo.ctp;

public class DataBindingInfo {
}

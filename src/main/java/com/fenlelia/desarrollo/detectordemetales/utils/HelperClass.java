/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

public class HelperClass {

}

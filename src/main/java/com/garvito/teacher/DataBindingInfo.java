/*
 * A public class in this package with no fields or methods.
 */
package com.garvito.teacher;

public class DataBindingInfo {
}

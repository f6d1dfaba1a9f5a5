/*
 * Empty class with no members and no superclass.
 */
package com.jy.integrate.sdk;

public class MyApplication {

}

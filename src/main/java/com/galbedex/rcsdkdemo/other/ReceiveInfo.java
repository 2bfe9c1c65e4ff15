/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.galbedex.rcsdkdemo.other;

public class ReceiveInfo {
}

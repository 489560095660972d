/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.UiError: the error a QQ call reports.
 */
package com.tencent.tauth;

public class UiError {
}
